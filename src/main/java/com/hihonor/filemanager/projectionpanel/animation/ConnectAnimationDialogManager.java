/*
 * Turns a shown connect dialog into a small capsule on screen, then plays a projection icon there.
 * showControlPanelWithAnimation shows the dialog invisibly and keeps its decor view.
 * prepareConnectAnimation saves the decor's position and size, dismisses the dialog, adds a
 * full-screen overlay through the window manager and passes the decor to attachToWindow.
 * playDialogAnimator(0) shrinks and moves the decor toward the capsule, then plays the icon and
 * removes the overlay. Each step reads fields the previous one set, so the calls need that order.
 */
package com.hihonor.filemanager.projectionpanel.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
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
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import java.util.Optional;

import util.ParamValidator;

public final class ConnectAnimationDialogManager extends AbstractAnimationDialog {
    private static final String TAG = "ConnectAnimationDialogManager";

    /**
     * Package-private, like backgroundRootLayout, so that ConnectAnimationLayout can reach them
     * from its Back-key handler.
     */
    Context context;
    WindowManager windowManager;

    /**
     * Overlay root added to the window. It holds the full-screen backdrop and later the projection
     * icon, and it is the view each cleanup path removes.
     */
    RelativeLayout backgroundRootLayout;
    private View fullScreenRootView;
    private ViewGroup connectDecorView;
    private AlertDialog connectDialog;
    private WindowManager.LayoutParams windowLayoutParams;

    /**
     * screenLocation and translation are [x, y] pairs and decorSize is [width, height];
     * screenLocation stays (0, 0) until a non-zero reading is saved.
     */
    private int[] screenLocation = new int[2];
    private int[] decorSize = new int[2];
    private int[] translation = new int[2];
    private int accentColor;
    private int dialogBackgroundColor;
    /**
     * Starting alpha of the backdrop. It is set from night mode in prepareConnectAnimation and
     * reused as the start value of the backdrop's final fade.
     */
    private float backgroundAlpha = 1.0f;
    private int paddingEnd;
    private int paddingStart;
    private View dialogContentView;
    private AnimatorSet animatorSet;
    private HwImageView projectionIcon;
    /**
     * Runs when the icon's vector animation finishes, which is the normal end of the sequence:
     * capsule state 1 is broadcast and the overlay is removed.
     */
    private Animatable2.AnimationCallback vectorAnimationCallback = new Animatable2.AnimationCallback() {
        @Override
        public void onAnimationEnd(Drawable drawable) {
            super.onAnimationEnd(drawable);
            sendCapsuleStatusBroadcast(context, 1);
            removeCtrlPanel(backgroundRootLayout, windowManager);
        }
    };

    public ConnectAnimationDialogManager(Context context, AlertDialog d, WindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;
        this.connectDialog = d;
        // The layout keeps a reference back to this manager so that the Back key can remove the
        // overlay.
        this.backgroundRootLayout = new ConnectAnimationLayout(this, this.context);
        initProjectionIcon();
        accentColor = this.context.getResources().getColor(com.hihonor.uikit.hnbubble.R.color.magic_accent, null);
        dialogBackgroundColor = this.context.getResources().getColor(R.color.dialog_common_bg, null);
        initFullScreenRootView();
        this.windowLayoutParams = createDialogLayoutParams(0.0f);
        initCornerRadiusCutProvider(context);
        // capsulePosition and capsuleSize are inherited, filled here once, and serve as the
        // targets of the shrink animation and the icon placement.
        updateCapsulePosition(context);
        updateCapsuleSize(context);
    }


