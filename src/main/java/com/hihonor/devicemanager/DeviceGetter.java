/*
 * Serves two roles over one DeviceManager. As a ValueSupplier it fetches the connection state
 * (mode 0) or the service version (any other mode). As a Task, its run releases the manager's
 * resources regardless of mode.
 */
package com.hihonor.devicemanager;

import android.os.RemoteException;

/**
 * 任务类
 */
public final class DeviceGetter implements DeviceManager.ValueSupplier, DeviceManager.Task {
    public final int mode;

    /**
     * The Manager.
     */
    public final DeviceManager manager;

    /**
     * Instantiates a new Device getter.
     *
     * @param manager the manager
     */
    public DeviceGetter(DeviceManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public Object get() throws RemoteException, DeviceException {
        switch (mode) {
            case 0:
                return DeviceManager.isServiceConnected(this.manager);
            default:
                return DeviceManager.getServiceVersion(this.manager);
        }
    }

    @Override
    public void run() {
        DeviceManager.releaseResources((DeviceManager)this.manager);
    }
}
