/*
 * Forwards each change of the adjust-ratio checkbox in PCModeRecommendActivity to
 * AdjustRatioManager and logs the new state.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.widget.CompoundButton;

import com.hihonor.filemanager.projectionpanel.AdjustRatioManager;
import com.hihonor.filemanager.helpers.PcExplorerLog;

final class AdjustRatioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PCModeRecommendActivity activity;

    AdjustRatioCheckedListener(PCModeRecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PcExplorerLog.logInfo("PCModeRecommendActivity", "click dialog checkbox, enable adjust ratio :" + isChecked);
        // onCreate already enabled adjust ratio and the checkbox is set checked when the dialog is
        // built, so this call changes the stored choice mainly when the user toggles the box.
        AdjustRatioManager.enableAdjustRatio(this.activity.getApplicationContext(),
                isChecked);
    }
}
