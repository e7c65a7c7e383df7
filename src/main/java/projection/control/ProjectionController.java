/*
 * Bridges the wireless projection client and the EasyProjection screen. The controller registers
 * itself as the client's DeviceCallback, feeds discovered, removed and connected devices into the
 * list adapter, and posts UI work to the given handler as small Runnable tasks. Three pieces of
 * state are shared across the callbacks: the device whose connection failed (pendingDevice), the
 * connected device (currentDevice), and a connected flag that keeps new devices out of the list
 * while a connection stands. Scanning starts only after the client initialises and only when auth
 * is enabled. Auth info arrives as JSON and is forwarded to the handler as a message.
 */
package projection.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hihonor.android.airsharing.api.AuthRequestEvent;
import com.hihonor.android.airsharing.api.ConnectionStatusEvent;
import com.hihonor.android.airsharing.api.ProjectionDevice;
import com.hihonor.filemanager.desktopinstruction.EasyProjection;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.projection.player.DeviceListActivity;
import com.hihonor.projection.player.DlnaGuideActivity;

import app.desktop.adapters.WirelessDeviceListAdapter;
import app.util2.UtilTools2;
import callback.DeviceCallback;
import model.ConnectDeviceData;
import display.layout.WirelessProjectionUtils;

/**
 * 无线投屏控制器
 */
public final class ProjectionController implements DeviceCallback {
    private static final String TAG = "EasyProjection:ProjectionController";

    /**
     * Package-visible so that the task classes can reach it when they run.
     */
    EasyProjection easyProjection;
    private WirelessDeviceListAdapter deviceList;
    private Handler handler;
    private ConnectDeviceData pendingDevice = null; // 连接失败的设备
    private ConnectDeviceData currentDevice; // 已连接设备
    /**
     * Package-visible because ControllerActionTask type 0 calls disconnectDevice on it.
     */
    WirelessProjectionUtils playerClient;
    /**
     * Set to false by startSearching and by switchWirelessProjection(false), and set to the result
     * by onDeviceConnReturn. While it is true, onDeviceAdded drops every new device.
     */
    private boolean connected = false;
    /**
     * Starts false, so startSearching initialises and unsuppresses the client but starts no scan
     * until setAuthEnabled(true) is called.
     */
    private boolean authEnabled = false;

    /**
     * 构造方法
     *
     * @param easyProjection 中控对象
     * @param deviceList 设备列表
     * @param handler main hadndler
     */
    public ProjectionController(EasyProjection easyProjection, WirelessDeviceListAdapter deviceList, Handler handler) {
        this.playerClient = WirelessProjectionUtils.getInstance();
        // Registers this controller to receive the client's device events.
        // switchWirelessProjection can later clear or renew this registration.
        playerClient.setCallback(this);
        this.easyProjection = easyProjection;
        this.deviceList = deviceList;
        this.handler = handler;
    }

    /**
     * 停止显示业务服务
     */
    public void stopDisplayService() {
        PcExplorerLog.logInfo(TAG, "stopDisplayService");
        playerClient.stopWirelessProjection();
    }

    /**
     * 停止搜索设备
     *
     * @param isRealStop true:真正停止
     */
    public void stopSearching(boolean isRealStop) {
        PcExplorerLog.logInfo(TAG, "Stop searching for wireless devices, isRealStop:" + isRealStop);
        // Paired with setSuppressed(false) in startSearching, which undoes it before the next
        // scan.
        playerClient.setSuppressed(true);
        playerClient.stopScan(isRealStop);
        // The search view update is posted rather than called directly, because client callbacks
        // such as onDeviceConnReturn and onDeviceScanFinish also reach this method.
        handler.post(new ControllerActionTask(this, 3));
    }

    /**
     * 获取已连接的设备
     */
    public ConnectDeviceData getCurrentDeviceData() {
        ConnectDeviceData data = null;
        if (playerClient != null) {
            data = playerClient.getTargetDevice();
        }
        return data;
    }

    /**
     * Player 是否已连接
     *
     * @return true:已连接
     */
    public boolean isPlayerConnected() {
        if (playerClient != null) {
            return playerClient.isConnected();
        }
        return false;
    }

    /**
     * 是否忙
     */
    public boolean isPlayerBusy() {
        if (playerClient != null) {
            return playerClient.isDisplayConnecting();
        }
        return false;
    }

    /**
     * 是否有设备
     *
     * @return 是否有设备
     */
    public boolean hasDevices() {
        return !deviceList.isEmpty();
    }

