/*
 * Bridges the wireless projection client and the device list screen. It receives device and
 * connection callbacks, keeps the list adapter up to date, and turns each event into a Message for
 * the screen's Handler, identified by its what code and carrying a Bundle of device name, type and
 * reason. Three fields track a device at different stages: connectingData from connectDevice until
 * the result arrives, connectedData for a device reported connected or matched as the client's
 * target, and discoveredData for a device whose connect came back unconnected. The client is the
 * shared WirelessProjectionUtils instance; init registers this object as its callback, and
 * startSearching registers it again before each scan.
 */
package com.hihonor.projection.player;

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
import com.hihonor.filemanager.desktopinstruction.views.DispatchingRunnable;
import com.hihonor.filemanager.helpers.PcExplorerLog;

import callback.DeviceCallback;
import model.ConnectDeviceData;
import app.device.Controller;
import app.device.IeParseTool;
import display.layout.WirelessProjectionUtils;

import java.util.List;

public final class DeviceListBusiness implements DeviceCallback {
    private static final String TAG = "DeviceListBussness";
    /**
     * Set when a connect returns success, when onDeviceAdded matches the client's target, or
     * through setCurrentConnectData, and cleared by disconnectDevice; isCurrentDeviceReady and
     * hasCastFlag read it.
     */
    private ConnectDeviceData connectedData;
    /**
     * Holds the device from connectDevice until onDeviceConnReturn or clearConnectingData nulls
     * it; while it is null, getConnectingOrLastData falls back to the client's target.
     */
    private ConnectDeviceData connectingData;
    private Context context;
    private DeviceListAdapter deviceListManager;
    /**
     * Device whose last connect returned unconnected; a rediscovered device with the same
     * indication gets status 3004 in onDeviceAdded, and connectDevice clears it.
     */
    private ConnectDeviceData discoveredData;
    private Handler handler;
    /**
     * getController checks only this field for null and then calls the static
     * IeParseTool.parseAuthInfo.
     */
    private IeParseTool protocolFactory;
    private WirelessProjectionUtils playerClient;

    /**
     * playerClient and context stay null until init() runs. connectDevice, startSearch,
     * stopSearch, stopDisplayService, getConnectingOrLastData and onOpenDlnaGuide dereference them,
     * so init() must come first.
     */
    public DeviceListBusiness(Handler handler, DeviceListAdapter deviceListAdapter) {
        this.discoveredData = null;
        this.connectingData = null;
        this.protocolFactory = new IeParseTool();
        this.handler = handler;
        this.deviceListManager = deviceListAdapter;
    }

    /**
     * Takes the shared client instance and registers this object as its callback, so the client's
     * device and connection events arrive at the overrides below.
     */
    public void init(Context context) {
        PcExplorerLog.logInfo(TAG, "init in");
        this.playerClient = WirelessProjectionUtils.getInstance();
        this.playerClient.setCallback(this);
        this.context = context;
    }

    /**
     * Returns false at once for null data. Otherwise it records the device as connecting, queues
     * message 4 for the screen, and forgets any earlier unconnected result. It then hands the
     * client a ProjectionDevice built from the data's name, indication, priority, capability, type
     * and both IP addresses, and returns the client's result.
     */
    public final boolean connectDevice(ConnectDeviceData connectDeviceData) {
        if (connectDeviceData == null) {
            PcExplorerLog.logInfo(TAG, "connectDevice, data is null");
            return false;
        }
        PcExplorerLog.logInfo(TAG, "connect device, deviceData:" + connectDeviceData);
        this.connectingData = connectDeviceData;
        // Removing any pending 4 before sending makes repeated calls collapse into one queued
        // message 4; onDeviceAdded and onDeviceRemoved do the same.
        this.handler.removeMessages(4);
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = 4;
        this.handler.sendMessage(obtainMessage);
        this.discoveredData = null;
        ProjectionDevice projectionDevice = new ProjectionDevice(connectDeviceData.getDeviceName(), connectDeviceData.getIndication(), connectDeviceData.getPriority(), connectDeviceData.getCapability(), connectDeviceData.getDeviceType());
        projectionDevice.setRemoteIpAddress(connectDeviceData.getRemoteIpAddress());
        projectionDevice.setLocalIpAddress(connectDeviceData.getLocalIpAddress());
        return this.playerClient.connectDevice(projectionDevice);
    }