    @Override
    public void showControlPanelWithAnimation() {
        if (connectDialog == null) {
            PcExplorerLog.logError(TAG, "showConnectDialog: mConnectDialog is null!");
            return;
        }
        connectDialog.show();
        // The decor view is fetched only after show() has run; get() throws if the returned
        // Optional is empty.
        connectDecorView = (ViewGroup) prepareDecorView(connectDialog).get();
        View dialogContentView = connectDecorView.getChildAt(0);
        // Centering the content keeps it in the middle of the decor while the decor's width and
        // height are animated down.
        if (dialogContentView != null && dialogContentView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) dialogContentView.getLayoutParams();
            param.gravity = Gravity.CENTER;
        }
        // Optional.get throws NoSuchElementException when the decor has no first child, so a child
        // is required from here on.
        this.dialogContentView = Optional.ofNullable(dialogContentView).get();
        // Alpha 0 keeps the just-shown dialog invisible while the remaining work runs later from
        // the posted runnable.
        connectDecorView.setAlpha(0f);
        connectDecorView.post(new DispatchingRunnable(1, this));
    }

    @Override
    public void showControlPanel(boolean currentStatus) {
    }

    @Override
    public void setControlPanelDialog(AlertDialog dialog) {
        this.connectDialog = dialog;
    }

    /**
     * Builds the backdrop that sits behind the shrinking dialog; its alpha is set later in
     * prepareConnectAnimation.
     */
    private void initFullScreenRootView() {
        final int fullscreenColor = this.context.getResources()
                .getColor(com.hihonor.uikit.hnbubble.R.color.magic_color_secondary, null);
        fullScreenRootView = new View(this.context);
        fullScreenRootView.setBackgroundColor(fullscreenColor);
    }

    /**
     * show Dialog dismiss animation
     */
    @Override
    public void playDialogAnimator(int index) {
        // Both guards turn the call into a no-op until showControlPanelWithAnimation has produced
        // a decor view that is attached to a window.
        if (ParamValidator.anyNull(TAG, context, connectDecorView)) {
            PcExplorerLog.logError(TAG, "dismissConnectDialog: params is null");
            return;
        }
        if (!connectDecorView.isAttachedToWindow()) {
            PcExplorerLog.logError(TAG, "dismissConnectDialog: mConnectDecorView is not AttachedToWindow!");
            return;
        }
        // Index 0 runs the whole shrink sequence; any other index only removes the overlay, with
        // no animation and no broadcast.
        switch (index) {
            case 0:
                // State 0 is broadcast before any animator is built; state 1 follows when the
                // overlay is removed at the end of the run.
                this.sendCapsuleStatusBroadcast(this.context, 0);
                animatorSet = new AnimatorSet();
                // interpolator resource id from the system framework
                Interpolator interpolator = AnimationUtils.loadInterpolator(this.context, 34078893);
                animatorSet.setInterpolator(interpolator);
                // The translation moves the decor's left edge, past its start padding, onto the
                // capsule. Example: capsule x 1800, paddingStart 24 and screen x 400 give 1800 -
                // 24 - 400 = 1376 px. Y has no padding term.
                translation[0] = this.capsulePosition[0] - this.paddingStart - this.screenLocation[0];
                translation[1] = this.capsulePosition[1] - this.screenLocation[1];
                // If any target is null, the set gets no child animators, while the end listener
                // and the icon steps below are still set up.
                boolean getAnimatorParamsInvalid = ParamValidator.anyNull(TAG, connectDecorView, animatorSet,
                        dialogContentView);
                if (getAnimatorParamsInvalid) {
                    PcExplorerLog.logError(TAG, "getAnimators: params data Error!");
                } else {
                    // Width and height run from the saved decor size down to the capsule size over
                    // 500 ms, the same length as the move.
                    ValueAnimator widthValueAnimator = ValueAnimator.ofInt(decorSize[0], capsuleSize[0]);
                    widthValueAnimator.addUpdateListener(new DispatchingAnimatorListener(this, 0));

                    ValueAnimator heightValueAnimator = ValueAnimator.ofInt(decorSize[1], capsuleSize[1]);
                    heightValueAnimator.addUpdateListener(new DispatchingAnimatorListener(this, 1));
                    widthValueAnimator.setDuration(500);
                    heightValueAnimator.setDuration(500);

                    ObjectAnimator dialogTranslateXAnimator = ObjectAnimator.ofFloat(connectDecorView,
                            "translationX", 0f, translation[0]);
                    ObjectAnimator dialogTranslateYAnimator = ObjectAnimator.ofFloat(connectDecorView,
                            "translationY", 0f, translation[1]);
                    dialogTranslateXAnimator.setDuration(500);
                    dialogTranslateYAnimator.setDuration(500);

                    // The content fades from 200 ms to 500 ms, so it disappears just as the shrink
                    // and the move finish.
                    ObjectAnimator contentAlphaAnimator = ObjectAnimator.ofFloat(dialogContentView,
                            "alpha", 1f, 0f);
                    contentAlphaAnimator.setStartDelay(200);
                    contentAlphaAnimator.setDuration(300);

                    // ArgbEvaluator blends each color channel separately. A plain int evaluator
                    // would interpolate the packed value and pass through unrelated colors. The
                    // background reaches the accent color at 400 ms.
                    ValueAnimator backgroundAnimator = ObjectAnimator.ofInt(
                            connectDecorView, "backgroundColor", dialogBackgroundColor,
                            accentColor);
                    backgroundAnimator.setEvaluator(new ArgbEvaluator());
                    backgroundAnimator.setDuration(400);
                    animatorSet.playTogether(widthValueAnimator,
                            heightValueAnimator, dialogTranslateXAnimator,
                            dialogTranslateYAnimator, contentAlphaAnimator, backgroundAnimator);
                }
                // Picks the ending. With an animated vector icon, it reveals the icon, plays it
                // with the cleanup callback and fades the backdrop from backgroundAlpha to 0.
                // Otherwise it broadcasts state 1 and removes the overlay at once.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        if (projectionIcon != null
                                && projectionIcon.getDrawable() instanceof AnimatedVectorDrawable) {
                            projectionIcon.setAlpha(1f);
                            AnimatedVectorDrawable animator =
                                    (AnimatedVectorDrawable) projectionIcon.getDrawable();
                            animator.registerAnimationCallback(vectorAnimationCallback);
                            animator.start();
                            if (fullScreenRootView == null) {
                                PcExplorerLog.logError(TAG,
                                        "playBackgroundAlphaAnimator: mFullScreenRootView is null");
                            } else {
                                ObjectAnimator backgroundAlphaAnimator = ObjectAnimator.ofFloat(fullScreenRootView,
                                        "alpha", backgroundAlpha, 0f);
                                backgroundAlphaAnimator.setDuration(500);
                                backgroundAlphaAnimator.start();
                            }
                        } else {
                            sendCapsuleStatusBroadcast(context, 1);
                            removeCtrlPanel(backgroundRootLayout, windowManager);
                            PcExplorerLog.logError(TAG,
                                    "playProjectionIconPathAnimation: mProjectionIcon is "
                                            + "null or drawable resource error!");
                        }
                    }
                });
                // The icon is added at alpha 0 before the set starts. It has the capsule's size
                // and is placed at capsulePosition by top and left margins, so it sits where the
                // decor ends up.
                if (ParamValidator.anyNull(TAG, backgroundRootLayout, projectionIcon)) {
                    PcExplorerLog.logError(TAG, "addProjectionAnimationVectorIcon: params data Error!");
                } else {
                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(capsuleSize[0],
                            capsuleSize[1]);
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    iconParams.setMargins(capsulePosition[0], capsulePosition[1], 0, 0);
                    projectionIcon.setAlpha(0f);
                    backgroundRootLayout.addView(projectionIcon, iconParams);
                }
                animatorSet.start();
                break;
            default:
                removeCtrlPanel(backgroundRootLayout, windowManager);
                break;
        }
    }

    /**
     * Saves the dialog's geometry before dismiss(), so the values come from the shown dialog. Then
     * it builds the overlay and passes the decor to attachToWindow.
     */
    public static void prepareConnectAnimation(ConnectAnimationDialogManager dialogManager) {
        saveConnectDialogInfo(dialogManager);
        dialogManager.connectDialog.dismiss();
        View rootLayout = dialogManager.backgroundRootLayout;
        // The overlay is built only when it is not already attached, so a second call does not add
        // it to the window again.
        if (rootLayout == null || !rootLayout.isAttachedToWindow()) {
            dialogManager.windowManager.addView(dialogManager.backgroundRootLayout,
                    dialogManager.windowLayoutParams);
            if (ParamValidator.anyNull(TAG, dialogManager.backgroundRootLayout,
                    dialogManager.fullScreenRootView)) {
                PcExplorerLog.logError(TAG, "addBackground: params is null");
            } else {
                // In night mode the backdrop starts fully transparent, so only day mode shows it;
                // its final fade then runs from 0 to 0.
                boolean isNightMode = (dialogManager.context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                if (isNightMode) {
                    dialogManager.backgroundAlpha = 0.0f;
                } else {
                    dialogManager.backgroundAlpha = 1.0f;
                }
                dialogManager.fullScreenRootView.setAlpha(dialogManager.backgroundAlpha);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialogManager.backgroundRootLayout.addView(dialogManager.fullScreenRootView, params);
            }
            // attachToWindow gets the saved size, screen position and dialog background color, and
            // runs only in this not-yet-attached case.
            dialogManager.attachToWindow(dialogManager.backgroundRootLayout,
                    dialogManager.connectDecorView,
                    dialogManager.decorSize,
                    dialogManager.screenLocation,
                    dialogManager.dialogBackgroundColor);
        }
    }

    /**
     * Records where the shown decor sits and how large it is; these values set the start of the
     * shrink and the translation.
     */
    private static void saveConnectDialogInfo(ConnectAnimationDialogManager dialogManager) {
        boolean invalid = ParamValidator.anyNull(TAG,
                dialogManager.connectDialog,
                dialogManager.connectDecorView);
        if (invalid) {
            PcExplorerLog.logError(TAG, "saveConnectDialogInfo: params is null");
            return;
        }
        int[] screenLocation = new int[2];
        dialogManager.connectDecorView.getLocationOnScreen(screenLocation);
        // A reading whose coordinates sum to 0, such as (0, 0), is ignored and the previous
        // location is kept.
        if (screenLocation[0] + screenLocation[1] != 0) {
            dialogManager.screenLocation = screenLocation;
        }
        dialogManager.paddingStart = dialogManager.connectDecorView.getPaddingStart();
        dialogManager.paddingEnd = dialogManager.connectDecorView.getPaddingEnd();
        // The width leaves out horizontal padding: a width of 1000 with 24 px on each side gives
        // 952. The height keeps its padding.
        dialogManager.decorSize[0] = dialogManager.connectDecorView.getWidth()
                - dialogManager.paddingStart - dialogManager.paddingEnd;
        dialogManager.decorSize[1] = dialogManager.connectDecorView.getHeight();
        fitChildToSize(dialogManager.connectDecorView);
    }

    /**
     * Scaled to 90% and centered, the icon is drawn slightly smaller than the capsule-sized box it
     * is placed in.
     */
    private void initProjectionIcon() {
        projectionIcon = new HwImageView(context);
        projectionIcon.setScaleType(ImageView.ScaleType.CENTER);
        projectionIcon.setImageResource(R.drawable.ic_projection_animator_vector);
        projectionIcon.setScaleX(0.9f);
        projectionIcon.setScaleY(0.9f);
    }

    /**
     * The states used here are 0 when the shrink starts and 1 when the overlay is removed. A null
     * context skips the broadcast, and receivers must hold the named permission.
     */
    @Override
    public void sendCapsuleStatusBroadcast(Context context, int status) {
        if (context == null) {
            PcExplorerLog.logError(TAG, "setProjectionCapsuleState: context is null.");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("projectionCapsuleState", status);
        intent.setAction("com.android.server.action.PROJECTION_CAPSULE_ICON_STATE");
        context.sendBroadcast(intent, "com.hihonor.permission.pc.BackgroundProjectionModeLayout");
    }

    /**
     * Applies the animated height and requests layout, so the decor is remeasured on each frame.
     */
    public static void updateLayoutHeight(ConnectAnimationDialogManager manager, ValueAnimator valueAnimator) {
        manager.connectDecorView.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
        manager.connectDecorView.requestLayout();
    }

    /**
     * Only sets the width and does not request layout itself, so the new width takes effect at the
     * next layout pass, such as the one updateLayoutHeight requests.
     */
    public static void updateLayoutWidth(ConnectAnimationDialogManager manager, ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams params = manager.connectDecorView.getLayoutParams();
        params.width = (Integer) valueAnimator.getAnimatedValue();
    }
}
