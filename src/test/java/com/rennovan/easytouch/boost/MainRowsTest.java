/*
 * Tests two MainActivity flows. The first is the uninstall row, which removes the app's
 * device-admin grant before opening the system uninstall screen. The second is the
 * overlay-permission request, which shows a reminder dialog when the user comes back without
 * granting it.
 */
package com.rennovan.easytouch.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;


import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.MainActivity;
import com.rennovan.easytouch.dialog.PermissionRemindDialog;
import com.rennovan.easytouch.service.EasyTouchDeviceAdminReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainRowsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RunningApps.reset();
        // The device-admin notice was accepted on an earlier run.
        app.getSharedPreferences("SharedPreferenceUtils", Context.MODE_PRIVATE).edit().putBoolean("isAccept", true).commit();
    }

    @Test
    public void uninstallRemovesAdminThenOpensSystemUninstall() {
        ShadowSettings.setCanDrawOverlays(true);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, EasyTouchDeviceAdminReceiver.class);
        // An active device admin cannot be uninstalled, so the receiver is made active to exercise
        // the removal step.
        shadowOf(dpm).setActiveAdmin(admin);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every activity started during setup, so the next started activity read below is
        // the uninstall request.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        activity.findViewById(R.id.main_other_uninstall_container).performClick();
        // The first dialog's OK removes the admin. The OK on the dialog that follows starts the
        // ACTION_DELETE request for this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();
        assertFalse(dpm.isAdminActive(admin));
        ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + app.getPackageName(), uninstall.getDataString());
    }

    @Test
    public void comingBackWithoutOverlayPermissionShowsReminder() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without overlay permission, the activity opens the overlay settings screen for a result
        // during setup.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());

        // A RESULT_CANCELED answer means the user came back without granting the permission, and
        // the activity responds by showing the reminder dialog.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionRemindDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
