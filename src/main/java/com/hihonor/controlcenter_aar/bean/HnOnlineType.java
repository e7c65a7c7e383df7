package com.hihonor.controlcenter_aar.bean;

/**
 * LinkDevice.toString strips the "_ONLINE" suffix from these names when logging.
 */
public enum HnOnlineType {
    // WLAN 同网段
    AP_ONLINE,
    // 计算网
    COAP_ONLINE,
    // 计算网,经MQTT中转
    MQTT_ONLINE,
    // 计算网, 经蓝牙通信
    BLE_ONLINE,
    // 计算网,WIFI方式经过数据中心的统计上发的在线设备
    WIFI_ONLINE,
    // 计算网,蓝牙经过数据中心的统计上发的在线设备
    BR_ONLINE,
    // 第三方设备通过MQTT上发的在线设备
    MQTT_THIRD_ONLINE
}
