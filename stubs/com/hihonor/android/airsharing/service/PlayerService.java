/*
 * Stand-in for the phone vendor's projection service (another app: the PlayerService of package
 * com.hihonor.android.airsharing). Its binder speaks IAidlHwPlayerManager. It finds the sinks a run
 * gives it (the JSON file named by the system property airsharing.sinks: name, address, capability,
 * type, priority, and a pin where the sink asks for one, busy where it is in use, confirm where its
 * user confirms on the big screen, bleMac where it is also found over Bluetooth LE) and reports
 * them to the subscribed clients as the service's events: 3501 projection agreed (it asks no one),
 * 3001 for each sink while Wi-Fi is on, with 3700 carrying the auth info (BLE_MAC, DEVICE_ID_AUTH:
 * its address) of one that has a bleMac, and 3006 when the scan ends five seconds later unless it
 * is stopped. It connects to a sink of the file by its address, found or not (3003 / 3004, then
 * 3011 for a DLNA sink that connected; for Cast+ sinks 3106 connecting, with reason 1 while a
 * confirm sink waits two seconds for its user, then 3100 / 3101 with the failure reason), asking
 * for a sink's PIN through the auth request 3107 and refusing a wrong one (reason 3, and 5 after
 * the third), disconnects (3005), and keeps the player's state for the media and remote control
 * calls. It drives no display. Destroying the service kills its binder: death recipients hear of
 * it.
 */
