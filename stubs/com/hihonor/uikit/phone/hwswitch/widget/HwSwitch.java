/*
 * Stand-in for the vendor UI kit's HwSwitch: Android's Switch. The vendor's thumb position
 * animation maps to Android's thumb animation when the state changes.
 */
package com.hihonor.uikit.phone.hwswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class HwSwitch extends Switch {
    private boolean positionAnimatorEnabled = true;

    public HwSwitch(Context context) {
        super(context);
    }

    public HwSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPositionAnimatorEnable(boolean enabled) {
        positionAnimatorEnabled = enabled;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (!positionAnimatorEnabled) {
            jumpDrawablesToCurrentState();
        }
    }
}
