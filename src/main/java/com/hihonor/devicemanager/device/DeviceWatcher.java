/*
 * Receives device change notifications from a remote device service through a binder stub, and
 * fans them out to registered listeners. onNotify hands each notification to a new thread that
 * takes this object's monitor, and dispatchNotification then routes it by change-type ordinal to
 * one handler. Most handlers send the event to one of two shared observer sets (all-match and
 * cloud-match), queuing one task per observer on the executor. They then forward it to the
 * per-node DeviceDetailWatcher kept in detailWatchers. start must run before online-status events
 * can reach any observer, because it fills observersByMatchType. setExecutorService must also have
 * been called, or every fan-out is dropped after logging.
 */
package com.hihonor.devicemanager.device;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.devicemanager.Characteristic;
import com.hihonor.devicemanager.DeviceException;
import com.hihonor.devicemanager.ErrorCode;
import com.hihonor.devicemanager.DeviceManager.EmptyCallback;
import com.hihonor.devicemanager.notification.DeviceChangeNotification;
import com.hihonor.devicemanager.notification.OnlineStatusChangeInfo;
import com.hihonor.devicemanager.notification.ProfileChangeInfo;
import com.hihonor.devicemanager.notification.RegisterInfo;
import com.hihonor.devicemanager.ota.DeviceVersion;
import com.hihonor.devicemanager.parcelabledata.ParcelableInteger;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

import app.util2.UtilTools2;

import dispatch.BleObserver;
import dispatch.DeviceProfileObserver;
import dispatch.FiveStageListener;
import dispatch.FourStageListener;

import com.hihonor.filemanager.helpers.PcExplorerLog;

public final class DeviceWatcher {
    /**
     * Guards serviceReadyCallback and the provider-based start and stop calls; it is a separate
     * monitor from the object itself, which the synchronized observer methods and the notification
     * threads use.
     */
    final Object lock = new Object();

    // observers related to MatchType.MATCH_ALL
    private final Set<FiveStageListener> matchAllObservers = Collections.synchronizedSet(new HashSet<>());

    // observers related to MatchType.MATCH_CLOUD
    private final Set<FiveStageListener> matchCloudObservers = Collections.synchronizedSet(new HashSet<>());

    // observers related to MatchType.MATCH_Nearby
    private final Set<FiveStageListener> matchNearbyObservers = Collections.synchronizedSet(new HashSet<>());

    // related by MatchType
    private final HashMap<OnlineStatusChangeInfo.NotificationMatchType, Set<FiveStageListener>> observersByMatchType =
        new HashMap<>();

    // HashMap: <nodeId, DeviceDetailWatcher>
    private final HashMap<String, DeviceDetailWatcher> detailWatchers = new HashMap<>();

    /**
     * Identifies this client to the remote service: sent with clientId in the watch request and
     * alone in the unwatch request.
     */
    private final java.lang.String callerName;

    /**
     * One binder stub instance is built per watcher and passed in both the watch and the unwatch
     * request, so the remote side sees the same callback object both times.
     */
    private final NotificationDispatcher notificationStub = new NotificationDispatcher();

    private final int clientId;

    /**
     * Written only under lock by setServiceReadyCallback and read under lock by
     * notifyServiceReady.
     */
    private EmptyCallback serviceReadyCallback;

    // <nodeId, ota listener set> relation map.
    private final HashMap<String, Set<?>> otaListeners = new HashMap<>();

    /**
     * Null until setExecutorService is called; while it is null or shut down,
     * notifyDeviceObservers and dispatchNotification log and drop their work.
     */
    private ExecutorService executorService;

    /**
     * Assigned by start(DeviceManager) only after the readiness probe and, when the service
     * reports ready, the executor check have passed.
     */
    private DeviceManager remoteService;

    public DeviceWatcher(String callerName, final int clientId) {
        this.callerName = callerName;
        this.clientId = clientId;
    }

    /**
     * Reads the callback while holding lock, so it sees the value most recently stored by
     * setServiceReadyCallback from another thread.
     */
    public static void notifyServiceReady(DeviceWatcher deviceWatcher) {
        synchronized (deviceWatcher.lock) {
            EmptyCallback callback = deviceWatcher.serviceReadyCallback;
        }
    }

    /**
     * Wraps the consumer and observer in a task of kind 2 and queues it; executorService is
     * dereferenced directly here, so setExecutorService must have run first or this throws
     * NullPointerException.
     */
    public static void notifyObserverOnExecutor(DeviceWatcher deviceWatcher, Consumer<?> consumer,
        FiveStageListener observer) {
        deviceWatcher.executorService.execute(new WatcherTaskRunnable(2, consumer, observer));
    }

