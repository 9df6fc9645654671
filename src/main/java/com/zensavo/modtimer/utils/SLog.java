package com.zensavo.modtimer.utils;

import android.util.Log;

/**
 * Logger of the timer module, also used by the modules that depend on it.
 */
public final class SLog {

    private static final String TAG = "GSModTimer";

    private SLog() {
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
