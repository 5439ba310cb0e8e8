/*
 * Tests PhoneBoostActivity against the RunningApps shadow. It checks which running apps are listed
 * and preselected, the total shown as boxes are toggled, which packages are killed, and the size
 * passed to the done screen. Each test seeds running services before building the activity,
 * because the scan runs during setup. reset in setUp makes that scan run inline and clears the
 * last boost time, so no test inherits the 30-second lockout.
 */
package com.rennovan.easytouch.boost;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.PhoneBoostActivity;
import com.rennovan.easytouch.activity.PhoneBoostDoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class PhoneBoostTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RunningApps.reset();
    }

    private PhoneBoostActivity boost() {
        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void boostListsRunningAppsSparesWhitelistedAndPassesFreedSize() {
        // Sizes are given in KB, so 10 * 1024 KB appears as 10.0 MB on screen.
        RunningApps.run(context, "com.example.game", 101, 10 * 1024, false);
        RunningApps.run(context, "com.example.keep", 102, 20 * 1024, false);
        // This one is a system app, which the list leaves out.
        RunningApps.run(context, "com.android.phone", 103, 40 * 1024, true);
        // whitelistItems names the package to spare. It is written after the services are seeded
        // and before the activity scans.
        context.getSharedPreferences("SharedPreferenceUtils", Context.MODE_PRIVATE).edit()
                .putString("whitelistItems", "com.example.keep").commit();

        PhoneBoostActivity activity = boost();
        ListView list = activity.findViewById(R.id.phoneboost_listview);
        ListAdapter adapter = list.getAdapter();
        // There are two rows, the game and the whitelisted app; the system app is not listed.
        assertEquals(2, adapter.getCount());
        CheckBox game = adapter.getView(0, null, list).findViewById(R.id.item_phone_booost_checkbox);
        CheckBox keep = adapter.getView(1, null, list).findViewById(R.id.item_phone_booost_checkbox);
        // Whitelisted apps are listed unchecked and the rest checked. The total counts only
        // checked rows: 10 MB at first, 10 + 20 = 30 after checking keep, and 10 again after
        // unchecking it.
        assertTrue(game.isChecked());
        assertFalse(keep.isChecked());
        TextView total = activity.findViewById(R.id.phone_boost_total_size);
        assertEquals("10.0", total.getText().toString());
        keep.performClick();
        assertEquals("30.0", total.getText().toString());
        keep.performClick();
        assertEquals("10.0", total.getText().toString());

        activity.findViewById(R.id.activity_main_button_clean).performClick();
        // Only checked packages are killed, so keep survives once it has been toggled back off.
        assertEquals(Arrays.asList("com.example.game"), RunningApps.killed);
        Intent done = nextStarted();
        assertEquals(PhoneBoostDoneActivity.class.getName(), done.getComponent().getClassName());
        PhoneBoostDoneActivity doneScreen = Robolectric.buildActivity(PhoneBoostDoneActivity.class, done).setup().get();
        // The done screen shows the freed total it received, which is the same 10.0 as the checked
        // rows.
        assertEquals("Freed 10.0 MB RAM",
                ((TextView) doneScreen.findViewById(R.id.clean_up_done_tv_result)).getText().toString());
    }

    @Test
    public void scanSkipsProcessWhosePackageIsGone() {
        RunningApps.run(context, "com.example.gone", 100, 5 * 1024, false);
        // The process keeps running after its package is removed, so the scan meets a service
        // whose package cannot be looked up and has to skip it.
        shadowOf(context.getPackageManager()).removePackage("com.example.gone");
        RunningApps.run(context, "com.example.game", 101, 10 * 1024, false);

        PhoneBoostActivity activity = boost();
        assertEquals(1, ((ListView) activity.findViewById(R.id.phoneboost_listview)).getAdapter().getCount());
    }

    @Test
    public void reopenedScreenKeepsItsOwnListAndShowsItOnTheUiThread() {
        List<Runnable> tasks = new ArrayList<>();
        // Both screens' scans queue here, so the test runs them before the UI thread has handled
        // either result.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        RunningApps.run(context, "com.example.game", 101, 10 * 1024, false);
        Robolectric.buildActivity(PhoneBoostActivity.class).setup();
        PhoneBoostActivity reopened = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        ListView list = reopened.findViewById(R.id.phoneboost_listview);
        // The first screen's scan is still running when the second one starts its own.
        tasks.get(0).run();
        tasks.get(1).run();
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount());

        shadowOf(getMainLooper()).idle();
        // After idling, the reopened screen shows its own single row rather than rows added by the
        // first screen's scan.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void secondBoostWithin30SecondsShowsAlreadyBoosted() {
        RunningApps.run(context, "com.example.game", 101, 10 * 1024, false);
        // 29 s after the last boost falls inside the 30-second window, so the screen goes straight
        // to the done screen with no_boost set.
        PhoneBoostActivity.lastBoostTime = System.currentTimeMillis() - 29_000;
        boost();
        Intent done = nextStarted();
        assertTrue(done.getBooleanExtra("no_boost", false));
        PhoneBoostDoneActivity doneScreen = Robolectric.buildActivity(PhoneBoostDoneActivity.class, done).setup().get();
        assertEquals("Already Boosted!",
                ((TextView) doneScreen.findViewById(R.id.clean_up_done_tv_result)).getText().toString());

        // 31 s falls outside the window, so no done screen is started and the list is shown
        // instead.
        PhoneBoostActivity.lastBoostTime = System.currentTimeMillis() - 31_000;
        PhoneBoostActivity again = boost();
        assertEquals(null, nextStarted());
        assertEquals(1, ((ListView) again.findViewById(R.id.phoneboost_listview)).getAdapter().getCount());
    }
}
