/*
 * Stand-in for the projection service's API (AuthenticationInfo), which the projection service app ships with its
 * client: the code a user typed for a sink (type 1).
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthenticationInfo implements Parcelable {
    public static final Creator<AuthenticationInfo> CREATOR = new Creator<AuthenticationInfo>() {
        @Override
        public AuthenticationInfo createFromParcel(Parcel in) {
            return new AuthenticationInfo(in.readInt(), in.readString());
        }

        @Override
        public AuthenticationInfo[] newArray(int size) {
            return new AuthenticationInfo[size];
        }
    };

    private final int type;

    private final String code;

    public AuthenticationInfo(int type, String code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeString(code);
    }
}
