/*
 * Keeps one StubServer per class loader to serve the app's HTTP calls. Robolectric calls
 * onSetupApplicationState for each test, which starts or reuses the server, points the URL
 * property at it, clears GlobalManager and sets an ANDROID_ID. Tests use await to wait for
 * asynchronous replies while the main looper is pumped.
 */
package com.quateren.meiyun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.util.function.BooleanSupplier;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stub.server.StubServer;

/**
 * The host's backend: the stand-in server on loopback, one per Robolectric sandbox, started (as a
 * Robolectric plug-in, see META-INF/services) before the app's URL constants load; and a wait that
 * runs the main looper while the app's HTTP calls come back.
 */
public final class Backend implements TestEnvironmentLifecyclePlugin {

    /**
     * Static, so it lives as long as the sandbox's class loader and is shared by every test that
     * runs in it.
     */
    private static StubServer server;

    @Override
    public void onSetupApplicationState() {
        start();
        newProcess();
        // A device has an ANDROID_ID (GlobalManager keys the records of a user who has not logged in by it); Robolectric has none.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /** Each test is a fresh start of the app, as a new process: no GlobalManager (and so no user in memory) is left from before. */
    public static void newProcess() {
        try {
            // Clears GlobalManager's private static field manager by reflection. If the field is
            // renamed or removed, the failure surfaces as an IllegalStateException wrapping the
            // reflection error.
            java.lang.reflect.Field manager = com.quateren.meiyun.manager.GlobalManager.class.getDeclaredField("manager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts this sandbox's server once, and points the setting at it before each test. */
    public static synchronized StubServer start() {
        if (server == null) {
            try {
                // Port 0 lets the operating system choose a free port, which baseUrl then reports.
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call, not only when the server is first started.
        System.setProperty(StubServer.URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive from a background pool). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The limit is 30 seconds of real time. Each round runs the main looper, checks the
        // condition, then sleeps 20 ms so that background replies can post.
        long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after idling, so callbacks posted by replies have already
            // run.
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting for the app");
    }
}
