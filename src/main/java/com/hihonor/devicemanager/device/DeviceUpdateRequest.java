/*
 * Carries a device property update across a binder: a device id, a map of properties, a tag, a
 * DeviceUpdateCallbackBase sent as a binder, and an ErrorCode. writeToParcel, readFromParcel and
 * the parcel constructor all use that order. setErrorCode lets a result be stored on the request
 * so that the next writeToParcel carries it.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.ErrorCode;
import com.hihonor.devicemanager.Property;

import devicemanager.callback.DeviceUpdateCallbackBase;

import java.util.HashMap;

public class DeviceUpdateRequest implements Parcelable {
    public static final Creator<DeviceUpdateRequest> CREATOR = new Creator<DeviceUpdateRequest>() {
        public final DeviceUpdateRequest createFromParcel(Parcel parcel) {
            return new DeviceUpdateRequest(parcel);
        }

        public final DeviceUpdateRequest[] newArray(int i) {
            return new DeviceUpdateRequest[i];
        }
    };
    private DeviceUpdateCallbackBase callback;
    private String deviceId;
    private ErrorCode errorCode;
    private HashMap properties;
    private String tag;

    public final ErrorCode getErrorCode() {
        return this.errorCode;
    }

    public final int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel parcel) {
        this.deviceId = parcel.readString();
        this.properties = parcel.readHashMap(Property.class.getClassLoader());
        this.tag = parcel.readString();
        // The callback is kept only when the binder read back is itself a DeviceUpdateCallbackBase
        // instance. Any other binder leaves it null.
        IBinder binder = parcel.readStrongBinder();
        this.callback = binder instanceof DeviceUpdateCallbackBase ? (DeviceUpdateCallbackBase) binder : null;
        this.errorCode = (ErrorCode) parcel.readParcelable(ErrorCode.class.getClassLoader());
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.deviceId);
        parcel.writeMap(this.properties);
        parcel.writeString(this.tag);
        // A null callback is written as a null binder and reads back as null.
        parcel.writeStrongBinder(this.callback);
        parcel.writeParcelable(this.errorCode, 0);
    }

    protected DeviceUpdateRequest(Parcel parcel) {
        this.deviceId = parcel.readString();
        // The constructor fills a fresh HashMap in place, while readFromParcel replaces the field
        // with the map that readHashMap returns.
        this.properties = new HashMap();
        parcel.readMap(this.properties, Property.class.getClassLoader());
        this.tag = parcel.readString();
        // When the parcel is read in the process that wrote it, readStrongBinder returns the
        // original object, so the instanceof check can keep it; in another process it returns a
        // proxy.
        IBinder binder = parcel.readStrongBinder();
        this.callback = binder instanceof DeviceUpdateCallbackBase ? (DeviceUpdateCallbackBase) binder : null;
        this.errorCode = (ErrorCode) parcel.readParcelable(getClass().getClassLoader());
    }
}
