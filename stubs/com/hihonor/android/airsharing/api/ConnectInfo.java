/*
 * Stand-in for the projection service's API (ConnectInfo), which the projection service app ships with its
 * client: a cast connection request to a sink.
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectInfo implements Parcelable {
    public static final Creator<ConnectInfo> CREATOR = new Creator<ConnectInfo>() {
        @Override
        public ConnectInfo createFromParcel(Parcel in) {
            return new ConnectInfo(ProjectionDevice.CREATOR.createFromParcel(in));
        }

        @Override
        public ConnectInfo[] newArray(int size) {
            return new ConnectInfo[size];
        }
    };

    private final ProjectionDevice projectionDevice;

    public ConnectInfo(ProjectionDevice projectionDevice) {
        this.projectionDevice = projectionDevice;
    }

    public ProjectionDevice getProjectionDevice() {
        return projectionDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        projectionDevice.writeToParcel(out, flags);
    }
}
