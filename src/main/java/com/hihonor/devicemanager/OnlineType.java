/*
 * Enum of the channel through which a device came online, parceled as its ordinal. Because the
 * ordinal is the value on the wire, the declaration order of the seven constants fixes what each
 * number means; for example, 3 is BLE_ONLINE.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * OnlineType
 */
public enum OnlineType implements Parcelable {
    // AP
    AP_ONLINE,
    // COAP
    COAP_ONLINE,
    // MQTT 单独MQTT注册上线的设备
    MQTT_ONLINE,
    // BLE 连接上来的设备
    BLE_ONLINE,
    // wifi MQTT设备
    WIFI_ONLINE,
    // BR
    BR_ONLINE,
    // 友商
    MQTT_THIRD_ONLINE;

    public static final Creator<OnlineType> CREATOR = new Creator<OnlineType>() {
        public final OnlineType createFromParcel(Parcel source) {
            int ordinal = source.readInt();
            // Too-large ordinals map to AP_ONLINE.
            return ordinal >= values().length ? AP_ONLINE : values()[ordinal];
        }

        public final OnlineType[] newArray(int size) {
            return new OnlineType[size];
        }
    };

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
        dest.writeInt(ordinal());
    }
}
