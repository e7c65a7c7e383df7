/*
 * Routes one dialog's dismiss callback to a static handler on the activity it holds. The type
 * fixed at construction picks the target: 0 goes to the device list activity and any other value
 * goes to the guide activity. The Activity passed must match that type, or the cast throws
 * ClassCastException.
 */
package com.hihonor.projection.player;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final Activity activity;

    public ActivityDismissListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (type) {
            case 0:
                DeviceListActivity.handleDialogDismiss((DeviceListActivity) activity, dialogInterface);
                return;
            default:
                DlnaGuideActivity.handleDismiss((DlnaGuideActivity) activity, dialogInterface);
                return;
        }
    }
}
