/*
 * Both tests sweep a whole set, the layout XML files found on disk and the activities declared in
 * the manifest, and collect every failure as a string instead of stopping at the first one, so one
 * run reports all broken entries. Each test ends with a lower bound on the set's size and compares
 * the failure list with an empty list, so a set that is found nearly empty fails as well.
 */
package com.rennovan.easytouch.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rennovan.easytouch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout of the app inflates with the app's theme, and every activity in the manifest starts,
 * so none of them meets a missing resource or a view of another type than its code casts to.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // A real, fully set-up activity hosts inflation so that theme attributes resolve through
        // an activity context, and setTheme runs before any layout is inflated.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        List<String> failed = new ArrayList<>();
        // The relative path resolves against the process working directory; if the directory is
        // not there, list() returns null and the for loop throws NullPointerException.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                // getIdentifier returns 0 for a name it cannot resolve, and inflating id 0 throws
                // Resources.NotFoundException, which is caught below as a RuntimeException.
                int id = host.getResources().getIdentifier(name, "layout", host.getPackageName());
                // A throwaway parent with attachToRoot false lets the root's layout params be
                // built the way the app would build them, without keeping the view.
                LayoutInflater.from(host).inflate(id, new FrameLayout(host), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        assertTrue(files.length > 30);
        // Comparing with an empty list, rather than asserting emptiness, makes a failure print
        // every collected name with its exception.
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void everyActivityStarts() throws Exception {
        // GET_ACTIVITIES fills the activities array from the manifest that Robolectric loaded for
        // the app.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                // setup runs create, start and resume; asSubclass throws ClassCastException, a
                // RuntimeException, for an entry that is not an Activity, and Class.forName throws
                // for a class that is not on the classpath.
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup();
            } catch (RuntimeException | ClassNotFoundException e) {
                failed.add(info.name + ": " + e);
            }
        }
        assertTrue(activities.length >= 22);
        assertEquals(new ArrayList<String>(), failed);
    }
}
