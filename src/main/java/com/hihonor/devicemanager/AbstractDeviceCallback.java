/*
 * Base for connection callbacks: it extends ServiceProvider.ServiceProviderStub, and subclasses
 * implement onConnected and onDisconnected to receive link changes.
 */
package com.hihonor.devicemanager;

import android.content.Context;

import com.hihonor.devicemanager.device.ServiceProvider;

/**
 * 连接回调
 */
public abstract class AbstractDeviceCallback extends ServiceProvider.ServiceProviderStub {
    public AbstractDeviceCallback(Context context) {
    }

    /**
     * 连接
     */
    public abstract void onConnected();

    /**
     * 断联
     */
    public abstract void onDisconnected();

}
