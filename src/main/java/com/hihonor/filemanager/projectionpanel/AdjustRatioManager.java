/*
 * Keeps the secure setting multi_display_adjust_ratio_mode in step with the projection mode,
 * writing only the values 0 and 1. enableAdjustRatio records whether ratio adjustment is on in the
 * string setting multi_display_adjust_ratio_state; applyRatioForMode and setRatio act only when
 * that string is exactly "true", while resetRatio writes 0 without checking it. Every method
 * returns early for a null context and whenever DisplayUtils.isRogSupported() is true, including
 * when that check fails and falls back to true. The single eager instance holds no state and is
 * needed only for resetRatio and setRatio.
 */
package com.hihonor.filemanager.projectionpanel;

import android.content.Context;
import android.provider.Settings;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;

public final class AdjustRatioManager {

    private static AdjustRatioManager instance = new AdjustRatioManager();

    
    private AdjustRatioManager() {
    }

    /**
     * previousMode 1 leads to mode 0 and any other value leads to mode 1; nothing is written when
     * the state setting is absent or not "true".
     */
    public static void applyRatioForMode(Context context, int previousMode) {
        if (context == null) {
            PcExplorerLog.logError("AdjustRatioManager", "adjustRatioForModeChange context is null");
            return;
        }
        if (DisplayUtils.isRogSupported()){
            return;
        }

        String settingRatio = Settings.Secure
                .getString(context.getContentResolver(),
                        "multi_display_adjust_ratio_state");
        if ("true".equals(settingRatio)) {
            PcExplorerLog.logDebug("AdjustRatioManager", "adjustRatioForModeChange set ratio");
            if (previousMode == 1) {
                PcExplorerLog.logDebug("AdjustRatioManager", "adjustRatioForModeChange switch to pc");
                Settings.Secure.putInt(context.getContentResolver(),
                        "multi_display_adjust_ratio_mode",
                        0);
            } else {
                PcExplorerLog.logDebug("AdjustRatioManager", "adjustRatioForModeChange switch to phone");
                Settings.Secure.putInt(context.getContentResolver(),
                        "multi_display_adjust_ratio_mode",
                        1);
            }
        }
    }

    /**
     * cancelExtend true writes mode 1 only when not in PC cast mode, leaving the mode untouched
     * during PC casting; false always writes mode 0. The state is then stored as the string "true"
     * or "false", which is what applyRatioForMode and setRatio compare against.
     */
    public static void enableAdjustRatio(Context context, boolean cancelExtend) {
        if (context == null) {
            PcExplorerLog.logError("AdjustRatioManager", "enableAdjustRatio context is null.");
            return;
        }
        if (DisplayUtils.isRogSupported()){
            return;
        }

        if (cancelExtend) {
            if (!HwPCUtilsEx.isPcCastMode()) {
                Settings.Secure.putInt(context.getContentResolver(),
                        "multi_display_adjust_ratio_mode",
                        1);
            }
        } else {
            Settings.Secure.putInt(context.getContentResolver(),
                    "multi_display_adjust_ratio_mode",
                    0);
        }
        Settings.Secure.putString(context.getContentResolver(),
                "multi_display_adjust_ratio_state", String.valueOf(cancelExtend));
    }

    public static AdjustRatioManager getInstance() {
        return instance;
    }

    public void resetRatio(Context context) {
        if (context == null) {
            PcExplorerLog.logError("AdjustRatioManager", "resetRatio context is null.");
            return;
        }
        if (DisplayUtils.isRogSupported()){
            return;
        }

        PcExplorerLog.logInfo("AdjustRatioManager", "reset ratio");
        Settings.Secure.putInt(context.getContentResolver(),
                "multi_display_adjust_ratio_mode", 0);
    }

    public void setRatio(Context context) {
        if (context == null) {
            PcExplorerLog.logError("AdjustRatioManager", "setRatio context is null.");
            return;
        }
        if (DisplayUtils.isRogSupported()){
            return;
        }

        String adjustRatio = Settings.Secure.getString(context.getContentResolver(),
                "multi_display_adjust_ratio_state");
        if ("true".equals(adjustRatio)) {
            PcExplorerLog.logInfo("AdjustRatioManager", "set ratio");
            // The mode follows the current cast state rather than a passed-in previous mode: PC
            // cast mode gives 0, otherwise 1.
            if (HwPCUtilsEx.isPcCastMode()) {
                Settings.Secure.putInt(context.getContentResolver(),
                        "multi_display_adjust_ratio_mode",
                        0);
            } else {
                Settings.Secure.putInt(context.getContentResolver(),
                        "multi_display_adjust_ratio_mode",
                        1);
            }
        }
    }
}
