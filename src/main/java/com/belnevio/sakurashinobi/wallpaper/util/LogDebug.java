/*
 * Thin wrapper over android.util.Log that adds a fixed app prefix to each tag; i logs at debug
 * level, the same as d.
 */
package com.belnevio.sakurashinobi.wallpaper.util;

import android.util.Log;

public class LogDebug {
    private static final String TAG = "WallApp_";

    public static void i(String tag, String message) {
        Log.d(TAG + tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(TAG + tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(TAG + tag, message);
    }
}
