/*
 * Exercises the control-center client library against ControlCenterProvider in both directions.
 * One direction is the app calling out: service queries, business calls, conflict checks, messages
 * and version details. The other is commands and messages pushed to the app's provider, which
 * reach the callback or listener once Phone.runStartedServices runs the started services. setUp
 * resets the provider and seeds one device, tv-1, offering the cast and audio businesses, so each
 * test starts from the same two services. tearDown uninitialises the library so the next test's
 * init starts fresh.
 */
package com.hihonor.controlcenter_aar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.hihonor.controlcenter.superdevice.ControlCenterProvider;
import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;
import com.hihonor.controlcenter_aar.bean.ConflictionResult;
import com.hihonor.controlcenter_aar.bean.HnBusinessInfo;
import com.hihonor.controlcenter_aar.bean.ServiceInfo;
import com.hihonor.controlcenter_aar.message.CallBusinessMessage;
import com.hihonor.controlcenter_aar.message.DccMessage;
import com.hihonor.desktop.explorer.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The control-center client library both ways: the app calling the control center, and the
 * control center calling the app's provider.
 */
@RunWith(RobolectricTestRunner.class)
public class DccAarApiTest {
    /**
     * Class name of the app-side provider that sendCommand and sendMessage deliver to.
     */
    private static final String APP_PROVIDER = "com.hihonor.desktop.explorer.ControlCenterAARProvider";

    /**
     * Every CallBusinessCmd handed to the callback's connect, in arrival order, so a test can read
     * the command back and reply through it.
     */
    private final List<CallBusinessCmd> connects = new ArrayList<>();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Phone.install(app);
        // Reset runs before the two addService calls so services left by earlier tests do not add
        // to the counts asserted below.
        ControlCenterProvider.reset();
        ControlCenterProvider.addService("tv-1", "Living room TV", "cast", "Projection");
        ControlCenterProvider.addService("tv-1", "Living room TV", "audio", "Audio");
        // Registers the app under the cast business with a callback that records each connect and
        // accepts both connect and disconnect; setup fails at once if init returns false.
        assertTrue(DccAarApi.init(app, "cast", new ControlCenterCallBack() {
            @Override
            public boolean connect(CallBusinessCmd cmd) {
                connects.add(cmd);
                return true;
            }

            @Override
            public boolean disConnect(CallBusinessCmd cmd) {
                return true;
            }
        }));
    }

    @After
    public void tearDown() {
        DccAarApi.unInit(app);
    }

    @Test
    public void queriesRunsAndChecksBusinesses() {
        // The query is narrowed to tv-1 and cast, so only one of the two seeded services comes
        // back.
        List<ServiceInfo> offered = DccAarApi.queryServiceInfo(app, false, Collections.singletonList("tv-1"),
                Collections.singletonList("cast"));
        assertEquals(1, offered.size());
        assertEquals("Living room TV", offered.get(0).getDeviceName());
        // No business has been called yet, so the running list starts empty.
        assertTrue(DccAarApi.queryRunningServiceInfo(app, false, Collections.singletonList("tv-1")).isEmpty());

        // Calling audio on tv-1 makes one running service, and checking cast against it then
        // yields one conflict; a call to the never-added device nobody returns false.
        assertTrue(DccAarApi.callDistributedBusiness("audio", "tv-1", 1, null, null, 0));
        assertEquals(1, DccAarApi.queryRunningServiceInfo(app, false, Collections.singletonList("tv-1")).size());
        Set<ConflictionResult> conflicts = DccAarApi.checkConflictServiceInfo(app, "tv-1", "cast", 1);
        assertEquals(1, conflicts.size());
        assertFalse(DccAarApi.callDistributedBusiness("cast", "nobody", 1, null, null, 0));
    }

    @Test
    public void sendsBusinessMessagesAndReadsItsVersion() {
        // Succeeds for the seeded device, and the provider records the content under "content";
        // the same message to an unknown device returns false.
        assertTrue(DccAarApi.sendBusinessMsg("cast", "tv-1", "volume", "30"));
        assertEquals("30", ControlCenterProvider.messages().get(0).getString("content"));
        assertFalse(DccAarApi.sendBusinessMsg("cast", "nobody", "volume", "30"));
        // The version detail looked up by the library's own version name must list sendBusinessMsg
        // among its accumulated APIs.
        assertTrue(DccAarApi.getDccAarVersionDetail(app, DccAarApi.getDccAarVersionName()).getAccumulationApis()
                .contains("sendBusinessMsg"));
    }

    @Test
    public void commandReachesTheCallbackAndItsReplyTheControlCenter() throws Exception {
        // The command as it would arrive: operation 1 for the cast business, sent from tv-1.
        CallBusinessMessage command = new Gson().fromJson("{\"destBusinessId\":\"cast\",\"sourceDeviceId\":\"tv-1\","
                + "\"operation\":1}", CallBusinessMessage.class);
        // Delivery goes through the app's provider, which starts a service; runStartedServices
        // runs it so connect is reached before the assertions.
        ControlCenterProvider.sendCommand(app, APP_PROVIDER, command, true);
        Phone.runStartedServices(app);
        assertEquals(1, connects.size());
        assertEquals("tv-1", connects.get(0).getRemoteDeviceId());

        // The callback carried on the command sends the reply, which the provider records once;
        // replySuccessResult with the arbitrary id 12345 returns false.
        connects.get(0).getDccAarCallBack().replyOperationResult(connects.get(0), 1);
        assertEquals(1, ControlCenterProvider.replies().size());
        assertFalse(DccAarApi.replySuccessResult(12345L, "cast"));
    }

    @Test
    public void businessMessageReachesItsListener() throws Exception {
        List<DccMessage> received = new ArrayList<>();
        // Registering for cast returns true, and the listener collects each DccMessage it is
        // handed.
        assertTrue(DccAarApi.registerBusinessMsgListener("cast", received::add));
        DccMessage message = new Gson().fromJson("{\"destBusinessId\":\"cast\",\"messageType\":\"volume\","
                + "\"content\":\"40\"}", DccMessage.class);
        // Takes the same path as commands: the message goes to the app provider and is handled
        // when runStartedServices runs, after which content 40 has reached the listener.
        ControlCenterProvider.sendMessage(app, APP_PROVIDER, message);
        Phone.runStartedServices(app);
        assertEquals("40", received.get(0).getContent());
    }

    @Test
    public void recordOnlyForScheduleTypeOneIsItsOwnBit() {
        // The profile parse version is set before the management level. 1 | 256 gives 257, so both
        // the lowest bit and the 256 bit are set. The test expects isRecordOnly(1) to be true and
        // isRecordOnly(2) to be false.
        HnBusinessInfo business = new HnBusinessInfo("cast", "phone-1");
        business.setProfileParseVersion("2.00");
        business.setManagementLevel(1 | 256);
        assertTrue(business.isRecordOnly(1));
        assertFalse(business.isRecordOnly(2));
    }
}
