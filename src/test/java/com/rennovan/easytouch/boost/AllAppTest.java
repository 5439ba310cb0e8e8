/*
 * Tests the all-apps grid: apps with a launcher entry appear in it, and a tap either launches the
 * app or hands it to a service, depending on the extras of the starting intent. setUp registers
 * one launcher activity, NOTES, with the package manager. tapNotes opens the grid, lets the scan
 * finish and clicks every cell whose description is that package.
 */
package com.rennovan.easytouch.boost;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.GridView;


import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.AllAppActivity;
import com.rennovan.easytouch.datamodel.ParcelableItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllAppTest {
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // This resets the shared static state and makes async tasks run inline, so a test sees a
        // finished scan unless it overrides the executor again.
        RunningApps.reset();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(NOTES);
        // Without a MAIN/LAUNCHER filter, a launcher query would not return NOTES, so it would
        // never reach the grid.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(NOTES, filter);
    }

    private void tapNotes(Intent start) {
        AllAppActivity activity = Robolectric.buildActivity(AllAppActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.app_app_gv_icon);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ParcelableItem) grid.getAdapter().getItem(i)).getDescription().equals("com.example.notes")) {
                // Every matching cell is clicked, so a package listed twice would be handled
                // twice.
                grid.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void appsJoinTheGridOnTheUiThread() {
        List<Runnable> tasks = new ArrayList<>();
        // Async tasks queue here instead of running, so the test decides when the background scan
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        AllAppActivity activity = Robolectric.buildActivity(AllAppActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.app_app_gv_icon);
        // The scan runs off the UI thread; the grid's list changes only when the UI thread adds.
        tasks.get(0).run();
        // The scan has run, but its results wait on the main looper, so the grid's adapter stays
        // empty until the looper is idled.
        assertEquals(0, grid.getAdapter().getCount());
        shadowOf(getMainLooper()).idle();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // After idling, the grid holds exactly one entry per launcher activity that the package
        // manager reports.
        assertEquals(app.getPackageManager().queryIntentActivities(launcher, 0).size(), grid.getAdapter().getCount());
    }

    @Test
    public void tapLaunchesTheApp() {
        // With lauch_app true, a tap starts the tapped app's own launcher activity.
        tapNotes(new Intent(app, AllAppActivity.class).putExtra("lauch_app", true));
        assertEquals(NOTES, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void tapSendsTheAppToTheServiceAsFavourite() {
        // With only pos set, a tap instead starts the foreground service, carrying pos unchanged
        // and the tapped item under add_app_key.
        tapNotes(new Intent(app, AllAppActivity.class).putExtra("pos", 3));
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("com.truiton.foregroundservice.action.startforeground", sent.getAction());
        assertEquals(3, sent.getIntExtra("pos", -1));
        ParcelableItem item = sent.getParcelableExtra("add_app_key");
        assertEquals("com.example.notes", item.getDescription());
    }
}
