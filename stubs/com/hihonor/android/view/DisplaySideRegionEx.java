/*
 * Stand-in for the phone vendor's framework extension DisplaySideRegionEx: the side region of a
 * curved screen, taken from the window's safe insets.
 */
package com.hihonor.android.view;

import android.graphics.Rect;
import android.view.DisplayCutout;

public class DisplaySideRegionEx {
    private final Rect safeInsets;

    DisplaySideRegionEx(DisplayCutout cutout) {
        safeInsets = new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(),
                cutout.getSafeInsetBottom());
    }

    public Rect getSafeInsets() {
        return safeInsets;
    }

    /**
     * Width of a side: 0 left, 1 top, 2 right, 3 bottom.
     */
    public int getSideWidth(int side) {
        switch (side) {
            case 0:
                return safeInsets.left;
            case 1:
                return safeInsets.top;
            case 2:
                return safeInsets.right;
            default:
                return safeInsets.bottom;
        }
    }
}
