/*
 * Carries a request to stop watching a device across a binder: device id, key, callback token and
 * flags, written and read in that order.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceUnwatchRequest implements Parcelable {
    public static final Creator<DeviceUnwatchRequest> CREATOR = new Creator<DeviceUnwatchRequest>() {
        public final DeviceUnwatchRequest createFromParcel(Parcel parcel) {
            return new DeviceUnwatchRequest(parcel);
        }

        public final DeviceUnwatchRequest[] newArray(int i) {
            return new DeviceUnwatchRequest[i];
        }
    };
    private IBinder callbackToken;
    private String deviceId;
    private int flags;
    private String key;

    /**
     * The public constructor always sets key to null and flags to 0, so only deviceId and the
     * token vary between instances built this way.
     */
    public DeviceUnwatchRequest(String deviceId, IBinder token) {
        this.deviceId = deviceId;
        this.key = null;
        this.callbackToken = token;
        this.flags = 0;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // With a null parcel nothing is written; the parcel constructor likewise leaves every
        // field at its default when given null.
        if (parcel != null) {
            parcel.writeString(this.deviceId);
            parcel.writeString(this.key);
            parcel.writeStrongBinder(this.callbackToken);
            parcel.writeInt(this.flags);
        }
    }

    protected DeviceUnwatchRequest(Parcel parcel) {
        if (parcel != null) {
            this.deviceId = parcel.readString();
            this.key = parcel.readString();
            this.callbackToken = parcel.readStrongBinder();
            this.flags = parcel.readInt();
        }
    }
}
