/*
 * Stand-in for the projection service's API (HwServer), which the projection service app ships with its
 * client: the sink rendering the pushed media.
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class HwServer implements Parcelable {
    public static final Creator<HwServer> CREATOR = new Creator<HwServer>() {
        @Override
        public HwServer createFromParcel(Parcel in) {
            return new HwServer(in.readString());
        }

        @Override
        public HwServer[] newArray(int size) {
            return new HwServer[size];
        }
    };

    private final String name;

    public HwServer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
    }
}
