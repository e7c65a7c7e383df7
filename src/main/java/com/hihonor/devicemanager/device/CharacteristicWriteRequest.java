/*
 * Carries a characteristic write across a binder: a device id, a Characteristic, a raw byte value,
 * and a result made of an ErrorCode and a ParcelableBoolean. The value is sent as an explicit
 * length followed by the byte array. This lets the reader allocate the array before readByteArray
 * fills it, and readValueLength checks that length first.
 */
package com.hihonor.devicemanager.device;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.Characteristic;
import com.hihonor.devicemanager.ErrorCode;
import com.hihonor.devicemanager.parcelabledata.ParcelableBoolean;

public class CharacteristicWriteRequest implements Parcelable {
    public static final Creator<CharacteristicWriteRequest> CREATOR = new Creator<CharacteristicWriteRequest>() {
        public final CharacteristicWriteRequest createFromParcel(Parcel parcel) {
            return new CharacteristicWriteRequest(parcel);
        }

        public final CharacteristicWriteRequest[] newArray(int i) {
            return new CharacteristicWriteRequest[i];
        }
    };
    public Characteristic characteristic;
    public String deviceId;
    private ErrorCode errorCode;
    private ParcelableBoolean success;
    public byte[] value;

    public final int describeContents() {
        return 0;
    }

    /**
     * Rejects a length below zero or above the bytes still unread, so a corrupt parcel cannot
     * force a huge allocation; for example, a length of 1000 with 40 bytes left throws
     * BadParcelableException.
     */
    private static int readValueLength(Parcel parcel) {
        int length = parcel.readInt();
        if (length < 0 || length > parcel.dataAvail()) {
            throw new BadParcelableException("bad array lengths");
        }
        return length;
    }

    public final void readFromParcel(Parcel parcel) {
        this.deviceId = parcel.readString();
        this.characteristic = (Characteristic) parcel.readParcelable(Characteristic.class.getClassLoader());
        this.value = new byte[readValueLength(parcel)];
        // readByteArray reads the array's own length prefix and fails if it does not match the
        // array allocated from the explicit length.
        parcel.readByteArray(this.value);
        this.errorCode = (ErrorCode) parcel.readParcelable(ErrorCode.class.getClassLoader());
        this.success = (ParcelableBoolean) parcel.readParcelable(ParcelableBoolean.class.getClassLoader());
    }

    /**
     * Records the result code and replaces success with new ParcelableBoolean(0); the value and
     * identifiers are left untouched.
     */
    public void setResult(ErrorCode code) {
        this.errorCode = code;
        this.success = new ParcelableBoolean(0);
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.deviceId);
        parcel.writeParcelable(this.characteristic, 0);
        byte[] bArr = this.value;
        // A null value is written as length 0 and an empty array, so it reads back as an empty
        // array rather than null.
        parcel.writeInt(bArr == null ? 0 : bArr.length);
        parcel.writeByteArray(bArr == null ? new byte[0] : bArr);
        parcel.writeParcelable(this.errorCode, 0);
        parcel.writeParcelable(this.success, 0);
    }

    protected CharacteristicWriteRequest(Parcel parcel) {
        this.deviceId = parcel.readString();
        this.characteristic = (Characteristic) parcel.readParcelable(Characteristic.class.getClassLoader());
        this.value = new byte[readValueLength(parcel)];
        parcel.readByteArray(this.value);
        this.errorCode = (ErrorCode) parcel.readParcelable(ErrorCode.class.getClassLoader());
        this.success = (ParcelableBoolean) parcel.readParcelable(ParcelableBoolean.class.getClassLoader());
    }
}
