/*
 * Stand-in for the vendor UI kit's HnItemTouchHelper: AndroidX's ItemTouchHelper. Its Callback
 * draws the dragged item through the kit's elevation helper, takes the kit's drop threshold, and
 * plays the kit's "play together" animation when a dropped item has returned.
 */
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.animation.Animator;
import android.graphics.Canvas;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class HnItemTouchHelper extends ItemTouchHelper {
    public HnItemTouchHelper(Callback callback) {
        super(callback);
    }

    /**
     * Drag callbacks with the kit's hooks.
     */
    public abstract static class Callback extends ItemTouchHelper.Callback {
        public Animator getPlayTogetherRecoverAnimator(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return null;
        }

        public Interpolator getRecoverAnimatorInterpolator(RecyclerView recyclerView) {
            return null;
        }

        /**
         * How far over a target the dragged item must move to swap with it.
         */
        public float getChooseDropTargetThreshold() {
            return 0.5f;
        }

        @Override
        public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
            return getChooseDropTargetThreshold();
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            ElevationTouchUIUtil.INSTANCE.onDraw(canvas, recyclerView, viewHolder.itemView, dX, dY, actionState,
                    isCurrentlyActive);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            ElevationTouchUIUtil.INSTANCE.clearView(viewHolder.itemView);
            Animator recover = getPlayTogetherRecoverAnimator(recyclerView, viewHolder);
            if (recover != null) {
                Interpolator interpolator = getRecoverAnimatorInterpolator(recyclerView);
                if (interpolator != null) {
                    recover.setInterpolator(interpolator);
                }
                recover.start();
            }
        }
    }
}
