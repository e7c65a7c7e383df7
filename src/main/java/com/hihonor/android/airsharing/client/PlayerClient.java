/*
 * Gives the app one process-wide client for a player service bound from the AirSharing package, or
 * from the mirrorshare package when AirSharing is not installed, and relays that service's events
 * to one app listener. init stores the context, records the process id, starts a handler thread
 * and binds. onServiceConnected stores the AIDL proxy, links a death recipient and submits
 * SubServerRunnable to the executor; that task registers a listener agent, subscribes, and sets
 * hasSubscribe. Most public calls copy the proxy into a local, require both a non-null proxy and
 * hasSubscribe, forward mPid or their arguments, and turn a RemoteException into a default result
 * such as false, null, "" or -1. When the service disconnects, the handler retries binding after
 * 5000 ms, and deInit cancels that retry, unbinds and stops the thread. init must run before
 * deInit or any connection callback, because both use mHandler, which init creates.
 */
package com.hihonor.android.airsharing.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.android.airsharing.api.AuthenticationInfo;
import com.hihonor.android.airsharing.api.CapabilityResponse;
import com.hihonor.android.airsharing.api.ColorSet;
import com.hihonor.android.airsharing.api.ConfigInfo;
import com.hihonor.android.airsharing.api.ConnectInfo;
import com.hihonor.android.airsharing.api.ConnectionInfo;
import com.hihonor.android.airsharing.api.DialogInfo;
import com.hihonor.android.airsharing.api.EHwMediaInfoType;
import com.hihonor.android.airsharing.api.EProjectionMode;
import com.hihonor.android.airsharing.api.ERepeatMode;
import com.hihonor.android.airsharing.api.ERequestedCapability;
import com.hihonor.android.airsharing.api.Event;
import com.hihonor.android.airsharing.api.HwMediaInfo;
import com.hihonor.android.airsharing.api.HwMediaPosition;
import com.hihonor.android.airsharing.api.HwObject;
import com.hihonor.android.airsharing.api.HwServer;
import com.hihonor.android.airsharing.api.IAidlMediaPlayerListener;
import com.hihonor.android.airsharing.api.IEventListener;
import com.hihonor.android.airsharing.api.IPlayerManager;
import com.hihonor.android.airsharing.api.IRemoteCtrlEventProcessor;
import com.hihonor.android.airsharing.api.InitializationInfoEvent;
import com.hihonor.android.airsharing.api.PlayInfo;
import com.hihonor.android.airsharing.api.ProjectionDevice;
import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Functional description: Implementation of player interface
 */
public class PlayerClient implements IPlayerManager, IEventListener {
    /**
     * State of the service binding. bindHwPlayerService, the connection callbacks, binderDied and
     * the unbind paths change it. registerListener and subscribeServers refuse to act while it is
     * SERVICE_DISCONNECTED or SERVICE_DISCONNECTING, and bindHwPlayerService skips binding while
     * it is SERVICE_CONNECTING or SERVICE_CONNECTED.
     */
    public enum EServiceConnectStatus {
        SERVICE_DISCONNECTED,
        SERVICE_DISCONNECTING,
        SERVICE_CONNECTING,
        SERVICE_CONNECTED
    }

    /**
     * Value mPid holds before init and after deInit. The rebind handler checks for it and does not
     * bind while mPid has this value.
     */
    private static final int INVALID_PID = -1;

    private static final String TAG = "PlayerClient";

    private static final String PLAYER_SERVICE_PERMISSION = "com.android.permission.airsharing_play_interface";

    /**
     * Fallback package for PlayerService; bindHwPlayerService uses it only when the AirSharing
     * package lookup fails.
     */
    private static final String MIRRORSHARE_PKG_NAME = "com.hihonor.android.mirrorshare";

    /**
     * Preferred package for PlayerService. isPackageExist looks it up on every bind attempt, so
     * the choice between the two packages is made again on each rebind.
     */
    private static final String AIRSHARING_PKG_NAME = "com.hihonor.android.airsharing";

    /**
     * Size of the fixed pool that runs subscription tasks and async event notifications. With five
     * threads, two tasks submitted one after the other may run at the same time and finish in
     * either order.
     */
    private static final int THREAD_NUM = 5;

    /**
     * Message code that the handler treats as a request to bind the service again.
     */
    private static final int MSG_TOREBIND_SERVICE = 1;

    /**
     * Delay in milliseconds between onServiceDisconnected and the handler's rebind attempt.
     */
    private static final int TO_START_SERVICE = 5000;

    private static final int INVALID_VERSION = -1;

    /**
     * Returned by the two port getters when the client is not ready or the remote call throws.
     */
    private static final int INVALID_PORT = -1;

    /**
     * Lazily created by getInstance. Listener agents built in SubServerRunnable and
     * unbindHwPlayerService refer to this same object.
     */
    private static PlayerClient sInstance = null;

    /**
     * Minimum server version for the share-screen calls and the Ex calls. Each of them parses
     * getServerVersion as an integer and refuses when that number is lower. For example, a server
     * reporting "1" is refused against 2, while "2" or "3" passes.
     */
    private int mJarVersion = 2;

    private Context mContext;

    /**
     * Proxy to the bound service. It is null before onServiceConnected and after a disconnect, a
     * binder death or an unbind. Every write happens under mBinderLock. Most readers copy the
     * field into a local without the lock, so one call keeps a single reference even if another
     * thread clears the field meanwhile.
     */
    private IAidlHwPlayerManager mAidlHwPlayerManager = null;

    /**
     * Server type that onServiceConnected subscribes on each connection and that
     * unsubscribeServers sends. subscribeServers does not change it.
     */
    private String mSubscribeServerType = "7";

    /**
     * Written from the binder callback thread, the handler thread and caller threads without a
     * lock. Checks on it are best effort at the moment they run.
     */
    private EServiceConnectStatus mServiceConnectStatus = EServiceConnectStatus.SERVICE_DISCONNECTED;

    /**
     * The one app listener that receives forwarded service events. registerListener replaces it,
     * unregisterListener clears it, and it is read and written only under mListenerLock.
     */
    private IEventListener mEventListener = null;

    /**
     * True once SubServerRunnable has finished registering and subscribing. Nearly all forwarding
     * methods refuse to contact the service without it, so a connected but unsubscribed proxy
     * counts as not ready. binderDied and a successful unsubscribeServers clear it;
     * onServiceDisconnected does not.
     */
    private boolean hasSubscribe = false;

    /**
     * The binder that binderDeath was last linked to, kept so unlinkToDeath can detach the
     * recipient from the same object later.
     */
    private IBinder mService;

    /**
     * Guards writes of mAidlHwPlayerManager, and in binderDied also the reset of hasSubscribe.
     */
    private final Object mBinderLock = new Object();

    /**
     * Guards mEventListener, so forwarding an event and swapping the listener cannot interleave.
     */
    private final Object mListenerLock = new Object();

    /**
     * Serializes the cast and playback controls with each other and with listener registration.
     * registerListener and unregisterListener take it before mListenerLock.
     */
    private final Object mCastCLock = new Object();

    /**
     * Runs SubServerRunnable and EventNotifyRunnable off the caller's thread, so binder callbacks
     * and public methods return without waiting on remote subscription calls or on the app
     * listener.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(THREAD_NUM);

    /**
     * Created in init on mHandleThread's looper. It is the only place where rebind messages are
     * queued and removed.
     */
    private PlayerClientHandler mHandler = null;

    private HandlerThread mHandleThread = null;

    /**
     * This process's id from Process.myPid, set in init. Most service calls send it so the service
     * can tell which client is calling.
     */
    private int mPid = INVALID_PID;

    /**
     * Carries one event id and type to onEvent on an executor thread, so notifyEventAsync returns
     * at once and the app listener runs off the calling thread.
     */
    private class EventNotifyRunnable implements Runnable {
        public int eventId = -1;

        public String type = null;

        @Override
        public void run() {
            onEvent(eventId, type);
        }
    }

    /**
     * Subscription task, submitted from onServiceConnected and from subscribeServers while
     * connected. It works on the proxy that is current when it starts, not the one present when it
     * was submitted.
     */
    private class SubServerRunnable implements Runnable {
        public String serverType = null;

