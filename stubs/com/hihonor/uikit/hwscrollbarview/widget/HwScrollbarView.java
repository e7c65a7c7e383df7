/*
 * Stand-in for the vendor UI kit's HwScrollbarView, the kit's own scroll bar beside a scrolling
 * view. HnPatternHelper gives its job to the scrolling view's Android scroll bar, so this view
 * draws nothing.
 */
package com.hihonor.uikit.hwscrollbarview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HwScrollbarView extends View {
    public HwScrollbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drag of the fast-scroll thumb: its offset, the scroll range and the fraction scrolled.
     */
    public interface OnFastScrollListener {
        void onFastScrollChanged(int offset, int range, float fraction);
    }
}
