/*
 * Builds a pair of view pagers that show one page per entry of the pc_tip string array: an
 * illustration pager on top and a text pager with titles and tips. The constructor loads the
 * strings and sizes the page arrays. bindView looks up the illustration pager, calls initPages to
 * inflate every page up front, and attaches adapters that hand out those prebuilt views. It also
 * registers a SyncPageChangeListener on each pager, so dragging either one scrolls the other pixel
 * for pixel. stopLoading returns both pagers to page 0 and drops the page arrays and the context.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.hihonor.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import projection.control.ArgPairTask;
import display.layout.CurvedScreenHelper;

/**
 * 使用demo
 * 1.view.bindView(View, HwDotsPageIndicator)
 * 2.view.setLandScape(boolean) 因为需要设置适配横竖屏的布局和坐标位置，所以需要使用者在bindView之前调用该方法，否则不生效
 * 3.根据实际情况协商是否需要调用stopLoading释放资源
 */
public class NavigationViewPager implements HwViewPager.OnPageChangeListener {
    /**
     * context used to load resources and inflate the pages
     */
    protected Context context;

    /**
     * Its length sets the page count for both pagers and the size of both view arrays.
     */
    protected String[] tipTexts;

    /**
     * May be shorter than tipTexts; pages past its end keep the layout's default title.
     */
    protected String[] titleTexts;

    /**
     * Prebuilt illustration pages indexed by position; the adapter adds and removes these same
     * instances instead of inflating new ones.
     */
    protected View[] illustrationViews;

    protected View[] collectionViews;

    /**
     * Read only inside bindView and initPages, so it must be set before bindView to take effect.
     */
    protected boolean landScape;

    protected FlexibleViewPager illustrationPager;

    protected HwDotsPageIndicator dotIndicator;

    /**
     * textViewPager set DescriptionPagerAdapter, illustrateViewpager set IllustrationPagerAdapter
     */
    protected TextViewViewPager textPager;

    /**
     * Set true by the first drag, and reset only when bindView first binds. While true,
     * AutoPlayPageListener stops restarting the indicator's auto play.
     */
    boolean userDragging;

    /**
     * Restored into both pagers when they are bound, and updated by AutoPlayPageListener on every
     * selection.
     */
    protected int currentPage = 0;

    public NavigationViewPager() {
        landScape = false;
    }

    public NavigationViewPager(Context context) {
        landScape = false;
        // With no context the string and view arrays stay null; the adapters then report zero
        // pages.
        if (context == null) {
            PcExplorerLog.logInfo("NavigationViewPager", "NavigationViewPager context = null");
            return;
        }
        this.context = context;
        tipTexts = this.context.getResources().getStringArray(R.array.pc_tip);
        titleTexts = this.context.getResources().getStringArray(R.array.pc_title);
        // Both view arrays take the tip count, so a position valid for tips is valid for both.
        illustrationViews = new View[tipTexts.length];
        collectionViews = new View[tipTexts.length];
    }

    /**
     * Uses the measured height, which is 0 until the view has gone through a measure pass.
     */
    public static void adjustTextPagerHeight(NavigationViewPager pager, View view) {
        pager.textPager.setHeight(view.getMeasuredHeight());
    }

    public final void selectIllustration(int selectedPage) {
        illustrationPager.setSideOffset(selectedPage);
    }

