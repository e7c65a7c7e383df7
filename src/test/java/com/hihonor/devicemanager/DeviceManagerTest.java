/*
 * Drives DeviceManager against CloudDeviceManagerService, which setUp seeds with two devices. tv-1
 * has encodeType 0 and dvService.dvCastPlus set to 1; band-1 has encodeType 2 and no properties.
 * Each test connects through connect(), which runs the main looper until a connection callback has
 * set connected. Tests then read devices, check error codes, or register observers and change the
 * service's devices to see the callbacks fire. tearDown disconnects after every test so the
 * service's watcher count does not carry over.
 */
package com.hihonor.devicemanager;

import static com.hihonor.desktop.explorer.Sinks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.hihonor.desktop.explorer.Phone;
import com.hihonor.devicemanager.cloud.CloudDeviceManagerService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import dispatch.BleObserver;
import dispatch.DeviceProfileObserver;
import dispatch.FiveStageListener;

/**
 * The device-manager client library as ProjectionAdapter uses it, against the device-manager
 * service bound the way the library binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private Application app;

    private DeviceManager manager;

    /**
     * Null until onSuccess or onFailure runs; volatile because it is written by the callback and
     * polled by await.
     */
    private volatile Boolean connected;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CloudDeviceManagerService.clearDevices();
        CloudDeviceManagerService.putDevice(new JSONObject("{\"udid\":\"tv-1\",\"name\":\"Living room TV\","
                + "\"model\":\"M1\",\"encodeType\":0,\"properties\":{\"dvService\":{\"dvCastPlus\":1},"
                + "\"deviceInfo\":{\"devName\":\"Living room TV\"}}}"));
        CloudDeviceManagerService.putDevice(new JSONObject("{\"udid\":\"band-1\",\"name\":\"Band\",\"model\":\"B1\","
                + "\"encodeType\":2,\"properties\":{}}"));
        manager = new DeviceManager(app);
        // The test calls the manager directly from its own thread.
        manager.disableMainThreadCheck();
    }

    @After
    public void tearDown() {
        manager.disconnect();
    }

    private void connect() {
        // Phone.install runs only here, not in setUp, so unknownDeviceAndCallsWithoutServiceFail
        // can first call getDevice with no service bound and get SERVICE_NOT_CONNECT.
        Phone.install(app);
        manager.connect(new DeviceManager.ConnectionCallback() {
            @Override
            public void onSuccess() {
                connected = true;
            }

            @Override
            public void onFailure() {
                connected = false;
            }
        });
        // Fails with a timeout if neither callback fires within five seconds.
        await(() -> connected != null);
    }

    @Test
    public void connectsChecksTheVersionAndDisconnects() throws Exception {
        connect();
        assertTrue(connected);
        assertTrue(manager.hasConnected());
        // A successful connect leaves one watcher on the service. After disconnect the count only
        // drops to zero eventually, so it is awaited rather than asserted.
        assertEquals(1, CloudDeviceManagerService.watcherCount());
        manager.checkServiceVersion();

        manager.disconnect();
        assertFalse(manager.hasConnected());
        await(() -> CloudDeviceManagerService.watcherCount() == 0);
    }

    @Test
    public void readsADeviceItsCastPropertyAndName() throws Exception {
        connect();
        Device tv = manager.getDevice("tv-1");
        assertEquals("tv-1", tv.getNodeId());
        // The value 1 is tv-1's dvService.dvCastPlus from setUp.
        assertEquals(1, tv.getProperty().getPropertyValue());
        assertEquals("Living room TV", tv.getDeviceName());
        // tv-1 (encodeType 0) counts as a standard-profile device; band-1 (encodeType 2) does not.
        assertTrue(tv.isStandardProfileDev());
        assertFalse(manager.getDevice("band-1").isStandardProfileDev());
    }

    @Test
    public void unknownDeviceAndCallsWithoutServiceFail() throws Exception {
        try {
            manager.getDevice("tv-1");
            fail("no service yet");
        } catch (DeviceException expected) {
            assertEquals(ErrorCode.SERVICE_NOT_CONNECT, expected.getErrorCode());
        }
        connect();
        // An unknown udid gives null, while an empty udid throws INVALID_ARGUMENT, so the two
        // cases stay distinct.
        assertNull(manager.getDevice("nobody"));
        try {
            manager.getDevice("");
            fail("empty udid");
        } catch (DeviceException expected) {
            assertEquals(ErrorCode.INVALID_ARGUMENT, expected.getErrorCode());
        }
    }

    @Test
    public void globalObserverHearsOnlineOfflineAndNameChanges() throws Exception {
        connect();
        AtomicInteger online = new AtomicInteger();
        AtomicInteger offline = new AtomicInteger();
        AtomicInteger changed = new AtomicInteger();
        // As the counters show, the test expects pause when a device comes online, stop when it
        // goes offline and reset on a rename; start and resume are not counted.
        manager.registerDeviceObserver(new FiveStageListener() {
            @Override
            public void start() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void reset() {
                changed.incrementAndGet();
            }

            @Override
            public void pause() {
                online.incrementAndGet();
            }

            @Override
            public void stop() {
                offline.incrementAndGet();
            }
        });
        // Each change is awaited before the next one, so each counter reaches exactly 1 from its
        // own event.
        CloudDeviceManagerService.setOnline("tv-1", true);
        await(() -> online.get() == 1);
        CloudDeviceManagerService.setOnline("tv-1", false);
        await(() -> offline.get() == 1);
        CloudDeviceManagerService.rename("tv-1", "Bedroom TV");
        await(() -> changed.get() == 1);
    }

    @Test
    public void deviceObserversHearProfileAndCharacteristicChanges() throws Exception {
        connect();
        AtomicInteger properties = new AtomicInteger();
        manager.getDevice("tv-1").registerDeviceProfileObserver(new DeviceProfileObserver() {
            @Override
            public void onPropertyChanged() {
                properties.incrementAndGet();
            }

            @Override
            public void onEventChanged() {
            }
        });
        // Turning tv-1's dvCastPlus from 1 to 0 is a property change and reaches the profile
        // observer once.
        CloudDeviceManagerService.setProperty("tv-1", "dvService", "dvCastPlus", 0);
        await(() -> properties.get() == 1);

        AtomicInteger characteristics = new AtomicInteger();
        // band-1 accepts a BLE observer, and one characteristic change carrying a one-byte value
        // reaches it once.
        BleObserver bleObserver = characteristics::incrementAndGet;
        manager.getDevice("band-1").registerBleObserver(bleObserver);
        CloudDeviceManagerService.changeCharacteristic("band-1", "heart", 3, new byte[] {72});
        await(() -> characteristics.get() == 1);
        try {
            // The same observer on tv-1 throws UNSUPPORT_ERROR.
            manager.getDevice("tv-1").registerBleObserver(bleObserver);
            fail("the TV is no BLE device");
        } catch (DeviceException expected) {
            assertEquals(ErrorCode.UNSUPPORT_ERROR, expected.getErrorCode());
        }
    }
}
