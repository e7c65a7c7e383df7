/*
 * Receiver owned by the device list activity that watches for the close-system-dialogs broadcast.
 * When that broadcast arrives, it disconnects the current device if that device counts as ready
 * and its flags carry bit 16.
 */
package com.hihonor.projection.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.filemanager.helpers.PcExplorerLog;

final class HomePressReceiver extends BroadcastReceiver {
    final DeviceListActivity activity;

    HomePressReceiver(DeviceListActivity deviceListActivity) {
        this.activity = deviceListActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            PcExplorerLog.logInfo("DeviceListActivity", "HomePressReceiver onReceive error");
            return;
        }
        // Other actions are ignored, as is the case where the activity has no search manager yet.
        if (this.activity.deviceSearchManager != null && "android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
            StringBuilder builder = new StringBuilder("in press home,isCastPlusDevice:");
            builder.append(this.activity.deviceSearchManager.hasCastFlag());
            PcExplorerLog.logInfo("DeviceListActivity", builder.toString());
            // Both checks must hold; isCurrentDeviceReady is also true when no device is stored,
            // and then the cast flag alone decides.
            if (this.activity.deviceSearchManager.isCurrentDeviceReady() && this.activity.deviceSearchManager.hasCastFlag()) {
                this.activity.deviceSearchManager.disconnectDevice();
            }
        }
    }
}
