package com.hihonor.uikit.hwrecyclerview.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.curve.CardInterpolator;

import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * default card item animator
 */
public class HnCardDefaultItemAnimator extends SimpleItemAnimator {
    /**
     * Durations in milliseconds; the literals returned by getRemoveDuration and getAddDuration
     * (250, 350, 200) and the 150 ms used by the per-view group sets equal these values.
     */
    public static final int CARD_COLLAPSE_DURATION = 250;
    public static final int CARD_EXPAND_DURATION = 350;
    public static final int DYNAMIC_APPEAR_OR_DISAPPEAR_DURATION = 200;
    public static final int OVERALL_APPEAR_OR_DISAPPEAR_DURATION = 150;
    private static final int INVALID_POSITION = -1;
    private static final String TAG = "HnCardDefaultItemAnim";
    private static final int INVALID_VALUE = -1;
    private static final int MAX_CARD_OFFSET = 2;
    private static final int MAX_CARD_OFFSET_ALT = 2;
    private static final float CARD_SCALE_SHRINK = 0.9f;
    private static final float CARD_SCALE_SHRINK_ALT = 0.9f;
    /**
     * Interpolator of a default ValueAnimator, created lazily by prepareForAnimation and shared by
     * every instance of this class for view.animate().
     */
    private static TimeInterpolator sInterpolator;
    /**
     * Holders queued by animateRemove, animateAdd, animateMove and animateChange until
     * runPendingAnimations drains them; isRunning treats any non-empty one as a running animation.
     */
    private List<ViewHolder> pendingRemovals = new ArrayList();
    private List<ViewHolder> pendingAdditions = new ArrayList();
    private List<MoveInfo> pendingMoves = new ArrayList();
    private List<ChangeInfo> pendingChanges = new ArrayList();
    /**
     * Holders whose batch or per-view animation is in progress; each end path removes its holders
     * here, and isRunning stays true while any remain.
     */
    private List<ViewHolder> addingViews = new ArrayList();
    private List<ViewHolder> movingViews = new ArrayList();
    private List<ViewHolder> removingViews = new ArrayList();
    private List<ViewHolder> changingViews = new ArrayList();
    /**
     * Group sizes keyed by the first position of a card group, filled by recordCardGroups or the
     * dynamic appear and disappear calls, and consumed and then cleared by animateAddItems
     * (matched against adapter positions) and animateRemoveItems (matched against the
     * save_card_item_position tag).
     */
    private Map<Integer, Integer> addGroupSizes = new HashMap();
    private Map<Integer, Integer> removeGroupSizes = new HashMap();
    /**
     * Batch animators of the current pass; endAnimator cancels them, while endAnimation only drops
     * the references.
     */
    private ValueAnimator addAnimator;
    private ValueAnimator removeAnimator;
    /**
     * Set by the dynamic calls when positionStart is 0, so that the item moving into or out of the
     * first slot is animated as a change; it stops removed and added cards from following change
     * translations and alters how the first item is clipped.
     */
    private boolean firstItemShifted;
    private HnCardDefaultItemAnimator.CardItemAnimatorListener cardAnimListener;
    private RecyclerView recyclerView;
    /**
     * When set, these select the longer add duration (350 ms) and remove duration (250 ms).
     */
    private boolean cardExpanding;
    private boolean cardCollapsing;
    /**
     * Card corner radius in pixels from resources, or 0 when no Context is given; clip heights are
     * compared against it to decide when change views swap and how much to clip.
     */
    private float cornerRadius;
    /**
     * Reset at the start of each remove batch so that applyCardEffect adjusts a changed card's
     * padding once per batch rather than on every frame.
     */
    private boolean paddingAdjusted;

    /**
     * Keeps the RecyclerView for adapter checks, the blur grade and the expand and collapse entry
     * points; without a Context the corner radius stays 0.
     */
    public HnCardDefaultItemAnimator(RecyclerView recyclerView, Context context) {
        this.recyclerView = recyclerView;
        if (context != null) {
            this.cornerRadius = context.getResources().getDimension(R.dimen.magic_corner_radius_listcard);
        }

    }

    public static int compareHoldersByPosition(ViewHolder lhs, ViewHolder rhs) {
        return HnCardDefaultItemAnimator.compareAdapterPositionAsc(lhs, rhs);
    }

    /**
     * Orders holders by the current on-screen Y of their item views; CardViewHolderComparator uses
     * it to sort removals.
     */
    public static int compareHoldersByY(ViewHolder lhs, ViewHolder rhs) {
        return HnCardDefaultItemAnimator.compareViewYAsc(lhs, rhs);
    }

    private static int compareAdapterPositionAsc(ViewHolder holder, ViewHolder other) {
        return holder.getAdapterPosition() < other.getAdapterPosition() ? -1 : 0;
    }

    private static int compareViewYAsc(ViewHolder holder, ViewHolder other) {
        return holder.itemView.getY() < other.itemView.getY() ? -1 : 0;
    }

    /**
     * Runs when the add batch animator is cancelled: restores alpha, clip bounds and vertical
     * translation of the batch's card views, clears move translations and tells the listener the
     * animation did not end normally. Finished dispatch is left to onAnimationEnd, which the
     * cancel also triggers.
     */
    private void resetRemoveViews(List<HnCardDefaultItemAnimator.CardViewInfo> cardInfos,
        List<MoveInfo> moveInfos) {
        Iterator moveInfo = cardInfos.iterator();

        CardViewInfo cardInfo;
        while (moveInfo.hasNext()) {
            cardInfo = (CardViewInfo) moveInfo.next();
            cardInfo.holder.itemView.setAlpha(1.0f);
            cardInfo.holder.itemView.setClipBounds(null);
            cardInfo.holder.itemView.setTranslationY(0.0f);
        }

        moveInfo = moveInfos.iterator();

        while (moveInfo.hasNext()) {
            MoveInfo moveInfo1 = (MoveInfo) moveInfo.next();
            moveInfo1.holder.itemView.setTranslationX(0.0f);
            moveInfo1.holder.itemView.setTranslationY(0.0f);
        }

        // Reports to the listener that the batch stopped early.
        if (cardAnimListener != null) {
            cardAnimListener.onCardAnimFinished(false);
        }

    }

    /**
     * Called from the remove animator's end: restores each removed view so the recycled holder
     * shows normally, dispatches every remove, move and change as finished and takes those holders
     * off the running lists, so dispatchFinishedIfIdle can see the pass as idle.
     */
    private void finishRemoveAnimations(List<CardViewInfo> cardInfos, List<MoveInfo> moveInfos,
        List<HnCardDefaultItemAnimator.ChangeInfo> changeInfos) {
        Iterator iterator = cardInfos.iterator();

        CardViewInfo cardInfo;
        while (iterator.hasNext()) {
            cardInfo = (CardViewInfo) iterator.next();
            cardInfo.holder.itemView.setAlpha(1.0f);
            cardInfo.holder.itemView.setClipBounds(null);
            cardInfo.holder.itemView.setTranslationY(0.0f);
            this.dispatchRemoveFinished(cardInfo.holder);
            this.removingViews.remove(cardInfo.holder);
        }

        iterator = moveInfos.iterator();

        while (iterator.hasNext()) {
            MoveInfo moveInfo = (MoveInfo) iterator.next();
            this.dispatchMoveFinished(moveInfo.holder);
            this.movingViews.remove(moveInfo.holder);
        }

        iterator = changeInfos.iterator();

        while (iterator.hasNext()) {
            ChangeInfo changeInfo = (ChangeInfo) iterator.next();
            changeInfo.oldHolder.itemView.setAlpha(1.0f);
            changeInfo.oldHolder.itemView.setTranslationX(0.0f);
            changeInfo.oldHolder.itemView.setTranslationY(0.0f);
            this.dispatchChangeFinished(changeInfo.oldHolder, true);
            this.changingViews.remove(changeInfo.oldHolder);
            changeInfo.newHolder.itemView.setAlpha(1.0f);
            changeInfo.newHolder.itemView.setTranslationX(0.0f);
            changeInfo.newHolder.itemView.setTranslationY(0.0f);
            // Clearing the tag means that, if this holder is later passed to animateChange as the
            // old holder, it carries no card type.
            changeInfo.newHolder.itemView.setTag(R.id.update_item_card_type, null);
            this.dispatchChangeFinished(changeInfo.newHolder, false);
            this.changingViews.remove(changeInfo.newHolder);
        }

    }

    /**
     * Add counterpart of finishRemoveAnimations; the added card views themselves are not reset
     * here, only dispatched and taken off addingViews.
     */
    private void finishAddAnimations(List<CardViewInfo> cardInfos, List<MoveInfo> moveInfos,
        List<ChangeInfo> changeInfos) {
        Iterator iterator = cardInfos.iterator();

        CardViewInfo cardInfo;
        while (iterator.hasNext()) {
            cardInfo = (CardViewInfo) iterator.next();
            this.dispatchAddFinished(cardInfo.holder);
            this.addingViews.remove(cardInfo.holder);
        }

        iterator = moveInfos.iterator();

        while (iterator.hasNext()) {
            MoveInfo moveInfo = (MoveInfo) iterator.next();
            this.dispatchMoveFinished(moveInfo.holder);
            this.movingViews.remove(moveInfo.holder);
        }

        iterator = changeInfos.iterator();

        while (iterator.hasNext()) {
            ChangeInfo changeInfo = (ChangeInfo) iterator.next();
            changeInfo.oldHolder.itemView.setAlpha(1.0f);
            changeInfo.oldHolder.itemView.setTranslationX(0.0f);
            changeInfo.oldHolder.itemView.setTranslationY(0.0f);
            this.dispatchChangeFinished(changeInfo.oldHolder, true);
            this.changingViews.remove(changeInfo.oldHolder);
            changeInfo.newHolder.itemView.setAlpha(1.0f);
            changeInfo.newHolder.itemView.setTranslationX(0.0f);
            changeInfo.newHolder.itemView.setTranslationY(0.0f);
            changeInfo.newHolder.itemView.setTag(R.id.update_item_card_type, null);
            this.dispatchChangeFinished(changeInfo.newHolder, false);
            this.changingViews.remove(changeInfo.newHolder);
        }

    }

    /**
     * Used when the remove animator is cancelled to put moved views back at their laid-out
     * positions; dispatching is left to onAnimationEnd.
     */
    private void resetMoveTranslations(List<MoveInfo> moveInfos) {
        Iterator iterator = moveInfos.iterator();

        while (iterator.hasNext()) {
            MoveInfo moveInfo = (MoveInfo) iterator.next();
            moveInfo.holder.itemView.setTranslationX(0.0f);
            moveInfo.holder.itemView.setTranslationY(0.0f);
        }

    }

