/*
 * Tests the charge screen. The power-connected broadcast opens ChargeScreenActivity only while
 * EasyTouchService exists, the setting is on and a named other package is absent, and the screen
 * renders the battery extras it receives. plugIn is shared with ChargeBoostTest. It sends the
 * broadcast, runs the receivers on the main looper, and drains every started activity, returning
 * their class names.
 */
package com.rennovan.easytouch.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;


import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.ChargeScreenActivity;
import com.rennovan.easytouch.boost.RunningApps;
import com.rennovan.easytouch.prefs.SettingsFlags;
import com.rennovan.easytouch.service.EasyTouchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChargeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so a test can destroy the service and check that its receiver is
     * gone.
     */
    private ServiceController<EasyTouchService> service;

    @Before
    public void setUp() {
        RunningApps.reset();
        service = Robolectric.buildService(EasyTouchService.class).create();
    }

    /**
     * Plugs the charger: the broadcast reaches the receivers registered at the time, as from
     * Android 8. Returns the screens opened.
     */
    static List<String> plugIn(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Receivers run on the main looper, so this idle is what actually delivers the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> opened = new ArrayList<>();
        // Drains the started-activity queue, so each call reports only the screens opened by that
        // plug-in.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(i.getComponent().getClassName());
        }
        return opened;
    }

    @Test
    public void powerConnectedOpensChargeScreenOnlyWhileServiceRuns() {
        // Exactly one is expected, so a receiver registered twice would show up as two screens.
        assertEquals(1, Collections.frequency(plugIn(app), ChargeScreenActivity.class.getName()));
        // Destroying the service unregisters its receiver, so the next plug-in starts nothing at
        // all.
        service.destroy();
        assertTrue(plugIn(app).isEmpty());
    }

    @Test
    public void noChargeScreenWhenSettingOffOrNamedPackageInstalled() {
        SettingsFlags.setChargeScreenEnabled(app, false);
        assertFalse(plugIn(app).contains(ChargeScreenActivity.class.getName()));

        SettingsFlags.setChargeScreenEnabled(app, true);
        // With the setting back on, installing this package alone suppresses the screen; it needs
        // no activities.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.att.assistivetouch2";
        shadowOf(app.getPackageManager()).installPackage(other);
        assertFalse(plugIn(app).contains(ChargeScreenActivity.class.getName()));
    }

    @Test
    public void batteryBroadcastShowsLevelTemperatureAndVoltage() {
        ChargeScreenActivity screen = Robolectric.buildActivity(ChargeScreenActivity.class).setup().get();
        // Level 57 shows as 57%. Temperature 315, in tenths of a degree, shows as 31°C with the .5
        // dropped. Voltage 4200 mV shows as 4.20V.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57)
                .putExtra("temperature", 315).putExtra("voltage", 4200)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57%", ((TextView) screen.findViewById(R.id.fragment_lockscreen_tvBattery)).getText().toString());
        assertEquals("31\u00b0C", ((TextView) screen.findViewById(R.id.tvTemp)).getText().toString());
        assertEquals("4.20V", ((TextView) screen.findViewById(R.id.tvVol)).getText().toString());
    }
}
