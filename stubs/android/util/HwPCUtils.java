/*
 * Stand-in for the phone vendor's framework class android.util.HwPCUtils, which the app asks by
 * reflection about the phone's PC modes. Each answer is the phone's system property of that name:
 * hw.pc.support_rog (the phone changes its own resolution while projecting; true unless set),
 * hw.pc.windows_cast_mode and hw.pc.sink_windows_cast_mode (false unless set).
 */
package android.util;

import android.os.SystemProperties;

public final class HwPCUtils {
    private HwPCUtils() {
    }

    public static boolean isSupportROG() {
        return SystemProperties.getBoolean("hw.pc.support_rog", true);
    }

    public static boolean isInWindowsCastMode() {
        return SystemProperties.getBoolean("hw.pc.windows_cast_mode", false);
    }

    public static boolean isInSinkWindowsCastMode() {
        return SystemProperties.getBoolean("hw.pc.sink_windows_cast_mode", false);
    }
}
