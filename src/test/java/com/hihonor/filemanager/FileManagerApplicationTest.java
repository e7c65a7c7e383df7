/*
 * Checks what FileManagerApplication sets up at start, how it relays collaboration link events to
 * a handler bound to it, and how ProjectionAdapter answers control-center commands. Commands go
 * through sendCommand, which initialises the adapter and builds a CallBusinessMessage for
 * DccPhoneOrPadCastPlus from TV_ID. It then runs the started services so the command is handled
 * before the test asserts. tearDown uninitialises the control-center library and releases the
 * projection client so a bound client cannot reach into the next test.
 */
package com.hihonor.filemanager;

import static com.hihonor.desktop.explorer.Sinks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.google.gson.Gson;
import com.hihonor.controlcenter.superdevice.ControlCenterProvider;
import com.hihonor.controlcenter_aar.DccAarApi;
import com.hihonor.controlcenter_aar.message.CallBusinessMessage;
import com.hihonor.desktop.explorer.Phone;
import com.hihonor.desktop.explorer.Sinks;
import com.hihonor.devicemanager.cloud.CloudDeviceManagerService;
import com.hihonor.pcassistant.collaboration.devicecollaboration.model.CollaborationDevice;
import com.hihonor.projection.player.ProjectionAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Application's start, its relay of the collaboration link, and ProjectionAdapter answering
 * the control center's commands.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerApplicationTest {
    private static final String APP_PROVIDER = "com.hihonor.desktop.explorer.ControlCenterAARProvider";

    /**
     * Address of the sink given to the projection service, also used as the command's source
     * device id and as the device-manager udid, so all three agree.
     */
    private static final String TV_ID = "AA:00:00:00:00:01";

    private FileManagerApplication app;

    @Before
    public void setUp() {
        app = FileManagerApplication.getInstance();
        Phone.install(app);
    }

    @After
    public void tearDown() {
        DccAarApi.unInit(app);
        Sinks.release();
    }

    @Test
    public void startCreatesTheChannelAndLeavesSuperDeviceOff() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("com.hihonor.explorer_NOTIFICATION_MAIN_CHANNEL_ID"));
        // After start, super device is reported unsupported and no DccAarApi callback is
        // registered.
        assertFalse(ProjectionAdapter.superDeviceSupported);
        assertNull(DccAarApi.getCallBack());
    }

    @Test
    public void relaysTheCollaborationLinkToTheBoundHandler() throws Exception {
        System.setProperty("pcassistant.peers", "10.0.0.7");
        List<Integer> messages = new CopyOnWriteArrayList<>();
        app.bindWithHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
        // The collaboration service becomes available asynchronously, so it is awaited before
        // message 20 and before any use.
        await(() -> app.getCollaborationService() != null);
        await(() -> messages.contains(20));
        CollaborationDevice stranger = new CollaborationDevice();
        stranger.setAddress("10.0.0.9");
        stranger.setId("pc-9");
        // Connecting a device outside pcassistant.peers yields message 2 and leaves dcs_flag at 0.
        app.getCollaborationService().connectDevice(stranger);
        await(() -> messages.contains(2));
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "dcs_flag", -1));

        CollaborationDevice pc = new CollaborationDevice();
        pc.setAddress("10.0.0.7");
        pc.setId("pc-7");
        // Connecting the listed peer yields message 3 and sets dcs_flag to 1 and
        // collaborationConnected to true. Disconnecting it yields 5 and turns both back.
        app.getCollaborationService().connectDevice(pc);
        await(() -> messages.contains(3));
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "dcs_flag", -1));
        assertTrue(FileManagerApplication.collaborationConnected);

        app.getCollaborationService().disconnectDevice(pc);
        await(() -> messages.contains(5));
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "dcs_flag", -1));
        assertFalse(FileManagerApplication.collaborationConnected);
    }

    private void sendCommand(int operation) throws Exception {
        // The adapter is initialised with the app before the command is delivered.
        ProjectionAdapter.getInstance().init(app);
        CallBusinessMessage command = new Gson().fromJson("{\"destBusinessId\":\"DccPhoneOrPadCastPlus\","
                + "\"sourceDeviceId\":\"" + TV_ID + "\",\"operation\":" + operation + "}", CallBusinessMessage.class);
        ControlCenterProvider.sendCommand(app, APP_PROVIDER, command, true);
        Phone.runStartedServices(app);
    }

    @Test
    public void connectCommandConnectsTheProjectionService() throws Exception {
        // A sink with capability 16 at TV_ID, and a device-manager record under the same udid with
        // dvCastPlus 1.
        Sinks.give("{\"name\":\"Living room TV\",\"address\":\"" + TV_ID + "\",\"capability\":16}");
        CloudDeviceManagerService.clearDevices();
        CloudDeviceManagerService.putDevice(new JSONObject("{\"udid\":\"" + TV_ID + "\",\"name\":\"Living room TV\","
                + "\"model\":\"M1\",\"encodeType\":0,\"properties\":{\"dvService\":{\"dvCastPlus\":1}}}"));
        // Operation 1 for the cast-plus business; the service is then polled until it reports a
        // connection and asked for the address at target index 0.
        sendCommand(1);
        // The projection service itself says where it projects: the adapter lets its client go
        // once the sink reports connected.
        await(Sinks::isProjecting);
        assertEquals(TV_ID, Sinks.projection().getTargetDevIndication(0));
    }

    @Test
    public void appTransferConnectIsAnsweredWith21() throws Exception {
        // Clears earlier replies so the first reply is the one to this command; operation 101 must
        // carry retCode 21 inside the reply's dccResult JSON.
        ControlCenterProvider.reset();
        sendCommand(101);
        assertTrue(ControlCenterProvider.replies().get(0).getString("dccResult").contains("\"retCode\":21"));
    }
}
