/*
 * Keeps one process-wide view of Wi-Fi connectivity and turns engine broadcasts into listener
 * callbacks. The singleton builds a Wi-Fi engine and a Wi-Fi P2P engine when it is constructed,
 * then records the type and IP of the Wi-Fi engine if that engine has a network. Adding the first
 * listener registers NetworkStateReceiver with NetStateDispatcher and has each engine register its
 * own receiver. The engines post NETWORKMGR_NET_STATE_ACTIONFLAG intents, which onReceive routes
 * to dealDisconnectedMsg, to dealConnectedMsg or straight to the dispatcher. Those handlers
 * compare the stored activeNetType and activeIp with fresh engine readings and notify only when
 * something differs; removing the last listener unregisters everything.
 */
package com.hihonor.projection.netwrokmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import broadcast.NetStateDispatcher;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.android.airsharing.util.UtilMethod;
import com.hihonor.projection.netwrokmgr.NetworkMgrConfig.NetworkMgrNetLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理器类
 *
 */
public final class NetworkManager {
    /**
     * Set once by getInstance, so the first Context passed in supplies the application context for
     * the whole process.
     */
    private static NetworkManager instance = null;

    /**
     * Holds the application context, so the singleton keeps no reference to the caller's own
     * context.
     */
    private Context context = null;

    private NetworkMgrConfig config = null;

    private NetworkStateReceiver networkStateReceiver = null;

    /**
     * Engines are added in the order the config levels are returned. It is a raw list, so every
     * read casts to NetworkEngine.
     */
    private ArrayList engineList = new ArrayList(5);

    /**
     * Holds the listeners behind its own lock, which is separate from the manager's monitor.
     */
    private ListenerDispatcher listenerDispatcher = new ListenerDispatcher();

    /**
     * IP last reported to listeners. It is empty when nothing is connected and can be null if the
     * Wi-Fi engine returned no address.
     */
    private String activeIp = "";

    /**
     * -1 means no active network; both deal methods test against it to decide whether a broadcast
     * is news.
     */
    private int activeNetType = -1;

    private NetStateDispatcher netStateDispatcher = null;

    private NetworkManager(Context context1) {
        // Stored before startSpecNetMgr runs, because each engine's init receives this context.
        context = context1.getApplicationContext();

        if (engineList.size() != 0) {
            engineList.clear();
        }

        config = new NetworkMgrConfig();
        // 默认
        config.addNetConfig(NetworkMgrNetLevel.NETWORKMGR_NET_LEVEL_WIFI);
        config.addNetConfig(NetworkMgrNetLevel.NETWORKMGR_NET_LEVEL_WIFIP2P);

        List<NetworkMgrNetLevel> levels = config.getNetLevels();
        for (NetworkMgrNetLevel level : levels) {
            startSpecNetMgr(level);
        }
        activeIp = "";
        // Only the Wi-Fi engine counts here. If it has no network, activeNetType stays -1 and
        // activeIp stays empty, so the first connected broadcast is reported as a new connection
        // (state 1).
        boolean isCurrentNetworkActive = false;
        synchronized (this) {
            if (engineList != null) {
                NetworkEngine currentEngine = findWifiEngine();
                isCurrentNetworkActive = currentEngine != null && currentEngine.isNetworkAvailable();
            }
        }

        if (isCurrentNetworkActive) {
            activeNetType = getActiveNetType();
            activeIp = getActiveIp();
        }

        // Used by addNetworkListener and removeNetworkListener to register and unregister
        // NetworkStateReceiver.
        netStateDispatcher = NetStateDispatcher.getInstance(context);
    }

