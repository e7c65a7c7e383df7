/*
 * Connects one PlayerClient to one DeviceCallback for the whole process. ProjectionListener takes
 * client events on whatever thread the client uses and reposts each one as a Message whose what is
 * the event id, so MessageHandler runs every callback on the Looper thread that first called
 * getInstance. initWirelessProjection binds for normal use and sets mIsBindPlayerService, and the
 * handler sets mIsInitialized only when the subscribe-success string arrives while that flag is
 * set and a callback is present. initForDisconnect binds with no callback and sets
 * mIsForDisconnect, so the same success string calls scheduleDisconnect instead. Message 3200
 * clears both flags, and mIsSuppressed hides scan-related events from the callback without
 * stopping the client.
 */
package display.layout;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.hihonor.android.airsharing.api.AuthRequestEvent;
import com.hihonor.android.airsharing.api.AuthenticationInfo;
import com.hihonor.android.airsharing.api.ConnectionStatusEvent;
import com.hihonor.android.airsharing.api.DialogInfo;
import com.hihonor.android.airsharing.api.Event;
import com.hihonor.android.airsharing.api.IEventListener;
import com.hihonor.android.airsharing.api.ProjectionDevice;
import com.hihonor.android.airsharing.client.PlayerClient;
import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.FileManagerApplication;
import com.hihonor.filemanager.helpers.FileManagerConstants;
import com.hihonor.filemanager.helpers.PcExplorerLog;

import model.ConnectDeviceData;
import callback.CastPlusNameCallback;
import callback.DeviceCallback;
import util.ParamValidator;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Instances come only from getInstance, because the constructor is private.
 */
public final class WirelessProjectionUtils {
    /**
     * Monitor for the second null check in getInstance; it is private, so no outside code can lock
     * on it.
     */
    private static final Object LOCK = new Object();
    /**
     * volatile so that a thread which skips the synchronized block in getInstance still sees a
     * fully built instance once another thread has published it.
     */
    private static volatile WirelessProjectionUtils sInstance;
    private CastPlusNameCallback castPlusNameCallback;
    /**
     * Receives every device event except 3200; while it is null, handleMessage drops all events
     * unless mIsForDisconnect is set.
     */
    private DeviceCallback callback;
    /**
     * Built with Handler's no-argument constructor, so it is bound to the Looper of the thread
     * that runs the first getInstance, and every DeviceCallback method runs on that thread.
     */
    private MessageHandler messageHandler;
    /**
     * Null until an init method, chooseDialogResult or setAuthenticationInfo fetches it;
     * stopWirelessProjection sets it back to null, and then the query methods return their
     * defaults.
     */
    private PlayerClient mPlayerClient;
    private ScheduledThreadPoolExecutor scheduler;
    /**
     * Set true only by MessageHandler on a subscribe-success message; init failures,
     * stopWirelessProjection and message 3200 clear it.
     */
    private boolean mIsInitialized;
    /**
     * Set once initWirelessProjection has registered the listener; while it is true, another
     * initWirelessProjection call returns true without calling init again.
     */
    private boolean mIsBindPlayerService;
    /**
     * While true, the device added, device removed, scan finished and enable (3501, 3503) events
     * are withheld from callback; connection results still get through.
     */
    private boolean mIsSuppressed;
    /**
     * Marks the disconnect-only bind made by initForDisconnect; the handler clears it after acting
     * on the first subscribe success.
     */
    private boolean mIsForDisconnect;

    private WirelessProjectionUtils() {
        // scheduleDisconnect posts its delayed task on this executor.
        scheduler = ParamValidator.getScheduledExecutor();
        mIsInitialized = false;
        mIsBindPlayerService = false;
        mIsSuppressed = false;
        mIsForDisconnect = false;
        // Throws if the calling thread has no Looper, because Handler's no-argument constructor
        // needs one.
        messageHandler = new MessageHandler(this);
    }

