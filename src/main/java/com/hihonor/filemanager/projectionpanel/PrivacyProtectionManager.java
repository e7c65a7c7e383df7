/*
 * Turns a privacy mode on and off during screen projection by writing flags to secure settings and
 * telling SurfaceFlingerHelper which displays to filter. setDisplayFilter builds the display name
 * list, turns the compositor on, passes the list, then sets the projection mode flag to "true".
 * clearDisplayFilter sets the flag to "false" and turns the compositor off. The enable,
 * mode-change and service start/close handlers decide which of the two to run from the stored mode
 * state and HwPCUtilsEx.isPcCastMode(). A single eagerly built instance holds the name list and
 * the tip checkbox state, so all callers share them.
 */
package com.hihonor.filemanager.projectionpanel;

import android.content.ContentResolver;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.view.Display;

import com.hihonor.filemanager.helpers.ProjectionUtils;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class PrivacyProtectionManager {

    private static final String TAG = "PrivacyProtectionManager";

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares
     * mDisplayNames and mIsChecked.
     */
    private static PrivacyProtectionManager sPrivacyManager = new PrivacyProtectionManager();

    /**
     * Names found by the last setDisplayFilter call. clearDisplayFilter resets the display list
     * only when this list is non-empty.
     */
    private ArrayList<String> mDisplayNames = new ArrayList<>();

    /**
     * Mirrors the multi_display_privacy_mode_tip setting. It is false until setCheckBoxState or
     * handlePrivacyForStartService sets it.
     */
    private boolean mIsChecked = false;

    private PrivacyProtectionManager() {
    }

    /**
     * get PrivacyProtectionManager instance
     *
     * @return PrivacyProtectionManager
     */
    public static PrivacyProtectionManager getInstance() {
        return sPrivacyManager;
    }

    /**
     * Writes the mode string as given into multi_display_privacy_projection_mode. Callers pass
     * only "true" or "false".
     */
    private static void setPrivacyProjectionMode(Context activity, String mode) {
        if (activity == null) {
            PcExplorerLog.logError(TAG, "setPrivacyProjectionMode context is null.");
            return;
        }
        ContentResolver contentResolver = activity.getContentResolver();
        Settings.Secure.putString(contentResolver, "multi_display_privacy_projection_mode", mode);
    }

    /**
     * enable PrivacyProtection
     *
     * @param activity app context
     * @param isEnable is enable
     */
    public final void enablePrivacyProtection(Context activity, boolean isEnable) {
        if (activity == null) {
            PcExplorerLog.logError(TAG, "enablePrivacyProtection context is null.");
            return;
        }
        // When enabling in PC cast mode no filter is set, but the stored state below still becomes
        // "true". Disabling always clears the filter first.
        if (isEnable) {
            if (!HwPCUtilsEx.isPcCastMode()) {
                setDisplayFilter(activity);
            }
        } else {
            clearDisplayFilter(activity);
        }
        // The state is written even when the filter step was skipped, so later handlers see the
        // requested setting.
        ContentResolver contentResolver = activity.getContentResolver();
        Settings.Secure.putString(contentResolver, "multi_display_privacy_mode_state", String.valueOf(isEnable));
    }

    public final boolean getTipChecked() {
        return mIsChecked;
    }

    /**
     * clear display filter
     *
     * @param activity app context
     */
    public void clearDisplayFilter(Context activity) {
        if (activity == null) {
            PcExplorerLog.logError(TAG, "clearDisplayFilter context is null.");
            return;
        }

        // The projection flag goes to "false" before the compositor is touched, in both the empty
        // and non-empty paths.
        setPrivacyProjectionMode(activity, "false");
        // The display list reset is skipped when the last setDisplayFilter found no displays or
        // never ran, but the compositor is still switched off.
        if (mDisplayNames == null || mDisplayNames.size() <= 0) {
            SurfaceFlingerHelper.setCompositorState(false);
            PcExplorerLog.logError(TAG, "clearDisplayFilter mDisplayNames is null or size is 0, so return.");
            return;
        }

        // The compositor is switched off before the display list is reset.
        SurfaceFlingerHelper.setCompositorState(false);
        SurfaceFlingerHelper.resetDisplayList();
        PcExplorerLog.logDebug(TAG, "clear display filter over");
    }

    /**
     * handle Privacy For Mode Change
     *
     * @param activity app context
     * @param mode     mode
     */
    public final void handlePrivacyForModeChange(Context activity, int mode) {
        if (activity == null) {
            PcExplorerLog.logError(TAG, "handlePrivacyForModeChange context is null");
            return;
        }

        ContentResolver contentResolver = activity.getContentResolver();
        String state = Settings.Secure.getString(contentResolver, "multi_display_privacy_mode_state");
        // Nothing happens unless privacy mode was stored as "true"; a missing setting reads as
        // null and also skips.
        if ("true".equals(state)) {
            PcExplorerLog.logDebug(TAG, "handlePrivacyForModeChange set privacy projection mode");
            // mode 1: switched to pc
            if (mode == 1) {
                PcExplorerLog.logDebug(TAG, "handlePrivacyForModeChange switch to pc");
                clearDisplayFilter(activity);
            } else {
                PcExplorerLog.logDebug(TAG, "handlePrivacyForModeChange switch to phone");
                setDisplayFilter(activity);
            }
        }
    }

    /**
     * set CheckBox State
     *
     * @param activity  app context
     * @param isChecked isChecked state
     */
    public final void setCheckBoxState(Context activity, boolean isChecked) {
        if (activity == null) {
            PcExplorerLog.logError(TAG, "setCheckBoxState context is null, so return.");
            return;
        }
        ContentResolver contentResolver = activity.getContentResolver();
        // The checkbox value is stored as "true" or "false", which handlePrivacyForStartService
        // reads back into mIsChecked.
        Settings.Secure.putString(contentResolver, "multi_display_privacy_mode_tip", String.valueOf(isChecked));
        PcExplorerLog.logInfo(TAG, "AlertDialog checkbox isChecked, so not show tip again");
        mIsChecked = isChecked;
    }

    /**
     * handle Privacy For CloseService
     *
     * @param activity app context
     */
    public void handlePrivacyForCloseService(Context activity) {
        if (activity == null) {
            PcExplorerLog.logError(TAG, "handlePrivacyForCloseService context is null.");
            return;
        }
        PcExplorerLog.logInfo(TAG, "handlePrivacyForCloseService clear display filter");
        // Same result as clearDisplayFilter, with an extra log line before it.
        clearDisplayFilter(activity);
    }

    /**
     * handle Privacy For StartService
     *
     * @param activity app context
     */
    public void handlePrivacyForStartService(Context activity) {
        if (activity == null) {
            PcExplorerLog.logError(TAG, "handlePrivacyForStartService context is null.");
            return;
        }

        ContentResolver contentResolver = activity.getContentResolver();
        String state = Settings.Secure.getString(contentResolver, "multi_display_privacy_mode_state");
        if ("true".equals(state)) {
            PcExplorerLog.logInfo(TAG, "handlePrivacyForStartService set privacy projection mode");
            // In PC cast mode only the projection flag is cleared, and the compositor and display
            // list are left unchanged.
            if (HwPCUtilsEx.isPcCastMode()) {
                setPrivacyProjectionMode(activity, "false");
            } else {
                setDisplayFilter(activity);
            }
        }
        // This runs whatever the privacy state is, so the checkbox state is reloaded on every
        // start; a missing setting gives false.
        String isShow = Settings.Secure.getString(contentResolver, "multi_display_privacy_mode_tip");
        this.mIsChecked = "true".equals(isShow);
    }

    /**
     * set display filter
     *
     * @param activity app context
     */
    public void setDisplayFilter(Context activity) {
        if (activity == null) {
            PcExplorerLog.logError(TAG, "setDisplayFilter context is null.");
            return;
        }
        // The list is rebuilt from scratch on each call, so names from earlier calls never remain.
        mDisplayNames.clear();

        DisplayManager dm = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = dm.getDisplays();

        if (displays != null && displays.length > 0) {
            for (Display display : displays) {
                int displayType = ProjectionUtils.getDisplayType(display);
                String displayName = display.getName();
                PcExplorerLog.logInfo(TAG, "setDisplayNamesForFilter get display type: "
                        + displayType + ";display id: " + display.getDisplayId() + ";display name: " + displayName);
                // type 2: HDMI display
                if (displayType == 2
                        && !("HONOR PAD PC Display".equals(display.getName()))) {
                    try {
                        Class<?> displayExClass = Class.forName("com.hihonor.android.view.DisplayEx");
                        Method getDisplayInfoMethod = displayExClass.getDeclaredMethod("getDisplayInfo", int.class);
                        // For a static method the receiver argument is ignored, so passing the
                        // class object here has no effect.
                        Object displayInfoEx = getDisplayInfoMethod.invoke(displayExClass, display.getDisplayId());

                        Class<?> displayInfoExClass = Class.forName("com.hihonor.android.view.DisplayInfoEx");
                        Method getDisplayInfoExMethod = displayInfoExClass.getDeclaredMethod("getDisplayInfo");
                        Object displayInfo = getDisplayInfoExMethod.invoke(displayInfoEx);

                        Class<?> displayInfoClass = Class.forName("android.view.DisplayInfo");
                        Field deviceProductInfoField = displayInfoClass.getDeclaredField("deviceProductInfo");
                        Object deviceProductInfo = deviceProductInfoField.get(displayInfo);
                        if (deviceProductInfo != null) {
                            Class<?> deviceProductInfoClass = Class.forName("android.hardware.display.DeviceProductInfo");
                            Method getNameMethod = deviceProductInfoClass.getDeclaredMethod("getName");
                            Object name = getNameMethod.invoke(deviceProductInfo);
                            // If getName returns null, toString throws. The generic catch handles
                            // it, so the display falls back to "External display".
                            mDisplayNames.add(name.toString());
                            PcExplorerLog.logInfo(TAG, "deviceProductInfo is not null, getName: " + name.toString());
                            // Skips the fallback name below, so a display with product info is
                            // listed once under its real name.
                            continue;
                        }
                    } catch (ClassNotFoundException e) {
                        PcExplorerLog.logError(TAG, "setHdmiDisplayName ClassNotFoundException");
                    } catch (NoSuchMethodException e) {
                        PcExplorerLog.logError(TAG, "setHdmiDisplayName NoSuchMethodException");
                    } catch (IllegalAccessException e) {
                        PcExplorerLog.logError(TAG, "setHdmiDisplayName IllegalAccessException");
                    } catch (InvocationTargetException e) {
                        PcExplorerLog.logError(TAG, "setHdmiDisplayName InvocationTargetException");
                    } catch (Exception e) {
                        PcExplorerLog.logError(TAG, "setHdmiDisplayName occur unknow exception");
                    }
                    // Reached when deviceProductInfo is null or any reflection step threw.
                    mDisplayNames.add("External display");
                } else if (displayType == 3 || displayType == 4 || displayType == 5) {
                    // types 3, 4 and 5: wifi, overlay and virtual displays
                    mDisplayNames.add(displayName);
                } else {
                    PcExplorerLog.logDebug(TAG, "setDisplayNamesForFilter display type is not support filter");
                }
            }
        }

        // The compositor is switched on even when no display matched and the list is empty.
        SurfaceFlingerHelper.setCompositorState(true);
        SurfaceFlingerHelper.setDisplayList(mDisplayNames);
        PcExplorerLog.logInfo(TAG, "set display filter over");

        // The projection flag is set only after the compositor and display list are updated.
        setPrivacyProjectionMode(activity, "true");
    }
}
