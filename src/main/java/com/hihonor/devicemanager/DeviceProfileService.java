/*
 * Abstract Android bound service whose subclass supplies a single binder. onCreate builds it
 * through createProfileBinder and calls onConnected; onBind returns that stored object to clients;
 * onDestroy calls onDisconnected. The lifecycle methods are final, so subclasses customise only
 * the binder.
 */
package com.hihonor.devicemanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hihonor.filemanager.helpers.PcExplorerLog;

/**
 * Android 应用调用的服务
 *
 */
public abstract class DeviceProfileService extends Service {
    /**
     * Null when createProfileBinder returns null. In that case onBind returns null and both
     * connection callbacks are skipped.
     */
    protected AbstractDeviceCallback profileBinder;

    /**
     * onBind
     *
     * @param intent 绑定意图
     * @return profileBinder
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return profileBinder;
    }

    /**
     * onCreate
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        PcExplorerLog.logInfo("DeviceProfileService", "onCreate");
        profileBinder = createProfileBinder();
        if (profileBinder != null) {
            profileBinder.onConnected();
        }
    }

    /**
     * onDestroy
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (profileBinder != null) {
            profileBinder.onDisconnected();
        }
    }

    /**
     * createProfileBinder
     *
     * @return 在onBind中返回的binder
     */
    protected abstract AbstractDeviceCallback createProfileBinder();
}
