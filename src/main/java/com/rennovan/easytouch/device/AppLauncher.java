/*
 * Starts another installed app by package name through the launch intent the package manager
 * reports for it, and returns whether the start went through.
 */
package com.rennovan.easytouch.device;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.rennovan.easytouch.util.ToastUtils;

public class AppLauncher {

    Context context;
    PackageManager packageManager;

    public AppLauncher(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    public boolean launchApp(String packageName) {
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // Null means the package is not installed or has no launchable activity, so nothing is
        // started.
        if (intent == null) return false;
        else {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException activityNotFoundException) {
                // A toast appears only for this failure; the null-intent case returns false
                // silently.
                ToastUtils.showToast(context, "Not found", Toast.LENGTH_SHORT);
                return false;
            }
        }
    }

}
