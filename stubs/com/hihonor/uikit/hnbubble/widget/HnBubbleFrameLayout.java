/*
 * Stand-in for the vendor UI kit's HnBubbleFrameLayout, the base of its bubble (tooltip): a
 * FrameLayout holding the bubble's layout, placed below its anchor view in the window, faded in on
 * show and out on dismiss.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;

public class HnBubbleFrameLayout extends FrameLayout {
    int mLayoutId;

    FrameLayout mDecorView;

    View mAnchorView;

    int mBubbleOffsetX;

    int mBubbleOffsetY;

    boolean mIsShowAnim = true;

    int mAnimDuration = 150;

    private ValueAnimator showAnimator;

    private ValueAnimator dismissAnimator;

    private final HnBlurSwitch blurSwitch;

    public HnBubbleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        blurSwitch = new HnBlurSwitch(context, this, 0);
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    void inflateBubbleLayout() {
        removeAllViews();
        if (mLayoutId != 0) {
            LayoutInflater.from(getContext()).inflate(mLayoutId, this, true);
        }
    }

    /**
     * Places the bubble below its anchor (above when above is set), at the anchor's start, in the
     * coordinates of the window's decor view.
     */
    void updateBubbleLayout(boolean above) {
        if (mAnchorView == null || mDecorView == null) {
            return;
        }
        int[] anchor = new int[2];
        int[] decor = new int[2];
        mAnchorView.getLocationInWindow(anchor);
        mDecorView.getLocationInWindow(decor);
        mBubbleOffsetX = anchor[0] - decor[0];
        mBubbleOffsetY = above ? anchor[1] - decor[1] - getMeasuredHeight()
                : anchor[1] - decor[1] + mAnchorView.getHeight();
    }

    boolean isShowAnimRunning() {
        return showAnimator != null && showAnimator.isRunning();
    }

    boolean isDismissAnimRunning() {
        return dismissAnimator != null && dismissAnimator.isRunning();
    }

    public void show() {
        if (mIsShowAnim) {
            showAnimator = fade(0f, 1f);
        }
    }

    public void dismiss() {
        if (mIsShowAnim) {
            dismissAnimator = fade(1f, 0f);
        }
    }

    private ValueAnimator fade(float from, float to) {
        ValueAnimator fade = ValueAnimator.ofFloat(from, to).setDuration(mAnimDuration);
        fade.addUpdateListener(animation -> setBubbleAlpha((Float) animation.getAnimatedValue()));
        fade.start();
        return fade;
    }

    protected void setBubbleAlpha(float alpha) {
        setAlpha(alpha);
    }

    HnBlurSwitch getBlurSwitch() {
        return blurSwitch;
    }

    /**
     * Whether the bubble has a background to blur.
     */
    boolean getBlurStatus() {
        return getBackground() != null;
    }
}
