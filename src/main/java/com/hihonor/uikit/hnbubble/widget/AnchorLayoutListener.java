/*
 * Repositions the bubble whenever its anchor view is laid out again. Each layout change posts a
 * task to the bubble, and that task recomputes the offsets and writes them into the bubble's start
 * and top margins.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.view.View;
import android.widget.FrameLayout;

/**
 * 当Anchor的位置发生变化时，根据新的布局位置，对Bubble进行重新布局
 */
class AnchorLayoutListener implements View.OnLayoutChangeListener {
    final HnBubbleView owner;

    AnchorLayoutListener(HnBubbleView owner) {
        this.owner = owner;
    }

    private void updateLayout() {
        owner.updateBubbleLayout(false);
        owner.bubbleLayoutParams.setMarginStart(owner.mBubbleOffsetX);
        FrameLayout.LayoutParams params = owner.bubbleLayoutParams;
        params.topMargin = owner.mBubbleOffsetY;
        owner.bubbleView.setLayoutParams(owner.bubbleLayoutParams);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
        int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Posting runs the update after the current layout pass, so new margins are not set while
        // layout is still in progress.
        owner.post(() -> refreshBubble(this));
    }

    /**
     * 刷新气泡位置
     *
     * @param listener AnchorLayoutListener 布局监听器
     */
    public static void refreshBubble(AnchorLayoutListener listener) {
        listener.updateLayout();
    }
}
