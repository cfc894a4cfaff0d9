/*
 * Writes debug lines to Logcat under the single tag TAG.
 */
package com.zalbezo.tool;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "zalbezo";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
