/*
 * Receives the result of a Wi-Fi P2P request and only logs it, including the platform's reason
 * code on failure; it changes no state.
 */
package com.hihonor.projection.player;

import android.net.wifi.p2p.WifiP2pManager;

import com.hihonor.filemanager.helpers.PcExplorerLog;

final class WifiShareDisconnectListener implements WifiP2pManager.ActionListener {
    WifiShareDisconnectListener(DeviceListActivity.DeviceItemClickListener deviceItemClickListener) {
    }

    @Override
    public final void onFailure(int i) {
        PcExplorerLog.logWarn("DeviceListActivity", "disconnectOtherWifiShare onFailure reason: " + i);
    }

    @Override
    public final void onSuccess() {
        PcExplorerLog.logInfo("DeviceListActivity", "disconnectOtherWifiShare onSuccess.");
    }
}
