package com.hihonor.filemanager.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.WindowManager;

import com.hihonor.android.airsharing.reflect.ReflectSystemProperties;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationManager;

import java.util.Optional;

/**
 * The projection display the phone casts to, and the animation managers of the projection dialogs.
 */
public final class ProjectionUtils {
    private static final String ANIMATION_PACKAGE = "com.hihonor.filemanager.projectionpanel.animation.";

    private ProjectionUtils() {
    }

    /**
     * Makes the animation manager named by its simple class name (ConnectAnimationDialogManager or
     * ControlPanelAnimationDialogManager) for the dialog; empty for any other name.
     */
    public static Optional<ControlPanelAnimationManager> createAnimationManager(Context context,
            WindowManager windowManager, AlertDialog dialog, String className) {
        try {
            Object manager = Class.forName(ANIMATION_PACKAGE + className)
                    .getConstructor(Context.class, AlertDialog.class, WindowManager.class)
                    .newInstance(context, dialog, windowManager);
            return Optional.of((ControlPanelAnimationManager) manager);
        } catch (ReflectiveOperationException | ClassCastException e) {
            PcExplorerLog.logError("ProjectionUtils", "no animation manager " + className + ": " + e);
            return Optional.empty();
        }
    }

    /**
     * The display the phone projects to: the PC casting display the system names in
     * mscw.pc.casting.displayid.
     */
    public static Optional<Display> getProjectionDisplay(Context context) {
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
    public static String getOwnerPackageName(Display display) {
        return display == null || display.getOwnerPackageName() == null ? "" : display.getOwnerPackageName();
    }

    /**
     * The display's type (2 external, 3 Wi-Fi, 4 overlay, 5 virtual); 0 (unknown) for none.
     */
    public static int getDisplayType(Display display) {
        return display == null ? Display.TYPE_UNKNOWN : display.getType();
    }

    /**
     * Whether the phone projects over a cable: the projection display is an external (wired) one.
     */
    public static boolean isWiredProjection(Context context) {
        return getDisplayType(getProjectionDisplay(context).orElse(null)) == Display.TYPE_EXTERNAL;
    }
}
