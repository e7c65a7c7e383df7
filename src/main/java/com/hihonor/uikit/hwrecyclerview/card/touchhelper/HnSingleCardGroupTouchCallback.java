/*
 * Adapts the card drag callback to a single card group. It uses the single-card-group recover
 * animation when the adapter supplies card types and the item has a HnCardDrawable background.
 * Otherwise it falls back to the card callback's recover path. Drag animations are fixed at 200
 * ms.
 */
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.animation.Animator;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardAnimUtils;

/**
 * The HnSingleCardGroupTouchCallback class.
 *
 * @hide
 */
public abstract class HnSingleCardGroupTouchCallback extends HnCardItemTouchCallback {
    private static final String TAG3 = "HnSingleCardItemTouchCallback";

    @Override
    public Animator getPlayTogetherRecoverAnimator(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        HnLogger.info(TAG3, "getPlayTogetherAnimator start");
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Both checks must hold; otherwise the card callback chooses the recover animation.
        if (viewHolder != null && viewHolder.itemView != null && adapter instanceof HnCardTypeCallBack
            && viewHolder.itemView.getBackground() instanceof HnCardDrawable) {
            return HnCardAnimUtils.getSingleCardGroupRecoverAnim(viewHolder.itemView);
        }
        return super.getPlayTogetherRecoverAnimator(recyclerView, viewHolder);
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // The value is fixed, ignoring the animation type and the distance.
        return 200L;
    }
}
