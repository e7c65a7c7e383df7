/*
 * Stand-in for the vendor UI kit's HwScrollbarView, the phone edition of the kit's HwScrollbarView.
 */
package com.hihonor.uikit.phone.hwscrollbarview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwScrollbarView extends com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView {
    public HwScrollbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