    /**
     * 断开链接时候，处理消息
     */
    static void dealDisconnectedMsg(NetworkManager manager, int iNetType) {
        PcExplorerLog.logDebug("NetworkMgr", "dealDisconectedMsg mActiveNetType = "
                + manager.activeNetType);
        // Only the Wi-Fi engine is consulted, so a P2P drop while Wi-Fi stays up lands in the
        // still-active branch.
        boolean isCurrentNetworkActive = false;
        synchronized (manager) {
            if (manager.engineList != null) {
                NetworkEngine currentEngine = manager.findWifiEngine();
                isCurrentNetworkActive = currentEngine != null && currentEngine
                        .isNetworkAvailable();
            }
        }

        if (isCurrentNetworkActive) {
            PcExplorerLog.logDebug("NetworkMgr", "dealDisconectedMsg isCurrentNetworkActive true");
            if (manager.activeNetType != manager.getActiveNetType()) {
                NetworkStateInfo info = new NetworkStateInfo();
                info.setIp(manager.getActiveIp());
                info.setNetType(manager.getActiveNetType());
                manager.activeIp = info.getIp();
                manager.activeNetType = info.getNetType();
                PcExplorerLog.logDebug("NetworkMgr",
                        "dealDisconectedMsg NETWORKMGR_NET_STATE_IPCHANGED case 1");
                // 7: IP变化
                manager.listenerDispatcher.notifyNetStateChanged(7, info);
            } else if (manager.activeNetType == manager.getActiveNetType()
                    && (manager.activeIp == null || !manager.activeIp
                    .equals(manager.getActiveIp()))) {
                NetworkStateInfo info = new NetworkStateInfo();
                info.setIp(manager.getActiveIp());
                info.setNetType(manager.getActiveNetType());
                manager.activeIp = info.getIp();
                manager.activeNetType = info.getNetType();
                PcExplorerLog.logDebug("NetworkMgr",
                        "dealDisconectedMsg NETWORKMGR_NET_STATE_IPCHANGED case 2");
                manager.listenerDispatcher.notifyNetStateChanged(7, info);
            }
        } else {
            PcExplorerLog.logDebug("NetworkMgr", "dealDisconectedMsg isCurrentNetworkActive false");
            // After the first disconnect activeNetType is -1, so repeated disconnect broadcasts
            // notify only once.
            if (manager.activeNetType != -1) {
                NetworkStateInfo info = new NetworkStateInfo();
                info.setIp("");
                // Uses the type carried by the broadcast, not the stored one, so listeners learn
                // which network dropped.
                info.setNetType(iNetType);
                manager.activeIp = info.getIp();
                manager.activeNetType = -1;
                PcExplorerLog.logDebug("NetworkMgr",
                        "dealDisconectedMsg NETWORKMGR_NET_STATE_DISCONNECTED case 3");
                // 3: 断开
                manager.listenerDispatcher.notifyNetStateChanged(3, info);
            }
        }
    }

    /**
     * Handles states 1 and 7. iNetState and iNetType are only logged; the decision uses a fresh
     * getActiveNetType reading.
     */
    static void dealConnectedMsg(NetworkManager manager, int iNetState, int iNetType) {
        String tempIP = null;
        int typeTmp = -1;
        PcExplorerLog.logDebug("NetworkMgr", "dealConnectedMsg iNetState = " + iNetState
                + " iNetType = " + iNetType);
        typeTmp = manager.getActiveNetType();
        PcExplorerLog.logDebug("NetworkMgr",
                "dealConnectedMsg mActiveNetType = " + manager.activeNetType
                        + " typeTmp = " + typeTmp);
        // Coming from disconnected, it stores whatever the Wi-Fi engine reports and notifies
        // connected (1). If no Wi-Fi engine is available, typeTmp is -1, so activeNetType stays -1
        // and the next broadcast takes this branch again.
        if (manager.activeNetType == -1) {
            manager.activeNetType = typeTmp;
            tempIP = manager.getActiveIp();
            manager.activeIp = tempIP;

            NetworkStateInfo info = new NetworkStateInfo();
            info.setIp(tempIP);
            info.setNetType(manager.activeNetType);

            PcExplorerLog.logDebug("NetworkMgr", "dealConnectedMsg NETWORKMGR_NET_STATE_IPCHANGED case 1");
            // 1: 已连接
            manager.listenerDispatcher.notifyNetStateChanged(1, info);
        } else {
            // similar stays true only when neither the type nor the IP changed; then nothing but a
            // log line is written.
            boolean similar = true;
            // When the type has changed, the handler adopts the new type and IP and notifies 7.
            if (manager.activeNetType != typeTmp) {
                similar = false;
                NetworkStateInfo info = new NetworkStateInfo();
                info.setIp(manager.getActiveIp());
                info.setNetType(typeTmp);
                manager.activeNetType = typeTmp;
                manager.activeIp = info.getIp();
                PcExplorerLog.logDebug("NetworkMgr",
                        "dealConnectedMsg NETWORKMGR_NET_STATE_IPCHANGED case 2");
                manager.listenerDispatcher.notifyNetStateChanged(7, info);
            } else if (manager.activeNetType == typeTmp
                    && (((manager.activeIp == null && manager.getActiveIp() != null) || (manager.activeIp != null && !manager.activeIp
                    .equals(manager.getActiveIp()))))) {
                // Reached when the type matches and the IP differs. Null counts as a value here:
                // null to null is no change, while null to an address is a change.
                similar = false;
                NetworkStateInfo info = new NetworkStateInfo();
                info.setIp(manager.getActiveIp());
                info.setNetType(typeTmp);
                manager.activeIp = info.getIp();
                manager.activeNetType = typeTmp;
                PcExplorerLog.logDebug("NetworkMgr",
                        "dealConnectedMsg NETWORKMGR_NET_STATE_IPCHANGED! case 3");
                manager.listenerDispatcher.notifyNetStateChanged(7, info);
            }

            if (similar) {
                PcExplorerLog.logDebug("NetworkMgr", "dealConnectedMsg case 4");
            }
        }
    }

