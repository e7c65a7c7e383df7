/*
 * Stand-in for the vendor UI kit's HnBlurTopContainer: Android's android.widget.FrameLayout.
 */
package com.hihonor.uikit.phone.hnblurbasepattern.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HnBlurTopContainer extends android.widget.FrameLayout {
    public HnBlurTopContainer(Context context) {
        super(context);
    }

    public HnBlurTopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnBlurTopContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
