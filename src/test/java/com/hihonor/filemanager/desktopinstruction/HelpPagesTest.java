/*
 * Opens the help activities the projection screens start, on a phone whose region property is CN,
 * and checks which rows their lists hold. laidOut forces a tall layout so rows bind, rowTypes
 * reads item view types straight from the adapter, and connectivityChanged swaps the active
 * network and delivers a connectivity broadcast before the test checks again. setUp sets the
 * region before any activity is built and tearDown resets the property overrides so they do not
 * carry into later tests.
 */
package com.hihonor.filemanager.desktopinstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.desktop.explorer.Phone;
import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.desktopinstruction.views.PcScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The help pages, opened as the projection screens open them, on a phone in the China region.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        Phone.install(RuntimeEnvironment.getApplication());
        // The region is set before each activity is built, so the pages read CN when they are
        // created.
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    }

    /**
     * A 4000-pixel height leaves room for every row of these pages, so
     * findViewHolderForAdapterPosition finds bound holders.
     */
    private static RecyclerView laidOut(Activity page, int id) {
        RecyclerView list = page.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Reads types from the adapter rather than from child views, so the result lists all items in
     * adapter order whether or not they are on screen.
     */
    private static List<Integer> rowTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    /**
     * The active network is set before the broadcast so a receiver that reads it sees the new
     * value; idling the main looper delivers the broadcast before the caller asserts. A null
     * network means none is active.
     */
    private void connectivityChanged(Activity page, NetworkInfo network) {
        shadowOf(connectivity).setActiveNetworkInfo(network);
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a NetworkInfo that is connected and available, for the given connection type such as
     * TYPE_WIFI or TYPE_MOBILE.
     */
    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    @After
    public void tearDown() {
        ShadowSystemProperties.reset();
    }

    @Test
    public void wirelessPageShowsTheTvStepsAndTheWarningFollowsConnectivity() {
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        PCHelpHowToConnectWirelessActivity page = Robolectric.buildActivity(PCHelpHowToConnectWirelessActivity.class)
                .setup().get();
        RecyclerView list = laidOut(page, R.id.wireless_help_recyclerView);
        // With Wi-Fi active the list holds five rows of view types 2, 3, 4, 5 and 7.
        assertEquals(List.of(2, 3, 4, 5, 7), rowTypes(list));

        // Losing the network changes the first row's type from 2 to 1, and Wi-Fi coming back
        // restores 2.
        connectivityChanged(page, null);
        assertEquals(1, (int) rowTypes(list).get(0));
        connectivityChanged(page, network(ConnectivityManager.TYPE_WIFI));
        assertEquals(2, (int) rowTypes(list).get(0));
    }

    @Test
    public void mobileDataPausesThePlayingVideoBehindAPrompt() {
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        PCHelpHowToConnectWirelessActivity page = Robolectric.buildActivity(PCHelpHowToConnectWirelessActivity.class)
                .setup().get();
        RecyclerView list = laidOut(page, R.id.wireless_help_recyclerView);
        View video = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_view);
        // Playback is started first because the mobile-data prompt is expected while a video
        // plays.
        video.findViewById(R.id.pc_video_button).performClick();

        connectivityChanged(page, network(ConnectivityManager.TYPE_MOBILE));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertEquals(page.getString(R.string.network_remind_dialog_message),
                shadowOf(prompt).getMessage().toString());
    }

    @Test
    public void wiredPageShowsItsThreeStepsAndTheFaq() {
        PCHelpHowToConnectWireActivity page = Robolectric.buildActivity(PCHelpHowToConnectWireActivity.class)
                .setup().get();
        // The wired page lists types 8, 9 and 10 followed by type 7, the same type that ends the
        // wireless list.
        assertEquals(List.of(8, 9, 10, 7), rowTypes(laidOut(page, R.id.wire_help_recyclerView)));
    }

    @Test
    public void informationPageShowsTheGuideAndTheFaqLink() {
        PCHelpInformationActivity page = Robolectric.buildActivity(PCHelpInformationActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.help_faq).getVisibility());
        assertNotNull(((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.pager_illustration)).getAdapter());
    }

    @Test
    public void scrollViewOnAThemedContextScrollsWhenDragged() {
        // The view is built on a themed context and given content 2000 pixels tall in a 500-pixel
        // viewport, leaving 1500 pixels to scroll.
        PcScrollView view = new PcScrollView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.R.style.Theme_DeviceDefault), null);
        View content = new View(view.getContext());
        content.setMinimumHeight(2000);
        view.addView(content);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 500);

        long downTime = SystemClock.uptimeMillis();
        // The finger goes down at y 400 and drags up to y 200 in two moves; part of the drag may
        // go to crossing the touch slop, so only a positive scroll is asserted.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        assertTrue(view.getScrollY() > 0);
    }
}
