/*
 * Exercises the floating control panel service by sending it the intents the projection system
 * sends, each naming its action with a boolean extra. Tests go through send and showPanel from
 * PanelHost, then check the panel dialog, settings, broadcasts, the Sinks projection state, and
 * whether the service stopped itself. windowsAfterAnimations counts open windows after a second of
 * looper time, so panel tests can see it open and close.
 */
package com.hihonor.filemanager.projectionpanel;

import static com.hihonor.desktop.explorer.Sinks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.airsharing.api.ProjectionDevice;
import com.hihonor.desktop.explorer.R;
import com.hihonor.desktop.explorer.Sinks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.List;

/**
 * The floating control panel, started by the intents the projection system sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelServiceTest extends PanelHost {
    @Test
    public void showsThePanelTitledWithTheSinkAndItsRows() {
        // The notify intent's cast device name becomes the panel title; in this default setup the
        // panel then has a single row.
        send(new Intent().putExtra("key_is_send_notify", true).putExtra("key_is_cast_dev_name", "Living room TV"));
        RecyclerView rows = showPanel();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertEquals("Living room TV",
                ((TextView) panel.findViewById(R.id.control_panel_title)).getText().toString());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void disconnectIntentEndsTheProjection() throws Exception {
        // Only the TV is offered, and it is connected directly through Sinks.projection so the
        // test starts already projecting.
        Sinks.give(Sinks.TV);
        Sinks.projection().connectDevice(0, new ProjectionDevice("Living room TV", "AA:00:00:00:00:01", 0, 2, 0));
        assertTrue(Sinks.isProjecting());

        // The disconnect intent ends the projection; the wait allows for it ending after the
        // intent is handled.
        send(new Intent().putExtra("is_dissconnect", true));
        await(() -> !Sinks.isProjecting());
    }

    @Test
    public void notDisturbRowAsksThenTurnsPrivacyOn() {
        RecyclerView rows = showPanel();
        ((CompoundButton) rows.getChildAt(0).findViewById(R.id.switch_button)).setChecked(true);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true", Settings.Secure.getString(app.getContentResolver(), "multi_display_privacy_mode_state"));
    }

    @Test
    public void ratioRowOfAPhoneWithoutRogAdjustsTheRatioAndAModeChangeReappliesIt() {
        ShadowSystemProperties.override("hw.pc.support_rog", "false");
        RecyclerView rows = showPanel();
        // Without ROG support a ratio row is added in front, giving two rows, with the ratio
        // switch in row 0.
        assertEquals(2, rows.getAdapter().getItemCount());
        ((CompoundButton) rows.getChildAt(0).findViewById(R.id.switch_button)).setChecked(true);
        assertEquals("true", Settings.Secure.getString(app.getContentResolver(), "multi_display_adjust_ratio_state"));
        // Turning the ratio on writes "true" to the ratio state and 1 to the ratio mode.
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "multi_display_adjust_ratio_mode", -1));

        // Writing 1 to selected-proj-mode and idling makes the service apply the ratio again,
        // which sets the ratio mode to 0.
        Settings.Secure.putInt(app.getContentResolver(), "selected-proj-mode", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "multi_display_adjust_ratio_mode", -1));
    }

    @Test
    public void destroyIntentStopsTheService() {
        send(new Intent().putExtra("key_is_destroy", true));
        assertTrue(shadowOf(service()).isStoppedBySelf());
    }

    @Test
    public void projectionRemovedFromItsDisplayStopsTheService() {
        // The app is granted the background-projection permission, then the capsule broadcast
        // reports projection_state 0 for display 2, after which the service stops itself.
        shadowOf(app).grantPermissions("com.hihonor.permission.pc.BackgroundProjectionModeLayout");
        app.sendBroadcast(new Intent("com.android.server.action.PROJECTION_CAPSULE_STATUS_BAR")
                .putExtra("display_id", 2).putExtra("projection_state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service()).isStoppedBySelf());
    }

    /** The windows up: the panel shows in an overlay window once its opening animation ran. */
    private static int windowsAfterAnimations() {
        // One second of looper time lets the panel's opening or closing animation finish, so the
        // count shows where the panel settles; it assumes the panel is the only window open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return WindowManagerGlobal.getInstance().getViewRootNames().length;
    }

    @Test
    public void panelCollapsesOnCancelAndClosesOnScreenOffAndDisplayChange() {
        // The panel is opened three times and closed three ways in turn: the negative button, a
        // screen-off broadcast, and is_display_device_connected going to 0.
        send(new Intent().putExtra("SHOW_CONTROL_PANEL", true));
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, windowsAfterAnimations());
        panel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(0, windowsAfterAnimations());

        send(new Intent().putExtra("SHOW_CONTROL_PANEL", true));
        assertEquals(1, windowsAfterAnimations());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(0, windowsAfterAnimations());

        send(new Intent().putExtra("SHOW_CONTROL_PANEL", true));
        assertEquals(1, windowsAfterAnimations());
        // The setting write alone closes the panel; the idle inside windowsAfterAnimations runs
        // the reaction before the count.
        Settings.Global.putInt(app.getContentResolver(), "is_display_device_connected", 0);
        assertEquals(0, windowsAfterAnimations());

        // HIDE_CAPSULE sends the capsule status-bar broadcast with projection_state 0, checked as
        // the most recent broadcast.
        send(new Intent().putExtra("HIDE_CAPSULE", true));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent capsule = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.server.action.PROJECTION_CAPSULE_STATUS_BAR", capsule.getAction());
        assertEquals(0, capsule.getIntExtra("projection_state", -1));
    }
}