    /**
     * The work runs on a new thread through DispatchingRunnable type 3, so this returns at once;
     * connectedData is cleared immediately, before that thread has run.
     */
    public final void disconnectDevice() {
        PcExplorerLog.logInfo(TAG, "disconnect device");
        new Thread(new DispatchingRunnable(3, this)).start();
        this.connectedData = null;
    }

    public final ConnectDeviceData getConnectedData() {
        return this.connectedData;
    }

    public final List<ConnectDeviceData> getDeviceList() {
        return this.deviceListManager.getItems();
    }

    /**
     * Null events send nothing. Otherwise message 2 carries the device name, the fixed device type
     * 7 and the event's exception reason as connect_fail_reason. sendReconnectingMessage also uses
     * 2 but without type or reason, so a reader of those keys gets Bundle.getInt's default there.
     */
    @Override
    public void onCastPlusConnectFail(ConnectionStatusEvent connectionStatusEvent) {
        if (connectionStatusEvent != null) {
            StringBuilder builder = new StringBuilder("onConnectFail in, reason = ");
            builder.append(connectionStatusEvent.getExceptionReason());
            PcExplorerLog.logDebug(TAG, builder.toString());
            Message obtainMessage = this.handler.obtainMessage();
            obtainMessage.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString("device_name", connectionStatusEvent.getDevice().getDeviceName());
            bundle.putInt("device_type", 7);
            bundle.putInt("connect_fail_reason", connectionStatusEvent.getExceptionReason());
            obtainMessage.setData(bundle);
            this.handler.sendMessage(obtainMessage);
        }
    }

