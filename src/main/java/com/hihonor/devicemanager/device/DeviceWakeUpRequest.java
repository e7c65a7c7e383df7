/*
 * Carries a wake-up request for one device across a binder: a device id and a binder token,
 * written and read in that order. There is no public constructor, so instances come only from
 * CREATOR.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceWakeUpRequest implements Parcelable {
    public static final Creator<DeviceWakeUpRequest> CREATOR = new Creator<DeviceWakeUpRequest>() {
        public final DeviceWakeUpRequest createFromParcel(Parcel parcel) {
            return new DeviceWakeUpRequest(parcel);
        }

        public final DeviceWakeUpRequest[] newArray(int i) {
            return new DeviceWakeUpRequest[i];
        }
    };
    private String deviceId;
    private IBinder token;

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.deviceId);
        parcel.writeStrongBinder(this.token);
    }

    protected DeviceWakeUpRequest(Parcel parcel) {
        this.deviceId = parcel.readString();
        // The token arrives as a live binder reference through which the receiver can call back.
        this.token = parcel.readStrongBinder();
    }
}
