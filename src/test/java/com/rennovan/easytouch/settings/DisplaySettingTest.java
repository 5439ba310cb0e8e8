/*
 * Exercises DisplaySettingActivity end to end: choosing an animation speed and moving both seek
 * bars must check the radio button, send the start intent to the service, persist values that a
 * restarted application reads, and show them again in a new instance of the screen.
 */
package com.rennovan.easytouch.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.SeekBar;


import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.DisplaySettingActivity;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class DisplaySettingTest {

    @Test
    public void speedSizeAndAlphaAreSavedShownAndSentToService() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        DisplaySettingActivity activity = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // Each call pops one queued service start, so the empty loop drains those made during
        // setup and the read below sees only the one caused by these changes.
        while (shadowOf(app).getNextStartedService() != null) { }

        activity.findViewById(R.id.display_setting_anim_20x_container).performClick();
        SeekBar size = activity.findViewById(R.id.display_setting_seekbar_size);
        size.setProgress(80);
        // setProgress never calls onStopTrackingTouch, so the test invokes the listener through
        // the shadow, as releasing the thumb would.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        SeekBar alpha = activity.findViewById(R.id.display_setting_seekbar_alpha);
        alpha.setProgress(60);
        shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha);

        assertTrue(((RadioButton) activity.findViewById(R.id.display_setting_anim_20x)).isChecked());
        Intent started = shadowOf(app).getNextStartedService();
        // A start intent, not a stop, carries the new display values to the running service.
        assertEquals("com.truiton.foregroundservice.action.startforeground", started.getAction());
        EasyTouchApplication restarted = AppRestart.restart();
        // The 20x radio choice is stored as animation speed 3.
        assertEquals(3, restarted.getAnimSpeed());
        assertEquals(80, restarted.getDisplaySize());
        assertEquals(60, restarted.getDisplayAlpha());
        // A new activity instance reads the values back from storage, so it shows progress 80 and
        // the 20x choice without seeing the first instance.
        DisplaySettingActivity reopened = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        assertEquals(80, ((SeekBar) reopened.findViewById(R.id.display_setting_seekbar_size)).getProgress());
        assertTrue(((RadioButton) reopened.findViewById(R.id.display_setting_anim_20x)).isChecked());
    }
}
