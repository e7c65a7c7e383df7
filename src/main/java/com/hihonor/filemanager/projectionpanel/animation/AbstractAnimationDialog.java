/*
 * Shared base for projection control panel dialogs. It turns an AlertDialog's window into a
 * transparent overlay and places the dialog's decor view inside a RelativeLayout at a given
 * position and size, with a rounded-corner clip. Capsule size and position are static arrays. They
 * are filled from global settings stored as "a/b" strings, so every subclass reads the same
 * values. initCornerRadiusCutProvider must run before attachToWindow; otherwise a null outline
 * provider is set and no rounded clip is applied. The ControlPanelAnimationManager methods are
 * no-ops or return empty/false, and subclasses override what they need.
 */
package com.hihonor.filemanager.projectionpanel.animation;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.hnbubble.R;

import java.util.Optional;

import util.ParamValidator;

/**
 * AbstractAnimationDialog
 *
 */
public abstract class AbstractAnimationDialog implements ControlPanelAnimationManager {

    private static final String TAG = "AbstractAnimationDialog";

    /**
     * Holds width and height from projection_capsule_size. Both start at 0 and are not
     * range-checked.
     */
    static final int[] capsuleSize = new int[2];

    /**
     * Holds x and y from projection_capsule_position. Both start at 0, which
     * isCapsuleLocationValid treats as invalid until a positive value is parsed.
     */
    static final int[] capsulePosition = new int[2];

    ViewOutlineProvider cornerRadiusProvider;

