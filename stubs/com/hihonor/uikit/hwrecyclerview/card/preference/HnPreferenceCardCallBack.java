/*
 * Stand-in for the vendor UI kit's HnPreferenceCardCallBack: what a preference shown as a card
 * tells about itself.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

public interface HnPreferenceCardCallBack {
    int getDividerPaddingStart();

    int getDividerPaddingEnd();

    int getCardType();
}
