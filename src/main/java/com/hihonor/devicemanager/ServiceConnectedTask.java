/*
 * Applies a newly connected binder to the DeviceManager. It wraps the binder with
 * Stub.asInterface, points the connector at the ready callback and the manager's executor, starts
 * the connector on that service, and then checks the service version.
 */
package com.hihonor.devicemanager;

import android.os.IBinder;


import com.hihonor.filemanager.helpers.PcExplorerLog;

public final class ServiceConnectedTask implements Runnable {
    public final ConnectionHandler handler;

    public final IBinder binder;

    public final DeviceManager.EmptyCallback readyCallback;

    public ServiceConnectedTask(ConnectionHandler handler, IBinder binder, DeviceManager.EmptyCallback readyCallback) {
        this.handler = handler;
        this.binder = binder;
        this.readyCallback = readyCallback;
    }


    @Override
    public void run() {
        ConnectionHandler handler = this.handler;
        IBinder binder = this.binder;
        DeviceManager.EmptyCallback readyCallback = this.readyCallback;

        handler.manager.service = com.hihonor.devicemanager.device.DeviceManager.Stub.asInterface(binder);
        // The callback and executor are set before start, so both are in place when the connector
        // is started with the service.
        handler.manager.connector.setServiceReadyCallback(readyCallback);
        handler.manager.connector.setExecutorService(handler.manager.executorService);
        handler.manager.connector.start(handler.manager.service);

        // A failed version check is only logged with its error code and not rethrown, so the
        // service stays installed.
        try {
            handler.manager.checkServiceVersion();
        } catch (DeviceException e) {
            PcExplorerLog.logError("DeviceManager", "exchangeVersion failed: " + e.getErrorCode());
        }
    }
}
