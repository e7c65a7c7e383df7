/*
 * A Parcelable request with no fields. writeToParcel writes nothing and CREATOR reads nothing, so
 * every unparceled instance is a new empty request.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request to create a device.
 */
public class DeviceCreateRequest implements Parcelable {
    public static final Creator<DeviceCreateRequest> CREATOR = new Creator<DeviceCreateRequest>() {
        @Override
        public DeviceCreateRequest createFromParcel(Parcel parcel) {
            // Reads no bytes, to match the empty writeToParcel; a new field must be added on both
            // sides.
            return new DeviceCreateRequest();
        }

        @Override
        public DeviceCreateRequest[] newArray(int size) {
            return new DeviceCreateRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
