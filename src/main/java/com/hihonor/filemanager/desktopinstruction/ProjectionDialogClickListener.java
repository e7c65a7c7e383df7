/*
 * Dialog button handler for EasyProjection whose action depends on mode: 0 cancels an in-progress
 * connection and any other value asks to disconnect a device.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.content.DialogInterface;

public final class ProjectionDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final EasyProjection projection;
    /**
     * Must be a String for mode 0 and a model.ConnectDeviceData for other modes, because onClick
     * casts it that way.
     */
    public final Object argument;

    public ProjectionDialogClickListener(EasyProjection projection, Object argument, int mode) {
        this.mode = mode;
        this.projection = projection;
        this.argument = argument;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                EasyProjection.onConnectingCancelled(projection, (String) argument);
                break;
            default:
                EasyProjection.requestDeviceDisconnect(projection,
                        (model.ConnectDeviceData) argument);
                break;
        }
    }
}
