/*
 * Stand-in for the Facebook SDK's FacebookSdk, which is served only as an AAR whose dependencies do
 * not resolve in this Maven build. It only keeps the application context: the host app calls
 * sdkInitialize at start, as it initializes the real SDK.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
