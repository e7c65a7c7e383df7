/*
 * Gives the drag callback card-style recover and select animations and keeps card backgrounds and
 * group spacers in step while items are reordered. On each move, onMoved first redraws the
 * target's background. It then checks the item just above the moved range. If its group-boundary
 * state differs between the old and new group, that item is notified with a spacer payload.
 * Finally, refreshCardBackgrounds updates the neighbours just outside the range. This card work
 * runs only for a HnAbsCardAdapter inside a HwRecyclerView; otherwise a warning is logged.
 */
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardAnimUtils;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * The HnCardItemTouchCallback class.
 *
 * @hide
 */
public abstract class HnCardItemTouchCallback extends HnOrdinaryItemTouchCallback {
    private static final String TAG2 = "HnCardItemTouchCallback";

    /**
     * With a payload, the adapter's payload-aware bind receives "CardSpacerPayload" for this
     * position, so it can update only the spacer.
     */
    private void notifyCardSpacerChanged(RecyclerView.Adapter adapter, int position) {
        adapter.notifyItemChanged(position, "CardSpacerPayload");
    }

    @Override
    public Animator getPlayTogetherRecoverAnimator(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        HnLogger.info(TAG2, "getPlayTogetherAnimator start");
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The card recover animation is used only when the adapter supplies card types and the
        // item has a HnCardDrawable background. Otherwise the ordinary recover animation from the
        // parent is used.
        if (viewHolder != null && viewHolder.itemView != null && adapter instanceof HnCardTypeCallBack) {
            // The card type is read at the holder's current adapter position, which already
            // reflects any moves.
            int cardType = ((HnCardTypeCallBack) adapter).getCardType(viewHolder.getAdapterPosition());
            if (viewHolder.itemView.getBackground() instanceof HnCardDrawable) {
                return HnCardAnimUtils.getNormalRecoverAnim(viewHolder.itemView, cardType);
            }
        }
        return super.getPlayTogetherRecoverAnimator(recyclerView, viewHolder);
    }

    @Override
    public Interpolator getRecoverAnimatorInterpolator(RecyclerView recyclerView) {
        // The interpolator is loaded from resources on each call.
        return AnimationUtils.loadInterpolator(recyclerView.getContext(),
            R.anim.hwrecyclerview_cubic_bezier_interpolator_type_0_100);
    }

    @Override
    protected AnimatorSet getSelectAnim(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder != null && viewHolder.itemView != null) {
            // When this returns null, onSelectedChanged simply starts no select animation.
            return HnCardAnimUtils.getNormalSelectAnim(viewHolder.itemView);
        }
        return null;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                        RecyclerView.ViewHolder target, int toPos, int x, int y) {
        // The base move handling runs before any card visuals are updated.
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof HnAbsCardAdapter && recyclerView instanceof HwRecyclerView) {
            HnAbsCardAdapter cardAdapter = (HnAbsCardAdapter) adapter;
            int cardDrawableId = ((HwRecyclerView) recyclerView).getCardDrawableId();
            // The target is redrawn for fromPos, the slot it takes over once the dragged item
            // occupies toPos.
            HnCardEffectUtils.drawCardBackground(target.itemView, cardAdapter, fromPos, cardDrawableId);

            int fromGroupPosition = cardAdapter.getCardGroupId(fromPos);
            int toGroupPosition = cardAdapter.getCardGroupId(toPos);
            int toGroupPreviousPosition;
            // Both branches pick the position just above the moved range, min(fromPos, toPos) - 1.
            // From 3 to 5 gives 2, and from 5 to 3 also gives 2.
            if (fromPos < toPos) {
                toGroupPreviousPosition = fromPos - 1;
            } else {
                toGroupPreviousPosition = toPos - 1;
            }
            // A range that starts at position 0 has no item above it, so there is no spacer to
            // update.
            if (toGroupPreviousPosition >= 0) {
                int toGroupPreviousGroupPosition = cardAdapter.getCardGroupId(toGroupPreviousPosition);
                // A group boundary is compared against the old group and the new group. A
                // NO_POSITION group on either side counts as no boundary.
                boolean oldMotionChange = isGroupChanged(toGroupPreviousGroupPosition, fromGroupPosition);
                boolean newMotionChange = isGroupChanged(toGroupPreviousGroupPosition, toGroupPosition);

                // Notify group change if previous group changes
                if (oldMotionChange != newMotionChange) {
                    notifyCardSpacerChanged(adapter, toGroupPreviousPosition);
                }
            }
            // Neighbours outside the range may border different cards now, so their backgrounds
            // need updating too.
            refreshCardBackgrounds(recyclerView, fromPos, toPos, cardDrawableId);
        } else {
            HnLogger.warning(TAG2, "Invalid adapter or recyclerView");
        }
    }

    private void refreshCardBackgrounds(RecyclerView recyclerView, int fromPos, int toPos, int cardDrawableId) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HnCardTypeCallBack)) {
            return;
        }
        HnCardTypeCallBack cardAdapter = (HnCardTypeCallBack) adapter;

        // topPos is the smaller and bottomPos the larger of the two positions. Moving from 6 to 3
        // gives top 3 and bottom 6, so the neighbours are 2 and 7.
        int topPos = fromPos - toPos < 0 ? fromPos : toPos;
        int bottomPos = fromPos - toPos < 0 ? toPos : fromPos;
        int topViewPos = topPos - 1;
        // This returns null when the neighbour is not laid out; that case falls back to a rebind
        // below.
        RecyclerView.ViewHolder topItem = recyclerView.findViewHolderForAdapterPosition(topViewPos);
        int bottomViewPos = bottomPos + 1;
        RecyclerView.ViewHolder bottomItem = recyclerView.findViewHolderForAdapterPosition(bottomViewPos);

        // A top neighbour exists only when topPos > 0, and a bottom neighbour only when bottomPos
        // is not the last item.
        if (topPos > 0) {
            if (topItem != null) {
                HnCardEffectUtils.drawCardBackground(topItem.itemView, cardAdapter, topViewPos, cardDrawableId);
            } else {
                adapter.notifyItemChanged(topViewPos);
            }
        }
        if (bottomPos < recyclerView.getAdapter().getItemCount() - 1) {
            if (bottomItem != null) {
                HnCardEffectUtils.drawCardBackground(bottomItem.itemView, cardAdapter, bottomViewPos, cardDrawableId);
            } else {
                adapter.notifyItemChanged(bottomViewPos);
            }
        }
    }

    /**
     * Returns true only when both groups are valid and they differ.
     */
    private boolean isGroupChanged(int firstGroup, int secondGroup) {
        return firstGroup != RecyclerView.NO_POSITION
            && secondGroup != RecyclerView.NO_POSITION
            && secondGroup != firstGroup;
    }
}
