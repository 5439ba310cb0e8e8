/*
 * MainActivity rows either open a grid dialog of colours or icon themes or flip a switch. Tests
 * pick grid entries through pickFrom and check that each choice reaches the service as a start
 * intent, persists for a restarted application, and shows again when the dialog or screen opens.
 * setUp grants the overlay permission, builds the activity, and drains the services started during
 * setup so each test sees only its own.
 */
package com.rennovan.easytouch.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.widget.SwitchCompat;

import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.MainActivity;
import com.rennovan.easytouch.prefs.SettingsFlags;

import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import ext.prefs.store.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySettingsTest {
    private static final String START = "com.truiton.foregroundservice.action.startforeground";
    private MainActivity activity;
    private Application app;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        // Each call pops one queued service start, so this loop empties the queue.
        while (shadowOf(app).getNextStartedService() != null) { }
    }

    private GridView pickFrom(int row, int position) {
        activity.findViewById(row).performClick();
        // Both the colour and the icon theme dialogs use the theme_activity_gv_icon grid id, so
        // one helper serves both rows.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.theme_activity_gv_icon);
        // The position doubles as the item id; no item view is passed.
        grid.performItemClick(null, position, position);
        return grid;
    }

    @Test
    public void backgroundColourIsSavedShownAndSentToService() throws Exception {
        pickFrom(R.id.main_color_setting_container, 2);

        assertEquals(START, shadowOf(app).getNextStartedService().getAction());
        EasyTouchApplication restarted = AppRestart.restart();
        // The stored background colour must be the entry at position 2 of the application's colour
        // list, the position picked above.
        assertEquals((int) restarted.getColorList()[2], restarted.getBackgroundColor());
        // Opened again, the dialog marks the stored colour.
        activity.findViewById(R.id.main_color_setting_container).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.theme_activity_gv_icon);
        // getView with a null convertView builds a fresh item, so the checked mark reflects the
        // stored colour: visible at position 2, gone at position 0.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.color_item_layout_checked).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.color_item_layout_checked).getVisibility());
    }

    @Test
    public void iconThemeIsSavedAndSentToService() throws Exception {
        pickFrom(R.id.main_floating_icon_setting_theme_container, 3);

        assertEquals(START, shadowOf(app).getNextStartedService().getAction());
        // Icon theme position 3 is stored as theme index 3.
        assertEquals(3, AppRestart.restart().getThemeIndex());
    }

    @Test
    public void lockRowsAreStoredThroughSettingsFlags() {
        // The charge screen flag is cleared before a new activity is built, because the lock
        // screen row is shown only while that flag is off.
        SettingsFlags.setChargeScreenEnabled(app, false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lockscreen_switch_container).getVisibility());
        activity.findViewById(R.id.lockscreen_switch_container).performClick();
        assertTrue(SettingsFlags.isChargeScreenEnabled(app));

        SwitchCompat delay = activity.findViewById(R.id.main_lock_delay_sw);
        boolean before = delay.isChecked();
        activity.findViewById(R.id.main_lock_delay_container).performClick();
        // The default passed is the old value, so if the key were never written the read would
        // return before and the assertion of !before would fail.
        assertEquals(!before, new PreferenceStore(app).getBoolean("is_lock_delay_key", before));
        // Once on, the lock screen row is no longer offered.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, reopened.findViewById(R.id.lockscreen_switch_container).getVisibility());
        // A new activity reads the stored delay flag, so its switch shows the flipped state.
        assertEquals(!before, ((SwitchCompat) reopened.findViewById(R.id.main_lock_delay_sw)).isChecked());
    }
}
