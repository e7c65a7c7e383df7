/*
 * Stand-in for the phone vendor's framework extension HwFoldScreenManagerEx (foldable screens).
 * The vendor's state is read from the system properties hw.fold.foldable and hw.fold.display_mode
 * (1 full, 2 main, 3 sub screen), which a run can set; unset, the phone does not fold.
 */
package com.hihonor.android.fsm;

import android.os.SystemProperties;

public final class HwFoldScreenManagerEx {
    private HwFoldScreenManagerEx() {
    }

    public static boolean isFoldable() {
        return SystemProperties.getBoolean("hw.fold.foldable", false);
    }

    public static int getDisplayMode() {
        return SystemProperties.getInt("hw.fold.display_mode", 0);
    }
}