    /**
     * Characteristic-change events skip the shared observer sets and go only to the detail watcher
     * of the node named in the notification.
     */
    private void handleChrctChangeNotification(DeviceChangeNotification onlineStatusChangeInfo) {
        if (onlineStatusChangeInfo == null) {
            PcExplorerLog.logError("DeviceWatcher", "handleChrctChangeNotification: notification is invalid");
            return;
        }
        Bundle payload = (Bundle) onlineStatusChangeInfo.getPayload();
        if (payload == null) {
            PcExplorerLog.logError("DeviceWatcher", "handleChrctChangeNotification: bundle is null.");
            return;
        }
        // The class loader must be set before getParcelable, or the Bundle cannot rebuild the
        // Characteristic parcelable from its serialized form.
        payload.setClassLoader(Characteristic.class.getClassLoader());
        // The notification's service id carries the node id here and its object id carries the
        // service id; the naming is crossed, so keep this mapping when editing.
        java.lang.String deviceNodeId = onlineStatusChangeInfo.getServiceId();
        java.lang.String serviceId = onlineStatusChangeInfo.getObjId();
        Characteristic characteristic = payload.getParcelable("characteristic");
        byte[] charValue = payload.getByteArray("data");

        // A node gets a detail watcher only through addTripartiteBleObserver or
        // addProfileObserver, so events for nodes nobody subscribed to end here with an error log.
        DeviceDetailWatcher watcher = detailWatchers.get(deviceNodeId);
        if (watcher == null) {
            PcExplorerLog.logError("DeviceWatcher", "handleChrctChangeNotification: not find detail watcher, nodeId: "
                + UtilTools2.maskId(deviceNodeId));
            return;
        }
        watcher.dispatchCharacteristicChange(serviceId, characteristic, charValue);
    }

    /**
     * Reads the new name from the payload only for logging; the callers sent to observers get the
     * node id and the object id as the sequence.
     */
    private void handleDeviceNameChange(DeviceChangeNotification notification) {
        if (notification == null) {
            PcExplorerLog.logError("DeviceWatcher", "handleDeviceNameChange: notification is invalid");
            return;
        }
        Bundle payload = (Bundle) notification.getPayload();
        if (payload == null) {
            PcExplorerLog.logError("DeviceWatcher", "handleDeviceNameChange: bundle is null.");
            return;
        }
        java.lang.String newDeviceName = payload.getString("deviceName");
        java.lang.String nodeId = notification.getServiceId();
        java.lang.String sequence = notification.getObjId();
        PcExplorerLog.logInfo("DeviceWatcher", "handleDeviceNameChange: nodeId: " + UtilTools2.maskId(nodeId)
            + ", newDeviceName: " + newDeviceName + ", DeviceObservers count: [" + "MATCH_ALL: "
            + matchAllObservers.size() + ", MATCH_CLOUD: " + matchCloudObservers.size() + ", MATCH_NEARBY: "
            + matchNearbyObservers.size() + "]");
        // Kind 4 goes to all-match observers and kind 5 to cloud-match observers; nearby observers
        // are counted in the log above but are not notified.
        notifyDeviceObservers(matchAllObservers,
            new ServiceObserverCaller(4, nodeId, sequence));
        notifyDeviceObservers(matchCloudObservers,
            new ServiceObserverCaller(5, nodeId, sequence));
    }

    /**
     * Moves the detail watcher registered under the old node id to the new node id
     * carried in the notification payload.
     * @param notification  DeviceChangeNotification
     */
    private void handleLocalDeviceNodeIdChange(DeviceChangeNotification notification) {
        if (notification == null) {
            PcExplorerLog.logError("DeviceWatcher", "handleLocalDeviceNodeIdChange: notification is invalid");
            return;
        }
        java.lang.String oldNodeId = notification.getServiceId();
        Bundle payload = (Bundle) notification.getPayload();
        if (payload == null) {
            PcExplorerLog.logError("DeviceWatcher", "handleLocalDeviceNodeIdChange: bundle is null.");
            return;
        }
        // A missing key yields a null curNodeId, which would still be stored as a map key below.
        java.lang.String curNodeId = payload.getString("curNodeId");
        // When no watcher exists for the old id, the method does nothing and logs nothing.
        DeviceDetailWatcher watcher = detailWatchers.get(oldNodeId);
        if (watcher != null) {
            // The watcher's own node id is updated before it is re-keyed, so anything it
            // dispatches afterwards carries the new id.
            watcher.setNodeId(curNodeId);
            detailWatchers.put(curNodeId, watcher);
            detailWatchers.remove(oldNodeId);
            PcExplorerLog.logInfo("DeviceWatcher", "handleLocalDeviceNodeIdChange: change all observers in old nodeId:" +
                UtilTools2.maskId(oldNodeId) + " to new nodeId:" + UtilTools2.maskId(curNodeId));
        }

    }