    protected void initPages(View view) {
        // Recycled right after the first loop, so it must not be read past that point.
        TypedArray resources = context.getResources().obtainTypedArray(R.array.pc_illustration);
        for (int i = 0; i < tipTexts.length; i++) {
            final View rawView = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_illustration, null);
            illustrationViews[i] = rawView;
            HwImageView illustration = rawView.findViewById(R.id.illustration);
            // If pc_illustration has fewer entries than pc_tip, later pages keep the layout's own
            // image. getResourceId falls back to image_pc_oobe_1 when an entry is not a resource.
            if (i < resources.length()) {
                illustration.setImageResource(resources.getResourceId(i, R.drawable.image_pc_oobe_1));
            }
        }
        resources.recycle();
        textPager = view.findViewById(R.id.pager_content);
        View emptyView = view.findViewById(R.id.empty_view);
        // Posting defers the task to the empty view's message queue instead of running it during
        // inflation.
        emptyView.post(new ArgPairTask(2, this, emptyView));
        // Setting the limit to the page count keeps every page alive, so each prebuilt view is
        // normally added once.
        textPager.setOffscreenPageLimit(tipTexts.length);
        for (int i = 0; i < tipTexts.length; i++) {
            final View rawView = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_collection_object, null);
            collectionViews[i] = rawView;
            HwTextView tip = rawView.findViewById(R.id.tip);
            // The padding listener is attached only in landscape, which is why setLandScape has to
            // come first.
            if (landScape) {
                HwColumnRelativeLayout hwColumnRelativeLayout = rawView.findViewById(
                        R.id.illustration_text_content);
                PagerLayoutPaddingListener paddingListener = new PagerLayoutPaddingListener(this,
                        hwColumnRelativeLayout, rawView);
                hwColumnRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        paddingListener);
            }
            HwTextView title = rawView.findViewById(com.hihonor.uikit.hnbubble.R.id.title);
            // Tip and title get the same horizontal padding, taken from the left and right side
            // widths that CurvedScreenHelper reports.
            int leftWidth = CurvedScreenHelper.getLeftSideWidth();
            int rightWith = CurvedScreenHelper.getRightSideWidth();
            tip.setPadding(leftWidth, 0, rightWith, 0);
            title.setPadding(leftWidth, 0, rightWith, 0);
            if (i < titleTexts.length) {
                title.setText(titleTexts[i]);
            }
            // Always true, since the loop is bounded by tipTexts.length; kept symmetrical with the
            // title check.
            if (i < tipTexts.length) {
                tip.setText(tipTexts[i]);
            }
        }
        // The text adapter and the sync listener are wired only once the illustration pager
        // exists; through bindView it always does.
        if (illustrationPager != null) {
            textPager.setAdapter(new DescriptionPagerAdapter());
            textPager.setCurrentItem(currentPage);
            // This link lets the text pager drive the illustration pager. bindView adds the
            // reverse link, so a drag on either pager moves both.
            textPager.addOnPageChangeListener(
                    new SyncPageChangeListener(textPager, illustrationPager));
        }
    }

    /**
     * Does nothing on null arguments, or if a pager is already bound, so repeated calls are
     * harmless.
     */
    public final void bindView(View view, HwDotsPageIndicator bottomDotIndicator) {
        if (view == null || bottomDotIndicator == null) {
            PcExplorerLog.logError("NavigationViewPager",
                    "onBindView view or bottomDotIndicator is null");
            return;
        }
        if (illustrationPager == null) {
            illustrationPager = view.findViewById(R.id.pager_illustration);
            illustrationPager.setIsLandScape(landScape);
            illustrationPager.setIsPhoneMultiWindow(false);
            illustrationPager.setContext(context);
            // Must run before the adapters are set: it fills the view arrays they serve, and it
            // sets textPager, which the listener below needs.
            initPages(view);
            this.dotIndicator = bottomDotIndicator;
            userDragging = false;
            illustrationPager.setAdapter(new IllustrationPagerAdapter());
            illustrationPager.addOnPageChangeListener(
                    new AutoPlayPageListener(this, illustrationPager, textPager));
            illustrationPager.setCurrentItem(currentPage);
            // Keeps all illustration pages alive, matching the text pager's limit.
            illustrationPager.setOffscreenPageLimit(tipTexts.length);
            // Bound after the adapter and listener, so the indicator sees a populated pager.
            bottomDotIndicator.setViewPager(illustrationPager);
        }
    }

    public final void setLandScape(boolean landScape) {
        this.landScape = landScape;
    }

    /**
     * Only works after bindView, since both pagers must exist; otherwise it logs and returns.
     */
    public final void stopLoading() {
        if (illustrationPager == null || textPager == null) {
            PcExplorerLog.logError("NavigationViewPager",
                    "fail to stopLoading: mViewPager == null || mTextViewPager == null");
            return;
        }
        illustrationPager.setCurrentItem(0);
        textPager.setCurrentItem(0);
        if (null != illustrationViews) {
            // Iterates over the illustration array's length and bounds-checks the collection array
            // separately.
            for (int i = 0, size = illustrationViews.length; i < size; i++) {
                if (illustrationViews[i] != null) {
                    illustrationViews[i] = null;
                }
                if (collectionViews != null && i < collectionViews.length) {
                    collectionViews[i] = null;
                }
            }
        }
        textPager.setCurrentItem(0, true);
        illustrationPager.setCurrentItem(0, true);
        // From here on DescriptionPagerAdapter reports zero pages and IllustrationPagerAdapter
        // returns the container. With context null, isContextLtr treats the layout as
        // left-to-right.
        illustrationViews = null;
        collectionViews = null;
        context = null;
    }

    /**
     * NavigationViewPager's own page callbacks are empty; syncing and auto play are handled by the
     * listener classes.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {

    }

    /**
     * Mirrors the source pager's scroll onto the target pager. It also stops the indicator's auto
     * play when a drag starts.
     */
    protected class SyncPageChangeListener implements HwViewPager.OnPageChangeListener {
        /**
         * The source's last selected page, applied to the target once scrolling goes idle.
         */
        private int currentPosition;

        private HwViewPager sourcePager;

        private HwViewPager targetPager;

        SyncPageChangeListener(com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager source,
                               com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager target) {
            this.sourcePager = source;
            this.targetPager = target;
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            // 0: scroll idle
            if (state == 0 && targetPager != null) {
                // Snapping without animation lines the target up exactly on the selected page,
                // even if the pixel mirroring left it between pages.
                targetPager.setCurrentItem(currentPosition, false);
            }
            // 1: user is dragging
            if (state == 1 && dotIndicator != null) {
                userDragging = true;
                dotIndicator.stopAutoPlay();
            }
        }

        /**
         * 滑动页面时使两个ViewPager的viewportX属性同步滑动（调用scrollTo(int posX, int posY)）
         *
         * @param position 当前页位置
         * @param positionOffset 滑动的百分比
         * @param positionOffsetPixels 当前偏移量
         */
        @Override
        public final void onPageScrolled(int position, float positionOffset,
                                         int positionOffsetPixels) {
            if (sourcePager == null || targetPager == null) {
                return;
            }
            // Converts the source position into absolute pixels. With width 1000, margin 20,
            // position 2 and offset 300, xPx = 1020 × 2 + 300 = 2340.
            int xPx = (sourcePager.getWidth() + sourcePager.getPageMargin()) * position
                    + positionOffsetPixels;
            // In right-to-left layouts the scroll offset is negated. The call is skipped when the
            // target already sits at that offset.
            if (targetPager.getScrollX() != (isContextLtr() ? xPx : -xPx)) {
                if (isContextLtr()) {
                    targetPager.scrollTo(xPx, 0);
                } else {
                    targetPager.scrollTo(-xPx, 0);
                }
            }
        }

        private boolean isContextLtr() {
            // A null context counts as left-to-right.
            return context == null
                    || context.getResources().getConfiguration().getLayoutDirection()
                    != View.LAYOUT_DIRECTION_RTL;
        }

        @Override
        public void onPageSelected(int position) {
            this.currentPosition = position;
            // Page 0 is pushed to the target immediately; other pages wait for the idle state in
            // onPageScrollStateChanged.
            if (position == 0) {
                targetPager.setCurrentItem(position, false);
            }
        }
    }

    protected final class DescriptionPagerAdapter extends HwPagerAdapter {
        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getCount() {
            // Returns zero after stopLoading has cleared the array.
            return collectionViews == null ? 0 : collectionViews.length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null && object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // An out-of-range position returns the container itself; since isViewFromObject
            // compares identity, no page view matches it.
            if (container != null && collectionViews != null && position >= 0
                    && position < collectionViews.length) {
                container.addView(collectionViews[position]);
                return collectionViews[position];
            }
            return container;
        }
    }

    private final class IllustrationPagerAdapter extends HwPagerAdapter {
        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getCount() {
            // Counts from tipTexts, which stopLoading leaves in place. After stopLoading,
            // instantiateItem therefore falls through to returning the container.
            return tipTexts == null ? 0 : tipTexts.length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null && object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            if (container != null && illustrationViews != null && position >= 0
                    && position < illustrationViews.length) {
                container.addView(illustrationViews[position]);
                return illustrationViews[position];
            }
            return container;
        }
    }
}
