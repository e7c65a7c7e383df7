/*
 * Stand-in for the phone vendor's framework extension HwNotchSizeUtil. The notch size comes from
 * the system property hw.notch_size ("width,height"), which a run can set; unset, the screen has
 * no notch.
 */
package com.hihonor.android.util;

import android.os.SystemProperties;

public final class HwNotchSizeUtil {
    private HwNotchSizeUtil() {
    }

    /**
     * {width, height} of the notch, or {0, 0}.
     */
    public static int[] getNotchSize() {
        String[] size = SystemProperties.get("hw.notch_size", "0,0").split(",");
        try {
            return new int[] {Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim())};
        } catch (RuntimeException e) {
            return new int[] {0, 0};
        }
    }

    public static boolean hasNotchInScreen() {
        return getNotchSize()[1] > 0;
    }
}
