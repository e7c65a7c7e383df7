/*
 * Robolectric tests for the wireless projection screens: the device picker that DeviceListActivity
 * shows, the DLNA guide, the disclaimer, the export entry and the help notes. setUp installs the
 * phone environment, offers two sinks through Sinks.give and turns Wi-Fi on; tearDown winds down
 * any picker the test built and then calls Sinks.release. Picker tests open the activity with
 * isOpenWirelessProjection set, wait for rows in the dialog's list, tap a row by device name and
 * then wait on the object from WirelessProjectionUtils.getInstance() to report the connection.
 * That object is what links the picker's dialog to the projection core.
 */
package com.hihonor.projection.player;

import static com.hihonor.desktop.explorer.Sinks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hihonor.desktop.explorer.Phone;
import com.hihonor.desktop.explorer.R;
import com.hihonor.desktop.explorer.Sinks;
import com.hihonor.projection.receiver.ExportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import display.layout.WirelessProjectionUtils;

import java.time.Duration;

/**
 * The device picker and its companion screens, each started as its host starts it, against the
 * projection service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    private Application app;

    /**
     * Set only by tests that build the picker activity; tearDown checks it for null, so other
     * tests skip the lifecycle wind-down.
     */
    private ActivityController<DeviceListActivity> picker;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Phone.install(app);
        Sinks.give(Sinks.TV, Sinks.PIN_SCREEN);
        // Runs before any screen is built, so every activity under test starts with Wi-Fi already
        // enabled.
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
    }

    @After
    public void tearDown() {
        if (picker != null) {
            // Takes the activity through pause, stop and destroy before Sinks.release runs.
            picker.pause().stop().destroy();
        }
        Sinks.release();
    }

    private AlertDialog openPicker() {
        Intent intent = new Intent(app, DeviceListActivity.class).putExtra("isOpenWirelessProjection", true);
        picker = Robolectric.buildActivity(DeviceListActivity.class, intent).setup();
        // Waits until a dialog exists and its device list holds at least two entries, the count of
        // sinks the tests give; a test that gives more still returns once two are listed.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listview_devicelist))
                .getAdapter().getCount() >= 2);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void tap(ListView list, String name) {
        // Walks the adapter items, skips any that are not ConnectDeviceData, and clicks the first
        // whose device name matches, passing the index as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof model.ConnectDeviceData
                    && name.equals(((model.ConnectDeviceData) list.getAdapter().getItem(i)).getDeviceName())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row matched, so a wrong or missing name fails here rather than at a
        // later await.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void listsTheSinksConnectsATappedDlnaOneAndOpensItsGuide() {
        tap(openPicker().findViewById(R.id.listview_devicelist), "Living room TV");
        // The connection must come first; after that, the started-activity queue is polled until a
        // DlnaGuideActivity start appears.
        await(() -> WirelessProjectionUtils.getInstance().isConnected());
        await(() -> {
            // getNextStartedActivity removes the intent it returns, so each poll looks at the next
            // start and passes over earlier ones.
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && DlnaGuideActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }

    @Test
    public void sinkWhoseUserConfirmsShowsWaitingForConfirmationThenConnects() throws Exception {
        // Replaces setUp's sinks with the TV plus a sink written inline as JSON with its confirm
        // flag set.
        Sinks.give(Sinks.TV, "{\"name\":\"Meeting room screen\",\"address\":\"AA:00:00:00:00:04\","
                + "\"capability\":16,\"confirm\":true}");
        AlertDialog picker = openPicker();
        tap(picker.findViewById(R.id.listview_devicelist), "Meeting room screen");
        TextView connecting = picker.findViewById(R.id.connecting);
        String waiting = app.getString(R.string.hisight_waiting_confirm);
        // While confirmation is pending, the connecting text must show the waiting string and the
        // core must not yet report a connection.
        await(() -> waiting.equals(connecting.getText().toString()));
        assertTrue(!WirelessProjectionUtils.getInstance().isConnected());

        await(() -> {
            // Each poll advances main-looper time by one second, so work the core posts with a
            // delay gets to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return WirelessProjectionUtils.getInstance().isConnected();
        });
    }

    @Test
    public void pinSinkRefusesAWrongCodeThenTakesTheRightOne() {
        AlertDialog picker = openPicker();
        tap(picker.findViewById(R.id.listview_devicelist), "Office screen");
        TextView code = picker.findViewById(R.id.authcode_edit);
        // Tapping the Office screen row makes the dialog show the auth code field; the test waits
        // for it before typing.
        await(() -> code.getVisibility() == View.VISIBLE);
        code.setText("000000");
        // The code 000000 is refused, and the start_show text must change to the wrong-code
        // message.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String wrong = app.getString(R.string.hisight_connect_fail_wrong_hichain_auth_code);
        TextView message = picker.findViewById(R.id.start_show);
        await(() -> wrong.equals(message.getText().toString()));

        // Pressing the positive button again brings the code field back; the second code, 246810,
        // is accepted and the core connects.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> code.getVisibility() == View.VISIBLE);
        code.setText("246810");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> WirelessProjectionUtils.getInstance().isConnected());
    }

    @Test
    public void withNoSinkAroundThePickerKeepsSearchingAndListsOneThatTurnsUp() throws Exception {
        Sinks.give();
        Intent intent = new Intent(app, DeviceListActivity.class).putExtra("isOpenWirelessProjection", true);
        picker = Robolectric.buildActivity(DeviceListActivity.class, intent).setup();
        // The projection core binds on the client's own threads: wait for the picker in real time.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Six seconds of looper time pass with no sink given: the list must stay empty and the
        // status text must still read as searching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.listview_devicelist);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.searching_for_devices),
                ((TextView) dialog.findViewById(R.id.start_show)).getText().toString());

        // Once a sink is given, the looper is advanced one second per poll until exactly one row
        // is listed.
        Sinks.give(Sinks.TV);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return list.getAdapter().getCount() == 1;
        });
    }

    @Test
    public void nfcTapWithAKnownTagConnectsToItsSavedSink() {
        // Stores the sink address under tag-1 in the nfcdata preferences; the picker then starts
        // as an NFC trigger with that tag id and must connect with that address as its target.
        app.getSharedPreferences("nfcdata", 0).edit().putString("tag-1", "AA:00:00:00:00:01").commit();
        Intent intent = new Intent(app, DeviceListActivity.class).putExtra("isOpenWirelessProjection", true)
                .putExtra("isNfcTrigger", true).putExtra("nfcUid", "tag-1");
        picker = Robolectric.buildActivity(DeviceListActivity.class, intent).setup();
        await(() -> WirelessProjectionUtils.getInstance().isConnected());
        assertEquals("AA:00:00:00:00:01", WirelessProjectionUtils.getInstance().getTargetIndication());
    }

    @Test
    public void dlnaGuideListsTheInstalledPhotosApp() {
        PackageInfo photos = new PackageInfo();
        photos.packageName = "com.hihonor.photos";
        photos.applicationInfo = new ApplicationInfo();
        photos.applicationInfo.packageName = photos.packageName;
        photos.applicationInfo.enabled = true;
        // Registers an enabled package so the guide has exactly one app to list.
        shadowOf(app.getPackageManager()).installPackage(photos);

        // Android calls this once the screen's enter animation is done.
        Robolectric.buildActivity(DlnaGuideActivity.class).setup().get().onEnterAnimationComplete();
        ListView apps = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dlna_app_list);
        assertEquals(1, apps.getAdapter().getCount());
    }

    @Test
    public void disclaimerAgreeStoresTheChoiceAndOpensThePicker() {
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Agreeing must store has_disclaimer as true, start DeviceListActivity and finish the
        // disclaimer.
        assertTrue(app.getSharedPreferences("disclaimer", 0).getBoolean("has_disclaimer", false));
        assertEquals(DeviceListActivity.class.getName(),
                shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void disclaimerStaysOnAVolumeKeyAndClosesOnBack() {
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // A volume key must leave the disclaimer open; back then finishes it.
        press(notice, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertFalse(disclaimer.isFinishing());
        press(notice, KeyEvent.KEYCODE_BACK);
        assertTrue(disclaimer.isFinishing());
    }

    private static void press(AlertDialog dialog, int keyCode) {
        // Each press sends a down event and then an up event straight to the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void exportEntryRefusesAnUnknownCaller() {
        // Built with no caller information, the export activity must finish at once and start
        // nothing.
        Activity export = Robolectric.buildActivity(ExportActivity.class).setup().get();
        assertTrue(export.isFinishing());
        assertNull(shadowOf(export).getNextStartedActivity());
    }

    @Test
    public void helpNotesShowTheirSteps() {
        HelpNotesActivity notes = Robolectric.buildActivity(HelpNotesActivity.class).setup().get();
        // The expected text is the step's format string filled in with 1.
        assertEquals(String.format(app.getString(R.string.new_help_three_step1), 1),
                ((TextView) notes.findViewById(R.id.help_three_step1)).getText().toString());
    }
}