    /**
     * Unlike the other fan-outs, this picks the observer set by the match type inside the payload
     * rather than always using both the all-match and cloud-match sets.
     */
    private void handleOnlineStatusChangedNotification(DeviceChangeNotification notification) {
        if (notification == null || TextUtils.isEmpty(notification.getServiceId())) {
            PcExplorerLog.logError("DeviceWatcher", "handleOnlineStatusChangedNotification: notification is invalid");
            return;
        }
        java.lang.String nodeId = notification.getServiceId();
        java.lang.String sequence = notification.getObjId();
        // The payload is cast here, outside the try block below.
        OnlineStatusChangeInfo onlineStatusChangeInfo = (OnlineStatusChangeInfo) notification.getPayload();
        if (onlineStatusChangeInfo == null) {
            PcExplorerLog.logError("DeviceWatcher", "handleOnlineStatusChangedNotification: onlineStatusChangeInfo is" +
                " null, return");
            return;
        }
        try {
            // first handle different match type observers
            OnlineStatusChangeInfo.NotificationMatchType notificationMatchType = onlineStatusChangeInfo.getMatchType();
            // observersByMatchType is empty until start has run registerMatchTypeObservers, so
            // before that every online-status event returns early at the next check.
            Set<FiveStageListener> targetDeviceObservers = observersByMatchType.get(notificationMatchType);
            // Returning here also skips the detail watcher dispatch further down, so per-node
            // online-status observers hear nothing while the matching shared set is empty.
            if (targetDeviceObservers == null || targetDeviceObservers.isEmpty()) {
                PcExplorerLog.logWarn("DeviceWatcher", "handleOnlineStatusChangedNotification: matchType: "
                    + notificationMatchType.toString() + ", DeviceObservers is null or empty, no need to notify");
                return;
            }
            OnlineStatusChangeInfo.OnlineStatusChangeType changeType = onlineStatusChangeInfo.getStatusChangeType();
            PcExplorerLog.logInfo("DeviceWatcher", "handleOnlineStatusChangedNotification: matchType: "
                + notificationMatchType.toString() + ", DeviceObservers count: " + targetDeviceObservers.size()
                + ", device " + changeType.toString());
            // Depends on the declaration order of OnlineStatusChangeType: ordinals 0, 1 and 2
            // become caller kinds 8, 9 and 10, and any later constant notifies no shared observer
            // but still reaches the detail watcher.
            switch (changeType.ordinal()) {
                case 0:
                    notifyDeviceObservers(targetDeviceObservers,
                        new ServiceObserverCaller(8, nodeId, sequence));
                    break;
                case 1:
                    notifyDeviceObservers(targetDeviceObservers,
                        new ServiceObserverCaller(9, nodeId, sequence));
                    break;
                case 2:
                    notifyDeviceObservers(targetDeviceObservers,
                        new ServiceObserverCaller(10, nodeId, sequence));
                    break;
                default:
                    break;
            }

            // then try to find the target watcher, and notify multiple observers.
            DeviceDetailWatcher watcher = detailWatchers.get(nodeId);
            // The detail watcher gets the whole OnlineStatusChangeInfo, match type included, after
            // the shared observers have been queued.
            if (watcher == null) {
                PcExplorerLog.logWarn("DeviceWatcher", "handleOnlineStatusChangedNotification: can not find the" +
                    " target watcher, nodeId: " + UtilTools2.maskId(nodeId));
                return;
            }
            // dispatch device online status changed event to the detail watcher
            watcher.dispatchOnlineStatusChangeNotification(onlineStatusChangeInfo);
        } catch (ClassCastException classCastException) {
            PcExplorerLog.logError("DeviceWatcher", "handleOnlineStatusChangedNotification: " +
                classCastException.getLocalizedMessage());
        }
    }

    /**
     * Needs a non-empty service id, used as the node id, and a ProfileChangeInfo payload with at
     * least one profile.
     */
    private void handleProfileChangedNotification(DeviceChangeNotification notification) {
        if (notification == null || TextUtils.isEmpty(notification.getServiceId())) {
            PcExplorerLog.logError("DeviceWatcher", "handleProfileChangedNotification: notification is null or nodeId is"
                + " invalid");
            return;
        }
        java.lang.String nodeId = notification.getServiceId();
        java.lang.String sequence = notification.getObjId();
        ProfileChangeInfo notificationInfo = (ProfileChangeInfo) notification.getPayload();
        if (notificationInfo == null) {
            PcExplorerLog.logError("DeviceWatcher", "handleProfileChangedNotification: notificationInfo is null, return.");
            return;
        }
        // An empty profile list stops the event before any observer or detail watcher sees it.
        if (notificationInfo.getProfiles().isEmpty()) {
            PcExplorerLog.logError("DeviceWatcher", "handleProfileChangedNotification: changedInfoList is empty, do not"
                + " notify, nodeId: " + UtilTools2.maskId(nodeId));
            return;
        }
        PcExplorerLog.logInfo("DeviceWatcher", "handleProfileChangedNotification: nodeId: " + UtilTools2.maskId(nodeId)
            + ", DeviceObservers count: [" + "MATCH_ALL: " + matchAllObservers.size() + ", MATCH_CLOUD: "
            + matchCloudObservers.size() + ", MATCH_NEARBY: " + matchNearbyObservers.size() + "]");
        // Kind 11 goes to all-match observers and kind 12 to cloud-match observers; nearby
        // observers are not notified.
        notifyDeviceObservers(matchAllObservers, new ServiceObserverCaller(11, nodeId,
            sequence));
        notifyDeviceObservers(matchCloudObservers, new ServiceObserverCaller(12, nodeId,
            sequence));

        // then try to find the target watcher, and notify multiple observers.
        DeviceDetailWatcher watcher = detailWatchers.get(nodeId);
        if (watcher == null) {
            PcExplorerLog.logWarn("DeviceWatcher", "handleProfileChangedNotification: can not find the target watcher"
                + ", nodeId: " + UtilTools2.maskId(nodeId));
            return;
        }
        // Unlike the online-status path, the detail watcher receives the raw notification rather
        // than the unpacked payload.
        watcher.dispatchProfileChangeNotification(notification);
    }

