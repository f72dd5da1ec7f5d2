package com.lormevio.push.utils;

import android.util.Log;

/**
 * Log output of the push module; nothing is written while enabled is false.
 */
public class LogUtils {

    /**
     * This is public and mutable, so any caller can silence logging at runtime. It is checked on
     * every call.
     */
    public static boolean enabled = true;

    public static void v(String tag, String msg) {
        if (enabled) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }
}
