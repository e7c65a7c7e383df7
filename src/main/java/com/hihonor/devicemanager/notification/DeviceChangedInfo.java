/*
 * Immutable parcelable pairing a service id and an object id with one parcelled object of
 * parameter type T. It is built only from a Parcel through CREATOR. The constructor reads in the
 * same order writeToParcel writes.
 */
package com.hihonor.devicemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceChangedInfo<T extends Parcelable> implements Parcelable {
    private final String serviceId;

    private final String objId;

    private final T obj;

    DeviceChangedInfo(Parcel in) {
        this.serviceId = in.readString();
        this.objId = in.readString();
        // The element's class is resolved from the name that writeParcelable stored, using this
        // class's loader.
        this.obj = in.readParcelable(getClass().getClassLoader());
    }

    public final T getObj() {
        return obj;
    }

    public final String getServiceId() {
        return serviceId;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "DeviceChangedInfo{" +
                "serviceId='" + serviceId + '\'' +
                ", objId='" + objId + '\'' +
                ", obj=" + obj +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceId);
        dest.writeString(this.objId);
        // The caller's flags are passed through to the nested object here, whereas
        // DeviceChangeNotification writes its parcelables with 0. objId has no getter and is
        // exposed only through toString.
        dest.writeParcelable(this.obj, flags);
    }

    public static final Parcelable.Creator<DeviceChangedInfo> CREATOR =
            new Parcelable.Creator<DeviceChangedInfo>() {
                @Override
                public DeviceChangedInfo createFromParcel(Parcel source) {
                    return new DeviceChangedInfo(source);
                }

                @Override
                public DeviceChangedInfo[] newArray(int size) {
                    return new DeviceChangedInfo[size];
                }
            };
}