    /**
     * 设置是否启用认证，未启用时不开始扫描
     */
    public void setAuthEnabled(boolean authEnabled) {
        this.authEnabled = authEnabled;
    }

    /**
     * 切换无线投屏是否启用
     *
     * @param isOpen true:启用
     */
    public void switchWirelessProjection(boolean isOpen) {
        PcExplorerLog.logInfo(TAG, "switchWirelessProjection, isOpen:" + isOpen);
        if (isOpen) {
            // Opening re-registers this controller only when DeviceListActivity reports no click
            // on wireless projection. Closing always unregisters it and clears the connected flag.
            if (!DeviceListActivity.isClickWirelessProjection()) {
                playerClient.setCallback(this);
            }
        } else {
            connected = false;
            playerClient.setCallback(null);
        }
    }

    /**
     * 开始搜索设备
     *
     * @param isInitiative true:主动扫描
     */
    @Override
    public void startSearching(boolean isInitiative) {
        connected = false;
        PcExplorerLog.logInfo(TAG, "Start searching for wireless devices.isInitiative:" + isInitiative);
        // The list is cleared and the search view update is posted before initialisation, so the
        // UI changes even when init fails and the method returns early.
        deviceList.clearDevices();
        handler.post(new FlagArgTask(this, isInitiative, 1));
        boolean isInit = playerClient.initWirelessProjection();
        // Both the init call's return value and the client's own initialised state must hold
        // before scanning can go on.
        if (!isInit || !playerClient.isInitialized()) {
            PcExplorerLog.logError(TAG, "Fail to init playerClient");
            return;
        }
        if (easyProjection != null) {
            easyProjection.refreshConnectedDevice();
        }
        playerClient.setSuppressed(false);
        if (!authEnabled) {
            return;
        }
        // The Eshare device is added only when the player is neither connected nor busy
        // connecting.
        if (!isPlayerConnected() && !isPlayerBusy()) {
            playerClient.addEshareDeviceIfNeeded(easyProjection.getApplicationContext());
        }
        playerClient.startScan(isInitiative);
    }

    @Override
    public void onDeviceAdded(ConnectDeviceData connectDeviceData) {
        if (connectDeviceData == null) {
            return;
        }
        PcExplorerLog.logInfo(TAG, "onDeviceAdded, data:" + connectDeviceData);
        if (connected) {
            PcExplorerLog.logInfo(TAG, "When some device is connected, don't add other device.");
            return;
        }

        if (!easyProjection.isWirelessProjectionEnabled()) {
            PcExplorerLog.logInfo(TAG, "Add device stopped, because wireless projection is disabled.");
            return;
        }

        // Bluetooth is required only in the China region, and only while the player is not
        // connected.
        if (!UtilTools2.isBluetoothEnabled() && DisplayUtils.isChinaRegion() && !isPlayerConnected()) {
            PcExplorerLog.logInfo(TAG, "Add device stopped, because bluetooth is disabled.");
            return;
        }
        // Posts updateSearchView(3) before the device is listed.
        handler.post(new ControllerActionTask(this, 5));

        boolean isAddIpDevice = false;
        // A device whose indication matches the client's target, ignoring case, is pinned to
        // position 0 and kept as currentDevice. Bit 2 of its flags picks the projection mode
        // layout; for example, flags 6 give 6 & 2 = 2, so the flag is true, while flags 5 give 0,
        // so it is false.
        if (getPlayerId().equalsIgnoreCase(connectDeviceData.getIndication())) {
            connectDeviceData.setPosition(0);
            currentDevice = connectDeviceData; // 保持已连接设备
            isAddIpDevice = (ConnectDeviceData.getFlags(connectDeviceData) & 2) != 0;
            handler.post(new FlagArgTask(this, isAddIpDevice, 0));
        }
        if (getPlayerId().equalsIgnoreCase(connectDeviceData.getIndication())) {
            // A connected target is marked connected. If the target is only busy, it gets status
            // 10000 instead.
            if (isPlayerConnected()) {
                connectDeviceData.setConnected();
            } else if (isPlayerBusy()) {
                connectDeviceData.setStatus(10000);
            }
        }
        // The device that last failed to connect is listed with status 3004 until connectDevice or
        // clearPendingDevice clears pendingDevice.
        if (pendingDevice != null && pendingDevice.getIndication().equalsIgnoreCase(connectDeviceData.getIndication())) {
            connectDeviceData.setStatus(3004);
        }
        deviceList.addItemToList(connectDeviceData);
    }

