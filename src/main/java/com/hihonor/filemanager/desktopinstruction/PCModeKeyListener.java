/*
 * Key listener for both PCModeRecommendActivity dialogs, chosen by mode: 0 serves the
 * recommendation dialog and any other value the adjust-ratio dialog. Only key-up events are
 * handled, and it always returns false, so the dialog's own key handling still runs.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.content.DialogInterface;
import android.provider.Settings;
import android.view.KeyEvent;

import com.hihonor.filemanager.helpers.PcExplorerLog;

public final class PCModeKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;
    public final PCModeRecommendActivity activity;

    public PCModeKeyListener(PCModeRecommendActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting on ACTION_UP only keeps one press from triggering the action twice.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        switch (mode) {
            case 0:
                PCModeRecommendActivity activity = this.activity;
                // Back on the recommendation dialog acts like the Known button: it writes 1 to
                // projection_bubbles_show_state, dismisses the dialog and finishes.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog != null) {
                        Settings.Secure.putInt(activity.getApplicationContext().getContentResolver(),
                                "projection_bubbles_show_state", 1);
                        dialog.dismiss();
                    }
                    // finish runs even when dialog is null, though the setting is then not
                    // written.
                    activity.finish();
                    PcExplorerLog.logInfo("PCModeRecommendActivity",
                            "OnKeyListener KEYCODE_BACK, so finish activity");
                }
                break;
            default:
                PCModeRecommendActivity.handleAdjustRatioKey(this.activity, dialog, keyCode);
        }
        return false;
    }
}
