/*
 * Morphs a control-panel dialog to and from a small floating capsule icon. On devices where
 * DisplayUtils.isCapsuleSupported() is true, the dialog is simply shown and dismissed, and
 * ControlPanelService.compactDialog tracks that state. On other devices, showControlPanel shows
 * the dialog, makes its decor view transparent and posts a delayed task. addCapsuleAndAnimate
 * measures the panel, dismisses the dialog, adds a full-screen root view and an icon through the
 * WindowManager, then calls playDialogAnimator. playDialogAnimator builds one AnimatorSet that
 * tweens the decor's size, translation, background color and child alpha together with the icon's
 * translation and alpha; when collapsing, it removes the root view at the end. Measurements are
 * taken once per dialog (firstShow), and again after markNeedSaveInfo.
 */
package com.hihonor.filemanager.projectionpanel.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.desktopinstruction.views.DispatchingRunnable;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.projectionpanel.ControlPanelService;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import capsule.CapsuleAnimationParams;
import projection.control.FlagArgTask;
import util.ParamValidator;

import java.util.Arrays;
import java.util.Optional;

/**
 * The static helpers at the bottom act on a given instance through its private state; capsuleSize,
 * capsulePosition and removeCtrlPanel are inherited from AbstractAnimationDialog.
 */
public final class ControlPanelAnimationDialogManager extends AbstractAnimationDialog {
    /**
     * Decor view of the current dialog, captured in showControlPanel. While it is null,
     * isControlPanelShowing returns false and resetTranslation does nothing.
     */
    private ViewGroup controlPanelDecorView;

    /**
     * Start and end colors of the background tween; reloadControlPanelBgColor can refresh
     * dialogBgColor.
     */
    private int dialogBgColor;
    WindowManager windowManager;
    RelativeLayout fullScreenRootView;

    private HwImageView capsuleIcon;
    private WindowManager.LayoutParams capsuleLayoutParams;

    private int capsuleBgColor;

    private AlertDialog mControlPanelDialog;
    private View mControlPanelChildView;

    /**
     * Panel content size: [0] is the decor width minus start and end padding, and [1] is the full
     * decor height. saveControlPanelInfo fills it, and playDialogAnimator uses it as the expanded
     * size.
     */
    private int[] panelSize = new int[2];

    /**
     * Icon translation that carries the icon from the panel's center to capsulePosition; see
     * saveControlPanelInfo for a worked example.
     */
    private int[] capsuleEndOffset = new int[2];
    private AnimatorSet mAnimatorSet;

    /**
     * Decor translation that puts the panel's content origin on capsulePosition; it is the
     * collapsed end point of the animation.
     */
    private int[] capsuleOffset = new int[2];
    private int paddingStart;
    private int paddingEnd;

    Context context;
    /**
     * True until the current dialog has been measured. setControlPanelDialog resets it, so a
     * replacement dialog is measured again.
     */
    private boolean firstShow = true;
    /**
     * Last on-screen decor location whose coordinate sum was non-zero.
     */
    private int[] screenLocation = new int[2];
    /**
     * Set by markNeedSaveInfo; it makes the next playDialogAnimator refresh the capsule position
     * and re-measure the panel before animating.
     */
    private boolean needSaveInfo = false;

    public ControlPanelAnimationDialogManager(Context context, AlertDialog alertDialog,
            WindowManager windowManager) {
        super();
        this.context = context;
        this.windowManager = windowManager;
        this.mControlPanelDialog = alertDialog;
        // When context or windowManager is null, the icon, root view, layout params and colors are
        // all left unset.
        if (ParamValidator.anyNull("ControlPanelAnimationDialogManager", context, windowManager)) {
            PcExplorerLog.logWarn("ControlPanelAnimationDialogManager",
                    "initAnimatorData: mContext or windowManager is null");
        } else {
            this.capsuleIcon = new HwImageView(this.context);
            this.capsuleIcon.setImageResource(R.drawable.ic_svg_wireless_projection);
            this.capsuleIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.fullScreenRootView = new ControlPanelAnimationLayout(this, context);
            if (DisplayUtils.isCapsuleSupported()) {
                this.capsuleLayoutParams = createDialogLayoutParams(0.0f);
            } else {
                this.capsuleLayoutParams = createDialogLayoutParams(0.2f);
            }
            this.dialogBgColor = context.getResources().getColor(R.color.dialog_common_bg, null);
            this.capsuleBgColor = context.getResources().getColor(R.color.float_capsule_background, null);
            initCornerRadiusCutProvider(context);
        }

        updateCapsuleSize(context);
        updateCapsulePosition(context);
    }

