/*
 * A Parcelable that carries one service type int across binder calls. writeToParcel writes that
 * single int and CREATOR reads it back through the constructor.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A characteristic of a BLE device; serviceType 3 and 4 are the third-party BLE services.
 */
public class Characteristic implements Parcelable {
    public static final Creator<Characteristic> CREATOR = new Creator<Characteristic>() {
        @Override
        public Characteristic createFromParcel(Parcel parcel) {
            return new Characteristic(parcel.readInt());
        }

        @Override
        public Characteristic[] newArray(int size) {
            return new Characteristic[size];
        }
    };

    /**
     * This is the only parcel field, so any added field has to be written and read in the same
     * order in both writeToParcel and createFromParcel.
     */
    public int serviceType;

    public Characteristic(int serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(serviceType);
    }
}
