/*
 * Stand-in for the vendor UI kit's ExpandableViewImpl34, its edition for Android 14 and later,
 * which expands the header the same way here.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

public class ExpandableViewImpl34 extends ExpandableViewImpl {
}
