package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardAnimUtils;

/**
 * The HnOrdinaryItemTouchCallback class.
 *
 * @hide
 */
public abstract class HnOrdinaryItemTouchCallback extends HnItemTouchHelper.Callback {
    private static final String TAG = "HnOrdinaryItemTouchCallback";
    // Fraction of the item that must be dragged over a target before it is swapped
    private static final float CHOOSE_DROP_THRESHOLD = 0.8f;

    /**
     * clear the view.
     *
     * @param recyclerView HwRecyclerView
     * @param viewHolder ViewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        HnLogger.info(TAG, "clearView start");
        // Pressed state is cleared before super resets the view, so the dropped item does not stay
        // highlighted.
        viewHolder.itemView.setPressed(false);
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * Get the animator when the cancel animation is complete.
     *
     * @param recyclerView HwRecyclerView recyclerView
     * @param viewHolder ViewHolder viewHolder
     * @return AnimatorList of cancel animation
     */
    @Override
    public Animator getPlayTogetherRecoverAnimator(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        HnLogger.info(TAG, "getPlayTogetherAnimator start");
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Any non-null holder gets the ordinary recover animation; super is reached only for a
        // null holder or view.
        if (viewHolder != null && viewHolder.itemView != null) {
            return HnCardAnimUtils.getOrdinaryRecoverAnim(viewHolder.itemView);
        }
        return super.getPlayTogetherRecoverAnimator(recyclerView, viewHolder);
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // Fixed 250 ms for every animation type and distance; the single-card-group callback
        // overrides it with 200 ms.
        return 250L;
    }

    @Override
    public float getChooseDropTargetThreshold() {
        return CHOOSE_DROP_THRESHOLD;
    }

    /**
     * Get the recover animator interpolator.
     *
     * @param recyclerView HwRecyclerView
     * @return AnimatorInterpolator
     */
    @Override
    public Interpolator getRecoverAnimatorInterpolator(RecyclerView recyclerView) {
        return AnimationUtils.loadInterpolator(recyclerView.getContext(),
            R.anim.hwrecyclerview_cubic_bezier_interpolator_type_0_100);
    }

    /**
     * Subclasses return their own select animation here; null means none is started.
     */
    protected AnimatorSet getSelectAnim(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder != null && viewHolder.itemView != null) {
            return HnCardAnimUtils.getOrdinarySelectAnim(viewHolder.itemView);
        }
        return null;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // swipe函数没有效果
    }

    /**
     * Interactive callback point for action states change.
     * Set item transform property when an item is dragged and dropped.
     *
     * @param viewHolder ViewHolder viewHolder
     * @param actionState HwRecyclerView actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        HnLogger.info(TAG, "onSelectedChanged start viewHolder = "
            + viewHolder + " actionState = " + actionState);
        // 2: drag state
        if (actionState == 2) {
            if (viewHolder != null && viewHolder.itemView != null) {
                // Clear a leftover pressed state before the drag animation starts
                viewHolder.itemView.setPressed(false);
                // The select animation starts before super handles the drag state.
                AnimatorSet selectAnimSet = getSelectAnim(viewHolder);
                if (selectAnimSet != null) {
                    selectAnimSet.start();
                }
            }
        }
        // super is called for every action state, including idle with a null holder.
        super.onSelectedChanged(viewHolder, actionState);
    }
}
