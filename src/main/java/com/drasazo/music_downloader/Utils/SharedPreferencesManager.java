/*
 * Static helpers that look up the preferences file named by PREFS_NAME in private mode on every
 * call and read or write one string, int or long per call. Writers use apply(), so a value is
 * readable again at once while the disk write happens in the background.
 */
package com.drasazo.music_downloader.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the app's default preferences file. A missing int or long
 * reads as 0, a missing string as null.
 */
public class SharedPreferencesManager {

    private static final String PREFS_NAME = "mp3_music_downloader_prefs";

    /**
     * The file is found again through whichever context is passed; the same name gives the same
     * preferences in one process, so callers may use any context.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setSomeStringValue(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getSomeStringValue(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static void setSomeIntValue(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static int getSomeIntValue(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static void setSomeLongValue(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static long getSomeLongValue(Context context, String key) {
        return getPrefs(context).getLong(key, 0);
    }

}
