/*
 * Stand-in for the projection service's API (HwObject), which the projection service app ships with its
 * client: extra data of a push.
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class HwObject implements Parcelable {
    public static final Creator<HwObject> CREATOR = new Creator<HwObject>() {
        @Override
        public HwObject createFromParcel(Parcel in) {
            return new HwObject();
        }

        @Override
        public HwObject[] newArray(int size) {
            return new HwObject[size];
        }
    };

    public HwObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
