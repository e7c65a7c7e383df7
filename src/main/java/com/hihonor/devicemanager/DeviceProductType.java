/*
 * Enum of device product kinds sent through Parcels as the ordinal int, written by writeToParcel
 * and decoded by CREATOR. Because the ordinal is the value on the wire, inserting or reordering
 * constants changes what an existing reader decodes; appending new constants at the end keeps the
 * earlier numbers stable.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DeviceProductType
 */
public enum DeviceProductType implements Parcelable {
    /**
     * TV
     */
    TV,

    /**
     * Phone
     */
    Phone,

    /**
     * Watch
     */
    Watch,

    /**
     * PC
     */
    PC,

    /**
     * Pad
     */
    Pad,

    /**
     * Unknown
     */
    Unknown,

    /**
     * TripartiteBleDevice third device Ble device
     */
    TripartiteBleDevice,

    /**
     * SelfProducedBleDevice self device Ble device
     */
    SelfProducedBleDevice,

    /**
     * FoldPhone
     */
    FoldPhone;

    public static final Creator<DeviceProductType> CREATOR = new Creator<DeviceProductType>() {
        public final DeviceProductType createFromParcel(Parcel source) {
            int ordinal = source.readInt();
            // Negative or too-large ordinals map to Unknown. For example, reading 9 with nine
            // constants (ordinals 0 to 8) gives Unknown.
            return ordinal < 0 || ordinal >= values().length ? Unknown : values()[ordinal];
        }

        public final DeviceProductType[] newArray(int size) {
            return new DeviceProductType[size];
        }
    };

    /**
     * describeContents
     *
     * @return 返回0
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
