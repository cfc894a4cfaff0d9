/*
 * Stores and reads strings in the private share_data preferences file. Writes use apply(), so a
 * following getParam sees the new value at once.
 */
package com.zalbezo.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one preferences file. The module's callers store Strings only.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        getPreferences(context).edit().putString(key, (String) object).apply();
    }

    /**
     * defaultObject must be a String or null, or the cast throws ClassCastException.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        return getPreferences(context).getString(key, (String) defaultObject);
    }
}
