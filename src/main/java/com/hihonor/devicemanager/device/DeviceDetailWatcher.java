/*
 * Keeps the observers of one device node and fans incoming notifications out to them.
 * Online-status observers sit in three sets (all, cloud and nearby), which the constructor also
 * maps by NotificationMatchType. An OnlineStatusChangeInfo therefore picks its set by match type
 * and its callback by status ordinal. Profile changes are grouped per service id into property and
 * event lists, then sent to profile observers and to per-service watchers. Observer callbacks pass
 * through notifyObservers, which queues one executor task per observer. BLE characteristic changes
 * run on the caller's thread instead.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcelable;

import app.util2.UtilTools2;

import com.hihonor.devicemanager.Characteristic;
import com.hihonor.devicemanager.DeviceException;
import com.hihonor.devicemanager.ErrorCode;
import com.hihonor.devicemanager.Event;
import com.hihonor.devicemanager.Property;
import com.hihonor.devicemanager.notification.DeviceChangeNotification;
import com.hihonor.devicemanager.notification.DeviceChangedInfo;
import com.hihonor.devicemanager.notification.OnlineStatusChangeInfo;
import com.hihonor.devicemanager.notification.OnlineStatusChangeInfo.NotificationMatchType;
import com.hihonor.devicemanager.notification.OnlineStatusChangeInfo.OnlineStatusChangeType;
import com.hihonor.devicemanager.notification.ProfileChangeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

import dispatch.BleObserver;
import dispatch.DeviceProfileObserver;
import dispatch.FourStageListener;
import com.hihonor.filemanager.helpers.PcExplorerLog;

final class DeviceDetailWatcher {
    // key: serviceId
    private final HashMap<String, DeviceServiceWatcher> serviceWatchers;

    // All device profile observers
    private final Set<DeviceProfileObserver> profileObservers;

    // All online status observers
    private final Set<FourStageListener> onlineObserversAll;

    // online status observers for cloud observers
    private final Set<FourStageListener> onlineObserversCloud;

    // online status observers for nearby observers
    private final Set<FourStageListener> onlineObserversNearby;

    /**
     * Maps each match type to one of the three online-status sets. Entries are filled once in the
     * constructor. Lookups return the live set instance, so later adds and removes on the fields
     * are seen by dispatch.
     */
    private final HashMap<NotificationMatchType, Set<FourStageListener>> onlineObserversByMatchType;

    /**
     * Observers of BLE characteristic changes. They are called directly by
     * dispatchCharacteristicChange, not through the executor, so they are reached even when the
     * executor is shut down.
     */
    private final Set<BleObserver> bleObservers;

    /**
     * Masked in every log line. It is also pushed to each service watcher by setNodeId.
     */
    private String nodeId;

    /**
     * Shared executor that runs each observer callback as its own task. When it is null or shut
     * down, notifyObservers drops the notification with a warning.
     */
    private ExecutorService executor;

    DeviceDetailWatcher(String nodeId, ExecutorService executor) {
        this.serviceWatchers = new HashMap<>();
        // Synchronized wrappers let observers be added and removed from other threads. Their
        // forEach holds the set's lock for the whole iteration.
        this.profileObservers = Collections.synchronizedSet(new HashSet<>());
        this.onlineObserversAll = Collections.synchronizedSet(new HashSet<>());
        this.onlineObserversCloud = Collections.synchronizedSet(new HashSet<>());
        this.onlineObserversNearby = Collections.synchronizedSet(new HashSet<>());
        this.onlineObserversByMatchType = new HashMap<>();
        this.bleObservers = Collections.synchronizedSet(new HashSet<>());

        PcExplorerLog.logInfo("DeviceDetailWatcher",
                new StringBuilder("constructor: nodeId: ").append(UtilTools2.maskId(nodeId)).toString());
        this.nodeId = nodeId;
        // The map holds the same set instances as the fields, not copies. Registration and
        // unregistration on the fields therefore affect dispatchOnlineStatusChangeNotification
        // directly.
        this.onlineObserversByMatchType.put(NotificationMatchType.MATCH_ALL, this.onlineObserversAll);
        this.onlineObserversByMatchType.put(NotificationMatchType.MATCH_CLOUD, this.onlineObserversCloud);
        this.onlineObserversByMatchType.put(NotificationMatchType.MATCH_NEARBY, this.onlineObserversNearby);

        this.executor = executor;
    }

    /**
     * Static bridges called from the small Consumer classes of this package. Each invokes one
     * listener callback with no arguments.
     */
    public static void notifyOnline(DeviceDetailWatcher watcher, FourStageListener observer) {
        observer.onOnline();
    }

    public static void notifyOffline(DeviceDetailWatcher watcher, FourStageListener observer) {
        observer.onOffline();
    }

    /**
     * Reached through ObserverNotifyConsumer type 0 when the status change ordinal is 2.
     */
    public static void notifyOnlineTypeChanged(DeviceDetailWatcher watcher, List onlineTypes,
            FourStageListener observer) {
        observer.onOnlineTypeChanged();
    }

    /**
     * Used for MATCH_ALL observers through DeviceUnregisterNotifier type 0. The cloud variant
     * below serves MATCH_CLOUD through type 1, and both end in onUnregistered.
     */
    public static void notifyUnregistered(DeviceDetailWatcher watcher, String deviceUniqueCode,
            FourStageListener observer) {
        observer.onUnregistered();
    }

    public static void notifyUnregisteredOnCloud(DeviceDetailWatcher watcher, String deviceUniqueCode,
            FourStageListener observer) {
        observer.onUnregistered();
    }

    /**
     * ProfileChangeNotifier type 0 comes here and type 1 goes to notifyEventChanged.
     */
    public static void notifyPropertyChanged(DeviceDetailWatcher watcher, Map changes,
            DeviceProfileObserver observer) {
        observer.onPropertyChanged();
    }

    public static void notifyEventChanged(DeviceDetailWatcher watcher, Map changes,
            DeviceProfileObserver observer) {
        observer.onEventChanged();
    }

    // runs the notification for one observer on the executor
    public static void notifyOnExecutor(DeviceDetailWatcher watcher, Consumer consumer, Object observer) {
        // Each observer gets a separate task, so the loop in notifyObservers only queues work and
        // returns. Run order among the tasks is up to the executor.
        watcher.executor.execute(() -> consumer.accept(observer));
    }

    /**
     * Wraps notifyFunction in ObserverNotifyConsumer type 1, so each observer reaches
     * notifyOnExecutor and is queued as a task. It returns after a warning when the executor is
     * unusable or the set is null or empty. Callers therefore need not check either.
     */
    private <T> void notifyObservers(Set<T> observers, Consumer<T> notifyFunction) {
        if (executor == null || executor.isShutdown()) {
            PcExplorerLog.logWarn("DeviceDetailWatcher",
                    "notifyObserversOnThread: "
                            + "executorService is null or shutdown, return.");
            return;
        }
        if (observers == null || observers.isEmpty()) {
            PcExplorerLog.logWarn("DeviceDetailWatcher",
                    "notifyObserversOnThread: invalid arguments, return.");
            return;
        }

        // The synchronized set's forEach holds its lock while tasks are submitted, so concurrent
        // register and unregister calls wait. Removing an observer afterwards does not cancel a
        // task already queued for it.
        observers.forEach(new ObserverNotifyConsumer(1, this, notifyFunction));
    }

    /**
     * Looks up the DeviceServiceWatcher for each service id in the map. Ids without a watcher are
     * skipped, and a null or empty event list only logs a warning.
     */
    private void notifyServiceWatcherEvents(HashMap<String, List<Event>> eventChangeMap) {
        PcExplorerLog.logInfo("DeviceDetailWatcher", "notifyServiceWatcherEventChange");
        // The only caller shown invokes this just for a non-empty map.
        if (eventChangeMap.isEmpty()) {
            PcExplorerLog.logWarn("DeviceDetailWatcher",
                    "notifyServiceWatcherEventChange: invalid argument");
            return;
        }

        for (String serviceId : eventChangeMap.keySet()) {
            DeviceServiceWatcher watcher = this.serviceWatchers.get(serviceId);
            if (watcher == null) {
                continue;
            }
            List<Event> events = eventChangeMap.get(serviceId);

            PcExplorerLog.logInfo("DeviceServiceWatcher", "dispatchEventChangeNotification");
            if (events != null && !events.isEmpty()) {
                throw null;
            }
            PcExplorerLog.logWarn("DeviceServiceWatcher",
                    "dispatchEventChangeNotification: invalid argument");
        }
    }

    /**
     * Same walk as the event variant, over property lists. Service ids without a watcher are
     * skipped, and a null or empty list only logs a warning.
     */
    private void notifyServiceWatcherProperties(
            HashMap<String, List<Property>> propertyChangeMap) {

        if (propertyChangeMap.isEmpty()) {
            PcExplorerLog.logWarn("DeviceDetailWatcher",
                    "notifyServiceWatcherPropertyChange: invalid argument");
            return;
        }

        for (String serviceId : propertyChangeMap.keySet()) {
            DeviceServiceWatcher watcher = this.serviceWatchers.get(serviceId);
            if (watcher == null) {
                continue;
            }
            List<Property> properties = propertyChangeMap.get(serviceId);

            if (properties != null && !properties.isEmpty()) {
                throw null;
            }
            PcExplorerLog.logWarn("DeviceServiceWatcher",
                    "dispatchPropertyChangeNotification: invalid argument");
        }
    }

    /**
     * A null info returns early. Otherwise the set is chosen by match type, and the callback by
     * the status type's ordinal: 0 is online, 1 is offline and 2 is online-type change. Any other
     * ordinal notifies nobody.
     */
    void dispatchOnlineStatusChangeNotification(OnlineStatusChangeInfo info) {
        if (info == null) {
            PcExplorerLog.logWarn("DeviceDetailWatcher",
                    "dispatchOnlineStatusChangeNotification: info is null, return");
            return;
        }

        NotificationMatchType matchType = info.getMatchType();
        Set<FourStageListener> observers = onlineObserversByMatchType.get(matchType);
        if (observers == null || observers.isEmpty()) {
            PcExplorerLog.logDebug("DeviceDetailWatcher",
                    new StringBuilder("dispatchOnlineStatusChangeNotification: matchType: ")
                            .append(matchType.toString())
                            .append(", DeviceOnlineStatusObservers is null or empty, no need to notify")
                            .toString());
            return;
        }

        OnlineStatusChangeType statusChangeType = info.getStatusChangeType();
        PcExplorerLog.logInfo("DeviceDetailWatcher",
                new StringBuilder("dispatchOnlineStatusChangeNotification: matchType: ")
                        .append(matchType.toString())
                        .append(", DeviceOnlineStatusObservers count: ").append(observers.size())
                        .append(", device ").append(statusChangeType.toString()).toString());

        // The switch uses ordinal, so reordering the OnlineStatusChangeType constants changes
        // which callback runs.
        switch (statusChangeType.ordinal()) {
            case 0:
                // OnlineStatusNotifier type 0 routes to notifyOnline and type 1 to notifyOffline.
                notifyObservers(observers, new OnlineStatusNotifier(0, this));
                break;
            case 1:
                notifyObservers(observers, new OnlineStatusNotifier(1, this));
                break;
            case 2:
                //多种联网状态回调
                ArrayList onlineTypes = info.getOnlineTypes();
                // ObserverNotifyConsumer type 0 carries onlineTypes to notifyOnlineTypeChanged.
                // notifyObservers then wraps it once more in type 1 to run it on the executor.
                notifyObservers(observers,
                        new ObserverNotifyConsumer(0, this, onlineTypes));
                break;
        }
    }

    /**
     * Groups changed properties and events by service id, then for each non-empty group notifies
     * profile observers before service watchers. Example: Property p1 for A, Event e1 for A and
     * Property p2 for B give propertyChangeMap {A:[p1], B:[p2]} and eventChangeMap {A:[e1]}. Each
     * profile observer then gets one property notification and one event notification.
     */
    void dispatchProfileChangeNotification(DeviceChangeNotification notification) {
        try {
            // This local shadows the field and holds the notification's service id. It only
            // appears in log lines.
            String nodeId = notification.getServiceId();
            HashMap<String, List<Property>> propertyChangeMap = new HashMap<>();
            HashMap<String, List<Event>> eventChangeMap = new HashMap<>();

            // A payload of another class throws ClassCastException, which the catch at the end
            // logs.
            ProfileChangeInfo profileChangeInfo = (ProfileChangeInfo) notification.getPayload();
            if (profileChangeInfo == null) {
                PcExplorerLog.logWarn("DeviceDetailWatcher",
                        "dispatchProfileChangeNotification: ProfileChangeInfo is null, return."
                                + " nodeId: " + UtilTools2.maskId(nodeId));
                return;
            }

            ArrayList changeInfoList = profileChangeInfo.getProfiles();
            if (changeInfoList == null || changeInfoList.isEmpty()) {
                PcExplorerLog.logWarn("DeviceDetailWatcher",
                        "dispatchProfileChangeNotification:"
                                + " changedInfoList is null or empty, return."
                                + " nodeId: " + UtilTools2.maskId(nodeId));
                return;
            }

            PcExplorerLog.logInfo("DeviceDetailWatcher",
                    "dispatchProfileChangeNotification: changed profile info count: "
                            + changeInfoList.size());

            // Entries that are not DeviceChangedInfo are skipped with a warning. Objects that are
            // neither Property nor Event are dropped without a log.
            for (Object object : changeInfoList) {
                if (!(object instanceof DeviceChangedInfo)) {
                    PcExplorerLog.logWarn("DeviceDetailWatcher",
                            "dispatchProfileChangeNotification: "
                                    + "changedInfo class error, continue");
                    continue;
                }
                DeviceChangedInfo changedInfo = (DeviceChangedInfo) object;
                String serviceId = changedInfo.getServiceId();
                Parcelable obj = changedInfo.getObj();
                if (obj instanceof Property) {
                    Property property = (Property) obj;
                    // putIfAbsent guarantees a list exists, so computeIfPresent always runs
                    // ChangedItemCollector and appends to it. Items keep arrival order per
                    // service, and duplicates are kept.
                    propertyChangeMap.putIfAbsent(serviceId, new ArrayList<>());
                    propertyChangeMap.computeIfPresent(serviceId,
                            new ChangedItemCollector(property, 0));
                } else if (obj instanceof Event) {
                    Event event = (Event) obj;
                    eventChangeMap.putIfAbsent(serviceId, new ArrayList<>());
                    eventChangeMap.computeIfPresent(serviceId,
                            new ChangedItemCollector(event, 1));
                }
            }

            // All device profile observers
            if (!propertyChangeMap.isEmpty()) {
                PcExplorerLog.logInfo("DeviceDetailWatcher",
                        "dispatchProfileChangeNotification: device PROPERTY change, "
                                + "DeviceProfileObservers count: " + profileObservers.size()
                                + ", begin to notify observers. "
                                + "nodeId: " + UtilTools2.maskId(nodeId));
                // Every observer receives the whole map. With no profile observers,
                // notifyObservers only logs, and the service watchers are still called next.
                // Property tasks are submitted before event tasks, but their run order depends on
                // the executor.
                notifyObservers(profileObservers, new ProfileChangeNotifier(this,
                        propertyChangeMap, 0));

                // service watcher
                notifyServiceWatcherProperties(propertyChangeMap);
            }
            // notify event change
            if (!eventChangeMap.isEmpty()) {
                PcExplorerLog.logInfo("DeviceDetailWatcher",
                        "dispatchProfileChangeNotification: device EVENT change, "
                                + "DeviceProfileObservers count: " + profileObservers.size()
                                + ", begin to notify observers. "
                                + "nodeId: " + UtilTools2.maskId(nodeId));
                // ProfileChangeNotifier type 1 selects onEventChanged, with the same shared map
                // for every observer.
                notifyObservers(profileObservers, new ProfileChangeNotifier(this,
                        eventChangeMap, 1));

                // service watcher
                notifyServiceWatcherEvents(eventChangeMap);
            }
        } catch (ClassCastException e) {
            // Only ClassCastException from the payload or item casts is caught here. Any other
            // exception propagates to the caller.
            PcExplorerLog.logWarn("DeviceDetailWatcher",
                    new StringBuilder("dispatchProfileChangedNotification: ").append(e.getLocalizedMessage())
                            .toString());
        }
    }

    /**
     * Stores the id and passes it to every registered service watcher through
     * ServiceNodeIdUpdater. Unlike the observer sets, serviceWatchers is a plain HashMap.
     */
    final void setNodeId(String nodeId) {
        this.nodeId = nodeId;
        serviceWatchers.forEach(new ServiceNodeIdUpdater(nodeId));
    }

    final void dispatchCharacteristicChange(String packageName,
        Characteristic characteristic, byte[] data) {
        // Only a non-null characteristic with serviceType 3 or 4, together with non-null data,
        // passes. Anything else is logged and dropped.
        boolean validate = characteristic != null
                && (characteristic.serviceType == 3
                || characteristic.serviceType == 4
        );
        if (!validate || data == null) {
            PcExplorerLog.logWarn("DeviceDetailWatcher",
                    "dispatchChrctChangeNotification: invalid argument");
            return;
        }
        PcExplorerLog.logInfo("DeviceDetailWatcher",
                new StringBuilder("dispatchChrctChangeNotification: begin notify characteristic observers, count: ")
                        .append(bleObservers.size()).toString());
        // Callbacks run on this thread while the set's lock is held. Register and unregister calls
        // from other threads block until all callbacks return.
        bleObservers.forEach(
                (observer) -> observer.onCharacteristicChanged());
    }

    /**
     * Only MATCH_ALL and MATCH_CLOUD observers hear of the unregistration; MATCH_NEARBY observers
     * are not notified. An observer present in both sets gets two callbacks.
     */
    final void onDeviceUnregistered(String deviceUniqueCode) {
        PcExplorerLog.logInfo("DeviceDetailWatcher", new StringBuilder("onDeviceUnregistered: nodeId: ")
                .append(UtilTools2.maskId(nodeId))
                .append(", DeviceOnlineStatusObservers count: [MATCH_ALL: ")
                .append(onlineObserversAll.size())
                .append(", MATCH_CLOUD: ").append(onlineObserversCloud.size())
                .append(", MATCH_NEARBY: ").append(onlineObserversNearby.size()).append("]")
                .toString());
        notifyObservers(onlineObserversAll, new DeviceUnregisterNotifier(this, deviceUniqueCode,
                0));
        notifyObservers(onlineObserversCloud, new DeviceUnregisterNotifier(this, deviceUniqueCode,
                1));
    }

    /**
     * A null observer throws INVALID_ARGUMENT. Adding an observer already present leaves the set
     * unchanged.
     */
    void registerDeviceProfileObserver(DeviceProfileObserver observer)
            throws DeviceException {
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is null");
        }
        profileObservers.add(observer);

        PcExplorerLog.logInfo("DeviceDetailWatcher", "registerDeviceProfileObserver: "
                + "register an DeviceProfileObserver for nodeId: "
                + UtilTools2.maskId(nodeId)
                + ", total count: " + profileObservers.size());
    }

    /**
     * A null observer throws INVALID_ARGUMENT with no message. Duplicates collapse in the set.
     */
    void registerTripartiteBleDevObserver(BleObserver observer)
        throws DeviceException {
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT);
        }
        bleObservers.add(observer);
        PcExplorerLog.logInfo("DeviceDetailWatcher", "registerTripartiteBleDevObserver:"
                + " register an observer for nodeId: " + UtilTools2.maskId(nodeId) + ", current count: " + bleObservers.size());
    }

    /**
     * Removes the observer from all three match-type sets, so the caller need not know which one
     * it was registered under. An unknown observer is a no-op.
     */
    void unregisterDeviceOnlineStatusObserver(FourStageListener observer)
            throws DeviceException {
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is null");
        }
        onlineObserversAll.remove(observer);
        onlineObserversCloud.remove(observer);
        onlineObserversNearby.remove(observer);

        PcExplorerLog.logInfo("DeviceDetailWatcher",
                "unregisterDeviceOnlineStatusObserver: "
                        + "unregister an DeviceOnlineStatusObserver for nodeId: "
                        + UtilTools2.maskId(nodeId));
    }

    /**
     * A null observer throws. An empty set logs an error and returns, which has the same outcome
     * as removing an absent observer.
     */
    void unregisterDeviceProfileObserver(DeviceProfileObserver observer)
            throws DeviceException {
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is null");
        }
        if (profileObservers == null || profileObservers.isEmpty()) {
            PcExplorerLog.logError("DeviceDetailWatcher",
                    new StringBuilder("unregisterDeviceProfileObserver: DeviceProfileObservers set is "
                            + "null or empty, return, nodeId: ").append(UtilTools2.maskId(nodeId)).toString());
            return;
        }

        profileObservers.remove(observer);

        PcExplorerLog.logInfo("DeviceDetailWatcher",
                "unregisterDeviceProfileObserver: "
                        + "unregister an DeviceProfileObserver for nodeId: "
                        + UtilTools2.maskId(nodeId)
                        + ", total count: " + profileObservers.size());
    }

    /**
     * A null observer throws INVALID_ARGUMENT. Removing an absent observer only changes nothing
     * but the log.
     */
    void unregisterTripartiteBleDevObserver(BleObserver observer)
        throws DeviceException {
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT);
        }
        bleObservers.remove(observer);
        PcExplorerLog.logInfo("DeviceDetailWatcher",
                "unregisterTripartiteBleDevObserver:"
                        + " unregister an observer for nodeId: " + UtilTools2.maskId(nodeId) + ", current count: " + bleObservers.size());
    }
}
