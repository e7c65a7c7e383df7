/*
 * Backs a small list of section labels that jump the main indexed list to a section. setArrayList
 * copies entries that each pair display text with a target position in the main list.
 * onCreateViewHolder tags each row with a FamilyNameViewCache, which onBindViewHolder fills and
 * the click handler reads. setFamilyRecyclerView installs the click listener. The listener scrolls
 * the HwAlphaIndexerRecyclerView given to setFamilyNameClickListener, using the indexer from
 * setAlphaSectionIndexer to pick the header offset. Until both of those are set, clicks have no
 * effect.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;

import java.util.ArrayList;

/**
 * Introduction: 索引Overlay适配器类
 */
public class AlphaIndexerOverlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = AlphaIndexerOverlayAdapter.class.getSimpleName();

    private final Context mContext;

    private final LayoutInflater mInflater;

    /**
     * Owned by the adapter: setArrayList copies the caller's entries into it rather than keeping
     * the caller's list.
     */
    private ArrayList<FamilyNameInfo> mFamilyNameList = new ArrayList<FamilyNameInfo>();

    private HwRecyclerView mFamilyRecyclerView;

    private HwAlphaIndexerRecyclerView mAlphaIndexerRecyclerView;

    private HwAlphaSectionIndexer mSectionIndexer;

    /**
     * introduce 索引Overlay数据类
     */
    public static class FamilyNameInfo {
        // overlay中每一项数据显示的内容
        private String mFamilyNameText;

        // 每一项所在的位置
        private int mPosition;

        public FamilyNameInfo() {
            // Placeholder entry with empty text and target position -1, handed out by getItem for
            // invalid indexes.
            this("", -1);
        }

        public FamilyNameInfo(String familyNameText, int position) {
            mFamilyNameText = familyNameText;
            mPosition = position;
        }

        public String getFamilyNameText() {
            return mFamilyNameText;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    public AlphaIndexerOverlayAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Never returns null: an out-of-range index or missing list logs an error and yields a fresh
     * placeholder entry.
     */
    private FamilyNameInfo getItem(int position) {
        if ((mFamilyNameList != null) && (position >= 0) && position < mFamilyNameList.size()) {
            return mFamilyNameList.get(position);
        }
        HnLogger.error(TAG, "getItem mArrayList is null or position is invalid");
        return new FamilyNameInfo();
    }

    @Override
    public int getItemCount() {
        return mFamilyNameList != null ? mFamilyNameList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FamilyNameHolder)) {
            HnLogger.error(TAG, "holder is not FamilyNameHolder");
            return;
        }
        View itemView = ((FamilyNameHolder) holder).itemView;

        // For example, with a 48px overlay height and an 8px margin, the first row is 40px tall
        // and its last 8px are padding, while every other row is 48px.
        int pinnedHeaderHeight = mContext.getResources().getDimensionPixelOffset(
            R.dimen.alphaScroller_overlay_height);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (position == 0) {
            // 第一项减去底部间距，并以底部padding留出该间距
            int overlayPadding = mContext.getResources().getDimensionPixelOffset(
                R.dimen.alpha_overlay_section_margin_bottom);
            layoutParams.height = pinnedHeaderHeight - overlayPadding;
            itemView.setLayoutParams(layoutParams);
            itemView.setPadding(0, 0, 0, overlayPadding);
        } else {
            layoutParams.height = pinnedHeaderHeight;
            itemView.setLayoutParams(layoutParams);
            // Padding must be reset here because a recycled view may previously have been bound as
            // the first row.
            itemView.setPadding(0, 0, 0, 0);
        }
        Object tag = itemView.getTag();
        FamilyNameViewCache cache = null;
        if (tag instanceof FamilyNameViewCache) {
            cache = (FamilyNameViewCache) tag;
        }
        FamilyNameInfo familyNameInfo = getItem(position);
        if (familyNameInfo != null && cache != null) {
            cache.getFamilyNameTextView().setText(familyNameInfo.getFamilyNameText());
            // The cache keeps the target position in the main list, not this adapter's position.
            cache.setPosition(familyNameInfo.getPosition());
        }
        itemView.setClickable(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View familyNameListItemView = mInflater.inflate(
                R.layout.familyname_list_item, parent, false);
        // Binding and click handling both find the TextView through this tag; a row without it
        // gets no text and ignores clicks.
        familyNameListItemView.setTag(new FamilyNameViewCache(familyNameListItemView));
        return new FamilyNameHolder(familyNameListItemView);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position.
        return position;
    }

    /**
     * 设置分段indexer
     *
     * @param sectionIndexer 分段indexer
     */
    public void setAlphaSectionIndexer(HwAlphaSectionIndexer sectionIndexer) {
        mSectionIndexer = sectionIndexer;
    }

    /**
     * 设置列表数据
     *
     * @param arrayList 列表数据
     */
    public void setArrayList(ArrayList<FamilyNameInfo> arrayList) {
        // Recreates the list if it was ever nulled, so later calls can always clear and refill it.
        if (mFamilyNameList == null) {
            mFamilyNameList = new ArrayList<>();
        } else {
            mFamilyNameList.clear();
        }
        if (arrayList != null) {
            mFamilyNameList.addAll(arrayList);
        }
        // Full refresh, since the whole list content may have changed.
        notifyDataSetChanged();
    }

    /**
     * 设置索引小控件
     *
     * @param recyclerView 索引小控件
     */
    public void setFamilyNameClickListener(HwAlphaIndexerRecyclerView recyclerView) {
        mAlphaIndexerRecyclerView = recyclerView;
    }

    /**
     * 设置显示该适配器数据的Recycler
     *
     * @param familyRecyclerView 显示该适配器数据的Recycler
     */
    public void setFamilyRecyclerView(HwRecyclerView familyRecyclerView) {
        mFamilyRecyclerView = familyRecyclerView;
        if (mFamilyRecyclerView != null) {
            // The lambda goes through the static helper, which forwards to the private instance
            // handler.
            mFamilyRecyclerView.setOnItemClickListener(
                    (view, position, id) -> handleItemClick(this, view, position, id));
        }
    }

    /**
     * 响应点击事件, 使对应的段的数据滚动到顶部
     *
     * @param view     点击的view
     * @param position 点击位置
     * @param id       点击item的id
     */
    private boolean handleItemClick(View view, int position, long id) {
        View item = view;
        Object tag = item.getTag();
        FamilyNameViewCache cache = null;
        if (tag instanceof FamilyNameViewCache) {
            cache = (FamilyNameViewCache) tag;
        }
        FamilyNameInfo familyNameInfo = getItem(position);
        if ((familyNameInfo == null)
                || (cache == null)
                || (mContext == null)
                || (mAlphaIndexerRecyclerView == null)) {
            return false;
        }
        if ((mSectionIndexer == null)
                || (mSectionIndexer.getIndexer() == null)) {
            return false;
        }
        // The header offset depends on the target, not on the tapped row: the target is the first
        // item of its section, or the pinned header is hidden.
        boolean isFirstSectionItem = mSectionIndexer.getIndexer().
                isFirstItemInSection(familyNameInfo.getPosition());
        boolean shouldHideHeader = isFirstSectionItem || mAlphaIndexerRecyclerView.isPinnedHeaderHide();
        // Example: with top padding 20 and header height 36, a non-first item with the header
        // shown gives dy 16, and a first-section item gives -20; the blur pattern adds the padding
        // back, giving 36 or 0.
        int dy = -mAlphaIndexerRecyclerView.getPaddingTop() + (shouldHideHeader ? 0
                : mContext.getResources().getDimensionPixelOffset(
                R.dimen.alpha_header_view_height));
        // GridLayoutManager extends LinearLayoutManager, so a grid runs this offset scroll and
        // then scrollGridToPosition below.
        if (mAlphaIndexerRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) mAlphaIndexerRecyclerView.getLayoutManager();
            if (mAlphaIndexerRecyclerView.isUseForBlurPattern()) {
                dy = dy + mAlphaIndexerRecyclerView.getPaddingTop();
            }
            layoutManager.scrollToPositionWithOffset(familyNameInfo.getPosition(), dy);
        }
        if (mAlphaIndexerRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            mAlphaIndexerRecyclerView.scrollGridToPosition(familyNameInfo.getPosition());
        }
        // Every path returns false, whether or not a scroll happened.
        return false;
    }

    /**
     * 响应点击事件Lambda内部调用
     *
     * @param adapter  adapter对象
     * @param current  点击的view
     * @param position 点击位置
     * @param id       点击item的id
     */
    public static boolean handleItemClick(AlphaIndexerOverlayAdapter adapter,
            View current, int position, long id) {
        return adapter.handleItemClick(current, position, id);
    }

    /**
     * Plain holder; per-row state lives in the view's FamilyNameViewCache tag.
     */
    class FamilyNameHolder extends RecyclerView.ViewHolder {
        FamilyNameHolder(View view) {
            super(view);
        }
    }

    /**
     * 控制item显示的字符串和所在位置的变量
     */
    public static class FamilyNameViewCache {
        private final TextView mFamilyNameTextView;

        /**
         * Stays 0 until the row is first bound, then holds the target position in the main list.
         */
        private int mPosition;

        public FamilyNameViewCache(View view) {
            mFamilyNameTextView = view.findViewById(R.id.familyname_list_item);
        }

        public TextView getFamilyNameTextView() {
            return mFamilyNameTextView;
        }

        public int getPosition() {
            return this.mPosition;
        }

        public void setPosition(int position) {
            this.mPosition = position;
        }
    }
}
