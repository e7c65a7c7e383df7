/*
 * Stand-in for the projection service's API (CapabilityResponse), which the projection service app ships with its
 * client: whether the service offers a capability.
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class CapabilityResponse implements Parcelable {
    public static final Creator<CapabilityResponse> CREATOR = new Creator<CapabilityResponse>() {
        @Override
        public CapabilityResponse createFromParcel(Parcel in) {
            return new CapabilityResponse(in.readInt() != 0);
        }

        @Override
        public CapabilityResponse[] newArray(int size) {
            return new CapabilityResponse[size];
        }
    };

    private final boolean supported;

    public CapabilityResponse(boolean supported) {
        this.supported = supported;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(supported ? 1 : 0);
    }
}
