/*
 * Dismiss handler for EasyProjection dialogs: mode 0 reports the disconnect dialog's dismissal and
 * any other mode reports the disconnect-other dialog's, each passing the dismissed dialog on.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.content.DialogInterface;

public final class ProjectionDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final EasyProjection projection;

    public ProjectionDismissListener(EasyProjection projection, int mode) {
        this.mode = mode;
        this.projection = projection;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0:
                EasyProjection.onDisconnectDialogDismissed(projection, dialog);
                break;
            default:
                EasyProjection.onDisconnectOtherDismissed(projection, dialog);
                break;
        }
    }
}
