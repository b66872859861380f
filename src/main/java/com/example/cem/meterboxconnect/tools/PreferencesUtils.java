/*
 * Static wrapper over one private SharedPreferences file. init must run first, because every other
 * call uses the field it sets.
 */
package com.example.cem.meterboxconnect.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，需先在 Application 中 init
 */
public class PreferencesUtils {
    private static final String PREFERENCE_NAME = "meterbox_preferences";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background and does not report failure.
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return preferences.getBoolean(key, false);
    }
}
