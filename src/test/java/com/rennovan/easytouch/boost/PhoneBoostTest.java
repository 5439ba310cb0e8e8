package com.rennovan.easytouch.boost;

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

import java.util.Arrays;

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
        RunningApps.run(context, "com.example.game", 101, 10 * 1024, false);
        RunningApps.run(context, "com.example.keep", 102, 20 * 1024, false);
        RunningApps.run(context, "com.android.phone", 103, 40 * 1024, true);
        context.getSharedPreferences("SharedPreferenceUtils", Context.MODE_PRIVATE).edit()
                .putString("whitelistItems", "com.example.keep").commit();

        PhoneBoostActivity activity = boost();
        ListView list = activity.findViewById(R.id.phoneboost_listview);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        CheckBox game = adapter.getView(0, null, list).findViewById(R.id.item_phone_booost_checkbox);
        CheckBox keep = adapter.getView(1, null, list).findViewById(R.id.item_phone_booost_checkbox);
        assertTrue(game.isChecked());
        assertFalse(keep.isChecked());
        TextView total = activity.findViewById(R.id.phone_boost_total_size);
        assertEquals("10.0", total.getText().toString());
        keep.performClick();
        assertEquals("30.0", total.getText().toString());
        keep.performClick();
        assertEquals("10.0", total.getText().toString());

        activity.findViewById(R.id.activity_main_button_clean).performClick();
        assertEquals(Arrays.asList("com.example.game"), RunningApps.killed);
        Intent done = nextStarted();
        assertEquals(PhoneBoostDoneActivity.class.getName(), done.getComponent().getClassName());
        PhoneBoostDoneActivity doneScreen = Robolectric.buildActivity(PhoneBoostDoneActivity.class, done).setup().get();
        assertEquals("Freed 10.0 MB RAM",
                ((TextView) doneScreen.findViewById(R.id.clean_up_done_tv_result)).getText().toString());
    }

    @Test
    public void secondBoostWithin30SecondsShowsAlreadyBoosted() {
        RunningApps.run(context, "com.example.game", 101, 10 * 1024, false);
        PhoneBoostActivity.lastBoostTime = System.currentTimeMillis() - 29_000;
        boost();
        Intent done = nextStarted();
        assertTrue(done.getBooleanExtra("no_boost", false));
        PhoneBoostDoneActivity doneScreen = Robolectric.buildActivity(PhoneBoostDoneActivity.class, done).setup().get();
        assertEquals("Already Boosted!",
                ((TextView) doneScreen.findViewById(R.id.clean_up_done_tv_result)).getText().toString());

        PhoneBoostActivity.lastBoostTime = System.currentTimeMillis() - 31_000;
        PhoneBoostActivity again = boost();
        assertEquals(null, nextStarted());
        assertEquals(1, ((ListView) again.findViewById(R.id.phoneboost_listview)).getAdapter().getCount());
    }
}
