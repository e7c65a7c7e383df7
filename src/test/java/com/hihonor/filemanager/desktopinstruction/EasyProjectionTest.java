/*
 * Drives the EasyProjection activity through Robolectric the way a user would, then checks the
 * screen's text, dialogs, settings and broadcasts. Before each test, setUp installs the phone
 * environment, offers three sinks through Sinks, turns Wi-Fi on and builds a fresh activity. The
 * private helpers build on each other: list forces a layout so rows exist, row finds a row by its
 * shown name, and state and shownMessage read text back from a row or from the latest alert
 * dialog. Tests that need rows call switchOn first, and tearDown winds the activity down and
 * releases the sinks so the next test starts empty.
 */
package com.hihonor.filemanager.desktopinstruction;

import static com.hihonor.desktop.explorer.Sinks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.desktop.explorer.Phone;
import com.hihonor.desktop.explorer.R;
import com.hihonor.desktop.explorer.Sinks;
import com.hihonor.filemanager.views.AuthCodeInputLayout;
import com.hihonor.projection.player.HelpNotesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import display.layout.WirelessProjectionUtils;

/**
 * The launcher screen driven as a user would, against the projection service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyProjectionTest {
    private Application app;

    private ActivityController<EasyProjection> controller;

    private EasyProjection screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Everything the screen might read is put in place before buildActivity, because setup()
        // runs the activity through create, start and resume at once.
        Phone.install(app);
        Sinks.give(Sinks.TV, Sinks.PIN_SCREEN, Sinks.BUSY_SCREEN);
        // With Wi-Fi on, turning the switch on goes straight to listing sinks;
        // withoutWifiTheSwitchAsksForIt turns it off again to take the dialog path instead.
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        controller = Robolectric.buildActivity(EasyProjection.class).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is taken through pause, stop and destroy in lifecycle order before the
        // sinks are released.
        controller.pause().stop().destroy();
        Sinks.release();
    }

    private CompoundButton wirelessSwitch() {
        return screen.findViewById(R.id.wireless_projection_switch);
    }

    /**
     * Measures and lays out the list at 480 by 2000 pixels on every call so the RecyclerView
     * creates child views for its items; without a layout pass getChildCount stays 0 and every row
     * lookup fails.
     */
    private RecyclerView list() {
        RecyclerView list = screen.findViewById(R.id.wireless_device_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private void switchOn() {
        wirelessSwitch().setChecked(true);
        // Waits through Sinks.await until there is one row for each of the three sinks given in
        // setUp, so later row lookups do not race the listing.
        await(() -> list().getChildCount() == 3);
    }

    /**
     * Scans only the rows currently laid out, comparing each row's name text exactly. A missing
     * name fails the test with an AssertionError that names the row, not a null view.
     */
    private View row(String name) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.wd_list_item_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Returns the connection text under a row; tests compare it with the wd_list_item_connection
     * string to decide that the sink is connected.
     */
    private String state(String name) {
        return ((TextView) row(name).findViewById(R.id.wd_list_item_connection)).getText().toString();
    }

    /**
     * Always reads the latest alert dialog, so it must be called after the dialog carrying the
     * start_show message has appeared.
     */
    private String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(R.id.start_show)).getText().toString();
    }

    /**
     * Types the code into the code field of the latest dialog and presses its positive button, so
     * a code dialog must be the one in front when this is called.
     */
    private void enterCode(String code) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        AuthCodeInputLayout codeLayout = dialog.findViewById(R.id.authcode_layout);
        codeLayout.getAuthCodedEdit().setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void opensWithTheSwitchOffAndTheHelpMenu() {
        assertFalse(wirelessSwitch().isChecked());
        assertNotNull(shadowOf(screen).getOptionsMenu().findItem(R.id.easy_projection_menu_help));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wireless_projection_switch_layout).getVisibility());
    }

    @Test
    public void switchOnListsTheSinksAndOffStopsAndWritesTheState() {
        switchOn();
        row("Living room TV");
        row("Office screen");
        // -1 as the default tells an unwritten setting apart from the 0 written when projection is
        // switched off.
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "wireless_projection_state", -1));
        wirelessSwitch().setChecked(false);
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "wireless_projection_state", -1));
    }

    @Test
    public void connectsATvAndDisconnectsIt() {
        switchOn();
        row("Living room TV").performClick();
        String connected = app.getString(R.string.wd_list_item_connection);
        await(() -> connected.equals(state("Living room TV")));

        // A second click on a connected row opens a confirmation, and its positive button ends the
        // connection; the result is checked on the WirelessProjectionUtils singleton, not on the
        // row text.
        row("Living room TV").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !WirelessProjectionUtils.getInstance().isConnected());
    }

    @Test
    public void pinSinkRefusesAWrongCodeThenTakesTheRightOne() {
        switchOn();
        row("Office screen").performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.authcode_layout).getVisibility()
                == View.VISIBLE);
        // The test expects this first code to be refused with the wrong-code message, while 246810
        // below is accepted.
        enterCode("111111");
        String wrong = app.getString(R.string.hisight_connect_fail_wrong_hichain_auth_code);
        await(() -> wrong.equals(shownMessage()));

        // enterCode next looks for the code field on whatever alert dialog is latest, so pressing
        // positive on the error dialog has to bring a code dialog back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        enterCode("246810");
        String connected = app.getString(R.string.wd_list_item_connection);
        await(() -> connected.equals(state("Office screen")));
        await(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void busySinkRefusesTheConnection() {
        switchOn();
        row("Busy screen").performClick();
        // The refusal message has the sink name filled into its format string, for example "Busy
        // screen".
        String busy = String.format(app.getString(R.string.hisight_connect_fail_remote_device_using), "Busy screen");
        await(() -> busy.equals(shownMessage()));
    }

    @Test
    public void withoutWifiTheSwitchAsksForIt() {
        // Wi-Fi is turned off before the switch moves, so no sink is listed and a dialog asks for
        // Wi-Fi instead.
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        wirelessSwitch().setChecked(true);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, list().getChildCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the button before the Wi-Fi state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSystemService(WifiManager.class).isWifiEnabled());
    }

    @Test
    public void projectionModeAndAudioCardsWriteTheirSettingsAndBroadcast() {
        // Choosing the PC item in the mode dialog writes 1 to selected-proj-mode and sends the
        // SWITCH_MODE broadcast.
        screen.findViewById(R.id.projection_mode).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pm_item_description_pc).performClick();
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "selected-proj-mode", -1));
        assertTrue(broadcast("com.android.server.pc.action.SWITCH_MODE"));

        screen.findViewById(R.id.audio_switch).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.item_switch_to_phone).performClick();
        assertTrue(broadcast("com.android.action.AUDIO_SWITCH"));
        assertEquals(app.getString(R.string.auidio_switch_phone),
                ((TextView) screen.findViewById(R.id.current_audio_switch)).getText().toString());
    }

    @Test
    public void ratioCardOfAPhoneWithoutRogAdjustsTheRatio() {
        // The property is overridden before the switch is touched so the ratio path sees a phone
        // without ROG support.
        ShadowSystemProperties.override("hw.pc.support_rog", "false");
        ((CompoundButton) screen.findViewById(R.id.adjust_ratio_switch)).setChecked(true);
        assertEquals("true", Settings.Secure.getString(app.getContentResolver(), "multi_display_adjust_ratio_state"));
    }

    @Test
    public void privacyAsksFirstAndRemembersDontRemind() {
        CompoundButton privacy = screen.findViewById(R.id.privacy_switch);
        // A touch-down is dispatched before setChecked so the change follows a touch on the
        // switch, as a user's would; the confirm dialog is then read as the latest alert dialog.
        long now = SystemClock.uptimeMillis();
        privacy.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        privacy.setChecked(true);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((CompoundButton) confirm.findViewById(R.id.protect_checkbox)).setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true", Settings.Secure.getString(app.getContentResolver(), "multi_display_privacy_mode_state"));
        assertEquals("true", Settings.Secure.getString(app.getContentResolver(), "multi_display_privacy_mode_tip"));
    }

    @Test
    public void helpMenuOpensTheHelpNotes() {
        shadowOf(screen).clickMenuItem(R.id.easy_projection_menu_help);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpNotesActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Searches every broadcast recorded since the test began for the action, so it proves that one
     * was sent but not its order or count.
     */
    private boolean broadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
