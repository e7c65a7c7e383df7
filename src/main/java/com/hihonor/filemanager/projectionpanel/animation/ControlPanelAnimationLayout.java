/*
 * Root layout for the control-panel animation that lets the Back key cancel it. On Back it removes
 * the manager's full-screen root view from the window, broadcasts capsule state 1 and returns
 * false. Other keys go through normal dispatch.
 */
package com.hihonor.filemanager.projectionpanel.animation;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.hihonor.filemanager.helpers.PcExplorerLog;

final class ControlPanelAnimationLayout extends RelativeLayout {
    final ControlPanelAnimationDialogManager manager;

    ControlPanelAnimationLayout(ControlPanelAnimationDialogManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PcExplorerLog.logInfo("ControlPanelAnimationDialogManager", "initAnimationData: dispatchKeyEvent start.");
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            AbstractAnimationDialog.removeCtrlPanel(manager.fullScreenRootView, manager.windowManager);
            manager.sendCapsuleStatusBroadcast(manager.context, 1);
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
