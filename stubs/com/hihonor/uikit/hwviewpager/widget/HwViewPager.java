/*
 * Stand-in for the vendor UI kit's HwViewPager: AndroidX's ViewPager.
 */
package com.hihonor.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class HwViewPager extends ViewPager {
    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Page change callbacks of the kit's pager.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
