/*
 * BiConsumer for the forEach in DeviceDetailWatcher.setNodeId. It passes the stored string, which
 * is the new node id, to each DeviceServiceWatcher value's updateNodeId and ignores the keys.
 */
package com.hihonor.devicemanager.device;

import java.util.function.BiConsumer;

public final class ServiceNodeIdUpdater implements BiConsumer {
    public final String serviceId;

    public ServiceNodeIdUpdater(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public final void accept(Object t, Object u) {
        ((DeviceServiceWatcher) u).updateNodeId(serviceId);
    }
}
