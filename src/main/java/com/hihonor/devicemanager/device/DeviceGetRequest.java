/*
 * Carries a device query across a binder: a DeviceFilter plus request id and tag strings, written
 * and read in that order. setFilter is the class's only setter.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.DeviceFilter;

public class DeviceGetRequest implements Parcelable {
    public static final Creator<DeviceGetRequest> CREATOR = new Creator<DeviceGetRequest>() {
        public final DeviceGetRequest createFromParcel(Parcel parcel) {
            return new DeviceGetRequest(parcel);
        }

        public final DeviceGetRequest[] newArray(int i) {
            return new DeviceGetRequest[i];
        }
    };
    private DeviceFilter filter;
    private String requestId;
    private String tag;

    public final int describeContents() {
        return 0;
    }

    public void setFilter(DeviceFilter deviceFilter) {
        this.filter = deviceFilter;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // The filter is written with the caller's flags, unlike the fixed 0 used for nested
        // Parcelables in the other request classes.
        parcel.writeParcelable(this.filter, i);
        parcel.writeString(this.requestId);
        parcel.writeString(this.tag);
    }

    protected DeviceGetRequest(Parcel parcel) {
        this.filter = (DeviceFilter) parcel.readParcelable(DeviceFilter.class.getClassLoader());
        this.requestId = parcel.readString();
        this.tag = parcel.readString();
    }
}
