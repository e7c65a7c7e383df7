/*
 * Dialog button handler that sets the parent item listener's skipDisconnectPrompt flag to true,
 * disconnects other Wi-Fi sharing through that listener, and then resumes the activity's refresh,
 * in that order.
 */
package com.hihonor.projection.player;

import android.content.DialogInterface;

final class AuthConfirmClickListener implements DialogInterface.OnClickListener {
    final DeviceListActivity.DeviceItemClickListener parent;

    AuthConfirmClickListener(DeviceListActivity.DeviceItemClickListener deviceItemClickListener) {
        this.parent = deviceItemClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.parent.skipDisconnectPrompt = true;
        this.parent.disconnectOtherWifiShare();
        this.parent.activity.continueRefresh();
    }
}
