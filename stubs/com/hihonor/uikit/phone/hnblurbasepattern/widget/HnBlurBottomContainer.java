/*
 * Stand-in for the vendor UI kit's HnBlurBottomContainer: Android's android.widget.FrameLayout.
 */
package com.hihonor.uikit.phone.hnblurbasepattern.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HnBlurBottomContainer extends android.widget.FrameLayout {
    public HnBlurBottomContainer(Context context) {
        super(context);
    }

    public HnBlurBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnBlurBottomContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
