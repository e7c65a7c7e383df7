package com.hihonor.android.airsharing.client;

import static org.junit.Assert.assertTrue;

import android.os.Binder;

import com.hihonor.android.airsharing.service.PlayerService;
import com.hihonor.desktop.explorer.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The projection service's binder as a client in another process reaches it: each call marshalled
 * by the proxy and unmarshalled by the service.
 */
@RunWith(RobolectricTestRunner.class)
public class IAidlHwPlayerManagerTest {
    @Test
    public void listenerSentThroughTheBinderIsRegistered() throws Exception {
        Phone.install(RuntimeEnvironment.getApplication());
        IAidlHwPlayerManager service = new IAidlHwPlayerManager.Proxy(Phone.service(PlayerService.class).onBind(null));
        Binder listener = new Binder();
        assertTrue(service.registerMediaPlayerListener(() -> listener));
    }
}
