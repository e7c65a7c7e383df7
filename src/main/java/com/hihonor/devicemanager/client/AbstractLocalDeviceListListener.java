/*
 * Runs as a bound Service that gives each client a LocalDeviceListListener binder. When the remote
 * side calls onDeviceListChanged, the package name and uuid are dropped and the subclass's
 * no-argument onDeviceListChanged runs.
 */
package com.hihonor.devicemanager.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import devicemanager.callback.LocalDeviceListListener;

public abstract class AbstractLocalDeviceListListener extends Service {
    public final IBinder onBind(Intent intent) {
        return new LocalDeviceListListener.Stub() {
            @Override
            public final void onDeviceListChanged(String pkgName, String uuid) {
                AbstractLocalDeviceListListener.this.onDeviceListChanged();
            }
        };
    }

    protected abstract void onDeviceListChanged();
}
