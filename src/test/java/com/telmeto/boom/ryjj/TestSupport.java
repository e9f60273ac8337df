package com.telmeto.boom.ryjj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Shared test helpers: waiting on work that comes back through the main looper, and the
 * in-process MQTT broker that the x7 SDK's setting points at.
 */
public final class TestSupport {
    public static final int BROKER_PORT = 18883;
    private static Server broker;

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A fresh copy of the x7 server stand-in's seed data, for one server run. */
    public static File x7Data() throws Exception {
        File copy = File.createTempFile("x7-data", ".json");
        copy.deleteOnExit();
        Files.copy(Paths.get("stubs/data/x7-data.json"), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    /** Starts the broker once for the whole run. */
    public static synchronized void startBroker() throws Exception {
        if (broker != null) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(BROKER_PORT));
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        Server server = new Server();
        server.startServer(new MemoryConfig(props));
        broker = server;
    }
}
