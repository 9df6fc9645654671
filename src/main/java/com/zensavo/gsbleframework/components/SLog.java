package com.zensavo.gsbleframework.components;

import android.util.Log;

/**
 * Log of the BLE framework and of the appliance modules.
 */
public final class SLog {

    private static final String TAG = "GSBle";

    private SLog() {
    }

    /**
     * BLE traffic and connection steps.
     */
    public static void ble(String message) {
        Log.d(TAG + ".ble", message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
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