    /**
     * Both objId and serviceId must be non-empty here. The objId is handed to the callers
     * first, and the register key from the payload takes the place of the sequence.
     */
    private void handleRegisterNotification(DeviceChangeNotification notification) {
        // Both ids are checked because they are used in the opposite roles from most other
        // handlers.
        if (notification == null || TextUtils.isEmpty(notification.getObjId())
            || TextUtils.isEmpty(notification.getServiceId())) {
            PcExplorerLog.logError("DeviceWatcher", "handleRegisterNotification: notification is invalid");
            return;
        }
        // The variable named sequence holds the service id and is used only in the log line.
        java.lang.String nodeId = notification.getObjId();
        java.lang.String sequence = notification.getServiceId();
        RegisterInfo registerInfo = (RegisterInfo) notification.getPayload();
        if (registerInfo == null) {
            PcExplorerLog.logError("DeviceWatcher", "handleRegisterNotification: registerInfo is null, return");
            return;
        }
        java.lang.String registerKey = registerInfo.getRegisterKey();
        try {
            PcExplorerLog.logInfo("DeviceWatcher", "handleRegisterNotification: device registered, nodeId: "
                + UtilTools2.maskId(sequence) + ", observers count: [MATCH_ALL: "
                + matchAllObservers.size() + ", MATCH_CLOUD: " + matchCloudObservers.size()
                + ", MATCH_NEARBY: " + matchNearbyObservers.size() + "]");
            // Kind 2 goes to all-match observers and kind 3 to cloud-match observers, each given
            // the object id and the register key.
            notifyDeviceObservers(matchAllObservers, new ServiceObserverCaller(2, nodeId,
                registerKey));
            notifyDeviceObservers(matchCloudObservers, new ServiceObserverCaller(3, nodeId,
                registerKey));

        } catch (ClassCastException classCastException) {
            PcExplorerLog.logError("DeviceWatcher", "handleRegisterNotification: " + classCastException.getLocalizedMessage());
        }
    }

    /**
     * Needs only a non-empty service id; the payload is never read, so a null payload is accepted.
     */
    private void handleStatusChangeNotification(DeviceChangeNotification notification) {
        if (notification == null || TextUtils.isEmpty(notification.getServiceId())) {
            PcExplorerLog.logError("DeviceWatcher", "handleStatusChangeNotification: notification is null or nodeId is"
                + " invalid");
            return;
        }
        java.lang.String nodeId = notification.getServiceId();
        java.lang.String sequence = notification.getObjId();
        PcExplorerLog.logInfo("DeviceWatcher", "handleStatusChangeNotification: nodeId: " + UtilTools2.maskId(nodeId)
            + ", DeviceObservers count: [" + "MATCH_ALL: " + matchAllObservers.size() + ", MATCH_CLOUD: "
            + matchCloudObservers.size() + ", MATCH_NEARBY: " + matchNearbyObservers.size() + "]");
        // Kind 6 goes to all-match observers and kind 7 to cloud-match observers.
        notifyDeviceObservers(matchAllObservers, new ServiceObserverCaller(6, nodeId,
            sequence));
        notifyDeviceObservers(matchCloudObservers, new ServiceObserverCaller(7,
            nodeId, sequence));
    }

    /**
     * Mirrors handleRegisterNotification's id check, but passes the ids to the callers in the
     * reverse order.
     */
    private void handleUnregisterNotification(DeviceChangeNotification notification) {
        if (notification == null || TextUtils.isEmpty(notification.getObjId())
            || TextUtils.isEmpty(notification.getServiceId())) {
            PcExplorerLog.logError("DeviceWatcher", "handleUnregisterNotification: notification is invalid");
            return;
        }

        // Here the service id, held in sequence, is the key into detailWatchers, and the object id
        // is what the detail watcher and the callers receive second.
        java.lang.String nodeId = notification.getObjId();
        java.lang.String sequence = notification.getServiceId();
        try {
            PcExplorerLog.logInfo("DeviceWatcher", "handleUnregisterNotification: device unregistered, nodeId: "
                + UtilTools2.maskId(sequence) + ", DeviceObservers count: [MATCH_ALL: "
                + matchAllObservers.size() + ", MATCH_CLOUD: " + matchCloudObservers.size()
                + ", MATCH_NEARBY: " + matchNearbyObservers.size() + "]");
            // Kind 0 goes to all-match observers and kind 1 to cloud-match observers, each given
            // the service id first and then the object id.
            notifyDeviceObservers(matchAllObservers, new ServiceObserverCaller(0, sequence,
                nodeId));
            notifyDeviceObservers(matchCloudObservers,
                new ServiceObserverCaller(1, sequence, nodeId));
            // when a device unregistered, simultaneously release a target detail watcher object
            DeviceDetailWatcher watcher = detailWatchers.get(sequence);
            if (watcher == null) {
                PcExplorerLog.logWarn("DeviceWatcher", "handleUnregisterNotification: can not find the target watcher,"
                    + " nodeId: " + UtilTools2.maskId(sequence));
                return;
            }
            // The watcher is told about the unregistration before it is dropped, so it can still
            // reach its own observers.
            watcher.onDeviceUnregistered(nodeId);
            PcExplorerLog.logInfo("DeviceWatcher", "device unregistered, remove its detail watcher, nodeId: "
                + UtilTools2.maskId(sequence));
            // Removing the entry means a later subscription for the same node creates a new
            // DeviceDetailWatcher.
            detailWatchers.remove(sequence);
        } catch (ClassCastException classCastException) {
            PcExplorerLog.logError("DeviceWatcher", "handleUnregisterNotification: " + classCastException.getLocalizedMessage());
        }
    }