    /**
     * Must run while the dialog's decor is laid out: it reads location, padding and size, then
     * dismisses the dialog. Example: location (100,200), padding 10 and 10, a 520x300 decor,
     * capsuleSize 100x40 and capsulePosition (900,20) give panelSize 500x300, capsuleOffset
     * (790,-180) and capsuleEndOffset (900-310, 20-330) = (590,-310).
     */
    private void saveControlPanelInfo() {
        if (ParamValidator.anyNull("ControlPanelAnimationDialogManager", this.mControlPanelDialog, this.controlPanelDecorView)) {
            PcExplorerLog.logWarn("ControlPanelAnimationDialogManager",
                    "saveControlPanelInfo: params is null");
            return;
        }
        int[] iArr = new int[2];
        this.controlPanelDecorView.getLocationOnScreen(iArr);
        // A zero sum keeps the previously saved location instead of overwriting it.
        if (iArr[0] + iArr[1] != 0) {
            this.screenLocation = iArr;
        }
        this.paddingStart = this.controlPanelDecorView.getPaddingStart();
        this.paddingEnd = this.controlPanelDecorView.getPaddingEnd();
        this.panelSize[0] = (this.controlPanelDecorView.getWidth() - this.paddingStart) - this.paddingEnd;
        this.panelSize[1] = this.controlPanelDecorView.getHeight();
        fitChildToSize(this.controlPanelDecorView);
        this.capsuleOffset[0] = (capsulePosition[0] - this.paddingStart) - this.screenLocation[0];
        this.capsuleOffset[1] = capsulePosition[1] - this.screenLocation[1];
        // In the example, 310 and 330 are the panel's center minus half the capsule size.
        // addCapsuleAndAnimate uses the same point as the icon's margins, so this offset moves the
        // icon exactly onto the capsule.
        this.capsuleEndOffset[0] = capsulePosition[0] -
                ((int) ((this.screenLocation[0] + this.paddingStart) + ((this.panelSize[0] - capsuleSize[0]) * 0.5f)));
        this.capsuleEndOffset[1] = capsulePosition[1] -
                ((int) (this.screenLocation[1] + ((this.panelSize[1] - capsuleSize[1]) * 0.5f)));
        if (this.mControlPanelDialog.isShowing()) {
            this.mControlPanelDialog.dismiss();
        }
    }

    /**
     * Sets only the width and, unlike setPanelHeight, requests no layout; the new width appears on
     * the next layout pass, such as the one setPanelHeight triggers.
     */
    private void setPanelWidth(ValueAnimator valueAnimator) {
        this.controlPanelDecorView.getLayoutParams().width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
    }

    private void setPanelHeight(ValueAnimator valueAnimator) {
        this.controlPanelDecorView.getLayoutParams().height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.controlPanelDecorView.requestLayout();
    }

