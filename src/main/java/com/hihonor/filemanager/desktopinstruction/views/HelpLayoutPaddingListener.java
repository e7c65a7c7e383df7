/*
 * One-shot global-layout listener for a landscape help text page. After the first layout pass it
 * unregisters itself and gives the column layout horizontal padding equal to the column-system
 * margin for its measured size. It also centres the page's content vertically when the content is
 * shorter than its scroll view. HelpNavigationViewPager registers one per page and supplies the
 * context through the pager field.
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
final class HelpLayoutPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HelpNavigationViewPager pager;
    final HwColumnRelativeLayout layout;
    final View view;

    HelpLayoutPaddingListener(HelpNavigationViewPager pager, HwColumnRelativeLayout layout, View view) {
        this.pager = pager;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first keeps the padding and gravity changes, which cause further layout
        // passes, from re-running this code on each pass.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        DisplayMetrics mMetrics = pager.context.getResources().getDisplayMetrics();
        HwColumnSystem hwColumnSystem = new HwColumnSystem(pager.context, 0);
        // The margin depends on the layout's real width, height and density, which is why the work
        // waits until layout has happened.
        hwColumnSystem.updateConfigation(pager.context, layout.getWidth(), layout.getHeight(), mMetrics.density);
        layout.setPadding(hwColumnSystem.getMargin(),
                layout.getPaddingTop(), hwColumnSystem.getMargin(), layout.getPaddingBottom());

        LinearLayout contentView = (LinearLayout) this.view.findViewById(R.id.illustration_content);
        View scrollView = this.view.findViewById(R.id.scroll_view);
        int scrollViewTotalHeight = scrollView.getMeasuredHeight();
        int contentViewTotalHeight = contentView.getMeasuredHeight();
        // Example: scroll view 800 px tall and content 500 px, so the content is centred; with
        // content at 900 px it stays as laid out and scrolls.
        boolean contentViewNotShowFullHeight = scrollViewTotalHeight > contentViewTotalHeight;
        if (contentViewNotShowFullHeight) {
            // Center the content vertically when it is shorter than the scroll view
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // Gravity is changed only when the content's parameters are FrameLayout ones; with any
            // other type nothing changes.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_VERTICAL;
                contentView.setLayoutParams(layoutParams);
            }
        }
    }
}
