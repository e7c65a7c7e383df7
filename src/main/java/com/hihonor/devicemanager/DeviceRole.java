/*
 * Enum of device roles, each with a numeric roleValue that can differ from its ordinal; for
 * example, ST_DEVICE is ordinal 3 but has value 8. Parcels carry the ordinal, while a static block
 * builds roleMap from value to constant.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * DeviceRole
 */
public enum DeviceRole implements Parcelable {
    /**
     * default role
     */
    DEFAULT_ROLE(0),

    /**
     * add device role
     */
    SLAVE_CONTROL_DEVICE(1),

    /**
     * add into device role
     */
    MASTER_CONTROL_DEVICE(2),

    /**
     * s device role
     */
    ST_DEVICE(8);

    public static final Creator<DeviceRole> CREATOR = new Creator<DeviceRole>() {
        public final DeviceRole createFromParcel(Parcel source) {
            int ordinal = source.readInt();
            // An ordinal at or past the constant count maps to DEFAULT_ROLE.
            return ordinal >= values().length ? DEFAULT_ROLE : values()[ordinal];
        }

        public final DeviceRole[] newArray(int size) {
            return new DeviceRole[size];
        }
    };

    /**
     * Keyed by roleValue, for example 8 to ST_DEVICE. It is filled once when the class
     * initializes, after all constants exist.
     */
    private static final HashMap<Integer, DeviceRole> roleMap = new HashMap<>();

    private int roleValue;

    static {
        DeviceRole[] deviceRoles = values();
        int length = deviceRoles.length;
        for (int i = 0; i < length; ++i) {
            DeviceRole role = deviceRoles[i];
            roleMap.put(role.roleValue, role);
        }
    }

    DeviceRole(int roleValue) {
        this.roleValue = roleValue;
    }

    /**
     * describeContents
     *
     * @return 返回0
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes the position, not roleValue, so ST_DEVICE goes out as 3 rather than 8.
        dest.writeInt(ordinal());
    }
}
