/*
 * Provides a shared activity shell for the PC help and settings screens. It sets a fixed base
 * layout holding a blur pattern and toolbar, then places each subclass's layout inside its content
 * frame through an overridden setContentView. The toolbar background switches between transparent
 * and its original drawable as top blur turns on and off. Window flags and the abstract
 * updateContentPadding hook are refreshed on resume, on multi-window and configuration changes,
 * and on sensor orientation events through a listener.
 */
package com.hihonor.filemanager.desktopinstruction.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.ViewGroup;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;

import display.layout.CurvedScreenHelper;
import display.layout.PcHelpUtils;
import display.layout.PcNotchUtils;

public abstract class PCSettingsBaseActivity extends Activity {
    /**
     * blur view
     */
    protected HnBlurBasePattern blurPattern;
    /**
     * Original toolbar background, kept so topBlurDisabled can restore it after topBlurEnabled
     * replaced it with a transparent drawable.
     */
    private Drawable toolbarBackground;

    private HwToolbar toolbar;

    private OrientationEventListener orientationListener;

    /**
     * Generic template to initialize activity
     *
     * @param bundle bundle
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme is looked up by name at runtime; when no such resource exists, getIdentifier
        // yields ID_NULL and the default theme stays.
        int resId = getResources().getIdentifier("androidhnext:style/Theme.Magic.NoActionBar", null, null);
        if (resId != Resources.ID_NULL) {
            setTheme(resId);
        }
        if (CurvedScreenHelper.isCurvedScreenSupported()) {
            // 设置曲面屏显示模式
            CurvedScreenHelper.setCurvedScreenMode(getWindow());
        }
        // Goes to the superclass directly, since this class's own setContentView inflates into
        // content_frame instead of replacing the window content; the view lookups below run after
        // it.
        super.setContentView(R.layout.fragment_pc_help_base);
        blurPattern = findViewById(R.id.hn_blur_pattern);
        HnBlurTopContainer topContainer = findViewById(R.id.hn_blur_top_view);
        toolbar = findViewById(R.id.hntoolbar);
        HnBlurBottomContainer bottomContainer = findViewById(R.id.hn_blur_bottom_container);
        toolbarBackground = toolbar.getBackground();
        PcHelpUtils.setTransparentStatusBar(this);
        setActionBar(toolbar);
        PcNotchUtils.setLayoutForNotchScreen(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Created here but enabled only in onResume, and only when the sensor can report
        // orientation; each callback recomputes content padding.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            @Override
            public void onOrientationChanged(int i) {
                updateContentPadding();
            }
        };
        blurPattern.setBlurCallBack(new HnBlurCallBack() {
            @Override
            public void topBlurEnabled() {
                toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void topBlurDisabled() {
                toolbar.setBackground(toolbarBackground);
            }

            @Override
            public void bottomBlurEnabled() {
            }

            @Override
            public void bottomBlurDisabled() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disabling stops sensor callbacks from reaching this activity once it is destroyed.
        if (null != orientationListener) {
            orientationListener.disable();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On any display other than the default one, the toolbar's padding is cleared.
        if (getWindowManager().getDefaultDisplay().getDisplayId() != Display.DEFAULT_DISPLAY) {
            toolbar.setPadding(0, 0, 0, 0);
        }
        PcHelpUtils.updateLandscapeWindowFlags(this);
        updateContentPadding();
        if (null != orientationListener) {
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Replaces rather than appends: earlier children of the content frame are removed before
        // the new layout is inflated into it.
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        if (contentFrame != null) {
            contentFrame.removeAllViews();
        }
        LayoutInflater.from(this).inflate(layoutResID, contentFrame);
    }

    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        PcHelpUtils.updateLandscapeWindowFlags(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate finishes the activity; other items go to the default
        // handling.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onConfigurationChanged
     *
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /// 更新设备尺寸标记。
        PcHelpUtils.resetDeviceSize();
        PcHelpUtils.updateLandscapeWindowFlags(this);
        updateContentPadding();
    }

    /**
     * 判断窗口是否是横屏显示样式
     *
     * @return 横屏返回true，非横屏反馈false
     */
    protected final boolean isLandscapeLayout() {
        // A foldable reporting display mode 1 never counts as landscape, whatever its orientation.
        final boolean isFoldInner = DisplayUtils.isFoldable()
                && DisplayUtils.getDisplayMode() == 1;

        // All conditions must hold: not in multi-window mode, no split mode, and a landscape
        // configuration orientation. Any one failing returns false.
        return !isFoldInner && !isInMultiWindowMode() && !PcHelpUtils.isSplitModeActive(this)
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * updateContentPadding
     */
    public abstract void updateContentPadding();
}
