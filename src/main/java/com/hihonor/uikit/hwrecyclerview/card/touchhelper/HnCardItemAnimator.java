package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.widget.HwDefaultItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * The item animator of card items.
 *
 * @hide
 */
public class HnCardItemAnimator extends HwDefaultItemAnimator {
    private static final String TAG = "HnCardItemAnimator";
    /**
     * Duration in ms for a move of one position; each extra position adds DURATION_STEP ms.
     */
    private static final int DEFAULT_CHANGE_DURATION = 105;
    private static final int DURATION_STEP = 22;
    private Interpolator interpolator;
    private List<HnCardItemMoveListener> moveListeners;
    private Context context;
    /**
     * Keeps the value from the last setChangeDuration call and applies it to every later change
     * animation until it is set again.
     */
    private int changeDuration = DEFAULT_CHANGE_DURATION;

    /**
     * Constructor.
     *
     * @param context context
     */
    public HnCardItemAnimator(Context context) {
        this.context = context;
        interpolator = AnimationUtils.loadInterpolator(context,
            R.anim.hwrecyclerview_cubic_bezier_interpolator_type_0_100);
        moveListeners = new ArrayList<>();
    }

    /**
     * Null entries are skipped because addCardItemMoveListener accepts null.
     */
    private void notifyCardMoveEnd(RecyclerView.ViewHolder viewHolder) {
        for (HnCardItemMoveListener listener : moveListeners) {
            if (listener != null) {
                listener.onCardMoveEnd(viewHolder);
            }
        }
    }

    private void notifyCardMoveStart(RecyclerView.ViewHolder viewHolder) {
        for (HnCardItemMoveListener listener : moveListeners) {
            if (listener != null) {
                listener.onCardMoveStart(viewHolder);
            }
        }
    }

    /**
     * Add item move listener, listener will receive callback if move animation started or finished.
     *
     * @param listener listener
     */
    public void addCardItemMoveListener(HnCardItemMoveListener listener) {
        // Null and duplicates are not filtered; a listener added twice gets every callback twice.
        moveListeners.add(listener);
    }

    /**
     * Get change animator interpolator.
     *
     * @return change animator interpolator
     */
    @Override
    protected Interpolator getChangeAnimatorInterpolator() {
        return interpolator;
    }

    @Override
    public long getChangeDuration() {
        return changeDuration;
    }

    /**
     * Get move animator interpolator.
     *
     * @return move animator interpolator
     */
    @Override
    protected Interpolator getMoveAnimatorInterpolator() {
        return interpolator;
    }

    /**
     * Override the onChangeFinished restore the status after drag operation is complete
     *
     * @param item base viewHolder
     * @param oldItem whether the item is the old one
     */
    @Override
    public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
        // Only an item carrying the saved-elevation Float tag counts as dragged. Its listeners are
        // notified, its elevation is restored and the tag is cleared, so a later change on the
        // same view does not replay this.
        if (item != null && item.itemView != null) {
            Object elevationObj = item.itemView.getTag(R.id.card_effect_item_previous_elevation);
            if (elevationObj instanceof Float) {
                notifyCardMoveEnd(item);
                float previousElevation = (float) elevationObj;
                item.itemView.setElevation(previousElevation);
                item.itemView.setTag(R.id.card_effect_item_previous_elevation, null);
            }
        }
    }

    /**
     * Override the onChangeStarting apply the status before drag operation start.
     *
     * @param item base viewHolder
     * @param newItem whether the item is the new one
     */
    @Override
    public void onChangeStarting(RecyclerView.ViewHolder item, boolean newItem) {
        // item must be non-null here. Only an item carrying the saved-elevation tag triggers start
        // callbacks.
        Object elevationObj = item.itemView.getTag(R.id.card_effect_item_previous_elevation);
        if (elevationObj instanceof Float) {
            notifyCardMoveStart(item);
        }
    }

    /**
     * Need alpha transition when change.
     *
     * @return true if need alpha transition when change
     */
    @Override
    protected boolean isNeedAlphaTransitionWhenChange() {
        return false;
    }

    /**
     * Set change duration based on the moved item position.
     *
     * @param start Start position
     * @param end End position
     */
    public void setChangeDuration(int start, int end) {
        // Example: start 2, end 5 gives 105 + (3 - 1) * 22 = 149 ms. Equal positions give 105 - 22
        // = 83 ms.
        changeDuration = DEFAULT_CHANGE_DURATION + (Math.abs(end - start) - 1) * DURATION_STEP;
    }

    /**
     * The item move listener, listener will receive callback if move animation started or finished.
     */
    public interface HnCardItemMoveListener {
        /**
         * Called when item move animation finished.
         *
         * @param item base viewHolder
         */
        void onCardMoveEnd(RecyclerView.ViewHolder item);

        /**
         * Called when item move animation started.
         *
         * @param item base viewHolder
         */
        void onCardMoveStart(RecyclerView.ViewHolder item);
    }
}
