/*
 * Sizes a view pager from the activity's visible window frame instead of only the parent's measure
 * spec. Callers set the activity context, the landscape and phone multi-window flags, and an
 * optional side offset. onMeasure then asks getAreaWidth for an exact spec of half the chosen
 * window dimension, with a minimum floor. Subclasses can override getAreaWidth to change the
 * formula.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager;

public class FlexibleViewPager extends HwViewPager {
    protected boolean landscape = false;
    protected boolean phoneMultiWindow = false;

    protected Context context;
    private int sideOffset = 0;

    public FlexibleViewPager(Context context) {
        super(context);
    }

    public FlexibleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an Activity set through setContext, measurement uses the parent's specs
        // unchanged.
        if (context != null && (context instanceof Activity)) {
            int areaWidth = getAreaWidth((Activity) context);
            if (landscape && !phoneMultiWindow) {
                super.onMeasure(areaWidth, heightMeasureSpec);
            } else {
                // Outside single-window landscape, the computed spec is passed as the height spec
                // while the parent's width spec is kept.
                super.onMeasure(widthMeasureSpec, areaWidth);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Any restored page is discarded; the pager always reopens on its first item.
        setCurrentItem(0);
    }

    public final void setSideOffset(int sideOffset) {
        this.sideOffset = sideOffset;
    }

    /**
     * 可用区域的宽度
     *
     * @param activity activity
     * @return 返回值
     */
    protected int getAreaWidth(Activity activity) {
        if (activity == null) {
            PcExplorerLog.logInfo("FlexibleViewPager", "FlexibleViewPager activity = null");
            return -1;
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Single-window landscape uses the frame width minus sideOffset, otherwise the frame
        // height. For example, a width of 2000 with an offset of 200 gives 1800, and the spec
        // below is then exactly 900.
        float width = (landscape && !phoneMultiWindow) ? rect.width() - sideOffset : rect.height();
        // Values below the dpToPx result are raised to it before halving.
        if (width < DisplayUtils.dpToPx(getContext().getResources())) {
            width = DisplayUtils.dpToPx(getContext().getResources());
        }
        return MeasureSpec.makeMeasureSpec(Math.round(width / 2), MeasureSpec.EXACTLY);
    }

    /**
     * set view context
     *
     * @param context Context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置是否是横屏
     *
     * @param landscape 是否是横屏
     */
    public void setIsLandScape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * setIsPhoneMultiWindow
     *
     * @param phoneMultiWindow phoneMultiWindow
     */
    public void setIsPhoneMultiWindow(boolean phoneMultiWindow) {
        this.phoneMultiWindow = phoneMultiWindow;
    }
}
