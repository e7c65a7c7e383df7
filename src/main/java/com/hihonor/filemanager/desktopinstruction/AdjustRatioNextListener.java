/*
 * Handles the neutral button of the adjust-ratio dialog by closing that dialog and handing off to
 * the activity, which shows the recommendation dialog or finishes depending on
 * projection_bubbles_show_state.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.content.DialogInterface;

final class AdjustRatioNextListener implements DialogInterface.OnClickListener {
    final PCModeRecommendActivity activity;

    AdjustRatioNextListener(PCModeRecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The null and isShowing checks let this run even when the dialog is already gone.
        if (this.activity.adjustRatioDialog != null && this.activity.adjustRatioDialog.isShowing()) {
            this.activity.adjustRatioDialog.dismiss();
        }
        this.activity.showRecommendDialogOrFinish();
    }
}
