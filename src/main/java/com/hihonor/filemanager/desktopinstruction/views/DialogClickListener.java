/*
 * Routes a dialog button click to one of two static handlers, chosen by kind. Kind 0 calls
 * PcVideoBaseView.playVideo, and any other kind calls DeviceListActivity.cancelSetNetworkDialog.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.hihonor.projection.player.DeviceListActivity;

/**
 * 对话框点击监听
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Must be an instance of the class that kind selects, because onClick casts it without a check
     * and a mismatch throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public final int kind;

    public DialogClickListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                PcVideoBaseView.playVideo((PcVideoBaseView) target);
                break;
            default:
                DeviceListActivity.cancelSetNetworkDialog((DeviceListActivity) target);
                break;
        }
    }
}
