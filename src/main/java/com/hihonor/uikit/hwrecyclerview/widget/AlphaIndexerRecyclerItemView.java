/*
 * LinearLayout row for the indexed list whose selection highlight skips the section title. When
 * the host recycler calls adjustListItemSelectionBounds with the row's rect, the visible
 * section_text child's height is cut from the top. Both child references are resolved in
 * onFinishInflate. A row built in code without inflation therefore keeps them null, leaves the
 * bounds unchanged and returns a null container.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.hihonor.uikit.hwrecyclerview.R;

/**
 * Introduction: 索引列表的item布局，选中区域不包含分段标题
 */
public class AlphaIndexerRecyclerItemView extends LinearLayout
    implements HwRecyclerView.SelectionBoundsAdjuster {
    private View mSectionTextView;

    private LinearLayout mInnerViewContainer;

    public AlphaIndexerRecyclerItemView(Context context) {
        this(context, null);
    }

    @Override
    public void adjustListItemSelectionBounds(Rect rect) {
        if ((rect != null) && (mSectionTextView != null)
                && (mSectionTextView.getVisibility() == View.VISIBLE)) {
            // For example, a rect starting at 0 over a row with a 40px-tall visible title starts
            // at 40, so only the content below is highlighted.
            rect.top += mSectionTextView.getHeight();
        }
    }

    /**
     * Get AlphaIndexerRecyclerView item inner view container
     *
     * @return inner view container
     */
    public LinearLayout getInnerViewContainer() {
        return mInnerViewContainer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation because the children do not exist during construction.
        mSectionTextView = findViewById(R.id.section_text);
        mInnerViewContainer = findViewById(R.id.inner_view_container);
    }

    public AlphaIndexerRecyclerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaIndexerRecyclerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {}
}
