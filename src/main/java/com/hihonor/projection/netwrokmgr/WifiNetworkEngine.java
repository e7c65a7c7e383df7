/*
 * Implements the network engine contract on top of the Android Wi-Fi and connectivity services.
 * init stores the context, fetches WifiManager and ConnectivityManager, and obtains the
 * NetStateDispatcher; initWithoutRecv only fetches the two managers. The query methods read
 * WifiManager directly. registerReceiver installs WifiStateReceiver, which turns Wi-Fi and network
 * state broadcasts into NETWORKMGR_NET_STATE_ACTIONFLAG intents sent through the dispatcher, so
 * receiving needs init before registerReceiver.
 */
package com.hihonor.projection.netwrokmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;

import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.android.airsharing.util.UtilMethod;

import broadcast.NetStateDispatcher;

public final class WifiNetworkEngine extends NetworkEngine{
    private Context context = null;
    private WifiManager wifiManager = null;
    private ConnectivityManager connectivityManager = null;
    private WifiStateReceiver receiver = null;
    /**
     * Read once at construction; it chooses the availability rule in isNetworkAvailable.
     */
    private final int sdkVersion = Build.VERSION.SDK_INT;
    private NetStateDispatcher eventListener = null;
    /**
     * The frequency of the current connection as last seen on CONNECTED; it is reset to 0 after a
     * DISCONNECTED broadcast.
     */
    private int frequency = 0;


    @Override
    public String getIpAddress() {
        // Stays null when Wi-Fi is not usable or there is no connection info.
        String str = null;
        if (isNetworkAvailable()) {
            WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            // WifiInfo packs the address with the first octet in the low byte, so bytes are
            // emitted from low to high: 0x0101A8C0 becomes 192.168.1.1.
            int ip = wifiInfo.getIpAddress();
            StringBuilder stringBuilder = new StringBuilder(50);
            stringBuilder.append(ip & 255);
            stringBuilder.append(".");
            stringBuilder.append((ip >> 8) & 255);
            stringBuilder.append(".");
            stringBuilder.append((ip >> 16) & 255);
            stringBuilder.append(".");
            stringBuilder.append((ip >> 24) & 255);
            str = stringBuilder.toString();
        }
        return str;
    }

    @Override
    public boolean isNetworkAvailable() {
        boolean available = false;
        // Wi-Fi must be enabled (state 3) with connection info present; otherwise the manager is
        // logged and false is returned.
        if (this.wifiManager == null || this.wifiManager.getWifiState() != 3 || this.wifiManager.getConnectionInfo() == null) {
            PcExplorerLog.logWarn("WIFIENGINE", "mWifiMgr = " + this.wifiManager);
        } else {
            int ip = this.wifiManager.getConnectionInfo().getIpAddress();
            // Type 1 is the Wi-Fi network; its NetworkInfo is consulted only below API 21.
            NetworkInfo info = this.connectivityManager.getNetworkInfo(1);
            // From API 21 a nonzero IP alone counts as available. Older releases also need the
            // Wi-Fi NetworkInfo to be missing or CONNECTED. An IP of 0 means no address is
            // assigned.
            if (this.sdkVersion >= 21) {
                if (ip == 0) {
                    PcExplorerLog.logWarn("WIFIENGINE", "invalid netMsg");
                } else {
                    available = true;
                }
            } else if (ip == 0) {
                PcExplorerLog.logWarn("WIFIENGINE", "invalid netMsg, info = " + info);
            } else if (info == null || info.getState() == NetworkInfo.State.CONNECTED) {
                available = true;
            } else {
                PcExplorerLog.logWarn("WIFIENGINE", "invalid netMsg, info = " + info);
            }
        }
        return available;
    }

    @Override
    public boolean isWifiEnabled() {
        // Only WifiManager state 3 yields true; the other codes are computed but not returned.
        // wifiManager must first be set by init or initWithoutRecv.
        int retValue;
        // Map the WifiManager state onto the network manager's state codes (101 = enabled)
        switch (this.wifiManager.getWifiState()) {
            case 0:
                retValue = 104;
                break;
            case 1:
                retValue = 102;
                break;
            case 2:
                retValue = 105;
                break;
            case 3:
                retValue = 101;
                break;
            default:
                retValue = 103;
                break;
        }
        return 101 == retValue;
    }

    @Override
    public void registerReceiver() {
        // Each call creates a new receiver and replaces the stored one, so unregisterReceiver
        // removes only the most recent. The context must already have been set by init.
        this.receiver = new WifiStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        this.context.registerReceiver(this.receiver, intentFilter, 2);
    }

    @Override
    public void unregisterReceiver() {
        // registerReceiver must have run first, since the platform rejects a receiver that is not
        // registered.
        this.context.unregisterReceiver(this.receiver);
    }

    @Override
    public void init(Context context) {
        // With a null context, the managers and dispatcher stay null.
        this.context = context;
        if (this.context != null) {
            this.wifiManager = (WifiManager) this.context.getSystemService("wifi");
            this.connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
            this.eventListener = NetStateDispatcher.getInstance(this.context);
        }
    }