    /**
     * Looks up the OTA listener set kept for the node and applies a notifier of kind 2, wrapping
     * the consumer, to each member on the calling thread.
     */
    static void notifyOtaListeners(DeviceWatcher deviceWatcher, java.lang.String nodeId, Object val,
            Consumer<?> consumer) {
        // val is only a guard and is never passed on; int payloads arrive boxed, so for them this
        // check never fails.
        if (val == null) {
            PcExplorerLog.logError("DeviceWatcher", "notifyOtaListenersWithFilter: nodeId: " + UtilTools2.maskId(nodeId)
                    + ", val is null, return");
            return;
        }
        // otaListeners is a plain HashMap read without holding any lock here, and
        // stop(DeviceManager) clears it.
        final Set<?> deviceUpdateListenerSet = deviceWatcher.otaListeners.get(nodeId);
        if (deviceUpdateListenerSet == null || deviceUpdateListenerSet.isEmpty()) {
            PcExplorerLog.logError("DeviceWatcher", "notifyOtaListenersWithFilter: nodeId: " + UtilTools2.maskId(nodeId)
                    + ",  ota listeners of this device is null or empty, return");
            return;
        }
        // notify each ota listener of the device
        deviceUpdateListenerSet.forEach(new OnlineStatusNotifier(2, consumer));
        // The count is read after the forEach, so it reflects the set as it is after the notifiers
        // ran.
        PcExplorerLog.logInfo("DeviceWatcher", "notifyOtaListenersWithFilter: nodeId: " + UtilTools2.maskId(nodeId)
                + ",  notified ota listeners count: " + deviceUpdateListenerSet.size());
    }

    /**
     * Builds one consumer of kind 4 around this watcher and the given caller, and applies it to
     * every member of the set.
     */
    private void notifyDeviceObservers(final Set<FiveStageListener> deviceObservers,
        ServiceObserverCaller caller) {
        // The executor is checked first because delivery to each observer goes through it; without
        // one, the event is lost for every observer.
        if (executorService == null || executorService.isShutdown()) {
            PcExplorerLog.logError("DeviceWatcher", "notifyDeviceObserversOnThread: executorService is null or shutdown," +
                " return.");
            return;
        }
        // An empty set is logged at error level even though it is the normal state when nobody has
        // registered.
        if (deviceObservers == null || deviceObservers.isEmpty()) {
            PcExplorerLog.logError("DeviceWatcher", "notifyDeviceObserversOnThread: invalid arguments, return.");
            return;
        }
        // notify each observer
        deviceObservers.forEach(new ObserverNotifyConsumer(4, this,
            caller));
    }

    /**
     * Sets the executor used to notify observers.
     *
     * @param executorService the executor service
     *
     */
    // without an executor service, observers are not notified
    public void setExecutorService(ExecutorService executorService) {
        // Detail watchers capture the executor that is current when addTripartiteBleObserver or
        // addProfileObserver first creates them, so set it before those calls.
        this.executorService = executorService;
    }

    /**
     * Stored under lock, the same monitor notifyServiceReady takes to read it.
     */
    public void setServiceReadyCallback(final EmptyCallback successCallback) {
        synchronized (lock) {
            serviceReadyCallback = successCallback;
        }
    }

    /**
     * Probes readiness, queues a sync task if the service is already ready, then fills the
     * match-type map and registers notificationStub through watchDevice.
     */
    public void start(DeviceManager service) {
        if (service == null) {
            PcExplorerLog.logDebug("DeviceWatcher", "start: remote null");
            return;
        }
        // A RemoteException in the probe leaves this false, so start goes on to register without
        // queuing the ready task.
        boolean serviceState = false;
        try {
            Bundle bundle = new Bundle();
            // The flag is pre-set to false so that a remote that does not fill it in reads as not
            // ready.
            bundle.putBoolean("checkServiceUsableKey", false);
            service.applyBundle(bundle);
            serviceState = bundle.getBoolean("checkServiceUsableKey");
        } catch (RemoteException e) {
            PcExplorerLog.logDebug("DeviceWatcher", "checkServiceUsable: check service usable catch a remote exception");
        }
        if (serviceState) {
            PcExplorerLog.logInfo("DeviceWatcher", "service has been ready. do callback right now");
            // This early return also skips registerMatchTypeObservers and watchDevice, so a ready
            // service plus a missing executor leaves the watcher unregistered.
            if (executorService == null || executorService.isShutdown()) {
                PcExplorerLog.logError("DeviceWatcher", "executorService is null or shutdown, return.");
                return;
            }
            // Kind 1 sync task; dispatchNotification queues a kind 0 task when a ServiceReady
            // notification arrives later.
            executorService.execute(new WatcherSyncRunnable(1, this));
        }
        remoteService = service;
        // Must run before notifications start flowing, because the online-status handler looks up
        // observer sets in the map this fills.
        registerMatchTypeObservers();
        DeviceWatchRequest request = new DeviceWatchRequest(callerName, notificationStub, clientId);
        try {
            // A failure here is only logged: the map is already filled and remoteService already
            // set, but no notifications will arrive.
            service.watchDevice(request);
        } catch (RemoteException e) {
            PcExplorerLog.logError("DeviceWatcher", "Failed to add watcher to remote");
        }
    }

