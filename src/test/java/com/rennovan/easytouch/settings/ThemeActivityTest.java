/*
 * Picking grid position 4 in ThemeActivity must finish it with RESULT_OK and a "theme" extra of 4,
 * and store theme index 4 so that a restarted application reads it back.
 */
package com.rennovan.easytouch.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @Test
    public void chosenThemeIsStoredAndReturnedAsResult() throws Exception {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.theme_activity_gv_icon);
        // The position doubles as the item id; no item view is passed.
        grid.performItemClick(null, 4, 4);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of -1 is not a valid position, so a missing extra fails the assertion.
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("theme", -1));
        assertEquals(4, AppRestart.restart().getThemeIndex());
    }
}
