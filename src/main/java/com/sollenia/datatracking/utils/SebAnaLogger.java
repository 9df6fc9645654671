package com.sollenia.datatracking.utils;

import android.util.Log;

import com.sollenia.datatracking.manager.sender.EventDispatcher;

/**
 * The library's log: quiet unless the module config turns verbose mode on.
 */
public class SebAnaLogger {

    public static void d(String tag, String msg) {
        if (EventDispatcher.isVerboseMode()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (EventDispatcher.isVerboseMode()) {
            Log.e(tag, msg);
        }
    }
}
