package com.garrirel.pia_framework.Variable;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept across restarts in the app's shared preferences. init must run before get or set.
 */
public class PIA_LocalValue {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("PIA_LocalValue", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return prefs.getString(key, "");
    }

    public static void set(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
