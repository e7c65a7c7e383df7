/*
 * Wraps one Parcelable request as a Task whose run forwards it to the matching static
 * DeviceManager operation, letting a DeviceException from that operation propagate to the caller.
 */
package com.hihonor.devicemanager;

import android.os.Parcelable;

import com.hihonor.devicemanager.device.DeviceUpdateRequest;
import com.hihonor.devicemanager.ota.OtaControlRequest;

public final class DeviceRequestTask implements DeviceManager.Task {
    public final int mode;

    /**
     * The Manager.
     */
    public final DeviceManager manager;

    public final Parcelable request;

    /**
     * Instantiates a new Device request task.
     *
     * @param manager the manager
     */
    public DeviceRequestTask(DeviceManager manager, Parcelable request, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.request = request;
    }


    @Override
    public void run() throws DeviceException {
        // Mode 0 expects an OtaControlRequest and any other mode a DeviceUpdateRequest; a request
        // of the other type fails with ClassCastException at the cast.
        switch (mode) {
            case 0:
                DeviceManager.performOtaControl(this.manager, (OtaControlRequest)this.request);
                break;
            default:
                DeviceManager.performSetDeviceProperty(this.manager, (DeviceUpdateRequest)this.request);
                break;
        }
    }
}
