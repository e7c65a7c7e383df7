/*
 * Passes the device manager's connection result back to the projection adapter. A failed or lost
 * connection is only logged, while a successful one makes the adapter run processDcs to look up
 * the remote device.
 */
package com.hihonor.projection.player;

import com.hihonor.devicemanager.DeviceManager;
import com.hihonor.filemanager.helpers.PcExplorerLog;

final class DeviceManagerCallback implements DeviceManager.ConnectionCallback {
    final ProjectionAdapter adapter;

    DeviceManagerCallback(ProjectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onFailure() {
        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "deviceManager disconnect");
    }

    @Override
    public final void onSuccess() {
        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "deviceManager new connect to processDcs");
        this.adapter.processDcs();
    }
}
