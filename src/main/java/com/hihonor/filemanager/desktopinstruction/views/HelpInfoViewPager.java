/*
 * Changes the pager's size formula to subtract the display notch height instead of the side
 * offset. Outside single-window landscape it uses a third of the frame height instead of half.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;

import display.layout.PcNotchUtils;

public class HelpInfoViewPager extends FlexibleViewPager {
    public HelpInfoViewPager(Context context) {
        super(context);
    }

    public HelpInfoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final int getAreaWidth(Activity activity) {
        if (activity == null) {
            PcExplorerLog.logInfo("HelpInfoViewPager", "getAreaWidth activity = null");
            return -1;
        }

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int notchSize = 0;
        if (PcNotchUtils.isNotchAvailable(activity)) {
            notchSize = PcNotchUtils.getNotchHeight();
        }
        // Only single-window landscape subtracts the notch, which stays 0 when no notch is
        // available; other cases take the full frame height.
        float width = (landscape && !phoneMultiWindow) ? rect.width() - notchSize : rect.height();
        if (width < DisplayUtils.dpToPx(getContext().getResources())) {
            width = DisplayUtils.dpToPx(getContext().getResources());
        }
        // Example: portrait with a 2400 px frame height gives an exact 800; landscape with width
        // 2200 and a 100 px notch gives 1050.
        return MeasureSpec.makeMeasureSpec((landscape && (!phoneMultiWindow))
                ? Math.round(width / 2) : Math.round(width / 3), MeasureSpec.EXACTLY);
    }
}
