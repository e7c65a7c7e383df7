/*
 * Stand-in for the phone vendor's framework extension HwPCUtilsEx (PC mode state). The vendor's
 * state is read from the system property hw.pc.cast_mode, which a run can set; unset, the phone is
 * not casting in PC mode.
 */
package com.hihonor.android.util;

import android.os.SystemProperties;

public final class HwPCUtilsEx {
    private HwPCUtilsEx() {
    }

    public static boolean isPcCastMode() {
        return SystemProperties.getBoolean("hw.pc.cast_mode", false);
    }
}
