/*
 * Enum of device features that crosses process boundaries as an int in a Parcel: writeToParcel
 * stores the constant's ordinal, and CREATOR maps that int back to a constant, turning any
 * out-of-range value into NONE.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DeviceFeature
 */
public enum DeviceFeature implements Parcelable {
    NONE, FOLD_SCREEN;

    public static final Creator<DeviceFeature> CREATOR = new Creator<DeviceFeature>() {
        public final DeviceFeature createFromParcel(Parcel source) {
            int ordinal = source.readInt();
            // A negative ordinal, or one at or past the constant count, yields NONE instead of an
            // array index error.
            return ordinal < 0 || ordinal >= values().length ? NONE : values()[ordinal];
        }

        public final DeviceFeature[] newArray(int size) {
            return new DeviceFeature[size];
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
