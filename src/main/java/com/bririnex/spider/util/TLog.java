/*
 * Logging that writes only while DEBUG is true.
 */
package com.bririnex.spider.util;

import android.util.Log;

/**
 * 日志输出
 */
public class TLog {
    public static final String LOG_TAG = "SPIDER";
    public static boolean DEBUG = true;

    public static void log(String tag, String msg) {
        if (DEBUG) {
            // Info level under the caller's tag; error below always uses LOG_TAG at error level.
            Log.i(tag, msg);
        }
    }

    public static void error(String msg) {
        if (DEBUG) {
            Log.e(LOG_TAG, msg);
        }
    }
}
