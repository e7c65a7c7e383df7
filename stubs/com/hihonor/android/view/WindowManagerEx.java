/*
 * Stand-in for the phone vendor's framework extension WindowManagerEx (window part). The side
 * region of a curved screen is the window's safe insets; side mode 1 lets the window draw into it,
 * as Android's cutout mode "always" does. The vendor's own window flags have no Android
 * counterpart and are only kept.
 */
package com.hihonor.android.view;

import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

public final class WindowManagerEx {
    private WindowManagerEx() {
    }

    /**
     * Vendor extras of a window's layout parameters.
     */
    public static class LayoutParamsEx {
        private final WindowManager.LayoutParams params;

        private int hwFlags;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            this.params = params;
        }

        public static void setDisplayCutoutModeAlways(WindowManager.LayoutParams params) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        }

        /**
         * The side region of the window, null where the screen has none.
         */
        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets insets) {
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            return cutout == null ? null : new DisplaySideRegionEx(cutout);
        }

        public void setDisplaySideMode(int mode) {
            if (mode == 1) {
                setDisplayCutoutModeAlways(params);
            }
        }

        public void addHwFlags(int flags) {
            hwFlags |= flags;
        }
    }
}
