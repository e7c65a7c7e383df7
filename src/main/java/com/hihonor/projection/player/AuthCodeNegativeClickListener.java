/*
 * Handles the dialog's negative button on the device list activity. It first resets the connection
 * state and clears the static mIsDcs flag, together with the matching dcs_flag global setting. It
 * then picks how to close the screen from the activity's visibility and failure fields, and
 * finally releases the activity's resources. Every path reads and writes the activity's fields
 * directly, so the activity must be fully set up before this runs.
 */
package com.hihonor.projection.player;

import android.provider.Settings;
import android.view.View;

import com.hihonor.filemanager.helpers.PcExplorerLog;

final class AuthCodeNegativeClickListener implements View.OnClickListener {
    final DeviceListActivity activity;

    AuthCodeNegativeClickListener(DeviceListActivity deviceListActivity) {
        this.activity = deviceListActivity;
    }

    @Override
    public final void onClick(View view) {
        DeviceListActivity.resetConnectionState(this.activity);
        PcExplorerLog.logInfo("DeviceListActivity", new StringBuilder("onClick negative button, isConnectionFailed=").append(this.activity.isConnectionFailed).toString());
        DeviceListActivity.mIsDcs = false;
        // The setting is written through the activity context's content resolver; the stored 0
        // mirrors the in-memory reset on the line above.
        Settings.Global.putInt(this.activity.activityContext.getContentResolver(), "dcs_flag", 0);
        // All branches end the activity except one: a failed connection without isContinueVerify
        // calls continueRefresh and keeps the list open.
        if (this.activity.authCodeEdit.getVisibility() != View.VISIBLE && !this.activity.isAuthFailed) {
            if (this.activity.isConnectionFailed) {
                if (this.activity.isContinueVerify) {
                    PcExplorerLog.logInfo("DeviceListActivity", "kit auth click negative button, cancel the dialog");
                    this.activity.activityContentDialog.dismiss();
                    DeviceListActivity.unregisterReceivers(this.activity);
                    this.activity.finish();
                } else {
                    this.activity.continueRefresh();
                }
            } else if (this.activity.connectingLayout.getVisibility() == View.GONE && this.activity.deviceSearchManager != null && this.activity.deviceSearchManager.getConnectingOrLastData() != null) {
                PcExplorerLog.logInfo("DeviceListActivity", "onclick negative button, isCustomizedDevWaitingConfirm=false");
                this.activity.activityContentDialog.dismiss();
                this.activity.finish();
            } else {
                PcExplorerLog.logInfo("DeviceListActivity", "onclick negative button, cancel the dialog");
                if (this.activity.deviceSearchManager != null) {
                    this.activity.deviceSearchManager.disconnectDevice();
                }
                this.activity.activityContentDialog.dismiss();
                this.activity.finish();
            }
        } else {
            PcExplorerLog.logInfo("DeviceListActivity", "onClick negative button, mAuthCodeInputLayout res is null");
            this.activity.deviceSearchManager.disconnectDevice();
            this.activity.activityContentDialog.dismiss();
            this.activity.finish();
        }
        // releaseResources runs after every branch, including the one that keeps the activity
        // alive through continueRefresh.
        DeviceListActivity.releaseResources(this.activity);
    }
}
