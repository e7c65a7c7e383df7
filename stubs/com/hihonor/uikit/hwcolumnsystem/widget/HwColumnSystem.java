/*
 * Stand-in for the vendor UI kit's column grid: the side margin of the content for the window's
 * width class (16 dp compact, 24 dp medium, 32 dp expanded).
 */
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.content.Context;

public class HwColumnSystem {
    private int margin;

    public HwColumnSystem(Context context, int columnType) {
        float density = context.getResources().getDisplayMetrics().density;
        updateConfigation(context, context.getResources().getDisplayMetrics().widthPixels, 0, density);
    }

    public void updateConfigation(Context context, int width, int height, float density) {
        float widthDp = width / density;
        int marginDp = widthDp < 600 ? 16 : widthDp < 840 ? 24 : 32;
        margin = Math.round(marginDp * density);
    }

    public int getMargin() {
        return margin;
    }
}
