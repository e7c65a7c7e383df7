/*
 * Parcelable holding a single registration key string, created only from a Parcel through CREATOR
 * and written back as that one string.
 */
package com.hihonor.devicemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterInfo implements Parcelable {
    private final String registerKey;

    protected RegisterInfo(Parcel in) {
        // If the writer sent a null string, readString returns null, so getRegisterKey can return
        // null.
        this.registerKey = in.readString();
    }

    public final String getRegisterKey() {
        return registerKey;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.registerKey);
    }

    public static final Parcelable.Creator<RegisterInfo> CREATOR =
            new Parcelable.Creator<RegisterInfo>() {
                @Override
                public RegisterInfo createFromParcel(Parcel source) {
                    return new RegisterInfo(source);
                }

                @Override
                public RegisterInfo[] newArray(int size) {
                    return new RegisterInfo[size];
                }
            };
}
