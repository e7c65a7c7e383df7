/*
 * Carries an IP string and a network type from NetworkManager to its dispatcher; the defaults are
 * an empty IP and type 0.
 */
package com.hihonor.projection.netwrokmgr;

public final class NetworkStateInfo {
    private String ip = "";

    private int netType = 0;

    public String getIp() {
        return ip;
    }

    public int getNetType() {
        return netType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }
}
