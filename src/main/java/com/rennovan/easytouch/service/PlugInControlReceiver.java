/*
 * Reacts to power-connected broadcasts by starting up to two activities: a charge-boost screen
 * chosen from stored preferences, then a charging screen. The boost step runs first and does not
 * depend on the later checks. The charging screen is skipped when the main option is on, when the
 * charge screen setting is off, or when either of two assistive-touch packages is installed.
 */
package com.rennovan.easytouch.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennovan.easytouch.activity.ChargeOptimizeActivity;
import com.rennovan.easytouch.activity.ChargeScreenActivity;
import com.rennovan.easytouch.activity.ChargeScreenSettingActivity;
import com.rennovan.easytouch.activity.ConfirmChargeActivity;
import com.rennovan.easytouch.prefs.PrefsHelper;
import com.rennovan.easytouch.prefs.SettingsFlags;
import com.rennovan.easytouch.util.DeviceUtils;

public class PlugInControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        PrefsHelper.getInstance(context);
        String action = intent.getAction();

        // Charge boost (on when unset): asks first; with don't-remind on, optimizes at once when the
        // stored answer was View.
        PrefsHelper settings = PrefsHelper.getInstance(context);
        boolean dontRemind = settings.getBoolean(ConfirmChargeActivity.dontRemindKey, false);
        if (Intent.ACTION_POWER_CONNECTED.equals(action) && settings.getBoolean(ChargeScreenSettingActivity.chargeBoostKey, true)
                && (!dontRemind || settings.getBoolean(ChargeScreenSettingActivity.optimizeChargeKey, false))) {
            Intent boostIntent = new Intent(context, dontRemind ? ChargeOptimizeActivity.class : ConfirmChargeActivity.class);
            // A receiver's context is not an activity, so starting an activity from it needs a new
            // task.
            boostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(boostIntent);
        }

        // The boost activity has already been started at this point, so this check and the next
        // one gate only the charging screen.
        if (SettingsFlags.isMainOptionEnabled(context)) {
            return;
        }

        if (!SettingsFlags.isChargeScreenEnabled(context)) {
            return;
        }

        // Either package being present is enough to block the charging screen.
        boolean assistiveTouchInstalled = false;
        if (DeviceUtils.isPackageInstalled(context, "com.rennovan.easytouch.assistivetouch")
            || DeviceUtils.isPackageInstalled(context, "com.att.assistivetouch2")) {
            assistiveTouchInstalled = true;
        }

        // Unlike the boost check, this calls equals on the action itself, so the action must be
        // non-null here.
        if ((action.equals(Intent.ACTION_POWER_CONNECTED)) && SettingsFlags.isChargeScreenEnabled(context) && !assistiveTouchInstalled) {
            Intent chargingIntent = new Intent(context, ChargeScreenActivity.class);
            chargingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chargingIntent);
        }
    }
}
