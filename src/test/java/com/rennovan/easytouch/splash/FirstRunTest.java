/*
 * Walks the device admin notice flow: with "isAccept" false, MainActivity starts
 * DeviceAdminNoticeActivity, and tapping OK there finishes the notice and stores acceptance
 * through PrefsHelper. The notice is built separately because Robolectric records a started
 * activity without launching it.
 */
package com.rennovan.easytouch.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.DeviceAdminNoticeActivity;
import com.rennovan.easytouch.activity.MainActivity;
import com.rennovan.easytouch.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * Until the device admin notice is accepted, MainActivity opens it; its OK stores the acceptance.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void mainShowsNoticeUntilOkStoresAcceptance() {
        Context context = RuntimeEnvironment.getApplication();
        // The flag is written explicitly so the test does not depend on the stored default.
        PrefsHelper.getInstance(context).putBoolean("isAccept", false);
        ShadowSettings.setCanDrawOverlays(true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // main's shadow holds the intent MainActivity started; only its target class is checked.
        assertEquals(DeviceAdminNoticeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        DeviceAdminNoticeActivity notice = Robolectric.buildActivity(DeviceAdminNoticeActivity.class).setup().get();
        notice.findViewById(R.id.btOK).performClick();

        assertTrue(notice.isFinishing());
        // The default of false means only a stored true passes.
        assertTrue(PrefsHelper.getInstance(context).getBoolean("isAccept", false));
    }
}
