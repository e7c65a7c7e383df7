/*
 * Stand-in for the vendor UI kit's ExpandableView: the part of a list's header that expands when
 * the list is pulled.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.View;

public interface ExpandableView {
    void destroyExpandableViewWhenDetached();

    int getTotalExpandHeight();

    View initExpandableViewWhenAttached(View rootView);

    View getExpandableView(View rootView);

    boolean isExpandableViewExists();
}
