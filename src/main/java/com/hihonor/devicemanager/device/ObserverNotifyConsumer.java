package com.hihonor.devicemanager.device;

import dispatch.FiveStageListener;
import dispatch.FourStageListener;

import java.util.List;
import java.util.function.Consumer;

/**
 * Picks the action by type. 0 reports an online-type change with argument as the type list. 1
 * hands argument, a Consumer, to the watcher's executor. Any other value goes to
 * DeviceWatcher.notifyObserverOnExecutor.
 */
public final class ObserverNotifyConsumer implements Consumer {
    public final int type;

    public final Object target;

    public final Object argument;

    public ObserverNotifyConsumer(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void accept(Object t) {
        // target and argument must match the class each case casts to, or accept throws
        // ClassCastException.
        switch (type) {
            case 0:
                DeviceDetailWatcher.notifyOnlineTypeChanged(
                        (DeviceDetailWatcher) target, (List) argument, (FourStageListener) t);
                return;
            case 1:
                DeviceDetailWatcher.notifyOnExecutor((DeviceDetailWatcher) target,
                        (Consumer) argument, t);
                return;
            default:
                DeviceWatcher.notifyObserverOnExecutor((DeviceWatcher) target,
                        (Consumer) argument, (FiveStageListener) t);
        }
    }
}
