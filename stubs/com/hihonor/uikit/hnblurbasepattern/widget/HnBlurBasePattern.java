/*
 * Stand-in for the vendor UI kit's HnBlurBasePattern: a page with a top bar and a bottom bar over
 * scrolling content. A bar is "blurred" while content lies under it, that is while the bound
 * scrolling view can scroll towards it; the callback hears each change.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HnBlurBasePattern extends FrameLayout {
    private HnBlurCallBack blurCallBack;

    private boolean topBlurred;

    private boolean bottomBlurred;

    public HnBlurBasePattern(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurCallBack(HnBlurCallBack callBack) {
        blurCallBack = callBack;
    }

    void updateBlur(boolean top, boolean bottom) {
        if (blurCallBack != null && top != topBlurred) {
            if (top) {
                blurCallBack.topBlurEnabled();
            } else {
                blurCallBack.topBlurDisabled();
            }
        }
        if (blurCallBack != null && bottom != bottomBlurred) {
            if (bottom) {
                blurCallBack.bottomBlurEnabled();
            } else {
                blurCallBack.bottomBlurDisabled();
            }
        }
        topBlurred = top;
        bottomBlurred = bottom;
    }
}
