/*
 * Drives the app under Robolectric from its splash screen to its main screen and saves a PNG of
 * every screen on the way. A ConfigServer on port 8443 serves the records read from records.txt
 * for the whole run. It is stopped in a finally block, even when a screen stalls. Each screen is
 * captured first. The main looper is then advanced until that screen starts another activity,
 * which is built from the started intent and becomes the next screen.
 */
package com.rennovan.easytouch;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rennovan.easytouch.activity.MainActivity;
import com.rennovan.easytouch.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ConfigServer;

/**
 * The start, not a test: Robolectric is the host that Android is on a device. It starts the
 * replacement config server, grants the overlay and write-settings permissions as a user would,
 * launches SplashActivity and lets the clock run on from screen to screen until MainActivity,
 * writing a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ConfigServer server = new ConfigServer(8443, ConfigServer.readRecords(ConfigServer.dir + "records.txt"));
        server.start();
        try {
            // Write settings is granted to a new app here; the overlay is granted on its settings screen.
            ShadowSettings.setCanDrawOverlays(true);
            // The window-focus event is sent after setup, so each screen gets the focus callback
            // it would get on a device.
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
            while (true) {
                capture(activity);
                if (activity instanceof MainActivity) {
                    break;
                }
                Intent next = null;
                // Each round sleeps 50 ms of real time so background threads can progress, then
                // advances the looper clock by 100 ms. That gives a screen up to 200 × 100 ms = 20
                // s of looper time, or about 10 s of wall time, to start the next one.
                for (int i = 0; i < 200 && next == null; i++) {
                    Thread.sleep(50);
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (next == null) {
                    throw new IllegalStateException(activity.getClass().getSimpleName() + " opened no next screen");
                }
                // The next screen is built from the started intent itself, so its extras reach it.
                // A component that is not an Activity makes asSubclass throw ClassCastException.
                Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(nextClass, next).setup().windowFocusChanged(true).get();
            }
        } finally {
            server.stop();
        }
    }

    private static void capture(Activity activity) throws Exception {
        // Pending main-looper work runs first, so the frame shows the screen after its queued
        // updates.
        shadowOf(getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a capture relies on the decor view
        // having been laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The file is named by the activity's simple class name, so a screen class shown twice
        // overwrites its earlier PNG.
        File png = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getName() + ": " + png.getAbsolutePath());
    }
}
