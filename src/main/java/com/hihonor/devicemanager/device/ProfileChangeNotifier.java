/*
 * Consumer applied to each DeviceProfileObserver by dispatchProfileChangeNotification. Type 0 goes
 * to notifyPropertyChanged and any other type to notifyEventChanged, both with the same
 * service-id-to-list map.
 */
package com.hihonor.devicemanager.device;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import dispatch.DeviceProfileObserver;

public final class ProfileChangeNotifier implements Consumer {
    public final int type;

    public final DeviceDetailWatcher watcher;

    /**
     * One map instance is shared by every observer's queued task. Changing it after dispatch
     * begins would be seen by tasks that have not yet run.
     */
    public final Map changes;

    public ProfileChangeNotifier(DeviceDetailWatcher watcher, HashMap changes, int type) {
        this.type = type;
        this.watcher = watcher;
        this.changes = changes;
    }

    @Override
    public final void accept(Object t) {
        switch (type) {
            case 0:
                DeviceDetailWatcher.notifyPropertyChanged(watcher, changes,
                        (DeviceProfileObserver) t);
                return;
            default:
                DeviceDetailWatcher.notifyEventChanged(watcher, changes,
                        (DeviceProfileObserver) t);
        }
    }

}
