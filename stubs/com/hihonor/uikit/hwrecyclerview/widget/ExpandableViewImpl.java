/*
 * Stand-in for the vendor UI kit's ExpandableViewImpl: the header root itself expands.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.View;

public class ExpandableViewImpl extends AbstractExpandableView {
    @Override
    public View getExpandableView(View rootView) {
        return rootView;
    }
}
