/*
 * Binds to the device-manager service found by a fixed intent action and reports the binder's
 * arrival and loss through a ConnectionCallback. bind stores the callback, resolves the action to
 * a concrete component in the configured package, adds the envFlag and countryCode extras and asks
 * Android to bind. The outcome arrives later in serviceConnection. serviceBinder and callback are
 * shared with those system callbacks and guarded by lock, and unbind clears both.
 */
package com.hihonor.devicemanager.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.hihonor.filemanager.helpers.PcExplorerLog;

public final class RemoteServiceConnection {
    private final Context context;
    private ConnectionCallback callback;
    /**
     * Guards serviceBinder and callback, which are written both by bind and unbind on the caller's
     * thread and by the system's ServiceConnection callbacks.
     */
    private final Object lock = new Object();
    private IBinder serviceBinder = null;
    private final String action = "com.hihonor.devicemanager.CLOUD_DEVICE_MANAGER_SERVICE";
    private final String packageName;
    private final int envFlag = 1;
    private final String countryCode = "";

    /**
     * The package of the device-manager service the client binds.
     */
    public static String getServicePackageName(Context context, boolean isBrain) {
        // Both arguments are ignored; every call returns the same package.
        return "com.hihonor.devicemanager";
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        public final void onServiceConnected(ComponentName className, IBinder service) {
            PcExplorerLog.logInfo("RemoteServiceConnection", "service connected");
            // The callback runs while lock is held, so bind and unbind on other threads wait until
            // it returns.
            synchronized (RemoteServiceConnection.this.lock) {
                RemoteServiceConnection.this.serviceBinder = service;
                if (RemoteServiceConnection.this.callback != null) {
                    RemoteServiceConnection.this.callback.onConnected(RemoteServiceConnection.this.serviceBinder);
                }
            }
        }

        public void onServiceDisconnected(ComponentName arg0) {
            synchronized (RemoteServiceConnection.this.lock) {
                // A disconnect is reported only while a binder is held, so it fires at most once
                // per connection and not at all after unbind has cleared serviceBinder.
                if (RemoteServiceConnection.this.serviceBinder != null) {
                    RemoteServiceConnection.this.serviceBinder = null;
                    if (RemoteServiceConnection.this.callback != null) {
                        RemoteServiceConnection.this.callback.onDisconnected();
                    }
                    PcExplorerLog.logError("RemoteServiceConnection", "Connection to data service is disconnected unexpectedly.");
                }
            }
        }
    };

    public RemoteServiceConnection(Context context, String pkg) {
        this.context = context;
        this.packageName = pkg;
    }

    public final void unbind() {
        try {
            // Android throws IllegalArgumentException when the connection is not registered, for
            // example after a failed bind or a second unbind; that case is only logged.
            this.context.unbindService(this.serviceConnection);
        } catch (IllegalArgumentException ex) {
            PcExplorerLog.logInfo("RemoteServiceConnection", "unbind service catch an exception");
        }
        synchronized (this.lock) {
            this.serviceBinder = null;
            this.callback = null;
        }
    }

    /**
     * Returns true only when Android accepts the bind request; the binder itself arrives later
     * through ConnectionCallback.onConnected. False covers a null context, no matching service, a
     * refused bind or a RuntimeException from bindService.
     */
    public final boolean bind(ConnectionCallback callback) {
        Intent intent;
        if (this.context == null) {
            PcExplorerLog.logError("RemoteServiceConnection", "open, context is null.");
            return false;
        }
        // The callback is stored before the service lookup, so it stays set even when bind returns
        // false.
        synchronized (this.lock) {
            this.callback = callback;
        }
        String pkg = this.packageName;
        PackageManager packageManager = this.context.getPackageManager();
        if (TextUtils.equals("outDevice", "inDevice") && (pkg == null || pkg.isEmpty())) {
            pkg = getServicePackageName(this.context, false);
        }
        if (packageManager != null) {
            intent = new Intent(this.action);
            intent.setPackage(pkg);
            // When a service matches the action and package, its resolved package and class become
            // the explicit component; otherwise the intent is dropped and bind fails.
            ResolveInfo resolveInfo = packageManager.resolveService(intent, PackageManager.MATCH_ALL);
            if (resolveInfo != null) {
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                intent.setComponent(new ComponentName(serviceInfo.packageName, serviceInfo.name));
            } else {
                intent = null;
            }
        } else {
            intent = null;
        }
        if (intent == null) {
            PcExplorerLog.logError("RemoteServiceConnection", "Failed to find the target service.");
            return false;
        }
        PcExplorerLog.logInfo("RemoteServiceConnection", new StringBuilder("begin to bind service:").append(intent.getComponent().toString()).toString());
        try {
            if (!TextUtils.isEmpty("")) {
                intent.putExtra("accountInfo", "");
            }
            intent.putExtra("envFlag", this.envFlag);
            intent.putExtra("countryCode", this.countryCode);
            // BIND_AUTO_CREATE makes Android create the service if needed and keep it running
            // while this binding exists.
            if (this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
                return true;
            }
            PcExplorerLog.logError("RemoteServiceConnection", "Failed to bind to the target service.");
            return false;
        } catch (RuntimeException ex) {
            PcExplorerLog.logError("RemoteServiceConnection", new StringBuilder("Failed to bind service, error: ").append(ex.getMessage()).toString());
            return false;
        }
    }

    public interface ConnectionCallback {
        void onDisconnected();

        void onConnected(IBinder iBinder);
    }
}
