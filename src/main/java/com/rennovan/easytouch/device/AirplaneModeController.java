/*
 * Reads whether airplane mode is on from the system settings and opens the airplane mode settings
 * screen; it never changes the mode itself.
 */
package com.rennovan.easytouch.device;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import com.rennovan.easytouch.util.ToastUtils;

/**
 * Class for controlling the Airplane Mode.
 */

public class AirplaneModeController {

    private Context context;

    public AirplaneModeController(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        // A missing setting is read as 0, meaning off; any non-zero value counts as on.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public void openSettings() {

        try {
            android.content.Intent intent = new android.content.Intent(
                    android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            // NEW_TASK is required when starting an activity from a Context that may not be an
            // activity.
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException exc) {
            ToastUtils.showToast(context, "This device is not supported!", Toast.LENGTH_SHORT);
        }
    }
}
