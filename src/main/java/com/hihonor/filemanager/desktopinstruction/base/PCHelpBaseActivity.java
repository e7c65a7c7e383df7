/*
 * Insets the help screen's content frame away from a display notch according to the current
 * rotation. It implements the padding hook that the settings base activity calls on resume, on
 * configuration changes and on orientation events. Curved-screen devices then also get the
 * updateTabletLayout hook.
 */
package com.hihonor.filemanager.desktopinstruction.base;

import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.ViewGroup;

import com.hihonor.desktop.explorer.R;

import display.layout.CurvedScreenHelper;
import display.layout.PcHelpUtils;
import display.layout.PcNotchUtils;

/**
 * 帮助页基类，根据刘海屏与屏幕方向调整内容区域的内边距。
 */
public abstract class PCHelpBaseActivity extends PCSettingsBaseActivity {

    /**
     * 内容填充宽度
     */
    @Override
    public final void updateContentPadding() {
        // Without a notch or off the main display, the existing padding is left as it was and
        // updateTabletLayout is skipped.
        if (!PcNotchUtils.isNotchAvailable(this) || !PcHelpUtils.isMainDisplay(this)) {
            return;
        }
        Display display = getWindowManager().getDefaultDisplay();
        final int direction = display.getRotation();
        int notchSize = PcNotchUtils.getNotchHeight();
        ViewGroup contentArea = findViewById(R.id.content_frame);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        switch (direction) {
            case Surface.ROTATION_0:
                contentArea.setPadding(0, 0, 0, 0);
                break;
            case Surface.ROTATION_90:
                // Example with an 80 px notch: a visible left edge of 0 or 80 gives padding 80
                // (strict comparison). A left edge of 100 gives 0, since the window's visible
                // frame already starts past the notch.
                int leftPaddingSize = rect.left > notchSize ? 0 : notchSize;
                contentArea.setPadding(leftPaddingSize, 0, 0, 0);
                break;
            case Surface.ROTATION_180:
                contentArea.setPadding(0, 0, 0, 0);
                break;
            case Surface.ROTATION_270:
                int rightPaddingSize;
                // Right notch padding applies only while the navigation bar is hidden and either
                // the window is offset from the left or the activity is not in multi-window mode.
                // In every other case the right padding is cleared.
                if ((!PcHelpUtils.isNavigationBarVisible(this)) && (rect.left != 0 || !isInMultiWindowMode())) {
                    rightPaddingSize = notchSize;
                } else {
                    rightPaddingSize = 0;
                }
                contentArea.setPadding(0, 0, rightPaddingSize, 0);
                break;
            default:
                break;
        }
        if (CurvedScreenHelper.isCurvedScreenSupported()) {
            updateTabletLayout();
        }
    }

    /**
     * 更新曲面平板适配显示。
     */
    public abstract void updateTabletLayout();
}
