/*
 * Stand-in for the vendor UI kit's HnMoveSupportLayout: a layout that a view can be moved into or
 * out of.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HnMoveSupportLayout extends FrameLayout {
    public HnMoveSupportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the view into the layout (moveIn) or out of it.
     */
    public static void a(HnMoveSupportLayout layout, View view, boolean moveIn) {
        if (moveIn && view.getParent() != layout) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layout.addView(view);
        } else if (!moveIn && view.getParent() == layout) {
            layout.removeView(view);
        }
    }
}
