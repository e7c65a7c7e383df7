/*
 * Defines the status results of device-manager calls, each with a numeric code and a message, and
 * makes them Parcelable so a status can cross a binder. writeToParcel sends only the constant's
 * ordinal, and CREATOR maps it back through values(). The code and message never travel, so both
 * sides must declare the constants in the same order.
 */
package com.hihonor.devicemanager.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public enum DeviceManagerStatus implements Parcelable {
    SUCCESS(0, "SUCCESS"),
    SERVICE_NOT_CONNECT(1, "SERVICE_NOT_CONNECT"),
    INVALID_ARGUMENT(2, "INVALID_ARGUMENT"),
    PERMISSION_DENIED(3, "PERMISSION_DENIED"),
    ALREADY_REGISTERED(4, "ALREADY_REGISTERED"),
    NO_DEVICE_CONNECTED_ERROR(5, "NO_DEVICE_CONNECTED_ERROR"),
    CALLBACK_NOT_REGISTERED(6, "CALLBACK_NOT_REGISTERED"),
    REMOTE_EXCEPTION(7, "REMOTE_EXCEPTION"),
    NO_DEVICE_EXCEPTION(8, "NO_DEVICE_EXCEPTION"),
    NOT_INITIALIZED(9, "NOT_INITIALIZED"),
    HTTPS_NOT_INITIALIZED(10, "HTTPS_NOT_INITIALIZED"),
    NETWORK_ERROR(11, "NETWORK_ERROR"),
    IO_EXCEPTION(12, "IO_EXCEPTION"),
    JSON_EXCEPTION(12, "JSON_EXCEPTION"),
    UNKNOWN_ERROR(100, "UNKNOWN_ERROR");

    private static final HashMap<Integer, DeviceManagerStatus> statusByCode = new HashMap<>();

    private String errorMsg;
    private int errorCode;

    static {
        for (DeviceManagerStatus cloudConnectStatus : values()) {
            statusByCode.put(Integer.valueOf(cloudConnectStatus.errorCode), cloudConnectStatus);
        }
    }

    private DeviceManagerStatus(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    // Statuses are parcelled by ordinal; unknown ordinals map to UNKNOWN_ERROR.
    public static final Creator<DeviceManagerStatus> CREATOR = new Creator<DeviceManagerStatus>() {
        public final DeviceManagerStatus createFromParcel(Parcel parcel) {
            int readInt = parcel.readInt();
            // Example: with fifteen constants the valid ordinals are 0 to 14, so 14 yields
            // UNKNOWN_ERROR directly and 15 or more falls to UNKNOWN_ERROR through the length
            // check.
            return readInt >= DeviceManagerStatus.values().length ? DeviceManagerStatus.UNKNOWN_ERROR : DeviceManagerStatus.values()[readInt];
        }

        public final DeviceManagerStatus[] newArray(int i) {
            return new DeviceManagerStatus[i];
        }
    };

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel out, int flags) {
        // Adding, removing or reordering constants shifts the ordinals and changes which status
        // the other side decodes.
        out.writeInt(ordinal());
    }
}
