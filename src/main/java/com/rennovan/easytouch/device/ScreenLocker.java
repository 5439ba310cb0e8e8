/*
 * Turns the screen off by one of two routes, chosen by a stored lock-delay flag: the device-policy
 * lock when the flag is off, or launching an activity when it is on. If a route lacks its grant,
 * the call opens the screen where the user can give it and does not lock. The call must then be
 * made again after the grant.
 */
package com.rennovan.easytouch.device;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.rennovan.easytouch.activity.DeviceAdminActivity;
import com.rennovan.easytouch.activity.ScreenOffActivity;
import com.rennovan.easytouch.prefs.SettingsFlags;
import com.rennovan.easytouch.service.EasyTouchDeviceAdminReceiver;
import com.rennovan.easytouch.util.DeviceUtils;

public class ScreenLocker {
    private DevicePolicyManager policyManager;
    private ComponentName adminComponent;
    private Context context;

    public ScreenLocker(Context context) {
        this.context = context;
    }

    public void lockScreen() {
        // The policy manager and admin component are rebuilt on each call, so the fields hold only
        // the last ones made.
        if (!SettingsFlags.isLockDelayEnabled(context)) { // Lock bằng Device admin
            policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            adminComponent = new ComponentName(context, EasyTouchDeviceAdminReceiver.class);
            // lockNow works only for an active admin. Otherwise the admin request activity opens
            // and the screen stays on for this call.
            if (policyManager.isAdminActive(adminComponent)) {
                try {
                    policyManager.lockNow();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(context, DeviceAdminActivity.class);
                // NEW_TASK is needed because the context may not be an activity, and starting an
                // activity from another kind of context requires it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else { // Off screen sử dụng ScreenOffActivity
            // Without write-settings permission, the system page for it opens and the method
            // returns without launching the activity.
            if (!DeviceUtils.canWriteSettings(context)) {
                DeviceUtils.openWriteSettings(context);
                return;
            }
            Intent intent = new Intent(context, ScreenOffActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
