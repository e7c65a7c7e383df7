/*
 * Runnable that picks its call by type. Type 0 passes a DeviceChangeNotification to a
 * DeviceWatcher.NotificationDispatcher. Type 1 runs a Consumer on a DeviceUpdateObserver, as
 * OnlineStatusNotifier does on its own thread. Any other type runs a Consumer on a
 * FiveStageListener.
 */
package com.hihonor.devicemanager.device;

import com.hihonor.devicemanager.notification.DeviceChangeNotification;

import java.util.function.Consumer;

import dispatch.FiveStageListener;
import update.DeviceUpdateObserver;

public final class WatcherTaskRunnable implements Runnable {
    public final int type;

    public final Object target;

    public final Object argument;

    public WatcherTaskRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ((DeviceWatcher.NotificationDispatcher) target)
                        .dispatchNotification((DeviceChangeNotification) argument);
                break;
            case 1:
                ((Consumer) target).accept((DeviceUpdateObserver) argument);
                break;
            // The argument is cast before accept. A mismatched argument therefore throws
            // ClassCastException inside run, on whichever thread runs it.
            default:
                ((Consumer) target).accept((FiveStageListener) argument);
        }
    }
}
