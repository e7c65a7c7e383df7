/*
 * Stand-in for the vendor UI kit's HnCardEffectUtils: gives an item view its card background for
 * a card type, and records the item's position on it (the tag the card animator reads to rebuild
 * groups).
 */
package com.hihonor.uikit.hwrecyclerview.card.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;

public final class HnCardEffectUtils {
    private HnCardEffectUtils() {
    }

    public static void drawCardBackground(View itemView, HnCardTypeCallBack callBack, int position,
            int cardDrawableId) {
        drawCardBackground(itemView, callBack.getCardType(position), callBack, position, cardDrawableId);
    }

    /**
     * With a card drawable resource, that drawable is the background; otherwise the kit's card.
     */
    public static void drawCardBackground(View itemView, int cardType, HnCardTypeCallBack callBack, int position,
            int cardDrawableId) {
        Drawable background = itemView.getBackground();
        if (cardDrawableId != 0) {
            itemView.setBackgroundResource(cardDrawableId);
        } else if (background instanceof HnCardDrawable) {
            ((HnCardDrawable) background).setCardType(cardType);
        } else {
            HnCardDrawable card = new HnCardDrawable(itemView.getContext());
            card.setCardType(cardType);
            itemView.setBackground(card);
        }
        itemView.setTag(R.id.save_card_item_position, position);
        adjustCardPadding(itemView, cardType);
    }

    /**
     * The items keep their own padding: the card type changes only the corners.
     */
    public static void adjustCardPadding(View itemView, int cardType) {
    }
}
