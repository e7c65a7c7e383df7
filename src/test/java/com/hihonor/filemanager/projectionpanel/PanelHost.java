/*
 * Base class for Robolectric tests of ControlPanelService. Before each test it takes the
 * application, passes it to Phone.install, and builds and creates the service; after each test it
 * calls Sinks.release. Subclasses deliver intents through send, and showPanel builds on send to
 * return the panel's row list, already laid out.
 */
package com.hihonor.filemanager.projectionpanel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.desktop.explorer.Phone;
import com.hihonor.desktop.explorer.R;
import com.hihonor.desktop.explorer.Sinks;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test help: the control panel service as the projection system starts it, with its intents.
 */
abstract class PanelHost {
    Application app;

    private ServiceController<ControlPanelService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Phone.install(app);
        service = Robolectric.buildService(ControlPanelService.class).create();
    }

    @After
    public void tearDown() {
        Sinks.release();
    }

    ControlPanelService service() {
        return service.get();
    }

    void send(Intent intent) {
        // startCommand(0, 1) passes flags 0 and start id 1, the same for every intent; idling the
        // main looper afterwards lets work the service posted finish before the caller asserts.
        service.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends SHOW_CONTROL_PANEL and lays out the rows of the panel it shows.
     */
    RecyclerView showPanel() {
        send(new Intent().putExtra("SHOW_CONTROL_PANEL", true));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Exact 480 by 1000 measure and layout make the RecyclerView create child views for its
        // rows, so tests can read them by index.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1000);
        return rows;
    }
}
