/*
 * Click handler that reports a dialog choice to the shared projection client by sending a
 * DialogInfo with dialog type 2 and button event 3.
 */
package com.hihonor.projection.player;

import android.view.View;

import com.hihonor.android.airsharing.api.DialogInfo;

import display.layout.WirelessProjectionUtils;

public final class WirelessDialogClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setDialogType(2);
        dialogInfo.setButtonClickEvent(3);
        WirelessProjectionUtils.getInstance().chooseDialogResult(dialogInfo);
    }
}
