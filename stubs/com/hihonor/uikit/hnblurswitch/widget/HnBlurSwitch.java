/*
 * Stand-in for the vendor UI kit's HnBlurSwitch: the blurred material behind a view. Android
 * cannot blur what lies behind a single view, so the material is the view's own background at the
 * outline alpha.
 */
package com.hihonor.uikit.hnblurswitch.widget;

import android.content.Context;
import android.view.View;

public class HnBlurSwitch {
    private final View target;

    public HnBlurSwitch(Context context, View target, int blurGrade) {
        this.target = target;
    }

    public void setBlurOutlineAlpha(float alpha) {
        if (target.getBackground() != null) {
            target.getBackground().setAlpha(Math.round(alpha * 255));
        }
    }
}
