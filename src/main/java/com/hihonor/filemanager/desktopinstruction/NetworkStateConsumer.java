/*
 * Acts as a Consumer of network state values and updates the wireless projection device list: a
 * disconnected NetworkInfo adds the Welink device named deviceName, a connected one may add the
 * Eshare device, and any other state is only logged.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Parcelable;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import display.layout.WirelessProjectionUtils;

import java.util.function.Consumer;

public final class NetworkStateConsumer implements Consumer {
    public final String deviceName;
    public final Context context;

    public NetworkStateConsumer(Context context, String deviceName) {
        this.deviceName = deviceName;
        this.context = context;
    }

    @Override
    public final void accept(Object value) {
        String name = this.deviceName;
        Context context = this.context;
        // The cast to Parcelable comes first, so a non-Parcelable value throws ClassCastException,
        // while null or another Parcelable fails the instanceof test and is ignored.
        Parcelable parcelable = (Parcelable) value;
        if (parcelable instanceof NetworkInfo) {
            NetworkInfo.State state = ((NetworkInfo) parcelable).getState();
            if (state == NetworkInfo.State.DISCONNECTED) {
                // deviceName is only used in this branch; the connected branch needs just the
                // context.
                WirelessProjectionUtils.getInstance().addWelinkDevice(context, name);
            } else if (state == NetworkInfo.State.CONNECTED) {
                WirelessProjectionUtils.getInstance().addEshareDeviceIfNeeded(context);
            } else {
                PcExplorerLog.logInfo("EasyProjection",
                        "onReceive do nothing, state:" + state);
            }
        }
    }
}
