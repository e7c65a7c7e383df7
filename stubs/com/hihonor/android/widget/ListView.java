/*
 * Stand-in for the phone vendor's list widget: Android's ListView; "extensible" (the vendor's
 * stretch on overscroll) maps to Android's overscroll effect.
 */
package com.hihonor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ListView extends android.widget.ListView {
    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExtensible(boolean extensible) {
        setOverScrollMode(extensible ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }
}