    /**
     * Cancels view.animate() on each holder's view, walking from the end of the list; the batch
     * ValueAnimators are cancelled separately by endAnimator.
     */
    private void cancelItemAnimations(List<ViewHolder> animateList) {
        int i = animateList.size() - 1;

        while (i >= 0) {
            ((ViewHolder) animateList.get(i)).itemView.animate().cancel();
            i--;
        }

    }

    /**
     * Start callback of the remove animator: dispatches starting for every removed and moved
     * holder and for both sides of each change, then notifies the listener with false because the
     * animation is only beginning.
     */
    private void dispatchRemoveMoveChangeStarting(List<CardViewInfo> cardInfos,
        List<MoveInfo> moveInfos, List<HnCardDefaultItemAnimator.ChangeInfo> changeInfos) {
        Iterator iterator = cardInfos.iterator();

        CardViewInfo cardInfo;
        while (iterator.hasNext()) {
            cardInfo = (CardViewInfo) iterator.next();
            this.dispatchRemoveStarting(cardInfo.holder);
        }

        iterator = moveInfos.iterator();

        while (iterator.hasNext()) {
            MoveInfo moveInfo = (MoveInfo) iterator.next();
            this.dispatchMoveStarting(moveInfo.holder);
        }

        iterator = changeInfos.iterator();

        while (iterator.hasNext()) {
            ChangeInfo changeInfo = (ChangeInfo) iterator.next();
            this.dispatchChangeStarting(changeInfo.oldHolder, true);
            this.dispatchChangeStarting(changeInfo.newHolder, false);
        }

        if (cardAnimListener != null) {
            cardAnimListener.onCardAnimFinished(false);
        }

    }

    /**
     * Same as dispatchRemoveMoveChangeStarting for the add batch; when removals also run, the
     * moves and changes lists are the same objects the remove batch uses.
     */
    private void dispatchAddMoveChangeStarting(List<CardViewInfo> cardInfos,
        List<MoveInfo> moveInfos, List<ChangeInfo> changeInfos) {
        Iterator iterator = cardInfos.iterator();

        CardViewInfo cardInfo;
        while (iterator.hasNext()) {
            cardInfo = (CardViewInfo) iterator.next();
            this.dispatchAddStarting(cardInfo.holder);
        }

        iterator = moveInfos.iterator();

        while (iterator.hasNext()) {
            MoveInfo moveInfo = (MoveInfo) iterator.next();
            this.dispatchMoveStarting(moveInfo.holder);
        }

        iterator = changeInfos.iterator();

        while (iterator.hasNext()) {
            ChangeInfo changeInfo = (ChangeInfo) iterator.next();
            this.dispatchChangeStarting(changeInfo.oldHolder, true);
            this.dispatchChangeStarting(changeInfo.newHolder, false);
        }

        if (cardAnimListener != null) {
            cardAnimListener.onCardAnimFinished(false);
        }

    }

    /**
     * Splits the position-sorted added cards into runs of consecutive adapter positions and has
     * updateSavedAddInfo compute offsets for each run; positions 4, 5 and 7 give runs at indexes
     * 0-1 and 2. start and end are list indexes, not adapter positions.
     */
    private void groupAdjacentAddPositions(List<CardViewInfo> cardInfos) {
        int size = cardInfos.size();
        int start = -1;
        int end = -1;

        for (int i = 0; i < size; ++i) {
            if (start != -1) {
                ViewHolder holder = ((CardViewInfo) cardInfos.get(i)).holder;
                ViewHolder nextHolder = ((CardViewInfo) cardInfos.get(end)).holder;
                // Entries without a holder are skipped and do not close the open run.
                if (holder == null || nextHolder == null) {
                    continue;
                }

                // Extends the run only when this holder's position is exactly one past the run's
                // last holder.
                if (holder.getAdapterPosition() == nextHolder.getAdapterPosition() + 1) {
                    ++end;
                    continue;
                }

                this.updateSavedAddInfo(start, end, cardInfos);
            }

            start = i;
            end = i;
        }

        // Flushes the last open run; an empty list leaves start at -1, so nothing is computed.
        if (start != -1) {
            this.updateSavedAddInfo(start, end, cardInfos);
        }

    }

    /**
     * Gives each card in the run its offset from the top of the run and the run's total height, so
     * AddUpdateListener reveals the run top-down. With heights 100 and 50 the offsets are 0 and
     * 100 and groupHeight is 150. hasCardType3 comes from the run's last card and is shared by
     * every card in the run.
     */
    private void updateSavedAddInfo(int start, int end, List<CardViewInfo> cardInfos) {
        if (start <= end && end < cardInfos.size()) {
            int offset = 0;

            int i;
            for (i = start; i <= end; ++i) {
                ((CardViewInfo) cardInfos.get(i)).groupOffset = offset;
                offset += ((CardViewInfo) cardInfos.get(i)).itemHeight;
            }

            boolean hasCardType3 =
                this.hasCardTypeThreeBackground((CardViewInfo) cardInfos.get(end));

            for (i = start; i <= end; ++i) {
                ((CardViewInfo) cardInfos.get(i)).groupHeight = offset;
                ((CardViewInfo) cardInfos.get(i)).hasCardType3 = hasCardType3;
            }

        } else {
            HnLogger.error("HnCardDefaultItemAnim", "updateSavedAddInfo: index is invalid.");
        }
    }

    /**
     * Uses the same run splitting as groupAdjacentAddPositions, but compares the
     * save_card_item_position tag kept on the removed views; items without a holder or an Integer
     * tag are skipped and do not break the run.
     */
    private void groupSavedRemoveItems(List<CardViewInfo> cardInfos) {
        int size = cardInfos.size();
        int start = -1;
        int end = -1;

        for (int i = 0; i < size; ++i) {
            if (start != -1) {
                ViewHolder holder = ((CardViewInfo) cardInfos.get(i)).holder;
                ViewHolder nextHolder = ((CardViewInfo) cardInfos.get(end)).holder;
                if (holder == null || nextHolder == null) {
                    continue;
                }

                Object currentTag = holder.itemView.getTag(R.id.save_card_item_position);
                Object nextTag = nextHolder.itemView.getTag(R.id.save_card_item_position);
                if (!(currentTag instanceof Integer) || !(nextTag instanceof Integer)) {
                    continue;
                }

                if ((Integer) currentTag == (Integer) nextTag + 1) {
                    ++end;
                    continue;
                }

                this.updateSavedRemoveInfo(start, end, cardInfos);
            }

            start = i;
            end = i;
        }

        // If the scan never moved past index 0 (a single item, or every later item was skipped),
        // the whole list is handled as one run, so skipped items still get an offset and a group
        // height.
        if (start == 0 && end == 0) {
            this.updateSavedRemoveInfo(0, cardInfos.size() - 1, cardInfos);
        } else if (start != -1) {
            this.updateSavedRemoveInfo(start, end, cardInfos);
        }

    }

    /**
     * Offsets are accumulated from the run's last card upward, so RemoveUpdateListener collapses
     * the bottom card first. With heights 100 at index 0 and 50 at index 1, index 1 gets offset 0,
     * index 0 gets 50, and groupHeight is 150.
     */
    private void updateSavedRemoveInfo(int start, int end, List<CardViewInfo> cardInfos) {
        if (start <= end && end < cardInfos.size()) {
            int offset = 0;

            int i;
            for (i = end; i >= start; --i) {
                ((CardViewInfo) cardInfos.get(i)).groupOffset = offset;
                offset += ((CardViewInfo) cardInfos.get(i)).itemHeight;
            }

            boolean hasCardType3 =
                this.hasCardTypeThreeBackground((CardViewInfo) cardInfos.get(end));

            for (i = start; i <= end; ++i) {
                ((CardViewInfo) cardInfos.get(i)).groupHeight = offset;
                ((CardViewInfo) cardInfos.get(i)).hasCardType3 = hasCardType3;
            }

        } else {
            HnLogger.error("HnCardDefaultItemAnim", "updateSavedRemoveInfo: index is invalid.");
        }
    }

