package com.zensavo.mod.error.api;

import android.util.Log;

/**
 * Single place where the modules report the errors of their server calls. The calls' own callbacks
 * handle each error; this manager only records it in the log, tagged with its kind.
 */
public final class GSErrorManager {

    private static final String TAG = "GSErrorManager";

    private static final GSErrorManager sInstance = new GSErrorManager();

    private GSErrorManager() {
    }

    public static GSErrorManager getInstance() {
        return sInstance;
    }

    public void dispatchError(Kind kind, Throwable throwable) {
        Log.w(TAG, "Error of kind " + kind, throwable);
    }
}