    @Override
    public void initWithoutRecv(Context context) {
        // Uses the given context, or the context stored by init when the argument is null.
        Context ctx = (context != null) ? context : this.context;
        // Unlike init, this stores neither the context nor the dispatcher, so broadcasts from the
        // receiver still depend on an earlier init.
        this.wifiManager = (WifiManager) ctx.getSystemService("wifi");
        this.connectivityManager = (ConnectivityManager) ctx.getSystemService("connectivity");
    }

    @Override
    public int getNetworkType() {
        // Fixed code sent as NET_TYPE in every broadcast from this engine.
        return 2;
    }

    /**
     * An inner class, so it can reach the engine's wifiManager, dispatcher and frequency. It
     * handles the two actions added in registerReceiver.
     */
    private final class WifiStateReceiver extends BroadcastReceiver {
        private WifiStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                PcExplorerLog.logDebug("NetWorkMgrEngineWIFI",  "arg0 or intent is null");
                return;
            }
            if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                networkStateChanged(intent);
            } else if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
                wifiStateChanged(intent);
            }
        }

        void wifiStateChanged(Intent intent) {
            // Only disabled (1) and enabled (3) are forwarded, as states 102 and 101, the same
            // codes isWifiEnabled uses. Other states, and a missing extra that defaults to 0, send
            // nothing.
            switch (UtilMethod.getIntExtra(intent, "wifi_state", 0)) {
                case 1:
                    PcExplorerLog.logDebug("WIFIENGINE", "WIFI_STATE_DISABLED");
                    Intent wifiDisEnintent = new Intent();
                    wifiDisEnintent.setAction("NETWORKMGR_NET_STATE_ACTIONFLAG");
                    wifiDisEnintent.putExtra("NET_TYPE", WifiNetworkEngine.this.getNetworkType());
                    wifiDisEnintent.putExtra("NETWORKMGR_NET_EXTRA_INFO_STATE", 102);
                    WifiNetworkEngine.this.eventListener.sendBroadcast(wifiDisEnintent);
                    return;
                case 3:
                    PcExplorerLog.logDebug("WIFIENGINE", "WIFI_STATE_ENABLED");
                    Intent wifiEnintent = new Intent();
                    wifiEnintent.setAction("NETWORKMGR_NET_STATE_ACTIONFLAG");
                    wifiEnintent.putExtra("NET_TYPE", WifiNetworkEngine.this.getNetworkType());
                    wifiEnintent.putExtra("NETWORKMGR_NET_EXTRA_INFO_STATE", 101);
                    WifiNetworkEngine.this.eventListener.sendBroadcast(wifiEnintent);
                    return;
                default:
                    return;
            }
        }

        void networkStateChanged(Intent intent) {
            // The NetworkInfo extra is cast directly; with no extra, nothing is sent.
            Parcelable parcelableExtra = intent.getParcelableExtra("networkInfo");
            if (parcelableExtra != null) {
                NetworkInfo networkStateInfo = (NetworkInfo) parcelableExtra;
                Intent netWorkChangeEvent = new Intent();
                netWorkChangeEvent.setAction("NETWORKMGR_NET_STATE_ACTIONFLAG");
                netWorkChangeEvent.putExtra("NET_TYPE", WifiNetworkEngine.this.getNetworkType());
                switch (networkStateInfo.getState()) {
                    // CONNECTED is forwarded as state 1 only if isNetworkAvailable also agrees, so
                    // a connection without an IP yet is logged and dropped. The frequency extra is
                    // added only when it is positive.
                    case CONNECTED:
                        PcExplorerLog.logDebug("WIFIENGINE", "CONNECTED");
                        if (WifiNetworkEngine.this.isNetworkAvailable()) {
                            netWorkChangeEvent.putExtra("NETWORKMGR_NET_EXTRA_INFO_STATE", 1);
                            WifiNetworkEngine.this.frequency = WifiNetworkEngine.this.wifiManager.getConnectionInfo().getFrequency();
                            PcExplorerLog.logDebug("NetWorkMgrEngineWIFI", "wifiInfo mFreq: " + WifiNetworkEngine.this.frequency);
                            if (WifiNetworkEngine.this.frequency > 0) {
                                netWorkChangeEvent.putExtra("NETWORKMGR_NET_EXTRA_INFO_WORK_FREQUENCE", WifiNetworkEngine.this.frequency);
                            }
                            WifiNetworkEngine.this.eventListener.sendBroadcast(netWorkChangeEvent);
                            return;
                        }
                        PcExplorerLog.logError("NetworkMgr", "isNetworkAlive is false");
                        return;
                    case DISCONNECTED:
                        PcExplorerLog.logDebug("WIFIENGINE", "DISCONNECTED");
                        // DISCONNECTED is sent as state 3, and the stored frequency is cleared
                        // after the broadcast; other states such as CONNECTING send nothing.
                        netWorkChangeEvent.putExtra("NETWORKMGR_NET_EXTRA_INFO_STATE", 3);
                        WifiNetworkEngine.this.eventListener.sendBroadcast(netWorkChangeEvent);
                        WifiNetworkEngine.this.frequency = 0;
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
