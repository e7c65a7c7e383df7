/*
 * Static display helpers: a theme dimension lookup, default-display and navigation-bar checks, a
 * screen diagonal test for large devices, full-screen flags for landscape, and transparent status
 * bar styling. The diagonal is cached in deviceSize and measured again only while it is zero or
 * less. resetDeviceSize clears the cache on foldables, so the next isLargeDevice call measures
 * again. isSplitModeActive and updateLandscapeWindowFlags both depend on that same cached result.
 */
package display.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.hihonor.android.app.IHwActivitySplitterImplEx;
import com.hihonor.android.app.WindowManagerEx;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.math.BigDecimal;

/**
 * tools and methods related to foldable screen.
 *
 */
public final class PcHelpUtils {
    private static final String TAG = "PcHelpUtils";

    /**
     * isLargeDevice compares the cached diagonal with this value using a strict greater-than, so a
     * diagonal of exactly 8.00 inches is not large.
     */
    private static final double INCH_DEVICE_SIZE = 8.0;

    private static final int INIT_DECIMAL_VALUE = 2;
    /**
     * Value 4 is BigDecimal.ROUND_HALF_UP, applied at two decimal places: a raw diagonal of 8.004
     * becomes 8.00 (not large), while 8.005 becomes 8.01 (large).
     */
    private static final int ROUND_TYPE = 4;
    private static final int TWO_RATIO = 2;
    private static final float MIN_PARAM = 0;
    /**
     * Diagonal in inches, shared by every caller; 0 means not measured yet.
     */
    private static double deviceSize = 0.0;

    /**
     * get attrDimensionPixelSize
     *
     * @param context  context
     * @param attrType attr resId
     * @return attr value
     */
    public static int getAttrDimensionPixelSize(Context context, int attrType) {
        if (context == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Passing true resolves references, so resourceId points at the dimension resource, which
        // getDimensionPixelSize then converts to whole pixels for the current density.
        theme.resolveAttribute(attrType, typedValue, true);
        return context.getResources().getDimensionPixelSize(typedValue.resourceId);
    }

    /**
     * check whether the screen is main
     *
     * @param context context
     * @return whether the screen is main
     */
    public static boolean isMainDisplay(Context context) {
        if (context == null) {
            return false;
        }
        if (!(context.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager)) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns false for a context whose WindowManager belongs to a secondary display.
        return wm.getDefaultDisplay().getDisplayId() == Display.DEFAULT_DISPLAY;
    }

    /**
     * check whether the navigation bar is visible
     *
     * @param context context
     * @return whether the navigation bar is visible
     */
    public static boolean isNavigationBarVisible(Context context) {
        if (context == null) {
            return false;
        }

        // A value of 1 means the bar is minimized; when the setting is missing, the default 0
        // counts as visible.
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) != 1;
    }

