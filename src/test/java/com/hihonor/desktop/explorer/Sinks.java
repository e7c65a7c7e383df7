package com.hihonor.desktop.explorer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.RemoteException;

import com.hihonor.android.airsharing.client.IAidlHwPlayerManager;
import com.hihonor.android.airsharing.client.PlayerClient;
import com.hihonor.android.airsharing.service.PlayerService;

import display.layout.WirelessProjectionUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Test help: the sinks a test gives the projection service stand-in, what it says it projects to,
 * and waiting for the app's threads and main looper to get somewhere.
 */
public final class Sinks {
    public static final String TV = "{\"name\":\"Living room TV\",\"address\":\"AA:00:00:00:00:01\",\"capability\":2}";

    public static final String PIN_SCREEN = "{\"name\":\"Office screen\",\"address\":\"AA:00:00:00:00:02\","
            + "\"capability\":16,\"pin\":\"246810\"}";

    public static final String BUSY_SCREEN = "{\"name\":\"Busy screen\",\"address\":\"AA:00:00:00:00:03\","
            + "\"capability\":16,\"busy\":true}";

    private Sinks() {
    }

    /**
     * Gives the projection service stand-in these sinks for its next scan.
     */
    public static void give(String... sinks) throws IOException {
        Path file = Files.createTempFile("sinks", ".json");
        Files.write(file, ("[" + String.join(",", sinks) + "]").getBytes(StandardCharsets.UTF_8));
        file.toFile().deleteOnExit();
        System.setProperty("airsharing.sinks", file.toString());
    }

    /**
     * The projection service as its clients see it, to ask it where it projects.
     */
    public static IAidlHwPlayerManager projection() {
        return IAidlHwPlayerManager.Stub.asInterface(Phone.service(PlayerService.class).onBind(null));
    }

    /**
     * Whether the projection service says it is connected to a sink now.
     */
    public static boolean isProjecting() {
        try {
            return projection().isConnected(0);
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Leaves the projection client unbound for the next test, once the app's own threads (a
     * disconnect binds first when the client is not set up) are done and a bind still on its way
     * has landed: a client left bound would keep talking to this test's service.
     */
    public static void release() {
        await(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(thread ->
                thread.getKey() != Thread.currentThread() && Arrays.stream(thread.getValue())
                        .anyMatch(frame -> frame.getClassName().startsWith("projection.control.")
                                || frame.getClassName().startsWith("com.hihonor.projection.player.")
                                || frame.getClassName().startsWith("display.layout."))));
        PlayerClient client = PlayerClient.getInstance();
        await(() -> client.getServiceStatus() != PlayerClient.EServiceConnectStatus.SERVICE_CONNECTING);
        WirelessProjectionUtils.getInstance().stopWirelessProjection();
        if (client.getServiceStatus() != PlayerClient.EServiceConnectStatus.SERVICE_DISCONNECTED) {
            client.deInit();
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
