/*
 * Contract for a network backend: initialization, IP and type queries, availability checks and
 * receiver registration, all package-private.
 */
package com.hihonor.projection.netwrokmgr;

import android.content.Context;

public abstract class NetworkEngine {
    abstract String getIpAddress();

    abstract int getNetworkType();

    abstract void init(Context context);

    abstract void initWithoutRecv(Context context);

    abstract boolean isNetworkAvailable();

    abstract boolean isWifiEnabled();

    abstract void registerReceiver();

    abstract void unregisterReceiver();
}
