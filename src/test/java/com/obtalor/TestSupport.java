/*
 * Shared helpers for the Robolectric tests: running the main looper, tapping buttons of the latest
 * alert dialog, and reading and writing private fields by reflection. They also start the local
 * GameCenterServer and point the SDK at it through Global.serverUrl.
 */
package com.obtalor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.obtalor.gamecenter.sdk.offline.Global;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

import stubs.GameCenterServer;

public class TestSupport {
    /** Runs the main looper until the condition holds, while background calls finish. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 250 times with a 20 ms sleep each, about five seconds. Each round idles
        // the main looper so results posted from background threads get delivered; the final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of the latest alert dialog. */
    public static void tap(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling after the click runs whatever the button's listener posted to the main looper.
        idle();
    }

    public static Object field(Object owner, String name) throws Exception {
        // A Class owner reads a static field; any other object reads its own instance field. Only
        // fields declared on that exact class are found, not inherited ones.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    public static void setField(Class<?> owner, String name, Object value) throws Exception {
        // Static fields only; tests use it to clear singletons and cached state.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the server stand-in on a free loopback port and points the SDK at it. */
    public static GameCenterServer startServer(String... codes) throws Exception {
        // The file's bytes become the package the server offers for download. Port 0 lets the
        // server take any free port.
        File packageFile = File.createTempFile("gamecenter", ".apk");
        packageFile.deleteOnExit();
        Files.write(packageFile.toPath(), "game center package".getBytes("UTF-8"));
        GameCenterServer server = new GameCenterServer(0, packageFile, codes);
        Global.serverUrl = server.url();
        return server;
    }
}
