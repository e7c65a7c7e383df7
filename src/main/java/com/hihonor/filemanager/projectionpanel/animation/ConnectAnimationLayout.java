/*
 * Root layout of the connect overlay that lets the Back key cancel it. On Back it removes the
 * manager's overlay from the window and broadcasts capsule state 1; other keys go through normal
 * dispatch.
 */
package com.hihonor.filemanager.projectionpanel.animation;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.hihonor.filemanager.helpers.PcExplorerLog;

final class ConnectAnimationLayout extends RelativeLayout {
    final ConnectAnimationDialogManager connectManager;

    ConnectAnimationLayout(ConnectAnimationDialogManager connectManager, Context context) {
        super(context);
        this.connectManager = connectManager;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PcExplorerLog.logInfo("ConnectAnimationDialogManager", "initAnimationData: dispatchKeyEvent start.");
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            AbstractAnimationDialog.removeCtrlPanel(connectManager.backgroundRootLayout, connectManager.windowManager);
            connectManager.sendCapsuleStatusBroadcast(connectManager.context, 1);
            // Returning false reports the Back key as not handled, even though the overlay has
            // already been removed.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
