/*
 * One click handler shared by many EasyProjection dialog buttons, with mode choosing the action.
 * Modes 0 to 7 call EasyProjection helpers that clear dialog-showing flags, apply or cancel the
 * privacy choice, uncheck or enable wireless, disconnect other Wi-Fi shares or retry projection.
 * Any other mode opens the wireless connection help screen.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.hihonor.filemanager.helpers.PcExplorerLog;

public final class ProjectionOptionClickListener implements DialogInterface.OnClickListener {
    /**
     * Values outside 0 to 7 are not rejected; they fall through to the help-screen branch.
     */
    public final int mode;
    public final EasyProjection projection;

    public ProjectionOptionClickListener(EasyProjection projection, int mode) {
        this.mode = mode;
        this.projection = projection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                EasyProjection.clearClickDialogShowing(projection);
                break;
            case 1:
                EasyProjection.enablePrivacyOpen(projection);
                break;
            case 2:
                EasyProjection.onPrivacyCancelled(projection);
                break;
            case 3:
                EasyProjection.uncheckWirelessSwitch(projection);
                break;
            case 4:
                EasyProjection.enableWirelessAndBluetooth(projection);
                break;
            case 5:
                EasyProjection.disconnectOtherWifiShare(projection);
                break;
            case 6:
                EasyProjection.clearDisconnectOtherShowing(projection);
                break;
            case 7:
                EasyProjection.retryProjection(projection);
                break;
            default: {
                // EasyProjection is used directly as the Context for the intent, so it must be a
                // Context subclass.
                Context context = projection;
                Intent intent = new Intent(context, PCHelpHowToConnectWirelessActivity.class);
                // A missing help activity is logged instead of propagating out of the click.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    PcExplorerLog.logError("EasyProjection",
                            "Failed to start PC Wireless help.");
                }
            }
        }
    }
}
