package com.zalbezo.tool;

import android.content.Context;

/**
 * Finds a resource id by its type and name in the app's own package, so the module needs no R
 * class of its own.
 */
public class MResource {
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
