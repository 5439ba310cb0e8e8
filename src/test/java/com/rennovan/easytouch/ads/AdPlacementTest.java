/*
 * Opens MainActivity under each stored home-ad mode and checks whether its ad slot ends up visible
 * with content. Each test writes the mode to the default shared preferences before building the
 * activity. The assertions then read back the rotation state that MainActivity leaves in those
 * same preferences.
 */
package com.rennovan.easytouch.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.MainActivity;
import com.rennovan.easytouch.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import standin.AdStandIn;

/**
 * MainActivity's home ad slot follows the stored "HomeNative" mode, one test per mode family.
 * The AdMob banner is switched on and the Adx banner off, so the slot shows which network ran.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlacementTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void setUp() {
        // Accepting the notice and granting the overlay lets MainActivity start without first
        // asking for the overlay permission, which MainRowsTest shows it otherwise does.
        PrefsHelper.getInstance(context).putBoolean("isAccept", true);
        ShadowSettings.setCanDrawOverlays(true);
        // commit() finishes the write before any activity reads these flags.
        prefs.edit().putBoolean("isABanner", true).putBoolean("isAdxBanner", false).commit();
    }

    @After
    public void tearDown() {
        // failLoads is static, so it is reset after every test to keep a failing load from
        // carrying into the next one.
        AdStandIn.failLoads = false;
    }

    /** Opens MainActivity with the mode stored and returns its home slot once the loads answer. */
    private RelativeLayout homeSlot(String mode) {
        prefs.edit().putString("HomeNative", mode).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the queued load callbacks, so the slot's visibility reflects the load result
        // when it is returned.
        shadowOf(getMainLooper()).idle();
        return main.findViewById(R.id.adContent);
    }

    private static boolean shows(RelativeLayout slot) {
        return slot.getVisibility() == View.VISIBLE && slot.getChildCount() > 0;
    }

    @Test
    public void singleModeShowsItsBanner() {
        assertTrue(shows(homeSlot("admob")));
    }

    @Test
    public void failedLoadHidesSlot() {
        AdStandIn.failLoads = true;
        assertEquals(View.GONE, homeSlot("admob").getVisibility());
    }

    @Test
    public void alternatingModeSwitchesNetworkOnEachLaunch() {
        // Two launches with the same mode alternate networks. The first shows the enabled banner
        // and stores HomeNativeAds false. The second uses the other network, whose banner setUp
        // switched off, so it shows nothing and stores true again.
        assertTrue(shows(homeSlot("ad-adx")));
        assertFalse(prefs.getBoolean("HomeNativeAds", true));
        assertFalse(shows(homeSlot("ad-adx")));
        assertTrue(prefs.getBoolean("HomeNativeAds", false));
    }

    @Test
    public void trippleModeCyclesNetworks() {
        // HomeNativeAdsData records the network for the next launch. The first launch shows the
        // enabled banner and stores adx. The second runs adx, which is switched off, so it shows
        // nothing and stores fb.
        assertTrue(shows(homeSlot("tripple")));
        assertEquals("adx", prefs.getString("HomeNativeAdsData", null));
        assertFalse(shows(homeSlot("tripple")));
        assertEquals("fb", prefs.getString("HomeNativeAdsData", null));
    }

    @Test
    public void unknownModeHidesSlot() {
        // A mode that matches no family hides the slot, rather than leaving it visible and empty.
        assertEquals(View.GONE, homeSlot("none").getVisibility());
    }
}
