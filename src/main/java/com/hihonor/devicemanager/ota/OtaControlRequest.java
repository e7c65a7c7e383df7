/*
 * A Parcelable request whose only payload is the service id string. The caller sets it through
 * setServiceId before parceling, and CREATOR reads it back on the other side.
 */
package com.hihonor.devicemanager.ota;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request to control a device's over-the-air update, sent for the calling service.
 */
public class OtaControlRequest implements Parcelable {
    public static final Creator<OtaControlRequest> CREATOR = new Creator<OtaControlRequest>() {
        @Override
        public OtaControlRequest createFromParcel(Parcel parcel) {
            OtaControlRequest request = new OtaControlRequest();
            // Reads the one string that writeToParcel writes; a null serviceId is written as null
            // by writeString and comes back as null.
            request.serviceId = parcel.readString();
            return request;
        }

        @Override
        public OtaControlRequest[] newArray(int size) {
            return new OtaControlRequest[size];
        }
    };

    /**
     * Stays null until setServiceId is called.
     */
    private String serviceId;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(serviceId);
    }
}
