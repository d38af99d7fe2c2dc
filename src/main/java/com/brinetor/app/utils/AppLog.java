/*
 * Wraps android.util.Log so that debug and error messages are written only while the static DEBUG
 * flag is on. The flag starts off until setDebug(true) is called. The overloads without a tag
 * forward to the tagged versions with the shared tag, and those tagged versions are the ones that
 * check the flag.
 */
package com.brinetor.app.utils;

import android.util.Log;

/**
 * Description: 调试日志
 */
public class AppLog {
    private static final String TAG = "common";
    private static boolean DEBUG = false;

    public static void setDebug(boolean isOpen) {
        DEBUG = isOpen;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        e(TAG, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(tag, msg, tr);
        }
    }

}
