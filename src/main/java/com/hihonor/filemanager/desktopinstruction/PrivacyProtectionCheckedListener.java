/*
 * Applies each toggle of the recommendation dialog's privacy checkbox to PrivacyProtectionManager
 * and mirrors the state into PCModeRecommendActivity.privacyProtectionEnabled.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.widget.CompoundButton;

import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.projectionpanel.PrivacyProtectionManager;

final class PrivacyProtectionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PCModeRecommendActivity activity;

    PrivacyProtectionCheckedListener(PCModeRecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PcExplorerLog.logInfo("PCModeRecommendActivity",
                "click dialog checkbox, enable privacy protection :" + isChecked);
        PrivacyProtectionManager.getInstance().enablePrivacyProtection(this.activity.getApplicationContext(),
                isChecked);
        // finish() reads this flag to decide whether to report event 73, so the checkbox state at
        // finish time decides the report.
        this.activity.privacyProtectionEnabled = isChecked;
    }
}
