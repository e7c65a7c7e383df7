/*
 * A Parcelable holder of one int flag. writeToParcel writes it and CREATOR reads it back as the
 * only field.
 */
package com.hihonor.devicemanager.parcelabledata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A boolean (as 0 or 1) that travels in a request.
 */
public class ParcelableBoolean implements Parcelable {
    public static final Creator<ParcelableBoolean> CREATOR = new Creator<ParcelableBoolean>() {
        @Override
        public ParcelableBoolean createFromParcel(Parcel parcel) {
            return new ParcelableBoolean(parcel.readInt());
        }

        @Override
        public ParcelableBoolean[] newArray(int size) {
            return new ParcelableBoolean[size];
        }
    };

    /**
     * Kept as given, because the constructor does no check; a value other than 0 or 1 passes
     * through the parcel unchanged.
     */
    private final int value;

    public ParcelableBoolean(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(value);
    }
}