    /**
     * Static and given the instance explicitly, so code that holds only the instance can call it;
     * does nothing if no client has been fetched.
     */
    public static void realDisconnectDevice(WirelessProjectionUtils utils) {
        PcExplorerLog.logInfo("WirelessProjectionUtils", "Real disconnect device.");
        PlayerClient playerClient = utils.mPlayerClient;
        if (playerClient != null) {
            playerClient.disconnectDevice();
        }
    }

    /**
     * Double-checked locking: the outer check avoids taking LOCK after the first call, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static WirelessProjectionUtils getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new WirelessProjectionUtils();
                }
            }
        }

        return sInstance;
    }

    public final void setSuppressed(boolean suppressed) {
        mIsSuppressed = suppressed;
    }

    /**
     * The scan starts only if setUsingCapability accepts this process id with capability 45; if it
     * returns false, or no client exists yet, the method returns silently.
     */
    public final void startScan(boolean suppress) {
        PcExplorerLog.logInfo("WirelessProjectionUtils", "Start scan device.");
        if (mPlayerClient != null) {
            int pid = android.os.Process.myPid();
            boolean isUsingCapability = mPlayerClient.setUsingCapability(
                pid, 45);
            if (isUsingCapability) {
                mPlayerClient.startScanDevice(suppress);
            }
        }
    }

    /**
     * A false flag makes this a no-op; the client always receives stopScanDevice(true), whatever
     * the caller passed.
     */
    public final void stopScan(boolean flag) {
        PcExplorerLog.logInfo("WirelessProjectionUtils", "Stop scan device.");
        if (!flag) {
            return;
        }

        if (mPlayerClient != null) {
            mPlayerClient.stopScanDevice(true);
        }
    }

