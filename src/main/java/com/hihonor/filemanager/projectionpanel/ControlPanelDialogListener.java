/*
 * Routes a dialog button press to ControlPanelService by the action code fixed at construction: 0
 * applies the animation mode and any other value disconnects the link. The dialog and button index
 * are ignored, so every button acts the same.
 */
package com.hihonor.filemanager.projectionpanel;

import android.content.DialogInterface;

final class ControlPanelDialogListener implements DialogInterface.OnClickListener {

    private final int action;
    private final ControlPanelService service;

    ControlPanelDialogListener(ControlPanelService service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
        case 0:
            ControlPanelService.applyAnimationMode(service);
            break;
        default:
            ControlPanelService.disconnectLink(service);
            break;
        }
    }

}
