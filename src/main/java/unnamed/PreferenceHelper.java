/*
 * Writes one preference per call with apply(), so readers of the same object see the value at once
 * while the disk write happens in the background.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Single-value preference writes.
 */
public final class PreferenceHelper {

    /**
     * No instances: the class only holds static helpers.
     */
    private PreferenceHelper() {
    }

    public static void saveBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void saveInt(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
