/*
 * Tracks Wi-Fi P2P connectivity for NetworkManager as network type 4. init obtains the P2P
 * channel, the connectivity manager and NetStateDispatcher. registerReceiver then listens for the
 * platform's P2P state and connection broadcasts and re-sends them through NetStateDispatcher as
 * NETWORKMGR_NET_STATE_ACTIONFLAG intents with state 1, 3, 401 or 402. Connection status comes
 * from getIpAddress scanning local interfaces, and isNetworkAvailable and isWifiEnabled both rerun
 * that scan, so each call refreshes p2pConnected.
 */
package com.hihonor.projection.netwrokmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.Channel;

import broadcast.NetStateDispatcher;
import com.hihonor.android.airsharing.util.UtilMethod;
import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * p2p net engine
 *
 */
public final class WifiP2pNetEngine extends NetworkEngine {
    /**
     * Group frequency from the last connected broadcast, reset to 0 on disconnect. It is added to
     * the outgoing intent only when positive.
     */
    private int p2pFrequency = 0;

    /**
     * Only getIpAddress and the init methods write this. It is true while an interface named with
     * "p2p" holds an address starting with 192.168.49.
     */
    private boolean p2pConnected = false;

    /**
     * Copied from the broadcast's NetworkInfo. When that extra is missing, the previous value is
     * kept.
     */
    private boolean connectedOrConnecting = false;

    /**
     * Set by init from ConnectivityManager, then replaced by each P2P connection broadcast.
     */
    private NetworkInfo networkInfo = null;

