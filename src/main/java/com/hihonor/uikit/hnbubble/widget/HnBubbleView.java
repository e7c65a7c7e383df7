/*
 * Shows a bubble by adding it to the host activity's decor view, placed through start and top
 * margins, and removes it again, either at once, after an animation delay or on a timer. show
 * computes the margins, attaches the view and hooks an AnchorLayoutListener onto the anchor so
 * that later anchor layouts move the bubble. dismiss removes the view, or defers removal by
 * mAnimDuration, and then unhooks that listener. The showing and dismissing flags reject repeated
 * calls.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.hihonor.uikit.hnbubble.R;
import com.hihonor.uikit.hnlogger.widget.HnLogger;

/**
 * 提供自定义气泡的功能
 */
public class HnBubbleView extends HnBubbleFrameLayout {
    private static final int DEFAULT_TYPE = 1;
    private static final String LOG_TAG = "HnBubbleView";
    /**
     * Package-visible alias of this, so AnchorLayoutListener can relayout the same view that show
     * adds and removeFromWindow removes.
     */
    HnBubbleView bubbleView = this;
    /**
     * The params whose margins position the bubble in the decor view; AnchorLayoutListener writes
     * into it, and show swaps in the view's current FrameLayout params.
     */
    FrameLayout.LayoutParams bubbleLayoutParams;
    /**
     * Bound to the looper of the constructing thread; delayed show and dismiss requests queue
     * here, not on the view.
     */
    private Handler handler = new Handler();
    private Activity activity;
    /**
     * showing holds from show until removeFromWindow; dismissing holds only while a removal is
     * pending.
     */
    private boolean showing;
    private boolean dismissing;

    private View.OnLayoutChangeListener anchorLayoutListener;

    private OnBubbleDismissListener dismissListener;
    private OnBubbleShowListener showListener;

    private Runnable dismissRunnable;
    private Runnable showRunnable;
    private Runnable hideRunnable;

    public HnBubbleView(Context context) {
        this(context, null);
    }

    /**
     * The layout id must be set before inflateBubbleLayout runs, so it is assigned after the
     * delegating constructor.
     */
    public HnBubbleView(Context context, int layoutId) {
        this(context, null);
        mLayoutId = layoutId;
        inflateBubbleLayout();
    }

