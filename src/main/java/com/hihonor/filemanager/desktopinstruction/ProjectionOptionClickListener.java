package com.hihonor.filemanager.desktopinstruction;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.hihonor.filemanager.helpers.PcExplorerLog;

/**
 * Modes 0 to 7 map in order to the eight option handlers. Any other mode opens the
 * wireless-connection help screen.
 */
public final class ProjectionOptionClickListener implements DialogInterface.OnClickListener {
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
                EasyProjection.onFirstOptionClick(projection);
                break;
            case 1:
                EasyProjection.onSecondOptionClick(projection);
                break;
            case 2:
                EasyProjection.onThirdOptionClick(projection);
                break;
            case 3:
                EasyProjection.onFourthOptionClick(projection);
                break;
            case 4:
                EasyProjection.onFifthOptionClick(projection);
                break;
            case 5:
                EasyProjection.onSixthOptionClick(projection);
                break;
            case 6:
                EasyProjection.onSeventhOptionClick(projection);
                break;
            case 7:
                EasyProjection.onEighthOptionClick(projection);
                break;
            default: {
                // projection serves directly as the Context for the intent.
                Context context = projection;
                Intent intent = new Intent(context, PCHelpHowToConnectWirelessActivity.class);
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
