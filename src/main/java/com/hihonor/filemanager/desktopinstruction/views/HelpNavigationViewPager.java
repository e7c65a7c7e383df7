/*
 * Builds the help screen's two linked pagers: illustration pages of images and text pages of
 * titles and tips, one page per entry of the tip array. The constructor picks desktop-mode or
 * phone string arrays and sizes the view arrays. initPages inflates the illustrations and then has
 * populatePages fill the text pages, adjust padding for landscape, foldable and curved screens,
 * and attach the text pager to the illustration pager. textPager, landScape, illustrationPager and
 * currentPage are inherited from NavigationViewPager.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import display.layout.CurvedScreenHelper;
import display.layout.PcHelpUtils;

/**
 * Help view of navigation view pager
 *
 */
public final class HelpNavigationViewPager extends NavigationViewPager {
    /**
     * Read once in the constructor; populatePages uses its fontScale to drop the landscape top
     * margin when text is enlarged.
     */
    private Configuration configuration;

    /**
     * construct help view pager
     *
     * @param context context
     */
    public HelpNavigationViewPager(Context context) {
        // With a null context the arrays stay unset, so initPages must not be reached for such an
        // instance.
        if (context == null) {
            PcExplorerLog.logInfo("HelpNavigationViewPager", "HelpNavigationViewPager context = null");
            return;
        }
        this.context = context;
        boolean isPCMode = DisplayUtils.isDesktopMode();
        tipTexts = isPCMode ? context.getResources().getStringArray(R.array.pc_help_description) :
            context.getResources().getStringArray(R.array.help_description);
        titleTexts = isPCMode ? context.getResources().getStringArray(R.array.pc_help_title) :
            context.getResources().getStringArray(R.array.help_title);
        // The tip count sets the page count for both arrays; if the title array is shorter, later
        // pages keep their titles unset.
        illustrationViews = new View[tipTexts.length];
        collectionViews = new View[tipTexts.length];
        configuration = context.getResources().getConfiguration();
    }

    @Override
    protected void initPages(View view) {
        TypedArray ar = DisplayUtils.isDesktopMode() ?
                context.getResources().obtainTypedArray(R.array.pc_help_illustration) :
                context.getResources().obtainTypedArray(R.array.help_illustration);

        if (ar == null) {
            PcExplorerLog.logWarn("HelpNavigationViewPager", "initView: ar is null.");
            return;
        }

        // Pages beyond the illustration array's length keep the image from the layout; an index
        // inside it with no resource falls back to img_tv_pcmode.
        for (int i = 0; i < tipTexts.length; i++) {
            View pager = LayoutInflater.from(context).inflate(R.layout.pc_help_pager_content_img, null);
            illustrationViews[i] = pager;
            HwImageView imageView = pager.findViewById(R.id.illustration);
            if (i < ar.length()) {
                imageView.setImageResource(ar.getResourceId(i, R.drawable.img_tv_pcmode));
            }
        }
        // The TypedArray is recycled once the loop has read all the ids it needs.
        ar.recycle();
        textPager = view.findViewById(R.id.pager_content);
        View emptyView = view.findViewById(R.id.empty_view);
        // In landscape the text pager takes the empty view's height only after that view is
        // measured, and pages are filled in the same posted task so they see that height. In
        // portrait the pager is set to zero height through DispatchingRunnable action 0 while the
        // pages are filled at once.
        if (landScape) {
            emptyView.post(() -> {
                textPager.setHeight(emptyView.getMeasuredHeight());
                populatePages(view);
            });
        } else {
            emptyView.post(new DispatchingRunnable(0, this));
            populatePages(view);
        }
    }

    private void populatePages(View view) {
        // A limit equal to the page count keeps every text page retained instead of being
        // recreated during swipes.
        textPager.setOffscreenPageLimit(tipTexts.length);
        for (int i = 0; i < tipTexts.length; i++) {
            View textItem = LayoutInflater.from(context).inflate(R.layout.pc_help_pager_content_txt, null);
            collectionViews[i] = textItem;
            HwTextView tip = textItem.findViewById(R.id.tip);
            HwTextView title = textItem.findViewById(com.hihonor.uikit.hnbubble.R.id.title);
             if (landScape) {
                HwColumnRelativeLayout parent = textItem.findViewById(R.id.illustration_text_content);
                // Each landscape page gets its own one-shot listener that sets column margins and
                // vertical centring after its layout.
                parent.getViewTreeObserver().addOnGlobalLayoutListener(new HelpLayoutPaddingListener(this,parent,textItem));
                // With enlarged fonts the shared land view's top margin is set to 0; this runs
                // once per page but has the same effect each time.
                if (configuration.fontScale > 1.0f) {
                    View land = view.findViewById(R.id.land);
                    ViewGroup.LayoutParams params = land.getLayoutParams();
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams)params).topMargin = 0;
                        land.setLayoutParams(params);
                    }
                }
            }
            // On a foldable in display mode 1 the page gets left and right padding from two theme
            // attributes read through PcHelpUtils.
            if (DisplayUtils.isFoldable() && (DisplayUtils.getDisplayMode() == 1)) {
               textItem.setPadding(PcHelpUtils.getAttrDimensionPixelSize(context,
                                    33620168), 0,
                                    PcHelpUtils.getAttrDimensionPixelSize(context,
                                    33620170), 0);
            }
            // Tip and title are inset by the curved-edge widths so the text stays clear of the
            // screen's curved sides.
            int leftSideWidth = CurvedScreenHelper.getLeftSideWidth();
            int rightSideWidth = CurvedScreenHelper.getRightSideWidth();
            tip.setPadding(leftSideWidth, 0, rightSideWidth, 0);
            title.setPadding(leftSideWidth, 0, rightSideWidth, 0);
            if (i < titleTexts.length) {
                title.setText(titleTexts[i]);
            }
            if (i < tipTexts.length) {
                tip.setText(tipTexts[i]);
            }
        }
        // The adapter and page sync are attached only if the illustration pager exists; otherwise
        // the text pager is left without an adapter.
        if (illustrationPager != null) {
            textPager.setAdapter(new DescriptionPagerAdapter());
            textPager.setCurrentItem(currentPage);
            textPager.addOnPageChangeListener(new SyncPageChangeListener(textPager, illustrationPager));
        }

    }
}
