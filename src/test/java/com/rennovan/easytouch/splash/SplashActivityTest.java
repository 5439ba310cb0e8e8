/*
 * Runs SplashActivity against a local ConfigServer that serves records keyed by package name, then
 * checks what the splash wrote to the default SharedPreferences and which screen it started,
 * MainActivity or AppIntroActivity. Each test starts its server with its own record map, and
 * stopServer shuts it after the test. runSplash mixes real sleeps with fake looper time until an
 * activity is started or 200 rounds pass. The overlay and write-settings permissions and network
 * availability set in each test decide the next screen.
 */
package com.rennovan.easytouch.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Process;
import android.preference.PreferenceManager;

import com.intro.AppIntroActivity;
import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.MainActivity;
import com.rennovan.easytouch.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import server.ConfigServer;

/**
 * The splash against the replacement config server: what it stores and which screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Assertions read the default preferences, the store the splash writes its values to.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private ConfigServer server;

    private void startServer(Map<String, String> records) throws Exception {
        // The server is kept in the field so stopServer can shut it even when an assertion fails.
        server = new ConfigServer(8443, records);
        server.start();
    }

    @After
    public void stopServer() {
        // server is still null when a test failed before startServer ran.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Launches the splash, gives its window focus as Android does once it shows, and runs the clock
     * until it starts the next screen.
     */
    private SplashActivity runSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup()
                .windowFocusChanged(true).get();
        for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            // Real sleep gives work on other threads, such as the server round trip, time to
            // finish, while idleFor runs delayed main-thread work; the loop stops at the first
            // started activity, after at most 10 s of sleep and 20 s of looper time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return splash;
    }

    private String nextScreen(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // null when the splash started nothing within runSplash's limit.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void storesServerRecordAndOpensMainWhenBothPermissionsGranted() throws Exception {
        // The record for this app's package is read from records.txt under ConfigServer.dir, so
        // the expected values below come from that file.
        startServer(ConfigServer.readRecords(ConfigServer.dir + "records.txt"));
        ShadowSettings.setCanDrawOverlays(true);

        SplashActivity splash = runSplash();

        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
        assertEquals("admob", prefs.getString("isSplash", null));
        assertEquals("adx-full-unit", prefs.getString("AdxFull", null));
        assertTrue(prefs.getBoolean("isABanner", false));
        assertFalse(prefs.getBoolean("isAreward", true));
        assertEquals("tripple", prefs.getString("SettingFull", null));
        // Field 4 is blank in the record: its resource fallback is stored.
        assertEquals(context.getString(R.string.AReward), prefs.getString("AReward", null));
        assertEquals("admob-open-unit", EasyTouchApplication.appOpenManager.getAdUnitId());
    }

    @Test
    public void recordWithBlankLastFieldIsStillStored() throws Exception {
        String record = ConfigServer.readRecords(ConfigServer.dir + "records.txt").get(context.getPackageName());
        // Cutting just after the last '@' keeps the separator but empties the final field, so a
        // record "a@b@c" is served as "a@b@".
        startServer(Collections.singletonMap(context.getPackageName(), record.substring(0, record.lastIndexOf('@') + 1)));
        ShadowSettings.setCanDrawOverlays(true);

        runSplash();

        assertEquals("admob", prefs.getString("isSplash", null));
        assertEquals("admob-open-unit", EasyTouchApplication.appOpenManager.getAdUnitId());
    }

    @Test
    public void unknownPackageKeepsStoredValuesAndOpensIntroWithoutOverlay() throws Exception {
        // An empty map gives the server no record for this package, so the value stored before the
        // splash runs must survive.
        startServer(Collections.emptyMap());
        ShadowSettings.setCanDrawOverlays(false);
        // commit writes synchronously, so the value is in place before the splash reads
        // preferences.
        prefs.edit().putString("isSplash", "fb").commit();

        SplashActivity splash = runSplash();

        assertEquals(AppIntroActivity.class.getName(), nextScreen(splash));
        assertEquals("fb", prefs.getString("isSplash", null));
    }

    @Test
    public void offlineOpensIntroWithoutWriteSettings() throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ShadowSettings.setCanDrawOverlays(true);
        // Overlays are allowed but the write-settings op is denied, so the intro opens because of
        // the missing write-settings permission alone.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(),
                AppOpsManager.MODE_ERRORED);

        SplashActivity splash = runSplash();

        assertEquals(AppIntroActivity.class.getName(), nextScreen(splash));
        // Offline, the splash stores nothing: not even the key exists.
        assertFalse(prefs.contains("isSplash"));
    }
}
