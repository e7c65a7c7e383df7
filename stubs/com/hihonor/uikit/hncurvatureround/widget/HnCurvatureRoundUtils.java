/*
 * Stand-in for the vendor UI kit's HnCurvatureRoundUtils, which draws a view's corners with the
 * vendor's smooth (G2) curvature. Android rounds corners with circle arcs and has no such curve,
 * so views keep Android's corners.
 */
package com.hihonor.uikit.hncurvatureround.widget;

import android.view.View;

public final class HnCurvatureRoundUtils {
    private HnCurvatureRoundUtils() {
    }

    public static void setG2Enable(View view, boolean enabled) {
    }
}