        @Override
        public void run() {
            try {
                PcExplorerLog.logInfo(TAG, "SubServerRunnable in");
                // Copied once, so all three remote calls below go to the same proxy even if a
                // disconnect clears the field meanwhile.
                IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
                if (aidlHwPlayerManager == null) {
                    PcExplorerLog.logWarn(TAG, "SubServerRunnable without PlayerService Init");
                    return;
                }

                int pid = mPid;
                String subscribeServerType = serverType;

                // Hands the service an EventListenerAgent built around the singleton: first to
                // clear, then to set, and only after both to subscribe. A RemoteException at any
                // step skips everything after it.
                aidlHwPlayerManager.clsHwSharingListener(pid, new EventListenerAgent(getInstance()));
                aidlHwPlayerManager.setHwSharingListener(pid, new EventListenerAgent(getInstance()));
                aidlHwPlayerManager.subscribServers(pid, subscribeServerType);

                // Set only after all three remote calls return normally. A failure leaves
                // hasSubscribe false and sends neither the success event nor the capability call.
                hasSubscribe = true;
                // Must follow the flag: setUsingCapability returns false without a remote call
                // while hasSubscribe is false.
                setUsingCapability(13);
                // Success is reported twice: as event 2010 through onEvent on an executor thread,
                // and at once as an InitializationInfoEvent passed to onEventHandle on this task's
                // thread.
                notifyEventAsync(2010,
                        "EVENT_TYPE_PLAYER_SUBSCRIBE_SUCCESS");
                onEventHandle(new InitializationInfoEvent(2010,
                        2, "EVENT_TYPE_PLAYER_SUBSCRIBE_SUCCESS"));
            } catch (RemoteException exp) {
                PcExplorerLog.logWarn(TAG, "run RemoteException");
            }
        }
    }

    /**
     * Called by the binder runtime when the service process dies. It detaches itself, drops the
     * proxy and the subscription flag, and reports the loss to the app.
     */
    private class BinderDeathRecipient implements IBinder.DeathRecipient {
        BinderDeathRecipient() {
        }

        @Override
        public synchronized void binderDied() {
            // Unlinks from mService before the proxy is dropped, so the recipient is no longer
            // attached to the dead binder.
            PlayerClient.this.unlinkToDeath();
            PcExplorerLog.logWarn(TAG, "binderDied");
            // Clearing hasSubscribe here, unlike in onServiceDisconnected, also makes a pending
            // rebind message do nothing when the handler runs it.
            synchronized (mBinderLock) {
                mAidlHwPlayerManager = null;
                hasSubscribe = false;
            }
            // Reports the loss as event 3200 with an empty type, on an executor thread. This path
            // does not queue a rebind itself.
            notifyEventAsync(3200, "");
            mServiceConnectStatus = EServiceConnectStatus.SERVICE_DISCONNECTED;
        }
    }

    /**
     * Unlinks the earlier binder before linking the new one, so after a reconnect binderDeath is
     * attached only to the current binder. A null binder is ignored. A failed link, such as the
     * RemoteException linkToDeath throws for a binder that is already dead, is only logged.
     */
    private synchronized void linkToDeath(IBinder service) {
        PcExplorerLog.logInfo(TAG, "linkToDeath:service=" + service);
        if (service == null) {
            return;
        }

        try {
            unlinkToDeath();
            mService = service;
            service.linkToDeath(binderDeath, 0);
        } catch (Exception exp) {
            PcExplorerLog.logError(TAG, "linkToDeath service fail.");
        }
    }

    /**
     * Safe to call from every teardown path: any exception, such as the one unlinking a recipient
     * that is no longer linked can raise, is logged and swallowed. mService is kept as is
     * afterwards.
     */
    private synchronized void unlinkToDeath() {
        PcExplorerLog.logInfo(TAG, "unlinkToDeath");

        try {
            if (mService != null) {
                mService.unlinkToDeath(binderDeath, 0);
            }
        } catch (Exception exp) {
            PcExplorerLog.logError(TAG, "unlinkToDeath service fail.");
        }
    }

    /**
     * One recipient instance for the whole client, because unlinkToDeath must be given the same
     * object that linkToDeath registered.
     */
    private IBinder.DeathRecipient binderDeath = new BinderDeathRecipient();

    /**
     * Runs on mHandleThread and handles only delayed rebind requests; any other message code is
     * ignored.
     */
    private class PlayerClientHandler extends Handler {
        PlayerClientHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOREBIND_SERVICE:
                    // Binds again only while a subscription is still recorded.
                    // onServiceDisconnected leaves hasSubscribe true, so its rebind goes ahead;
                    // after binderDied or unsubscribeServers the message does nothing.
                    if (!hasSubscribe) {
                        return;
                    }

