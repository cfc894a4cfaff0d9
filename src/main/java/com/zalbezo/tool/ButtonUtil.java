package com.zalbezo.tool;

import android.os.SystemClock;

/**
 * Tells a fast repeat click on the same view apart from a new click.
 */
public class ButtonUtil {
    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId;

    /**
     * True when the view with this id was clicked less than DIFF ms ago. Only a click that is not
     * a repeat starts a new interval.
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        if (lastButtonId == buttonId && time - lastClickTime < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
