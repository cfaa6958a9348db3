package com.welmedor.lmis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/**
 * Starts the web-service stand-in on a free port for each test and points the app's base URL
 * setting at it.
 */
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start(0, Files.createTempDirectory("uploads"));
        System.setProperty("lmis.base_url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("lmis.base_url");
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
