/*
 * Holds a device's BLE MAC, Wi-Fi IP and port, and an auth identifier, all set once in the
 * constructor. Getters expose the first three. toString passes each of the three strings through
 * UtilTools2.maskId, so log output shows only their ends, while the port is printed in full.
 */
package app.device;

import app.util2.UtilTools2;

public final class DeviceAuthInfo {
    private String bleMac;

    private String wifiIp;

    private int wifiPort;

    /**
     * Read only by toString, where it is masked; no getter returns it.
     */
    private String deviceIdAuth;

    public DeviceAuthInfo(String bleMac, String wifiIp, int wifiPort, String deviceIdAuth) {
        this.bleMac = bleMac;
        this.wifiIp = wifiIp;
        this.wifiPort = wifiPort;
        this.deviceIdAuth = deviceIdAuth;
    }

    public final String getBleMac() {
        return this.bleMac;
    }

    public final String getWifiIp() {
        return this.wifiIp;
    }

    public final int getWifiPort() {
        return this.wifiPort;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder builder = new StringBuilder("AuthInfoDevice{mBleMac='");
        builder.append(UtilTools2.maskId(this.bleMac));
        builder.append('\'');
        builder.append(", mWifiIp='");
        builder.append(UtilTools2.maskId(this.wifiIp));
        builder.append('\'');
        builder.append(", mWifiPort=");
        builder.append(this.wifiPort);
        builder.append(", mDeviceIdAuth='");
        builder.append(UtilTools2.maskId(this.deviceIdAuth));
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
