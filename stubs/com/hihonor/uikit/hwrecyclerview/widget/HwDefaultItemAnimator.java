/*
 * Stand-in for the vendor UI kit's HwDefaultItemAnimator: AndroidX's DefaultItemAnimator, whose
 * move and change animations take the interpolators a subclass gives, and whose changes skip the
 * cross-fade where a subclass says so.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.animation.Interpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class HwDefaultItemAnimator extends DefaultItemAnimator {
    protected Interpolator getChangeAnimatorInterpolator() {
        return null;
    }

    protected Interpolator getMoveAnimatorInterpolator() {
        return null;
    }

    protected boolean isNeedAlphaTransitionWhenChange() {
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        boolean pending = super.animateMove(holder, fromX, fromY, toX, toY);
        if (getMoveAnimatorInterpolator() != null) {
            holder.itemView.animate().setInterpolator(getMoveAnimatorInterpolator());
        }
        return pending;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromX, int fromY, int toX, int toY) {
        boolean pending = super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        for (RecyclerView.ViewHolder holder : new RecyclerView.ViewHolder[] {oldHolder, newHolder}) {
            if (holder != null && getChangeAnimatorInterpolator() != null) {
                holder.itemView.animate().setInterpolator(getChangeAnimatorInterpolator());
            }
        }
        if (!isNeedAlphaTransitionWhenChange() && newHolder != null && newHolder != oldHolder) {
            newHolder.itemView.setAlpha(1f);
        }
        return pending;
    }
}
