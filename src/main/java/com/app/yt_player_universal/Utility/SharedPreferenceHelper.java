/*
 * Wraps one private preferences file in static typed getters and setters. Each call looks the file
 * up through the given context, and each setter writes a single key with apply().
 */
package com.app.yt_player_universal.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static reads and writes over the app's one private preferences file. Writes use apply(), whose
 * values the same process reads back at once.
 */
public class SharedPreferenceHelper {
    /**
     * All callers share this one file, so keys such as "key" and "YT" must stay distinct across
     * the app.
     */
    private static final String PREF_FILE = "yt_player_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferenceString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setSharedPreferenceString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * getInt throws ClassCastException when the key holds another type, so each key must always be
     * written with the same type.
     */
    public static int getSharedPreferenceInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setSharedPreferenceInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getSharedPreferenceBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setSharedPreferenceBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharedPreferenceLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
