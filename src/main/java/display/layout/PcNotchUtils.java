/*
 * Notch helpers built on HwNotchSizeUtil. They cover reading the notch height and checking whether
 * a notch is usable, which needs both the hardware notch and a secure setting. They also test
 * whether the default display has a notch or curved screen, and let an activity's window draw into
 * the cutout. isNotchScreen and setLayoutForNotchScreen both build on isNotchAvailable, and
 * isNotchScreen also counts curved-screen support from CurvedScreenHelper.
 */
package display.layout;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.hihonor.android.util.HwNotchSizeUtil;
import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.Field;

/**
 * Notch tool class
 *
 */
public final class PcNotchUtils {
    /**
     * get notch height
     *
     * @return notch height
     */
    public static int getNotchHeight() {
        int[] size = HwNotchSizeUtil.getNotchSize();
        int notchHeight = 0;
        if (size != null && size.length > 0) {
            // The second element of the size array is taken as the height. A null or empty array
            // leaves it at 0.
            notchHeight = size[1];
            PcExplorerLog.logInfo("PcNotchUtils", "getNotchHeight: notchHeight = " + notchHeight);
        }
        return notchHeight;
    }

    /**
     * is Notch Screen.
     *
     * @param context context
     * @return true is notch screen
     */
    public static boolean isNotchAvailable(Context context) {
        if (context == null) {
            PcExplorerLog.logError("PcNotchUtils", "hasNotchInScreen: the context is null.");
            return false;
        }
        // The setting must read 0, which is also the default when it is unset. Any other value
        // reports no notch, even when the hardware has one.
        return HwNotchSizeUtil.hasNotchInScreen()
            && Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) == 0;
    }

    /**
     * check notch or curved screen on the default display
     *
     * @param context        context
     * @param defaultDisplay default display
     * @return true if notch or curved screen
     */
    public static boolean isNotchScreen(Context context, Display defaultDisplay) {
        if (context == null || defaultDisplay == null) {
            PcExplorerLog.logError("PcNotchUtils", "isNotchScreen: context or defaultDisplay is null.");
            return false;
        }
        // Either notch or curved support counts, but only for the default display; any secondary
        // display returns false.
        return (isNotchAvailable(context) || CurvedScreenHelper.isCurvedScreenSupported())
            && defaultDisplay.getDisplayId() == Display.DEFAULT_DISPLAY;
    }

    /**
     * setLayoutForNotchScreen
     *
     * @param activity activity
     */
    public static void setLayoutForNotchScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!isNotchAvailable(activity)) {
            return;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();

        try {
            // Both fields are looked up by name through reflection. If either is missing, the
            // cutout mode stays unchanged.
            Field fieldLayoutInDisplayCutoutMode =
                WindowManager.LayoutParams.class.getField("layoutInDisplayCutoutMode");
            Field fieldLayoutInDisplayCutoutModeShortEdges =
                WindowManager.LayoutParams.class.getField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
            // The constant is static, so the attributes argument is ignored when reading its
            // value.
            int valueLayoutInDisplayCutoutModeShortEdges = fieldLayoutInDisplayCutoutModeShortEdges.getInt(attributes);

            fieldLayoutInDisplayCutoutMode.setAccessible(true);
            fieldLayoutInDisplayCutoutMode.set(attributes, valueLayoutInDisplayCutoutModeShortEdges);
        } catch (NoSuchFieldException e) {
            PcExplorerLog.logWarn("PcNotchUtils", "setLayoutForNotchScreen NoSuchFieldException ");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logWarn("PcNotchUtils", "setLayoutForNotchScreen IllegalAccessException ");
        }

        // Runs even when reflection failed, so the window gets back its own attributes unchanged
        // in that case.
        activity.getWindow().setAttributes(attributes);
    }
}
