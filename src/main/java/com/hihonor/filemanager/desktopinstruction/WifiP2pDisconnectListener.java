/*
 * Result callback for a Wi-Fi P2P disconnect of another share; it only logs success or the failure
 * reason code.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.net.wifi.p2p.WifiP2pManager;

import com.hihonor.filemanager.helpers.PcExplorerLog;

final class WifiP2pDisconnectListener implements WifiP2pManager.ActionListener {
    /**
     * The EasyProjection argument is not stored, and neither callback touches the activity.
     */
    WifiP2pDisconnectListener(EasyProjection easyProjection) {
    }

    @Override
    public void onFailure(int reason) {
        PcExplorerLog.logWarn("EasyProjection",
                "disconnectOtherWifiShare onFailure reason: " + reason);
    }

    @Override
    public void onSuccess() {
        PcExplorerLog.logInfo("EasyProjection", "disconnectOtherWifiShare onSuccess.");
    }
}
