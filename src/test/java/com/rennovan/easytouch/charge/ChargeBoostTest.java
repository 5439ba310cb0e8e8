/*
 * Walks the charge-boost flow in order, with each step relying on preferences stored by the one
 * before. With EasyTouchService running, plugging in first asks through ConfirmChargeActivity.
 * Choosing don't-remind and View makes later plug-ins go straight to ChargeOptimizeActivity, which
 * kills the apps that are neither whitelisted nor system. Turning the setting off stops both
 * screens. plugIn from ChargeScreenTest sends the broadcast and collects the screens started.
 */
package com.rennovan.easytouch.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.ChargeOptimizeActivity;
import com.rennovan.easytouch.activity.ChargeScreenSettingActivity;
import com.rennovan.easytouch.activity.ConfirmChargeActivity;
import com.rennovan.easytouch.activity.PhoneBoostDoneActivity;
import com.rennovan.easytouch.boost.RunningApps;
import com.rennovan.easytouch.service.EasyTouchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class ChargeBoostTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RunningApps.reset();
        // Creating the service registers its power-connected receiver; without it plugIn opens
        // nothing, as ChargeScreenTest shows.
        Robolectric.buildService(EasyTouchService.class).create();
    }

    @Test
    public void powerConnectedAsksThenViewOptimizesSparingWhitelist() throws Exception {
        // The first plug-in, with nothing stored yet, asks before optimizing.
        assertTrue(ChargeScreenTest.plugIn(app).contains(ConfirmChargeActivity.class.getName()));

        ConfirmChargeActivity confirm = Robolectric.buildActivity(ConfirmChargeActivity.class).setup().get();
        confirm.findViewById(R.id.ads_dialog_cb_dontremind_container).performClick();
        confirm.findViewById(R.id.ads_dialog_btView).performClick();
        // View starts the optimize screen; its intent is kept and used later to build that screen.
        Intent optimize = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeOptimizeActivity.class.getName(), optimize.getComponent().getClassName());
        // Don't-remind and View are stored: the next plug-in optimizes without asking.
        List<String> next = ChargeScreenTest.plugIn(app);
        assertTrue(next.contains(ChargeOptimizeActivity.class.getName())
                && !next.contains(ConfirmChargeActivity.class.getName()));

        // Running apps are seeded only now and the optimize screen scans when it is built, so it
        // sees these three. The game is killed, keep is spared by the whitelist and the system app
        // is skipped.
        RunningApps.run(app, "com.example.game", 101, 10 * 1024, false);
        RunningApps.run(app, "com.example.keep", 102, 20 * 1024, false);
        RunningApps.run(app, "com.android.phone", 103, 40 * 1024, true);
        app.getSharedPreferences("SharedPreferenceUtils", Context.MODE_PRIVATE).edit()
                .putString("whitelistItems", "com.example.keep").commit();
        Robolectric.buildActivity(ChargeOptimizeActivity.class, optimize).setup();
        // Idling lets the screen finish its scan and kill pass before killed is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.example.game"), RunningApps.killed);

        // The settings row turns charge boost off: no boost screen, and the boost result offers it.
        ChargeScreenSettingActivity setting = Robolectric.buildActivity(ChargeScreenSettingActivity.class).setup().get();
        // One tap on the row switches charge boost off, and the stored flag makes the next plug-in
        // open neither screen.
        setting.findViewById(R.id.activity_setting_chargeboost_container).performClick();
        List<String> off = ChargeScreenTest.plugIn(app);
        assertFalse(off.contains(ChargeOptimizeActivity.class.getName()) || off.contains(ConfirmChargeActivity.class.getName()));
        PhoneBoostDoneActivity done = Robolectric.buildActivity(PhoneBoostDoneActivity.class,
                new Intent(app, PhoneBoostDoneActivity.class).putExtra("no_boost", true)).setup().get();
        // Given no_boost while the setting is off, the done screen shows the charge-boost setting
        // row.
        assertEquals(View.VISIBLE, done.findViewById(R.id.charge_boost_setting_container).getVisibility());
    }
}