    /**
     * Starts watching through the given provider.
     *
     * @param service the provider
     */
    public void start(final DeviceErrorCodeProvider service) {
        // Everything here runs under lock; a null provider returns before the match-type map is
        // filled.
        synchronized (lock) {
            if (service == null) {
                return;
            }
            registerMatchTypeObservers();
            try {
                // The returned code is discarded; only a RemoteException is acted on, by logging.
                service.getErrorCode();
            } catch (RemoteException e) {
                PcExplorerLog.logError("DeviceWatcher", "Failed to add watcher to remote");
            }
        }
    }

    /**
     * Maps each match type to the same set instances that the register methods change, so later
     * additions show through the map; repeated calls just overwrite the entries with the same
     * values.
     */
    private void registerMatchTypeObservers() {
        observersByMatchType.put(OnlineStatusChangeInfo.NotificationMatchType.MATCH_ALL, matchAllObservers);
        observersByMatchType.put(OnlineStatusChangeInfo.NotificationMatchType.MATCH_CLOUD, matchCloudObservers);
        observersByMatchType.put(OnlineStatusChangeInfo.NotificationMatchType.MATCH_NEARBY, matchNearbyObservers);
    }

    /**
     * Stops watching through the given provider and clears the observers.
     *
     * @param service the provider
     */
    public void stop(DeviceErrorCodeProvider service) {
        // A null provider returns from inside the lock before the clearing below, so nothing is
        // cleared in that case.
        synchronized (lock) {
            if (service == null) {
                return;
            }
            try {
                // The returned code is discarded, and the observer sets are cleared below even if
                // this call fails.
                service.getResultCode();
            } catch (RemoteException e) {
                PcExplorerLog.logError("DeviceWatcher", "Failed to delete watcher to remote");
            }
        }
        // Runs outside lock; unlike stop(DeviceManager), this keeps otaListeners and the
        // match-type map.
        matchAllObservers.clear();
        matchCloudObservers.clear();
        matchNearbyObservers.clear();
        detailWatchers.clear();
        PcExplorerLog.logInfo("DeviceWatcher", "stop: clear observers done");
    }

    /**
     * Clears all local state first, so the observers are dropped even when service is null or
     * unwatchDevice fails.
     */
    public void stop(DeviceManager service) {
        // observersByMatchType still points at these same sets, so emptying them also empties what
        // the online-status handler finds.
        matchAllObservers.clear();
        matchCloudObservers.clear();
        matchNearbyObservers.clear();
        detailWatchers.clear();
        otaListeners.clear();
        PcExplorerLog.logInfo("DeviceWatcher", "stop: clear observers done");
        // The unwatch call is made under lock and reuses the stub instance that start registered.
        synchronized (lock) {
            if (service == null) {
                return;
            }
            DeviceUnwatchRequest request = new DeviceUnwatchRequest(callerName, notificationStub);
            try {
                service.unwatchDevice(request);
            } catch (RemoteException e) {
                PcExplorerLog.logError("DeviceWatcher", "Failed to delete watcher to remote");
            }
        }
    }

