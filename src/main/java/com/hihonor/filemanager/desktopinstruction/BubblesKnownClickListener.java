/*
 * Handles the Known button of the privacy recommendation dialog: it records acknowledgement by
 * writing 1 to the secure setting projection_bubbles_show_state, then finishes
 * PCModeRecommendActivity.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.content.DialogInterface;
import android.provider.Settings;

final class BubblesKnownClickListener implements DialogInterface.OnClickListener {
    final PCModeRecommendActivity activity;

    BubblesKnownClickListener(PCModeRecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // createAdjustRatioDialog and showRecommendDialogOrFinish read this value, so later runs
        // label the button differently and finish instead of showing the recommendation.
        Settings.Secure.putInt(this.activity.getApplicationContext().getContentResolver(),
                "projection_bubbles_show_state",
                1);
        this.activity.finish();
    }
}
