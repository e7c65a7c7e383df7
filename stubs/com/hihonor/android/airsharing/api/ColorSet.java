/*
 * Stand-in for the projection service's API (ColorSet), which the projection service app ships with its
 * client: colors a client adapts the service's views to.
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorSet implements Parcelable {
    public static final Creator<ColorSet> CREATOR = new Creator<ColorSet>() {
        @Override
        public ColorSet createFromParcel(Parcel in) {
            return new ColorSet();
        }

        @Override
        public ColorSet[] newArray(int size) {
            return new ColorSet[size];
        }
    };

    public ColorSet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
