/*
 * Consumer that calls one DeviceUpdateObserver callback chosen by type. 0 is start, 1 is progress
 * and 2 is failed.
 */
package com.hihonor.devicemanager.device;

import java.util.function.Consumer;

import update.DeviceUpdateObserver;

public final class DeviceUpdateObserverCaller implements Consumer {
    public final int type;

    public DeviceUpdateObserverCaller(int unused, int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object t) {
        switch (type) {
            case 0:
                ((DeviceUpdateObserver) t).onUpdateStart();
                break;
            case 1:
                ((DeviceUpdateObserver) t).onUpdateProgress();
                break;
            case 2:
                ((DeviceUpdateObserver) t).onUpdateFailed();
                break;
            // Every type other than 0 to 2, negatives included, reaches onUpdateSuccess.
            default:
                ((DeviceUpdateObserver) t).onUpdateSuccess();
        }

    }


}
