/*
 * Picks an ExpandableView implementation by platform level (ExpandableViewImpl34 from API 34 on)
 * and caches the expandable child found at attach time until detach. The height and existence
 * queries read that cached view, so they report 0 and false before initExpandableViewWhenAttached
 * runs and after destroyExpandableViewWhenDetached.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.os.Build;
import android.view.View;

public abstract class AbstractExpandableView implements ExpandableView {
    static final int INVALID_VALUE = -1;

    protected View mExpandableView;

    public static ExpandableView createExpandableView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new ExpandableViewImpl34();
        } else {
            return new ExpandableViewImpl();
        }
    }

    public void destroyExpandableViewWhenDetached() {
        mExpandableView = null;
    }

    public int getTotalExpandHeight() {
        return mExpandableView != null ? mExpandableView.getMeasuredHeight() : 0;
    }

    public View initExpandableViewWhenAttached(View rootView) {
        mExpandableView = getExpandableView(rootView);
        return mExpandableView;
    }

    public abstract View getExpandableView(View rootView);

    public boolean isExpandableViewExists() {
        return mExpandableView != null;
    }
}
