/*
 * Stand-in for the projection service's API (HwMediaPosition), which the projection service app ships with its
 * client: the play position of the pushed media.
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class HwMediaPosition implements Parcelable {
    public static final Creator<HwMediaPosition> CREATOR = new Creator<HwMediaPosition>() {
        @Override
        public HwMediaPosition createFromParcel(Parcel in) {
            return new HwMediaPosition(in.readString());
        }

        @Override
        public HwMediaPosition[] newArray(int size) {
            return new HwMediaPosition[size];
        }
    };

    private final String position;

    public HwMediaPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(position);
    }
}
