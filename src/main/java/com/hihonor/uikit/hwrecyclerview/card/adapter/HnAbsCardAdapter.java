/*
 * Base adapter that shapes each item as part of a card from its own group id and its neighbours'
 * ids, which subclasses supply through getGroupId. The HwRecyclerView is stored by
 * onAttachedToRecyclerView and cleared on detach; until it is set, binding only logs and
 * moveCardItem returns early. Binding draws the card background in the computed shape.
 * moveCardItem animates a drag with one-step move notifications, then rebinds the affected range.
 */
package com.hihonor.uikit.hwrecyclerview.card.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnCardItemAnimator;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

public abstract class HnAbsCardAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements HnCardTypeCallBack {
    /**
     * When this is the first payload, the payload bind below only logs, so neither the subclass
     * bind nor the card background runs.
     */
    public static final String CARD_SPACER_PAYLOAD = "CardSpacerPayload";
    private static final String TAG = "HnAbsCardAdapter";
    private static final float ELEVATION_OFFSET = 0.01f;
    private HwRecyclerView recyclerView;

    // Card type from the neighbours' group ids: 4 no group, 0 alone, 1 first, 2 middle, 3 last.
    private int computeCardType(int position) {
        // An id of -1 here returns 4 before any neighbour is read; a neighbour's -1 is compared
        // like any other id.
        if (getCardGroupId(position) == -1) {
            return 4;
        }
        int count = getItemCount();
        int pre = position - 1;
        int next = position + 1;
        // type stays 0 (alone) unless a neighbour shares the id. Example with ids 5,5,5,7:
        // position 0 matches only its successor, so 1; position 1 matches both, so 2; position 2
        // matches only its predecessor, so 3; position 3 has no match, so 0. A single-item list
        // gives 0.
        int type = 0;
        if (pre < 0) {
            if (next < count) {
                if (getCardGroupId(position) == getCardGroupId(next)) {
                    type = 1;
                }
            }
        } else if (next >= count) {
            if (getCardGroupId(pre) == getCardGroupId(position)) {
                type = 3;
            }
        } else if (getCardGroupId(pre) == getCardGroupId(position)) {
            type = 3;
            if (getCardGroupId(position) == getCardGroupId(next)) {
                type = 2;
            }
        } else if (getCardGroupId(position) == getCardGroupId(next)) {
            type = 1;
        }
        return type;
    }

    public final int getCardGroupId(int position) {
        return getGroupId(position);
    }

    /**
     * Equal ids on adjacent positions join those items into one card.
     */
    protected abstract int getGroupId(int i);

    @Override
    public int getCardType(int position) {
        return computeCardType(position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Also reached from the payload bind below through its super call; subclasses overriding
        // this must call super to keep the card background.
        if (!isCardEffectEnable()) {
            HnLogger.info("HnAbsCardAdapter", "Card effect is disable.");
        } else if (this.recyclerView == null) {
            HnLogger.error("HnAbsCardAdapter", "Failed to obtain HwRecyclerView.");
        } else {
            View itemView = holder.itemView;
            if (itemView != null) {
                int dynamicMode;
                HnCurvatureRoundUtils.setG2Enable(itemView, true);
                // The simple effect draws every item as mode 2, the middle shape, whatever its
                // group.
                if (this.recyclerView.isSimpleCardEffectEnable()) {
                    dynamicMode = 2;
                } else {
                    dynamicMode = getCardType(position);
                }
                HnCardEffectUtils.drawCardBackground(holder.itemView, dynamicMode, this, position, this.recyclerView.getCardDrawableId());
                if (itemView.getBackground() instanceof HnCardDrawable) {
                    this.recyclerView.setItemViewBlur(itemView);
                }
            }
        }
    }

    /**
     * The adapter's data must already reflect the move, because this method only notifies.
     * fromPosition must have a laid-out view holder, since its itemView is read without a null
     * check.
     */
    public void moveCardItem(int fromPosition, int toPosition) {
        if (this.recyclerView == null) {
            HnLogger.warning("HnAbsCardAdapter", "Recyclerview is null");
            return;
        }
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        if (itemAnimator instanceof HnCardItemAnimator) {
            ((HnCardItemAnimator) itemAnimator).setChangeDuration(fromPosition, toPosition);
            View moveView = this.recyclerView.findViewHolderForAdapterPosition(fromPosition).itemView;
            // The old elevation is kept in a view tag. The dragged view is then lifted 0.01 above
            // findMaxElevation's result so it draws over the other items while it slides.
            moveView.setTag(R.id.card_effect_item_previous_elevation, Float.valueOf(moveView.getElevation()));
            moveView.setElevation(this.recyclerView.findMaxElevation(moveView) + 0.01f);
            // Example: 2 to 5 gives step 3 and moves 2 to 3, 3 to 4, 4 to 5; 5 to 2 gives 5 to 4,
            // 4 to 3, 3 to 2.
            int step = Math.abs(fromPosition - toPosition);
            // Move the item one position at a time toward the target position.
            for (int middleOffset = 0; middleOffset < step; middleOffset++) {
                int afterOffset = middleOffset + 1;
                if (fromPosition < toPosition) {
                    notifyItemMoved(fromPosition + middleOffset, fromPosition + afterOffset);
                } else {
                    notifyItemMoved(fromPosition - middleOffset, fromPosition - afterOffset);
                }
            }
            // The items just outside the range are rebound because their shape depends on
            // neighbours that changed.
            notifyItemChanged(Math.min(fromPosition, toPosition) - 1);
            notifyItemChanged(Math.max(fromPosition, toPosition) + 1);
            // The range includes both ends: positions 2 and 5 give start 2 and count 4.
            notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1);
            return;
        }
        HnLogger.warning("HnAbsCardAdapter", "The itemAnimator is not HnCardItemAnimator");
    }

    /**
     * The padding and inset hooks below return the same fixed value for every position unless a
     * subclass overrides them.
     */
    @Override
    public int getDividerPaddingStart(int position) {
        return -1;
    }

    @Override
    public int getDividerPaddingEnd(int position) {
        return -1;
    }

    @Override
    public int getCardPaddingStart(int position) {
        return -1;
    }

    @Override
    public int getCardPaddingEnd(int position) {
        return -1;
    }

    @Override
    public int getInsetEndOffset() {
        return 0;
    }

    @Override
    public int getInsetStartOffset() {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A non-HwRecyclerView is only logged, and any earlier reference stays in place.
        if (recyclerView instanceof HwRecyclerView) {
            this.recyclerView = (HwRecyclerView) recyclerView;
        } else {
            HnLogger.error("HnAbsCardAdapter", "The attached recyclerview is not HwRecyclerView, recyclerview = " + recyclerView);
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The field is cleared only for the same instance, so detaching from another RecyclerView
        // keeps the current one.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean isApplyCardEffectByDecoration() {
        return false;
    }

    @Override
    public boolean isCardEffectEnable() {
        return true;
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        return true;
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // Only the first payload is checked. An empty list or any other first payload goes to
        // super, which in RecyclerView.Adapter calls the two-argument bind above.
        if (payloads.isEmpty() || !"CardSpacerPayload".equals(payloads.get(0))) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            HnLogger.info("HnAbsCardAdapter", "Card spacer payload.");
        }
    }
}