    /**
     * 获取可用的wifi链接引擎，没有时返回null
     */
    private NetworkEngine findWifiEngine() {
        // A linear scan returns the first engine that is both available and a WifiNetworkEngine,
        // so the active type and IP always come from Wi-Fi. isNetworkAvailable runs before the
        // type test on each engine visited, which makes the P2P engine rescan its interfaces when
        // it is reached.
        NetworkEngine engineTmp = null;
        PcExplorerLog.logDebug("NetworkMgr", "wifiP2pEngineFirst = false"
                + ", network engine list size = " + engineList.size());

        Iterator iter = engineList.iterator();
        while (iter.hasNext()) {
            engineTmp = (NetworkEngine) iter.next();

            if (engineTmp.isNetworkAvailable() && engineTmp instanceof WifiNetworkEngine) {
                return engineTmp;
            }
        }
        return null;
    }

    /**
     * Lazily creates the singleton under the class lock. Later calls ignore their context
     * argument.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }
        return instance;
    }

    /**
     * Levels other than WIFI and WIFIP2P add no engine.
     */
    private void startSpecNetMgr(NetworkMgrNetLevel netLevel) {
        if (NetworkMgrNetLevel.NETWORKMGR_NET_LEVEL_WIFI == netLevel) {
            NetworkEngine wifiEngine = new WifiNetworkEngine();
            wifiEngine.init(context);
            engineList.add(wifiEngine);
        } else if (NetworkMgrNetLevel.NETWORKMGR_NET_LEVEL_WIFIP2P == netLevel) {
            NetworkEngine p2puEngine = new WifiP2pNetEngine();
            p2puEngine.init(context);
            engineList.add(p2puEngine);
        }
    }

    /**
     * Receivers are registered only when the count goes from 0 to 1, so they are registered once
     * however many listeners join.
     */
    public void addNetworkListener(NetworkLifecycleListener listener) {
        if (listenerDispatcher.getListenerCount() == 0) {
            PcExplorerLog.logDebug("NetworkMgr", "registerRecv in");
            networkStateReceiver = new NetworkStateReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction("NETWORKMGR_NET_STATE_ACTIONFLAG");
            netStateDispatcher.registerReceiver(networkStateReceiver, filter);

            Iterator iter = engineList.iterator();
            while (iter.hasNext()) {
                NetworkEngine engTmp = (NetworkEngine) iter.next();
                engTmp.registerReceiver();
            }
        }

        listenerDispatcher.addNewListener(listener);
    }

    /**
     * Returns the Wi-Fi engine's type, or -1 when no Wi-Fi engine has a network.
     */
    public final int getActiveNetType() {
        int iNetType = -1;
        NetworkEngine enigneCurrent = findWifiEngine();

        PcExplorerLog.logDebug("NetworkMgr", "getActiveNetType"
                + (enigneCurrent != null ? enigneCurrent.getNetworkType() : -1));

        if (enigneCurrent != null) {
            iNetType = enigneCurrent.getNetworkType();
        }

        return iNetType;
    }

    /**
     * Returns null when no Wi-Fi engine is available, unlike the empty string stored on
     * disconnect.
     */
    public final String getActiveIp() {
        String ip = null;
        NetworkEngine enigneCurrent = findWifiEngine();

        if (enigneCurrent != null) {
            ip = enigneCurrent.getIpAddress();
        }

        return ip;
    }

    /**
     * Returns isWifiEnabled of the first engine whose type equals netType. For type 4 that is the
     * P2P engine, which is true only while it holds a 192.168.49.x address. If no engine matches,
     * the result is false.
     */
    public final boolean isNetTypeActive(int netType) {
        boolean ret = false;
        NetworkEngine netEngine = null;
        if (engineList != null) {
            Iterator iter = engineList.iterator();
            while (iter.hasNext()) {
                netEngine = (NetworkEngine) iter.next();
                if (netEngine.getNetworkType() == netType) {
                    return netEngine.isWifiEnabled();
                }
            }
        } else {
            PcExplorerLog.logError("NetworkMgr", "mNetworkEngineList error ! do you init the networkmgr?");
        }
        return ret;
    }

