/*
 * Turns control-center connection commands into screen casting through a shared PlayerClient,
 * choosing between a DCS scan and a direct air-sharing connect. After init registers the callback
 * and creates the handler, a connect command stores the remote device id, reaches the device
 * manager and starts a thread that reads the remote device's property. That value arrives as
 * message 501 and rebinds the cast service. Cast events from the listener are forwarded as
 * messages, so bind success (2010) starts either a scan or a direct connect, while the stop events
 * tear the cast client down. Privacy replies go to the collaboration manager, and deInit resets
 * the shared state and leaves either a fresh cast binding or reset profile status.
 */
package com.hihonor.projection.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import app.gardedex.GardeDexCallback;
import app.gardedex.GardeDexManager;
import app.util2.UtilTools2;

import com.hihonor.android.airsharing.api.Event;
import com.hihonor.android.airsharing.api.IEventListener;
import com.hihonor.android.airsharing.api.ProjectionDevice;
import com.hihonor.android.airsharing.client.PlayerClient;
import com.hihonor.android.airsharing.reflect.ReflectSystemProperties;
import com.hihonor.controlcenter_aar.ControlCenterCallBack;
import com.hihonor.controlcenter_aar.DccAarApi;
import com.hihonor.controlcenter_aar.DccAarCallBack;
import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;
import com.hihonor.devicemanager.Device;
import com.hihonor.devicemanager.DeviceException;
import com.hihonor.devicemanager.DeviceManager;
import com.hihonor.devicemanager.Property;
import com.hihonor.filemanager.FileManagerApplication;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.pcassistant.collaboration.devicecollaboration.model.CollaborationDevice;

