/*
 * Consumer that hands one stored version to a DeviceUpdateObserver. Type 0 reports it through
 * onNewVersionChanged and any other type through onMCUNewVersionChanged.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcelable;

import com.hihonor.devicemanager.ota.DeviceVersion;

import java.util.function.Consumer;

import update.DeviceUpdateObserver;

public final class DeviceVersionNotifier implements Consumer {
    public final int type;

    public final Object version;

    public DeviceVersionNotifier(int type, Parcelable version) {
        this.type = type;
        // Kept as Object and cast to DeviceVersion only in accept. A Parcelable of another class
        // therefore fails with ClassCastException when an observer is notified.
        this.version = version;
    }

    @Override
    public final void accept(Object t) {
        switch (type) {
            case 0:
                ((DeviceUpdateObserver) t).onNewVersionChanged((DeviceVersion) version);
                return;
            default:
                ((DeviceUpdateObserver) t).onMCUNewVersionChanged((DeviceVersion) version);
        }
    }
}