    /**
     * prepare AlertDialog DecorView, return Dialog
     *
     * @param dialog instance of own dialog
     * @return contentView Optional
     */
    protected static Optional<ViewGroup> prepareDecorView(AlertDialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            // Removes the dim and sets the window alpha to 0 before the decor view is returned.
            dialog.getWindow().setDimAmount(0f);
            dialog.getWindow().getAttributes().alpha = 0f;

            View decorView = dialog.getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                // Returns empty when the dialog or its window is null or the decor view is not a
                // ViewGroup.
                return Optional.ofNullable((ViewGroup) decorView);
            }
        }

        return Optional.empty();
    }

    /**
     * create params of AlertDialog, return LayoutParams
     *
     * @param dimAmount dim amount
     * @return WindowManager.LayoutParams
     */
    protected static WindowManager.LayoutParams createDialogLayoutParams(float dimAmount) {
        // Full-screen overlay window that dims what is behind it by the given amount, for example
        // 0.5f for half dim.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // set dim amount
        lp.dimAmount = dimAmount;
        lp.format = PixelFormat.RGBA_8888;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        WindowManagerEx.LayoutParamsEx lpEx = new WindowManagerEx.LayoutParamsEx(lp);
        lpEx.setDisplaySideMode(1);
        lpEx.addHwFlags(65536);
        lpEx.addHwFlags(134217728);

        return lp;
    }

    /**
     * validate capsule location data
     *
     * @return true or false
     */
    public static boolean isCapsuleLocationValid() {
        // Both coordinates must be strictly positive; for example, {0, 300} and {120, -5} both
        // return false.
        if (capsulePosition[0] <= 0 || capsulePosition[1] <= 0) {
            PcExplorerLog.logWarn(TAG, "isValidCapsuleLocation: invalid capsule location!");
            return false;
        }
        return true;
    }

    /**
     * fit child to capsule size
     *
     * @param contentView content view
     */
    protected static void fitChildToSize(ViewGroup contentView) {
        // Expects contentView to have a child at index 0.
        View connectView = contentView.getChildAt(0);
        int width = connectView.getWidth();
        int height = connectView.getHeight();
        // Before layout the size is 0, so the layout params are left unchanged. After layout, a
        // child measured at 300x80 gets fixed params of 300x80.
        if (width <= 0 || height <= 0) {
            return;
        }
        connectView.getLayoutParams().width = width;
        connectView.getLayoutParams().height = height;
    }

    /**
     * remove contentView from windowManager
     *
     * @param contentView content view
     * @param wm WindowManager
     */
    public static void removeCtrlPanel(ViewGroup contentView, WindowManager wm) {
        if (ParamValidator.anyNull(TAG, contentView, wm)) {
            PcExplorerLog.logError(TAG, "removeCtrlPanel: param is null.");
            return;
        }
        // A view that is not attached is left as it is, children included. Children are removed
        // before the view itself.
        if (contentView.isAttachedToWindow()) {
            contentView.removeAllViews();
            wm.removeView(contentView);
        }
    }

    /**
     * update capsule location
     *
     * @param context context
     */
    public static void updateCapsulePosition(Context context) {
        if (context == null) {
            PcExplorerLog.logWarn(TAG, "updateCapsulePosition: mContext is null!");
            return;
        }
        String capsulePos = Settings.Global.getString(
                context.getContentResolver(), "projection_capsule_position");
        if (capsulePos == null) {
            PcExplorerLog.logWarn(TAG, "updateCapsulePosition: capsulePos is null!");
            return;
        }
        // "120/340" gives x=120, y=340. Parts after the second are ignored, and a value with no
        // "/" keeps the old position.
        String[] capsulePosArr = capsulePos.split("/");
        if (capsulePosArr.length < 2) {
            PcExplorerLog.logWarn(TAG, "updateCapsulePosition: capsulePosArr is Invalid!");
            return;
        }
        try {
            // If x parses but y does not, x is already updated and y keeps its old value.
            capsulePosition[0] = Integer.parseInt(capsulePosArr[0]);
            capsulePosition[1] = Integer.parseInt(capsulePosArr[1]);
            PcExplorerLog.logInfo(TAG, "updateCapsulePosition: position x: " + capsulePosition[0]
                    + ", position y: " + capsulePosition[1]);
        } catch (NumberFormatException e) {
            PcExplorerLog.logWarn(TAG, "updateCapsulePosition: NumberFormatException!");
        }
    }

    /**
     * update capsule size
     *
     * @param context context
     */
    public static void updateCapsuleSize(Context context) {
        if (context == null) {
            PcExplorerLog.logWarn(TAG, "updateCapsuleSize: mContext is null!");
            return;
        }
        String capsuleSizeStr = Settings.Global.getString(
                context.getContentResolver(), "projection_capsule_size");
        if (capsuleSizeStr == null) {
            PcExplorerLog.logWarn(TAG, "updateCapsuleSize: capsuleSize is null!");
            return;
        }
        // Parsed the same way as the position: "96/48" gives width 96, height 48, and a failure on
        // the height leaves the width already updated.
        String[] capsuleSizeArr = capsuleSizeStr.split("/");
        if (capsuleSizeArr.length < 2) {
            PcExplorerLog.logWarn(TAG, "updateCapsuleSize: capsuleSizeArr length is Invalid!");
            return;
        }
        try {
            capsuleSize[0] = Integer.parseInt(capsuleSizeArr[0]);
            capsuleSize[1] = Integer.parseInt(capsuleSizeArr[1]);
            PcExplorerLog.logInfo(TAG, "updateCapsuleSize: width: " + capsuleSize[0]
                    + ", height: " + capsuleSize[1]);
        } catch (NumberFormatException e) {
            PcExplorerLog.logWarn(TAG, "updateCapsuleSize: NumberFormatException!");
        }
    }

    /**
     * init corner radius cut provider
     *
     * @param context context
     */
    protected void initCornerRadiusCutProvider(Context context) {
        if (context == null) {
            PcExplorerLog.logWarn(TAG, "initCornerRadiusCutProvider: context is null!");
            return;
        }
        // The cast to int truncates a fractional dimension, for example 24.7 becomes 24.
        int radius = (int) context.getResources().getDimension(R.dimen.magic_corner_radius_dialog);
        cornerRadiusProvider = new CornerRadiusOutlineProvider(radius);
    }

    /**
     * This and the overrides below are defaults that report no panel, no showing state and no
     * running animator, or do nothing.
     */
    @Override
    public Optional<ViewGroup> getControlPanelView() {
        return Optional.empty();
    }

    @Override
    public void dismiss() {
    }

    @Override
    public boolean isControlPanelShowing() {
        return false;
    }

    @Override
    public void resetTranslation() {
    }

    @Override
    public void hideControlPanel() {
    }

    @Override
    public void reloadControlPanelBgColor() {
    }

    @Override
    public boolean isAnimatorRunning() {
        return false;
    }

    @Override
    public void markNeedSaveInfo() {
    }

    /**
     * attach to window
     *
     * @param viewGroup view group
     * @param decorViewGroup decorView group
     * @param contentViewSize content view size
     * @param vgPosition view group position
     * @param alphaColor alpha color
     */
    protected final void attachToWindow(RelativeLayout viewGroup, ViewGroup decorViewGroup,
                                        int[] contentViewSize, int[] vgPosition, int alphaColor) {
        if (ParamValidator.anyNull(TAG, viewGroup, decorViewGroup, contentViewSize, vgPosition)) {
            PcExplorerLog.logWarn(TAG, "addConnectDecorViewToWindow: params is null");
            return;
        }

        // contentViewSize is read as {width, height} and vgPosition as {x, y}.
        RelativeLayout.LayoutParams decorGroupLP = new RelativeLayout.LayoutParams(contentViewSize[0],
                contentViewSize[1]);
        // set decor view group margin
        decorGroupLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        decorGroupLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Padding is read here before it is reset below. With vgPosition {100, 200} and start/end
        // padding of 16, the margins are left 116, top 200, right 16, bottom 0.
        decorGroupLP.setMargins(vgPosition[0] + decorViewGroup.getPaddingStart(), vgPosition[1],
                decorViewGroup.getPaddingEnd(), 0);
        // reset padding, apply background color and rounded corner outline
        decorViewGroup.setPadding(0, 0, 0, 0);
        decorViewGroup.setBackgroundColor(alphaColor);
        decorViewGroup.setOutlineProvider(cornerRadiusProvider);
        decorViewGroup.setClipToOutline(true);
        // Restores full view alpha; the window alpha is set separately in prepareDecorView.
        decorViewGroup.setAlpha(1.0f);
        // add decor view group to the layout
        viewGroup.addView(decorViewGroup, decorGroupLP);
    }
}
