/*
 * Carries a device refresh request across a binder: a refresh type, a binder token and a device
 * id.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceRefreshRequest implements Parcelable {
    public static final Creator<DeviceRefreshRequest> CREATOR = new Creator<DeviceRefreshRequest>() {
        public final DeviceRefreshRequest createFromParcel(Parcel parcel) {
            return new DeviceRefreshRequest(parcel);
        }

        public final DeviceRefreshRequest[] newArray(int i) {
            return new DeviceRefreshRequest[i];
        }
    };
    private String deviceId;
    private int refreshType;
    private IBinder token;

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // The order here is refreshType, token, deviceId, unlike the requests that start with the
        // device id; the constructor must read in exactly this order.
        parcel.writeInt(this.refreshType);
        parcel.writeStrongBinder(this.token);
        parcel.writeString(this.deviceId);
    }

    protected DeviceRefreshRequest(Parcel parcel) {
        this.refreshType = parcel.readInt();
        this.token = parcel.readStrongBinder();
        this.deviceId = parcel.readString();
    }
}
