/*
 * Dialog button handler that passes its activity and the WifiManager it was built with to the
 * activity's static enableWifi; the dialog and the button index are ignored.
 */
package com.hihonor.projection.player;

import android.content.DialogInterface;
import android.net.wifi.WifiManager;

public final class WifiDisconnectClickListener implements DialogInterface.OnClickListener {
    public final DeviceListActivity activity;
    public final WifiManager wifiManager;

    public WifiDisconnectClickListener(DeviceListActivity activity, WifiManager wifiManager) {
        this.activity = activity;
        this.wifiManager = wifiManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceListActivity.enableWifi(activity, wifiManager);
    }
}
