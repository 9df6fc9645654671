package com.zensavo.cookeat.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Timber tree that hands the app's logs, from INFO up, to Crashlytics, whose crash reports carry
 * them.
 */
public class CrashlyticsTree extends Timber.Tree {

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= Log.INFO;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Timber has already put the stack trace of t at the end of the message.
        Crashlytics.log(tag != null ? tag + ": " + message : message);
    }
}
