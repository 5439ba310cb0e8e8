/*
 * Holds one lazily created instance over a single private SharedPreferences file, with typed
 * getters and with boolean and int setters. One editor is made at construction and reused by every
 * put.
 */
package com.rennovan.easytouch.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static String whitelistKey = "whitelistItems";

    private SharedPreferences.Editor editor;
    private static PrefsHelper instance;
    private SharedPreferences preferences;
    public static String prefsFileName = "SharedPreferenceUtils";
    private PrefsHelper(Context context){
        preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /*SINGLETON PATTERN*/
    public static PrefsHelper getInstance(Context context){
        // The first call's context opens the preferences file. Later calls return that same
        // instance and do not use their context.
        if(instance == null){
            instance = new PrefsHelper(context);
        }

        return instance;
    }

    /*Get and Put*/
    public boolean getBoolean(String key, boolean defaultValue){
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue){
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue){
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value){
        editor.putBoolean(key, value);
        // commit writes to disk synchronously before returning, and its success result is dropped.
        // Each put is therefore saved immediately rather than batched.
        editor.commit();
    }

    public void putInt(String key, int value){
        editor.putInt(key, value);
        // Same single-write pattern as putBoolean, so an int read by getInt reflects the write as
        // soon as this returns.
        editor.commit();
    }
}
