/*
 * Hands a nonzero height from setHeight to the pager's measuring as an exact spec, while the width
 * still follows the parent.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager;

/**
 * View pager whose height can be fixed with setHeight; it returns to the first page
 * when its state is restored.
 */
public class TextViewViewPager extends HwViewPager {
    /**
     * 0 means no override; for example, setHeight(600) makes onMeasure measure with EXACTLY 600
     * px.
     */
    protected int fixedHeight;

    public TextViewViewPager(Context context) {
        super(context);
    }

    public TextViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedHeight != 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedHeight,
                    MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Runs after super has restored the saved page, so the saved page is replaced by the
        // first.
        setCurrentItem(0);
    }

    /**
     * No layout is requested here, so the new height applies on the next measure pass.
     */
    public void setHeight(int height) {
        fixedHeight = height;
    }
}
