/*
 * Opens EasyProjection on the capsule phone set up once in @BeforeClass, switches wireless
 * projection on and waits for the single sink given to the service to show in the device list.
 * That sink's bleMac matches the one pcassistant.peers entry. Clicking it must set dcs_flag to 1
 * and collaborationConnected to true, showing the connection went through collaboration. tearDown
 * destroys the activity, releases the projection client and clears the peer property.
 */
package com.hihonor.filemanager.desktopinstruction;

import static com.hihonor.desktop.explorer.Sinks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.desktop.explorer.Phone;
import com.hihonor.desktop.explorer.R;
import com.hihonor.desktop.explorer.Sinks;
import com.hihonor.filemanager.FileManagerApplication;
import com.hihonor.filemanager.projectionpanel.CapsulePhoneTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The launcher screen on the capsule phone, whose DCS (PC collaboration) is on: a TV also found
 * over Bluetooth LE connects through the collaboration service. The phone's vendor flags are read
 * once per process, so this shares the capsule phone's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.filemanager.helpers")
public class CollaborationRouteTest {
    private ActivityController<EasyProjection> controller;

    @BeforeClass
    public static void phone() {
        // Sets up the capsule phone before any activity in this class is built.
        CapsulePhoneTest.capsulePhone();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        Sinks.release();
        System.clearProperty("pcassistant.peers");
    }

    @Test
    public void tvFoundOverBleConnectsThroughTheCollaborationService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.install(app);
        System.setProperty("pcassistant.peers", "BB:00:00:00:00:07");
        Sinks.give("{\"name\":\"Honor TV\",\"address\":\"AA:00:00:00:00:07\",\"capability\":8192,"
                + "\"bleMac\":\"BB:00:00:00:00:07\"}");
        // Wi-Fi is on before the activity starts.
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        controller = Robolectric.buildActivity(EasyProjection.class).setup();
        ((CompoundButton) controller.get().findViewById(R.id.wireless_projection_switch)).setChecked(true);
        RecyclerView list = controller.get().findViewById(R.id.wireless_device_recyclerView);
        // RecyclerView binds children only when measured and laid out, so each poll lays the list
        // out at 480 by 2000 pixels until exactly one child is bound.
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return list.getChildCount() == 1;
        });
        View tv = list.getChildAt(0);
        assertEquals("Honor TV", ((TextView) tv.findViewById(R.id.wd_list_item_name)).getText().toString());
        tv.performClick();
        // dcs_flag is read with a default of 0 and polled until the click has set it to 1.
        await(() -> Settings.Global.getInt(app.getContentResolver(), "dcs_flag", 0) == 1);
        assertTrue(FileManagerApplication.collaborationConnected);
    }
}
