package com.hihonor.desktop.explorer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.content.res.AssetManager;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import com.hihonor.android.airsharing.service.PlayerService;
import com.hihonor.controlcenter.superdevice.ControlCenterProvider;
import com.hihonor.desktop.systemui.CloneContentProvider;
import com.hihonor.devicemanager.cloud.CloudDeviceManagerService;
import com.hihonor.pcassistant.collaboration.devicecollaboration.service.CollaborationService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUserManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone around the app: installs the other programs the app binds or calls (the stand-ins in
 * stubs/) under the component names the code uses, as the phone would have them installed. The
 * start and the tests both begin here.
 */
public final class Phone {
    private static final Map<Class<?>, Service> SERVICES = new HashMap<>();

    private Phone() {
    }

    /**
     * The installed program's service of that class, as this run installed it.
     */
    public static <T extends Service> T service(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }

    public static void install(Application app) {
        addVendorResources(app);
        // As on a phone, unbinding a service doesn't report it disconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app.getSystemService(UserManager.class)).setUserState(
                UserHandle.getUserHandleForUid(Process.myUid()), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        installService(app, CloudDeviceManagerService.PACKAGE, CloudDeviceManagerService.class,
                CloudDeviceManagerService.ACTION);
        installService(app, PlayerService.PACKAGE, PlayerService.class, null);
        installService(app, CollaborationService.PACKAGE, CollaborationService.class, null);
        ProviderInfo controlCenter = new ProviderInfo();
        controlCenter.authority = ControlCenterProvider.AUTHORITY;
        controlCenter.packageName = "com.hihonor.controlcenter.superdevice";
        Robolectric.buildContentProvider(ControlCenterProvider.class).create(controlCenter);
        ProviderInfo desktop = new ProviderInfo();
        desktop.authority = CloneContentProvider.AUTHORITY;
        desktop.packageName = "com.hihonor.desktop.systemui";
        Robolectric.buildContentProvider(CloneContentProvider.class).create(desktop);
    }

    /**
     * Runs the app's own services that it asked Android to start, as Android would.
     */
    public static void runStartedServices(Application app) throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component != null && app.getPackageName().equals(component.getPackageName())) {
                Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent)
                        .create().startCommand(0, 1);
            }
        }
    }

    /**
     * The vendor framework's resource package (the stand-in built under target/), which the phone
     * has beside Android's own.
     */
    private static void addVendorResources(Application app) {
        try {
            AssetManager.class.getMethod("addAssetPath", String.class)
                    .invoke(app.getAssets(), new File("target/androidhnext.apk").getAbsolutePath());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot add the vendor resources", e);
        }
    }

    /**
     * Installs the service in its package: found by its action, and bound to the service's binder.
     */
    static <T extends Service> T installService(Application app, String packageName, Class<T> type, String action) {
        ComponentName component = new ComponentName(packageName, type.getName());
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addServiceIfNotPresent(component);
        T service = Robolectric.setupService(type);
        SERVICES.put(type, service);
        Intent intent = new Intent().setComponent(component);
        if (action != null) {
            packageManager.addIntentFilterForService(component, new IntentFilter(action));
            intent.setAction(action).setPackage(packageName);
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent));
        return service;
    }
}
