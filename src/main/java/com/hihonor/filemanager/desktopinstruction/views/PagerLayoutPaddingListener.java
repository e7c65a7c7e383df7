/*
 * One-shot global-layout listener that works like the help-screen one but accepts any
 * NavigationViewPager. After the first layout pass it detaches and pads the column layout's left
 * and right sides with the column margin for its measured size and density. It then centres the
 * content vertically inside the scroll view when the content is shorter. Only the pager's context
 * is used.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hihonor.desktop.explorer.R;
import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * Help layout padding listener which wraps a NavigationViewPager
 * and a ColumnRelativeLayout
 *
 */
final class PagerLayoutPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NavigationViewPager pager;
    final HwColumnRelativeLayout layout;
    final View view;

    PagerLayoutPaddingListener(NavigationViewPager pager, HwColumnRelativeLayout layout, View view) {
        this.pager = pager;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        // Detaching before the padding change keeps the listener from running again on the layout
        // pass that change causes.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        DisplayMetrics mMetrics = pager.context.getResources().getDisplayMetrics();
        HwColumnSystem hwColumnSystem = new HwColumnSystem(pager.context, 0);
        // The margin is computed from the laid-out width and height, which are still zero before
        // the first layout.
        hwColumnSystem.updateConfigation(pager.context, layout.getWidth(), layout.getHeight(), mMetrics.density);
        layout.setPadding(hwColumnSystem.getMargin(),
                layout.getPaddingTop(), hwColumnSystem.getMargin(), layout.getPaddingBottom());

        LinearLayout contentView = (LinearLayout)this.view.findViewById(R.id.illustration_content);
        View scrollView = this.view.findViewById(R.id.scroll_view);
        int scrollViewTotalHeight = scrollView.getMeasuredHeight();
        int contentViewTotalHeight = contentView.getMeasuredHeight();
        // Example: content 300 px tall inside a 600 px scroll view gets centred; at 600 px or more
        // it is left as laid out.
        boolean contentViewNotShowFullHeight = scrollViewTotalHeight > contentViewTotalHeight;
        if (contentViewNotShowFullHeight) {
            // Center the content vertically when it is shorter than the scroll view
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // The gravity is set only on FrameLayout parameters; with any other parent type
            // nothing changes.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_VERTICAL;
                contentView.setLayoutParams(layoutParams);
            }
        }

    }
}
