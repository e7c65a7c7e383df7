/*
 * Reacts to the remote service connecting or dropping. It updates shared DeviceManager state
 * through tasks passed to runWithWriteLock. Then, if a listener was given and the manager's
 * executor is still running, it posts a CallbackTask to that executor. On connect, a
 * ServiceConnectedTask installs the binder-backed service and passes readyCallback on. On
 * disconnect, the connector's ready callback is cleared and a ReleaseTask in mode 0 drops the
 * service.
 */
package com.hihonor.devicemanager;

import android.os.IBinder;

import com.hihonor.devicemanager.client.RemoteServiceConnection;

import java.util.Objects;
import java.util.concurrent.Executor;

import com.hihonor.filemanager.helpers.PcExplorerLog;

/**
 * 连接事件处理器
 *
 */
final class ConnectionHandler implements RemoteServiceConnection.ConnectionCallback {
    final DeviceManager manager;

    final DeviceManager.EmptyCallback readyCallback;

    final DeviceManager.ConnectionCallback listener;

    /**
     * 构造函数
     *
     */
    ConnectionHandler(DeviceManager manager, DeviceManager.EmptyCallback readyCallback,
                      DeviceManager.ConnectionCallback listener) {
        this.manager = manager;
        this.readyCallback = readyCallback;
        this.listener = listener;
    }

    @Override
    public void onDisconnected() {
        this.manager.connector.setServiceReadyCallback(null);
        this.manager.runWithWriteLock(new ReleaseTask(0, this));
        if (this.listener != null) {
            // Posting is skipped once the executor is shut down, because an ExecutorService
            // rejects tasks submitted after shutdown.
            if (!this.manager.executorService.isShutdown()) {
                Executor executor = this.manager.executorService;
                DeviceManager.ConnectionCallback callback = this.listener;
                Objects.requireNonNull(callback);
                executor.execute(new CallbackTask(callback, 0));
            }

        }
    }

    @Override
    public void onConnected(IBinder binder) {
        // A null binder is only logged: no state changes and the listener is not told anything.
        if (binder == null) {
            PcExplorerLog.logError("DeviceManager", "binder is null in onEstablished");
        } else {
            this.manager.runWithWriteLock(new ServiceConnectedTask(this, binder, this.readyCallback));
            if (this.listener != null) {
                if (!this.manager.executorService.isShutdown()) {
                    Executor executor = this.manager.executorService;
                    DeviceManager.ConnectionCallback callback = this.listener;
                    Objects.requireNonNull(callback);
                    executor.execute(new CallbackTask(callback, 1));
                }
            }
        }
    }
}
