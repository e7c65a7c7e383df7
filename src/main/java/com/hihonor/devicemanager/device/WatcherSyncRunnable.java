package com.hihonor.devicemanager.device;

/**
 * Both types read the DeviceWatcher's ready callback under its lock: type 0 when the service
 * reports ready, the others when the watcher starts on a ready service.
 */
public final class WatcherSyncRunnable implements Runnable {
    public final int type;

    public final Object target;

    public WatcherSyncRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Reads the outer watcher's ready callback under its lock.
                DeviceWatcher.notifyServiceReady((DeviceWatcher) target);
                break;
            default:
                DeviceWatcher.notifyServiceReady((DeviceWatcher) target);
        }
    }
}
