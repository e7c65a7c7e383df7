/*
 * Stand-in for the vendor UI kit's HnCardAnimUtils: the lift of an item picked up for dragging
 * (it grows a little) and its return when dropped, where a card takes the corners of its new place.
 */
package com.hihonor.uikit.hwrecyclerview.card.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;

public final class HnCardAnimUtils {
    private static final float LIFTED_SCALE = 1.05f;

    private static final long DURATION = 200L;

    private HnCardAnimUtils() {
    }

    private static AnimatorSet scaleTo(View view, float scale) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scale));
        set.setDuration(DURATION);
        return set;
    }

    public static AnimatorSet getOrdinarySelectAnim(View view) {
        return scaleTo(view, LIFTED_SCALE);
    }

    public static Animator getOrdinaryRecoverAnim(View view) {
        return scaleTo(view, 1f);
    }

    public static AnimatorSet getNormalSelectAnim(View view) {
        return scaleTo(view, LIFTED_SCALE);
    }

    public static Animator getNormalRecoverAnim(View view, int cardType) {
        ((HnCardDrawable) view.getBackground()).setCardType(cardType);
        return scaleTo(view, 1f);
    }

    public static Animator getSingleCardGroupRecoverAnim(View view) {
        return scaleTo(view, 1f);
    }
}
