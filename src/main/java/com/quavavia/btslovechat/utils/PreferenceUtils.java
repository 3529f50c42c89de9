package com.quavavia.btslovechat.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags kept in the app's default shared preferences. An unset flag reads false.
 */
public class PreferenceUtils {

    public static void save(String key, boolean value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanFromPreference(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
