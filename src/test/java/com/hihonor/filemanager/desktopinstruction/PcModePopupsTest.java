/*
 * Tests the two activities PC mode starts when a display is plugged in: the recommend screen with
 * its dialogs and the first-use guide. Each test writes the settings and system properties it
 * needs before building the activity, because setup() takes the activity straight to resumed. The
 * recommend tests start with is_display_device_connected at 0 and check the privacy, bubble and
 * finish behaviour. tearDown resets the property overrides so one test's values do not leak into
 * the next.
 */
package com.hihonor.filemanager.desktopinstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import androidx.viewpager.widget.ViewPager;

import com.hihonor.desktop.explorer.Phone;
import com.hihonor.desktop.explorer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The two screens the PC-mode system starts when a PC display is plugged in.
 */
@RunWith(RobolectricTestRunner.class)
public class PcModePopupsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Phone.install(app);
    }

    @After
    public void tearDown() {
        ShadowSystemProperties.reset();
    }

    @Test
    public void recommendDialogSwitchesPrivacyAndGotItCloses() {
        // The display-connected flag is 0 when the screen opens;
        // recommendScreenClosesWhenTheDisplayIsConnected later sets it to 1 to make the screen
        // close.
        Settings.Global.putInt(app.getContentResolver(), "is_display_device_connected", 0);
        PCModeRecommendActivity screen = Robolectric.buildActivity(PCModeRecommendActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Just showing the recommend dialog has already written "true" to the privacy state.
        assertEquals("true", Settings.Secure.getString(app.getContentResolver(), "multi_display_privacy_mode_state"));

        ((CompoundButton) dialog.findViewById(R.id.protect_checkbox)).setChecked(false);
        // Unticking the checkbox writes "false" straight away, before any button is pressed.
        assertEquals("false", Settings.Secure.getString(app.getContentResolver(), "multi_display_privacy_mode_state"));
        // The neutral button writes 1 to projection_bubbles_show_state and finishes the activity;
        // idling runs the queued work before those are checked.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "projection_bubbles_show_state", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnTheRatioDialogLeadsOnToTheRecommendDialog() {
        Settings.Global.putInt(app.getContentResolver(), "is_display_device_connected", 0);
        // Without ROG support the screen shows the ratio dialog first, with adjust_ratio_checkbox,
        // in front of the recommend dialog.
        ShadowSystemProperties.override("hw.pc.support_rog", "false");
        PCModeRecommendActivity screen = Robolectric.buildActivity(PCModeRecommendActivity.class).setup().get();
        AlertDialog ratio = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ratio.findViewById(R.id.adjust_ratio_checkbox));
        // Each half of the key press goes to the dialog in front at that moment.
        ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // After back, the ratio dialog is gone and the recommend dialog, found by its
        // protect_checkbox, is the latest, while the activity keeps running.
        assertFalse(ratio.isShowing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.protect_checkbox));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void recommendScreenClosesWhenTheDisplayIsConnected() {
        Settings.Global.putInt(app.getContentResolver(), "is_display_device_connected", 0);
        PCModeRecommendActivity screen = Robolectric.buildActivity(PCModeRecommendActivity.class).setup().get();
        Settings.Global.putInt(app.getContentResolver(), "is_display_device_connected", 1);
        // Idling runs on the main looper whatever the setting change queued, after which the
        // activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guideOnThePcDisplayPagesAndStartNowFinishes() {
        // A 1920 by 1080 dp display is added and its id is written to the casting-display
        // property, so the guide opens with that display as the PC display.
        int pcDisplay = ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
        ShadowSystemProperties.override("mscw.pc.casting.displayid", String.valueOf(pcDisplay));
        OOBEFragmentActivity guide = Robolectric.buildActivity(OOBEFragmentActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.pager_illustration);
        assertNotNull(pages.getAdapter());
        // The pager has one page for each entry of the pc_tip string array.
        assertEquals(app.getResources().getStringArray(R.array.pc_tip).length, pages.getAdapter().getCount());

        guide.findViewById(R.id.start_pc_mode_now).performClick();
        // Start now writes 100 to guide-started, starts ImitateActivity and finishes the guide.
        assertEquals(100, Settings.Secure.getInt(app.getContentResolver(), "guide-started", 0));
        assertEquals("com.hihonor.systemui.mk.activity.ImitateActivity",
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