    /**
     * Starts the add batch animator over the cards left after groups were taken out, registering
     * every holder as running before start so isRunning covers the whole batch. removalsPending
     * becomes skipMoves, which leaves move and change frames to the remove batch when both run.
     */
    private void animateAddImpl(final List<CardViewInfo> cardInfos, final List<MoveInfo> moveInfos,
        final List<ChangeInfo> changeInfos, final boolean removalsPending) {
        if (cardInfos != null && !cardInfos.isEmpty()) {
            Iterator size = cardInfos.iterator();

            while (size.hasNext()) {
                CardViewInfo view = (CardViewInfo) size.next();
                this.addingViews.add(view.holder);
            }

            size = moveInfos.iterator();

            while (size.hasNext()) {
                MoveInfo view1 = (MoveInfo) size.next();
                this.movingViews.add(view1.holder);
            }

            size = changeInfos.iterator();

            while (size.hasNext()) {
                ChangeInfo view2 = (ChangeInfo) size.next();
                this.changingViews.add(view2.oldHolder);
                this.changingViews.add(view2.newHolder);
            }

            CardInterpolator size1 = new CardInterpolator();
            // The value runs from 0 to 1; the update listener maps it onto group heights, change
            // distances and move distances.
            this.addAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.addAnimator.setDuration(this.getAddDuration());
            this.addAnimator.setInterpolator(size1);
            this.addAnimator.addUpdateListener(
                this.new AddUpdateListener(cardInfos, moveInfos, changeInfos, removalsPending));
            this.addAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    HnCardDefaultItemAnimator.this
                        .dispatchAddMoveChangeStarting(cardInfos, moveInfos, changeInfos);
                }

                // ValueAnimator.cancel also calls onAnimationEnd after this, so finishes are still
                // dispatched.
                public void onAnimationCancel(Animator animation) {
                    HnCardDefaultItemAnimator.this.resetRemoveViews(cardInfos, moveInfos);
                }

                public void onAnimationEnd(Animator animator) {
                    // Listeners are removed first so the end work runs once. The lists are cleared
                    // after dispatching, so when the other batch shares them its frames find
                    // nothing left to move or change.
                    animator.removeAllListeners();
                    HnCardDefaultItemAnimator.this
                        .finishAddAnimations(cardInfos, moveInfos, changeInfos);
                    cardInfos.clear();
                    moveInfos.clear();
                    changeInfos.clear();
                    HnCardDefaultItemAnimator.this.dispatchFinishedIfIdle();
                    if (HnCardDefaultItemAnimator.this.cardAnimListener != null) {
                        HnCardDefaultItemAnimator.this.cardAnimListener.onCardAnimFinished(true);
                    }

                }
            });
            this.addAnimator.start();
        } else {
            // With no cards left, for example when every addition was animated as a group, moves
            // and changes are ended at once unless a remove batch is driving them.
            if (!removalsPending) {
                this.endChangesAndMoves(changeInfos, moveInfos);
            }

            HnLogger.error("HnCardDefaultItemAnim", "animateAddImpl additions isEmpty");
        }
    }

    /**
     * Turns pending removals into CardViewInfo records sorted by on-screen Y, lets
     * recordCardGroups add entries to removeGroupSizes, animates each recorded group as one scaled
     * block through pivotRemoveGroup, and passes the remaining cards, split into runs, to
     * animateRemoveImpl. The records are built before pendingRemovals is cleared, so heights and Y
     * come from the views as they are now.
     */
    private void animateRemoveItems(List<MoveInfo> pendingMoves,
        List<ChangeInfo> pendingChanges) {
        HnCardDefaultItemAnimator.CardViewHolderComparator compare =
            this.new CardViewHolderComparator(0);
        this.pendingRemovals.sort(compare);
        ArrayList cardInfos = new ArrayList();
        Iterator holderIterator = this.pendingRemovals.iterator();

        while (holderIterator.hasNext()) {
            ViewHolder holder = (ViewHolder) holderIterator.next();
            cardInfos.add(this.new CardViewInfo(holder));
        }

        // Must run before pendingRemovals is cleared, because it reads the same holders.
        this.recordCardGroups(this.pendingRemovals, true);
        this.pendingRemovals.clear();
        int i;
        List groupRemoves;
        if (this.removeGroupSizes.size() > 0) {
            final ArrayList groups = new ArrayList();

            for (i = 0; i < cardInfos.size(); ++i) {
                if (((CardViewInfo) cardInfos.get(i)).holder != null) {
                    Object temp = ((CardViewInfo) cardInfos.get(i)).holder.itemView
                        .getTag(R.id.save_card_item_position);
                    int position = -1;
                    if (temp instanceof Integer) {
                        position = (Integer) temp;
                    }

                    // A group starts at a card whose saved position is a key and takes that card
                    // plus the next size-1 cards by list index. With {5: 3} and the card tagged 5
                    // at index 2, indexes 2, 3 and 4 form the group; indexes past the end are
                    // skipped.
                    if (this.removeGroupSizes.containsKey(position)
                        && this.removeGroupSizes.get(position) != null) {
                        groupRemoves = new ArrayList();
                        groupRemoves.add((CardViewInfo) cardInfos.get(i));

                        for (int j = i + 1; j < (Integer) this.removeGroupSizes.get(position)
                            + i; ++j) {
                            if (j >= 0 && j < cardInfos.size()) {
                                groupRemoves.add((CardViewInfo) cardInfos.get(j));
                            }
                        }

                        groups.add(groupRemoves);
                    }
                }
            }

            // Cleared once matched, so sizes recorded for this pass do not apply to a later one.
            this.removeGroupSizes.clear();
            Iterator group = groups.iterator();

            while (group.hasNext()) {
                List<CardViewInfo> removedItems = (List) group.next();
                this.pivotRemoveGroup(removedItems);
                // Grouped cards leave the batch list so the remove animator does not also clip
                // them.
                if (!cardInfos.removeAll(removedItems)) {
                    HnLogger.error("HnCardDefaultItemAnim",
                        "animateRemoveItems：remove group items is fail");
                }

                removedItems.clear();
            }
        }

        this.groupSavedRemoveItems(cardInfos);
        this.animateRemoveImpl(cardInfos, pendingMoves, pendingChanges);
    }

    /**
     * Gives every card in the group the same pivot, the group's vertical centre expressed in each
     * card's own coordinates, so the block shrinks as one. With heights 100, 50 and 50 the group
     * is 200 tall and the pivots are 100, 0 and -50. A card whose predecessor has no holder is not
     * animated, and that predecessor's height is not added to the offset.
     */
    private void pivotRemoveGroup(List<CardViewInfo> cardInfos) {
        int groupHeight = 0;

        int top;
        for (Iterator iterator = cardInfos.iterator(); iterator.hasNext(); groupHeight += top) {
            CardViewInfo info = (CardViewInfo) iterator.next();
            top = 0;
            if (info.holder != null) {
                top = info.holder.itemView.getHeight();
            }
        }

        int offset = 0;

        for (int index = 0; index < cardInfos.size(); ++index) {
            if (index == 0) {
                this.animateRemoveView(((CardViewInfo) cardInfos.get(index)).holder,
                    groupHeight / 2);
            } else if (((CardViewInfo) cardInfos.get(index - 1)).holder != null) {
                offset += ((CardViewInfo) cardInfos.get(index - 1)).holder.itemView
                    .getHeight();
                this.animateRemoveView(((CardViewInfo) cardInfos.get(index)).holder,
                    groupHeight / 2 - offset);
            }
        }

    }

    /**
     * Shrinks the view to 0.9 and fades it out over 150 ms around the given pivot, dispatching
     * removal at start and at end. The end restores alpha and scale to 1 because RecyclerView may
     * reuse the view for another item.
     */
    private void animateRemoveView(final ViewHolder holder, int top) {
        final View view = holder.itemView;
        this.removingViews.add(holder);
        // Pivot X is the view centre; pivot Y comes from pivotRemoveGroup so that all cards of the
        // group scale from one origin.
        view.setPivotX((float) (view.getWidth() / 2));
        view.setPivotY((float) top);
        Animator startAnim = android.animation.ObjectAnimator
            .ofFloat(view, "scaleX", new float[] {1.0F, 0.9F});
        Animator endAnim = android.animation.ObjectAnimator
            .ofFloat(view, "scaleY", new float[] {1.0F, 0.9F});
        CardInterpolator cardInterpolator1 = new CardInterpolator();
        startAnim.setInterpolator(cardInterpolator1);
        endAnim.setInterpolator(cardInterpolator1);
        Animator alphaAnim = android.animation.ObjectAnimator
            .ofFloat(view, "alpha", new float[] {1.0F, 0.0F});
        alphaAnim.setInterpolator(cardInterpolator1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet
            .playTogether(new Animator[] {startAnim, endAnim, alphaAnim});
        animatorSet.setDuration(150L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                HnCardDefaultItemAnimator.this.dispatchRemoveStarting(holder);
            }

            public void onAnimationEnd(Animator anim) {
                anim.removeAllListeners();
                view.setAlpha(1.0F);
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                HnCardDefaultItemAnimator.this.dispatchRemoveFinished(holder);
                HnCardDefaultItemAnimator.this.removingViews.remove(holder);
                HnCardDefaultItemAnimator.this.dispatchFinishedIfIdle();
            }
        });
        animatorSet.start();
    }

    /**
     * Reports the end of all animations only when nothing is pending or running, so each end path
     * can call it without checking the other batches.
     */
    void dispatchFinishedIfIdle() {
        if (!this.isRunning()) {
            this.dispatchAnimationsFinished();
        }

    }

    /**
     * Add counterpart of animateRemoveItems: sorts by adapter position, matches addGroupSizes keys
     * against adapter positions instead of the saved tag, animates groups through pivotAddGroup,
     * and sends the rest through groupAdjacentAddPositions to animateAddImpl.
     */
    private void animateAddItems(List<MoveInfo> pendingMoves,
        List<ChangeInfo> pendingChanges, boolean removalsPending) {
        HnCardDefaultItemAnimator.CardViewHolderComparator compare =
            this.new CardViewHolderComparator(1);
        this.pendingAdditions.sort(compare);
        ArrayList cardInfos = new ArrayList();
        Iterator holderIterator = this.pendingAdditions.iterator();

        while (holderIterator.hasNext()) {
            ViewHolder holder = (ViewHolder) holderIterator.next();
            cardInfos.add(this.new CardViewInfo(holder));
        }

        this.recordCardGroups(this.pendingAdditions, false);
        this.pendingAdditions.clear();
        int i;
        List groupAdds;
        if (this.addGroupSizes.size() > 0) {
            final ArrayList groups = new ArrayList();

            for (i = 0; i < cardInfos.size(); ++i) {
                if (((CardViewInfo) cardInfos.get(i)).holder != null) {
                    int temp = ((CardViewInfo) cardInfos.get(i)).holder.getAdapterPosition();
                    if (this.addGroupSizes.containsKey(temp)
                        && this.addGroupSizes.get(temp) != null) {
                        groupAdds = new ArrayList();
                        groupAdds.add((CardViewInfo) cardInfos.get(i));

                        // Takes the card at the key plus the next size-1 cards by index; with {3:
                        // 2} and position 3 at index 0, indexes 0 and 1 form the group.
                        for (int j = i + 1; j < (Integer) this.addGroupSizes.get(temp)
                            + i; ++j) {
                            if (j >= 0 && j < cardInfos.size()) {
                                groupAdds.add((CardViewInfo) cardInfos.get(j));
                            }
                        }

                        groups.add(groupAdds);
                    }
                }
            }

            this.addGroupSizes.clear();
            Iterator group = groups.iterator();

            while (group.hasNext()) {
                List<CardViewInfo> addedItems = (List) group.next();
                this.pivotAddGroup(addedItems);
                if (!cardInfos.removeAll(addedItems)) {
                    HnLogger.error("HnCardDefaultItemAnim",
                        "animateAddItems：remove group items is fail");
                }

                addedItems.clear();
            }
        }

        this.groupAdjacentAddPositions(cardInfos);
        this.animateAddImpl(cardInfos, pendingMoves, pendingChanges, removalsPending);
    }

    /**
     * Uses the same shared-centre pivot as pivotRemoveGroup, applied to the grow-in animation.
     */
    private void pivotAddGroup(List<CardViewInfo> cardInfos) {
        int groupHeight = 0;

        int top;
        for (Iterator iterator = cardInfos.iterator(); iterator.hasNext(); groupHeight += top) {
            CardViewInfo info = (CardViewInfo) iterator.next();
            top = 0;
            if (info.holder != null) {
                top = info.holder.itemView.getHeight();
            }
        }

        int offset = 0;

        for (int index = 0; index < cardInfos.size(); ++index) {
            if (index == 0) {
                this.animateAddView(((CardViewInfo) cardInfos.get(index)).holder, groupHeight / 2);
            } else if (((CardViewInfo) cardInfos.get(index - 1)).holder != null) {
                offset += ((CardViewInfo) cardInfos.get(index - 1)).holder.itemView
                    .getHeight();
                this.animateAddView(((CardViewInfo) cardInfos.get(index)).holder,
                    groupHeight / 2 - offset);
            }
        }

    }

    /**
     * Grows the view from 0.9 to 1 and fades it in from 0 (animateAdd already set alpha 0) over
     * 150 ms. A cancel restores full alpha and scale; the end dispatches and removes the holder so
     * the pass can finish.
     */
    private void animateAddView(final ViewHolder holder, int top) {
        final View view = holder.itemView;
        this.addingViews.add(holder);
        view.setPivotX((float) (view.getWidth() / 2));
        view.setPivotY((float) top);
        Animator startAnim = android.animation.ObjectAnimator
            .ofFloat(view, "scaleX", new float[] {0.9F, 1.0F});
        Animator endAnim = android.animation.ObjectAnimator
            .ofFloat(view, "scaleY", new float[] {0.9F, 1.0F});
        CardInterpolator interpolator = new CardInterpolator();
        startAnim.setInterpolator(interpolator);
        endAnim.setInterpolator(interpolator);
        Animator alphaAnim = android.animation.ObjectAnimator
            .ofFloat(view, "alpha", new float[] {0.0F, 1.0F});
        alphaAnim.setInterpolator(interpolator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet
            .playTogether(new Animator[] {startAnim, endAnim, alphaAnim});
        animatorSet.setDuration(150L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator anim) {
                HnCardDefaultItemAnimator.this.dispatchAddStarting(holder);
            }

            public void onAnimationCancel(Animator anim) {
                view.setAlpha(1.0F);
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
            }

            public void onAnimationEnd(Animator anim) {
                anim.removeAllListeners();
                HnCardDefaultItemAnimator.this.dispatchAddFinished(holder);
                HnCardDefaultItemAnimator.this.addingViews.remove(holder);
                HnCardDefaultItemAnimator.this.dispatchFinishedIfIdle();
            }
        });
        animatorSet.start();
    }

    /**
     * Rebuilds card groups from the drawable card types, in sorted order. Type 1 opens a run; type
     * 2 extends it only if its position is the next one; type 3 closes it and saves its size; type
     * 0 saves either the open run up to itself or a group of 1. For example, 5 (type 1), 6 (type
     * 2), 7 (type 3) saves 5 -> 3. The groups are stored only when the adapter is a PreferenceGroupAdapter.
     */
    private void recordCardGroups(List<ViewHolder> holders, boolean removalsPending) {
        // Groups are recorded here only for a PreferenceGroupAdapter; for other adapters the maps
        // are filled only by the dynamic appear and disappear calls.
        if (this.recyclerView != null
            && this.recyclerView.getAdapter() instanceof androidx.preference.PreferenceGroupAdapter) {
            int startPosition = -1;
            int endPosition = -1;

            for (int i = 0; i < holders.size(); ++i) {
                ViewHolder holder = (ViewHolder) holders.get(i);
                if (holder != null && holder.itemView != null) {
                    Object positionTag = holder.itemView.getTag(R.id.save_card_item_position);
                    // A holder without an Integer save_card_item_position tag is skipped and
                    // leaves the open run as it is.
                    if (!(positionTag instanceof Integer)) {
                        continue;
                    }

                    Drawable background = holder.itemView.getBackground();
                    // A view with no background starts a run at its position; if it is the only
                    // holder, a group of 1 is saved right away.
                    if (background == null) {
                        startPosition = (Integer) positionTag;
                        if (holders.size() == 1) {
                            this.saveGroupSize(startPosition, 1, removalsPending);
                        }

                        endPosition = startPosition;
                    }

                    if (background instanceof HnCardDrawable) {
                        int type = ((HnCardDrawable) background).getCardType();
                        if (type == 0) {
                            if (startPosition != -1
                                && endPosition + 1 == (Integer) positionTag) {
                                this.saveGroupSize(startPosition,
                                    (Integer) positionTag - startPosition + 1,
                                    removalsPending);
                            } else {
                                this.saveGroupSize((Integer) positionTag, 1, removalsPending);
                            }

                            startPosition = -1;
                        } else if (type == 1) {
                            // a new group starts unless this item directly follows the open one
                            if (startPosition == -1
                                || ++endPosition != (Integer) positionTag) {
                                startPosition = (Integer) positionTag;
                            }

                            endPosition = (Integer) positionTag;
                        } else if (startPosition != -1
                            && endPosition + 1 == (Integer) positionTag) {
                            if (type == 2) {
                                endPosition = (Integer) positionTag;
                            } else if (type == 3) {
                                this.saveGroupSize(startPosition,
                                    (Integer) positionTag - startPosition + 1,
                                    removalsPending);
                                startPosition = -1;
                            }
                        } else {
                            startPosition = -1;
                        }
                    }
                }
            }

        }
    }

    /**
     * The flag picks the map: true for removeGroupSizes, false for addGroupSizes. A later save for
     * the same position replaces the earlier size.
     */
    private void saveGroupSize(int position, int value, boolean removalsPending) {
        if (removalsPending) {
            this.removeGroupSizes.put(position, value);
        } else {
            this.addGroupSizes.put(position, value);
        }

    }

    /**
     * Starts the remove batch animator, registering every holder as running first. Unlike the add
     * path, an empty card list always ends the moves and changes here, which also empties the
     * lists the add batch shares.
     */
    private void animateRemoveImpl(final List<CardViewInfo> cardInfos,
        final List<MoveInfo> moveInfos, final List<ChangeInfo> changeInfos) {
        if (cardInfos != null && !cardInfos.isEmpty()) {
            Iterator iterator = cardInfos.iterator();

            while (iterator.hasNext()) {
                CardViewInfo cardInfo = (CardViewInfo) iterator.next();
                this.removingViews.add(cardInfo.holder);
            }

            iterator = moveInfos.iterator();

            while (iterator.hasNext()) {
                MoveInfo moveInfo = (MoveInfo) iterator.next();
                this.movingViews.add(moveInfo.holder);
            }

            iterator = changeInfos.iterator();

            while (iterator.hasNext()) {
                ChangeInfo changeInfo = (ChangeInfo) iterator.next();
                this.changingViews.add(changeInfo.oldHolder);
                this.changingViews.add(changeInfo.newHolder);
            }

            this.paddingAdjusted = false;
            CardInterpolator cardInterpolator = new CardInterpolator();
            this.removeAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.removeAnimator.setDuration(this.getRemoveDuration());
            this.removeAnimator.setInterpolator(cardInterpolator);
            this.removeAnimator.addUpdateListener(
                this.new RemoveUpdateListener(cardInfos, moveInfos, changeInfos));
            this.removeAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animator) {
                    HnCardDefaultItemAnimator.this
                        .dispatchRemoveMoveChangeStarting(cardInfos, moveInfos, changeInfos);
                }

                // Only translations are reset on cancel; clip bounds and alpha of removed views
                // are restored by finishRemoveAnimations from onAnimationEnd.
                public void onAnimationCancel(Animator animation) {
                    HnCardDefaultItemAnimator.this.resetMoveTranslations(moveInfos);
                    if (HnCardDefaultItemAnimator.this.cardAnimListener != null) {
                        HnCardDefaultItemAnimator.this.cardAnimListener.onCardAnimFinished(false);
                    }
                }

                public void onAnimationEnd(Animator animator) {
                    animator.removeAllListeners();
                    HnCardDefaultItemAnimator.this
                        .finishRemoveAnimations(cardInfos, moveInfos, changeInfos);
                    cardInfos.clear();
                    moveInfos.clear();
                    changeInfos.clear();
                    HnCardDefaultItemAnimator.this.dispatchFinishedIfIdle();
                    if (HnCardDefaultItemAnimator.this.cardAnimListener != null) {
                        HnCardDefaultItemAnimator.this.cardAnimListener.onCardAnimFinished(true);
                    }

                }
            });
            this.removeAnimator.start();
        } else {
            this.endChangesAndMoves(changeInfos, moveInfos);
            HnLogger.error("HnCardDefaultItemAnim", "animateRemoveImpl removals isEmpty");
        }
    }

    /**
     * Finishes moves and changes without animating them: resets alpha and translation, dispatches
     * each side as finished, clears the given lists and reports idle if nothing else runs. Null
     * holders are tolerated because clearChangeHolder may already have emptied one side of a
     * change.
     */
    private void endChangesAndMoves(List<ChangeInfo> pendingChanges,
        List<MoveInfo> pendingMoves) {
        if (pendingChanges.size() > 0) {
            Iterator changeIterator = pendingChanges.iterator();

            while (changeIterator.hasNext()) {
                ChangeInfo changeInfo = (ChangeInfo) changeIterator.next();
                ViewHolder oldHolder = changeInfo.oldHolder;
                View oldView;
                if (oldHolder == null) {
                    oldView = null;
                } else {
                    oldView = oldHolder.itemView;
                }

                ViewHolder newHolder = changeInfo.newHolder;
                if (oldView != null) {
                    oldView.setAlpha(1.0F);
                    oldView.setTranslationX(0.0F);
                    oldView.setTranslationY(0.0F);
                    this.dispatchChangeFinished(changeInfo.oldHolder, true);
                }

                View newView;
                if (newHolder != null) {
                    newView = newHolder.itemView;
                } else {
                    newView = null;
                }

                if (newView != null) {
                    newView.setAlpha(1.0F);
                    newView.setTranslationX(0.0F);
                    newView.setTranslationY(0.0F);
                    newView.setTag(R.id.update_item_card_type, null);
                    this.dispatchChangeFinished(changeInfo.newHolder, false);
                }
            }

            pendingChanges.clear();
        }

        if (pendingMoves.size() > 0) {
            Iterator moveIterator = pendingMoves.iterator();

            while (moveIterator.hasNext()) {
                MoveInfo moveInfo = (MoveInfo) moveIterator.next();
                ViewHolder holder = moveInfo.holder;
                View view;
                if (holder == null) {
                    view = null;
                } else {
                    view = holder.itemView;
                }

                if (view != null) {
                    view.setTranslationX(0.0F);
                    view.setTranslationY(0.0F);
                    this.dispatchMoveFinished(holder);
                }
            }

            pendingMoves.clear();
        }

        this.dispatchFinishedIfIdle();
    }

    /**
     * Per-frame move step of the remove batch: each moved view goes from -(toY - fromY) back to 0.
     * With fromY 200 and toY 300, ratio 0 gives -100 and ratio 0.5 gives -50. When there are no
     * changes and the offset is not positive, removed cards shift by moveSize * ratio, so with the
     * same move they sit 50 lower at ratio 0.5.
     */
    private void updateMoveFrame(List<CardViewInfo> cardInfos,
        List<ChangeInfo> changeInfos, List<MoveInfo> moveInfos, float ratio) {
        if (moveInfos.size() > 0) {
            Iterator moveIterator = moveInfos.iterator();

            while (moveIterator.hasNext()) {
                MoveInfo moveInfo = (MoveInfo) moveIterator.next();
                int moveSize = moveInfo.toY - moveInfo.fromY;
                float yOffset = (ratio - 1.0F) * moveSize;
                moveInfo.holder.itemView.setTranslationY(yOffset);
                if (changeInfos.size() == 0 && yOffset <= 0.0F) {
                    Iterator moveItem = cardInfos.iterator();

                    while (moveItem.hasNext()) {
                        CardViewInfo info = (CardViewInfo) moveItem.next();
                        if (info != null && info.holder != null
                            && info.holder.itemView != null) {
                            info.holder.itemView.setTranslationY((float) moveSize * ratio);
                        }
                    }
                }
            }

        }
    }

    /**
     * Slides both sides of each change whose top differs: the new view goes from fromY - toY to 0
     * and the old view from 0 to toY - fromY, so the two travel together. With fromY 400 and toY
     * 300, ratio 0.5 puts the new view at +50 and the old one at -50. Once the remaining distance
     * is within cornerRadius, the old view is hidden and the new one shown.
     */
    private void updateRemoveChangeFrame(List<CardViewInfo> cardInfos,
        List<ChangeInfo> changeInfos, float ratio) {
        if (!changeInfos.isEmpty()) {
            for (int i = 0; i < changeInfos.size(); ++i) {
                HnCardDefaultItemAnimator.ChangeInfo changeInfo = (ChangeInfo) changeInfos.get(i);
                if (changeInfo.fromY != changeInfo.toY) {
                    float moveSize = changeInfo.fromY - changeInfo.toY;
                    float offset = moveSize * ratio;
                    changeInfo.newHolder.itemView.setTranslationY(moveSize - offset);
                    changeInfo.oldHolder.itemView.setTranslationY(-offset);
                    if (Math.abs(moveSize - offset) <= this.cornerRadius) {
                        changeInfo.oldHolder.itemView.setAlpha(0.0F);
                        changeInfo.newHolder.itemView.setAlpha(1.0F);
                    }

                    // Unless the first item was shifted, removed cards that started below the
                    // change's old top move with the old view.
                    if (!this.firstItemShifted) {
                        Iterator moveItem = cardInfos.iterator();

                        while (moveItem.hasNext()) {
                            CardViewInfo info = (CardViewInfo) moveItem.next();
                            if (info != null && info.holder != null
                                && info.holder.itemView != null
                                && info.originalY > changeInfo.fromY) {
                                info.holder.itemView.setTranslationY(-offset);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * The slide direction depends on the adapter type. For a PreferenceGroupAdapter the new holder moves 0 -> distance
     * and the old one -distance -> 0; otherwise the new holder moves -distance -> 0 and the old
     * one 0 -> distance.
     */
    private void updateAddChangeFrame(List<CardViewInfo> cardInfos,
        List<ChangeInfo> changeInfos, float ratio, int top) {
        if (!changeInfos.isEmpty()) {
            Iterator changeIterator = changeInfos.iterator();

            while (changeIterator.hasNext()) {
                HnCardDefaultItemAnimator.ChangeInfo changeInfo = (ChangeInfo) changeIterator.next();
                if (changeInfo.fromY != changeInfo.toY) {
                    // distance is positive when the change moves down, and moveSize grows from 0
                    // to distance with ratio.
                    float distance = changeInfo.toY - changeInfo.fromY;
                    float moveSize = distance * ratio;
                    if (this.recyclerView != null
                        && this.recyclerView.getAdapter() instanceof androidx.preference.PreferenceGroupAdapter) {
                        changeInfo.newHolder.itemView.setTranslationY(moveSize);
                        changeInfo.oldHolder.itemView
                            .setTranslationY(moveSize - distance);
                    } else {
                        changeInfo.newHolder.itemView
                            .setTranslationY(moveSize - distance);
                        changeInfo.oldHolder.itemView.setTranslationY(moveSize);
                    }

                    // Unless the first item was shifted, added cards laid out below the change's
                    // new top get the same moveSize - distance offset, going from -distance to 0.
                    if (!this.firstItemShifted) {
                        Iterator moveItem = cardInfos.iterator();

                        while (moveItem.hasNext()) {
                            CardViewInfo info = (CardViewInfo) moveItem.next();
                            if (info != null && info.holder != null
                                && info.originalY > changeInfo.toY) {
                                info.holder.itemView
                                    .setTranslationY(moveSize - distance);
                            }
                        }
                    }
                }
            }

            // top is the revealed height of the first added run. Once the first item was shifted
            // and top reaches cornerRadius, the first change swaps to its new view at once;
            // otherwise updateChangeFrame reshapes the last change.
            if (this.firstItemShifted && (float) top >= this.cornerRadius) {
                ((ChangeInfo) changeInfos.get(0)).oldHolder.itemView.setAlpha(0.0F);
                ((ChangeInfo) changeInfos.get(0)).newHolder.itemView.setAlpha(1.0F);
            } else {
                this.updateChangeFrame(changeInfos.get(changeInfos.size() - 1), top, ratio);
            }

        }
    }

    /**
     * Reshapes the outgoing card during an add, and after 90% of the animation hides the old view
     * and shows the new one. For a type 0 or type 3 card, the radii are first set to the interim
     * shape (type 0: first two cornerRadius and last two 0; type 3: all 0). The card is then
     * clipped by cornerRadius - top while top is below cornerRadius, and after 90% the final radii
     * are applied.
     */
    private void updateChangeFrame(HnCardDefaultItemAnimator.ChangeInfo changeInfo,
        int top, float fraction) {
        View oldView = changeInfo.oldHolder.itemView;
        View newView = changeInfo.newHolder.itemView;
        if (fraction > 0.9F) {
            oldView.setAlpha(0.0F);
            newView.setAlpha(1.0F);
        }

        Drawable background = oldView.getBackground();
        if (background instanceof HnCardDrawable) {
            HnCardDrawable card = (HnCardDrawable) background;
            int type = card.getCardType();
            if (type == 3 || type == 0) {
                if (type == 0) {
                    card.setCornerRadii(this.cornerRadius, this.cornerRadius, 0.0F, 0.0F);
                } else if (type == 3) {
                    card.setCornerRadii(0.0F, 0.0F, 0.0F, 0.0F);
                }

                card.initBlurSwitch(this.createBlurSwitch(oldView));
                if ((float) top < this.cornerRadius) {
                    // Amount of corner still to clip: with top 5 it is cornerRadius - 5, and it
                    // drops to 0 once top reaches cornerRadius.
                    card.clipRoundRect((int) (this.cornerRadius - (float) top), true, true);
                } else {
                    card.clipRoundRect(0, true, true);
                }

                if (fraction > 0.9F) {
                    if (type == 0) {
                        card.setCornerRadii(this.cornerRadius, this.cornerRadius,
                            this.cornerRadius, this.cornerRadius);
                    } else if (type == 3) {
                        card.setCornerRadii(0.0F, 0.0F, this.cornerRadius,
                            this.cornerRadius);
                    }
                }

            }
        }
    }

    private void adjustCardPadding(View itemView, int cardType) {
        HnCardEffectUtils.adjustCardPadding(itemView, cardType);
    }

    /**
     * Returns null for a null view, for a RecyclerView that is not an HwRecyclerView, or when the
     * blur grade is -1; otherwise it builds a switch for that view at the list's grade. Callers
     * pass the result straight to initBlurSwitch, null included.
     */
    private HnBlurSwitch createBlurSwitch(View view) {
        HnBlurSwitch blurSwitch = null;
        if (view != null) {
            if (this.recyclerView != null && this.recyclerView instanceof HwRecyclerView) {
                int viewBlurGrade = ((HwRecyclerView) this.recyclerView).getViewBlurGrade();
                if (viewBlurGrade == -1) {
                    return null;
                }

                blurSwitch = new HnBlurSwitch(view.getContext(), view, viewBlurGrade);
            }
        }

        return blurSwitch;
    }

    /**
     * Inserts itemCount items at positionStart with the longer expand duration and rebinds the
     * item above them (positionStart - 1) so it goes through animateChange in the same pass.
     * Running batch animators are ended first, and the adapter is notified only when the list is
     * idle and not computing layout.
     */
    public void expandCardItems(int positionStart, int itemCount) {
        if (this.recyclerView == null) {
            HnLogger.error("HnCardDefaultItemAnim", "expandCardItems mRecyclerView is null");
        } else {
            Adapter adapter = this.recyclerView.getAdapter();
            if (!(adapter instanceof HnAbsCardAdapter)) {
                HnLogger
                    .error("HnCardDefaultItemAnim", "expandCardItems adapter is not HnAbsCardAdapter");
            } else {
                this.endAnimator();
                // Scroll state 0 is RecyclerView.SCROLL_STATE_IDLE; while the list is scrolling or
                // computing layout the adapter is not notified.
                if (this.recyclerView.getScrollState() == 0
                    && !this.recyclerView.isComputingLayout()) {
                    this.cardExpanding = true;
                    adapter.notifyItemRangeInserted(positionStart, itemCount);
                    adapter.notifyItemChanged(positionStart - 1);
                }

            }
        }
    }

    /**
     * Removal counterpart of expandCardItems: removes itemCount items at positionStart with the
     * longer collapse duration and rebinds the item above, under the same idle and layout
     * conditions.
     */
    public void collapseCardItems(int positionStart, int itemCount) {
        if (this.recyclerView == null) {
            HnLogger.error("HnCardDefaultItemAnim", "collapseCardItems mRecyclerView is null");
        } else {
            Adapter adapter = this.recyclerView.getAdapter();
            if (!(adapter instanceof HnAbsCardAdapter)) {
                HnLogger.error("HnCardDefaultItemAnim",
                    "collapseCardItems adapter is not HnAbsCardAdapter");
            } else {
                this.endAnimator();
                if (this.recyclerView.getScrollState() == 0
                    && !this.recyclerView.isComputingLayout()) {
                    this.cardCollapsing = true;
                    adapter.notifyItemRangeRemoved(positionStart, itemCount);
                    adapter.notifyItemChanged(positionStart - 1);
                }

            }
        }
    }

    /**
     * Inserts itemCount items at positionStart. The range is recorded in addGroupSizes, so
     * animateAddItems scales it in as one block, when the first inserted item has no group (-1) or
     * when the range belongs neither to the group before it nor to the group after it. Example:
     * group A at 2, group B at 3 and 4, group C at 5; inserting 2 items at 3 records {3: 2}.
     */
    public void dynamicAppearCardItems(int positionStart, int itemCount) {
        if (this.recyclerView == null) {
            HnLogger
                .error("HnCardDefaultItemAnim", "dynamicAppearCardItems mRecyclerView is null");
        } else {
            Adapter adapter = this.recyclerView.getAdapter();
            if (!(adapter instanceof HnAbsCardAdapter)) {
                HnLogger.error("HnCardDefaultItemAnim",
                    "dynamicAppearCardItems adapter is not HnAbsCardAdapter");
            } else {
                this.endAnimator();
                if (this.recyclerView.getScrollState() == 0
                    && !this.recyclerView.isComputingLayout()) {
                    this.firstItemShifted = false;
                    HnAbsCardAdapter cardAdapter = (HnAbsCardAdapter) adapter;
                    int currentPosGroupId = cardAdapter.getCardGroupId(positionStart);
                    int preItemGroupId = cardAdapter.getCardGroupId(positionStart - 1);
                    int afterItemGroupId =
                        cardAdapter.getCardGroupId(positionStart + itemCount - 1);
                    int nextItemGroupId = cardAdapter.getCardGroupId(positionStart + itemCount);
                    // && binds tighter than ||, so an ungrouped first item is enough on its own to
                    // record the range.
                    if (currentPosGroupId == -1 || currentPosGroupId != preItemGroupId
                        && afterItemGroupId != nextItemGroupId) {
                        this.addGroupSizes.put(positionStart, itemCount);
                    }

                    adapter.notifyItemRangeInserted(positionStart, itemCount);
                    // At position 0 there is no item above, so the item now following the range is
                    // rebound and firstItemShifted changes how that item's change and the
                    // first-card clipping are drawn.
                    if (positionStart == 0) {
                        this.firstItemShifted = true;
                        adapter.notifyItemChanged(positionStart + itemCount);
                    } else {
                        adapter.notifyItemChanged(positionStart - 1);
                    }

                }
            }
        }
    }

    /**
     * Removal counterpart of dynamicAppearCardItems; it records the range in removeGroupSizes,
     * which animateRemoveItems matches against the saved position tag rather than the adapter
     * position.
     */
    public void dynamicDisappearCardItems(int positionStart, int itemCount) {
        if (this.recyclerView == null) {
            HnLogger.error("HnCardDefaultItemAnim",
                "dynamicDisappearCardItems mRecyclerView is null");
        } else {
            Adapter adapter = this.recyclerView.getAdapter();
            if (!(adapter instanceof HnAbsCardAdapter)) {
                HnLogger.error("HnCardDefaultItemAnim",
                    "dynamicDisappearCardItems adapter is not HnAbsCardAdapter");
            } else {
                this.endAnimator();
                if (this.recyclerView.getScrollState() == 0
                    && !this.recyclerView.isComputingLayout()) {
                    this.firstItemShifted = false;
                    HnAbsCardAdapter cardAdapter = (HnAbsCardAdapter) adapter;
                    int currentPosGroupId = cardAdapter.getCardGroupId(positionStart);
                    int preItemGroupId = cardAdapter.getCardGroupId(positionStart - 1);
                    int afterItemGroupId =
                        cardAdapter.getCardGroupId(positionStart + itemCount - 1);
                    int nextItemGroupId = cardAdapter.getCardGroupId(positionStart + itemCount);
                    if (currentPosGroupId == -1 || currentPosGroupId != preItemGroupId
                        && afterItemGroupId != nextItemGroupId) {
                        this.removeGroupSizes.put(positionStart, itemCount);
                    }

                    adapter.notifyItemRangeRemoved(positionStart, itemCount);
                    // At position 0 the item that moves up into positionStart is rebound.
                    if (positionStart == 0) {
                        this.firstItemShifted = true;
                        adapter.notifyItemChanged(positionStart);
                    } else {
                        adapter.notifyItemChanged(positionStart - 1);
                    }

                }
            }
        }
    }

    /**
     * While the collapsing card's visible height is below cornerRadius, clips the card just above
     * it in the list by cornerRadius - top; the first card in the list has none above and is
     * skipped.
     */
    private void clipRemoveBackground(List<CardViewInfo> cardInfos, int top, int groupIndex) {
        if ((float) top < this.cornerRadius && groupIndex - 1 >= 0) {
            ViewHolder holder = ((CardViewInfo) cardInfos.get(groupIndex - 1)).holder;
            if (holder != null && holder.itemView != null) {
                Drawable background = holder.itemView.getBackground();
                if (background instanceof HnCardDrawable) {
                    HnCardDrawable card = (HnCardDrawable) background;
                    card.initBlurSwitch(this.createBlurSwitch(holder.itemView));
                    card.clipRoundRect((int) (this.cornerRadius - (float) top), true, false);
                }
            }

        }
    }

    /**
     * Clips the card above the growing one by cornerRadius - top while top is below cornerRadius,
     * and by 0 after that, so the clip is released once the new card is taller than the corner.
     */
    private void clipAddBackground(List<CardViewInfo> cardInfos, int top, int groupIndex) {
        if (groupIndex - 1 >= 0) {
            ViewHolder holder = ((CardViewInfo) cardInfos.get(groupIndex - 1)).holder;
            if (holder != null && holder.itemView != null) {
                Drawable background = holder.itemView.getBackground();
                if (background instanceof HnCardDrawable) {
                    HnCardDrawable card = (HnCardDrawable) background;
                    card.initBlurSwitch(this.createBlurSwitch(holder.itemView));
                    if ((float) top < this.cornerRadius) {
                        card.clipRoundRect((int) (this.cornerRadius - (float) top), true, true);
                    } else {
                        card.clipRoundRect(0, true, true);
                    }
                }
            }

        }
    }

    /**
     * Applies the card type saved in update_item_card_type; callers must have checked that the tag
     * is a non-null Integer, because it is unboxed here. With top -1, padding and type are applied
     * at once. Otherwise padding is adjusted once per remove batch, the card is clipped by
     * cornerRadius - top, and the saved type is set when top is 2 or less.
     */
    private void applyCardEffect(View itemView, int top) {
        int type = (Integer) itemView.getTag(R.id.update_item_card_type);
        Drawable background = itemView.getBackground();
        if (background instanceof HnCardDrawable) {
            HnCardDrawable card = (HnCardDrawable) background;
            if (top == -1) {
                this.adjustCardPadding(itemView, type);
                card.setCardType(type);
            } else {
                if (!this.paddingAdjusted) {
                    this.adjustCardPadding(itemView, type);
                    this.paddingAdjusted = true;
                }

                card.initBlurSwitch(this.createBlurSwitch(itemView));
                card.clipRoundRect((int) (this.cornerRadius - (float) top), true,
                    false);
                if (top <= 2) {
                    card.setCardType(type);
                }
            }
        }
    }

    /**
     * Walks backwards so that removing an entry does not skip the next one; a change is dropped
     * only when both of its sides have been cleared.
     */
    private void removeChangeForHolder(List<ChangeInfo> changeInfos,
        ViewHolder holder) {
        for (int i = changeInfos.size() - 1; i >= 0; --i) {
            HnCardDefaultItemAnimator.ChangeInfo changeInfo =
                (HnCardDefaultItemAnimator.ChangeInfo) changeInfos.get(i);
            if (this.clearChangeHolder(changeInfo, holder)
                && changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                changeInfos.remove(changeInfo);
            }
        }

    }

    /**
     * Detaches the holder from whichever side of the change it fills, checking the new side first,
     * resets its view and dispatches it as finished with the matching oldItem flag; returns false
     * when the holder is on neither side.
     */
    private boolean clearChangeHolder(HnCardDefaultItemAnimator.ChangeInfo changeInfo,
        ViewHolder holder) {
        boolean oldDispatched;
        if (changeInfo.newHolder == holder) {
            changeInfo.newHolder = null;
            oldDispatched = false;
        } else {
            if (changeInfo.oldHolder != holder) {
                return false;
            }

            changeInfo.oldHolder = null;
            oldDispatched = true;
        }

        holder.itemView.setAlpha(1.0F);
        holder.itemView.setTranslationX(0.0F);
        holder.itemView.setTranslationY(0.0F);
        this.dispatchChangeFinished(holder, oldDispatched);
        return true;
    }

    /**
     * Finishes both remaining sides of a change through clearChangeHolder.
     */
    private void endChangeInfo(HnCardDefaultItemAnimator.ChangeInfo changeInfo) {
        if (changeInfo.oldHolder != null) {
            this.clearChangeHolder(changeInfo, changeInfo.oldHolder);
        }

        if (changeInfo.newHolder != null) {
            this.clearChangeHolder(changeInfo, changeInfo.newHolder);
        }

    }

    /**
     * When the new view carries a saved card type, applies it through applyCardEffect. Otherwise,
     * for a type 0 or type 3 card and a real top, it gives the new view the interim radii and clip
     * used by updateChangeFrame, then the final radii once top is 2 or less. A top of -1 does
     * nothing on this fallback path.
     */
    private void updateChangeCardEffect(HnCardDefaultItemAnimator.ChangeInfo changeInfo,
        int top) {
        ViewHolder changeHolder = changeInfo.newHolder;
        View changeView = null;
        if (changeHolder != null) {
            changeView = changeHolder.itemView;
        }

        if (changeView == null || changeView.getTag(R.id.update_item_card_type) == null
            || (Integer) changeView.getTag(R.id.update_item_card_type) == -1) {
            if (changeView == null) {
                return;
            }

            if (top == -1) {
                return;
            }

            Drawable background = changeView.getBackground();
            if (!(background instanceof HnCardDrawable)) {
                return;
            }

            HnCardDrawable card = (HnCardDrawable) background;
            int type = card.getCardType();
            if (type != 3 && type != 0) {
                return;
            }

            if (type == 0) {
                card.setCornerRadii(this.cornerRadius, this.cornerRadius, 0.0F, 0.0F);
            } else if (type == 3) {
                card.setCornerRadii(0.0F, 0.0F, 0.0F, 0.0F);
            }

            card.initBlurSwitch(this.createBlurSwitch(changeView));
            card.clipRoundRect((int) (this.cornerRadius - (float) top), true, false);
            if (top <= 2) {
                if (type == 0) {
                    card.setCornerRadii(this.cornerRadius, this.cornerRadius,
                        this.cornerRadius, this.cornerRadius);
                } else if (type == 3) {
                    card.setCornerRadii(0.0F, 0.0F, this.cornerRadius, this.cornerRadius);
                }
            }
        } else {
            this.applyCardEffect(changeView, top);
        }

    }

    /**
     * Reports whether the card's drawable is type 3, the type recordCardGroups treats as closing a
     * run; a missing holder or view counts as false.
     */
    private boolean hasCardTypeThreeBackground(HnCardDefaultItemAnimator.CardViewInfo cardInfo) {
        if (cardInfo.holder != null && cardInfo.holder.itemView != null) {
            Drawable background = cardInfo.holder.itemView.getBackground();
            return background instanceof HnCardDrawable
                && ((HnCardDrawable) background).getCardType() == 3;
        } else {
            return false;
        }
    }

    /**
     * Cancels the running batch animators; ValueAnimator.cancel also fires onAnimationEnd, whose
     * listener dispatches the batch's finishes and clears its lists. Nothing happens when
     * isRunning is false.
     */
    public void endAnimator() {
        if (this.isRunning()) {
            if (this.addAnimator != null && this.addAnimator.isRunning()) {
                this.addAnimator.cancel();
                this.addAnimator = null;
            }

            if (this.removeAnimator != null && this.removeAnimator.isRunning()) {
                this.removeAnimator.cancel();
                this.removeAnimator = null;
            }

        }
    }

    public void setCardItemAnimatorListener(
        HnCardDefaultItemAnimator.CardItemAnimatorListener cardAnimListener) {
        this.cardAnimListener = cardAnimListener;
    }

    /**
     * Turns on both long durations: 350 ms for adds and 250 ms for removes.
     */
    public void setCardAnimExpandType() {
        this.cardExpanding = true;
        this.cardCollapsing = true;
    }

    public long getRemoveDuration() {
        return this.cardCollapsing ? 250L : 200L;
    }

    public long getAddDuration() {
        return this.cardExpanding ? 350L : 200L;
    }

    public boolean isRunning() {
        return !this.pendingAdditions.isEmpty() || !this.pendingChanges.isEmpty()
            || !this.pendingMoves.isEmpty() || !this.pendingRemovals.isEmpty()
            || !this.movingViews.isEmpty() || !this.removingViews.isEmpty()
            || !this.addingViews.isEmpty() || !this.changingViews.isEmpty();
    }

    /**
     * Any payload keeps the same holder, so animateChange receives oldHolder == newHolder and can
     * animate the card type in place.
     */
    public boolean canReuseUpdatedViewHolder(ViewHolder viewHolder, List<Object> payloads) {
        return !payloads.isEmpty() ? true : super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }

    /**
     * Moves and changes are copied into fresh lists that both batches share, so new requests can
     * queue while these run. Removals and additions start in the same call rather than one after
     * the other; with neither, moves and changes end without animation.
     */
    public void runPendingAnimations() {
        boolean removalsPending = !this.pendingRemovals.isEmpty();
        boolean movesPending = !this.pendingMoves.isEmpty();
        boolean changesPending = !this.pendingChanges.isEmpty();
        boolean additionsPending = !this.pendingAdditions.isEmpty();
        if (removalsPending || movesPending || additionsPending || changesPending) {
            final ArrayList moves = new ArrayList();
            moves.addAll(this.pendingMoves);
            this.pendingMoves.clear();
            final ArrayList changes = new ArrayList();
            changes.addAll(this.pendingChanges);
            this.pendingChanges.clear();
            if (removalsPending) {
                this.animateRemoveItems(moves, changes);
            }

            if (additionsPending) {
                this.animateAddItems(moves, changes, removalsPending);
            }

            if (!removalsPending && !additionsPending) {
                this.endChangesAndMoves(changes, moves);
            }

        }
    }

    public boolean animateRemove(ViewHolder holder) {
        this.prepareForAnimation(holder);
        this.pendingRemovals.add(holder);
        return true;
    }

    /**
     * Hidden at alpha 0 until the batch frames or animateAddView bring it in.
     */
    public boolean animateAdd(ViewHolder holder) {
        this.prepareForAnimation(holder);
        holder.itemView.setAlpha(0.0F);
        this.pendingAdditions.add(holder);
        return true;
    }

    /**
     * Reads the old holder's update_item_card_type tag. On a same-holder change with a saved type,
     * the new drawable type goes into the tag and the drawable is set back to the old type, so the
     * frames can switch it later. A same-holder change without a saved type becomes a plain move.
     */
    public boolean animateChange(ViewHolder oldHolder,
        ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        int oldCardType = -1;
        Object oldCardTypeObj = oldHolder.itemView.getTag(R.id.update_item_card_type);
        if (oldCardTypeObj != null) {
            oldCardType = (Integer) oldCardTypeObj;
        }

        boolean needAddCardEffect = oldCardType != -1;
        if (newHolder != null) {
            if (oldHolder == newHolder && needAddCardEffect) {
                Drawable newCardView = newHolder.itemView.getBackground();
                if (newCardView instanceof HnCardDrawable) {
                    HnCardDrawable newCard = (HnCardDrawable) newCardView;
                    int newType = newCard.getCardType();
                    newHolder.itemView.setTag(R.id.update_item_card_type, newType);
                    newCard.setCardType(oldCardType);
                }
            } else {
                // A different holder, or one without a saved type, must not carry a stale type
                // into applyCardEffect.
                newHolder.itemView.setTag(R.id.update_item_card_type, null);
            }

            // prepareForAnimation can reset translation through endAnimation, so the old view's
            // current translation is captured first and applied again afterwards.
            if (oldHolder != newHolder || needAddCardEffect) {
                float deltaX = oldHolder.itemView.getTranslationX();
                float deltaY = oldHolder.itemView.getTranslationY();
                this.prepareForAnimation(oldHolder);
                oldHolder.itemView.setTranslationX(deltaX);
                oldHolder.itemView.setTranslationY(deltaY);
                oldHolder.itemView.setAlpha(1.0F);
                this.prepareForAnimation(newHolder);
                // Offsets the new view back to the old spot: with fromTop 100, toTop 160 and no
                // prior translation, translationY is -60.
                newHolder.itemView.setTranslationX(-(int) (toLeft - fromLeft - deltaX));
                newHolder.itemView.setTranslationY(-(int) (toTop - fromTop - deltaY));
                // Different holders cross-fade through the alpha swaps in the frames, so the new
                // view starts hidden, while a same-holder card change stays visible.
                if (!needAddCardEffect) {
                    newHolder.itemView.setAlpha(0.0F);
                } else {
                    newHolder.itemView.setAlpha(1.0F);
                }

                this.pendingChanges.add(
                    new ChangeInfo(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop));
                return true;
            }
        }

        return this.animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
    }

    /**
     * Called before any holder is queued. Ending the batch animators means each new request
     * cancels a pass that is in flight, and endAnimation(holder) clears any earlier pending or
     * running work for this holder.
     */
    private void prepareForAnimation(ViewHolder holder) {
        if (sInterpolator == null) {
            sInterpolator = (new ValueAnimator()).getInterpolator();
        }

        holder.itemView.animate().setInterpolator(sInterpolator);
        this.endAnimator();
        this.endAnimation(holder);
    }

    /**
     * The start includes the current translation, so a view caught mid-move continues from where
     * it is. With fromY 200, translationY 10 and toY 300, startY is 210, deltaY is 90 and the view
     * is set to translationY -90. With no movement, the move is dispatched as finished and false
     * is returned.
     */
    public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        int startX = fromX + (int) view.getTranslationX();
        int startY = fromY + (int) view.getTranslationY();
        this.prepareForAnimation(holder);
        int deltaX = toX - startX;
        int deltaY = toY - startY;
        if (deltaX == 0 && deltaY == 0) {
            this.dispatchMoveFinished(holder);
            return false;
        } else {
            if (deltaX != 0) {
                view.setTranslationX((float) (-deltaX));
            }

            if (deltaY != 0) {
                view.setTranslationY((float) (-deltaY));
            }

            this.pendingMoves.add(new MoveInfo(holder, startX, startY, toX, toY));
            return true;
        }
    }

    /**
     * Ends everything known about one holder: drops the batch animator references without
     * cancelling them, dispatches and removes its pending move, change, removal or addition, takes
     * it off every running list, and reports idle if nothing is left.
     */
    public void endAnimation(ViewHolder holder) {
        View view = holder.itemView;
        view.animate().cancel();
        this.removeAnimator = null;
        this.addAnimator = null;

        int index;
        // Walks backwards so that removing by index is safe.
        for (index = this.pendingMoves.size() - 1; index >= 0; --index) {
            if (((MoveInfo) this.pendingMoves.get(index)).holder == holder) {
                view.setTranslationY(0.0F);
                view.setTranslationX(0.0F);
                this.dispatchMoveFinished(holder);
                this.pendingMoves.remove(index);
            }
        }

        this.removeChangeForHolder(this.pendingChanges, holder);
        if (this.pendingRemovals.remove(holder)) {
            view.setAlpha(1.0F);
            this.dispatchRemoveFinished(holder);
        }

        if (this.pendingAdditions.remove(holder)) {
            view.setAlpha(1.0F);
            this.dispatchAddFinished(holder);
        }

        this.removingViews.remove(holder);
        this.addingViews.remove(holder);
        this.changingViews.remove(holder);
        this.movingViews.remove(holder);
        this.dispatchFinishedIfIdle();
    }

    /**
     * Flushes every pending list with finished dispatches; then, if batch or per-view work is
     * still registered, cancels it and reports all animations finished.
     */
    public void endAnimations() {
        for (int index = this.pendingMoves.size() - 1; index >= 0; --index) {
            MoveInfo moveInfo = (MoveInfo) this.pendingMoves.get(index);
            View view = moveInfo.holder.itemView;
            view.setTranslationY(0.0F);
            view.setTranslationX(0.0F);
            this.dispatchMoveFinished(moveInfo.holder);
            this.pendingMoves.remove(index);
        }

        for (int index = this.pendingRemovals.size() - 1; index >= 0; --index) {
            ViewHolder holder = (ViewHolder) this.pendingRemovals.get(index);
            this.dispatchRemoveFinished(holder);
            this.pendingRemovals.remove(index);
        }

        for (int index = this.pendingAdditions.size() - 1; index >= 0; --index) {
            ViewHolder holder = (ViewHolder) this.pendingAdditions.get(index);
            holder.itemView.setAlpha(1.0F);
            this.dispatchAddFinished(holder);
            this.pendingAdditions.remove(index);
        }

        for (int index = this.pendingChanges.size() - 1; index >= 0; --index) {
            this.endChangeInfo((ChangeInfo) this.pendingChanges.get(index));
        }

        this.pendingChanges.clear();
        // Every pending list is empty at this point, so this is reached only when running lists
        // still hold holders.
        if (this.isRunning()) {
            this.finishPendingAnimations();
        }

    }

    /**
     * Cancels the batch animators and any view.animate() work on running holders, then reports all
     * animations finished without the idle check.
     */
    private void finishPendingAnimations() {
        this.endAnimator();
        this.cancelItemAnimations(this.removingViews);
        this.cancelItemAnimations(this.movingViews);
        this.cancelItemAnimations(this.addingViews);
        this.cancelItemAnimations(this.changingViews);
        this.dispatchAnimationsFinished();
    }

    /**
     * Called with false when a batch starts or is cancelled, and with true when a batch animator
     * ends.
     */
    public interface CardItemAnimatorListener {
        void onCardAnimFinished(boolean isEnd);
    }

    /**
     * Type 0 sorts by view Y and is used for removals; any other value sorts by adapter position
     * and is used for additions.
     */
    private class CardViewHolderComparator implements Comparator<ViewHolder> {
        private int type;

        CardViewHolderComparator(int type) {
            this.type = type;
        }

        public int compare(ViewHolder lhs, ViewHolder rhs) {
            return this.type == 0 ? HnCardDefaultItemAnimator.compareHoldersByY(lhs, rhs)
                : HnCardDefaultItemAnimator.compareHoldersByPosition(lhs, rhs);
        }
    }

    /**
     * Per-card state for one batch: itemHeight and originalY are read when the record is built,
     * while groupHeight, groupOffset and hasCardType3 are filled in by updateSavedAddInfo or
     * updateSavedRemoveInfo. Cards taken out as groups never get the latter.
     */
    private class CardViewInfo {
        private ViewHolder holder;
        private int itemHeight;
        private int groupHeight;
        private int groupOffset;
        private boolean hasCardType3;
        private float originalY;

        private CardViewInfo(ViewHolder holderInfo) {
            this.holder = holderInfo;
            if (holderInfo != null) {
                this.itemHeight = holderInfo.itemView.getHeight();
                this.originalY = holderInfo.itemView.getY();
            } else {
                HnLogger.error("HnCardDefaultItemAnim", "CardViewInfo: view is null.");
            }

        }
    }

    /**
     * From and to coordinates of a queued move; the frame code reads only fromY and toY.
     */
    private static class MoveInfo {
        private ViewHolder holder;
        private int fromX;
        private int fromY;
        private int toX;
        private int toY;

        MoveInfo(ViewHolder holderInfo, int formX, int fromYInfo, int toXInfo, int toYInfo) {
            this.holder = holderInfo;
            this.fromX = formX;
            this.fromY = fromYInfo;
            this.toX = toXInfo;
            this.toY = toYInfo;
        }
    }

    /**
     * Either holder can become null when clearChangeHolder detaches it.
     */
    private static class ChangeInfo {
        private ViewHolder oldHolder;
        private ViewHolder newHolder;
        private int fromX;
        private int fromY;
        private int toX;
        private int toY;

        private ChangeInfo(ViewHolder oldHolderInfo, ViewHolder newHolderInfo) {
            this.oldHolder = oldHolderInfo;
            this.newHolder = newHolderInfo;
        }

        ChangeInfo(ViewHolder oldHolderInfo, ViewHolder newHolderInfo, int formX, int fromYInfo,
            int toXInfo, int toYInfo) {
            this(oldHolderInfo, newHolderInfo);
            this.fromX = formX;
            this.fromY = fromYInfo;
            this.toX = toXInfo;
            this.toY = toYInfo;
        }

        public String toString() {
            return "ChangeInfo{oldHolder=" + this.oldHolder + ", newHolder=" + this.newHolder
                + ", fromX=" + this.fromX + ", fromY=" + this.fromY + ", toX=" + this.toX
                + ", toY=" + this.toY + '}';
        }
    }

    /**
     * Collapses each card as the batch value grows, with top = groupHeight * value. A card is
     * untouched until top reaches its offset, is clipped to itemHeight - (top - groupOffset) while
     * top lies inside it, and is hidden afterwards. With groupHeight 150, offset 50, height 100
     * and value 0.6, top is 90 and the clip height is 60.
     */
    private class RemoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private List<HnCardDefaultItemAnimator.CardViewInfo> cardInfos;
        private List<MoveInfo> moveInfos;
        private List<HnCardDefaultItemAnimator.ChangeInfo> changeInfos;

        RemoveUpdateListener(List<HnCardDefaultItemAnimator.CardViewInfo> cardInfos,
            List<MoveInfo> moveInfos,
            List<HnCardDefaultItemAnimator.ChangeInfo> changeInfos) {
            this.cardInfos = cardInfos;
            this.moveInfos = moveInfos;
            this.changeInfos = changeInfos;
        }

        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float value = (Float) valueAnimator.getAnimatedValue();

            for (int i = 0; i < this.cardInfos.size(); ++i) {
                HnCardDefaultItemAnimator.CardViewInfo info =
                    (HnCardDefaultItemAnimator.CardViewInfo) this.cardInfos.get(i);
                if (info != null && info.holder != null && info.holder.itemView != null) {
                    int top = (int) ((float) info.groupHeight * value);
                    if (top >= info.groupOffset) {
                        if (top >= info.groupOffset + info.itemHeight) {
                            info.holder.itemView.setAlpha(0.0F);
                            info.holder.itemView.setClipBounds(null);
                        } else {
                            Rect rect = new Rect(0, 0, info.holder.itemView.getWidth(),
                                info.itemHeight - top + info.groupOffset);
                            // the shifted first item is left unclipped once it fits in the corner
                            if (!HnCardDefaultItemAnimator.this.firstItemShifted || i != 0
                                || !(rect.bottom <= HnCardDefaultItemAnimator.this.cornerRadius)) {
                                info.holder.itemView.setClipBounds(rect);
                                Drawable background = info.holder.itemView.getBackground();
                                boolean isCardLayout = background instanceof HnCardDrawable;
                                if (isCardLayout) {
                                    ((HnCardDrawable) background)
                                        .initBlurSwitch(HnCardDefaultItemAnimator.this
                                            .createBlurSwitch(info.holder.itemView));
                                }

                                // When the run ends with a type 3 card, this card's drawable and
                                // the card above it are clipped to follow the shrinking edge.
                                if (info.hasCardType3 && isCardLayout) {
                                    ((HnCardDrawable) background).clipRoundRect(rect.bottom, false,
                                        false);
                                    HnCardDefaultItemAnimator.this
                                        .clipRemoveBackground(this.cardInfos, rect.bottom, i);
                                    // When less than cornerRadius of the run is left, every change
                                    // swaps to its new view and receives the card effect for the
                                    // remaining height.
                                    if (info.groupHeight - top < HnCardDefaultItemAnimator.this
                                        .cornerRadius) {
                                        int diff = info.groupHeight - top;
                                        Iterator changeIterator = this.changeInfos.iterator();

                                        while (changeIterator.hasNext()) {
                                            HnCardDefaultItemAnimator.ChangeInfo changeInfo =
                                                (HnCardDefaultItemAnimator.ChangeInfo) changeIterator.next();
                                            changeInfo.oldHolder.itemView.setAlpha(0.0F);
                                            changeInfo.newHolder.itemView.setAlpha(1.0F);
                                            HnCardDefaultItemAnimator.this
                                                .updateChangeCardEffect(changeInfo, diff);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Change and move positions are driven from the same value on every frame.
            HnCardDefaultItemAnimator.this
                .updateRemoveChangeFrame(this.cardInfos, this.changeInfos, value);
            HnCardDefaultItemAnimator.this
                .updateMoveFrame(this.cardInfos, this.changeInfos, this.moveInfos, value);
        }
    }

    /**
     * Reveals each run top-down. A card stays hidden at the alpha 0 set by animateAdd until top
     * reaches its offset, is clipped to top - groupOffset while top lies inside it, and is fully
     * shown after that. With groupHeight 150, offset 100, height 50 and value 0.8, top is 120 and
     * the clip height is 20. skipMoves is true when a remove batch drives the moves and changes.
     */
    private class AddUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private List<HnCardDefaultItemAnimator.CardViewInfo> cardInfos;
        private List<MoveInfo> moveInfos;
        private List<HnCardDefaultItemAnimator.ChangeInfo> changeInfos;
        private boolean skipMoves;
        /**
         * Set after the first non-zero frame, so the saved card types are applied to the changes
         * only once.
         */
        private boolean changesStarted;

        AddUpdateListener(List<HnCardDefaultItemAnimator.CardViewInfo> cardInfos,
            List<MoveInfo> moveInfos, List<HnCardDefaultItemAnimator.ChangeInfo> changeInfos,
            boolean skipMoves) {
            this.cardInfos = cardInfos;
            this.moveInfos = moveInfos;
            this.changeInfos = changeInfos;
            this.skipMoves = skipMoves;
        }

        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float value = (Float) valueAnimator.getAnimatedValue();

            for (int index = 0; index < this.cardInfos.size(); ++index) {
                HnCardDefaultItemAnimator.CardViewInfo info = (HnCardDefaultItemAnimator.CardViewInfo) this.cardInfos
                        .get(index);
                if (info != null && info.holder != null && info.holder.itemView != null) {
                    int top = (int) ((float) info.groupHeight * value);
                    if (top >= info.groupOffset) {
                        if (top >= info.groupOffset + info.itemHeight) {
                            info.holder.itemView.setAlpha(1.0F);
                            info.holder.itemView.setClipBounds(null);
                        } else {
                            info.holder.itemView.setAlpha(1.0F);
                            Rect rect = new Rect(0, 0, info.holder.itemView.getWidth(),
                                    top - info.groupOffset);
                            info.holder.itemView.setClipBounds(rect);
                            Drawable background = info.holder.itemView
                                    .getBackground();
                            boolean isCardDrawable = background instanceof HnCardDrawable;
                            if (isCardDrawable) {
                                ((HnCardDrawable) background)
                                        .initBlurSwitch(HnCardDefaultItemAnimator.this
                                                .createBlurSwitch(info.holder.itemView));
                            }

                            if (info.hasCardType3 && isCardDrawable) {
                                ((HnCardDrawable) background).clipRoundRect(rect.bottom,
                                        false, false);
                                HnCardDefaultItemAnimator.this
                                        .clipAddBackground(this.cardInfos, rect.bottom, index);
                            }
                        }
                    }
                }
            }

            if (!this.changesStarted && value != 0.0F && this.changeInfos.size() > 0) {
                Iterator changeIterator = this.changeInfos.iterator();

                while (changeIterator.hasNext()) {
                    HnCardDefaultItemAnimator.ChangeInfo changeInfo = (HnCardDefaultItemAnimator.ChangeInfo) changeIterator
                            .next();
                    HnCardDefaultItemAnimator.this.updateChangeCardEffect(changeInfo, -1);
                }

                this.changesStarted = true;
            }

            // The top passed to the change frames is the revealed height of the first run.
            if (!this.skipMoves && this.changeInfos.size() > 0) {
                HnCardDefaultItemAnimator.this.updateAddChangeFrame(this.cardInfos, this.changeInfos, value,
                        (int) ((float) this.cardInfos.get(0).groupHeight * value));
            }

            // Each move goes from -(toY - fromY) to 0, and added cards laid out below the move's
            // target follow with the same offset.
            if (!this.skipMoves && this.moveInfos.size() > 0) {
                Iterator moveIterator = this.moveInfos.iterator();

                while (moveIterator.hasNext()) {
                    HnCardDefaultItemAnimator.MoveInfo moveInfo = (HnCardDefaultItemAnimator.MoveInfo) moveIterator.next();
                    float yOffset = value - 1.0F;
                    int count = moveInfo.toY - moveInfo.fromY;
                    moveInfo.holder.itemView.setTranslationY((float) count * yOffset);
                    Iterator cardInfo = this.cardInfos.iterator();

                    while (cardInfo.hasNext()) {
                        HnCardDefaultItemAnimator.CardViewInfo next = (HnCardDefaultItemAnimator.CardViewInfo) cardInfo
                                .next();
                        if (next != null && next.holder != null && moveInfo.toY < next.originalY) {
                            next.holder.itemView.setTranslationY((float) count * yOffset);
                        }
                    }
                }
            }
        }
    }
}
