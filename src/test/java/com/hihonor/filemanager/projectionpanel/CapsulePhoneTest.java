/*
 * Runs the control panel and the help guide on a phone whose capsule, desktop-mode and
 * cast-feature flags are on, set once in capsulePhone before any test. Tests use the send,
 * showPanel and app members inherited from PanelHost to start the service and open the panel, then
 * check notifications, settings, broadcasts and started activities. The desktop-panel test binds
 * the collaboration service and connects a PC before opening the panel, and disconnects it again
 * at the end. The flags, read once, decide how many rows the panel shows, so each test reads the
 * row count before clicking rows by index.
 */
package com.hihonor.filemanager.projectionpanel;

import static com.hihonor.desktop.explorer.Sinks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.FileManagerApplication;
import com.hihonor.filemanager.desktopinstruction.PCHelpInformationActivity;
import com.hihonor.pcassistant.collaboration.devicecollaboration.model.CollaborationDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.List;

/**
 * The control panel, and the help guide, on a phone with the capsule and the desktop mode.
 * DisplayUtils reads those vendor flags once per process, so this phone gets a sandbox of its own
 * (its instrumented packages differ from the other tests').
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.filemanager.helpers")
public class CapsulePhoneTest extends PanelHost {
    @BeforeClass
    public static void capsulePhone() {
        // BeforeClass runs before the first test and before anything reads these flags, so every
        // test in the class sees the same values.
        ShadowSystemProperties.override("msc.dynamic_display.capsule_support", "1");
        ShadowSystemProperties.override("msc.config.desktop_mode", "true");
        ShadowSystemProperties.override("msc.multiscreen.castfeature.config.dcs", "true");
    }

    @Test
    public void capsuleNotificationNamesTheCastScreenAndGoesAway() {
        // A Wi-Fi display named "Living room TV" is added and its id written to the
        // casting-display property, so the service finds the cast screen by that id.
        int screen = ShadowDisplayManager.addDisplay("w480dp-h800dp", Display.TYPE_WIFI);
        shadowOf(app.getSystemService(DisplayManager.class).getDisplay(screen)).setName("Living room TV");
        ShadowSystemProperties.override("mscw.pc.casting.displayid", String.valueOf(screen));

        send(new Intent().putExtra("key_is_send_notify", true).putExtra("key_is_cast_dev_name", "Living room TV"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's RemoteViews are applied into a throwaway FrameLayout to get real
        // views from which the description text can be read.
        TextView description = posted.get(0).contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.card_view_message_text_desc);
        // The expected text is the sink name in double quotes followed directly by the
        // supports_deskmode string.
        assertEquals("\"Living room TV\"" + app.getString(R.string.supports_deskmode),
                description.getText().toString());

        // The cancel intent removes the notification posted above, leaving none.
        send(new Intent().putExtra("key_is_send_cancel_notify", true));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void desktopPanelSwitchesTheProjectionModeAndTheLinkedPcTakesTheAudio() throws Exception {
        // The peers property holds the same address as the device connected below; it is cleared
        // at the end of the test.
        System.setProperty("pcassistant.peers", "10.0.0.7");
        FileManagerApplication files = (FileManagerApplication) app;
        // The service is bound with a main-looper handler, and the test waits until the
        // application hands back a collaboration service before using it.
        files.bindWithHandler(new Handler(Looper.getMainLooper()));
        await(() -> files.getCollaborationService() != null);
        CollaborationDevice pc = new CollaborationDevice();
        pc.setAddress("10.0.0.7");
        pc.setId("pc-7");
        files.getCollaborationService().connectDevice(pc);
        // Connecting the PC writes 1 to dcs_flag; the wait makes sure the panel opens in the
        // linked state.
        await(() -> Settings.Global.getInt(app.getContentResolver(), "dcs_flag", 0) == 1);

        RecyclerView rows = showPanel();
        // In this linked state the panel has three rows: row 0 opens the projection-mode dialog
        // and row 2 the audio dialog.
        assertEquals(3, rows.getAdapter().getItemCount());

        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pm_item_description_pc).performClick();
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "selected-proj-mode", -1));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast is checked, so it must be SWITCH_MODE, sent by the PC
        // mode just chosen.
        assertEquals("com.android.server.pc.action.SWITCH_MODE", broadcasts.get(broadcasts.size() - 1).getAction());

        rows.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_switch_to_big_screen).performClick();
        // Picking the big screen for audio writes 1 to audio_vedio_switch; the value may be
        // written after the click, hence the wait.
        await(() -> Settings.Global.getInt(app.getContentResolver(), "audio_vedio_switch", -1) == 1);
        // The PC is disconnected and the static collaborationConnected flag awaited so later tests
        // do not start linked.
        files.getCollaborationService().disconnectDevice(pc);
        await(() -> !FileManagerApplication.collaborationConnected);
        System.clearProperty("pcassistant.peers");
    }

    @Test
    public void helpGuideLeftAloneTurnsToItsNextPage() {
        Activity page = Robolectric.buildActivity(PCHelpInformationActivity.class).setup().get();
        ViewPager guide = page.findViewById(R.id.pager_illustration);
        assertEquals(0, guide.getCurrentItem());
        // Twelve seconds of main-looper time pass with no touch, and the guide moves from page 0
        // to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(1, guide.getCurrentItem());
    }

    @Test
    public void inPcCastModeThePanelOpensTheTouchPadOnThePhone() {
        // With cast mode on the panel has two rows, and row 1 starts ImitateActivity and hides the
        // panel dialog.
        ShadowSystemProperties.override("hw.pc.cast_mode", "true");
        RecyclerView rows = showPanel();
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(1).performClick();
        Intent touchPad = shadowOf(app).getNextStartedActivity();
        assertEquals("com.hihonor.systemui.mk.activity.ImitateActivity", touchPad.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