                    // deInit resets mPid, so a rebind message handled after teardown does not bind
                    // again.
                    if (mPid != INVALID_PID) {
                        bindHwPlayerService();
                    }
                    return;
                default:
            }
        }
    }

    /**
     * Binding callbacks, delivered by the Android framework. They install or drop the proxy and
     * start the subscription or the delayed rebind.
     */
    private ServiceConnection mPlayerServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName cn, IBinder service) {
            PcExplorerLog.logInfo(TAG, "bind PlayerService onServiceConnected");
            // The connection is back, so any rebind still queued from an earlier disconnect is
            // cancelled.
            mHandler.removeMessages(MSG_TOREBIND_SERVICE);
            mServiceConnectStatus = EServiceConnectStatus.SERVICE_CONNECTED;

            synchronized (mBinderLock) {
                // Converts the raw binder into the AIDL proxy under mBinderLock, so it pairs with
                // the writes in the teardown paths.
                mAidlHwPlayerManager = IAidlHwPlayerManager.Stub.asInterface(service);
            }
            // Runs after the proxy is stored, so a death reported right after linking finds a
            // proxy to clear.
            linkToDeath(service);
            // Subscribes mSubscribeServerType on every connection, including reconnects after a
            // rebind. The task runs on the executor because it makes three remote calls.
            if (mSubscribeServerType != null) {
                SubServerRunnable runable = new SubServerRunnable();
                runable.serverType = mSubscribeServerType;
                mExecutor.execute(runable);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName cn) {
            PcExplorerLog.logInfo(TAG, "bind PlayerService onServiceDisconnected");
            synchronized (mBinderLock) {
                // Only the proxy and state are reset. hasSubscribe stays true, which lets the
                // delayed rebind below go ahead.
                mAidlHwPlayerManager = null;
            }
            mServiceConnectStatus = EServiceConnectStatus.SERVICE_DISCONNECTED;
            mHandler.removeMessages(MSG_TOREBIND_SERVICE);
            // Removing first means several disconnects in a row leave a single rebind, due
            // TO_START_SERVICE (5000) milliseconds after the latest one.
            mHandler.sendEmptyMessageDelayed(MSG_TOREBIND_SERVICE, TO_START_SERVICE);
        }
    };

    /**
     * Returns the shared instance.
     *
     * @return PlayerClient
     */
    public static synchronized PlayerClient getInstance() {
        // Synchronized, so concurrent first calls still create only one instance.
        if (sInstance == null) {
            sInstance = new PlayerClient();
        }
        return sInstance;
    }

    /**
     * Returns true when the binding is already CONNECTING or CONNECTED, or when bindService
     * succeeds. Otherwise, including when mContext is null or bindService throws, it returns false
     * and sets SERVICE_DISCONNECTED. Called by init and by the rebind handler.
     */
    private boolean bindHwPlayerService() {
        String airsharingPackageName = AIRSHARING_PKG_NAME;
        // check whether AirSharing exist
        boolean isAirSharing = isPackageExist(airsharingPackageName);
        PcExplorerLog.logInfo(TAG, "bindHwPlayerService in, isAirSharing=" + isAirSharing);
        if (!isAirSharing) {
            // For example, with the AirSharing package absent, the component becomes the
            // mirrorshare package with the same PlayerService class name.
            airsharingPackageName = MIRRORSHARE_PKG_NAME;
        }

        // Checked after the package lookup, so a repeated call still asks the package manager but
        // never starts a second binding while one is pending or live.
        if (mServiceConnectStatus == EServiceConnectStatus.SERVICE_CONNECTED
                || mServiceConnectStatus == EServiceConnectStatus.SERVICE_CONNECTING) {
            PcExplorerLog.logWarn(TAG, "bindHwPlayerService service has bind");
            return true;
        }

        boolean ret = false;
        if (mContext != null) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(airsharingPackageName,
                        "com.hihonor.android.airsharing.service.PlayerService"));
                // BIND_AUTO_CREATE creates the service when needed. Starting it as well keeps it
                // running as a started service and not only while this binding exists. The start
                // result is not checked.
                ret = mContext.bindService(intent, mPlayerServiceConnection,
                        Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
                mContext.startService(intent);
            } catch (IllegalArgumentException exp) {
                PcExplorerLog.logWarn(TAG, "bindService throw IllegalArgumentException");
            } catch (SecurityException exp) {
                PcExplorerLog.logWarn(TAG, "bindService throw SecurityException");
            }
        }

        if (ret) {
            // A successful bind moves to CONNECTING only if onServiceConnected has not already set
            // CONNECTED, so a callback that arrived first is not overwritten.
            if (mServiceConnectStatus != EServiceConnectStatus.SERVICE_CONNECTED) {
                mServiceConnectStatus = EServiceConnectStatus.SERVICE_CONNECTING;
            }
        } else {
            mServiceConnectStatus = EServiceConnectStatus.SERVICE_DISCONNECTED;
        }

        PcExplorerLog.logInfo(TAG, "bindHwPlayerService out bindServiceResult = " + ret);

        return ret;
    }

    /**
     * A missing package makes getApplicationInfo throw NameNotFoundException, which becomes false.
     * An empty name or a null package manager also gives false. mContext must already be set,
     * which init ensures before it binds.
     */
    private boolean isPackageExist(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Context context = mContext;
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return false;
            }
            pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException exp) {
            return false;
        }
        return true;
    }

    @Override
    @Deprecated
    public HwMediaPosition getPosition() {
        PcExplorerLog.logInfo(TAG, "getPosition in");
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "getPosition without PlayerService Init");
            return null;
        }

        int pid = mPid;

        try {
            HwMediaPosition mediaPosition = aidlHwPlayerManager.getPosition(pid);
            return mediaPosition;
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch getPosition throw exception");
            return null;
        }
    }

    /**
     * An empty string stands for not ready or for a remote failure. A name returned by the service
     * is passed through unchanged.
     */
    public String getTargetDevName() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "getTargetDevName without PlayerService Init");
            return "";
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "getTargetDevName in, pid=" + pid);

        try {
            String targetDevName = aidlHwPlayerManager.getTargetDevName(pid);
            return targetDevName;
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch getTargetDevName throw exception");
        }

        return "";
    }

    @Override
    @Deprecated
    public HwServer getRenderingServer() {
        PcExplorerLog.logInfo(TAG, "getRenderingServer in");
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "getRenderingServer without PlayerService Init");
            return null;
        }

        try {
            HwServer renderingServer = aidlHwPlayerManager.getRenderingServer();
            return renderingServer;
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch getRenderingServer throw exception");
        }

        return null;
    }

    @Override
    @Deprecated
    public int getVolume() {
        PcExplorerLog.logInfo(TAG, "getVolume in");
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "getVolume without PlayerService Init");
            return 0;
        }

        int pid = mPid;

        try {
            int volume = aidlHwPlayerManager.getVolume(pid);
            return volume;
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch getVolume throw exception");
        }

        return 0;
    }

    @Deprecated
    public boolean hasPlayer() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "hasPlayer without PlayerService Init");
            return false;
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "hasPlayer in");

        try {
            boolean hasPlayer = aidlHwPlayerManager.hasPlayer(pid);
            return hasPlayer;
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch hasPlayer throw exception");
        }

        return false;
    }

    @Override
    @Deprecated
    public boolean isRendering() {
        PcExplorerLog.logInfo(TAG, "isRendering in");
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "isRendering without PlayerService Init");
            return false;
        }

        int pid = mPid;

        try {
            boolean isRendering = aidlHwPlayerManager.isRendering(pid);
            return isRendering;
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch isRendering throw exception");
        }

        return false;
    }

    @Override
    public boolean next() {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "next in");
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logError(TAG, "aidlHwPlayerManager is null or playerService not init");
                return false;
            }

            try {
                return aidlHwPlayerManager.next();
            } catch (RemoteException e) {
                PcExplorerLog.logError(TAG, "next throw RemoteException");
                return false;
            }
        }
    }

    /**
     * Returns INVALID_PORT (-1) when not ready or on failure. Any other value is the service's
     * answer, unchanged.
     */
    public int getHiSightServerPort() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "getHiSightServerPort without PlayerService Init");
            return INVALID_PORT;
        }

        try {
            return aidlHwPlayerManager.getHiSightServerPort();
        } catch (RemoteException e) {
            PcExplorerLog.logError(TAG, "catch getHiSightServerPort throw exception");
        }

        return INVALID_PORT;
    }

    /**
     * Same contract as getHiSightServerPort: INVALID_PORT (-1) when not ready or when the remote
     * call throws.
     */
    public int getMsdpServerPort() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "getMsdpServerPort without PlayerService Init");
            return INVALID_PORT;
        }

        PcExplorerLog.logInfo(TAG, "get msdp server port in");
        try {
            int port = aidlHwPlayerManager.getMsdpServerPort();
            return port;
        } catch (RemoteException e) {
            PcExplorerLog.logError(TAG, "catch getMsdpServerPort throw exception");
        }
        return INVALID_PORT;
    }

    @Override
    @Deprecated
    public void onDisplayUpdate(int eventId, String name, String macAddress, int channelId) {
        synchronized (mListenerLock) {
            if (mEventListener != null) {
                mEventListener.onDisplayUpdate(eventId, name, macAddress, channelId);
            }
        }
    }

    @Override
    public boolean onEvent(int eventId, String eventType) {
        PcExplorerLog.logWarn(TAG, "onEvent eventId = " + eventId + " || " + eventType);
        synchronized (mListenerLock) {
            if ((mEventListener == null) || (eventId <= 0)) {
                PcExplorerLog.logWarn(TAG, "invalid event id or listener has not init");
                return false;
            }
            return mEventListener.onEvent(eventId, eventType);
        }
    }

    @Override
    public void onProjectionDeviceUpdate(int eventId, ProjectionDevice projectionDevice) {
        PcExplorerLog.logInfo(TAG, "onProjectionDeviceUpdate, eventId=" + eventId);
        synchronized (mListenerLock) {
            if (mEventListener != null) {
                mEventListener.onProjectionDeviceUpdate(eventId, projectionDevice);
            }
        }
    }

    @Override
    public void onEventHandle(Event event) {
        if (event == null) {
            PcExplorerLog.logDebug(TAG, "onEventHandle, event is null!");
            return;
        }
        PcExplorerLog.logInfo(TAG, "onEventHandle, eventId= " + event.getEventId());
        synchronized (mListenerLock) {
            if (mEventListener != null) {
                mEventListener.onEventHandle(event);
            }
        }
    }

    @Override
    public boolean onEventEx(int eventId, String eventType, String extraMsg) {
        PcExplorerLog.logWarn(TAG, "onEventEx eventId = " + eventId + " || " + eventType + " || " + extraMsg);
        synchronized (mListenerLock) {
            if ((mEventListener == null) || (eventId <= 0)) {
                PcExplorerLog.logWarn(TAG, "invalid event id or listener has not init");
                return false;
            }
            return mEventListener.onEventEx(eventId, eventType, extraMsg);
        }
    }

    @Override
    @Deprecated
    public void onMirrorUpdate(int eventId, String name, String macAddress, int channelId, boolean withData) {
        synchronized (mListenerLock) {
            if (mEventListener != null) {
                mEventListener.onMirrorUpdate(eventId, name, macAddress, channelId, withData);
            }
        }
    }

    @Deprecated
    public void setHwSharingListener(IEventListener listener) {
        registerListener(listener);
    }

    @Deprecated
    public void clsHwSharingListener(IEventListener listener) {
        unregisterListener();
    }

    @Deprecated
    public void setLogLevel(boolean iLog, boolean wLog, boolean eLog, boolean debug, boolean verbose) {
        PcExplorerLog.logInfo(TAG, "setLogLevel is deprecated, i, w, e level log will be printed");
    }

    @Override
    @Deprecated
    public void subscribServers(String serverType) {
        subscribeServers(serverType);
    }

    @Override
    @Deprecated
    public void unsubscribServers() {
        unsubscribeServers();
    }

    /**
     * mPid is read only for the log line. The handler reaches the service without a pid and with
     * no version check, unlike setRemoteCtrlEventProcessorEx.
     */
    public void setRemoteCtrlEventProcessor(IRemoteCtrlEventProcessor handler) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "setRemoteCtrlEventProcessor without PlayerService Init");
            return;
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "setRemoteCtrlEventProcessor in, pid=" + pid);
        try {
            aidlHwPlayerManager.setRemoteCtrlEventProcessor(handler);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch setRemoteCtrlEventProcessor throw exception");
        }
    }

    /**
     * Returns -1 when not ready or when the remote call throws; otherwise it returns the service's
     * result. The key bytes are passed as given.
     */
    public int sendRemoteCtrlData(int type, int ckey, byte[] abKey) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "sendRemoteCtrlData without PlayerService Init");
            return -1;
        }
        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "sendRemoteCtrlData in, pid= " + pid);

        int sendDataResult = -1;
        try {
            sendDataResult = aidlHwPlayerManager.sendRemoteCtrlData(type, ckey, abKey);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch sendRemoteCtrlData throw exception");
        }

        return sendDataResult;
    }

    @Deprecated
    public boolean isConnected() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "isConnected without PlayerService Init");
            return false;
        }
        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "isConnected in, pid=" + pid);

        boolean connected = false;
        try {
            connected = aidlHwPlayerManager.isConnected(pid);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch isConnected throw exception");
        }

        return connected;
    }

    @Override
    @Deprecated
    public boolean seek(String targetPosition) {
        PcExplorerLog.logInfo(TAG, "Seek in targetPosition=" + targetPosition);
        if (targetPosition == null) {
            PcExplorerLog.logWarn(TAG, "Seek without PlayerService Init");
            return false;
        }

        int pid = mPid;

        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "Seek aidlHwPlayerManager null");
            return false;
        }

        try {
            return aidlHwPlayerManager.seek(pid, targetPosition);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch Seek throw exception");
        }

        return false;
    }

    /**
     * Returns the service's indication string for mPid. An empty string means not ready or a
     * remote failure.
     */
    public String getTargetDevIndication() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "getTargetDevIndication without PlayerService Init");
            return "";
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "getTargetDevIndication in, pid=" + pid);

        try {
            String targetDevMacAddress = aidlHwPlayerManager.getTargetDevIndication(pid);
            return targetDevMacAddress;
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch getTargetDevIndication throw exception");
        }

        return "";
    }

    /**
     * The sink the client projects to, or null without one.
     */
    public ProjectionDevice getTargetProjectionDevice() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "getTargetProjectionDevice without PlayerService Init");
            return null;
        }
        try {
            // mPid is read directly here; the other methods copy it into a local first.
            return aidlHwPlayerManager.getTargetProjectionDevice(mPid);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch getTargetProjectionDevice throw exception");
        }
        return null;
    }

    @Deprecated
    public boolean setUsingCapability(int pid, int capability) {
        return setUsingCapability(capability);
    }

    @Deprecated
    public boolean connectDevice(ProjectionDevice device) {
        if (device == null) {
            PcExplorerLog.logWarn(TAG, "connectDevice projection device is null");
            return false;
        }

        int pid = mPid;
        PcExplorerLog.logWarn(TAG, "connectDevice in, pid=" + pid);

        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "connectDevice without PlayerService Init");
            return false;
        }

        try {
            return aidlHwPlayerManager.connectDevice(pid, device);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch connectDevice throw exception");
        }

        return false;
    }

    /**
     * Checks the device first, then readiness, then the server version. Only a server at
     * mJarVersion (2) or higher gets the connect request; for example, a server reporting "1"
     * makes this return false without any connect attempt.
     */
    public boolean connectShareScreenDevice(ProjectionDevice projectionDevice, String connectInfo) {
        if (projectionDevice == null) {
            PcExplorerLog.logWarn(TAG, "connectShareScreenDevice projection device is null");
            return false;
        }

        int pid = mPid;
        PcExplorerLog.logWarn(TAG, "connectShareScreenDevice in, pid=" + pid);

        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "connectShareScreenDevice without PlayerService Init");
            return false;
        }

        try {
            // Each call costs one extra remote round trip to read the version string, which is
            // then parsed as a decimal integer.
            int sdkVersion = Integer.valueOf(aidlHwPlayerManager.getServerVersion());
            if (sdkVersion < mJarVersion) {
                PcExplorerLog.logError(TAG, "connectShareScreenDevice, ver not match. sVer " + sdkVersion
                        + ", jarVer " + mJarVersion);
                return false;
            }
            return aidlHwPlayerManager.connectShareScreenDevice(pid, projectionDevice, connectInfo);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch connectDevice throw exception");
        }

        return false;
    }

    /**
     * Uses the same readiness check and server-version gate as connectShareScreenDevice before it
     * sends the disconnect for mPid.
     */
    public boolean disconnectShareScreenDevice(ProjectionDevice projectionDevice, String disconnectInfo) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "disconnectShareScreenDevice without PlayerService Init");
            return false;
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "disconnectShareScreenDevice in, pid=" + pid);

        try {
            int sdkVersion = Integer.valueOf(aidlHwPlayerManager.getServerVersion());
            if (sdkVersion < mJarVersion) {
                PcExplorerLog.logError(TAG, "disconnectShareScreenDevice, ver not match. sVer " + sdkVersion
                        + ", jarVer " + mJarVersion);
                return false;
            }
            return aidlHwPlayerManager.disconnectShareScreenDevice(pid, projectionDevice, disconnectInfo);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch disconnectDevice throw exception");
        }

        return false;
    }

    /**
     * Disconnects whatever device the service has for mPid. The result is false when not ready or
     * on failure.
     */
    public boolean disconnectDevice() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "disconnectDevice without PlayerService Init");
            return false;
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "disconnectDevice in, pid=" + pid);

        try {
            return aidlHwPlayerManager.disconnectDevice(pid);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch disconnectDevice throw exception");
        }

        return false;
    }

    @Deprecated
    public boolean startScanDevice(boolean isActiveScan) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "scanDevice without PlayerService Init");
            return false;
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "scanDevice in, pid=" + pid + ", isActiveScan=" + isActiveScan);

        try {
            return aidlHwPlayerManager.startScanDevice(pid, isActiveScan);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch scanDevice throw exception");
        }

        return false;
    }

    @Deprecated
    public boolean stopScanDevice(boolean isActiveScan) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "stopScanDevice without PlayerService Init");
            return false;
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "stopScanDevice in, pid=" + pid + ", isActiveScan=" + isActiveScan);
        try {
            return aidlHwPlayerManager.stopScanDevice(pid, isActiveScan);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch stopScanDevice throw exception");
        }

        return false;

    }

    /**
     * Returns the service's connection info for mPid, or null when not ready or when the call
     * throws.
     */
    public ConnectionInfo getConnectionInfo() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "getConnectionInfo without PlayerService Init");
            return null;
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "getConnectionInfo in, pid=" + pid);

        try {
            ConnectionInfo connectionInfo = aidlHwPlayerManager.getConnectionInfo(pid);
            return connectionInfo;
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch getConnectionInfo throw exception");
        }

        return null;
    }

    /**
     * Version-gated variant of setRemoteCtrlEventProcessor: a server below mJarVersion gets no
     * call, and the method returns without a result or an event.
     */
    public void setRemoteCtrlEventProcessorEx(IRemoteCtrlEventProcessor handler, String extraMsg) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "setRemoteCtrlEventProcessorEx without PlayerService Init");
            return;
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "setRemoteCtrlEventProcessorEx in, pid=" + pid);
        try {
            int sdkVersion = Integer.valueOf(aidlHwPlayerManager.getServerVersion());
            if (sdkVersion < mJarVersion) {
                PcExplorerLog.logError(TAG, "setRemoteCtrlEventProcessorEx, ver not match. sVer " + sdkVersion
                        + ", jarVer " + mJarVersion);
                return;
            }
            aidlHwPlayerManager.setRemoteCtrlEventProcessorEx(handler, extraMsg);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch setRemoteCtrlEventProcessorEx throw exception");
        }
    }

    /**
     * Returns -1 in three cases: not ready, a server version below mJarVersion, or a remote
     * failure. Otherwise it returns the service's result.
     */
    public int sendRemoteCtrlDataEx(int type, int keyCode, byte[] keys, String extraMsg) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "sendRemoteCtrlDataEx without PlayerService Init");
            return -1;
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "sendRemoteCtrlDataEx in, pid= " + pid);

        int sendDataResult = -1;
        try {
            int sdkVersion = Integer.valueOf(aidlHwPlayerManager.getServerVersion());
            if (sdkVersion < mJarVersion) {
                PcExplorerLog.logError(TAG, "sendRemoteCtrlDataEx, ver not match. sVer " + sdkVersion
                        + ", jarVer " + mJarVersion);
                return -1;
            }
            sendDataResult = aidlHwPlayerManager.sendRemoteCtrlDataEx(type, keyCode, keys, extraMsg);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch sendRemoteCtrlDataEx throw exception");
        }

        return sendDataResult;
    }

    /**
     * No pid is sent; the key and value go through as given. The result is false when not ready or
     * on failure.
     */
    public boolean setExtendInfo(String key, String value) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "setExtendInfo without PlayerService Init");
            return false;
        }

        try {
            return aidlHwPlayerManager.setExtendInfo(key, value);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch setExtendInfo throw exception");
        }

        return false;
    }

    /**
     * Passes the profile and status numbers through unchanged. The result is false when not ready
     * or on failure.
     */
    public boolean updateProfileStatus(int profile, int status) {
        PcExplorerLog.logInfo(TAG, "updateProfileStatus in.");
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "updateProfileStatus without PlayerService Init");
            return false;
        }

        try {
            return aidlHwPlayerManager.updateProfileStatus(profile, status);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch updateProfileStatus throw exception");
        }

        return false;
    }

    /**
     * Asks the service about the given type. It gives false when not ready or on failure, which
     * reads the same as a no from the service.
     */
    public boolean isSpecificBusinessInProcess(int type) {
        PcExplorerLog.logInfo(TAG, "isSpecificBusinessInProcess in.");
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "isSpecificBusinessInProcess without PlayerService Init");
            return false;
        }

        try {
            return aidlHwPlayerManager.isSpecificBusinessInProcess(type);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch isSpecificBusinessInProcess throw exception");
        }

        return false;
    }

    /**
     * mPid is used only for the log line. The version, buffer, length and extra value are sent as
     * given, with no check that the length matches the buffer.
     */
    public boolean appendHiSightExInfo(int hisightVer, byte[] exInfo, int exInfoLen, long extInfo) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "appendHiSightExInfo without PlayerService Init");
            return false;
        }
        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "appendHiSightExInfo in, pid = " + pid);
        try {
            return aidlHwPlayerManager.appendHiSightExInfo(hisightVer, exInfo, exInfoLen, extInfo);
        } catch (RemoteException exp) {
            PcExplorerLog.logError(TAG, "catch appendHiSightExInfo throw exception");
        }
        return false;
    }

    @Deprecated
    public boolean isDisplayConnected() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "isDisplayConnected without PlayerService Init");
            return false;
        }

        int pid = mPid;

        PcExplorerLog.logInfo(TAG, "isDisplayConnected in, pid=" + pid);

        try {
            return aidlHwPlayerManager.isDisplayConnected(pid);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch isDisplayConnected throw exception");
        }

        return false;
    }

    @Deprecated
    public boolean isDisplayConnecting() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "isDisplayConnecting without PlayerService Init");
            return false;
        }

        int pid = mPid;

        PcExplorerLog.logInfo(TAG, "isDisplayConnecting in, pid=" + pid);

        try {
            return aidlHwPlayerManager.isDisplayConnecting(pid);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch isDisplayConnecting throw exception");
        }

        return false;
    }

    /**
     * Returns -1 when not ready or on failure. This asks getSdkVersion, a separate call from the
     * getServerVersion that the version gates use.
     */
    public int getSdkVersion() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "getSdkVersion without PlayerService Init");
            return -1;
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "getSdkVersion in, pid=" + pid);

        try {
            return aidlHwPlayerManager.getSdkVersion();
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch getSdkVersion throw exception");
        }

        return -1;
    }

    /**
     * A null color set is rejected before the readiness check. Failures are only logged, and no
     * result reaches the caller.
     */
    public void colorAdaption(ColorSet colorSet) {
        if (colorSet == null) {
            PcExplorerLog.logWarn(TAG, "colorSet is null");
            return;
        }
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "colorAdaption without PlayerService Init");
            return;
        }
        try {
            aidlHwPlayerManager.colorAdaption(colorSet);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch colorAdaption throw exception");
        }
    }

    /**
     * Reads the state without a lock, so it may change right after this returns.
     */
    public EServiceConnectStatus getServiceStatus() {
        return mServiceConnectStatus;
    }

    /**
     * Returns the service's response, or null when not ready or when the call throws.
     */
    public CapabilityResponse requestCapability(ERequestedCapability capability) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "requestCapability without PlayerService Init");
            return null;
        }
        try {
            CapabilityResponse capabilityResponse = aidlHwPlayerManager.requestCapability(capability);
            return capabilityResponse;
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch requestCapability throw exception");
        }

        return null;
    }

    /**
     * Held under mCastCLock with the other cast calls. A null config, a client that is not ready,
     * or a remote failure each give false.
     */
    public boolean showProjectionActivity(ConfigInfo info) {
        synchronized (mCastCLock) {
            if (info == null) {
                PcExplorerLog.logWarn(TAG, "ConfigInfo is null");
                return false;
            }
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logWarn(TAG, "aidlHwPlayerManager is null or showProjectionActivity without PlayerService Init");
                return false;
            }

            try {
                return aidlHwPlayerManager.showProjectionActivity(info);
            } catch (RemoteException exp) {
                PcExplorerLog.logWarn(TAG, "catch showProjectionActivity throw exception");
            }

            return false;
        }
    }

    /**
     * Uses the default scan type 48, the same default stopScan() uses.
     */
    public boolean startScan() {
        return startScan(48);
    }

    /**
     * Passes the type through unchanged. The result is false when not ready or when the call
     * throws.
     */
    public boolean startScan(int type) {
        PcExplorerLog.logInfo(TAG, "startScan in, type=" + type);
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "startScan without PlayerService Init");
            return false;
        }

        try {
            return aidlHwPlayerManager.startScan(type);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch scanDevice throw exception");
        }
        return false;
    }

    /**
     * Counterpart of startScan(int). The result is false when not ready or on failure.
     */
    public boolean stopScan(int type) {
        PcExplorerLog.logInfo(TAG, "stopScan in, type=" + type);
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "stopScan without PlayerService Init");
            return false;
        }

        try {
            return aidlHwPlayerManager.stopScan(type);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch stopScan throw exception");
        }

        return false;
    }

    /**
     * Stops the same default type 48 that startScan() starts.
     */
    public boolean stopScan() {
        return stopScan(48);
    }

    /**
     * Starts from an empty response, which is returned when not ready or when the remote call
     * throws. Otherwise the service's reply is returned unchanged.
     */
    public String setConfigInfo(ConfigInfo info) {
        String respond = "";
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "setExtendInfo without PlayerService Init");
            return respond;
        }

        try {
            respond = aidlHwPlayerManager.setConfigInfo(info);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch setExtendInfo throw exception");
        }

        return respond;
    }

    /**
     * mPid is used only for logging; the info goes to the service without it. The result is false
     * when not ready or on failure.
     */
    public boolean setAuthenticationInfo(AuthenticationInfo info) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "setAuthenticationInfo without PlayerService Init");
            return false;
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "setAuthenticationInfo in, pid= " + pid);

        try {
            return aidlHwPlayerManager.setAuthenticationInfo(info);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch setAuthenticationInfo throw exception");
        }

        return false;
    }

    /**
     * Held under mCastCLock and forwarded as isCastConnected with the device and mode. The result
     * is false when not ready or when the call throws.
     */
    public boolean isConnected(ProjectionDevice device, EProjectionMode mode) {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "isConnected in");
            if (device == null || device.getIndication() == null || mode == null) {
                PcExplorerLog.logWarn(TAG, "device or indication or mode is null");
            }

            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logError(TAG, "aidlHwPlayerManager is null or playerService not init");
                return false;
            }
            try {
                return aidlHwPlayerManager.isCastConnected(device, mode);
            } catch (RemoteException e) {
                PcExplorerLog.logError(TAG, "isConnected throw exception");
                return false;
            }
        }
    }

    @Override
    public boolean setRepeatMode(ERepeatMode repeatMode) {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "setRepeatMode in");
            if (repeatMode == null) {
                PcExplorerLog.logError(TAG, "setRepeatMode failed because repeatMode is null");
                return false;
            }

            PcExplorerLog.logInfo(TAG, "repeatMode: " + repeatMode.toString());
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logError(TAG, "setRepeatMode aidlHwPlayerManager is null or playerService not init");
                return false;
            }
            try {
                return aidlHwPlayerManager.setRepeatMode(repeatMode);
            } catch (RemoteException e) {
                PcExplorerLog.logError(TAG, "setRepeatMode throw exception");
                return false;
            }
        }
    }

    @Override
    public boolean setVolumeMute(boolean isMute) {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "setVolumeMute in isMute: " + isMute);
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logError(TAG, "aidlHwPlayerManager is null or playerService not init");
                return false;
            }
            try {
                return aidlHwPlayerManager.setVolumeMute(isMute);
            } catch (RemoteException e) {
                PcExplorerLog.logWarn(TAG, "catch setVolumeMute throw RemoteException");
            }
            return false;
        }
    }

    /**
     * Clears the local listener first, so events stop reaching the app even when the proxy is
     * already gone. Then, if a proxy exists, it asks the service to drop the registration for
     * mPid. hasSubscribe is not changed, so forwarding methods keep working.
     */
    public void unregisterListener() {
        synchronized (mCastCLock) {
            synchronized (mListenerLock) {
                mEventListener = null;
            }

            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null) {
                PcExplorerLog.logWarn(TAG, "aidlHwPlayerManager is null");
                return;
            }

            int pid = mPid;
            PcExplorerLog.logInfo(TAG, "unregisterListener in");
            try {
                aidlHwPlayerManager.clsHwSharingListener(pid, new EventListenerAgent(this));
            } catch (RemoteException e) {
                PcExplorerLog.logWarn(TAG, "unregisterListener throw RemoteException");
            }
        }
    }

    /**
     * Queues one event for onEvent on the executor and returns immediately. Ordering between
     * queued events is not guaranteed, because the pool has several threads.
     */
    private void notifyEventAsync(int eventId, String type) {
        EventNotifyRunnable notifyRunnable = new EventNotifyRunnable();
        notifyRunnable.eventId = eventId;
        notifyRunnable.type = type;

        mExecutor.execute(notifyRunnable);
    }

    @Override
    @Deprecated
    public boolean play(HwMediaInfo mediaInfo, ProjectionDevice device) {
        // Rejects a null or empty url, a null media type or name, a null device, or a device
        // without an indication.
        if ((mediaInfo == null) || (mediaInfo.getUrl() == null) || mediaInfo.getUrl().equals("")
                || (mediaInfo.getMediaInfoType() == null) || (mediaInfo.getName() == null) || device == null
                || device.getIndication() == null) {
            PcExplorerLog.logWarn(TAG, "play media or device is error, stop play");
            if (device == null || device.getIndication() == null) {
                PcExplorerLog.logWarn(TAG, "play device or indication is null");
            }
            notifyEventAsync(2002,
                    "EVENT_TYPE_PLAYER_MEDIA_STOP_PUSH_FAILED");
            return false;
        }

        int pid = mPid;
        PcExplorerLog.logWarn(TAG, "play through device, mediaInfo=" + mediaInfo);

        try {
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager != null && hasSubscribe) {
                return aidlHwPlayerManager.play(pid, mediaInfo, device);
            }
            PcExplorerLog.logWarn(TAG, "play without PlayerService Init");
        } catch (RemoteException exp) {
            PcExplorerLog.logError(TAG, "Play throw RemoteException");
        }

        return false;
    }

    @Override
    @Deprecated
    public boolean playMedia(String url, String name, EHwMediaInfoType type, String pos, int startIndex) {
        PcExplorerLog.logInfo(TAG, "PlayMedia in type=" + type + " position=" + pos);

        if ((url == null) || (type == null) || (name == null)) {
            notifyEventAsync(2002,
                    "EVENT_TYPE_PLAYER_MEDIA_STOP_PUSH_FAILED");
            return false;
        }
        HwMediaInfo mediaInfo = new HwMediaInfo();
        mediaInfo.setUrl(url);
        mediaInfo.setName(name);
        mediaInfo.setMediaInfoType(type);
        mediaInfo.setPosition(pos);
        mediaInfo.setVolume(startIndex);

        return playMedia(mediaInfo, false, null);
    }

    @Override
    @Deprecated
    public boolean playMedia(HwMediaInfo mediaInfo, boolean isHwAirsharing, HwObject airsharingInfo) {
        if ((mediaInfo == null) || (mediaInfo.getUrl() == null) || mediaInfo.getUrl().equals("")
                || (mediaInfo.getMediaInfoType() == null) || (mediaInfo.getName() == null)) {
            PcExplorerLog.logWarn(TAG, "PlayMedia media is error, stop playMedia");
            notifyEventAsync(2002,
                    "EVENT_TYPE_PLAYER_MEDIA_STOP_PUSH_FAILED");
            return false;
        }

        int pid = mPid;

        PcExplorerLog.logInfo(TAG, "PlayMedia in mediaInfo=" + mediaInfo + " isHwAirsharing=" + isHwAirsharing);

        try {
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager != null && hasSubscribe) {
                return aidlHwPlayerManager.playMedia(pid, mediaInfo, isHwAirsharing, airsharingInfo);
            }
            PcExplorerLog.logWarn(TAG, "playMedia without PlayerService Init");
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "PlayMedia throw RemoteException");
        }

        return false;
    }

    @Override
    public boolean stop() {
        synchronized (mCastCLock) {
            PcExplorerLog.logDebug(TAG, "stop in");
            int pid = mPid;
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager != null && hasSubscribe) {
                try {
                    return aidlHwPlayerManager.stop(pid);
                } catch (RemoteException exp) {
                    PcExplorerLog.logWarn(TAG, "catch Stop throw exception");
                }
            } else {
                PcExplorerLog.logWarn(TAG, "stop without PlayerService Init");
            }
        }
        return false;
    }

    @Override
    public boolean updatePlayInfo(PlayInfo info) {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "updatePlayInfo in");
            if (info == null || info.getPlayerSettings() == null) {
                PcExplorerLog.logError(TAG, "updatePlayInfo failed because info is null");
                return false;
            }

            PcExplorerLog.logInfo(TAG, "info: " + info.toString());
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logError(TAG, "aidlHwPlayerManager is null or playerService not init");
                return false;
            }
            try {
                return aidlHwPlayerManager.updatePlayInfo(info);
            } catch (RemoteException e) {
                PcExplorerLog.logError(TAG, "updatePlayInfo throw RemoteException");
                return false;
            }
        }
    }

    @Override
    public boolean previous() {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "previous in");
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logError(TAG, "aidlHwPlayerManager is null or playerService not init");
                return false;
            }
            try {
                return aidlHwPlayerManager.previous();
            } catch (RemoteException e) {
                PcExplorerLog.logError(TAG, "previous throw RemoteException");
                return false;
            }
        }
    }

    /**
     * Passes the dialog choice through. The result is false when not ready or when the call
     * throws.
     */
    public boolean chooseDialogResult(DialogInfo dialogInfo) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "chooseDialogResult without PlayerService Init");
            return false;
        }
        try {
            boolean isSetSuccess = aidlHwPlayerManager.chooseDialogResult(dialogInfo);
            return isSetSuccess;
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch chooseDialogResult throw exception");
        }
        return false;
    }

    @Override
    public boolean playMediaItem(int index) {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "playMediaItem in");

            if (index < 0) {
                PcExplorerLog.logError(TAG, "playMediaItem index is invalid: " + index);
                return false;
            }

            PcExplorerLog.logInfo(TAG, "playMediaItem index: " + index);

            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logError(TAG, "aidlHwPlayerManager is null or playerService not init");
                return false;
            }

            try {
                return aidlHwPlayerManager.playMediaItem(index);
            } catch (RemoteException exp) {
                PcExplorerLog.logError(TAG, "playMediaItem throw exception");
                return false;
            }
        }
    }

    @Override
    public boolean play(PlayInfo playInfo) {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "play in");
            if (playInfo == null || playInfo.getPlayerSettings() == null
                    || playInfo.getMediaMetadataArray() == null) {
                PcExplorerLog.logError(TAG, "play failed because info is null");
                return false;
            }

            PcExplorerLog.logInfo(TAG, "info: " + playInfo.toString());
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logError(TAG, "aidlHwPlayerManager is null or playerService not init");
                return false;
            }

            try {
                return aidlHwPlayerManager.castPlay(playInfo);
            } catch (RemoteException e) {
                PcExplorerLog.logError(TAG, "play throw RemoteException");
                return false;
            }
        }
    }

    @Override
    public void deInit() {
        mHandler.removeMessages(MSG_TOREBIND_SERVICE);
        unbindHwPlayerService();
        mPid = INVALID_PID;

        PcExplorerLog.logInfo(TAG, "deInit in");
        if (mHandleThread != null) {
            PcExplorerLog.logDebug(TAG, "handle thread quit return : " + mHandleThread.quitSafely());
        }
    }

    @Override
    public boolean init(Context context) {
        PcExplorerLog.logInfo(TAG, "init in with context, AirSharing Jar version is " + mJarVersion);
        if (context == null) {
            PcExplorerLog.logError(TAG, "context is null");
            return false;
        }
        mContext = context;
        // Must be set before any bind, because SubServerRunnable and the rebind check both read
        // it.
        mPid = Process.myPid();
        mHandleThread = new HandlerThread("PlayerClientHandleThread");
        mHandleThread.start();

        mHandler = new PlayerClientHandler(mHandleThread.getLooper());

        return bindHwPlayerService();
    }

    @Override
    public boolean setVolume(int volume) {
        synchronized (mCastCLock) {
            PcExplorerLog.logDebug(TAG, "setVolume in volume=" + volume);
            if (volume < 0 || volume > 100) {
                PcExplorerLog.logWarn(TAG, "volume value is invalid");
                return false;
            }
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logWarn(TAG, "setVolume without PlayerService Init");
                return false;
            }
            int pid = mPid;
            PcExplorerLog.logInfo(TAG, "setVolume in, volume is " + volume + "pid is " + pid);
            try {
                return aidlHwPlayerManager.setVolume(pid, volume);
            } catch (RemoteException exp) {
                PcExplorerLog.logWarn(TAG, "catch setVolume throw exception");
            }
            return false;
        }
    }

    /**
     * A null payload is rejected before the readiness check. The string is passed through without
     * parsing.
     */
    public boolean inputJsonDataForCast(String castParam) {
        PcExplorerLog.logDebug(TAG, "inputJsonDataForCast in");
        if (castParam == null) {
            PcExplorerLog.logWarn(TAG, "jsonData is null");
            return false;
        }
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "inputJsonDataForCast without PlayerService Init");
            return false;
        }
        try {
            return aidlHwPlayerManager.inputJsonDataForCast(castParam);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch inputJsonDataForCast throw exception");
        }
        return false;
    }

    /**
     * Same as inputJsonDataForCast, plus the mJarVersion gate. Every failure path, including an
     * old server version, returns false.
     */
    public boolean inputJsonDataForCastEx(String castParam, String extraMsg) {
        PcExplorerLog.logDebug(TAG, "inputJsonDataForCastEx in");
        if (castParam == null) {
            PcExplorerLog.logWarn(TAG, "jsonData is null");
            return false;
        }
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "inputJsonDataForCastEx without PlayerService Init");
            return false;
        }
        try {
            int sdkVersion = Integer.valueOf(aidlHwPlayerManager.getServerVersion());
            if (sdkVersion < mJarVersion) {
                PcExplorerLog.logError(TAG, "inputJsonDataForCastEx, ver not match. sVer " + sdkVersion
                        + ", jarVer " + mJarVersion);
                return false;
            }
            return aidlHwPlayerManager.inputJsonDataForCastEx(castParam, extraMsg);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch inputJsonDataForCastEx throw exception");
            return false;
        }
    }

    /**
     * The remote listener is cleared first, while the proxy is still usable. Then the binding is
     * released, the death link removed and the proxy nulled. When the proxy is already null, as
     * after onServiceDisconnected or binderDied, or when clsHwSharingListener throws, only the
     * release steps run.
     */
    private void unbindHwPlayerService() {
        PcExplorerLog.logInfo(TAG, "unbindHwPlayerService in");
        if (mAidlHwPlayerManager == null) {
            PcExplorerLog.logWarn(TAG, "unbindHwPlayerService without PlayerService Init");
            releaseServiceBinding();
            return;
        }
        int pid = mPid;
        try {
            mAidlHwPlayerManager.clsHwSharingListener(pid, new EventListenerAgent(getInstance()));
            if ((mContext != null) && (mPlayerServiceConnection != null)) {
                mContext.unbindService(mPlayerServiceConnection);
                mServiceConnectStatus = EServiceConnectStatus.SERVICE_DISCONNECTED;
                unlinkToDeath();
                synchronized (mBinderLock) {
                    mAidlHwPlayerManager = null;
                }
            }
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logWarn(TAG, "unbindHwPlayerService throw IllegalArgumentException");
        } catch (RemoteException e) {
            PcExplorerLog.logWarn(TAG, "unbindHwPlayerService throw RemoteException");
            releaseServiceBinding();
        }
    }

    /**
     * unbindService throws IllegalArgumentException for a connection that is not bound. That
     * exception is logged, so the state reset, the unlink and the proxy clear still run. Before
     * init, when mContext is null, it returns without changing anything.
     */
    private void releaseServiceBinding() {
        if ((mContext == null) || (mPlayerServiceConnection == null)) {
            return;
        }
        try {
            mContext.unbindService(mPlayerServiceConnection);
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logWarn(TAG, "unbindHwPlayerService throw IllegalArgumentException");
        }
        mServiceConnectStatus = EServiceConnectStatus.SERVICE_DISCONNECTED;
        unlinkToDeath();
        synchronized (mBinderLock) {
            mAidlHwPlayerManager = null;
        }
    }

    /**
     * Accepted only while the state is CONNECTING or CONNECTED. A null listener or a disconnected
     * state leaves the earlier listener in place. It takes mCastCLock before mListenerLock, the
     * same order unregisterListener uses.
     */
    public void registerListener(IEventListener listener) {
        synchronized (mCastCLock) {
            if (listener == null) {
                PcExplorerLog.logWarn(TAG, "eventListener is null");
                return;
            }
            if (mServiceConnectStatus == EServiceConnectStatus.SERVICE_DISCONNECTED
                    || mServiceConnectStatus == EServiceConnectStatus.SERVICE_DISCONNECTING) {
                PcExplorerLog.logWarn(TAG, "registerListener PlayerService is not init");
                return;
            }

            synchronized (mListenerLock) {
                mEventListener = listener;
                PcExplorerLog.logDebug(TAG, "registerListener out mEventListener:" + mEventListener);
            }
        }
    }

    /**
     * Checks that the type parses as an integer: "7" passes, while null or "7a" fail. When
     * CONNECTED it submits SubServerRunnable for this type. When CONNECTING it does nothing, and
     * the subscription comes later from onServiceConnected, which uses mSubscribeServerType and
     * not this argument.
     */
    public void subscribeServers(String type) {
        PcExplorerLog.logInfo(TAG, "subscribeServers in serverType=" + type);
        boolean subRet = true;

        if (type == null) {
            subRet = false;
            PcExplorerLog.logWarn(TAG, "subscribeServers failed without service init or type is null");
        } else {
            try {
                // Only the check matters; the parsed value is discarded and the type is forwarded
                // as the original string.
                Integer.parseInt(type);
            } catch (NumberFormatException exp) {
                PcExplorerLog.logWarn(TAG, "subscribeServers serverType is not number =" + type);
                subRet = false;
            }

            if (subRet) {
                if (mServiceConnectStatus == EServiceConnectStatus.SERVICE_DISCONNECTED
                        || mServiceConnectStatus == EServiceConnectStatus.SERVICE_DISCONNECTING) {
                    PcExplorerLog.logWarn(TAG, "subscribeServers failed, service has not bind");
                    subRet = false;
                } else if (mServiceConnectStatus == EServiceConnectStatus.SERVICE_CONNECTING) {
                    PcExplorerLog.logDebug(TAG, "mServiceConnectStatus == SERVICE_CONNECTING");
                } else if (mServiceConnectStatus == EServiceConnectStatus.SERVICE_CONNECTED) {
                    PcExplorerLog.logDebug(TAG, "mServiceConnectStatus == EServiceConnectStatus.SERVICE_CONNECTED");
                    SubServerRunnable runable = new SubServerRunnable();
                    runable.serverType = type;
                    mExecutor.execute(runable);
                }
            }
        }

        // Any failure, whether a null type, a non-number or no binding, is reported twice:
        // asynchronously through onEvent and at once through onEventHandle.
        if (!subRet) {
            notifyEventAsync(2010,
                    "EVENT_TYPE_PLAYER_SUBSCRIBE_FAILED");
            onEventHandle(new InitializationInfoEvent(2010,
                    1, "EVENT_TYPE_PLAYER_SUBSCRIBE_FAILED"));
        }

        PcExplorerLog.logInfo(TAG, "subscribeServers out");
    }

    /**
     * Sends mSubscribeServerType, the type used on each connection. hasSubscribe is cleared only
     * when the remote call succeeds, and after that the forwarding methods and the rebind handler
     * stop acting.
     */
    private void unsubscribeServers() {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null) {
            PcExplorerLog.logWarn(TAG, "unsubscribeServers aidlHwPlayerManager is null");
            return;
        }
        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "unsubscribeServers in");
        try {
            PcExplorerLog.logDebug(TAG, "mAidlHwPlayerManager.unsubscribeServers");
            aidlHwPlayerManager.unsubscribServers(pid, mSubscribeServerType);
            hasSubscribe = false;
        } catch (RemoteException e) {
            PcExplorerLog.logWarn(TAG, "unsubscribeServers aidl throw exception");
        }
        PcExplorerLog.logInfo(TAG, "unsubscribeServers out");
    }

    /**
     * PlayerService needs to register MediaPlayer Listener after the service is connected
     */
    public boolean registerMediaPlayerListener(IAidlMediaPlayerListener listener) {
        // Held under mCastCLock. It needs the subscription, not just the connection, so it returns
        // false before SubServerRunnable has run.
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "registerMediaPlayerListener in");
            if (listener == null) {
                PcExplorerLog.logError(TAG, "listener is null");
                return false;
            }
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logError(TAG, "aidlHwPlayerManager is null or playerService not init");
                return false;
            }
            try {
                return aidlHwPlayerManager.registerMediaPlayerListener(listener);
            } catch (RemoteException e) {
                PcExplorerLog.logError(TAG, "registerMediaPlayerListener throw RemoteException");
                return false;
            }
        }
    }

    /**
     * Held under mCastCLock. It takes no listener argument and returns the service's result, or
     * false when not ready or on failure.
     */
    public boolean unregisterMediaPlayerListener() {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "unregisterMediaPlayerListener in");
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logError(TAG, "aidlHwPlayerManager is null or playerService not init");
                return false;
            }
            try {
                return aidlHwPlayerManager.unregisterMediaPlayerListener();
            } catch (RemoteException e) {
                PcExplorerLog.logError(TAG, "unregisterMediaPlayerListener throw RemoteException");
                return false;
            }
        }
    }

    @Override
    public boolean pause() {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "pause in");
            int pid = mPid;
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager != null && hasSubscribe) {
                try {
                    return aidlHwPlayerManager.pause(pid);
                } catch (RemoteException exp) {
                    PcExplorerLog.logError(TAG, "catch pause throw exception");
                }
            } else {
                PcExplorerLog.logError(TAG, "pause without aidlHwPlayerManager set");
            }
        }
        return false;
    }

    @Override
    public boolean resume() {
        synchronized (mCastCLock) {
            PcExplorerLog.logDebug(TAG, "resume in");
            int pid = mPid;
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager != null && hasSubscribe) {
                try {
                    return aidlHwPlayerManager.resume(pid);
                } catch (RemoteException exp) {
                    PcExplorerLog.logWarn(TAG, "catch resume throw exception");
                }
            } else {
                PcExplorerLog.logWarn(TAG, "resume without PlayerService Init");
            }
        }
        return false;
    }

    @Override
    public boolean seek(int targetPosition) {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "seek in targetPosition: " + targetPosition);

            if (targetPosition < 0) {
                PcExplorerLog.logError(TAG, "seek failed because targetPosition is invalid");
                return false;
            }

            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager != null && hasSubscribe) {
                try {
                    return aidlHwPlayerManager.seekTo(targetPosition);
                } catch (RemoteException exp) {
                    PcExplorerLog.logWarn(TAG, "catch seek throw RemoteException");
                }
            } else {
                PcExplorerLog.logError(TAG, "aidlHwPlayerManager is null or playerService not init");
            }
        }
        return false;
    }

    /**
     * Needs a projection device inside connInfo. The request goes out as castConnectDevice without
     * a pid, unlike the deprecated connectDevice(ProjectionDevice).
     */
    public boolean connectDevice(ConnectInfo connInfo) {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "connectDevice in");
            if (connInfo == null || connInfo.getProjectionDevice() == null) {
                PcExplorerLog.logError(TAG, "connInfo or projectionDevice is null");
                return false;
            }
            PcExplorerLog.logInfo(TAG, "connInfo: " + connInfo.toString());
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logError(TAG, "aidlHwPlayerManager is null or playerService not init");
                return false;
            }
            try {
                return aidlHwPlayerManager.castConnectDevice(connInfo);
            } catch (RemoteException e) {
                PcExplorerLog.logError(TAG, "connectDevice throw exception");
            }
            return false;
        }
    }

    /**
     * Held under mCastCLock and forwarded as castDisconnectDevice without a pid. The result is
     * false when not ready or when the call throws.
     */
    public boolean disconnectDevice(ProjectionDevice device) {
        synchronized (mCastCLock) {
            PcExplorerLog.logInfo(TAG, "disconnectDevice in");
            if (device == null || device.getIndication() == null) {
                PcExplorerLog.logWarn(TAG, "disconnectDevice device or indication is null");
            }
            IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
            if (aidlHwPlayerManager == null || !hasSubscribe) {
                PcExplorerLog.logError(TAG, "aidlHwPlayerManager is null or playerService not init");
                return false;
            }
            try {
                return aidlHwPlayerManager.castDisconnectDevice(device);
            } catch (RemoteException e) {
                PcExplorerLog.logError(TAG, "disconnectDevice throw exception");
            }
            return false;
        }
    }

    /**
     * Needs hasSubscribe, which is why SubServerRunnable sets the flag before its own call with
     * 13. The capability and mPid are sent unchanged.
     */
    public boolean setUsingCapability(int capability) {
        IAidlHwPlayerManager aidlHwPlayerManager = mAidlHwPlayerManager;
        if (aidlHwPlayerManager == null || !hasSubscribe) {
            PcExplorerLog.logWarn(TAG, "setUsingCapability without PlayerService Init");
            return false;
        }

        int pid = mPid;
        PcExplorerLog.logInfo(TAG, "setUsingCapability in, pid is " + pid);

        try {
            return aidlHwPlayerManager.setUsingCapability(pid, capability);
        } catch (RemoteException exp) {
            PcExplorerLog.logWarn(TAG, "catch setUsingCapability throw exception");
        }

        return false;
    }
}
