/*
 * Consumer that DeviceDetailWatcher.onDeviceUnregistered applies to each online-status observer.
 * Type 0 goes to notifyUnregistered for MATCH_ALL observers, and any other type to
 * notifyUnregisteredOnCloud for MATCH_CLOUD observers.
 */
package com.hihonor.devicemanager.device;

import dispatch.FourStageListener;

import java.util.function.Consumer;

public final class DeviceUnregisterNotifier implements Consumer {
    public final int type;

    public final DeviceDetailWatcher watcher;

    /**
     * Holds the deviceUniqueCode passed to onDeviceUnregistered.
     */
    public final String serviceId;

    public DeviceUnregisterNotifier(DeviceDetailWatcher watcher, String serviceId, int type) {
        this.type = type;
        this.watcher = watcher;
        this.serviceId = serviceId;
    }

    @Override
    public final void accept(Object t) {
        switch (type) {
            case 0:
                DeviceDetailWatcher.notifyUnregistered(watcher, serviceId, (FourStageListener) t);
                return;
            default:
                DeviceDetailWatcher.notifyUnregisteredOnCloud(watcher, serviceId, (FourStageListener) t);
        }
    }
}
