/*
 * Stand-in for the vendor UI kit's HnCardTypeCallBack: what a card list's adapter tells about its
 * items. Card types: 0 single, 1 first, 2 middle, 3 last, 4 no card.
 */
package com.hihonor.uikit.hwrecyclerview.card;

public interface HnCardTypeCallBack {
    int getCardType(int position);

    int getDividerPaddingStart(int position);

    int getDividerPaddingEnd(int position);

    int getCardPaddingStart(int position);

    int getCardPaddingEnd(int position);

    int getInsetStartOffset();

    int getInsetEndOffset();

    boolean isApplyCardEffectByDecoration();

    boolean isCardEffectEnable();

    boolean isNeedSetInterfaceColor();
}
