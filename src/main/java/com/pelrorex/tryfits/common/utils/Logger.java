/*
 * Sends messages to Android's log at a chosen priority, under the fixed tag Logger or a caller's
 * tag. All output is gated on one static flag. Every public method funnels into printLog, which
 * splits long messages across several log lines.
 */
package com.pelrorex.tryfits.common.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    private static final int MAX_LOG_LENGTH = 3 * 1024;

    /**
     * Single switch for all output; when false, printLog and logException print nothing.
     */
    private static boolean DEBUG_ENABLED = true;

    public static void verbose(String msg) {
        printLog(TAG, msg, Log.VERBOSE);
    }

    public static void debug(String msg) {
        printLog(TAG, msg, Log.DEBUG);
    }

    public static void info(String msg) {
        printLog(TAG, msg, Log.INFO);
    }

    public static void warn(String msg) {
        printLog(TAG, msg, Log.WARN);
    }

    public static void error(String msg) {
        printLog(TAG, msg, Log.ERROR);
    }

    public static void verbose(String tag, String msg) {
        printLog(tag, msg, Log.VERBOSE);
    }

    public static void debug(String tag, String msg) {
        printLog(tag, msg, Log.DEBUG);
    }

    public static void info(String tag, String msg) {
        printLog(tag, msg, Log.INFO);
    }

    public static void warn(String tag, String msg) {
        printLog(tag, msg, Log.WARN);
    }

    public static void error(String tag, String msg) {
        printLog(tag, msg, Log.ERROR);
    }

    /**
     * When enabled, prints the stack trace to standard error, then logs only the throwable's
     * message at ERROR level.
     */
    public static void logException(String TAG, Throwable t) {
        if (DEBUG_ENABLED) {
            t.printStackTrace();
        }
        printLog(TAG, t.getMessage(), Log.ERROR);
    }

    /**
     * For example, a 7000-character message is printed as pieces of 3072, 3072 and 856 characters.
     * Split messages skip the getLogPrefix prefix.
     */
    private static void printLog(String TAG, String msg, int type) {
        if (DEBUG_ENABLED) {
            // 过长的日志分段输出
            if (msg != null && (msg.length() > MAX_LOG_LENGTH)) {
                String str = "";
                while (msg.length() > MAX_LOG_LENGTH) {
                    str = msg.substring(0, MAX_LOG_LENGTH);
                    Log.println(type, TAG, str);
                    msg = msg.replace(str, "");
                }
                Log.println(type, TAG, msg);
                return;
            }
            Log.println(type, TAG, getLogPrefix() + msg);
        }
    }

    private static String getLogPrefix() {
        final String prefix = "";
        return prefix;
    }
}
