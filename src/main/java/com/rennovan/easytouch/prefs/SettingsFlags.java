/*
 * Static read and write helpers for app flags. Each builds a fresh PreferenceStore from the
 * context and uses a string key, two of which are constants on activity classes. The lock-delay
 * and charge-screen flags read true when unset, and the main-option flag reads false.
 */
package com.rennovan.easytouch.prefs;

import android.content.Context;

import com.rennovan.easytouch.activity.ChargeScreenSettingActivity;
import com.rennovan.easytouch.activity.MainActivity;

import ext.prefs.store.PreferenceStore;

public class SettingsFlags {

    public static boolean isLockDelayEnabled(Context context){
        PreferenceStore store = new PreferenceStore(context);
        // ScreenLocker uses this flag to choose its route. With the true default, an unset store
        // makes it launch the activity instead of using the device-policy lock.
        return store.getBoolean("is_lock_delay_key", true);
    }

    public static boolean isChargeScreenEnabled(Context context){
        PreferenceStore store = new PreferenceStore(context);
        return store.getBoolean(ChargeScreenSettingActivity.lockScreenKey, true);
    }

    public static boolean isMainOptionEnabled(Context context){
        PreferenceStore store = new PreferenceStore(context);

        // Defaults to false, so a store without this key reports the option as disabled.
        return store.getBoolean(MainActivity.premiumKey, false);
    }

    public static void setLockDelayEnabled(Context context, boolean isEnabled){
        PreferenceStore store = new PreferenceStore(context);
        // Writes the same literal key that isLockDelayEnabled reads, so the two strings must
        // change together.
        store.putBoolean("is_lock_delay_key", isEnabled);
    }

    public static void setChargeScreenEnabled(Context context, boolean isEnabled){
        PreferenceStore store = new PreferenceStore(context);
        // Uses the same activity-held key as isChargeScreenEnabled, so a write here is what that
        // getter reads.
        store.putBoolean(ChargeScreenSettingActivity.lockScreenKey, isEnabled);
    }
}
