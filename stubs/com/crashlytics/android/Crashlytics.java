// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which no registry serves: its log lines stay in memory.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    /** The lines logged, in order. */
    public static final List<String> LOGGED = Collections.synchronizedList(new ArrayList<String>());

    @Override
    protected void onStart(Context context) {
        Log.i(TAG, "started for " + context.getPackageName());
    }

    public static void log(String msg) {
        LOGGED.add(msg);
        Log.d(TAG, msg);
    }
}
