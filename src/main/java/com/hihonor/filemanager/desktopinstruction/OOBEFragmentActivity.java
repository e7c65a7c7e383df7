/*
 * Runs the first-use guide on the PC display. onCreate picks a portrait or landscape layout, sets
 * up the page indicator, start button and curved-screen padding, then gives the root view and
 * indicator to a NavigationViewPager that drives the guide pages. onResume re-applies the window
 * flags and notch padding through updatePadding, and enables the orientation listener only when it
 * can detect orientation. finishGuide ends the guide by writing the "guide-started" secure
 * setting, possibly launching a system UI activity, and removing the task. onDestroy stops the
 * pager's loading, disables the listener and unregisters the activity from the application.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.FileManagerApplication;
import com.hihonor.filemanager.desktopinstruction.views.NavigationViewPager;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;

import display.layout.CurvedScreenHelper;
import display.layout.PcHelpUtils;
import display.layout.PcNotchUtils;

public class OOBEFragmentActivity extends Activity {

    private static final String TAG = "OOBEFragmentActivity";

    /**
     * Content area that gets single-side padding on curved screens in onCreate.
     */
    private View contentView;

    private HwDotsPageIndicator pageIndicator;

    /**
     * Created near the end of onCreate and read by updatePadding from onResume; onDestroy sets it
     * to null after stopping its loading.
     */
    private NavigationViewPager guideController;

    private View startButton;

    /**
     * Created in onCreate; onResume enables it only when the sensor can report orientation, and
     * onDestroy disables it.
     */
    private OrientationEventListener orientationListener;

    /**
     * guide finish
     */
    public static void finishGuide(OOBEFragmentActivity guideActivity) {
        // Writes 100 under "guide-started"; a failed write is only logged and the guide still
        // finishes.
        boolean success = Settings.Secure.putInt(guideActivity.getContentResolver(),
            "guide-started",
            100);
        if (!success) {
            PcExplorerLog.logError(TAG, "write data base error");
        }
        // Defaults to true when the property is unset. If the launch throws, the catch below logs
        // it and still finishes the guide.
        boolean gestureEnable = SystemPropertiesEx.getBoolean("hn_pc_support_touchPad", true);
        if (gestureEnable) {
            Intent intent = new Intent();
            // Targets an explicit component, so nothing else can resolve this intent. Every branch
            // below ends in finishAndRemoveTask, so the guide task is removed whether or not the
            // launch works.
            intent.setClassName("com.hihonor.desktop.systemui",
                "com.hihonor.systemui.mk.activity.ImitateActivity");
            try {
                guideActivity.startActivity(intent);
                guideActivity.finishAndRemoveTask();
            } catch (ActivityNotFoundException | SecurityException e) {
                PcExplorerLog.logWarn(TAG, "fail to start mk activity");
                guideActivity.finishAndRemoveTask();
            }
        } else {
            guideActivity.finishAndRemoveTask();
        }
    }

    /**
     * Acts only on a notched main display. It pads the root view on the side the current rotation
     * needs and passes the same value to selectIllustration, so the illustration follows the
     * padding.
     */
    final void updatePadding() {
        if (PcNotchUtils.isNotchAvailable(this) && PcHelpUtils.isMainDisplay(this)) {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int notchHeight = PcNotchUtils.getNotchHeight();
            ViewGroup rootView = (ViewGroup) findViewById(R.id.root);
            Rect rect = new Rect();
            // The left edge of the visible frame shows whether the window already starts beyond
            // the notch.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    guideController.selectIllustration(0);
                    rootView.setPadding(0, 0, 0, 0);
                    break;
                case Surface.ROTATION_90:
                    int startMargin = 0;
                    // Example with a notch height of 80: if rect.left is 0 or 80, the start
                    // padding is 80; if rect.left is 120, the window already clears the notch and
                    // the padding stays 0.
                    if (rect.left <= notchHeight) {
                        startMargin = notchHeight;
                    }
                    guideController.selectIllustration(startMargin);
                    rootView.setPadding(startMargin, 0, 0, 0);
                    break;
                case Surface.ROTATION_270:
                    // In this rotation the notch padding goes on the right. It drops to 0 when the
                    // navigation bar is visible, or when the window sits at the left edge in
                    // multi-window mode.
                    int endMargin = notchHeight;
                    if (PcHelpUtils.isNavigationBarVisible(this)
                        || rect.left == 0 && isInMultiWindowMode()) {
                        endMargin = 0;
                    }
                    guideController.selectIllustration(endMargin);
                    rootView.setPadding(0, 0, endMargin, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses the landscape layout only when the orientation is landscape, the window is not in
     * multi-window mode, and the device is not a foldable whose getDisplayMode() returns 1. For
     * example, such a foldable rotated to landscape still gets the portrait layout.
     */
    private boolean isLandscapeLayout() {
        boolean isFullDisplay =
            DisplayUtils.isFoldable() && DisplayUtils.getDisplayMode() == 1;
        boolean isLandscape = getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE;
        boolean isMultiWindowMode = this.isInMultiWindowMode();
        return !isFullDisplay && !isMultiWindowMode && isLandscape;
    }

    @Override
    public final void onBackPressed() {
        // Back does not finish the guide. It starts the home screen in a new task and leaves this
        // activity in place; if no home activity exists, it only logs.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PcExplorerLog.logWarn(TAG, "Try start home activity failed");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the window flags are refreshed here; the layout chosen in onCreate is not swapped
        // on rotation.
        PcHelpUtils.updateLandscapeWindowFlags(this);
    }

    @Override
    final protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        // If the application context is not a FileManagerApplication, onCreate stops right after
        // super, so no content view is set and the fields stay null.
        if (!(context instanceof FileManagerApplication)) {
            return;
        }
        FileManagerApplication application = (FileManagerApplication) context;
        Display pcDisplay = DisplayUtils.getPcDisplay(application);
        // Without a PC display the activity finishes and then kills its own process.
        if (pcDisplay == null) {
            PcExplorerLog.logInfo(TAG, "create pc explorer on wrong display");
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        // requestWindowFeature has to run before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PcHelpUtils.setTransparentStatusBar(this);
        if (CurvedScreenHelper.isCurvedScreenSupported()) {
            CurvedScreenHelper.setCurvedScreenMode(this.getWindow());
        }
        PcNotchUtils.setLayoutForNotchScreen(this);
        if (isLandscapeLayout()) {
            this.setContentView(R.layout.fragment_pc_oobe_land);
        } else {
            this.setContentView(R.layout.fragment_pc_oobe);
        }
        contentView = findViewById(R.id.oobe_content);
        pageIndicator = findViewById(R.id.page_indicator);
        startButton = this.findViewById(R.id.start_pc_mode_now);

        orientationListener = new OrientationChangeListener(this, this);
        if (CurvedScreenHelper.isCurvedScreenSupported()) {
            CurvedScreenHelper.setRootViewPaddingListener(this.getWindow(), this, pageIndicator,
                this.getWindowManager());
            CurvedScreenHelper.setSinglePaddingOnCurved(this, contentView);
        }
        // The 4 is passed to ActivityClickListener unchanged.
        startButton.setOnClickListener(
            new ActivityClickListener(this,
                4));
        /*
          when the navigation bar is visible, lift the start button above it
          by its bottomMargin
         */
        if (!isLandscapeLayout() && PcHelpUtils.isNavigationBarVisible(this)) {
            // Falls back to 100 px when the platform dimension is missing, because getIdentifier
            // returns 0 in that case. With a 126 px navigation bar, the button's bottom margin
            // becomes 126.
            int marginBottom = 100;
            int navigationBarHeightId =
                getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (navigationBarHeightId > 0) {
                marginBottom = getResources().getDimensionPixelSize(navigationBarHeightId);
            }
            ViewGroup.LayoutParams layoutParams = startButton.getLayoutParams();
            // The margin is applied only when the button's parent uses LinearLayout parameters;
            // otherwise the button keeps its layout margins.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams =
                    (LinearLayout.LayoutParams) layoutParams;
                linearLayoutParams.bottomMargin = marginBottom;
                startButton.setLayoutParams(linearLayoutParams);
            }
        }

        // In the landscape layout, a ColumnPaddingLayoutListener on oobe_button1's view tree is
        // notified on global layout passes to adjust the column padding.
        if (isLandscapeLayout()) {
            View view = findViewById(R.id.oobe_button1);
            ColumnPaddingLayoutListener columnPaddingListener =
                new ColumnPaddingLayoutListener(this, view);
            ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(columnPaddingListener);
        }


        // The pager must exist before onResume calls updatePadding, which reads guideController.
        guideController = new NavigationViewPager(this);
        guideController.setLandScape(isLandscapeLayout());
        guideController.bindView(findViewById(R.id.root), pageIndicator);
        // Paired with removeActivity in onDestroy.
        application.addActivity(this);
        if (CurvedScreenHelper.isCurvedScreenSupported()) {
            CurvedScreenHelper.setCurvedScreenMode(this.getWindow());
        }
        WindowManager windowManager = this.getWindowManager();
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // isPadding is true only for a non-fullscreen window at ROTATION_0. In every other case on
        // curved screens, the root view also gets a padding listener, in addition to the one
        // attached to pageIndicator earlier.
        boolean isPadding = DisplayUtils.isNotFullscreenWindowMode(this)
            && rotation == Surface.ROTATION_0;
        if (!isPadding && CurvedScreenHelper.isCurvedScreenSupported()) {
            View view = findViewById(R.id.root);
            Window window = this.getWindow();
            CurvedScreenHelper.setRootViewPaddingListener(window, this, view,
                this.getWindowManager());
        }
    }

    @Override
    final protected void onDestroy() {
        // The null check covers an onCreate that returned before creating the pager.
        if (guideController != null) {
            guideController.stopLoading();
            guideController = null;
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
        // Removal is skipped for the same non-FileManagerApplication context that made onCreate
        // return early.
        Context context = getApplicationContext();
        if (!(context instanceof FileManagerApplication)) {
            return;
        }
        ((FileManagerApplication) context).removeActivity(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PcExplorerLog.logInfo(TAG, "OOBE onDetachedFromWindow");
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Window flags and padding are applied again here because rotation or window mode may have
        // changed while the guide was paused.
        PcHelpUtils.updateLandscapeWindowFlags(this);
        updatePadding();
        if (orientationListener == null) {
            return;
        }
        // If the sensor cannot detect orientation, the listener is kept disabled.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }
}
