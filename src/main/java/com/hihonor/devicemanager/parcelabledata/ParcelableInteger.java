/*
 * A Parcelable holder of a single int. writeToParcel writes it and CREATOR rebuilds the object
 * through the constructor, so getValue on the receiving side returns the value that was sent.
 */
package com.hihonor.devicemanager.parcelabledata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An int that travels as a notification's payload.
 */
public class ParcelableInteger implements Parcelable {
    public static final Creator<ParcelableInteger> CREATOR = new Creator<ParcelableInteger>() {
        @Override
        public ParcelableInteger createFromParcel(Parcel parcel) {
            // This single readInt matches the single writeInt in writeToParcel; an extra field
            // would need the same order on both sides.
            return new ParcelableInteger(parcel.readInt());
        }

        @Override
        public ParcelableInteger[] newArray(int size) {
            return new ParcelableInteger[size];
        }
    };

    /**
     * The value is final, so it is fixed once the object is constructed or unparceled.
     */
    private final int value;

    public ParcelableInteger(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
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
