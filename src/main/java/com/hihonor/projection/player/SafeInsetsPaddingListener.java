/*
 * Adds the display's side safe inset as extra padding on one view each time window insets are
 * delivered. The constructor snapshots the view's padding, and every call adds the inset to that
 * snapshot rather than to the current padding, so repeated calls do not accumulate. The inset
 * comes from the side-region extension on the insets, and the display rotation decides which pair
 * of edges receives it. The padded view is the one given to the constructor, not the view passed
 * to the callback, and the insets are returned unconsumed.
 */
package com.hihonor.projection.player;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.android.view.DisplaySideRegionEx;
import com.hihonor.android.view.WindowManagerEx;

public final class SafeInsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    private static final String TAG = "CustomWinInsetsListener";
    private Context context;
    private boolean mIsRing;
    private int mPaddingBottom;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private View view;

    public SafeInsetsPaddingListener(Context context, View view) {
        this.context = context;
        this.view = view;
        this.mIsRing = true;
        this.mPaddingLeft = view.getPaddingLeft();
        this.mPaddingTop = view.getPaddingTop();
        this.mPaddingRight = view.getPaddingRight();
        this.mPaddingBottom = view.getPaddingBottom();
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        DisplaySideRegionEx displaySideRegionEx = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(windowInsets);
        // Only the left safe inset is read and applied to both edges of a pair; a missing side
        // region gives 0, which restores the original padding.
        int i = displaySideRegionEx == null ? 0 : displaySideRegionEx.getSafeInsets().left;
        int i2 = 0;
        if (this.context != null) {
            // Without a context or a window manager, the rotation stays 0 and the inset goes to
            // the left and right edges.
            WindowManager windowManager = (WindowManager) this.context.getSystemService("window");
            if (windowManager != null) {
                i2 = windowManager.getDefaultDisplay().getRotation();
            }
        }
        // In the 90 and 270 degree rotations the side inset is applied to top and bottom
        if (i2 == 1 || i2 == 3) {
            this.view.setPadding(this.mPaddingLeft, this.mPaddingTop + i, this.mPaddingRight, this.mPaddingBottom + i);
        } else {
            // For example, inset 40 with original left and right padding of 16 gives 56 on each
            // side, while top and bottom keep their values.
            this.view.setPadding(this.mPaddingLeft + i, this.mPaddingTop, this.mPaddingRight + i, this.mPaddingBottom);
        }
        PcExplorerLog.logDebug(TAG, new StringBuilder("mIsRing = ").append(this.mIsRing).toString());
        return windowInsets;
    }
}
