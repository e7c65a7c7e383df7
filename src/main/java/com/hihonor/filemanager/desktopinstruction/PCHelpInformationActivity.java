/*
 * Shows the PC help home page. onCreate picks a landscape or portrait layout and fills parallel
 * title and activity-class lists for ConnectWayListAdapter, offering wireless help, wired help or
 * both. It also binds a HelpNavigationViewPager to the container and page indicator. Auto-play
 * stops when accessibility is on, and in the China region an FAQ link is shown.
 * updateContentPadding sets horizontal padding per rotation on notched screens that are not
 * foldable, and fixed padding otherwise; onDestroy stops the pager's loading.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.desktop.adapters.ConnectWayListAdapter;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.desktopinstruction.base.PCSettingsBaseActivity;
import com.hihonor.filemanager.desktopinstruction.views.HelpNavigationViewPager;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.helpers.TextLinkUtils;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import display.layout.CurvedScreenHelper;
import display.layout.PcHelpUtils;
import display.layout.PcNotchUtils;

import java.util.ArrayList;

public class PCHelpInformationActivity extends PCSettingsBaseActivity {

    private static final String TAG = "PCHelpInformationActivity";

    private HelpNavigationViewPager guideController;

    private HwDotsPageIndicator pageIndicator;

    private ConnectWayListAdapter connectWayAdapter;

    private HwRecyclerView connectWayRecyclerView;

    private View customView;

    private View containerView;

    /**
     * Parallel to pageClasses: the title at index i labels the activity class at index i. Both are
     * filled only in onCreate.
     */
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Activity classes the connection-way list opens, in the same order as titles.
     */
    private ArrayList<Class> pageClasses = new ArrayList<>();

    @Override
    public final void updateContentPadding() {
        // Needs customView and containerView, which onCreate assigns.
        Display display = getWindowManager().getDefaultDisplay();
        if (PcNotchUtils.isNotchScreen(this, display)
                && !DisplayUtils.isFoldable()) {
            int curveLeft = CurvedScreenHelper.getLeftSideWidth();
            int curveRight = CurvedScreenHelper.getRightSideWidth();
            int rotation = display.getRotation();
            // attribute resource ids of the horizontal paddings
            int defaultPadding = PcHelpUtils.getAttrDimensionPixelSize(this, 33620168);
            int pagePadding = PcHelpUtils.getAttrDimensionPixelSize(this, 33620169);
            ViewGroup rootView = findViewById(R.id.content_frame);

            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180: {
                    // At 0 and 180 degrees the custom view gets the default padding on both sides
                    // and the root gets none.
                    customView.setPadding(defaultPadding, 0, defaultPadding, 0);
                    rootView.setPadding(0, 0, 0, 0);
                    break;
                }
                case Surface.ROTATION_90: {
                    // Sideways, the curved edge widths are added on each side. For example,
                    // curveLeft 20 and defaultPadding 24 give a left padding of 44. The root also
                    // gets the page padding on the right.
                    customView.setPadding(curveLeft + defaultPadding, 0,
                            curveRight + defaultPadding, 0);
                    rootView.setPadding(0, 0, pagePadding, 0);
                    break;
                }
                case Surface.ROTATION_270: {
                    customView.setPadding(curveLeft + defaultPadding, 0,
                            curveRight + defaultPadding, 0);
                    rootView.setPadding(0, 0, pagePadding, 0);
                    break;
                }
                default:
                    break;
            }
        } else {
            // On other screens the container loses its padding, and the custom view gets different
            // start and end paddings whatever the rotation.
            int containerPadding = PcHelpUtils.getAttrDimensionPixelSize(this, 33620168);
            int contentPadding = PcHelpUtils.getAttrDimensionPixelSize(this, 33620170);
            containerView.setPadding(0, 0, 0, 0);
            customView.setPadding(containerPadding, 0, contentPadding, 0);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLandscapeLayout()) {
            this.setContentView(R.layout.fragment_pc_help_information_land);
        } else {
            this.setContentView(R.layout.fragment_pc_help_information);
            // The scroll view is bound to the blur pattern only in the portrait layout.
            HwScrollView scrollView = this.findViewById(R.id.pc_help_scrollview);
            HnPatternHelper.bindScrollView(scrollView, blurPattern);
        }
        // Example: with both wireless optimization and DP PC mode on, the list shows wireless
        // first and then wired; with neither, the list stays empty and only a warning is logged.
        if (DisplayUtils.isWfdOptimizeEnabled() && DisplayUtils.isDpPcMode()) {
            titles.add(getResources().getString(R.string.wireless_connection));
            pageClasses.add(PCHelpHowToConnectWirelessActivity.class);
            titles.add(getResources().getString(R.string.wired_connection));
            pageClasses.add(PCHelpHowToConnectWireActivity.class);
        } else if (DisplayUtils.isWfdOptimizeEnabled()) {
            titles.add(getResources().getString(R.string.wireless_connection));
            pageClasses.add(PCHelpHowToConnectWirelessActivity.class);
        } else if (DisplayUtils.isDpPcMode()) {
            titles.add(getResources().getString(R.string.wired_connection));
            pageClasses.add(PCHelpHowToConnectWireActivity.class);
        } else {
            PcExplorerLog.logWarn(TAG, "the branch is unusess");
        }
        connectWayRecyclerView = findViewById(R.id.connect_way_recyclerView);

        // setExtensible may be missing from the installed UI kit, so NoSuchMethodError is caught
        // and the list still works without it.
        try {
            connectWayRecyclerView.setExtensible(true);
        } catch (NoSuchMethodError noSuchMethodError) {
            PcExplorerLog.logWarn(TAG, "setExtensible NoSuchMethodError");
        }
        connectWayRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        connectWayAdapter = new ConnectWayListAdapter(this, titles, pageClasses);
        connectWayRecyclerView.setAdapter(connectWayAdapter);
        connectWayAdapter.onAttachedToRecyclerView(connectWayRecyclerView);
        customView = findViewById(R.id.view_custom);
        containerView = findViewById(R.id.global_pc_help_container);
        pageIndicator = findViewById(R.id.page_indicator);
        guideController = new HelpNavigationViewPager(this);
        guideController.setLandScape(isLandscapeLayout());
        guideController.bindView(
            findViewById(R.id.global_pc_help_container), pageIndicator);

        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(
            Context.ACCESSIBILITY_SERVICE);
        // Auto-play of the page indicator stops whenever any accessibility service is enabled.
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            pageIndicator.stopAutoPlay();
        }

        DisplayUtils.reportEvent(this,
            21, "");
        if (DisplayUtils.isChinaRegion()) {
            // show the FAQ link
            String magicFaqUrl = getResources().getString(R.string.magic_faq_link);
            // Both link strings go to TextLinkUtils, which builds the FAQ link text for the view.
            String magicGrsFaqUrl = getResources().getString(R.string.magic_faq_link_for_grs);
            HwTextView hwTextView = this.findViewById(R.id.help_faq);
            // Bottom padding keeps the link clear of a visible navigation bar.
            if (PcHelpUtils.isNavigationBarVisible(this)) {
                final int maxPadding =
                    getResources().getDimensionPixelSize(
                        com.hihonor.uikit.hnbubble.R.dimen.padding_l);
                hwTextView.setPadding(0, 0, 0, maxPadding);
            }

            hwTextView.setVisibility(View.VISIBLE);
            TextLinkUtils.setLinkText(hwTextView, magicFaqUrl, magicGrsFaqUrl, this);
        }
        // Two report events are sent on each creation: 21 before the FAQ step and 19 after it.
        DisplayUtils.reportEvent(this, 19, "");
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Stops the pager's loading and drops the reference once the activity is destroyed.
        if (guideController != null) {
            guideController.stopLoading();
            guideController = null;
        }
    }

    @Override
    protected final void onPause() {
        // Only passes the call through to the base class.
        super.onPause();
    }
}
