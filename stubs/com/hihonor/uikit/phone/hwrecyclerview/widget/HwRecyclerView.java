/*
 * Stand-in for the vendor UI kit's HwRecyclerView, the phone edition of the kit's HwRecyclerView;
 * "extensible" (the vendor's stretch on overscroll) maps to Android's overscroll effect.
 */
package com.hihonor.uikit.phone.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwRecyclerView extends com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView {
    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExtensible(boolean extensible) {
        setOverScrollMode(extensible ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }
}
