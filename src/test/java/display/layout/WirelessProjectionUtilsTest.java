/*
 * Robolectric tests of WirelessProjectionUtils and PlayerClient as the picker drives them. setUp
 * installs the phone environment, offers two sinks, registers a Recorder as the DeviceCallback and
 * initialises the core. It then waits for searching to start, starts a scan and waits for both
 * sinks to be reported, and advances the main looper five seconds until the scan-finished callback
 * has fired. Each test takes a sink from what the Recorder collected, builds a ProjectionDevice
 * from it to connect, and then waits on Recorder fields that the core's callbacks set.
 */
package display.layout;

import static com.hihonor.desktop.explorer.Sinks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hihonor.android.airsharing.api.AuthRequestEvent;
import com.hihonor.android.airsharing.api.AuthenticationInfo;
import com.hihonor.android.airsharing.api.ConnectionStatusEvent;
import com.hihonor.android.airsharing.api.EHwMediaInfoType;
import com.hihonor.android.airsharing.api.HwMediaInfo;
import com.hihonor.android.airsharing.api.ProjectionDevice;
import com.hihonor.android.airsharing.client.PlayerClient;
import com.hihonor.android.airsharing.service.PlayerService;
import com.hihonor.desktop.explorer.Phone;
import com.hihonor.desktop.explorer.R;
import com.hihonor.desktop.explorer.Sinks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.DeviceCallback;
import model.ConnectDeviceData;

/**
 * The projection core as the screens drive it: WirelessProjectionUtils and PlayerClient against
 * the projection service.
 */
@RunWith(RobolectricTestRunner.class)
public class WirelessProjectionUtilsTest {
    private final Recorder recorder = new Recorder();

    private final WirelessProjectionUtils utils = WirelessProjectionUtils.getInstance();

    @Before
    public void setUp() throws Exception {
        Phone.install(RuntimeEnvironment.getApplication());
        Sinks.give(Sinks.TV, Sinks.PIN_SCREEN);
        // The callback is set before initWirelessProjection, so the Recorder is already in place
        // for the searching callback awaited next.
        utils.setCallback(recorder);
        assertTrue(utils.initWirelessProjection());
        await(() -> recorder.searching);
        utils.setSuppressed(false);
        utils.startScan(true);
        await(() -> recorder.added.size() == 2);
        // Five seconds of looper time let the scan run until onDeviceScanFinish is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(recorder.scanFinished);
    }

    @After
    public void tearDown() {
        Sinks.release();
    }

    /**
     * Finds a sink by exact device name among those reported so far and fails the test if none
     * matches.
     */
    private ConnectDeviceData found(String name) {
        for (ConnectDeviceData data : recorder.added) {
            if (name.equals(data.getDeviceName())) {
                return data;
            }
        }
        throw new AssertionError(name + " not found");
    }

    @Test
    public void scanListsTheSinks() {
        // Pins the capability and status values the core reports for each sink.
        assertEquals(2, found("Living room TV").getCapability());
        assertEquals(3001, found("Office screen").getStatus());
    }

    @Test
    public void connectsAndDisconnectsASinkWithoutPin() {
        ConnectDeviceData tv = found("Living room TV");
        // The five-argument ProjectionDevice is built from the fields of the scanned
        // ConnectDeviceData.
        assertTrue(utils.connectDevice(new ProjectionDevice(tv.getDeviceName(),
                tv.getIndication(), tv.getPriority(), tv.getCapability(), tv.getDeviceType())));
        await(() -> recorder.connected != null);
        assertEquals(3003, recorder.connected.getStatus());
        assertTrue(utils.isConnected());
        assertEquals(tv.getIndication(), utils.getTargetIndication());

        utils.disconnectDevice();
        // The disconnect is reported through onDeviceDisconnected, after which isConnected must be
        // false.
        await(() -> recorder.disconnected);
        assertFalse(utils.isConnected());
    }

    @Test
    public void pinSinkRefusesAWrongCodeAndTakesTheRightOne() {
        ConnectDeviceData screen = found("Office screen");
        utils.connectDevice(new ProjectionDevice(screen.getDeviceName(),
                screen.getIndication(), screen.getPriority(), screen.getCapability(), screen.getDeviceType()));
        // Connecting the PIN sink yields an auth request rather than a connection, and meanwhile
        // the core reports that it is connecting.
        await(() -> recorder.authRequest != null);
        assertEquals(2, recorder.authRequest.getAuthType());
        assertTrue(utils.isDisplayConnecting());

        // A wrong code comes back as a connect-fail event. The right code is then sent to the same
        // attempt, without a new connectDevice call.
        utils.setAuthenticationInfo(new AuthenticationInfo(1, "000000"));
        await(() -> recorder.failure != null);
        assertEquals(3, recorder.failure.getExceptionReason());

        utils.setAuthenticationInfo(new AuthenticationInfo(1, "246810"));
        await(() -> recorder.connected != null);
        // This sink's connected status differs from the one the TV reports.
        assertEquals(3100, recorder.connected.getStatus());
        assertEquals("Office screen", utils.getTargetDevice().getDeviceName());
    }