    /**
     * Mirrors addNetworkListener: receivers are unregistered whenever a removal leaves the count
     * at zero.
     */
    public void removeNetworkListener(NetworkLifecycleListener listener) {
        listenerDispatcher.removeNewListener(listener);

        if (listenerDispatcher.getListenerCount() == 0) {
            PcExplorerLog.logDebug("NetworkMgr", "unregisterRecv in");

            netStateDispatcher.unregisterReceiver(networkStateReceiver);

            Iterator iter = engineList.iterator();
            while (iter.hasNext()) {
                NetworkEngine engTmp = (NetworkEngine) iter.next();
                engTmp.unregisterReceiver();
            }
        }
    }

    /**
     * Every method locks the dispatcher, so notifications run one at a time. Listeners are called
     * under that lock and must not add or remove listeners from their callbacks, because the
     * ArrayList iterator would then throw ConcurrentModificationException.
     */
    private final static class ListenerDispatcher {
        private ArrayList listeners = new ArrayList(5);

        public synchronized int getListenerCount() {
            return listeners.size();
        }

        public synchronized void addNewListener(NetworkLifecycleListener listener) {
            if (listener != null) {
                listeners.add(listener);
                PcExplorerLog.logDebug("NetworkMgr",
                        "addNewListener, size=" + listeners.size());
            }
        }

        public synchronized void removeNewListener(NetworkLifecycleListener listener) {
            if (listener != null) {
                listeners.remove(listener);
                PcExplorerLog.logDebug("NetworkMgr",
                        "removeNewListener, size=" + listeners.size());
            }
        }

        /**
         * iNetState and info are only logged. Every listener receives stop(), whether the state is
         * connected (1), IP changed (7) or disconnected (3).
         */
        public synchronized void notifyNetStateChanged(int iNetState, NetworkStateInfo info) {
            PcExplorerLog.logDebug("NetworkMgr",
                    "sendNetWorkStateChange in netState " + iNetState
                            + " mListenerList.size=" + listeners.size());
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                NetworkLifecycleListener listener = (NetworkLifecycleListener) iter.next();
                listener.stop();
            }
        }

        /**
         * Every listener receives start() for any engine state, including 403 and the P2P states
         * 401 and 402.
         */
        public synchronized void notifyEngineState(int iNetEngineState) {
            PcExplorerLog.logDebug("NetworkMgr",
                    "sendNetWorkEngineStateChange in netState =" + iNetEngineState
                            + " mListenerList.size=" + listeners.size());
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                NetworkLifecycleListener listener = (NetworkLifecycleListener) iter.next();
                listener.start();
            }
        }
    }

    /**
     * onReceive is synchronized on the receiver instance, so broadcasts are handled one at a time.
     */
    private final class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public synchronized void onReceive(Context arg0, Intent arg1) {
            if ("NETWORKMGR_NET_STATE_ACTIONFLAG"
                    .equals(arg1.getAction())) {
                int iNetState = UtilMethod.getIntExtra(arg1,
                        "NETWORKMGR_NET_EXTRA_INFO_STATE", -1);
                int iNetType = UtilMethod.getIntExtra(arg1, "NET_TYPE",
                        -1);
                PcExplorerLog.logDebug("NetworkMgr", "NETWORKMGR_NET_STATE_ACTIONFLAG iNetState = "
                        + iNetState + " iNetType =" + iNetType);

                // Type 4 is the value WifiP2pNetEngine.getNetworkType returns. A P2P disconnect
                // therefore triggers start() through state 403 and then also goes through
                // dealDisconnectedMsg below.
                if (iNetState == 3 && iNetType == 4) { // p2p断开，单独发消息
                    listenerDispatcher.notifyEngineState(403);
                }

                if (iNetState == 3 || iNetState == 6) {
                    dealDisconnectedMsg(NetworkManager.this, iNetType);
                } else if (iNetState == 1 || iNetState == 7) {
                    dealConnectedMsg(NetworkManager.this, iNetState, iNetType);
                } else {
                    // Other states, such as 401 or 402 from the P2P engine, refresh activeIp from
                    // the Wi-Fi engine and pass the raw state to notifyEngineState. The info built
                    // here is not delivered.
                    NetworkStateInfo info = new NetworkStateInfo();
                    String activeIPTmp = activeIp;
                    info.setIp(getActiveIp());
                    info.setNetType(iNetType);
                    activeIp = info.getIp();

                    listenerDispatcher.notifyEngineState(iNetState);
                }
            }
        }
    }
}
