/*
 * Runnable that calls one of two static refresh methods on the device list activity. The type set
 * at construction picks the method: 0 calls refreshDeviceListAgain and any other value calls
 * refreshDeviceList.
 */
package com.hihonor.projection.player;

public final class DeviceListRunnable implements Runnable {
    public final int type;
    public final DeviceListActivity activity;

    public DeviceListRunnable(DeviceListActivity deviceListActivity, int type) {
        this.type = type;
        this.activity = deviceListActivity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                DeviceListActivity.refreshDeviceListAgain(activity);
                return;
            default:
                DeviceListActivity.refreshDeviceList(activity);
                return;
        }
    }
}