    @Test
    public void welinkNetworkAddsItsDevice() {
        // Adding the device for a network name must report a third device, named with the app's
        // welink_device_name string.
        utils.addWelinkDevice(RuntimeEnvironment.getApplication(), "Honor-Employee");
        await(() -> recorder.added.size() == 3);
        assertEquals(64, found(RuntimeEnvironment.getApplication().getString(R.string.welink_device_name)).getCapability());
    }

    @Test
    public void serviceDeathLeavesTheCoreUninitialised() {
        assertTrue(utils.isInitialized());
        // Destroying the service object that Phone.service returns must bring the core back to
        // uninitialised.
        Phone.service(PlayerService.class).onDestroy();
        await(() -> !utils.isInitialized());
    }

    @Test
    public void pushesMediaToTheConnectedSink() {
        ConnectDeviceData tv = found("Living room TV");
        ProjectionDevice device = new ProjectionDevice(
                tv.getDeviceName(), tv.getIndication(), tv.getPriority(), tv.getCapability(), tv.getDeviceType());
        PlayerClient client = PlayerClient.getInstance();
        HwMediaInfo media = new HwMediaInfo();
        media.setUrl("http://localhost/video.mp4");
        media.setName("Holiday");
        media.setMediaInfoType(EHwMediaInfoType.VIDEO);
        // play must fail while no sink is connected.
        assertFalse(client.play(media, device));

        utils.connectDevice(device);
        await(() -> recorder.connected != null);
        assertTrue(client.play(media, device));
        assertTrue(client.isRendering());
        assertTrue(client.seek("00:01:00"));
        assertEquals("00:01:00", client.getPosition().getPosition());
        // A volume of 101 is refused, and 30 is accepted and read back unchanged.
        assertFalse(client.setVolume(101));
        assertTrue(client.setVolume(30));
        assertEquals(30, client.getVolume());
        assertTrue(client.stop());
        assertFalse(client.isRendering());
    }

    private static final class Recorder implements DeviceCallback {
        /**
         * The callbacks write these fields and the test thread reads them inside await, so they
         * are volatile and the list is copy-on-write, letting the test thread see writes made on
         * other threads.
         */
        final List<ConnectDeviceData> added = new CopyOnWriteArrayList<>();

        volatile boolean searching;

        volatile boolean scanFinished;

        volatile boolean disconnected;

        volatile ConnectDeviceData connected;

        volatile AuthRequestEvent authRequest;

        volatile ConnectionStatusEvent failure;

        @Override
        public void startSearching(boolean isInitiative) {
            searching = true;
        }

        @Override
        public void onDeviceAdded(ConnectDeviceData data) {
            added.add(data);
        }

        @Override
        public void onDeviceRemoved(ConnectDeviceData data) {
            // Uses List.remove, so it depends on how ConnectDeviceData defines equals.
            added.remove(data);
        }

        @Override
        public void onDeviceConnReturn(ConnectDeviceData data, boolean isConnected) {
            // Only successful returns are kept; a failed return leaves connected null, so awaits
            // on it keep waiting.
            if (isConnected) {
                connected = data;
            }
        }

        @Override
        public void onDeviceDisconnected() {
            disconnected = true;
        }

        @Override
        public void onDeviceScanFinish() {
            scanFinished = true;
        }

        @Override
        public void onCastPlusConnectFail(ConnectionStatusEvent event) {
            failure = event;
        }

        /**
         * The callbacks no test checks are left empty.
         */
        @Override
        public void changeShowingMessage(ConnectionStatusEvent event) {
        }

        @Override
        public void onCastPlusReady(AuthRequestEvent event) {
            authRequest = event;
        }

        @Override
        public void onDeviceAuthCode(String info) {
        }

        @Override
        public void onOpenDlnaGuide() {
        }

        @Override
        public void onProjectionEnabled(boolean isEnabled) {
        }

        @Override
        public void onDeviceAuthInfo(String authInfo) {
        }
    }
}
