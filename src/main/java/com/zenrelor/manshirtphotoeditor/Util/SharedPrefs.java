package com.zenrelor.manshirtphotoeditor.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and cached server answers, in one preferences file.
 */
public class SharedPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("manshirt_prefs", Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Gives "" for a key that was never saved.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static boolean contain(Context context, String key) {
        return prefs(context).contains(key);
    }
}
