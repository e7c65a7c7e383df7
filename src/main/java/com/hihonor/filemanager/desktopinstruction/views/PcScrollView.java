/*
 * Adjusts a scroll view's overscroll so that, on any display other than the main one, it cannot
 * move above the top edge. The check needs the Activity context captured in the constructor.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

import display.layout.PcHelpUtils;

public class PcScrollView extends HwScrollView {

    private Context context;

    public PcScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected final void onOverScrolled(
            int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Without an Activity context, the display is not checked and the scroll is applied as is.
        if (!(context instanceof Activity)) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            return;
        }
        if (!PcHelpUtils.isMainDisplay((Activity) context)) {
            // A negative vertical position such as -40 becomes 0; positive values and horizontal
            // scroll pass through unchanged.
            scrollY = scrollY < 0 ? 0 : scrollY;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
