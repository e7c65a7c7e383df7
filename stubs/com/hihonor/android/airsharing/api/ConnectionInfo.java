/*
 * Stand-in for the projection service's API (ConnectionInfo), which the projection service app ships with its
 * client: the sink a client is connected to.
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionInfo implements Parcelable {
    public static final Creator<ConnectionInfo> CREATOR = new Creator<ConnectionInfo>() {
        @Override
        public ConnectionInfo createFromParcel(Parcel in) {
            return new ConnectionInfo(in.readString(), in.readString());
        }

        @Override
        public ConnectionInfo[] newArray(int size) {
            return new ConnectionInfo[size];
        }
    };

    private final String deviceName;

    private final String indication;

    public ConnectionInfo(String deviceName, String indication) {
        this.deviceName = deviceName;
        this.indication = indication;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIndication() {
        return indication;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(deviceName);
        out.writeString(indication);
    }
}