    /**
     * Message 13 carries the device name, type 7 and the event's auth type under input_auth_code;
     * a null event sends nothing.
     */
    @Override
    public void onCastPlusReady(AuthRequestEvent authRequestEvent) {
        if (authRequestEvent != null) {
            PcExplorerLog.logDebug(TAG, "onConnectStartWithAuthCode in");
            Message obtainMessage = this.handler.obtainMessage();
            obtainMessage.what = 13;
            Bundle bundle = new Bundle();
            bundle.putString("device_name", authRequestEvent.getDevice().getDeviceName());
            bundle.putInt("device_type", 7);
            bundle.putInt("input_auth_code", authRequestEvent.getAuthType());
            obtainMessage.setData(bundle);
            this.handler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void changeShowingMessage(ConnectionStatusEvent connectionStatusEvent) {
        // A Cast+ (HiSight) sink's connecting state goes to the picker's connect start: reason 1
        // waits for the sink's user to confirm, any other shows the connecting text.
        if (connectionStatusEvent == null) {
            return;
        }
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("device_name", connectionStatusEvent.getDevice().getDeviceName());
        bundle.putInt("device_type", 7);
        bundle.putInt("hisight_connecting_type", connectionStatusEvent.getExceptionReason());
        obtainMessage.setData(bundle);
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Scanning stops with stopSearch(false), unlike the true used once a connect returns, and
     * message 18 is then queued with at most one pending.
     */
    @Override
    public final void onDeviceScanFinish() {
        PcExplorerLog.logInfo(TAG, "onDeviceScanFinish");
        stopSearch(false);
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = 18;
        // Obtaining the message before removeMessages is harmless, because an obtained message is
        // not in the queue until it is sent.
        this.handler.removeMessages(18);
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Ignores null data. Any connect result ends scanning with stopSearch(true). A success stores
     * the device as connectedData; a failure stores it as discoveredData, so a later onDeviceAdded
     * can mark it.
     */
    @Override
    public final void onDeviceConnReturn(ConnectDeviceData connectDeviceData, boolean connected) {
        if (connectDeviceData == null) {
            PcExplorerLog.logWarn(TAG, "onDeviceConnReturn data is null, return.");
            return;
        }
        PcExplorerLog.logInfo(TAG, "onDeviceConnReturn, data:" + connectDeviceData);
        stopSearch(true);
        ConnectDeviceData.getFlags(connectDeviceData);
        if (connected) {
            PcExplorerLog.logInfo(TAG, "current connected device:" + connectDeviceData);
            this.connectedData = connectDeviceData;
            // Posting a runnable instead of sending directly defers building the screen message to
            // the handler's thread.
            this.handler.post(new ConnectReturnRunnable(this, connectDeviceData, 0));
        } else {
            this.discoveredData = connectDeviceData;
            this.handler.post(new ConnectReturnRunnable(this, connectDeviceData, 1));
        }
        // connectingData is cleared on both outcomes, so getConnectingOrLastData then returns the
        // client's target device.
        this.connectingData = null;
    }

    /**
     * Non-null text reaches the screen as show_text in message 7; null text is dropped after the
     * log.
     */
    @Override
    public final void onDeviceAuthCode(String str) {
        PcExplorerLog.logInfo(TAG, "showDeviceConflictToast in");
        if (str != null) {
            Message obtainMessage = this.handler.obtainMessage();
            obtainMessage.what = 7;
            Bundle bundle = new Bundle();
            bundle.putString("show_text", str);
            obtainMessage.setData(bundle);
            this.handler.sendMessage(obtainMessage);
        }
    }

    /**
     * Reads the string fields BLE_MAC, WIFI_IP, WIFI_PORT and DEVICE_ID_AUTH from a JSON object
     * and sends them in message 19. Empty strings are left out of the bundle, while WIFI_PORT is
     * put whenever parsing succeeds, as -1 when missing or empty. For example, "8080" becomes the
     * int 8080, but "80a" throws NumberFormatException. Such an exception or a JSONException is
     * only logged, and no message is sent.
     */
    @Override
    public final void onDeviceAuthInfo(String str) {
        if (this.handler != null) {
            PcExplorerLog.logInfo(TAG, "handleDeviceAuthInfo result");
            try {
                JSONObject parseObject = JSON.parseObject(str);
                String string = parseObject.getString("BLE_MAC");
                String wifiIp = parseObject.getString("WIFI_IP");
                String string3 = parseObject.getString("WIFI_PORT");
                String string4 = parseObject.getString("DEVICE_ID_AUTH");
                int i = -1;
                if (!TextUtils.isEmpty(string3)) {
                    i = Integer.parseInt(string3);
                }
                Message obtainMessage = this.handler.obtainMessage();
                obtainMessage.what = 19;
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(string)) {
                    bundle.putString("BLE_MAC", string);
                }
                if (!TextUtils.isEmpty(wifiIp)) {
                    bundle.putString("WIFI_IP", wifiIp);
                }
                if (!TextUtils.isEmpty(string4)) {
                    bundle.putString("DEVICE_ID_AUTH", string4);
                }
                bundle.putInt("WIFI_PORT", i);
                obtainMessage.setData(bundle);
                this.handler.sendMessage(obtainMessage);
            } catch (JSONException e) {
                PcExplorerLog.logError(TAG, "parse object JSONException");
            } catch (NumberFormatException e) {
                PcExplorerLog.logError(TAG, "numberFormatException");
            }
        }
    }

    /**
     * Uses the context from init. FLAG_ACTIVITY_NEW_TASK lets startActivity run from a
     * non-activity context, and CLEAR_TOP closes activities above an existing guide activity in
     * its task.
     */
    @Override
    public final void onOpenDlnaGuide() {
        Intent intent = new Intent(this.context, DlnaGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.context.startActivity(intent);
    }

    /**
     * Message 17 carries isAgree under isOpenWifiWlan; nothing is sent while the handler is null.
     */
    @Override
    public final void onProjectionEnabled(boolean isAgree) {
        if (this.handler != null) {
            PcExplorerLog.logInfo(TAG, "handleWirelessProjectionProcess isAgree = " + isAgree);
            Message obtainMessage = this.handler.obtainMessage();
            obtainMessage.what = 17;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOpenWifiWlan", isAgree);
            obtainMessage.setData(bundle);
            this.handler.sendMessage(obtainMessage);
        }
    }

    /**
     * Re-registers this object on the shared client and empties the list before the client's init
     * checks, so the list is cleared even when the scan cannot start.
     */
    @Override
    public final void startSearching(boolean isInitiative) {
        PcExplorerLog.logInfo(TAG, "Start searching for wireless devices.isInitiative:" + isInitiative);
        this.playerClient.setCallback(this);
        this.deviceListManager.clearList();
        // initWirelessProjection is called on every search, and isInitialized is checked only if
        // it returned true; failing either leaves the list empty and starts no scan.
        if (!this.playerClient.initWirelessProjection() || !this.playerClient.isInitialized()) {
            PcExplorerLog.logError(TAG, "Fail to init playerClient");
            return;
        }
        this.playerClient.setSuppressed(false);
        // addEshareDeviceIfNeeded runs only while the client is neither connected nor busy
        // connecting a display.
        if (!isClientConnected() && !isClientBusy()) {
            this.playerClient.addEshareDeviceIfNeeded(this.context);
        }
        this.playerClient.startScan(isInitiative);
    }

    @Override
    public final void onDeviceDisconnected() {
        PcExplorerLog.logInfo(TAG, "onDeviceDisconnected");
    }

    /**
     * Ignores null data. Every added device first queues a fresh message 4, even one the NFC
     * filter below then drops. A device whose indication matches the client's target, compared
     * without case, gets position 0 and becomes connectedData.
     */
    @Override
    public void onDeviceAdded(ConnectDeviceData connectDeviceData) {
        PcExplorerLog.logInfo(TAG, "onDeviceAdded in...");
        if (connectDeviceData != null) {
            StringBuilder builder = new StringBuilder("onDeviceUpdate in, devType=");
            builder.append(connectDeviceData.getDeviceType());
            PcExplorerLog.logInfo(TAG, builder.toString());
            Message obtainMessage = this.handler.obtainMessage();
            obtainMessage.what = 4;
            this.handler.removeMessages(4);
            this.handler.sendMessage(obtainMessage);
            String str = "";
            // The client's target device becomes connectedData, with its position set to 0.
            if ((this.playerClient != null ? this.playerClient.getTargetIndication() : str).equalsIgnoreCase(connectDeviceData.getIndication())) {
                connectDeviceData.setPosition(0);
                this.connectedData = connectDeviceData;
            }
            // For the target, status follows the client: connected while isClientConnected, 10000
            // while only isClientBusy, and unchanged otherwise.
            if ((this.playerClient != null ? this.playerClient.getTargetIndication() : str).equalsIgnoreCase(connectDeviceData.getIndication())) {
                if (isClientConnected()) {
                    connectDeviceData.setConnected();
                } else if (isClientBusy()) {
                    connectDeviceData.setStatus(10000);
                }
            }
            // A device matching the last unconnected result gets status 3004, set after the target
            // checks above.
            ConnectDeviceData failedData = this.discoveredData;
            if (!(failedData == null || !failedData.getIndication().equalsIgnoreCase(connectDeviceData.getIndication()))) {
                connectDeviceData.setStatus(3004);
            }
            // During an NFC second connect, only the device whose indication matches the NFC
            // address is listed, and each such add queues message 21; every other device returns
            // without being added.
            if (DeviceListActivity.isNfcSecondConnect()) {
                PcExplorerLog.logInfo(TAG, "now is nfc triger and select uniq target");
                if (!DeviceListActivity.isSameNfcDevAddr(connectDeviceData.getIndication())) {
                    StringBuilder notNfcLog = new StringBuilder("now device is not nfc: ");
                    notNfcLog.append(connectDeviceData.getDeviceName());
                    PcExplorerLog.logInfo(TAG, notNfcLog.toString());
                    return;
                }
                this.deviceListManager.addItemToList(connectDeviceData);
                this.handler.removeMessages(21);
                Message nfcTargetMessage = this.handler.obtainMessage();
                nfcTargetMessage.what = 21;
                this.handler.sendMessage(nfcTargetMessage);
                PcExplorerLog.logInfo(TAG, "now nfc target device connected");
                return;
            }
            this.deviceListManager.addItemToList(connectDeviceData);
        }
    }

    /**
     * Removes the item, then queues message 4 with at most one pending, the same way onDeviceAdded
     * does.
     */
    @Override
    public void onDeviceRemoved(ConnectDeviceData connectDeviceData) {
        this.deviceListManager.removeItemFromList(connectDeviceData);
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = 4;
        this.handler.removeMessages(4);
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Returns the connected data's own state, and true when no connected data is stored, so
     * callers treat having no device as ready.
     */
    public final boolean isCurrentDeviceReady() {
        ConnectDeviceData connectDeviceData = this.connectedData;
        if (connectDeviceData != null) {
            return connectDeviceData.isConnected();
        }
        PcExplorerLog.logDebug(TAG, "mCurrentConnectData is null");
        return true;
    }

    /**
     * Prefers the device being connected and falls back to the client's target when no connect is
     * pending.
     */
    public final ConnectDeviceData getConnectingOrLastData() {
        ConnectDeviceData connectDeviceData = this.connectingData;
        return connectDeviceData == null ? this.playerClient.getTargetDevice() : connectDeviceData;
    }

    /**
     * This and isClientBusy return false before init, because playerClient is still null then.
     */
    public final boolean isClientConnected() {
        WirelessProjectionUtils wirelessProjectionUtils = this.playerClient;
        return wirelessProjectionUtils != null && wirelessProjectionUtils.isConnected();
    }

    public final boolean isClientBusy() {
        WirelessProjectionUtils wirelessProjectionUtils = this.playerClient;
        return wirelessProjectionUtils != null && wirelessProjectionUtils.isDisplayConnecting();
    }

    public void setCurrentConnectData(ConnectDeviceData connectDeviceData) {
        this.connectedData = connectDeviceData;
    }

    /**
     * Tests bit value 16 of the connected data's flags; for example, flags 0x18 give true and 0x08
     * give false.
     */
    public final boolean hasCastFlag() {
        return (ConnectDeviceData.getFlags(this.connectedData) & 16) != 0;
    }

    public final boolean isClientReady() {
        return this.playerClient.isEventsEnabled();
    }

    /**
     * Returns null while protocolFactory is null; otherwise returns what the static
     * IeParseTool.parseAuthInfo makes of the string.
     */
    public final Controller getController(String str) {
        if (this.protocolFactory != null) {
            return IeParseTool.parseAuthInfo(str);
        }
        return null;
    }

    public final void clearConnectingData() {
        this.connectingData = null;
    }

    public final void stopDisplayService() {
        PcExplorerLog.logInfo(TAG, "stopDisplayService");
        this.playerClient.stopWirelessProjection();
    }

    /**
     * Static entry that disconnects the shared client directly on the caller's thread; unlike
     * disconnectDevice, it leaves connectedData as it is.
     */
    public static void stopClient(DeviceListBusiness deviceListBusiness) {
        deviceListBusiness.playerClient.disconnectDevice();
    }

    /**
     * Suppresses the client before stopping its scan; startSearching lifts the suppression again
     * before the next scan.
     */
    public final void stopSearch(boolean isRealStop) {
        PcExplorerLog.logInfo(TAG, "Stop searching for wireless devices, isRealStop:" + isRealStop);
        this.playerClient.setSuppressed(true);
        this.playerClient.stopScan(isRealStop);
    }

    /**
     * Called by ConnectReturnRunnable type 0; message 3 carries the device name and type 7.
     */
    void sendConnectedMessage(ConnectDeviceData connectDeviceData) {
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = 3;
        Bundle bundle = new Bundle();
        bundle.putString("device_name", connectDeviceData.getDeviceName());
        bundle.putInt("device_type", 7);
        obtainMessage.setData(bundle);
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Called by ConnectReturnRunnable for any other type. A device of type 16 yields message 8
     * with the name and type 7; any other yields message 2 with only the name.
     */
    void sendReconnectingMessage(ConnectDeviceData connectDeviceData) {
        PcExplorerLog.logDebug(TAG, "onReconnecting in");
        Message obtainMessage = this.handler.obtainMessage();
        if (connectDeviceData.getDeviceType() == 16) {
            obtainMessage.what = 8;
            Bundle bundle = new Bundle();
            bundle.putString("device_name", connectDeviceData.getDeviceName());
            bundle.putInt("device_type", 7);
            obtainMessage.setData(bundle);
            this.handler.sendMessage(obtainMessage);
            return;
        }
        obtainMessage.what = 2;
        Bundle data = new Bundle();
        data.putString("device_name", connectDeviceData.getDeviceName());
        obtainMessage.setData(data);
        this.handler.sendMessage(obtainMessage);
    }
}
