/*
 * Static wrappers over android.util.Log. General messages go under one tag and Bluetooth messages
 * under another, so the two can be filtered apart in logcat.
 */
package com.zensavo.cookeat.utils;

import android.util.Log;

/**
 * Log of the app, with a tag of its own for the Bluetooth traffic.
 */
public final class CLog {

    private static final String TAG = "Cookeat";
    private static final String TAG_BLE = "Cookeat.ble";

    private CLog() {
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    /**
     * The given tag is prefixed to the message rather than used as the log tag, so e("Scan",
     * "failed") logs "Scan failed" under "Cookeat".
     */
    public static void e(String tag, String message) {
        Log.e(TAG, tag + " " + message);
    }

    public static void logBleDebug(String message) {
        Log.d(TAG_BLE, message);
    }

    public static void logBleError(String message) {
        Log.e(TAG_BLE, message);
    }

    /**
     * Passing the throwable makes Log print its stack trace with the message.
     */
    public static void logBleError(String message, Throwable throwable) {
        Log.e(TAG_BLE, message, throwable);
    }
}
