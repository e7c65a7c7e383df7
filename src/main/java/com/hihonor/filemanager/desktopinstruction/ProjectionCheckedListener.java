/*
 * Passes each change of a privacy checkbox to EasyProjection.setPrivacyChecked with the new
 * checked state.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.widget.CompoundButton;

public final class ProjectionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final EasyProjection projection;

    public ProjectionCheckedListener(EasyProjection projection) {
        this.projection = projection;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EasyProjection.setPrivacyChecked(projection, isChecked);
    }
}
