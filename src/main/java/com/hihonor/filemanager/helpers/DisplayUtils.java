/*
 * Gathers device, display and network queries behind static methods for the file manager's
 * projection code. Most flags are read from system properties once, in the static initializer, and
 * their getters just return those snapshots; a few checks combine several flags. Vendor APIs are
 * reached either directly (fold screen, GRS, HiView) or by reflection, and the caught failures of
 * those calls are logged and replaced by a fixed default instead of being thrown. Mutable static
 * state is limited to the cached external display and the two reflected activity-manager fields.
 */
package com.hihonor.filemanager.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.hihonor.android.airsharing.reflect.ReflectSystemProperties;
import com.hihonor.android.app.HiViewEx;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.FileManagerApplication;
import com.hihonor.framework.network.grs.GrsBaseInfo;
import com.hihonor.framework.network.grs.GrsClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class DisplayUtils {
    public static final boolean tablet;
    private static final boolean factoryMode;
    private static final boolean mmiTesting;
    private static final boolean castFeatureDcs;
    private static final boolean desktopMode;
    private static final boolean wfdPcMode;
    private static final boolean capsuleSupported;
    private static final boolean castMode;
    private static final boolean dpPcMode;
    private static final boolean castFeatureEnabled;
    private static final boolean padPcMode;
    private static final boolean wfdOptimize;
    /**
     * Only isNotFullscreenWindowMode assigns and reads this field and the instance below, and both
     * are replaced on each call that reaches its reflective lookup.
     */
    private static Class activityManagerClass;

    
    private static Object activityManagerInstance;
    /**
     * Cache for getPcDisplay: stays null until a lookup finds a display, after which calls return
     * this same object without rereading the property.
     */
    private static Display pcDisplay;

    static {
        // Each flag is read once at class initialization, so property changes made later are not
        // seen by the getters below. String properties must match exactly, such as "factory" or
        // "true", while boolean ones default to false.
        factoryMode = SystemPropertiesEx.get("ro.runmode", "normal").equals("factory");
        mmiTesting = SystemPropertiesEx.get("runtime.mmitest.isrunning", "false").equals("true");
        desktopMode = SystemPropertiesEx.getBoolean("msc.config.desktop_mode", false);
        dpPcMode = SystemPropertiesEx.getBoolean("msc.config.dp_pc_mode", false);
        wfdPcMode = SystemPropertiesEx.getBoolean("msc.config.wfd_pc_mode", false);
        wfdOptimize = SystemPropertiesEx.getBoolean("msc.config.wfd_optimize", false);
        padPcMode = SystemPropertiesEx.getBoolean("msc.config.pad_pc_mode", false);
        castMode = SystemPropertiesEx.getBoolean("msc.config.cast_mode", false);
        castFeatureEnabled = SystemPropertiesEx.getBoolean("msc.multiscreen.castfeature_enable", false);
        castFeatureDcs = SystemPropertiesEx.getBoolean("msc.multiscreen.castfeature.config.dcs", false);
        SystemPropertiesEx.get("ro.build.version.magic", null);
        // Any nonzero integer enables capsule support; an absent property gives 0 and so false.
        capsuleSupported = SystemPropertiesEx.getInt("msc.dynamic_display.capsule_support", 0) != 0;
        pcDisplay = null;
        // Case-insensitive match, so "Tablet" also counts; a missing property defaults to "phone"
        // and gives false.
        tablet = ReflectSystemProperties.getString("ro.build.characteristics", "phone").equalsIgnoreCase("tablet");
    }

    /**
     * Scales the fixed 440 by the screen density and adds 0.5, returning the float as is: density
     * 2.0 gives 880.5 and density 3.0 gives 1320.5. A null Resources is logged and yields 0.
     */
    public static float dpToPx(Resources resources) {
        if (resources == null) {
            PcExplorerLog.logInfo("DisplayUtils", "file to dp2px: resources == null.");
            return 0;
        }
        return resources.getDisplayMetrics().density * 440 + 0.5f + 0;
    }

    public static boolean isDesktopMode() {
        return desktopMode;
    }

    public static boolean isPadPcModeActive() {
        // True only outside factory run mode and MMI testing, and only when both the desktop-mode
        // and pad-PC-mode flags are set; any one failing condition returns false.
        return (!DisplayUtils.factoryMode && !DisplayUtils.mmiTesting && DisplayUtils.desktopMode) && DisplayUtils.padPcMode;
    }

    public static boolean isCastMode() {
        return castMode;
    }

    /**
     * Builds the GRS request with the product region upper-cased in the English locale, defaulting
     * to "CN" when the property is absent, then asks synchronously for the INTRODUCE address. A
     * null answer becomes the empty string, so callers never receive null.
     */
    public static String getGrsUrl(Context context) {
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName("explorerHonor");
        grsBaseInfo.setSerCountry(SystemPropertiesEx.get("ro.product.locale.region", "CN").toUpperCase(Locale.ENGLISH));
        GrsClient grsClient = new GrsClient(context, grsBaseInfo);
        String synGetGrsUrl = grsClient.synGetGrsUrl("com.hihonor.cloud.explorer", "INTRODUCE");
        if (synGetGrsUrl != null) {
            return synGetGrsUrl;
        }
        PcExplorerLog.logWarn("DisplayUtils", "get address from grs failed,just return empty string");
        return "";
    }

    public static int getDisplayMode() {
        // Stays 0 when the fold-screen class is not present on the device, so 0 is also the
        // fallback mode.
        int displayMode = 0;
        try {
            displayMode = HwFoldScreenManagerEx.getDisplayMode();
        } catch (NoClassDefFoundError e) {
            PcExplorerLog.logError("DisplayUtils", "NoClassDefFoundError on getDisplayMode");
        }
        return displayMode;
    }

    public static Icon createProjectionIcon(Context context) {
        // A null context falls back to the application context.
        if (context == null) {
            context = FileManagerApplication.getAppContext();
        }
        Resources res = context.getResources();
        Drawable drawable = res.getDrawable(R.drawable.ic_svg_projection);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565 because they need no alpha; anything translucent or
        // transparent gets ARGB_8888.
        Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE)
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // The bitmap takes the drawable's intrinsic size, and the bounds set below match it so the
        // whole drawable is drawn into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return Icon.createWithBitmap(bitmap);
    }

    public static Display getPcDisplay(FileManagerApplication fileManagerApplication) {
        if (fileManagerApplication == null) {
            PcExplorerLog.logWarn("DisplayUtils", "getPcDisplay context == null");
            return null;
        }

        // Once cached, this display is returned even if the casting display id property has
        // changed since.
        if (pcDisplay != null) {
            PcExplorerLog.logVerbose("DisplayUtils",
                "getPcDisplay sPCDisplay = " + pcDisplay);
            return pcDisplay;
        }
        DisplayManager displayManager = fileManagerApplication.getSystemService(DisplayManager.class);
        int pcDisplayId = SystemPropertiesEx.getInt("mscw.pc.casting.displayid", -1);

        Display display = null;

        // The property default -1 and the default display id 0 both mean no external display,
        // which leaves display null.
        if (displayManager != null && pcDisplayId != -1 && pcDisplayId != Display.DEFAULT_DISPLAY) {
            display = displayManager.getDisplay(pcDisplayId);
        }
        // Only a found display is cached, so a null result is retried on the next call.
        if (display != null) {
            pcDisplay = display;
            PcExplorerLog.logVerbose("DisplayUtils", "getPcDisplay display = " + display);
        }
        return display;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Returns 0 when the window service is missing or of another type, before the cast below.
        if (!(context.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager)) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static boolean isCastFeatureDcs() {
        return castFeatureDcs;
    }

    public static boolean isCastFeatureEnabled() {
        return castFeatureEnabled;
    }

    public static boolean isFoldable() {
        boolean isFoldable = false;
        try {
            isFoldable = HwFoldScreenManagerEx.isFoldable();
        } catch (NoClassDefFoundError e) {
            PcExplorerLog.logError("DisplayUtils", "NoClassDefFoundError on get isFoldableScreen");
        }
        return isFoldable;
    }

    /**
     * Returns false for a null activity or one not in multi-window mode. Otherwise it asks
     * ActivityManagerEx.getActivityWindowMode through reflection; a non-Integer result or any
     * caught reflection failure leaves winMode at 0, which returns true, so in multi-window mode
     * the answer is false only when the call succeeds and reports 102.
     */
    public static boolean isNotFullscreenWindowMode(Activity activity) {
        int winMode = 0;
        if (activity == null) {
            return false;
        }
        boolean systemIsInMultiWindowMode = activity.isInMultiWindowMode();
        if (!systemIsInMultiWindowMode) {
            return false;
        }
        try {
            // Both static fields are reassigned here on each call, with a fresh ActivityManagerEx
            // instance created every time.
            activityManagerClass = Class.forName("com.hihonor.android.app.ActivityManagerEx");
            activityManagerInstance = activityManagerClass.newInstance();
            if (activityManagerClass != null) {
                Method invokeActivityWindowMode = activityManagerClass.getDeclaredMethod("getActivityWindowMode", Activity.class);
                Object obj = invokeActivityWindowMode.invoke(activityManagerInstance, activity);
                if (obj instanceof Integer) {
                    winMode = (int) obj;
                } else {
                    winMode = 0;
                }
            }
        } catch (NoSuchMethodException e) {
            PcExplorerLog.logError("DisplayUtils", "invoke ActivityManagerEx NoSuchMethodException");
        } catch (ClassNotFoundException e) {
            PcExplorerLog.logError("DisplayUtils", "invoke ActivityManagerEx Exception ClassNotFoundException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError("DisplayUtils", "invoke ActivityManagerEx Exception IllegalAccessException");
        } catch (InvocationTargetException e) {
            PcExplorerLog.logError("DisplayUtils", "invoke ActivityManagerEx Exception InvocationTargetException");
        } catch (InstantiationException e) {
            PcExplorerLog.logError("DisplayUtils", "invoke ActivityManagerEx does not found!");
        }
        // window mode 102 counts as full screen
        if (winMode == 102) {
            return false;
        }
        return true;
    }

    public static boolean isWindowsCastMode() {
        // Calls the static HwPCUtils.isInWindowsCastMode by reflection; the object passed to
        // invoke is ignored for a static method. A missing class or method, a failed call or a
        // non-Boolean result leaves the answer false.
        boolean isWindowsCastMode = false;
        try {
            Class clazz = Class.forName("android.util.HwPCUtils");
            Method invokeIsInWindowsCastMode = clazz.getMethod("isInWindowsCastMode");
            Object obj = invokeIsInWindowsCastMode.invoke(clazz);
            if (obj instanceof Boolean) {
                isWindowsCastMode = (boolean) obj;
            }
        } catch (ClassNotFoundException e) {
            PcExplorerLog.logError("DisplayUtils", "isInWindowsCastMode ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            PcExplorerLog.logError("DisplayUtils", "isInWindowsCastMode NoSuchMethodException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError("DisplayUtils", "isInWindowsCastMode IllegalAccessException");
        } catch (InvocationTargetException e) {
            PcExplorerLog.logError("DisplayUtils", "isInWindowsCastMode InvocationTargetException");
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError("DisplayUtils", "isInWindowsCastMode IllegalArgumentException");
        }
        return isWindowsCastMode;
    }

    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager connectivityManager = null;
        if (context != null) {
            connectivityManager = context.getSystemService(ConnectivityManager.class);
        }
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // False for a null context, no ConnectivityManager or no active network; otherwise true
        // only for the mobile type, so Wi-Fi or Ethernet give false.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = null;
        if (context != null) {
            connectivityManager = context.getSystemService(ConnectivityManager.class);
        }
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // Requires the active network to be both available and connected; a null context or no
        // active network gives false.
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    public static boolean isWfdPcMode() {
        return wfdPcMode;
    }

    public static boolean isCapsuleSupported() {
        return capsuleSupported;
    }

    public static boolean isRogSupported() {
        // Defaults to true, unlike the cast-mode check above, so any caught reflection failure or
        // non-Boolean result reports ROG as supported, and AdjustRatioManager then skips all of
        // its settings writes.
        boolean isRogSupported = true;
        try {
            Class clazz = Class.forName("android.util.HwPCUtils");
            Method invokeIsSupportROG = clazz.getMethod("isSupportROG");
            Object obj = invokeIsSupportROG.invoke(clazz);
            if (obj instanceof Boolean) {
                isRogSupported = (boolean) obj;
            }
        } catch (ClassNotFoundException e) {
            PcExplorerLog.logError("DisplayUtils", "isSupportROG ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            PcExplorerLog.logError("DisplayUtils", "isSupportROG NoSuchMethodException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError("DisplayUtils", "isSupportROG IllegalAccessException");
        } catch (InvocationTargetException e) {
            PcExplorerLog.logError("DisplayUtils", "isSupportROG InvocationTargetException");
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError("DisplayUtils", "isSupportROG IllegalArgumentException");
        }
        return isRogSupported;
    }

    public static boolean isChinaRegion() {
        // Unlike getGrsUrl, an absent region property defaults to the empty string here, so such a
        // device is not treated as China.
        return "CN".equalsIgnoreCase(SystemPropertiesEx.get("ro.product.locale.region", ""));
    }

    public static boolean isDpPcMode() {
        return dpPcMode;
    }

    public static boolean isWfdOptimizeEnabled() {
        // True only when both the WFD optimize flag and the WFD PC mode flag were set at class
        // initialization.
        return wfdOptimize && wfdPcMode;
    }

    public static void reportEvent(Context context, int eventId, String valueJsonStr) {
        // The event id is offset by 990750000 before reporting, so eventId 12 is reported as
        // 990750012, with the JSON payload and the context's app info attached.
        HiViewEx.report(HiViewEx.byJson(990750000 + eventId, valueJsonStr).putAppInfo(context));
    }
}
