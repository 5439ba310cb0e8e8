/*
 * Cycles the screen brightness through automatic mode and three manual levels by writing system
 * settings, and opens the display settings screen. cycleBrightness checks the mode first and then
 * the current manual level, so each call moves one step along auto, 63, 153, 255 and back to auto.
 */
package com.rennovan.easytouch.device;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

/**
 * Class for allowing brightness control.
 */

public class BrightnessController {

    private Context context;

    public BrightnessController(Context context) {
        this.context = context;
    }

    /**
     * A missing setting counts as manual.
     */
    private boolean isAutoBrightness() {
        boolean automatic = false;
        try {
            automatic = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automatic;
    }

    private void setAutoBrightness(boolean state) {

        Settings.System.putInt(context.getContentResolver(), Settings.System
                .SCREEN_BRIGHTNESS_MODE, state ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

    }

    /**
     * The value goes straight into SCREEN_BRIGHTNESS; the cycle writes only 63, 153 and 255.
     */
    private void setBrightness(int brightness) {

        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);

    }


    /**
     * A missing brightness setting reads as 0, which cycleBrightness treats as below the lowest
     * level.
     */
    private int getBrightness() {
        try {
            return Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException settingException) {
            return 0;
        }
    }

    /**
     * Cycles between the different brightness levels and returns
     * the index of the level it switched to.
     *
     * @return index number for level, 0 for automatic brightness.
     */
    public int cycleBrightness() {

        // Leaving automatic mode always lands on the lowest level, 63, without reading the current
        // brightness.
        if (isAutoBrightness()) {
            setAutoBrightness(false);
            setBrightness(63);
            return 1;
        }

        // The level is the next threshold above the current value: 100 is below 153 but not below
        // 63, so it becomes 153 and the method returns 2.
        int brightness = getBrightness();

        Log.d("TEST", "Brightness: " + brightness);
        if (brightness < 63) {
            setBrightness(63);
            return 1;
        } else if (brightness < 153) {
            setBrightness(153);
            return 2;
        } else if (brightness < 255) {
            setBrightness(255);
            return 3;
        } else {
            // At 255 or above only the mode switches back to automatic; the stored brightness
            // value stays at its last level.
            setAutoBrightness(true);
            return 0;
        }
    }

    public void openSettings() {

        try {
            Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityErr) {
            activityErr.printStackTrace();
        }


    }
}
