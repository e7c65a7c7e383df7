/*
 * Dialog button handler that sets the parent item listener's skipDisconnectPrompt flag back to
 * false and does nothing else.
 */
package com.hihonor.projection.player;

import android.content.DialogInterface;

final class AuthCancelClickListener implements DialogInterface.OnClickListener {
    final DeviceListActivity.DeviceItemClickListener parent;

    AuthCancelClickListener(DeviceListActivity.DeviceItemClickListener deviceItemClickListener) {
        this.parent = deviceItemClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.parent.skipDisconnectPrompt = false;
    }
}
