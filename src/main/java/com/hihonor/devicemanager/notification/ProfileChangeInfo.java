/*
 * Parcelable wrapper around an untyped list of profiles, built only from a Parcel through CREATOR.
 * No member uses the type parameter T.
 */
package com.hihonor.devicemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProfileChangeInfo<T extends Parcelable> implements Parcelable {
    private ArrayList profiles;

    ProfileChangeInfo(Parcel in) {
        this.profiles = new ArrayList();
        // readList fills the freshly created list, resolving each element's class through this
        // class's loader.
        in.readList(profiles, getClass().getClassLoader());
    }

    public final ArrayList getProfiles() {
        return profiles;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // writeList stores a type tag with each element, so lists with mixed element types survive
        // the round trip.
        dest.writeList(profiles);
    }

    public static final Parcelable.Creator<ProfileChangeInfo> CREATOR =
            new Parcelable.Creator<ProfileChangeInfo>() {
                @Override
                public ProfileChangeInfo createFromParcel(Parcel source) {
                    return new ProfileChangeInfo(source);
                }

                @Override
                public ProfileChangeInfo[] newArray(int size) {
                    return new ProfileChangeInfo[size];
                }
            };
}