    public HnBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBubbleStyle);
    }

    public HnBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a non-activity context there is no decor view, so activity stays null and
        // initBubble is skipped; show and dismiss then only log an error.
        if (!(context instanceof Activity)) {
            HnLogger.error(LOG_TAG, "context needs to be the activity itself");
            return;
        }
        activity = (Activity) context;
        initBubble();
    }

    /**
     * 初始化气泡基础内容
     */
    private void initBubble() {
        bubbleLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(bubbleLayoutParams);

        mDecorView = (FrameLayout) activity.getWindow().getDecorView();

        // hideRunnable is posted on the view by an animated dismiss and cancelled by
        // removeDismissAction.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                removeFromWindow();
                HnBubbleView.this.removeCallbacks(this);
            }
        };

        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
                HnBubbleView.this.removeCallbacks(this);
            }
        };

        showRunnable = new Runnable() {
            @Override
            public void run() {
                show();
                HnBubbleView.this.removeCallbacks(this);
            }
        };
    }

    /**
     * 创建气泡Bubble的逻辑
     *
     * @param context based activity
     * @return HnBubbleView or null
     */
    public static HnBubbleView instantiate(Context context) {
        Object bubbleView = WidgetInstantiator.instantiate(context, DEFAULT_TYPE, 1, context, HnBubbleView.class, context,
            HnBubbleView.class);
        if (bubbleView instanceof HnBubbleView) {
            return (HnBubbleView) bubbleView;
        }
        return null;
    }

    /**
     * 消失
     */
    @Override
    public void dismiss() {
        if (!showing || activity == null) {
            HnLogger.error(LOG_TAG, "the bubble is not displayed or the context is null");
            return;
        }
        // A second dismiss while one is pending is rejected until removeFromWindow or
        // removeDismissAction clears the flag.
        if (dismissing || isDismissAnimRunning()) {
            HnLogger.warning(LOG_TAG, "the bubble is dismissing");
            return;
        }
        dismissing = true;
        // With the show animation on, the view stays attached for mAnimDuration milliseconds
        // before hideRunnable removes it; otherwise it goes before super.dismiss runs.
        if (mIsShowAnim) {
            postDelayed(hideRunnable, mAnimDuration);
        } else {
            removeFromWindow();
        }
        super.dismiss();
    }

    /**
     * Final step of a dismissal: unhooking the anchor listener stops relayouts being posted for a
     * detached bubble.
     */
    private void removeFromWindow() {
        mDecorView.removeView(bubbleView);
        dismissing = false;
        showing = false;
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }

        if (mAnchorView != null && anchorLayoutListener != null) {
            mAnchorView.removeOnLayoutChangeListener(anchorLayoutListener);
        }
    }

    /**
     * @param offsetX 相对于默认位置外的偏移量
     * @param offsetY 相对于默认位置外的偏移量
     */
    public void updateBubble(int offsetX, int offsetY) {
        // Extra offsets add to the computed ones: computed margins (40, 120) with offsets (10,
        // -20) give start 50 and top 100.
        updateBubbleLayout(false);
        bubbleLayoutParams.setMarginStart(mBubbleOffsetX + offsetX);
        bubbleLayoutParams.topMargin = mBubbleOffsetY + offsetY;
        this.setLayoutParams(bubbleLayoutParams);
    }

    /**
     * 更新气泡Bubble
     */
    public void updateBubble() {
        updateBubbleLayout(false);
        bubbleLayoutParams.setMarginStart(mBubbleOffsetX);
        bubbleLayoutParams.topMargin = mBubbleOffsetY;
        this.setLayoutParams(bubbleLayoutParams);
    }

    /**
     * 延时消失气泡bubble
     *
     * @param milliseconds 毫秒数
     */
    public void dismissDelay(int milliseconds) {
        handler.postDelayed(dismissRunnable, milliseconds);
    }

    /**
     * 判断气泡显示状态
     *
     * @return the status of displayed
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * 移除所有和dismiss有关的逻辑
     */
    public void removeDismissAction() {
        // Cancels only the animated removal; the bubble stays attached and showing remains true.
        removeCallbacks(hideRunnable);
        dismissing = false;
    }

    /**
     * 移除所有和dismissDelay有关的逻辑
     */
    public void removeDismissDelayAction() {
        handler.removeCallbacks(dismissRunnable);
    }

    /**
     * 移除所有和showDelay有关的逻辑
     */
    public void removeShowDelayAction() {
        handler.removeCallbacks(showRunnable);
    }

    @Override
    protected void setBubbleAlpha(float alpha) {
        super.setBubbleAlpha(alpha);
        // The blur outline gets the same alpha only when a blur switch exists and blur is on.
        if (getBlurSwitch() != null && getBlurStatus()) {
            getBlurSwitch().setBlurOutlineAlpha(alpha);
        }
    }

    /**
     * 气泡bubble消失监听器
     */
    public interface OnBubbleDismissListener {
        /**
         * 消失回调
         */
        void onDismissed();
    }

    /**
     * 气泡bubble显示监听器
     */
    public interface OnBubbleShowListener {
        /**
         * 显示回调
         */
        void onShown();
    }

    /**
     * 设置气泡的消失监听器
     *
     * @param listener gets called while dismiss
     */
    public void setOnBubbleDismissListener(OnBubbleDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * 设置气泡的显示监听器
     *
     * @param listener gets called while show
     */
    public void setOnBubbleShowListener(OnBubbleShowListener listener) {
        this.showListener = listener;
    }

    /**
     * 延时显示气泡bubble
     *
     * @param milliseconds 毫秒数
     */
    public void showDelay(int milliseconds) {
        handler.postDelayed(showRunnable, milliseconds);
    }

    /**
     * 点击气泡外区域时消失
     *
     * @param rawX the x of touch point
     * @param rawY the y of touch point
     */
    public void setTouchOutsideDismiss(float rawX, float rawY) {
        // Bounds are taken on screen, as the raw touch point is.
        int[] location = new int[2];
        getLocationOnScreen(location);
        // RectF.contains includes the left and top edges but not the right and bottom: for a
        // bubble at (100, 200) sized 300 by 80, a touch at (400, 240) is outside and dismisses it.
        RectF bubbleBound = new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        if (!bubbleBound.contains(rawX, rawY)) {
            dismiss();
        }
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        if (showing || activity == null) {
            HnLogger.error(LOG_TAG, "bubble is showing or context is null");
            return;
        }
        if (isShowAnimRunning()) {
            HnLogger.warning(LOG_TAG, "the bubble is showing");
            return;
        }
        updateBubbleLayout(false);
        // Reusing the view's own params makes the margins land on the object actually attached to
        // it.
        if (bubbleView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            bubbleLayoutParams = (FrameLayout.LayoutParams) bubbleView.getLayoutParams();
        }
        bubbleLayoutParams.setMarginStart(mBubbleOffsetX);
        bubbleLayoutParams.topMargin = mBubbleOffsetY;
        bubbleView.setLayoutParams(bubbleLayoutParams);
        mDecorView.addView(bubbleView);
        showing = true;
        dismissing = false;
        // A fresh listener is made each show; removeFromWindow unhooks the previous one.
        anchorLayoutListener = new AnchorLayoutListener(this);

        // Without an anchor the bubble keeps its margins on later layout passes.
        if (mAnchorView != null) {
            mAnchorView.addOnLayoutChangeListener(anchorLayoutListener);
        }

        if (showListener != null) {
            showListener.onShown();
        }
        super.show();
    }
}
