/*
 * Stand-in for the vendor UI kit's HnItemTouchUIUtil: AndroidX's ItemTouchUIUtil.
 */
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import androidx.recyclerview.widget.ItemTouchUIUtil;

public interface HnItemTouchUIUtil extends ItemTouchUIUtil {
}
