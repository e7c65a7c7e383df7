/*
 * Stand-in for the vendor UI kit's HwPagerAdapter: AndroidX's PagerAdapter.
 */
package com.hihonor.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
}
