package androidx.core.view;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import app.util2.UtilTools2;

import com.hihonor.android.airsharing.reflect.ReflectSystemProperties;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationManager;

import java.util.Optional;

/**
 * The app's short shared helpers for displays, the projection animations and the device-manager
 * ids.
 */
public final class t_2 {
    private static final String ANIMATION_PACKAGE = "com.hihonor.filemanager.projectionpanel.animation.";

    private t_2() {
    }

    /**
     * Makes the animation manager named by its simple class name (ConnectAnimationDialogManager or
     * ControlPanelAnimationDialogManager) for the dialog; empty for any other name.
     */
    public static Optional<ControlPanelAnimationManager> i(Context context, WindowManager windowManager,
            AlertDialog dialog, String className) {
        try {
            Object manager = Class.forName(ANIMATION_PACKAGE + className)
                    .getConstructor(Context.class, AlertDialog.class, WindowManager.class)
                    .newInstance(context, dialog, windowManager);
            return Optional.of((ControlPanelAnimationManager) manager);
        } catch (ReflectiveOperationException | ClassCastException e) {
            PcExplorerLog.logError("t_2", "no animation manager " + className + ": " + e);
            return Optional.empty();
        }
    }

    /**
     * The display the phone projects to: the PC casting display the system names in
     * mscw.pc.casting.displayid.
     */
    public static Optional<Display> j(Context context) {
        int displayId = ReflectSystemProperties.getInt("mscw.pc.casting.displayid", -1);
        DisplayManager displayManager = context.getSystemService(DisplayManager.class);
        if (displayManager == null || displayId == -1 || displayId == Display.DEFAULT_DISPLAY) {
            return Optional.empty();
        }
        return Optional.ofNullable(displayManager.getDisplay(displayId));
    }

    /**
     * The package that owns the display, "" for none.
     */
    public static String k(Display display) {
        return display == null || display.getOwnerPackageName() == null ? "" : display.getOwnerPackageName();
    }

    /**
     * The display's type (2 external, 3 Wi-Fi, 4 overlay, 5 virtual); 0 (unknown) for none.
     */
    public static int l(Display display) {
        return display == null ? Display.TYPE_UNKNOWN : display.getType();
    }

    /**
     * The package of the device-manager service the client binds.
     */
    public static String m(Context context, boolean isBrain) {
        return "com.hihonor.devicemanager";
    }

    /**
     * An id masked for the log.
     */
    public static String n(String id) {
        return UtilTools2.maskId(id);
    }

    /**
     * Whether the id can name a device.
     */
    public static boolean o(String id) {
        return !TextUtils.isEmpty(id);
    }

    /**
     * Whether the phone projects over a cable: the projection display is an external (wired) one.
     */
    public static boolean p(Context context) {
        return l(j(context).orElse(null)) == Display.TYPE_EXTERNAL;
    }
}
