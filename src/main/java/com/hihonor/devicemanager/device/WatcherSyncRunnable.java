package com.hihonor.devicemanager.device;

/**
 * Type 0 inspects the outer DeviceWatcher's listener under its lock. Any other type runs
 * DeviceWatcher.checkServiceReady on the target.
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
                {
                    DeviceWatcher.DeviceWatcherCallback callback =
                            (DeviceWatcher.DeviceWatcherCallback) target;
                    // Holding the outer watcher's lock keeps this read from interleaving with
                    // listener changes made under the same lock.
                    synchronized (callback.this$0.lock) {
                        if (callback.this$0.listener != null) {
                            callback.this$0.listener.getClass();
                        }
                    }
                    break;
                }
            default:
                DeviceWatcher.checkServiceReady((DeviceWatcher) target);
        }
    }
}