    public void addEshareDeviceIfNeeded(Context context) {
        if (context == null) {
            return;
        }

        int flag = FileManagerConstants.NONE;
        PackageManager packageManager =
            FileManagerApplication.getAppContext().getPackageManager();

        try {
            packageManager.getPackageInfo("com.hihonor.works", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Returns false without contacting anything when no client exists; otherwise returns the
     * client's own result.
     */
    public final boolean connectDevice(ProjectionDevice device) {
        PcExplorerLog.logInfo("WirelessProjectionUtils", "Connect device.");

        if (mPlayerClient == null) {
            return false;
        } else {
            boolean result = mPlayerClient.connectDevice(device);
            return result;
        }
    }

    /**
     * When already initialized, the disconnect is deferred through scheduleDisconnect. Otherwise
     * it binds first: it drops the callback and clears the bind flag so the coming
     * subscribe-success message takes the disconnect-only branch in handleMessage, and that branch
     * then schedules the disconnect.
     */
    public final void disconnectDevice() {
        StringBuilder sb = new StringBuilder();
        sb.append("disconnectDevice mIsWpInitialized = ").append(
            mIsInitialized);
        PcExplorerLog.logInfo("WirelessProjectionUtils", sb.toString());
        if (mIsInitialized) {
            scheduleDisconnect();
        } else {
            mIsBindPlayerService = false;
            setCallback(null);
            initForDisconnect();
        }
    }

    /**
     * Returns an empty string rather than null when no client exists; otherwise returns whatever
     * the client reports.
     */
    public final String getTargetIndication() {
        String indication = "";
        if (mPlayerClient != null) {
            indication = mPlayerClient.getTargetDevIndication();
        }
        return indication;
    }

    /**
     * Copies the client's target device into a ConnectDeviceData whose first constructor argument
     * is 0, where onProjectionDeviceUpdate passes the event id and the 3100 case passes 3100;
     * returns null when there is no client or no target device.
     */
    public final ConnectDeviceData getTargetDevice() {
        ConnectDeviceData data = null;
        if (mPlayerClient != null) {
            ProjectionDevice device = mPlayerClient.getTargetProjectionDevice();

            if (device != null) {
                String deviceName = device.getDeviceName();
                String indication = device.getIndication();
                int priority = device.getPriority();
                int capability = device.getCapability();
                data = new ConnectDeviceData(0, priority, capability,
                    deviceName, indication);
                data.setRemoteIpAddress(device.getRemoteIpAddress());
                data.setLocalIpAddress(device.getLocalIpAddress());
                data.setDeviceType(device.getDeviceType());
                // The indication goes to the constructor and is set again here, as in the other
                // two places that build ConnectDeviceData.
                data.setIndication(device.getIndication());
            }
        }

        return data;
    }

    /**
     * Returns false both when not connected and when no client exists; only the log line tells the
     * two apart.
     */
    public final boolean isConnected() {
        boolean result = false;
        if (mPlayerClient == null) {
            PcExplorerLog.logWarn("WirelessProjectionUtils",
                "hasDeviceConnected mPlayerClient is null!");
        } else {
            boolean flag = mPlayerClient.isConnected();
            result = flag;
        }

        return result;
    }

    /**
     * As with isConnected, a missing client yields false plus a warning.
     */
    public final boolean isDisplayConnecting() {
        boolean isDisplayConnecting = false;

        if (mPlayerClient == null) {
            PcExplorerLog.logWarn("WirelessProjectionUtils",
                "hasDisplayConnecting mPlayerClient is null!");
        } else {
            isDisplayConnecting = mPlayerClient.isDisplayConnecting();
        }

        return isDisplayConnecting;
    }

    /**
     * If no client is held yet, fetches one without calling init or registering the listener, so
     * this works before initWirelessProjection.
     */
    public final void chooseDialogResult(DialogInfo dialogInfo) {
        if (mPlayerClient == null) {
            mPlayerClient = PlayerClient.getInstance();
        }

        mPlayerClient.chooseDialogResult(dialogInfo);
    }

    /**
     * Binds only in order to disconnect: it runs the same init steps as initWirelessProjection but
     * leaves mIsBindPlayerService alone and sets mIsForDisconnect, which sends the later
     * subscribe-success message into the disconnect branch of handleMessage. Returns early,
     * without setting that flag, when already initialized.
     */
    public final void initForDisconnect() {
        PcExplorerLog.logInfo("WirelessProjectionUtils",
            "initWirelessProjection.isForDisconDevice true");
        // The client reference is replaced on every call, even when initialization then fails.
        mPlayerClient = PlayerClient.getInstance();

        if (mPlayerClient == null) {
            PcExplorerLog.logInfo("WirelessProjectionUtils",
                "initWirelessProjection for dis failed for mPlayerClient is null");
            mIsInitialized = false;
            return;
        }

        if (mIsInitialized) {
            PcExplorerLog.logInfo("WirelessProjectionUtils",
                "mPlayerClient is already initialized, for dis");
            return;
        }

        boolean isInitSuccess = false;
        try {
            isInitSuccess = mPlayerClient.init(
                FileManagerApplication.getAppContext());
            if (!isInitSuccess) {
                PcExplorerLog.logInfo("WirelessProjectionUtils",
                    "initWirelessProjection fail.for dis");
                mIsInitialized = false;
                return;
            }
        } catch (SecurityException e) {
            // A SecurityException from init counts as a failure, like a false result; the client
            // stays referenced but has no listener registered.
            PcExplorerLog.logError("WirelessProjectionUtils",
                "initWirelessProjection error: for dis");
            mIsInitialized = false;
            return;
        }

        // The listener is registered and the subscription requested only after init succeeds; the
        // subscribe-success reply is what drives the handler afterwards.
        ProjectionListener listener = new ProjectionListener();
        if (mPlayerClient != null) {
            mPlayerClient.setHwSharingListener(listener);
            mPlayerClient.subscribServers("7");
        }

        // Set last, so a failed init leaves the disconnect branch off and the handler keeps
        // dropping events while callback is null.
        mIsForDisconnect = true;
        PcExplorerLog.logInfo("WirelessProjectionUtils",
            "initWirelessProjection success...for dis ");
    }

    /**
     * Returns true in three cases: already initialized, already bound and waiting for subscribe
     * success, or a new successful bind. True only means the bind was requested; mIsInitialized
     * becomes true later, in the handler.
     */
    public final boolean initWirelessProjection() {
        PcExplorerLog.logInfo("WirelessProjectionUtils", "initWirelessProjection.");
        mPlayerClient = PlayerClient.getInstance();

        if (mPlayerClient == null) {
            PcExplorerLog.logInfo("WirelessProjectionUtils",
                "initWirelessProjection failed for mPlayerClient is null");
            mIsInitialized = false;
            return false;
        }

        if (mIsInitialized) {
            PcExplorerLog.logInfo("WirelessProjectionUtils",
                "mPlayerClient is already initialized");
            return true;
        }

        // Stops a second bind while the first bind's subscribe success has not yet arrived.
        if (mIsBindPlayerService) {
            PcExplorerLog.logInfo("WirelessProjectionUtils",
                "mIsBindPlayerService is true");
            return true;
        }

        boolean isInitSuccess = false;
        try {
            isInitSuccess = mPlayerClient.init(
                FileManagerApplication.getAppContext());
            if (!isInitSuccess) {
                PcExplorerLog.logInfo("WirelessProjectionUtils",
                    "initWirelessProjection fail.");
                mIsInitialized = false;
                return false;
            }
        } catch (SecurityException e) {
            PcExplorerLog.logError("WirelessProjectionUtils",
                "initWirelessProjection error: ");
            mIsInitialized = false;
            return false;
        }

        ProjectionListener listener = new ProjectionListener();
        mPlayerClient.setHwSharingListener(listener);
        mPlayerClient.subscribServers("7");
        // Set after registration; the handler's 2010 case requires it before it accepts the
        // subscribe success.
        mIsBindPlayerService = true;
        PcExplorerLog.logInfo("WirelessProjectionUtils",
            "initWirelessProjection success...");
        return true;
    }

    /**
     * Passing null sends later messages into the disconnect-only branch or drops them, as
     * handleMessage shows.
     */
    public void setCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    /**
     * handleMessage only checks this for null; when it is set, a subscribe success adds a log
     * line.
     */
    public void setCastPlusNameCallback(
        CastPlusNameCallback castPlusNameCallback) {
        this.castPlusNameCallback = castPlusNameCallback;
    }

    /**
     * Returns the inverse of mIsSuppressed.
     */
    public final boolean isEventsEnabled() {
        return !mIsSuppressed;
    }

    public final boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Clears mIsInitialized even when there is no client, so isInitialized returns false
     * afterwards in every case; callback and mIsForDisconnect keep their values.
     */
    public final void stopWirelessProjection() {
        PcExplorerLog.logInfo("WirelessProjectionUtils", "onWirelessProjectionStop.");
        if (mPlayerClient != null) {
            mPlayerClient.deInit();
            mPlayerClient = null;
            mIsBindPlayerService = false;
        }

        mIsInitialized = false;
    }

    /**
     * Runs a ControlPanelTask built from this instance and 0 on scheduler after 50 ms, so the
     * caller does not wait for it.
     */
    public final void scheduleDisconnect() {
        ControlPanelTask task = new ControlPanelTask(this, 0);
        scheduler.schedule(task, 50, TimeUnit.MILLISECONDS);
    }

    /**
     * Posts a made-up device as code 3001 only when the name contains the fixed marker substring;
     * the device then goes through the same filter and suppression checks as devices reported by
     * the client.
     */
    public final void addWelinkDevice(Context context, String welinkDeviceName) {
        if (context == null) {
            return;
        }

        if (welinkDeviceName != null) {
            if (welinkDeviceName.contains("Honor-Employee")) {
                String appName = context.getString(
                    R.string.welink_device_name);
                String welinkDeviceInfo = appName;
                // The same localized name serves as the device name and as the indication
                // argument.
                String welinkDeviceIp = welinkDeviceInfo;
                int welinkDevicePrior = 3;
                int welinkDevCap = 64;
                // Type 3002 is not 4116, so the 3001 case passes this device to onDeviceAdded
                // unless events are suppressed; capability 64 is the bit that
                // onProjectionDeviceUpdate uses to skip client-reported devices of this kind.
                int welinkDevType = 3002;
                ConnectDeviceData data = new ConnectDeviceData(
                    welinkDevType, welinkDevicePrior, welinkDevCap,
                    welinkDeviceInfo, welinkDeviceIp);
                Message message = Message.obtain();
                message.what = 3001;
                message.obj = data;
                messageHandler.sendMessage(message);
            }
        }
    }

    /**
     * Like chooseDialogResult, fetches the client if needed without calling init.
     */
    public final void setAuthenticationInfo(
        AuthenticationInfo authenticationInfo) {
        if (mPlayerClient == null) {
            mPlayerClient = PlayerClient.getInstance();
        }

        mPlayerClient.setAuthenticationInfo(authenticationInfo);
    }

    /**
     * Called from the handler on 3200 and after a disconnect-only subscribe success, so the next
     * initWirelessProjection calls init again.
     */
    public final void resetBindFlag() {
        mIsBindPlayerService = false;
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the utils instance
     * alive; once it is collected, messages are ignored.
     */
    public static final class MessageHandler extends Handler {
        WeakReference<WirelessProjectionUtils> mUtils;

        public MessageHandler(final WirelessProjectionUtils utils) {
            mUtils = new WeakReference<WirelessProjectionUtils>(utils);
        }

        /**
         * Enable events are dropped while suppressed; the disable event 3502 is never gated.
         */
        private void handleProjectionAgreeProcess(
            WirelessProjectionUtils utils) {
            if (!utils.mIsSuppressed) {
                utils.callback.onProjectionEnabled(true);
            }
        }

        private void handleDeviceScanFinish(WirelessProjectionUtils utils) {
            if (!utils.mIsSuppressed) {
                utils.callback.onDeviceScanFinish();
            }
        }

        /**
         * The only place where mIsInitialized becomes true.
         */
        private void setInitialized(WirelessProjectionUtils utils,
            boolean result) {
            utils.mIsInitialized = result;
        }

        /**
         * The order of steps matters. 3200 is handled before any callback check, so it resets
         * state even with no callback. With no callback, only the disconnect-only subscribe
         * success is acted on. Only after that does the switch reach the callback methods, which
         * is why none of its cases checks callback for null.
         */
        @Override
        public final void handleMessage(Message msg) {
            WirelessProjectionUtils utils = mUtils.get();
            if (utils == null) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("handle msg:").append(msg.what);
            sb.append(" utils.mIsForDisconDevice ")
                .append(utils.mIsForDisconnect);
            PcExplorerLog.logInfo("WirelessProjectionUtils", sb.toString());

            if (msg.what == 3200) {
                setInitialized(utils, false);
                utils.resetBindFlag();
                return;
            }

            // Only logs; the message is not consumed, so processing continues below.
            if (utils.castPlusNameCallback != null) {
                if (msg.what == 2010) {
                    Object obj = msg.obj;
                    if (obj instanceof String) {
                        if (((String) obj).equals(
                            "EVENT_TYPE_PLAYER_SUBSCRIBE_SUCCESS")) {
                            PcExplorerLog.logInfo("WirelessProjectionUtils",
                                "handle msg: bindAirsharingServiceSuccess");
                        }
                    }
                }
            }

            // With no callback, events matter only for a disconnect-only bind; in every other case
            // they are dropped here.
            if (utils.callback == null) {
                if (!utils.mIsForDisconnect) {
                    PcExplorerLog.logError("WirelessProjectionUtils",
                        "ForDisconDevice is false and return");
                    return;
                }
                if (msg.what == 2010) {
                    Object obj = msg.obj;
                    if (obj instanceof String) {
                        if ("EVENT_TYPE_PLAYER_SUBSCRIBE_SUCCESS".equals(
                            (String) obj)) {
                            PcExplorerLog.logInfo("WirelessProjectionUtils",
                                "handle msg: disconnectDevice");
                            // Cleared before scheduling, so a repeated success message cannot
                            // schedule a second disconnect; the bind flag is reset so a later init
                            // binds again.
                            utils.mIsForDisconnect = false;
                            utils.resetBindFlag();
                            utils.scheduleDisconnect();
                        }
                    }
                }

                return;
            }

            switch (msg.what) {
                case 2010:
                    // obj is declared in this case but is in scope for the whole switch body;
                    // later cases assign it before use because this declaration's initializer does
                    // not run for them.
                    Object obj = msg.obj;
                    if (obj instanceof String) {
                        if (((String) obj).equals(
                            "EVENT_TYPE_PLAYER_SUBSCRIBE_SUCCESS")) {
                            PcExplorerLog.logInfo("WirelessProjectionUtils",
                                "handle msg: START_SUCCESS");
                            // A success that arrives after stopWirelessProjection or 3200 has
                            // cleared the bind flag is ignored, so mIsInitialized is not set for a
                            // client that was released.
                            if (!utils.mIsBindPlayerService) {
                                PcExplorerLog.logInfo(
                                    "WirelessProjectionUtils",
                                    "handlePlayerStartEvent: do not bind player service.");
                                return;
                            }

                            setInitialized(utils, true);
                            utils.callback.startSearching(false);
                        }
                    }
                    break;
                case 3001: {
                    if (!utils.mIsSuppressed) {
                        boolean flag = false;
                        // Cases 3001 to 3004 cast msg.obj to ConnectDeviceData unchecked.
                        // onProjectionDeviceUpdate posts that type; addWelinkDevice posts it under
                        // 3001.
                        ConnectDeviceData deviceData =
                            ((ConnectDeviceData) msg.obj);
                        if (deviceData == null) {
                            PcExplorerLog.logWarn("WirelessProjectionUtils",
                                "isOnlySupportAudioDevice: data is null.");
                            flag = true;
                        } else {
                            int deviceType = deviceData.getDeviceType();
                            // A device of type 4116 never reaches onDeviceAdded, and neither does
                            // a null payload; the type 3002 device from addWelinkDevice passes.
                            if (deviceType == 4116) {
                                PcExplorerLog.logInfo("WirelessProjectionUtils",
                                    "isOnlySupportAudioDevice: Don't diaplay voice box device that only support audio.");
                                flag = true;
                            }
                        }

                        if (!flag) {
                            utils.callback.onDeviceAdded(
                                (ConnectDeviceData) msg.obj);
                        }
                    }
                }
                break;
                case 3002: {
                    // Removal is withheld while suppressed, just as addition is.
                    if (!utils.mIsSuppressed) {
                        ConnectDeviceData data = (ConnectDeviceData) msg.obj;
                        utils.callback.onDeviceRemoved(data);
                    }
                }
                break;
                // Connection results 3003 and 3004 are delivered even while suppressed.
                case 3003: {
                    ConnectDeviceData data = (ConnectDeviceData) msg.obj;
                    utils.callback.onDeviceConnReturn(data, true);
                }
                break;
                case 3004: {
                    ConnectDeviceData data = (ConnectDeviceData) msg.obj;
                    utils.callback.onDeviceConnReturn(data, false);
                }
                break;
                case 3005: {
                    utils.callback.onDeviceDisconnected();
                }
                break;
                case 3006: {
                    handleDeviceScanFinish(utils);
                }
                break;
                // Builds a ConnectDeviceData from the event's device, with 3100 as the first
                // argument, and reports it as a successful connection; unlike getTargetDevice, it
                // copies the IP addresses only when they are non-null.
                case 3100: {
                    obj = msg.obj;
                    if (obj instanceof ConnectionStatusEvent) {
                        ProjectionDevice device =
                            ((ConnectionStatusEvent) obj).getDevice();
                        if (device == null) {
                            PcExplorerLog.logWarn("WirelessProjectionUtils",
                                "showConnectedView : device == null.");
                            // Returns rather than breaks, which has the same effect because
                            // nothing follows the switch.
                            return;
                        }

                        String deviceName = device.getDeviceName();
                        String indication = device.getIndication();
                        int priority = device.getPriority();
                        int capability = device.getCapability();
                        ConnectDeviceData deviceData = new ConnectDeviceData(
                            3100, priority, capability, deviceName,
                            indication);
                        String remoteIpAddress = device.getRemoteIpAddress();
                        if (remoteIpAddress != null) {
                            deviceData.setRemoteIpAddress(remoteIpAddress);
                        }
                        String localIpAddress = device.getLocalIpAddress();
                        if (localIpAddress != null) {
                            deviceData.setLocalIpAddress(localIpAddress);
                        }
                        deviceData.setDeviceType(device.getDeviceType());
                        deviceData.setIndication(device.getIndication());
                        utils.callback.onDeviceConnReturn(deviceData, true);
                    }
                }
                break;
                case 3101: {
                    obj = msg.obj;
                    // Any payload other than a ConnectionStatusEvent is only logged.
                    if (obj instanceof ConnectionStatusEvent) {
                        ConnectionStatusEvent connectionStatusEvent =
                            (ConnectionStatusEvent) obj;
                        StringBuilder sbFail = new StringBuilder();
                        sbFail.append("connectionStatusEventFail, reason : ");
                        sbFail.append(
                            connectionStatusEvent.getExceptionReason());
                        PcExplorerLog.logInfo("WirelessProjectionUtils",
                            sbFail.toString());
                        utils.callback.onCastPlusConnectFail(
                            connectionStatusEvent);
                    } else {
                        PcExplorerLog.logInfo("WirelessProjectionUtils",
                            "connectionStatusEventFail is null");
                    }
                }
                break;
                case 3106: {
                    obj = msg.obj;
                    if (obj instanceof ConnectionStatusEvent) {
                        StringBuilder sbChange = new StringBuilder();
                        sbChange.append("changeShowingMessage :");
                        ConnectionStatusEvent connectionStatusEvent =
                            (ConnectionStatusEvent) obj;
                        sbChange.append(
                            connectionStatusEvent.getExceptionReason());
                        PcExplorerLog.logInfo("WirelessProjectionUtils",
                            sbChange.toString());
                        utils.callback.changeShowingMessage(
                            connectionStatusEvent);
                    }
                }
                break;
                case 3107: {
                    obj = msg.obj;
                    if (obj instanceof AuthRequestEvent) {
                        AuthRequestEvent authRequestEvent =
                            (AuthRequestEvent) obj;
                        utils.callback.onCastPlusReady(authRequestEvent);
                    }
                }
                break;
                case 3109: {
                    obj = msg.obj;
                    if (obj instanceof String) {
                        utils.callback.onDeviceAuthCode((String) obj);
                    }
                }
                break;
                case 3011: {
                    PcExplorerLog.logInfo("WirelessProjectionUtils",
                        "dlna connect success.");
                    utils.callback.onOpenDlnaGuide();
                }
                break;
                case 3502: {
                    utils.callback.onProjectionEnabled(false);
                }
                break;
                // 3503 falls through to 3501, so both run the same suppression-gated enable path.
                case 3503:
                case 3501: {
                    handleProjectionAgreeProcess(utils);
                }
                break;
                case 3700: {
                    Object oVal = msg.obj;
                    // A payload that is not a String is ignored.
                    if (oVal instanceof String) {
                        String resultStr = (String) oVal;
                        if (resultStr != null) {
                            utils.callback.onDeviceAuthInfo(resultStr);
                        } else {
                            PcExplorerLog.logError("WirelessProjectionUtils",
                                "handleDeviceAuthInfo result is null");
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Inner class so it can post through the enclosing instance's messageHandler; each method only
     * wraps its arguments in a Message whose what is the event id, so no DeviceCallback code runs
     * on the client's thread.
     */
    private final class ProjectionListener implements IEventListener {
        @Override
        public void onEventHandle(Event event) {
            if (null == event) {
                return;
            }

            int evtUniqueId = event.getEventId();
            StringBuilder sb = new StringBuilder();
            sb.append("onEventHandle: eventID = ").append(evtUniqueId);
            PcExplorerLog.logInfo("WirelessProjectionUtils", sb.toString());

            // The whole Event is the payload, and the handler cases test its concrete type with
            // instanceof before using it.
            Message message = Message.obtain();
            message.what = evtUniqueId;
            message.obj = event;
            messageHandler.sendMessage(message);
        }

        @Override
        public final void onProjectionDeviceUpdate(int eventID,
            ProjectionDevice device) {
            if (device == null) {
                PcExplorerLog.logInfo("WirelessProjectionUtils",
                    "fail to call onProjectionDeviceUpdate: ProjectionDevice == null.");
                return;
            }

            // welink devices are added separately
            int welinkCapability = 64;
            // For example, capability 65 has bit 64 set (65 & 64 = 64), so the device is skipped,
            // while capability 1 gives 0 and is posted.
            if ((device.getCapability() & welinkCapability) != 0) {
                PcExplorerLog
                    .logInfo("WirelessProjectionUtils",
                        "airsharing add welink device. return.");
                return;
            }

            String deviceName = device.getDeviceName();
            String indication = device.getIndication();
            int priority = device.getPriority();
            int capability = device.getCapability();
            // eventID is both the message code and the first constructor argument, so the same
            // device object reaches case 3001, 3002, 3003 or 3004 depending on the event.
            ConnectDeviceData deviceData = new ConnectDeviceData(eventID,
                priority, capability, deviceName, indication);
            deviceData.setRemoteIpAddress(device.getRemoteIpAddress());
            deviceData.setLocalIpAddress(device.getLocalIpAddress());
            deviceData.setDeviceType(device.getDeviceType());
            deviceData.setIndication(device.getIndication());

            StringBuilder sb = new StringBuilder();
            sb.append("onProjectionDeviceUpdate: data = ");
            sb.append(deviceData);
            PcExplorerLog.logInfo("WirelessProjectionUtils", sb.toString());

            Message message = Message.obtain();
            message.what = eventID;
            message.obj = deviceData;
            messageHandler.sendMessage(message);
        }

        /**
         * The type string becomes obj, which the 2010 cases compare with the subscribe-success
         * string; returns true whatever the handler later does.
         */
        @Override
        public final boolean onEvent(int eventID, String uniqueType) {
            StringBuilder sb = new StringBuilder();
            sb.append("onEvent: eventID = ").append(eventID);
            sb.append(". type = ").append(uniqueType);
            PcExplorerLog.logInfo("WirelessProjectionUtils", sb.toString());

            Message message = Message.obtain();
            message.what = eventID;
            message.obj = uniqueType;
            messageHandler.sendMessage(message);
            return true;
        }

        /**
         * Mirror and display updates are accepted and dropped; nothing is posted to messageHandler
         * for them.
         */
        @Override
        public final void onMirrorUpdate(int eventID,
            String deviceName, String indication, int priority,
            boolean playStatus) {
        }

        @Override
        public final void onDisplayUpdate(int eventID,
            String type, String deviceName, int bandWidth) {
        }
    }
}
