/*
 * Body list linked to an alpha indexer through setRecyclerView, with the indexer overlay following
 * touches. Down and move events cancel any pending overlay dismissal. Every other action schedules
 * one, so the overlay stays while the finger is on the list and fades after release. Events are
 * then dispatched normally.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Introduction: 与索引控件联动的列表，触摸时控制索引浮层的显示与消失
 */
public class FamilyBodyRecyclerView extends HwRecyclerView {
    private HwAlphaIndexerRecyclerView mAlphaIndexerRecyclerView;

    public FamilyBodyRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (mAlphaIndexerRecyclerView != null) {
                mAlphaIndexerRecyclerView.cancelDismissOverlay();
            }
        } else {
            if (mAlphaIndexerRecyclerView != null) {
                mAlphaIndexerRecyclerView.postDismissOverlay();
            }
        }
        // Overlay control never consumes the event, so scrolling and clicks behave as in
        // HwRecyclerView.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置小索引
     *
     * @param alphaIndexerRecyclerView 小索引控件对象
     */
    public void setRecyclerView(HwAlphaIndexerRecyclerView alphaIndexerRecyclerView) {
        this.mAlphaIndexerRecyclerView = alphaIndexerRecyclerView;
    }

    public FamilyBodyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyBodyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
