/*
 * Stand-in for the vendor UI kit's HnPatternHelper: binds a scrolling view to an HnBlurBasePattern
 * (its bars blur while content lies under them) and to the kit's scroll bar, whose job the
 * scrolling view's own Android scroll bar takes; fast-scroll drags move the content.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

public final class HnPatternHelper {
    private HnPatternHelper() {
    }

    public static void bindScrollView(HwScrollView scrollView, HnBlurBasePattern pattern) {
        bind(scrollView, pattern);
    }

    public static void bindScrollView(HwScrollView scrollView, HnBlurBasePattern pattern, HwScrollbarView scrollbar) {
        bind(scrollView, pattern);
        scrollView.setVerticalScrollBarEnabled(scrollbar != null);
    }

    public static void bindRecyclerView(HwRecyclerView recyclerView, HnBlurBasePattern pattern,
            HwScrollbarView scrollbar) {
        bind(recyclerView, pattern);
        recyclerView.setVerticalScrollBarEnabled(scrollbar != null);
    }

    private static void bind(View scrolling, HnBlurBasePattern pattern) {
        if (scrolling == null || pattern == null) {
            return;
        }
        View.OnScrollChangeListener listener = (view, x, y, oldX, oldY) ->
                pattern.updateBlur(view.canScrollVertically(-1), view.canScrollVertically(1));
        scrolling.setOnScrollChangeListener(listener);
        scrolling.addOnLayoutChangeListener((view, l, t, r, b, ol, ot, or, ob) ->
                pattern.updateBlur(view.canScrollVertically(-1), view.canScrollVertically(1)));
    }

    /**
     * Fast scroll of a scroll view to the fraction of its range.
     */
    public static void i(ScrollView scrollView, int offset, int range, float fraction) {
        View content = scrollView.getChildAt(0);
        int scrollRange = content == null ? 0 : Math.max(0, content.getHeight() - scrollView.getHeight());
        scrollView.scrollTo(0, Math.round(scrollRange * fraction));
    }

    /**
     * Fast scroll of a list to the fraction of its items.
     */
    public static void g(AbsListView listView, int offset, int range, float fraction) {
        int count = listView.getCount();
        listView.setSelection(Math.min(count - 1, Math.round((count - 1) * fraction)));
    }
}
