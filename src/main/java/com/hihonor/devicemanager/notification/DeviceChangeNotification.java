/*
 * Parcelable envelope for a device change: the service and object ids involved, the kind of change
 * and a payload of parameter type T. Fields are written and read in the same fixed order
 * (serviceId, objId, changeType, payload), so both sides must stay in step. The nested
 * DeviceChangeType enum parcels itself as its ordinal, so reordering or inserting constants
 * changes the values on the wire. There are no setters; populated instances come from the parcel
 * constructor through CREATOR.
 */
package com.hihonor.devicemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceChangeNotification<T extends Parcelable> implements Parcelable {
    private String serviceId;

    private String objId;

    private DeviceChangeType changeType;

    private T payload;

    /**
     * Leaves every field null; writeToParcel then writes null strings and null parcelables.
     */
    public DeviceChangeNotification() {
    }

    public final DeviceChangeType getChangeType() {
        return changeType;
    }

    public final String getObjId() {
        return objId;
    }

    public final String getServiceId() {
        return serviceId;
    }

    public final T getPayload() {
        return payload;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceId);
        dest.writeString(this.objId);
        // writeParcelable writes the class name before the object's own data, so changeType takes
        // more than its ordinal int on the wire.
        dest.writeParcelable(this.changeType, 0);
        dest.writeParcelable(this.payload, 0);
    }

    protected DeviceChangeNotification(Parcel in) {
        this.serviceId = in.readString();
        this.objId = in.readString();
        // readParcelable uses the class name written on the other side to find the CREATOR,
        // loading it through this class's loader; a null written there comes back as null.
        this.changeType = (DeviceChangeType) in.readParcelable(getClass().getClassLoader());
        // The cast is unchecked: the payload's real class comes from the parcel, so a mismatch
        // with T only shows up as a ClassCastException where getPayload's result is used.
        this.payload = (T) in.readParcelable(getClass().getClassLoader());
    }

    public enum DeviceChangeType implements Parcelable {
        /*
         * 设备在线状态变化
         */
        DeviceOnlineStatusChange,
        /*
         * 设备注册
         */
        DeviceRegisterChange,
        /*
         * 设备注销
         */
        DeviceUnregisterChange,
        /*
         * 设备基本属性变化
         */
        DeviceProfileChange,
        /**
         * 服务已经准备好
         */
        ServiceReady,
        /**
         * 本机的nodeId变化。
         */
        LocalDeviceNodeIdChange,
        /**
         * 设备OTA状态变化。
         */
        DeviceOtaStatusChanged,
        /**
         * 设备OTA下载超时时间变化。
         */
        DeviceOtaDownloadTimeoutChanged,
        /**
         * 设备有新版本。
         */
        DeviceOtaNewVersionChanged,
        /**
         * 设备MCU有新版本。
         */
        DeviceOtaMCUNewVersionChanged,
        /**
         * 设备OTA自动升级开关变化。
         */
        DeviceOtaAutoSwitchChanged,
        /**
         * Device OTA update progress change
         */
        DeviceOtaProgressChanged,
        /**
         * Device Name Change
         */
        DeviceNameChanged,
        /**
         * Device Status Change
         */
        DeviceStatusChanged,
        /**
         * Device Characteristic Change
         */
        DeviceCharacteristicChange;

        /**
         * describeContents
         *
         * @return an integer
         */
        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * writeToParcel
         *
         * @param parcel parcel
         * @param flags flags
         */
        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // The ordinal is written, for example 4 for ServiceReady and 14 for
            // DeviceCharacteristicChange.
            parcel.writeInt(this.ordinal());
        }

        public static final Parcelable.Creator<DeviceChangeType> CREATOR = new Parcelable.Creator() {
            @Override
            public DeviceChangeType createFromParcel(Parcel parcel) {
                int index = parcel.readInt();
                // There are 15 constants, so any index of 15 or more yields null rather than a
                // constant; callers of getChangeType must allow for null.
                return index >= DeviceChangeType.values().length ? null : DeviceChangeType.values()[index];
            }

            @Override
            public DeviceChangeType[] newArray(int size) {
                return new DeviceChangeType[size];
            }
        };
    }

    public static final Parcelable.Creator<DeviceChangeNotification> CREATOR = new Parcelable.Creator<DeviceChangeNotification>() {
        @Override
        public DeviceChangeNotification createFromParcel(Parcel source) {
            // The result is raw-typed; the payload's type is whatever class name the parcel
            // carries.
            return new DeviceChangeNotification(source);
        }

        @Override
        public DeviceChangeNotification[] newArray(int size) {
            return new DeviceChangeNotification[size];
        }
    };
}
