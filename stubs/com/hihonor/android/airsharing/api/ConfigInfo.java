/*
 * Stand-in for the projection service's API (ConfigInfo), which the projection service app ships with its
 * client: configuration a client hands to the service.
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigInfo implements Parcelable {
    public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel in) {
            return new ConfigInfo();
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };

    public ConfigInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