    /**
     * registerDeviceObserver.
     *
     * @param observer register observer
     */
    public void registerDeviceObserver(FiveStageListener observer) throws DeviceException {
        // A null observer is rejected with INVALID_ARGUMENT rather than ignored.
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is invalid");
        }
        // Registers into the all-match set only; being a set, a second add of the same observer
        // changes nothing.
        matchAllObservers.add(observer);
        PcExplorerLog.logInfo("DeviceWatcher", "registerDeviceObserver: registered an observer, total count: "
            + matchAllObservers.size());
    }

    /**
     * unregisterDeviceObserver.
     *
     * @param observer the observer
     */
    public void unregisterDeviceObserver(FiveStageListener observer) throws DeviceException {
        // A null observer is rejected the same way as in registerDeviceObserver.
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is invalid");
        }
        // Removing an observer that was never registered is a no-op apart from the log line.
        matchAllObservers.remove(observer);
        PcExplorerLog.logInfo("DeviceWatcher", "unregisterDeviceObserver: unregistered an observer, total count: "
            + matchAllObservers.size());
    }

    /**
     * register Tripartite ble device observer.
     * @param nodeId nodeId
     * @param observer ble device observer.
     * @throws DeviceException device exception
     */
    public final synchronized void addTripartiteBleObserver(final java.lang.String nodeId,
        BleObserver observer) throws DeviceException {
        // synchronized on this object, which is the same monitor the notification threads started
        // in onNotify hold, so registrations and dispatches do not interleave.
        if (TextUtils.isEmpty(nodeId) || observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }
        // Creates the node's detail watcher on first use, passing whatever executor is set at that
        // moment, even a null one.
        if (!detailWatchers.containsKey(nodeId)) {
            // Watchers created here stay until an unregister notification for the node, a node-id
            // change that re-keys them, or stop.
            detailWatchers.put(nodeId, new DeviceDetailWatcher(nodeId, executorService));
        }
        DeviceDetailWatcher watcher = detailWatchers.get(nodeId);
        if (watcher == null) {
            PcExplorerLog.logError("DeviceWatcher", "registerTripartiteBleDevObserver: can not find"
                + " the target watcher, nodeId: " + UtilTools2.maskId(nodeId));
            return;
        }
        watcher.registerTripartiteBleDevObserver(observer);
    }

    /**
     * unregister Tripartite ble device observer.
     * @param nodeId nodeId
     * @param observer ble device observer.
     * @throws DeviceException device exception
     */
    public final synchronized void removeTripartiteBleObserver(final java.lang.String nodeId,
        BleObserver observer) throws DeviceException {
        if (TextUtils.isEmpty(nodeId) || observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }
        // Removal never creates a watcher; an unknown node id is logged and ignored rather than
        // thrown.
        DeviceDetailWatcher watcher = detailWatchers.get(nodeId);
        if (watcher == null) {
            PcExplorerLog.logError("DeviceWatcher", "unregisterTripartiteBleDevObserver: can not"
                + " find the target watcher, nodeId: " + UtilTools2.maskId(nodeId));
            return;
        }
        watcher.unregisterTripartiteBleDevObserver(observer);
    }

    /**
     * register a profile observer for a device.
     * @param nodeId nodeId
     * @param observer profile observer.
     * @throws DeviceException device exception
     */
    public final synchronized void addProfileObserver(final java.lang.String nodeId,
        DeviceProfileObserver observer) throws DeviceException {
        // Same create-on-first-use pattern as addTripartiteBleObserver, so one detail watcher
        // serves both the BLE and the profile observers of a node.
        if (TextUtils.isEmpty(nodeId) || observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "nodeId or observer is invalid");
        }
        if (!detailWatchers.containsKey(nodeId)) {
            // The watcher keeps the executor that is current now; a later setExecutorService does
            // not reach it from this code.
            detailWatchers.put(nodeId, new DeviceDetailWatcher(nodeId, executorService));
        }
        DeviceDetailWatcher watcher = detailWatchers.get(nodeId);
        if (watcher == null) {
            PcExplorerLog.logError("DeviceWatcher", "registerDeviceProfileObserver: can not find"
                + " the target watcher, nodeId: " + UtilTools2.maskId(nodeId));
            return;
        }
        watcher.registerDeviceProfileObserver(observer);
    }

    /**
     * unregister a profile observer for a device.
     * @param nodeId nodeId
     * @param observer profile observer.
     * @throws DeviceException device exception
     */
    public final synchronized void removeProfileObserver(final java.lang.String nodeId,
        DeviceProfileObserver observer) throws DeviceException {
        if (TextUtils.isEmpty(nodeId) || observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "nodeId or observer is invalid");
        }
        // An unknown node id is logged and ignored rather than thrown.
        DeviceDetailWatcher watcher = detailWatchers.get(nodeId);
        if (watcher == null) {
            PcExplorerLog.logError("DeviceWatcher", "unregisterDeviceProfileObserver: can not"
                + " find the target watcher, nodeId: " + UtilTools2.maskId(nodeId));
            return;
        }
        watcher.unregisterDeviceProfileObserver(observer);
    }

    /**
     * unregisterDeviceOnlineStatusObserver.
     * @param nodeId the node id
     * @param observer the observer
     * @throws DeviceException device exception
     */
    public final synchronized void removeOnlineStatusObserver(final java.lang.String nodeId,
        FourStageListener observer) throws DeviceException {
        // Like the other remove methods, this reports an unknown node through the log only.
        if (TextUtils.isEmpty(nodeId) || observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "nodeId or observer is invalid");
        }
        PcExplorerLog.logInfo("DeviceWatcher", "unregisterDeviceOnlineStatusObserver");
        DeviceDetailWatcher watcher = detailWatchers.get(nodeId);
        if (watcher == null) {
            PcExplorerLog.logError("DeviceWatcher", "unregisterDeviceOnlineStatusObserver: can"
                + " not find the target watcher, nodeId: " + UtilTools2.maskId(nodeId));
            return;
        }
        watcher.unregisterDeviceOnlineStatusObserver(observer);
    }

    /**
     * Binder stub the remote service calls back; its handlers read and change the outer watcher's
     * maps and sets directly.
     */
    final class NotificationDispatcher extends IDeviceWatcher.Stub {
        /**
         * Runs on a thread started by onNotify while that thread holds the outer watcher's
         * monitor.
         */
        void dispatchNotification(DeviceChangeNotification notification) {
            DeviceChangeNotification.DeviceChangeType changType = notification.getChangeType();
            if (changType == null) {
                PcExplorerLog.logError("DeviceWatcher", "changType is null, no need to notify.");
                return;
            }
            PcExplorerLog.logInfo("DeviceWatcher", "dispatch: received device change notification, nodeId: "
                + UtilTools2.maskId(notification.getServiceId()) + ", changeType: " + changType);
            // Checked before any routing, so without an executor even the handlers that do not use
            // it, such as the node-id change, are skipped.
            if (executorService == null || executorService.isShutdown()) {
                PcExplorerLog.logError("DeviceWatcher", "executorService is null or shutdown, return.");
                return;
            }
            // ServiceReady is taken out before the ordinal switch and answered with a kind 0 sync
            // task instead of a handler.
            if (changType == DeviceChangeNotification.DeviceChangeType.ServiceReady) {
                executorService.execute(new WatcherSyncRunnable(0, DeviceWatcher.this));
                return;
            }
            // Routing depends on the declaration order of DeviceChangeType; ordinal 4 and any
            // unlisted ordinal fall to default and are only logged.
            switch (notification.getChangeType().ordinal()) {
                case 0:
                    handleOnlineStatusChangedNotification(notification);
                    break;
                case 1:
                    handleRegisterNotification(notification);
                    break;
                case 2:
                    handleUnregisterNotification(notification);
                    break;
                case 3:
                    handleProfileChangedNotification(notification);
                    break;
                // Ordinals 6, 7, 10 and 11 carry an integer payload and map to update-caller kinds
                // 0, 1, 3 and 2; 8 and 9 carry a DeviceVersion and map to version-notifier kinds 0
                // and 1.
                case 5:
                    handleLocalDeviceNodeIdChange(notification);
                    break;
                case 6:
                    // A payload of the wrong type makes this case do nothing at all, without a log
                    // entry.
                    if (notification.getPayload() instanceof ParcelableInteger) {
                        final ParcelableInteger deviceSize = (ParcelableInteger) notification.getPayload();
                        // The integer is passed twice: as the value checked for null and inside
                        // the caller that receives it.
                        notifyOtaListeners(DeviceWatcher.this, notification.getServiceId(), deviceSize.getValue(),
                                new DeviceUpdateObserverCaller(deviceSize.getValue(), 0));
                    }
                    break;

                case 7:
                    if (notification.getPayload() instanceof ParcelableInteger) {
                        final ParcelableInteger deviceProgress = (ParcelableInteger) notification.getPayload();
                        notifyOtaListeners(DeviceWatcher.this, notification.getServiceId(),
                                deviceProgress.getValue(), new DeviceUpdateObserverCaller(deviceProgress.getValue(), 1));
                    }
                    break;

                case 8:
                    // For version events the DeviceVersion itself is the value, so a null payload
                    // fails instanceof and is skipped here.
                    if (notification.getPayload() instanceof DeviceVersion) {
                        DeviceVersion newDeviceVersion = (DeviceVersion) notification.getPayload();
                        notifyOtaListeners(DeviceWatcher.this, notification.getServiceId(), newDeviceVersion,
                                new DeviceVersionNotifier(0, newDeviceVersion));
                    }
                    break;
                case 9:
                    if (notification.getPayload() instanceof DeviceVersion) {
                        DeviceVersion deviceVersion = (DeviceVersion) notification.getPayload();
                        notifyOtaListeners(DeviceWatcher.this, notification.getServiceId(), deviceVersion,
                                new DeviceVersionNotifier(1, deviceVersion));
                    }
                    break;
                case 10:
                    if (notification.getPayload() instanceof ParcelableInteger) {
                        final ParcelableInteger versionState = (ParcelableInteger) notification.getPayload();
                        notifyOtaListeners(DeviceWatcher.this, notification.getServiceId(), versionState.getValue(),
                                new DeviceUpdateObserverCaller(versionState.getValue(), 3));
                    }
                    break;

                case 11:
                    if (notification.getPayload() instanceof ParcelableInteger) {
                        final ParcelableInteger deviceState = (ParcelableInteger) notification.getPayload();
                        notifyOtaListeners(DeviceWatcher.this, notification.getServiceId(), deviceState.getValue(),
                                new DeviceUpdateObserverCaller(deviceState.getValue(), 2));
                    }
                    break;
                case 12:
                    // Ordinals 12, 13 and 14 go to the name, status and characteristic handlers.
                    handleDeviceNameChange(notification);
                    break;
                case 13:
                    handleStatusChangeNotification(notification);
                    break;
                case 14:
                    handleChrctChangeNotification(notification);
                    break;
                default:
                    break;
            }
            // Logged even when the case matched nothing or skipped a payload of the wrong type.
            PcExplorerLog.logInfo("DeviceWatcher", "on" + notification.getChangeType() + ", msg send to observers done");
        }

        /**
         * Returns to the binder caller at once: each non-null notification gets a new thread,
         * which takes the outer watcher's monitor and runs a kind 0 task for it.
         */
        @Override
        public void onNotify(DeviceChangeNotification notification) {
            if (notification == null) {
                PcExplorerLog.logInfo("DeviceWatcher", "onNotify: notification is null, no need to notify.");
                return;
            }
            // The task is built here with the notification and this stub, before the thread
            // starts.
            final WatcherTaskRunnable task = new WatcherTaskRunnable(0, this, notification);
            // One thread is started per notification; handling is serialized by the monitor below,
            // but the order in which waiting threads get it is not guaranteed, so notifications
            // can be handled out of arrival order.
            new Thread(() -> {
                // Holding this monitor keeps handling from overlapping the synchronized observer
                // add and remove methods, which change detailWatchers.
                synchronized (DeviceWatcher.this) {
                    task.run();
                }
            }).start();
        }
    }
}
