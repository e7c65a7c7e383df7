/*
 * One listener class serves three buttons of the device list activity, and the type given at
 * construction selects the static call. Type 0 reports a dialog cancel, 1 runs the positive
 * action, and any other value reports a dialog exit. The clicked view is not used.
 */
package com.hihonor.projection.player;

import android.view.View;

public final class DeviceListClickListener implements View.OnClickListener {
    public final int type;
    public final DeviceListActivity activity;

    public DeviceListClickListener(DeviceListActivity deviceListActivity, int type) {
        this.type = type;
        this.activity = deviceListActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                DeviceListActivity.reportDialogCancel(activity);
                return;
            case 1:
                DeviceListActivity.onPositiveClick(activity);
                return;
            default:
                DeviceListActivity.reportDialogExit(activity);
                return;
        }
    }
}
