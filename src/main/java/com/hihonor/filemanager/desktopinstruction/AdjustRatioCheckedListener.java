package com.hihonor.filemanager.desktopinstruction;

import android.widget.CompoundButton;

import androidx.appcompat.app.e_2;

import com.hihonor.filemanager.projectionpanel.AdjustRatioManager;

final class AdjustRatioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PCModeRecommendActivity activity;

    AdjustRatioCheckedListener(PCModeRecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        e_2.n("click dialog checkbox, enable adjust ratio :", isChecked,
                "PCModeRecommendActivity");
        // Applied immediately on each toggle, not when the dialog button is pressed.
        AdjustRatioManager.enableAdjustRatio(this.activity.getApplicationContext(),
                isChecked);
    }
}
