/*
 * Consumer whose type decides how one observer is told. Types 0 and 1 treat target as the
 * DeviceDetailWatcher and call notifyOnline or notifyOffline for a FourStageListener. Any other
 * type treats target as a Consumer and runs it against a DeviceUpdateObserver on a new thread.
 */
package com.hihonor.devicemanager.device;

import dispatch.FourStageListener;
import update.DeviceUpdateObserver;

import java.util.function.Consumer;

public final class OnlineStatusNotifier implements Consumer {
    public final int type;

    public final Object target;

    public OnlineStatusNotifier(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void accept(Object t) {
        switch (type) {
            case 0:
                DeviceDetailWatcher.notifyOnline((DeviceDetailWatcher) target, (FourStageListener) t);
                return;
            case 1:
                DeviceDetailWatcher.notifyOffline((DeviceDetailWatcher) target, (FourStageListener) t);
                return;
            default:
                {
                    Consumer consumer = (Consumer) target;
                    DeviceUpdateObserver observer = (DeviceUpdateObserver) t;
                    // A new Thread per observer runs WatcherTaskRunnable type 1, which calls
                    // consumer.accept(observer). accept here returns before that callback runs.
                    new Thread(new WatcherTaskRunnable(1, consumer, observer)).start();
                    return;
                }
        }
    }
}
