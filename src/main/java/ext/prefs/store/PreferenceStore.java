/*
 * Reads and writes boolean flags in one private SharedPreferences file; each instance opens the
 * file once when it is constructed, and every write is applied asynchronously.
 */
package ext.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small boolean store over a preferences file of its own.
 */
public class PreferenceStore {
    /**
     * This is read only in the constructor, so changing it affects stores created afterwards and
     * not ones that already exist.
     */
    public static String prefsFileName = "PreferenceStore";

    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
