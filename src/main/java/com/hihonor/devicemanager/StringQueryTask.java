package com.hihonor.devicemanager;

import android.os.RemoteException;

/**
 * 任务类
 */
public final class StringQueryTask implements DeviceManager.ValueSupplier {
    /**
     * Mode 0 looks up the encode type for key. Any other value looks up a device by treating key
     * as its udid.
     */
    public final int mode;

    /**
     * The Manager.
     */
    public final DeviceManager manager;

    public final String key;


    /**
     * Instantiates a new String query task.
     *
     * @param manager   the manager
     * @param key       key to get string
     */
    public StringQueryTask(DeviceManager manager, String key, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.key = key;
    }


    @Override
    public Object get() throws RemoteException, DeviceException {
        switch (mode) {
            case 0:
                return DeviceManager.getEncodeType(this.manager, this.key);
            default:
                return DeviceManager.getDeviceByUdid(this.manager, this.key);
        }
    }
}
