/*
 * Whenever the dialog it is attached to is dismissed, for any reason, asks EasyProjection to clear
 * its secure flag.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.content.DialogInterface;

final class ProjectionDismissHandler implements DialogInterface.OnDismissListener {
    final EasyProjection projection;

    ProjectionDismissHandler(EasyProjection easyProjection) {
        this.projection = easyProjection;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.projection.clearSecureFlag();
    }
}
