/*
 * Stand-in for the vendor UI kit's HwAlphaIndexerRecyclerView: a list indexed by letters, whose
 * index overlay (here the list's scroll bar) stays while it is touched and fades a moment after.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class HwAlphaIndexerRecyclerView extends HwRecyclerView {
    private static final int DISMISS_DELAY = 1500;

    private final Runnable dismissOverlay = () -> setScrollbarFadingEnabled(true);

    public HwAlphaIndexerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cancelDismissOverlay() {
        removeCallbacks(dismissOverlay);
        setScrollbarFadingEnabled(false);
    }

    public void postDismissOverlay() {
        removeCallbacks(dismissOverlay);
        postDelayed(dismissOverlay, DISMISS_DELAY);
    }

    /**
     * The list pins no section header over its top.
     */
    public boolean isPinnedHeaderHide() {
        return true;
    }

    /**
     * The list does not scroll under a blurred bar.
     */
    public boolean isUseForBlurPattern() {
        return false;
    }

    public void scrollGridToPosition(int position) {
        if (getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }
}
