/*
 * Carries a device delete request across a binder: a single device id, a list of device ids, a
 * binder token and a one-byte flags value, written and read in that order.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DeviceDeleteRequest implements Parcelable {
    public static final Creator<DeviceDeleteRequest> CREATOR = new Creator<DeviceDeleteRequest>() {
        public final DeviceDeleteRequest createFromParcel(Parcel parcel) {
            return new DeviceDeleteRequest(parcel);
        }

        public final DeviceDeleteRequest[] newArray(int i) {
            return new DeviceDeleteRequest[i];
        }
    };
    private String deviceId;
    private ArrayList deviceIds = new ArrayList();
    private byte flags;
    private IBinder token;

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // With a null parcel nothing is written and no exception is raised.
        if (parcel != null) {
            parcel.writeString(this.deviceId);
            parcel.writeList(this.deviceIds);
            parcel.writeStrongBinder(this.token);
            parcel.writeByte(this.flags);
        }
    }

    protected DeviceDeleteRequest(Parcel parcel) {
        // With a null parcel every field keeps its default: deviceIds stays an empty list and the
        // rest are null or zero.
        if (parcel != null) {
            this.deviceId = parcel.readString();
            // readList appends to the list created at construction, using String's class loader
            // for the ids.
            parcel.readList(this.deviceIds, String.class.getClassLoader());
            this.token = parcel.readStrongBinder();
            this.flags = parcel.readByte();
        }
    }
}
