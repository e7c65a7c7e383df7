/*
 * After the first global layout of a content view in OOBEFragmentActivity, applies the column
 * system's margin as equal left and right padding. The listener unregisters itself before
 * measuring, so each registration sets the padding once, from the view's laid-out width and height
 * and the screen density.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;

final class ColumnPaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OOBEFragmentActivity activity;
    final View view;

    ColumnPaddingLayoutListener(OOBEFragmentActivity oobeActivity, View contentView) {
        this.activity = oobeActivity;
        this.view = contentView;
    }

    @Override
    public final void onGlobalLayout() {
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        // A new HwColumnSystem is made per call and updated with the current size before getMargin
        // is read; top and bottom padding are kept as they were.
        HwColumnSystem columnSystem = new HwColumnSystem(this.activity, 1);
        columnSystem.updateConfigation(this.activity, this.view.getWidth(), this.view.getHeight(),
                displayMetrics.density);
        this.view.setPadding(columnSystem.getMargin(), this.view.getPaddingTop(),
                columnSystem.getMargin(), this.view.getPaddingBottom());
    }
}
