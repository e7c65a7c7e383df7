/*
 * Preference adapter that draws card backgrounds for preferences implementing
 * HnPreferenceCardCallBack, taking card type and divider padding from the preference itself rather
 * than from neighbours. On bind it reads the old card drawable's type, lets PreferenceGroupAdapter
 * bind, then redraws the card. When the type changed and the animator is
 * HnCardDefaultItemAnimator, it tags the view with the old type. The HwRecyclerView is held
 * between attach and detach, and hierarchy changes under an HnCardPreferenceCategory reschedule
 * that category's sync runnable.
 */
package com.hihonor.uikit.hwrecyclerview.card.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardDefaultItemAnimator;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreferenceCategory;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnPreferenceCardCallBack;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

@SuppressLint({"RestrictedApi"})
public class HnCardPreferenceGroupAdapter extends PreferenceGroupAdapter implements HnCardTypeCallBack {
    private static final String TAG = "HnCardPreferenceGroupAdapter";
    private HwRecyclerView recyclerView;

    public HnCardPreferenceGroupAdapter(PreferenceGroup preferenceGroup) {
        super(preferenceGroup);
    }

    @Override
    public final int getDividerPaddingStart(int position) {
        // Preferences without the callback get -1 here, and also from the end-padding and
        // card-type lookups below.
        Preference preference = getItem(position);
        if (preference instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) preference).getDividerPaddingStart();
        }
        return -1;
    }

    @Override
    public final int getDividerPaddingEnd(int position) {
        Preference preference = getItem(position);
        if (preference instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) preference).getDividerPaddingEnd();
        }
        return -1;
    }

    @Override
    public final int getCardType(int position) {
        Preference preference = getItem(position);
        if (preference instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) preference).getCardType();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder, int position) {
        if (holder.itemView != null) {
            int preCardType = -1;
            // A tag left by an earlier bind of this recycled view is cleared first, so only a
            // change found in this bind is reported.
            if (holder.itemView.getTag(R.id.update_item_card_type) != null) {
                holder.itemView.setTag(R.id.update_item_card_type, null);
            }
            // The old type is read before super binds, so it reflects this view's last drawn card;
            // a non-card background leaves it at -1.
            Drawable background = holder.itemView.getBackground();
            if (background instanceof HnCardDrawable) {
                preCardType = ((HnCardDrawable) background).getCardType();
            }
            super.onBindViewHolder(holder, position);
            if (!isCardEffectEnable()) {
                HnLogger.info(TAG, "Card effect is disable.");
            } else if (this.recyclerView == null) {
                HnLogger.error(TAG, "Failed to obtain HwRecyclerView.");
            } else if (isApplyCardEffectByDecoration()) {
                HnLogger.info(TAG, "Apply card effect by decoration.");
            } else {
                Preference preference = getItem(position);
                // Preferences without the callback also keep super's background.
                if (preference instanceof HnPreferenceCardCallBack) {
                    View view = holder.itemView;
                    // Example: a view last drawn as type 1 that now gets type 3 is tagged with 1.
                    // An unchanged type, or no earlier card drawable, sets no tag. The simple
                    // effect forces type 2 for every item.
                    int dynamicMode = this.recyclerView.isSimpleCardEffectEnable() ? 2 : ((HnPreferenceCardCallBack) preference).getCardType();
                    // Remember the previous card type so the item animator can animate the change.
                    if (view != null && preCardType != -1 && preCardType != dynamicMode
                            && this.recyclerView.getItemAnimator() instanceof HnCardDefaultItemAnimator) {
                        view.setTag(R.id.update_item_card_type, Integer.valueOf(preCardType));
                    }
                    HnCardEffectUtils.drawCardBackground(holder.itemView, dynamicMode, this, position, this.recyclerView.getCardDrawableId());
                    // view is holder.itemView, already checked for null above.
                    if (view.getBackground() instanceof HnCardDrawable) {
                        this.recyclerView.setItemViewBlur(view);
                    }
                }
            }
        }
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
        // A non-HwRecyclerView is only logged and leaves any earlier reference in place; detach
        // clears the field only for the same instance.
        if (recyclerView instanceof HwRecyclerView) {
            this.recyclerView = (HwRecyclerView) recyclerView;
        } else {
            HnLogger.error(TAG, "The attached recyclerview is no HwRecyclerView, recyclerview = " + recyclerView);
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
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
    public void onPreferenceHierarchyChange(Preference preference) {
        PreferenceGroup parent = preference.getParent();
        if (parent instanceof HnCardPreferenceCategory) {
            HnCardPreferenceCategory category = (HnCardPreferenceCategory) parent;
            // Removing before posting keeps at most one sync pending, so several hierarchy changes
            // handled before the handler's queue reaches it trigger one sync run.
            category.mHandler.removeCallbacks(category.mSyncRunnable);
            category.mHandler.post(category.mSyncRunnable);
        }
        // The superclass still processes the change after the sync is queued.
        super.onPreferenceHierarchyChange(preference);
    }
}
