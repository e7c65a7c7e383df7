/*
 * Stand-in for the vendor UI kit's HnCardPreferenceCategory: a preference category whose cards are
 * laid out again, through its sync task, when its children change.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;

public class HnCardPreferenceCategory extends PreferenceCategory {
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public Runnable mSyncRunnable = this::notifyHierarchyChanged;

    public HnCardPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