    @Override
    public void onDeviceRemoved(ConnectDeviceData connectDeviceData) {
        PcExplorerLog.logInfo(TAG, "onDeviceRemoved, data:" + connectDeviceData);
        deviceList.removeItemFromList(connectDeviceData);
        handler.post(new ControllerActionTask(this, 4));
    }

    @Override
    public void onDeviceConnReturn(ConnectDeviceData data, boolean result) {
        if (data == null) {
            PcExplorerLog.logWarn(TAG, "onDeviceConnReturn data is null, return.");
            return;
        }
        PcExplorerLog.logInfo(TAG, "onDeviceConnReturn, data:" + data);
        // Any connection result ends scanning for real before the state is updated.
        stopSearching(true);
        connected = result;
        // Worked out before the post, so the lambda captures whether the list changed.
        boolean isPlayerListChanged = deviceList.updateDeviceConnection(data);
        boolean isAddWirelessDevice = (ConnectDeviceData.getFlags(data) & 2) != 0;
        // True only when bit 2 of the flags is set and the status is 3003. For example, flags 3
        // with status 3003 give true, while flags 1 give false whatever the status.
        boolean isAuthRequired = isAddWirelessDevice && (data.getStatus() == 3003);
        // On success the device becomes current. On failure it becomes pending, so that a later
        // onDeviceAdded for the same indication marks it with status 3004.
        if (result) {
            PcExplorerLog.logInfo(TAG, "current connected device:" + data);
            currentDevice = data;
        } else {
            pendingDevice = data;
        }
        // Only the result calls go through the handler: a successful connect closes the connect
        // dialog first. The calls below run directly on the calling thread.
        handler.post(() -> {
            if (result) {
                easyProjection.dismissConnectDialog();
            }
            easyProjection.setDeviceItemConnectionState(isAuthRequired, isPlayerListChanged, data.getDeviceName(),
                data.getCapability());
        });
        easyProjection.refreshConnectedDevice();
        if (!result) {
            easyProjection.showConnectFailDialogIfNeeded();
        }
        easyProjection.resetConnectingFlag();
    }

    @Override
    public void onDeviceDisconnected() {
        PcExplorerLog.logInfo(TAG, "onDeviceDisconnected");
        handler.post(new ControllerActionTask(this, 1));
        // If the client is no longer initialised, the last connected device is shown as
        // disconnected and forgotten. Otherwise an initiative search restarts, which clears the
        // list and the connected flag again.
        if (!playerClient.isInitialized()) {
            deviceList.setItemDisconnected(currentDevice);
            currentDevice = null;
        } else {
            PcExplorerLog.logInfo(TAG, "try to search device");
            startSearching(true);
        }
    }

    @Override
    public void onDeviceScanFinish() {
        PcExplorerLog.logInfo(TAG, "onDeviceScanFinish");
        if (!easyProjection.isWirelessProjectionEnabled()) {
            PcExplorerLog.logInfo(TAG, "onDeviceScanFinish: Operation stopped, because wireless projection is disabled.");
            return;
        }
        // Passes false to stopScan, unlike the true used after a connection result, and then posts
        // the layout update for a finished search.
        stopSearching(false);
        handler.post(new ControllerActionTask(this, 2));
    }

    @Override
    public void onDeviceAuthCode(String code) {
        if (code != null) {
            // Null codes are dropped. The toast is shown through the handler.
            handler.post(new ArgPairTask(0, this, code));
        }
    }