    /**
     * check whether the device diagonal is larger than 8 inches
     *
     * @param context context
     * @return whether the device is a large device
     */
    public static boolean isLargeDevice(Context context) {
        if (context == null) {
            return false;
        }
        // Measurement runs only while the cache is empty; later calls just repeat the comparison
        // on the stored value.
        if (deviceSize <= MIN_PARAM) {
            if (!(context.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager)) {
                return false;
            }
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                PcExplorerLog.logError(TAG, "resetDeviceSize windowManager = null");
                // Storing 0 leaves the cache empty, so the next call tries to measure again.
                deviceSize = 0;
                return deviceSize > INCH_DEVICE_SIZE;
            }
            int widthPixels = 0;
            int heightPixels = 0;
            float xdpi = 0;
            float ydpi = 0;
            // These pixel sizes are used only in the RemoteException fallback below. On API 30 and
            // above they come from the current window bounds; on older versions they come from the
            // real display metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
                widthPixels = windowMetrics.getBounds().width();
                heightPixels = windowMetrics.getBounds().height();
                xdpi = context.getResources().getDisplayMetrics().xdpi;
                ydpi = context.getResources().getDisplayMetrics().ydpi;
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(dm);
                widthPixels = dm.widthPixels;
                heightPixels = dm.heightPixels;
                xdpi = dm.xdpi;
                ydpi = dm.ydpi;
            }
            // Guards the divisions below. A zero dpi returns false and is retried on the next
            // call.
            if ((xdpi == 0) || (ydpi == 0)) {
                PcExplorerLog.logError(TAG, "resetDeviceSize xdpi = 0 or ydpi = 0");
                deviceSize = 0;
                return deviceSize > INCH_DEVICE_SIZE;
            }
            Point displayPoint = new Point();
            try {
                // The first choice for the diagonal is the display size from WindowManagerEx,
                // divided by the dpi values read above.
                WindowManagerEx.getDisplaySize(1, 0, displayPoint);
                double x = Math.pow(displayPoint.x / xdpi, 2.0);
                double y = Math.pow(displayPoint.y / ydpi, 2.0);
                // Example: 1600 by 2560 px at 320 dpi gives 5 and 8 inches, sqrt(25 + 64) = 9.43,
                // which is greater than 8, so the device is large.
                deviceSize = new BigDecimal(Math.sqrt(x + y)).setScale(INIT_DECIMAL_VALUE, ROUND_TYPE).doubleValue();
            } catch (RemoteException e) {
                PcExplorerLog.logError(TAG, "RemoteException while calculate device size");
                // Falls back to the window or real-metrics pixel sizes when the WindowManagerEx
                // query fails.
                double x = Math.pow(widthPixels / xdpi, TWO_RATIO);
                double y = Math.pow(heightPixels / ydpi, TWO_RATIO);
                deviceSize = new BigDecimal(Math.sqrt(x + y)).setScale(INIT_DECIMAL_VALUE, ROUND_TYPE).doubleValue();
            }
        }
        return deviceSize > INCH_DEVICE_SIZE;
    }

    /**
     * check whether a large device has enabled the split screen mode
     *
     * @param activity activity
     * @return whether a large device has enabled the split screen mode
     */
    public static boolean isSplitModeActive(Activity activity) {
        if (activity == null) {
            PcExplorerLog.logInfo(TAG, "isPadOrLargeDeviceForSplitMode activity = null");
            return false;
        }
        // The && short-circuits, so the splitter object is created and queried only on large
        // devices.
        return isLargeDevice(activity) && new IHwActivitySplitterImplEx(activity, false).isSplitMode();
    }

    /**
     * update deviceSize object
     */
    public static void resetDeviceSize() {
        // On other devices the first measurement stays cached for as long as the class is loaded.
        if (DisplayUtils.isFoldable()) {
            deviceSize = 0.0;
        }
    }

    /**
     * Updating screen full-screen attributes
     *
     * @param activity activity
     */
    public static void updateLandscapeWindowFlags(Activity activity) {
        if (activity == null) {
            return;
        }

        // Full screen is suppressed on a foldable whose display mode is 1.
        boolean isFlodSupport = DisplayUtils.isFoldable() && DisplayUtils.getDisplayMode() == 1;
        boolean disableFullScreen = isFlodSupport;
        // Landscape on a device that is not large gets FLAG_FULLSCREEN. Any other orientation
        // clears it. A large device in landscape keeps whatever flags it already had.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isLargeDevice(activity) && !disableFullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Set the status bar to be transparent
     *
     * @param activity activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }

        // Set immersive status bar style
        final int flagImmersive = 0x00000800;
        final int flagLayoutHideNavigation = 0x00000200;
        final int flagLayoutStable = 0x00000100;
        final int flagLayoutFullscreen = 0x00000400;

        // The four values match View.SYSTEM_UI_FLAG_IMMERSIVE, LAYOUT_FULLSCREEN,
        // LAYOUT_HIDE_NAVIGATION and LAYOUT_STABLE. This call replaces all previous visibility
        // flags, which is why the light-bar flags are added afterwards.
        activity.getWindow().getDecorView()
            .setSystemUiVisibility(flagImmersive | flagLayoutFullscreen | flagLayoutHideNavigation | flagLayoutStable);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds.
        activity.getWindow()
            .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

        boolean isTablet = DisplayUtils.tablet;
        // Light status and navigation bars outside dark mode
        boolean isDarkMode = (activity.getResources()
            .getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES;
        // The light flags are ORed onto the visibility read back from the decor view, so the
        // layout flags set above are kept. In night mode they are not added, and the replacement
        // above has already removed any earlier light flags.
        if (!isDarkMode) {
            int palette = activity.getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(palette);
        }
    }
}