    /**
     * p2p变化的广播监听器
     *
     */
    private final class WifiP2pReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1 == null) {
                return;
            }
            String action = arg1.getAction();
            if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {// p2p状态变化
                wifiP2pStateChange(arg1);
            } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
                wifiP2pConnChanged(arg1);
            }
        }

        // p2p连接状态变化
        void wifiP2pConnChanged(Intent intent) {
            // Rescans the interfaces so that p2pConnected reflects the state at the time of this
            // broadcast.
            getIpAddress();
            networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                connectedOrConnecting = networkInfo.isConnectedOrConnecting();
                PcExplorerLog.logDebug("NetWorkMgrEngineWIFIP2P",
                        "NetWorkMgrEngineWIFIP2P mIsConnectedOrConnecting is: " + connectedOrConnecting);
            }

            Intent intentChange = new Intent();
            intentChange.setAction("NETWORKMGR_NET_STATE_ACTIONFLAG");
            intentChange.putExtra("NET_TYPE", getNetworkType());

            // Connected maps to state 1, and anything else, including a missing NetworkInfo, maps
            // to 3. NetworkManager's receiver treats state 3 with type 4 as a P2P drop.
            if ((networkInfo != null) && networkInfo.isConnected()) { // 已连接
                intentChange.putExtra("NETWORKMGR_NET_EXTRA_INFO_STATE", 1);
                WifiP2pGroup p2pInfo =
                        (WifiP2pGroup) intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP);
                if (p2pInfo != null) {
                    p2pFrequency = p2pInfo.getFrequency();
                    PcExplorerLog.logDebug("NetWorkMgrEngineWIFIP2P", "p2p work freq is " + p2pFrequency);
                    if (p2pFrequency > 0) {
                        intentChange.putExtra("NETWORKMGR_NET_EXTRA_INFO_WORK_FREQUENCE",
                                p2pFrequency);
                    }
                }
            } else { // 未连接
                p2pFrequency = 0;
                intentChange.putExtra("NETWORKMGR_NET_EXTRA_INFO_STATE", 3);
            }

            netStateDispatcher.sendBroadcast(intentChange);
        }

        // p2p状态变化
        void wifiP2pStateChange(Intent intentRecv) {
            Intent intentChange = new Intent();
            intentChange.setAction("NETWORKMGR_NET_STATE_ACTIONFLAG");
            intentChange.putExtra("NET_TYPE", getNetworkType());
            // A missing extra gives -1, which is reported as disabled (402).
            int state = UtilMethod.getIntExtra(intentRecv, WifiP2pManager.EXTRA_WIFI_STATE, -1);
            if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) { // p2p打开
                intentChange.putExtra("NETWORKMGR_NET_EXTRA_INFO_STATE", 401);
            } else { // p2p关闭
                intentChange.putExtra("NETWORKMGR_NET_EXTRA_INFO_STATE", 402);
            }

            netStateDispatcher.sendBroadcast(intentChange);
        }
    }

    private Context context = null;

    private Channel channel = null;

    /**
     * Cached lazily and used only to look up TYPE_WIFI_P2P by reflection.
     */
    private static Class connectivityClass;

    /**
     * Replaced by each registerReceiver call; unregisterReceiver acts on the current one.
     */
    private WifiP2pReceiver receiver = null;

    private ConnectivityManager connectivityManager = null;

    /**
     * Set only by init; the receiver's handlers post their intents through it.
     */
    private NetStateDispatcher netStateDispatcher = null;

    /**
     * 获取 wifiP2p 连接的Type，反射失败时返回-1
     */
    public static int getWifiP2pNetType() {
        // -1 is the result whenever the field cannot be read.
        int netType = -1;

        try {
            if (connectivityClass == null) {
                connectivityClass = ConnectivityManager.class;
            }

            // getField finds only public fields, so a missing field lands in the
            // NoSuchFieldException handler.
            Field field = connectivityClass.getField("TYPE_WIFI_P2P");

            // For a static field Field.get ignores its argument, so int.class has no effect on the
            // value read.
            netType = (Integer) field.get(int.class);
        } catch (IllegalArgumentException ex) {
            PcExplorerLog.logError("NetWorkMgrEngineWIFIP2P", "IllegalArgumentException");
        } catch (SecurityException ex) {
            PcExplorerLog.logError("NetWorkMgrEngineWIFIP2P", "SecurityException");
        } catch (NoSuchFieldException ex) {
            PcExplorerLog.logError("NetWorkMgrEngineWIFIP2P", "NoSuchFieldException");
        } catch (IllegalAccessException ex) {
            PcExplorerLog.logError("NetWorkMgrEngineWIFIP2P", "IllegalAccessException");
        }

        return netType;
    }

    @Override
    public String getIpAddress() {
        String ip = null;
        try {
            // When there are no interfaces this returns null and leaves p2pConnected as it was.
            if (NetworkInterface.getNetworkInterfaces() == null) {
                return ip;
            }
            for (NetworkInterface intf : Collections
                    .list(NetworkInterface.getNetworkInterfaces())) {
                if (!intf.getName().toLowerCase(Locale.ENGLISH).contains("p2p")) {
                    continue;
                }
                PcExplorerLog.logDebug("NetWorkMgrEngineWIFIP2P", "interface name " + intf.getName());
                for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                    if (inetAddress.isLoopbackAddress()) {
                        continue;
                    }
                    // Upper-casing changes only hex letters in IPv6 text, so the IPv4 prefix check
                    // is unaffected.
                    ip = inetAddress.getHostAddress().toUpperCase(Locale.ENGLISH);
                    if (ip.startsWith("192.168.49.")) {
                        p2pConnected = true;
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
            PcExplorerLog.logDebug("NetWorkMgrEngineWIFIP2P", "getIpAddress SocketException");
        }
        PcExplorerLog.logDebug("NetWorkMgrEngineWIFIP2P", "getIpAddress fail");

        // Reached when nothing matches or the scan throws. Any non-matching address left in ip is
        // discarded.
        p2pConnected = false;
        return null;
    }

    @Override
    public boolean isNetworkAvailable() {
        // Availability comes from the side effect of the scan, not from its return value.
        getIpAddress();
        PcExplorerLog.logDebug("NetWorkMgrEngineWIFIP2P", "isP2Pconnected" + p2pConnected);
        return p2pConnected;
    }

    /**
     * Returns true only when getIpAddress finds a P2P address, not merely when P2P is switched
     * on.
     */
    @Override
    public boolean isWifiEnabled() {
        getIpAddress();
        PcExplorerLog.logDebug("NetWorkMgrEngineWIFIP2P", "isP2Pconnected : " + p2pConnected);
        // 401: p2p已连接, 402: p2p未连接
        int state = p2pConnected ? 401 : 402;
        return 401 == state;
    }

    @Override
    public void registerReceiver() {
        // Creates a new receiver on each call, so calling this twice without unregistering leaves
        // the first one registered.
        receiver = new WifiP2pReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);

        // RECEIVER_EXPORTED lets broadcasts sent from outside the app be delivered to this
        // receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void unregisterReceiver() {
        // Does nothing if registerReceiver was never called. receiver is not cleared afterwards.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void init(Context context1) {
        // Stored before the null check, so a null context leaves every other field unset.
        context = context1;

        if (context == null) {
            return;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiP2pManager wifiP2pManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        // Channel callbacks run on the main looper, and no channel listener is given.
        channel = wifiP2pManager.initialize(context, context.getMainLooper(), null);

        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        netStateDispatcher = NetStateDispatcher.getInstance(context);

        // Uses the reflected type, so when reflection fails the lookup is made with -1.
        networkInfo = connectivityManager.getNetworkInfo(getWifiP2pNetType());

        // Status starts as disconnected until the first scan or broadcast.
        p2pConnected = false;
        connectedOrConnecting = false;

        PcExplorerLog.logVerbose("NetWorkMgrEngineWIFIP2P", "mChannel is " + channel);
    }

    @Override
    public void initWithoutRecv(Context context) {
        // Sets up the channel and NetworkInfo as init does, but obtains no NetStateDispatcher and
        // leaves connectedOrConnecting unchanged.
        this.context = context;
        WifiManager wifiManager = (WifiManager) (this.context).getSystemService(Context.WIFI_SERVICE);

        WifiP2pManager wifiP2pManager = (WifiP2pManager) this.context.getSystemService(Context.WIFI_P2P_SERVICE);
        channel = wifiP2pManager.initialize(this.context, this.context.getMainLooper(), null);

        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        networkInfo = connectivityManager.getNetworkInfo(getWifiP2pNetType());

        p2pConnected = false;
    }

    @Override
    public int getNetworkType() {
        // Fixed type 4. NetworkManager matches this value in isNetTypeActive and in its
        // P2P-disconnect check.
        return 4;
    }
}
