/*
 * Stand-in for the vendor UI kit's HnListCardLayout: Android's LinearLayout drawn as a list card,
 * its corners rounded by card type (0 single, 1 first, 2 middle, 3 last).
 */
package com.hihonor.uikit.phone.hnlistcardlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;

public class HnListCardLayout extends LinearLayout {
    private final HnCardDrawable card;

    public HnListCardLayout(Context context) {
        this(context, null);
    }

    public HnListCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnListCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        card = new HnCardDrawable(context);
        setBackground(card);
    }

    public void setCardType(int cardType) {
        card.setCardType(cardType);
    }
}
