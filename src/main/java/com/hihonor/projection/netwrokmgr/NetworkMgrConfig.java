/*
 * Keeps an ordered list of NetworkMgrNetLevel values added through addNetConfig.
 */
package com.hihonor.projection.netwrokmgr;

import java.util.ArrayList;
import java.util.List;

public final class NetworkMgrConfig {
    private ArrayList netLevels = null;

    public NetworkMgrConfig() {
    }

    /**
     * Returns null until the first level is added, and the live list afterwards, so a caller's
     * changes affect this config.
     */
    public List<NetworkMgrNetLevel> getNetLevels() {
        return this.netLevels;
    }

    /**
     * Null levels are ignored and duplicates are kept; the list is created on first use.
     */
    public void addNetConfig(NetworkMgrNetLevel networkMgrNetLevel) {
        if (networkMgrNetLevel == null) {
            return;
        }
        if (this.netLevels == null) {
            this.netLevels = new ArrayList(5);
        }
        this.netLevels.add(networkMgrNetLevel);
    }

    public enum NetworkMgrNetLevel {
        NETWORKMGR_NET_LEVEL_WIFI,
        NETWORKMGR_NET_LEVEL_WIFIP2P
    }
}