package com.hihonor.android.airsharing.service;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.hihonor.android.airsharing.api.AuthRequestEvent;
import com.hihonor.android.airsharing.api.AuthenticationInfo;
import com.hihonor.android.airsharing.api.CapabilityResponse;
import com.hihonor.android.airsharing.api.ColorSet;
import com.hihonor.android.airsharing.api.ConfigInfo;
import com.hihonor.android.airsharing.api.ConnectInfo;
import com.hihonor.android.airsharing.api.ConnectionInfo;
import com.hihonor.android.airsharing.api.ConnectionStatusEvent;
import com.hihonor.android.airsharing.api.DialogInfo;
import com.hihonor.android.airsharing.api.EProjectionMode;
import com.hihonor.android.airsharing.api.ERepeatMode;
import com.hihonor.android.airsharing.api.ERequestedCapability;
import com.hihonor.android.airsharing.api.HwMediaInfo;
import com.hihonor.android.airsharing.api.HwMediaPosition;
import com.hihonor.android.airsharing.api.HwObject;
import com.hihonor.android.airsharing.api.HwServer;
import com.hihonor.android.airsharing.api.IAidlMediaPlayerListener;
import com.hihonor.android.airsharing.api.IEventListener;
import com.hihonor.android.airsharing.api.IRemoteCtrlEventProcessor;
import com.hihonor.android.airsharing.api.PlayInfo;
import com.hihonor.android.airsharing.api.ProjectionDevice;
import com.hihonor.android.airsharing.client.EventListenerAgent;
import com.hihonor.android.airsharing.client.IAidlHwPlayerManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerService extends Service {
    public static final String PACKAGE = "com.hihonor.android.airsharing";

    private static final String TAG = "PlayerService";

    private static final int CAST_PLUS = 0x10;

    private static final int DLNA = 0x2;

    private static final int PIN_AUTH = 2;

    private static final int MAX_PIN_TRIES = 3;

    /**
     * A scan listens this long for sinks before it reports that it finished.
     */
    private static final long SCAN_MILLIS = 5000;

    /**
     * The user at a confirm sink takes this long to agree.
     */
    private static final long CONFIRM_MILLIS = 2000;

    private final Manager manager = new Manager();

    @Override
    public IBinder onBind(Intent intent) {
        return manager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * The service's process ends: every death recipient linked to its binder hears of it.
     */
    @Override
    public void onDestroy() {
        // In this stub, destroying the service calls binderDied on each recipient recorded by
        // linkToDeath and then forgets them. On Android, onDestroy leaves the hosting process and
        // its binder alive, and death recipients hear only of that process dying.
        List<IBinder.DeathRecipient> recipients = new ArrayList<>(manager.deathRecipients);
        manager.deathRecipients.clear();
        for (IBinder.DeathRecipient recipient : recipients) {
            recipient.binderDied();
        }
        super.onDestroy();
    }

    /**
     * A sink from the run's file.
     */
    private static final class Sink {
        final ProjectionDevice device;

        final String pin;

        final boolean busy;

        final boolean confirm;

        final String bleMac;

        Sink(JSONObject json) throws JSONException {
            device = new ProjectionDevice(json.getString("name"), json.getString("address"),
                    json.optInt("priority", 0), json.getInt("capability"), json.optInt("type", 0));
            pin = json.optString("pin", null);
            busy = json.optBoolean("busy", false);
            confirm = json.optBoolean("confirm", false);
            bleMac = json.optString("bleMac", null);
        }
    }

    private static List<Sink> readSinks() {
        List<Sink> sinks = new ArrayList<>();
        String file = System.getProperty("airsharing.sinks");
        if (file == null) {
            return sinks;
        }
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                sinks.add(new Sink(array.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "cannot read the sinks in " + file + ": " + e);
        }
        return sinks;
    }

    private final class Manager extends IAidlHwPlayerManager.Stub {
        final List<IBinder.DeathRecipient> deathRecipients = new ArrayList<>();

        private final Handler handler = new Handler(Looper.getMainLooper());

        private final Map<Integer, IEventListener> listeners = new HashMap<>();

        private List<Sink> found = new ArrayList<>();

        private Sink target;

        private boolean connecting;

        private boolean connected;

        private int pinTries;

        private HwMediaInfo media;

        private boolean rendering;

        private int volume = 50;

        private boolean muted;

        private PlayInfo playInfo;

        private int itemIndex;

        private IAidlMediaPlayerListener mediaListener;

        private final Map<Integer, Integer> profiles = new HashMap<>();

        private int usingCapability;

        private Runnable scanEnd;

        /**
         * A local android.os.Binder does nothing on linkToDeath, and its unlinkToDeath returns
         * true. This stub instead keeps each recipient in deathRecipients, keeping one given twice
         * twice, and its unlinkToDeath returns false for a recipient it never recorded.
         */
        @Override
        public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
            deathRecipients.add(recipient);
        }

        @Override
        public boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) {
            return deathRecipients.remove(recipient);
        }

        /**
         * Events go out later, on the main thread, as a service's callbacks arrive.
         */
        private void post(Event event) {
            handler.post(deliver(event));
        }

        private Runnable deliver(Event event) {
            return () -> {
                for (IEventListener listener : new ArrayList<>(listeners.values())) {
                    event.sendTo(listener);
                }
            };
        }

        private void deviceEvent(int eventId, ProjectionDevice device) {
            post(listener -> listener.onProjectionDeviceUpdate(eventId, device));
        }

        private void statusEvent(int eventId, int reason) {
            ConnectionStatusEvent event = new ConnectionStatusEvent(eventId, target.device, reason);
            post(listener -> listener.onEventHandle(event));
        }

        private boolean isCastPlus(Sink sink) {
            return (sink.device.getCapability() & CAST_PLUS) != 0;
        }

        private void finishConnect(boolean success, int reason) {
            connecting = false;
            connected = success;
            if (isCastPlus(target)) {
                statusEvent(success ? 3100 : 3101, reason);
            } else {
                deviceEvent(success ? 3003 : 3004, target.device);
            }
            if (success && (target.device.getCapability() & DLNA) != 0) {
                post(listener -> listener.onEvent(3011, ""));
            }
            if (!success) {
                target = null;
            }
        }

        @Override
        public boolean clsHwSharingListener(int pid, IBinder listener) {
            return listeners.remove(pid) != null;
        }

        @Override
        public boolean setHwSharingListener(int pid, IBinder listener) {
            listeners.put(pid, EventListenerAgent.asInterface(listener));
            return true;
        }

        @Override
        public boolean subscribServers(int pid, String type) {
            return listeners.containsKey(pid);
        }

        @Override
        public boolean unsubscribServers(int pid, String type) {
            return listeners.containsKey(pid);
        }

        @Override
        public String getServerVersion() {
            return "2";
        }

        @Override
        public int getSdkVersion() {
            return 1;
        }

        @Override
        public boolean startScanDevice(int pid, boolean isActiveScan) {
            handler.removeCallbacks(scanEnd);
            // Projection is agreed to (this service asks no one), and the sinks are on the WLAN.
            post(listener -> listener.onEvent(3501, ""));
            WifiManager wifi = getSystemService(WifiManager.class);
            found = wifi != null && wifi.isWifiEnabled() ? readSinks() : new ArrayList<>();
            for (Sink sink : found) {
                deviceEvent(3001, sink.device);
                if (sink.bleMac != null) {
                    String auth = "{\"BLE_MAC\":\"" + sink.bleMac + "\",\"DEVICE_ID_AUTH\":\""
                            + sink.device.getIndication() + "\"}";
                    post(listener -> listener.onEvent(3700, auth));
                }
            }
            scanEnd = deliver(listener -> listener.onEvent(3006, ""));
            handler.postDelayed(scanEnd, SCAN_MILLIS);
            return true;
        }

        @Override
        public boolean stopScanDevice(int pid, boolean isActiveScan) {
            handler.removeCallbacks(scanEnd);
            return true;
        }

        @Override
        public boolean startScan(int type) {
            return startScanDevice(0, true);
        }

        @Override
        public boolean stopScan(int type) {
            return stopScanDevice(0, true);
        }

        @Override
        public boolean setUsingCapability(int pid, int capability) {
            usingCapability = capability;
            return true;
        }

        @Override
        public boolean connectDevice(int pid, ProjectionDevice device) {
            if (device == null || connecting) {
                return false;
            }
            Sink sink = null;
            List<Sink> known = new ArrayList<>(found);
            known.addAll(readSinks());
            for (Sink candidate : known) {
                if (candidate.device.getIndication().equalsIgnoreCase(device.getIndication())) {
                    sink = candidate;
                }
            }
            if (sink == null) {
                return false;
            }
            target = sink;
            connecting = true;
            connected = false;
            pinTries = 0;
            if (isCastPlus(sink)) {
                statusEvent(3106, sink.confirm ? 1 : 0);
            }
            if (sink.busy) {
                finishConnect(false, 4);
            } else if (sink.pin != null) {
                AuthRequestEvent request = new AuthRequestEvent(3107, sink.device, PIN_AUTH);
                post(listener -> listener.onEventHandle(request));
            } else if (sink.confirm) {
                Sink confirming = sink;
                handler.postDelayed(() -> {
                    if (connecting && target == confirming) {
                        finishConnect(true, 0);
                    }
                }, CONFIRM_MILLIS);
            } else {
                finishConnect(true, 0);
            }
            return true;
        }

        @Override
        public boolean setAuthenticationInfo(AuthenticationInfo info) {
            if (!connecting || target == null || target.pin == null || info == null) {
                return false;
            }
            if (target.pin.equals(info.getCode())) {
                finishConnect(true, 0);
                return true;
            }
            pinTries++;
            if (pinTries >= MAX_PIN_TRIES) {
                finishConnect(false, 5);
            } else {
                statusEvent(3101, 3);
            }
            return true;
        }

        @Override
        public boolean disconnectDevice(int pid) {
            if (target == null) {
                return false;
            }
            target = null;
            connecting = false;
            connected = false;
            rendering = false;
            post(listener -> listener.onEvent(3005, ""));
            return true;
        }

        @Override
        public boolean connectShareScreenDevice(int pid, ProjectionDevice device, String connectInfo) {
            return connectDevice(pid, device);
        }

        @Override
        public boolean disconnectShareScreenDevice(int pid, ProjectionDevice device, String disconnectInfo) {
            return disconnectDevice(pid);
        }

        @Override
        public boolean castConnectDevice(ConnectInfo connectInfo) {
            return connectInfo != null && connectDevice(0, connectInfo.getProjectionDevice());
        }

        @Override
        public boolean castDisconnectDevice(ProjectionDevice device) {
            return disconnectDevice(0);
        }

        @Override
        public boolean isCastConnected(ProjectionDevice device, EProjectionMode mode) {
            return connected && device != null && target.device.getIndication().equalsIgnoreCase(device.getIndication());
        }

        @Override
        public boolean isConnected(int pid) {
            return connected;
        }

        @Override
        public boolean isDisplayConnected(int pid) {
            return connected;
        }

        @Override
        public boolean isDisplayConnecting(int pid) {
            return connecting;
        }

        @Override
        public String getTargetDevName(int pid) {
            return target == null ? "" : target.device.getDeviceName();
        }

        @Override
        public String getTargetDevIndication(int pid) {
            return target == null ? "" : target.device.getIndication();
        }

        @Override
        public ProjectionDevice getTargetProjectionDevice(int pid) {
            return target == null ? null : target.device;
        }

        @Override
        public ConnectionInfo getConnectionInfo(int pid) {
            return connected ? new ConnectionInfo(target.device.getDeviceName(), target.device.getIndication()) : null;
        }

        @Override
        public boolean chooseDialogResult(DialogInfo dialogInfo) {
            // A dialog's cancel or exit button (events 2 and 4) abandons the connection under way.
            if (dialogInfo != null && connecting
                    && (dialogInfo.getButtonClickEvent() == 2 || dialogInfo.getButtonClickEvent() == 4)) {
                finishConnect(false, 0);
            }
            return dialogInfo != null;
        }

        @Override
        public boolean play(int pid, HwMediaInfo mediaInfo, ProjectionDevice device) {
            if (!connected || mediaInfo == null) {
                return false;
            }
            media = mediaInfo;
            rendering = true;
            return true;
        }

        @Override
        public boolean playMedia(int pid, HwMediaInfo mediaInfo, boolean isHwAirsharing, HwObject airsharingInfo) {
            return play(pid, mediaInfo, null);
        }

        @Override
        public boolean stop(int pid) {
            boolean wasPlaying = media != null;
            media = null;
            rendering = false;
            return wasPlaying;
        }

        @Override
        public boolean pause(int pid) {
            boolean wasRendering = rendering;
            rendering = false;
            return media != null && wasRendering;
        }

        @Override
        public boolean resume(int pid) {
            rendering = media != null;
            return rendering;
        }

        @Override
        public boolean seek(int pid, String position) {
            if (media == null) {
                return false;
            }
            media.setPosition(position);
            return true;
        }

        @Override
        public boolean seekTo(int position) {
            return seek(0, String.valueOf(position));
        }

        @Override
        public HwMediaPosition getPosition(int pid) {
            return media == null ? null : new HwMediaPosition(media.getPosition());
        }

        @Override
        public HwServer getRenderingServer() {
            return rendering ? new HwServer(target.device.getDeviceName()) : null;
        }

        @Override
        public boolean hasPlayer(int pid) {
            return media != null;
        }

        @Override
        public boolean isRendering(int pid) {
            return rendering;
        }

        @Override
        public int getVolume(int pid) {
            return muted ? 0 : volume;
        }

        @Override
        public boolean setVolume(int pid, int volume) {
            if (volume < 0 || volume > 100) {
                return false;
            }
            this.volume = volume;
            return true;
        }

        @Override
        public boolean setVolumeMute(boolean mute) {
            muted = mute;
            return true;
        }

        @Override
        public boolean setRepeatMode(ERepeatMode repeatMode) {
            return repeatMode != null;
        }

        @Override
        public boolean updatePlayInfo(PlayInfo info) {
            playInfo = info;
            return info != null;
        }

        @Override
        public boolean castPlay(PlayInfo info) {
            if (!connected || info == null) {
                return false;
            }
            playInfo = info;
            itemIndex = 0;
            rendering = true;
            return true;
        }

        private boolean moveTo(int index) {
            if (playInfo == null || index < 0 || index >= playInfo.getMediaMetadataArray().size()) {
                return false;
            }
            itemIndex = index;
            return true;
        }

        @Override
        public boolean playMediaItem(int index) {
            return moveTo(index);
        }

        @Override
        public boolean next() {
            return moveTo(itemIndex + 1);
        }

        @Override
        public boolean previous() {
            return moveTo(itemIndex - 1);
        }

        @Override
        public boolean registerMediaPlayerListener(IAidlMediaPlayerListener listener) {
            mediaListener = listener;
            return listener != null;
        }

        @Override
        public boolean unregisterMediaPlayerListener() {
            boolean had = mediaListener != null;
            mediaListener = null;
            return had;
        }

        @Override
        public void setRemoteCtrlEventProcessor(IRemoteCtrlEventProcessor processor) {
        }

        @Override
        public void setRemoteCtrlEventProcessorEx(IRemoteCtrlEventProcessor processor, String extraMsg) {
        }

        /**
         * Remote-control input reaches a sink only while one is connected: 0 sent, -1 refused.
         */
        @Override
        public int sendRemoteCtrlData(int type, int keyCode, byte[] keys) {
            return connected ? 0 : -1;
        }

        @Override
        public int sendRemoteCtrlDataEx(int type, int keyCode, byte[] keys, String extraMsg) {
            return sendRemoteCtrlData(type, keyCode, keys);
        }

        @Override
        public int getHiSightServerPort() {
            return connected ? 7236 : -1;
        }

        @Override
        public int getMsdpServerPort() {
            return connected ? 7237 : -1;
        }

        @Override
        public boolean setExtendInfo(String key, String value) {
            return key != null;
        }

        @Override
        public boolean updateProfileStatus(int profile, int status) {
            profiles.put(profile, status);
            return true;
        }

        @Override
        public boolean isSpecificBusinessInProcess(int type) {
            Integer status = profiles.get(type);
            return status != null && status != 0;
        }

        @Override
        public boolean appendHiSightExInfo(int hisightVersion, byte[] exInfo, int exInfoLength, long extInfo) {
            return connected && exInfo != null && exInfoLength <= exInfo.length;
        }

        @Override
        public void colorAdaption(ColorSet colorSet) {
        }

        @Override
        public CapabilityResponse requestCapability(ERequestedCapability capability) {
            return new CapabilityResponse(capability != null && (usingCapability != 0 || connected));
        }

        @Override
        public boolean showProjectionActivity(ConfigInfo info) {
            return info != null;
        }

        @Override
        public String setConfigInfo(ConfigInfo info) {
            return info == null ? "" : "ok";
        }

        @Override
        public boolean inputJsonDataForCast(String castParam) {
            try {
                new JSONObject(castParam);
                return true;
            } catch (JSONException | NullPointerException e) {
                return false;
            }
        }

        @Override
        public boolean inputJsonDataForCastEx(String castParam, String extraMsg) {
            return inputJsonDataForCast(castParam);
        }
    }

    /**
     * One event for a client's listener.
     */
    private interface Event {
        void sendTo(IEventListener listener);
    }
}
