/*
 * Device product kinds, each with an int index: the first six take distinct powers of two, and the
 * last four all share 0.
 */
package com.hihonor.controlcenter_aar.bean;

public enum HnDeviceProductType {
    Phone(1),
    PC(2),
    Pad(4),
    FoldPhone(8),
    TV(16),
    Car(32),
    Watch(0),
    TripartiteBleDevice(0),
    SelfProducedBleDevice(0),
    Unknown(0);

    private final int index;

    HnDeviceProductType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
