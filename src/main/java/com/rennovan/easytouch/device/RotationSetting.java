/*
 * Reads and writes the system accelerometer-rotation setting as a raw int, through the content
 * resolver of the context given at construction.
 */
package com.rennovan.easytouch.device;

import android.content.Context;
import android.provider.Settings;

public class RotationSetting {

    private Context context;

    public RotationSetting(Context context) {
        this.context = context;
    }

    public int getRotation() {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when the setting is missing, after the stack trace is printed, so callers
        // get 0, the same value as rotation off.
        return 0;
    }

    public void setRotation(int rotate) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, rotate);
    }
}
