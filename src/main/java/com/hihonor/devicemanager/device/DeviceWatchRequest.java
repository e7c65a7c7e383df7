/*
 * Carries a request to start watching a device across a binder: device id, key, callback token and
 * watch type, written and read in that order.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceWatchRequest implements Parcelable {
    public static final Creator<DeviceWatchRequest> CREATOR = new Creator<DeviceWatchRequest>() {
        public final DeviceWatchRequest createFromParcel(Parcel parcel) {
            return new DeviceWatchRequest(parcel);
        }

        public final DeviceWatchRequest[] newArray(int i) {
            return new DeviceWatchRequest[i];
        }
    };
    private IBinder callbackToken;
    private String deviceId;
    private String key;
    private int watchType;

    /**
     * The public constructor always sets key to null; type is stored as watchType and sent as an
     * int.
     */
    public DeviceWatchRequest(String deviceId, IBinder token, int type) {
        this.deviceId = deviceId;
        this.key = null;
        this.callbackToken = token;
        this.watchType = type;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // With a null parcel nothing is written; the parcel constructor likewise leaves every
        // field at its default, so watchType stays 0.
        if (parcel != null) {
            parcel.writeString(this.deviceId);
            parcel.writeString(this.key);
            parcel.writeStrongBinder(this.callbackToken);
            parcel.writeInt(this.watchType);
        }
    }

    protected DeviceWatchRequest(Parcel parcel) {
        if (parcel != null) {
            this.deviceId = parcel.readString();
            this.key = parcel.readString();
            this.callbackToken = parcel.readStrongBinder();
            this.watchType = parcel.readInt();
        }
    }
}
