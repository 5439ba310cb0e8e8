/*
 * Checks when the app-open ad manager shows an ad. An activity is taken through a background and
 * foreground cycle, and the test counts the "Ad shown" lines logged under the AppOpenManager tag.
 * A separate test checks that ActivityTracker reports the activity that is actually resumed after
 * a back navigation.
 */
package com.rennovan.easytouch.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.activity.SplashActivity;
import com.rennovan.easytouch.open.lifecycle.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app-open ad shows when the app comes back to the foreground, while resumeAdEnabled holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    /** Loads the ad, sends the app to the background and back, and counts the ads shown. */
    private long adsShownOnReturn(boolean resumeAdEnabled) {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        EasyTouchApplication.appOpenManager.setAdUnitId("open-unit");
        shadowOf(getMainLooper()).idle();
        // The flag is set after the load has been idled, so only the return to the foreground is
        // governed by it.
        SplashActivity.resumeAdEnabled = resumeAdEnabled;
        // The full pause-stop, restart-start-resume cycle sends the app to the background and
        // back. The idle after it runs whatever the return posted.
        activity.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idle();
        // ShadowLog keeps every log of the test, so this counts all shows logged since the test
        // began, not only the one on this return.
        return ShadowLog.getLogsForTag("AppOpenManager").stream()
                .filter(log -> log.msg.equals("Ad shown")).count();
    }

    @Test
    public void showsAdOnReturnToForeground() {
        assertEquals(1, adsShownOnReturn(true));
    }

    @Test
    public void showsNoAdWhenResumeAdDisabled() {
        assertEquals(0, adsShownOnReturn(false));
    }

    @Test
    public void trackerKeepsActivityResumedOnBack() {
        ActivityTracker tracker = new ActivityTracker(RuntimeEnvironment.getApplication());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        // Back: the first activity resumes before the second is destroyed.
        second.pause();
        first.restart().start().resume();
        // The second activity is destroyed last, after the first has resumed. The assertion
        // therefore holds only if destroying a non-current activity leaves the current one in
        // place.
        second.stop().destroy();

        assertSame(first.get(), tracker.getCurrentActivity());
    }
}
