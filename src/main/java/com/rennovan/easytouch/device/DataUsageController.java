package com.rennovan.easytouch.device;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.rennovan.easytouch.util.ToastUtils;

/**
 * Class for the mobile data action. Apps cannot switch mobile data, so the action opens the mobile
 * network settings, where the user can.
 */
public class DataUsageController {

    private Context context;

    public DataUsageController(Context context) {
        this.context = context;
    }

    public void openSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            // Needed because the context is the service, not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException exc) {
            ToastUtils.showToast(context, "This device is not supported!", Toast.LENGTH_SHORT);
        }
    }
}
