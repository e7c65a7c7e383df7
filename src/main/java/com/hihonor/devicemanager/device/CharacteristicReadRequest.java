/*
 * Carries a characteristic read request across a binder: a device id, a Characteristic and a
 * binder token. writeToParcel, readFromParcel and the parcel constructor all use the order
 * deviceId, characteristic, token. That order must stay identical in all three, or fields are read
 * from the wrong positions.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.Characteristic;

public class CharacteristicReadRequest implements Parcelable {
    public static final Creator<CharacteristicReadRequest> CREATOR = new Creator<CharacteristicReadRequest>() {
        public final CharacteristicReadRequest createFromParcel(Parcel parcel) {
            return new CharacteristicReadRequest(parcel);
        }

        public final CharacteristicReadRequest[] newArray(int i) {
            return new CharacteristicReadRequest[i];
        }
    };
    private Characteristic characteristic;
    private String deviceId;
    private IBinder token;

    public final int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance from a parcel, overwriting all three fields.
     */
    public final void readFromParcel(Parcel parcel) {
        this.deviceId = parcel.readString();
        this.characteristic = (Characteristic) parcel.readParcelable(Characteristic.class.getClassLoader());
        // The token travels as a live binder reference rather than as copied data, so the reader
        // can call back into the sender's object.
        this.token = parcel.readStrongBinder();
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.deviceId);
        parcel.writeParcelable(this.characteristic, 0);
        parcel.writeStrongBinder(this.token);
    }

    protected CharacteristicReadRequest(Parcel parcel) {
        this.deviceId = parcel.readString();
        this.characteristic = (Characteristic) parcel.readParcelable(Characteristic.class.getClassLoader());
        this.token = parcel.readStrongBinder();
    }
}
