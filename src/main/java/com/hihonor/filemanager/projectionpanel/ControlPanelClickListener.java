/*
 * Routes a view click to one of four ControlPanelService operations chosen by the action code
 * fixed at construction: 0 selects PC mode, 1 phone mode, 2 sends audio to the phone, and any
 * other value sends audio to the big screen. The clicked view is not used.
 */
package com.hihonor.filemanager.projectionpanel;

import android.view.View;

final class ControlPanelClickListener implements View.OnClickListener {

    private final int action;
    private final ControlPanelService service;

    ControlPanelClickListener(ControlPanelService service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        switch(action) {
        case 0:
            ControlPanelService.selectPcMode(service);
            break;
        case 1:
            ControlPanelService.selectPhoneMode(service);
            break;
        case 2:
            ControlPanelService.switchAudioToPhone(service);
            break;
        default:
            ControlPanelService.switchAudioToBigScreen(service);
            break;
        }
    }

}