    @Override
    public final void showControlPanel(boolean animate) {
        if (this.windowManager == null) {
            PcExplorerLog.logWarn("ControlPanelAnimationDialogManager",
                    "showControlPanel: windowManager is null");
            return;
        }
        Dialog dialog = this.mControlPanelDialog;
        if (dialog == null) {
            PcExplorerLog.logWarn("ControlPanelAnimationDialogManager",
                    "showControlPanel: mControlPanelDialog is null");
            return;
        }
        dialog.show();
        if (DisplayUtils.isCapsuleSupported()) {
            ControlPanelService.compactDialog = true;
            return;
        }
        ViewGroup decorView = (ViewGroup) prepareDecorView(this.mControlPanelDialog).get();
        this.controlPanelDecorView = decorView;
        View childAt = decorView.getChildAt(0);
        if (childAt != null && (childAt.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            ((FrameLayout.LayoutParams) childAt.getLayoutParams()).gravity = Gravity.START;
        }
        // Requires the decor to have a first child, because Optional.get throws when it is empty.
        this.mControlPanelChildView = Optional.ofNullable(childAt).get();
        this.controlPanelDecorView.setAlpha(0.0f);
        this.controlPanelDecorView.postDelayed(new FlagArgTask(this, animate, 2), 50L);
    }

    @Override
    public final boolean isControlPanelShowing() {
        ViewGroup viewGroup = this.controlPanelDecorView;
        if (viewGroup == null) {
            PcExplorerLog.logWarn("ControlPanelAnimationDialogManager",
                    "isControlPanelShowing: mControlPanelDecorView is null");
            return false;
        }
        return viewGroup.isAttachedToWindow();
    }

    @Override
    public final void showControlPanelWithAnimation() {
        showControlPanel(true);
    }

    @Override
    public final void resetTranslation() {
        ViewGroup viewGroup = this.controlPanelDecorView;
        if (viewGroup != null) {
            viewGroup.setTranslationX(0.0f);
            this.controlPanelDecorView.setTranslationY(0.0f);
        }
    }

    @Override
    public final void setControlPanelDialog(AlertDialog alertDialog) {
        this.mControlPanelDialog = alertDialog;
        this.firstShow = true;
    }

    @Override
    public final void hideControlPanel() {
        if (!DisplayUtils.isCapsuleSupported() ||
                this.mControlPanelDialog == null || !ControlPanelService.compactDialog) {
            if (this.controlPanelDecorView != null &&
                    this.controlPanelDecorView.isAttachedToWindow()) {
                removeCtrlPanel(this.fullScreenRootView, this.windowManager);
                showControlPanel(false);
                return;
            }
            return;
        } else {
            showControlPanel(false);
        }
    }

    @Override
    public final void playDialogAnimator(int mode) {
        if (this.windowManager == null) {
            PcExplorerLog.logWarn("ControlPanelAnimationDialogManager",
                    "playDialogAnimator: windowManager is null!");
            return;
        }
        if (isAnimatorRunning()) {
            PcExplorerLog.logWarn("ControlPanelAnimationDialogManager",
                    "playDialogAnimator: this animator is running!");
            return;
        }
        if (mode == 2) {
            dismiss();
            return;
        }
        Interpolator linear180 = AnimationUtils.loadInterpolator(this.context, 34078893);
        // Re-measuring also dismisses the dialog, because saveControlPanelInfo ends that way.
        if (this.needSaveInfo) {
            updateCapsulePosition(this.context);

            saveControlPanelInfo();
            this.needSaveInfo = false;
            this.firstShow = false;
        }
        // Each call builds a new set, and isAnimatorRunning checks only the latest one.
        this.mAnimatorSet = new AnimatorSet();
        this.mAnimatorSet.setInterpolator(linear180);
        CapsuleAnimationParams capsuleAnimationParams = new CapsuleAnimationParams();
        // {0,0} is the untranslated, fully expanded position for both the decor and the icon.
        int[] iArr = {0, 0};
        if (mode == 1) {

            capsuleAnimationParams.setStartSize(capsuleSize);
            capsuleAnimationParams.setEndSize(this.panelSize);
            capsuleAnimationParams.setStartTranslation(this.capsuleOffset);
            capsuleAnimationParams.setEndTranslation(iArr);
            capsuleAnimationParams.setStartAlpha(0.0f);
            capsuleAnimationParams.setEndAlpha(1.0f);
            capsuleAnimationParams.setStartIconAlpha(1.0f);
            capsuleAnimationParams.setEndIconAlpha(0.0f);
            capsuleAnimationParams.setStartBgColor(this.capsuleBgColor);
            capsuleAnimationParams.setEndBgColor(this.dialogBgColor);
            capsuleAnimationParams.setStartIconOffset(this.capsuleEndOffset);
            capsuleAnimationParams.setEndIconOffset(iArr);
        } else {
            capsuleAnimationParams.setStartSize(this.panelSize);
            capsuleAnimationParams.setEndSize(capsuleSize);
            capsuleAnimationParams.setStartTranslation(iArr);
            capsuleAnimationParams.setEndTranslation(this.capsuleOffset);
            capsuleAnimationParams.setStartAlpha(1.0f);
            capsuleAnimationParams.setEndAlpha(0.0f);
            capsuleAnimationParams.setStartIconAlpha(0.0f);
            capsuleAnimationParams.setEndIconAlpha(1.0f);
            capsuleAnimationParams.setStartBgColor(this.dialogBgColor);
            capsuleAnimationParams.setEndBgColor(this.capsuleBgColor);
            capsuleAnimationParams.setStartIconOffset(iArr);
            capsuleAnimationParams.setEndIconOffset(this.capsuleEndOffset);
        }
        // Element 0 of the sizes drives the width and element 1 the height, matching the layout of
        // panelSize.
        ValueAnimator valueAnimatorOfInt = ValueAnimator.ofInt(capsuleAnimationParams.getStartSize()[0], capsuleAnimationParams.getEndSize()[0]);
        valueAnimatorOfInt.addUpdateListener(new IndexedAnimatorUpdateListener(this, 0));
        ValueAnimator valueAnimatorOfInt2 = ValueAnimator.ofInt(capsuleAnimationParams.getStartSize()[1], capsuleAnimationParams.getEndSize()[1]);
        valueAnimatorOfInt2.addUpdateListener(new IndexedAnimatorUpdateListener(this, 1));
        valueAnimatorOfInt.setDuration(500L);
        valueAnimatorOfInt2.setDuration(500L);
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(this.controlPanelDecorView, "translationX", capsuleAnimationParams.getStartTranslation()[0], capsuleAnimationParams.getEndTranslation()[0]);
        ObjectAnimator objectAnimatorOfFloat2 = ObjectAnimator.ofFloat(this.controlPanelDecorView, "translationY", capsuleAnimationParams.getStartTranslation()[1], capsuleAnimationParams.getEndTranslation()[1]);
        objectAnimatorOfFloat.setDuration(500L);
        objectAnimatorOfFloat2.setDuration(500L);
        ObjectAnimator objectAnimatorOfFloat3 = ObjectAnimator.ofFloat(this.mControlPanelChildView, "alpha", capsuleAnimationParams.getStartChildAlpha(), capsuleAnimationParams.getEndChildAlpha());
        // When collapsing, the child fade waits 200 ms, so its 300 ms run ends at 500 ms together
        // with the size and translation tweens.
        if (mode == 0) {
            objectAnimatorOfFloat3.setStartDelay(200L);
        }
        objectAnimatorOfFloat3.setDuration(300L);
        this.controlPanelDecorView.setBackgroundColor(capsuleAnimationParams.getStartBgColor());
        ObjectAnimator objectAnimatorOfInt3 = ObjectAnimator.ofInt(this.controlPanelDecorView, "backgroundColor", capsuleAnimationParams.getStartBgColor(), capsuleAnimationParams.getEndBgColor());
        // ArgbEvaluator interpolates each color channel separately; without it, the packed ints
        // would be tweened as plain numbers and produce wrong intermediate colors.
        objectAnimatorOfInt3.setEvaluator(new ArgbEvaluator());
        objectAnimatorOfInt3.setDuration(400L);
        Animator[] animatorArr = {valueAnimatorOfInt, valueAnimatorOfInt2, objectAnimatorOfFloat, objectAnimatorOfFloat2, objectAnimatorOfFloat3, objectAnimatorOfInt3};
        ObjectAnimator objectAnimatorOfFloat4 = ObjectAnimator.ofFloat(this.capsuleIcon, "translationX", capsuleAnimationParams.getStartIconTranslation()[0], capsuleAnimationParams.getEndIconTranslation()[0]);
        ObjectAnimator objectAnimatorOfFloat5 = ObjectAnimator.ofFloat(this.capsuleIcon, "translationY", capsuleAnimationParams.getStartIconTranslation()[1], capsuleAnimationParams.getEndIconTranslation()[1]);
        objectAnimatorOfFloat4.setDuration(500L);
        objectAnimatorOfFloat5.setDuration(500L);
        ObjectAnimator objectAnimatorOfFloat6 = ObjectAnimator.ofFloat(this.capsuleIcon, "alpha", capsuleAnimationParams.getStartIconAlpha(), capsuleAnimationParams.getEndIconAlpha());
        if (mode == 0) {
            objectAnimatorOfFloat6.setStartDelay(200L);
        }
        objectAnimatorOfFloat6.setDuration(300L);
        Animator[] animatorArr2 = {objectAnimatorOfFloat4, objectAnimatorOfFloat5, objectAnimatorOfFloat6};
        // Panel animators first, then the capsule icon animators
        Animator[] animatorArrCopyOf;
        if (ParamValidator.anyNull("ControlPanelAnimationDialogManager", animatorArr, animatorArr2)) {
            PcExplorerLog.logWarn("ControlPanelAnimationDialogManager",
                    "combineAnimatorArray: firstAnimators or secondAnimators is null");
            animatorArrCopyOf = new Animator[0];
        } else {
            // Copies into a 9-slot array: the 6 panel animators first, then the 3 icon animators
            // starting at index 6.
            animatorArrCopyOf = Arrays.copyOf(animatorArr, 9);
            System.arraycopy(animatorArr2, 0, animatorArrCopyOf, 6, 3);
        }
        this.mAnimatorSet.playTogether(animatorArrCopyOf);
        // Collapsing also posts a DispatchingRunnable at 400 ms, when the color tween ends, and
        // removes fullScreenRootView once the whole set finishes at 500 ms.
        if (mode == 0) {
            new Handler().postDelayed(new DispatchingRunnable(2, this), 400L);
            this.mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator, boolean isReverse) {
                    AbstractAnimationDialog.removeCtrlPanel(ControlPanelAnimationDialogManager.this.fullScreenRootView,
                            ControlPanelAnimationDialogManager.this.windowManager);
                }
            });
        }
        this.mAnimatorSet.start();
    }

    @Override
    public final void sendCapsuleStatusBroadcast(Context context, int projectionState) {
        if (context == null) {
            PcExplorerLog.logWarn("ControlPanelAnimationDialogManager",
                    "sendBroadcastForProjectionCapsule: context is null.");
            return;
        }
        if (DisplayUtils.isCapsuleSupported()) {
            return;
        }
        int connectState = Settings.Global.getInt(context.getContentResolver(), "is_display_device_connected", 1);
        if (connectState == 1) {
            PcExplorerLog.logInfo("ControlPanelAnimationDialogManager", "sendBroadcastForProjectionCapsule connectState: " + connectState);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("projection_state", projectionState);
        intent.putExtra("display_id", -1);
        intent.setAction("com.android.server.action.PROJECTION_CAPSULE_STATUS_BAR");
        context.sendBroadcast(intent, "com.hihonor.permission.pc.BackgroundProjectionModeLayout");
    }

    @Override
    public final Optional<ViewGroup> getControlPanelView() {
        return Optional.ofNullable(this.fullScreenRootView);
    }

    @Override
    public final void reloadControlPanelBgColor() {
        Context context = this.context;
        if (context == null) {
            PcExplorerLog.logWarn("ControlPanelAnimationDialogManager",
                    "reloadControlPanelBgColor: mContext is null");
        } else {
            this.dialogBgColor = context.getResources().getColor(R.color.dialog_common_bg, null);
        }
    }

    @Override
    public final boolean isAnimatorRunning() {
        AnimatorSet animatorSet = this.mAnimatorSet;
        if (animatorSet == null) {
            PcExplorerLog.logWarn("ControlPanelAnimationDialogManager",
                    "isAnimatorRunning: mAnimatorSet is null");
            return false;
        }
        return animatorSet.isRunning();
    }

    @Override
    public final void markNeedSaveInfo() {
        this.needSaveInfo = true;
    }

    @Override
    public final void dismiss() {
        if (DisplayUtils.isCapsuleSupported()) {
            Dialog dialog = this.mControlPanelDialog;
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            ControlPanelService.compactDialog = false;
            this.mControlPanelDialog.dismiss();
        } else {
            removeCtrlPanel(this.fullScreenRootView, this.windowManager);
        }
    }

    /**
     * The first call for a dialog measures it, which also dismisses it; later calls only dismiss
     * it. The root view and icon are added only when the root is not yet attached. The icon starts
     * invisible at the panel's center, and with the example numbers its margins are (310,330).
     * Without animation, the panel simply takes its measured width.
     */
    public static void addCapsuleAndAnimate(ControlPanelAnimationDialogManager controlPanelAnimationDialogManager,
            boolean animate) {
        if (controlPanelAnimationDialogManager.firstShow) {
            controlPanelAnimationDialogManager.saveControlPanelInfo();
            controlPanelAnimationDialogManager.firstShow = false;
        } else {
            controlPanelAnimationDialogManager.mControlPanelDialog.dismiss();
        }
        View view = controlPanelAnimationDialogManager.fullScreenRootView;
        if (view == null || !view.isAttachedToWindow()) {
            controlPanelAnimationDialogManager.windowManager.addView(controlPanelAnimationDialogManager.fullScreenRootView,
                    controlPanelAnimationDialogManager.capsuleLayoutParams);
            controlPanelAnimationDialogManager.attachToWindow(controlPanelAnimationDialogManager.fullScreenRootView,
                    controlPanelAnimationDialogManager.controlPanelDecorView, controlPanelAnimationDialogManager.panelSize,
                    controlPanelAnimationDialogManager.screenLocation, controlPanelAnimationDialogManager.dialogBgColor);
            if (ParamValidator.anyNull("ControlPanelAnimationDialogManager",controlPanelAnimationDialogManager.fullScreenRootView, controlPanelAnimationDialogManager.capsuleIcon)) {
                PcExplorerLog.logWarn("ControlPanelAnimationDialogManager", "addCapsuleIcon: can not add icon\uff0cmFullScreenRootView or mCapsuleIcon is null");
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(capsuleSize[0], capsuleSize[1]);
                // 10 and 9 are RelativeLayout.ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT, so the
                // margins act as offsets from the root's top-left corner.
                layoutParams.addRule(10);
                layoutParams.addRule(9);
                layoutParams.setMargins(
                        (int) ((controlPanelAnimationDialogManager.screenLocation[0] + controlPanelAnimationDialogManager.paddingStart) + ((controlPanelAnimationDialogManager.panelSize[0] - capsuleSize[0]) * 0.5f)),
                        (int) (controlPanelAnimationDialogManager.screenLocation[1] + ((controlPanelAnimationDialogManager.panelSize[1] - capsuleSize[1]) * 0.5f)),
                        0, 0);
                controlPanelAnimationDialogManager.fullScreenRootView.addView(controlPanelAnimationDialogManager.capsuleIcon, layoutParams);
                controlPanelAnimationDialogManager.capsuleIcon.setAlpha(0.0f);
            }
            if (animate) {
                controlPanelAnimationDialogManager.playDialogAnimator(1);
            } else {
                controlPanelAnimationDialogManager.controlPanelDecorView.getLayoutParams().width = controlPanelAnimationDialogManager.panelSize[0];
                controlPanelAnimationDialogManager.controlPanelDecorView.requestLayout();
            }
        }
    }

    /**
     * Reports projection state 1 through sendCapsuleStatusBroadcast, using the stored context.
     */
    public static void sendConnectedBroadcast(ControlPanelAnimationDialogManager controlPanelAnimationDialogManager) {
        controlPanelAnimationDialogManager.sendCapsuleStatusBroadcast(controlPanelAnimationDialogManager.context, 1);
    }

    /**
     * Static entry point to setPanelHeight, whose layout request also applies the pending width.
     */
    public static void updatePanelHeight(ControlPanelAnimationDialogManager controlPanelAnimationDialogManager, ValueAnimator valueAnimator) {
        controlPanelAnimationDialogManager.setPanelHeight(valueAnimator);
    }

    /**
     * Static entry point to setPanelWidth; it requests no layout of its own.
     */
    public static void updatePanelWidth(ControlPanelAnimationDialogManager controlPanelAnimationDialogManager, ValueAnimator valueAnimator) {
        controlPanelAnimationDialogManager.setPanelWidth(valueAnimator);

    }

}