    @Override
    public void onDeviceAuthInfo(String info) {
        // Auth info is ignored entirely when no handler was supplied.
        if (handler != null) {
            PcExplorerLog.logInfo(TAG, "handleDeviceAuthInfo result");
            try {
                JSONObject jsonObject = JSON.parseObject(info);
                String bleMac = jsonObject.getString("BLE_MAC");
                String wifiIp = jsonObject.getString("WIFI_IP");
                String wifiPort = jsonObject.getString("WIFI_PORT");
                String deviceIdAuth = jsonObject.getString("DEVICE_ID_AUTH");
                // The port stays -1 when WIFI_PORT is absent or empty. A non-numeric value such as
                // "80a" throws NumberFormatException, which is caught below, and no message is
                // sent.
                int port = -1;
                if (!TextUtils.isEmpty(wifiPort)) {
                    port = Integer.parseInt(wifiPort); // catch NumberFormatException
                }
                Message message = handler.obtainMessage();
                // The handler receives what = 19 and a bundle with only the non-empty strings,
                // while WIFI_PORT is always put, as -1 when it is missing.
                message.what = 19;
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(bleMac)) {
                    bundle.putString("BLE_MAC", bleMac);
                }
                if (!TextUtils.isEmpty(wifiIp)) {
                    bundle.putString("WIFI_IP", wifiIp);
                }
                if (!TextUtils.isEmpty(deviceIdAuth)) {
                    bundle.putString("DEVICE_ID_AUTH", deviceIdAuth);
                }
                bundle.putInt("WIFI_PORT", port);
                message.setData(bundle);
                handler.sendMessage(message);
            } catch (JSONException exception) {
                PcExplorerLog.logError(TAG, "parse object JSONException");
            } catch (NumberFormatException exception) {
                PcExplorerLog.logError(TAG, "numberFormatException");
            }
        }
    }

    @Override
    public void onCastPlusConnectFail(ConnectionStatusEvent event) {
        if (event != null) {
            ProjectionDevice device = event.getDevice();
            int eventId = event.getEventId();
            String name = device.getDeviceName();
            String playerId = device.getIndication();
            int type = device.getPriority();
            int capabilities = device.getCapability();
            // The event's device becomes pendingDevice, so a later onDeviceAdded with the same
            // indication is listed with status 3004. The failure dialog is then posted.
            pendingDevice = new ConnectDeviceData(eventId, type, capabilities, name, playerId);
            handler.post(new ConnectionEventTask(this, event, 0));
        }
    }

    @Override
    public void onCastPlusReady(AuthRequestEvent event) {
        // Posted without a null check; ArgPairTask type 1 hands the event to startAuthView.
        handler.post(new ArgPairTask(1, this, event));
    }

    @Override
    public void changeShowingMessage(ConnectionStatusEvent event) {
        handler.post(new ConnectionEventTask(this, event, 1));
    }

    @Override
    public void onOpenDlnaGuide() {
        Context appContent = easyProjection.getApplicationContext();
        Intent intent = new Intent(appContent, DlnaGuideActivity.class);
        // The activity is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP closes any activities above an existing guide instance
        // in its task.
        int dlnaFlag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.setFlags(dlnaFlag);
        appContent.startActivity(intent);
    }

    @Override
    public void onProjectionEnabled(boolean enabled) {
        if (enabled) {
            easyProjection.showWifiAndBluetoothDialog();
        } else {
            easyProjection.resetWirelessSwitch();
        }
    }

    /**
     * 设置已连接设备信息
     *
     * @param deviceData 已连接设备信息
     */
    public void setCurrentConnectData(ConnectDeviceData deviceData) {
        // Sets only the cached field. getCurrentDeviceData asks the client instead, so the two can
        // differ.
        currentDevice = deviceData;
    }

    /**
     * 清除连接失败的设备
     */
    public void clearPendingDevice() {
        pendingDevice = null;
    }

    /**
     * 获取当前连接的设备
     */
    public ConnectDeviceData getCurrentDevice() {
        return currentDevice;
    }

    /**
     * 连接到指定设备
     *
     * @param data 设备数据
     * @return true:连接开始
     */
    public boolean connectDevice(ConnectDeviceData data) {
        if (data == null) {
            PcExplorerLog.logInfo(TAG, "connectDevice, data is null");
            return false;
        }
        PcExplorerLog.logInfo(TAG, "connect device, deviceData:" + data);
        // Clears the earlier failure first, so a retried device loses its 3004 marking the next
        // time it is listed.
        pendingDevice = null;
        // Copies the name, indication, priority, capability and device type, then both IP
        // addresses, into a ProjectionDevice. The return value is whatever the client reports.
        ProjectionDevice device = new ProjectionDevice(data.getDeviceName(), data.getIndication(), data.getPriority(),
                data.getCapability(), data.getDeviceType());
        device.setRemoteIpAddress(data.getRemoteIpAddress());
        device.setLocalIpAddress(data.getLocalIpAddress());

        return playerClient.connectDevice(device);
    }

    /**
     * 断开设备连接
     */
    public void disconnectDevice() {
        PcExplorerLog.logInfo(TAG, "disconnect device");
        // The client disconnect runs on a new thread, and currentDevice is cleared at once without
        // waiting for it.
        new Thread(new ControllerActionTask(this, 0)).start();
        currentDevice = null;
    }

    /**
     * 获取当前连接设备Id
     *
     * @return 当前连接设备Id
     */
    public String getPlayerId() {
        if (playerClient != null) {
            // The client's target indication is what onDeviceAdded compares, ignoring case, to
            // recognise the connected device.
            return playerClient.getTargetIndication();
        }
        return "";
    }
}
