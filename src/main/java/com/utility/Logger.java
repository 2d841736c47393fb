/*
 * Debug, info and error messages all go under one tag, so a logcat filter on that tag collects
 * them together; there is no verbose or warn level.
 */
package com.utility;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log with the ad framework's fixed tag.
 */
public final class Logger {
    private static final String TAG = "Utility";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
