/*
 * Enum of a device's online state, sent through Parcels as its ordinal by writeToParcel and
 * decoded by CREATOR.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * OnlineStatus
 */
public enum OnlineStatus implements Parcelable {
    // 设备在线
    Online,
    // 设备离线
    Offline;

    public static final Creator<OnlineStatus> CREATOR = new Creator<OnlineStatus>() {
        public final OnlineStatus createFromParcel(Parcel source) {
            int ordinal = source.readInt();
            // An ordinal past the end decodes as Online, not Offline, so an unrecognised value
            // reads as the online state.
            return ordinal >= values().length ? Online : values()[ordinal];
        }

        public final OnlineStatus[] newArray(int size) {
            return new OnlineStatus[size];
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