public final class ProjectionAdapter {
    /**
     * Written once under lock in getInstance; volatile makes the fully built object visible to
     * threads that read it without taking the lock.
     */
    private static volatile ProjectionAdapter instance;
    /**
     * Computed once at class load; when false, getDeviceNameByUdid returns an empty string for
     * every id.
     */
    public static final boolean superDeviceSupported;
    private static final Object lock = new Object();
    /**
     * Null whenever no cast binding is held, because deInitCast clears it and initCast replaces
     * it.
     */
    private static PlayerClient playerClient = null;
    /**
     * Set only by init; connect and the cast rebinds use it without a null check, so init has to
     * run before commands arrive.
     */
    private Context context = null;
    /**
     * Created by init on the calling thread's looper; the cast listener and PropertyThread post to
     * it, so their results are processed on that thread.
     */
    private Handler handler = null;
    /**
     * Last command accepted by connect, kept so that a rejected privacy declaration can be passed
     * back to disConnect.
     */
    private CallBusinessCmd businessCmd = null;
    private DeviceManager deviceManager = null;
    private Device device = null;
    private Property property = null;
    private PropertyThread propertyThread = null;
    /**
     * True from the moment PropertyThread starts running until deInit, which interrupts
     * propertyThread only while this is set.
     */
    private boolean stopPropertyThread = false;
    /**
     * Set just before a scan starts on bind success; the next listener event of any kind stops the
     * scan and clears it.
     */
    private boolean scanStarted = false;
    /**
     * Taken from the remote device property, with nonzero meaning true; together with
     * DisplayUtils.isCastFeatureDcs it selects scanning over a direct connect on bind success.
     */
    private boolean isDcs = false;
    /**
     * Decides what a bind-success event does: true connects or scans, false disconnects the
     * current cast device.
     */
    private boolean forConDevice = false;
    /**
     * Remote device id from the latest connect or app-transfer command; it is null after deInit,
     * which makes processDcs return early.
     */
    private String remoteDeviceId = null;
    private ControlCenterCallbackImpl controlCenterCallback = null;
    private GardeDexManager collaborationManager = null;
    private CollaborationDevice collaborationDevice = null;
    /**
     * Forwards cast events to the handler with the event id as the message what; onEvent returns
     * true for every event.
     */
    private IEventListener eventListener = new IEventListener() {
        @Override
        public final boolean onEvent(int i, String str) {
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "IEventListener onEvent called, eventId=" + i + " type=" + str);
            // Any event that arrives after a scan began ends that scan, so a scan lasts until the
            // cast service reports something.
            if (ProjectionAdapter.this.scanStarted) {
                ProjectionAdapter.this.scanStarted = false;
                ProjectionAdapter.playerClient.stopScanDevice(true);
            }
            // An event 2010 of a different type is logged as a bind failure but is still forwarded
            // below, the same as any other event.
            if (i == 2010 && !"EVENT_TYPE_PLAYER_SUBSCRIBE_SUCCESS".equals(str)) {
                PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "bind service fail.");
            }
            Message obtain = Message.obtain();
            obtain.what = i;
            ProjectionAdapter.this.handler.sendMessage(obtain);
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "mHnSharingListener sendMessage:" + i);
            return true;
        }

        @Override
        public void onEventHandle(Event paramHnSharingEvent) {
            if (paramHnSharingEvent == null) {
                PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "IEventListener onEventHandle called, event is null.");
                return;
            }
            int eventId = paramHnSharingEvent.getEventId();
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "IEventListener onEventHandle called, eventId = " + eventId);
            // Only these two ids are forwarded; the handler treats both as a stop that tears down
            // the cast client, and 3102 also stops the DccAarApi service.
            if (eventId == 3100 || eventId == 3102) {
                Message obtain = Message.obtain();
                obtain.what = eventId;
                ProjectionAdapter.this.handler.sendMessage(obtain);
            }
        }

        @Override
        public final void onProjectionDeviceUpdate(int i, ProjectionDevice projectionDevice) {
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "IEventListener onProjectionDeviceUpdate called, eventId=" + i + " projectionDevice=" + projectionDevice);
        }
    };

    /**
     * Receives commands from DccAarApi once init has registered it; each method returns false for
     * a null command, and otherwise true, except disConnect, which returns deInit's result.
     */
    public final class ControlCenterCallbackImpl implements ControlCenterCallBack {
        @Override
        public final boolean checkBeforeOperation(CallBusinessCmd callBusinessCmd) {
            if (callBusinessCmd == null) {
                PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "checkBeforeOperation, invalid cmd.");
                return false;
            }
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "checkBeforeOperation : " + callBusinessCmd.toString());
            return true;
        }

        @Override
        public final boolean connect(CallBusinessCmd callBusinessCmd) {
            if (callBusinessCmd == null) {
                PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "connect, invalid cmd.");
                return false;
            }
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "connect : " + callBusinessCmd.toString());
            // The id and the command are kept for processDcs, airSharingConnect and a later
            // privacy rejection.
            ProjectionAdapter.this.remoteDeviceId = callBusinessCmd.getRemoteDeviceId();
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "remoteDeviceId =" + UtilTools2.maskId(ProjectionAdapter.this.remoteDeviceId) + ";remoteDeviceType =" + callBusinessCmd.getRemoteDeviceType());
            ProjectionAdapter.this.businessCmd = callBusinessCmd;
            ProjectionAdapter.this.forConDevice = true;
            // Writes 0 to the global dcs_flag setting before the device lookup begins.
            Settings.Global.putInt(ProjectionAdapter.this.context.getContentResolver(), "dcs_flag", 0);
            // Leads, directly or through DeviceManagerCallback, to processDcs and then to
            // PropertyThread.
            ProjectionAdapter.this.connectDeviceManager();
            return true;
        }

        @Override
        public final boolean disConnect(CallBusinessCmd callBusinessCmd) {
            if (callBusinessCmd == null) {
                PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "disConnect, invalid cmd.");
                return false;
            }
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "disConnect");
            return ProjectionAdapter.this.deInit();
        }

        @Override
        public final boolean operate(CallBusinessCmd callBusinessCmd) {
            if (callBusinessCmd == null) {
                PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "operate, invalid cmd.");
                return false;
            }
            DccAarCallBack dccAarCallBack = callBusinessCmd.getDccAarCallBack();
            int operation = callBusinessCmd.getOperation();
            // Handled operations: 2 is only logged, 10000 resets profile status, 101 rebinds the
            // cast client for the remote device and 102 answers an inquiry; any other value does
            // nothing and still returns true.
            if (operation != 2) {
                if (operation != 10000) {
                    if (operation != 101) {
                        if (operation == 102) {
                            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "operate: app transfer inquire, " + callBusinessCmd.toString());
                            if (dccAarCallBack != null) {
                                // Replies 21 to the inquiry without changing any adapter state.
                                dccAarCallBack.replyOperationResult(callBusinessCmd, 21);
                            } else {
                                PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "app transfer inquire, dccAarCallback is null");
                            }
                        }
                    } else {
                        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "operate: app transfer connect, " + callBusinessCmd.toString());
                        if (dccAarCallBack != null) {
                            dccAarCallBack.replyOperationResult(callBusinessCmd, 21);
                        } else {
                            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "app transfer inquire, dccAarCallback is null");
                        }
                        // Unlike connect, this path skips the device manager and the property
                        // read, so isDcs keeps its previous value when the rebind later brings
                        // bind success.
                        ProjectionAdapter.this.remoteDeviceId = callBusinessCmd.getRemoteDeviceId();
                        ProjectionAdapter.this.forConDevice = true;
                        // A bound client is torn down first, so initCast registers the listener on
                        // a fresh binding.
                        if (ProjectionAdapter.this.isCastServiceBinded()) {
                            ProjectionAdapter.this.deInitCast();
                        }
                        ProjectionAdapter projectionAdapter = ProjectionAdapter.this;
                        projectionAdapter.initCast(projectionAdapter.context);
                    }
                } else {
                    PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "operate: app transfer check, " + callBusinessCmd.toString());
                    // The status of businesses 4 and 0 is reset to 0 only when that business is
                    // not running; a null client skips both.
                    if (ProjectionAdapter.playerClient != null && !ProjectionAdapter.playerClient.isSpecificBusinessInProcess(4)) {
                        ProjectionAdapter.playerClient.updateProfileStatus(4, 0);
                    }
                    if (ProjectionAdapter.playerClient != null && !ProjectionAdapter.playerClient.isSpecificBusinessInProcess(0)) {
                        ProjectionAdapter.playerClient.updateProfileStatus(0, 0);
                    }
                }
            } else {
                PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "operate : changeMode, " + callBusinessCmd.toString());
            }
            return true;
        }
    }

    /**
     * Processes the messages posted by the cast listener and by PropertyThread, on the looper of
     * the thread that called init.
     */
    private final class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public final void handleMessage(Message paramMessage) {
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "what = " + paramMessage.what);
            int what = paramMessage.what;
            // Dispatch: 501 is the property result, 2010 is cast bind success, 3100 and 3102 are
            // stop events, and 3501 to 3503 are privacy replies; other ids are only logged.
            if (what != 501) {
                if (what != 2010) {
                    if (what != 3100 && what != 3102) {
                        switch (what) {
                            // privacy declaration agreed
                            case 3501:
                            case 3503:
                                PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "Privacy Declaration was agreed,then PCA call conect...collaborationService connect:" + FileManagerApplication.dmsdpConnected);
                                // If the collaboration service is already bound, the device
                                // connects now; otherwise only the bind is requested here.
                                if (FileManagerApplication.dmsdpConnected) {
                                    ProjectionAdapter.this.connectCollaborationDevice();
                                    return;
                                } else {
                                    FileManagerApplication.getInstance().bindCollaborationService();
                                    return;
                                }
                            // privacy declaration rejected
                            case 3502:
                                PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "Privacy Declaration was not agreed,then disconect...");
                                // Goes through the same path as a control-center disConnect, which
                                // runs deInit; without a stored callback and command nothing
                                // happens.
                                if (ProjectionAdapter.this.controlCenterCallback != null && ProjectionAdapter.this.businessCmd != null) {
                                    ProjectionAdapter.this.controlCenterCallback.disConnect(ProjectionAdapter.this.businessCmd);
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                    // Clearing forConDevice means a later bind success disconnects instead of
                    // reconnecting.
                    ProjectionAdapter.this.forConDevice = false;
                    ProjectionAdapter.this.deInitCast();
                    if (paramMessage.what == 3102) {
                        DccAarApi.stopDccAarService();
                        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "stop finish.");
                        return;
                    }
                    return;
                }
                PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "bind service success, mIsForConDevice is " + ProjectionAdapter.this.forConDevice);
                // Example: with property value 1 (isDcs true) and DCS cast enabled, the scan
                // starts; with value 0 or the feature off, airSharingConnect connects directly.
                if (ProjectionAdapter.this.forConDevice) {
                    boolean dcsEnabled = DisplayUtils.isCastFeatureDcs();
                    PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "isDcsEnabled:" + dcsEnabled);
                    if (ProjectionAdapter.this.isDcs && dcsEnabled) {
                        if (ProjectionAdapter.playerClient != null) {
                            ProjectionAdapter.this.scanStarted = true;
                            // scanStarted is set before the call so that the next listener event
                            // stops the scan.
                            boolean result = ProjectionAdapter.playerClient.startScanDevice(true);
                            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "startScanDevice...result=" + result);
                            return;
                        }
                        return;
                    }
                    ProjectionAdapter.this.airSharingConnect();
                    return;
                }
                // Bind success while no device connection is wanted drops any current cast device.
                ProjectionAdapter.disconnectDevice(ProjectionAdapter.this);
                return;
            }
            // DCS property value read by PropertyThread
            int i = paramMessage.arg1;
            // Example: arg1 1 gives isDcs true and arg1 0 gives false.
            ProjectionAdapter.this.isDcs = i != 0;
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "flag =" + i + "; mIsDcs = " + ProjectionAdapter.this.isDcs);
            // Rebinding after the flag is known makes the next bind-success event use the new
            // isDcs value.
            if (ProjectionAdapter.this.isCastServiceBinded()) {
                ProjectionAdapter.this.deInitCast();
            }
            ProjectionAdapter projectionAdapter = ProjectionAdapter.this;
            projectionAdapter.initCast(projectionAdapter.context);
        }
    }

    /**
     * Reads the remote device's property on its own thread and posts the result as message 501; a
     * DeviceException is only logged, no message is sent and the cast client is not rebound.
     */
    private final class PropertyThread extends Thread {
        private PropertyThread() {
        }

        @Override
        public final void run() {
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "mStopPropertyThread:" + ProjectionAdapter.this.stopPropertyThread);
            // Marks the thread as started so that deInit knows to interrupt it.
            ProjectionAdapter.this.stopPropertyThread = true;
            try {
                ProjectionAdapter projectionAdapter = ProjectionAdapter.this;
                projectionAdapter.property = projectionAdapter.device.getProperty();
                PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "device Name=" + ProjectionAdapter.this.device.getDeviceName());
                Message obtain = Message.obtain();
                obtain.what = 501;
                // A null property gives arg1 0, and a non-Integer value leaves arg1 at the 0 a
                // fresh Message starts with, so both count as non-DCS.
                if (ProjectionAdapter.this.property != null) {
                    Object propertyValue = ProjectionAdapter.this.property.getPropertyValue();
                    if (propertyValue instanceof Integer) {
                        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "mPropDvCastPlus value=" + ((Integer) propertyValue).intValue());
                        obtain.arg1 = ((Integer) propertyValue).intValue();
                    }
                } else {
                    PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "mPropDvCastPlus is null");
                    obtain.arg1 = 0;
                }
                ProjectionAdapter.this.handler.sendMessage(obtain);
            } catch (DeviceException e) {
                PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", e.toString());
            }
        }
    }

    static {
        boolean z;
        // super device is supported unless the capability level is empty or contains "0"
        String string = ReflectSystemProperties.getString("msc.super_device.capability_level", "");
        // Example: a level of "2" gives true, while "10" gives false because it contains a 0.
        if (!TextUtils.isEmpty(string) && !string.contains("0")) {
            z = true;
        } else {
            z = false;
        }
        superDeviceSupported = z;
    }

    /**
     * Private, so getInstance is the only way to obtain the adapter.
     */
    private ProjectionAdapter() {
    }

    /**
     * Unregisters the listener before releasing the client and clears the static field, so
     * isCastServiceBinded reports false until initCast runs again; returns false when nothing was
     * held.
     */
    private static boolean deInitCast() {
        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "deInitCast.");
        PlayerClient client = playerClient;
        if (client == null) {
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "deInitCast failed for sPlayerClient is null.");
            return false;
        }
        client.unregisterListener();
        playerClient.deInit();
        playerClient = null;
        return true;
    }

    /**
     * Double-checked locking: the second null check under the lock stops two threads from each
     * creating an instance.
     */
    public static ProjectionAdapter getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ProjectionAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the static client with PlayerClient.getInstance and binds it; the subscription and
     * listener are added only after init succeeds, so a failed bind leaves playerClient set
     * without the listener.
     */
    private boolean initCast(Context context) {
        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "initCast.");
        PlayerClient client = PlayerClient.getInstance();
        playerClient = client;
        if (client == null) {
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "initCast failed for sPlayerClient is null.");
            return false;
        }
        if (!client.init(context)) {
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "initCast, bind service fail.");
            return false;
        }
        playerClient.subscribServers("7");
        playerClient.registerListener(this.eventListener);
        return true;
    }

    /**
     * A null client counts as unbound; any status other than SERVICE_DISCONNECTED counts as bound.
     */
    private static boolean isCastServiceBinded() {
        PlayerClient client = playerClient;
        if (client == null) {
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "isCastServiceBinded, sPlayerClient is null.");
            return false;
        }
        return client.getServiceStatus() != PlayerClient.EServiceConnectStatus.SERVICE_DISCONNECTED;
    }

    /**
     * Called from connectDeviceManager or DeviceManagerCallback once the device manager is
     * connected; looks up the stored remote id and starts a new PropertyThread, replacing the
     * reference to any earlier one.
     */
    final void processDcs() {
        try {
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "processDcs mRmtDeviceId:" + UtilTools2.maskId(this.remoteDeviceId));
            String str = this.remoteDeviceId;
            // A null id, as after deInit, means no connect is pending, so nothing is looked up.
            if (str == null) {
                return;
            }
            Device device = this.deviceManager.getDevice(str);
            this.device = device;
            if (device != null) {
                PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "mSvcPropertyThread = " + this.propertyThread);
                PropertyThread propertyThread = new PropertyThread();
                this.propertyThread = propertyThread;
                propertyThread.start();
                return;
            }
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "device is null");
        } catch (DeviceException e) {
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "DeviceException =" + e.toString());
        }
    }

    /**
     * Does nothing when no cast client is held.
     */
    private static void disconnectDevice(ProjectionAdapter adapter) {
        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "Disconnect device.");
        PlayerClient client = playerClient;
        if (client != null) {
            client.disconnectDevice();
        }
    }

    /**
     * Connects straight to the remote device and sets forConDevice, so a later bind success takes
     * the connect path again.
     */
    public final void airSharingConnect() {
        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "airSharingConnect");
        this.forConDevice = true;
        // The name is empty when super device support is off or the lookup fails, and the device
        // is then sent with an empty name.
        String deviceName = getDeviceNameByUdid(this.remoteDeviceId);
        String str = "";
        if (!TextUtils.isEmpty(deviceName)) {
            str = deviceName;
        } else {
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "connecting device's name is null, use default.");
        }
        ProjectionDevice projectionDevice = new ProjectionDevice(str, this.remoteDeviceId, -1, 48, 101);
        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "Connect device. device.getCapability() is " + projectionDevice.getCapability());
        PlayerClient client = playerClient;
        if (client != null) {
            client.connectDevice(projectionDevice);
        }
    }

    /**
     * Builds a connected-state collaboration device for the remote id and hands it to the
     * collaboration manager; with no manager set it falls back to airSharingConnect, which sets
     * forConDevice back to true.
     */
    public final void connectCollaborationDevice() {
        String str;
        try {
            this.forConDevice = false;
            CollaborationDevice collaborationDevice = new CollaborationDevice();
            collaborationDevice.setDeviceName(this.remoteDeviceId);
            String deviceNameByUdid = getDeviceNameByUdid(this.remoteDeviceId);
            if (deviceNameByUdid != null) {
                collaborationDevice.setId(deviceNameByUdid);
            }
            collaborationDevice.setState(1);
            collaborationDevice.setConnected();
            // Kept so that deInit can disconnect the same object.
            this.collaborationDevice = collaborationDevice;
            GardeDexManager gardeDexManager = this.collaborationManager;
            if (gardeDexManager != null) {
                int connectDevice = gardeDexManager.connectDevice(collaborationDevice);
                PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "connectDevice result=" + connectDevice);
                return;
            }
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "IDeviceCollaborationManager is null");
            airSharingConnect();
        } catch (RemoteException e) {
            str = e.toString();
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", str);
        }
    }

    /**
     * Returns false only when init never set a context; otherwise it resets state and returns
     * true.
     */
    public final boolean deInit() {
        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "deInit");
        Context context = this.context;
        if (context == null) {
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "deInit context is null");
            return false;
        }
        // Clearing the id and flags makes processDcs return early and makes a later bind success
        // disconnect instead of connect.
        this.isDcs = false;
        // Writes 1 to the global audio_vedio_switch setting on every teardown that has a context.
        Settings.Global.putInt(context.getContentResolver(), "audio_vedio_switch", 1);
        this.forConDevice = false;
        this.remoteDeviceId = null;
        try {
            if (this.collaborationDevice != null && this.collaborationManager != null) {
                this.collaborationManager.disconnectDevice(this.collaborationDevice);
            }
        } catch (RemoteException e) {
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", e.toString());
        }
        // The manager is disconnected and dropped, so the next connect builds a new DeviceManager
        // and waits for its callback.
        DeviceManager deviceManager = this.deviceManager;
        if (deviceManager != null) {
            deviceManager.disconnect();
            this.deviceManager.disconnect();
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "DeviceManager disconnect:true");
            this.deviceManager = null;
        }
        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "disConnect mDmsdpSuccess: " + FileManagerApplication.dmsdpConnected);
        // Only a thread that has started is interrupted; the flag is then cleared for the next
        // connect.
        if (this.stopPropertyThread) {
            this.propertyThread.interrupt();
        }
        this.stopPropertyThread = false;
        try {
            GardeDexCallback gardeDexCallback = FileManagerApplication.getInstance().statusCallback;
            if (gardeDexCallback != null && this.collaborationManager != null) {
                this.collaborationManager.unregisterCallback(context.getPackageName(), gardeDexCallback);
                PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "unregisterCollaborationCallback");
            }
        } catch (RemoteException e2) {
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", e2.toString());
        }
        // If the cast client is unbound or business 4 is running, the client is rebound (torn down
        // first when bound); otherwise the status of 4 is reset to 0, and that of 0 too when
        // business 0 is not running.
        if (!isCastServiceBinded() || playerClient.isSpecificBusinessInProcess(4)) {
            if (isCastServiceBinded()) {
                deInitCast();
            }
            initCast(context);
            return true;
        }
        playerClient.updateProfileStatus(4, 0);
        if (!playerClient.isSpecificBusinessInProcess(0)) {
            playerClient.updateProfileStatus(0, 0);
            return true;
        }
        return true;
    }

    /**
     * Returns the remote device's name from the device manager, or an empty string when super
     * device support is off, the id is empty, there is no device manager, no device matches or the
     * lookup throws.
     */
    public final String getDeviceNameByUdid(String udid) {
        if (!superDeviceSupported) {
            PcExplorerLog.logDebug("HnPCExplorer_ControlCenterAdapter", "getDeviceNameByUdid, can not support super device.");
            return "";
        }
        if (TextUtils.isEmpty(udid)) {
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "getDeviceNameByUdid, udid is empty.");
            return "";
        }
        if (this.deviceManager == null) {
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "getDeviceNameByUdid, mDeviceManager is null.");
            return "";
        }
        String str = "";
        try {
            this.deviceManager.disableMainThreadCheck();
            Device device = this.deviceManager.getDevice(udid);
            if (device == null) {
                PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "getDeviceNameByUdid, device is null.");
                return str;
            }
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "getDeviceByUdid in, udid =" + udid + ";getNodeId =" + device.getNodeId());
            str = device.getDeviceName();
        } catch (DeviceException e) {
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "getDeviceNameByUdid exception: " + e.getMessage());
        }
        return str;
    }

    /**
     * Stores the context, registers the control-center callback with DccAarApi under the given
     * name and creates the handler; a null context leaves all of these unset.
     */
    public final void init(Context context) {
        if (context == null) {
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "init failed, context is null");
            return;
        }
        this.context = context;
        this.controlCenterCallback = new ControlCenterCallbackImpl();
        DccAarApi.init(context, "DccPhoneOrPadCastPlus", this.controlCenterCallback);
        this.handler = new MessageHandler();
        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "init finish.");
    }

    /**
     * Creates the device manager on first use; if it is already connected processDcs runs at once,
     * otherwise DeviceManagerCallback calls it on success.
     */
    public final void connectDeviceManager() {
        if (this.deviceManager == null) {
            this.deviceManager = new DeviceManager(this.context);
        }
        PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "deviceManager is isConnected:" + this.deviceManager.hasConnected());
        if (this.deviceManager.hasConnected()) {
            processDcs();
        } else {
            this.deviceManager.connect(new DeviceManagerCallback(this));
        }
    }

    /**
     * Until a manager is set, privacy agreement falls back to airSharingConnect and deInit skips
     * the collaboration disconnect and the callback removal.
     */
    public void setDeviceCollaborationManager(GardeDexManager manager) {
        this.collaborationManager = manager;
    }

    /**
     * Only unregisters from DccAarApi; the cast client, device manager and flags are left as they
     * are, and deInit is the call that resets them.
     */
    public void unInit(Context context) {
        if (context == null) {
            PcExplorerLog.logError("HnPCExplorer_ControlCenterAdapter", "unInit failed, context is null");
        } else {
            DccAarApi.unInit(context);
            PcExplorerLog.logInfo("HnPCExplorer_ControlCenterAdapter", "unInit finish.");
        }
    }
}
