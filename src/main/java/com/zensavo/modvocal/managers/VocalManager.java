/*
 * Keeps one process-wide VocalManager, built by initialize from the application context and
 * returned by getInstance. getInstance throws until initialize has run, and a second initialize
 * replaces the instance, dropping any event collector set on the earlier one.
 */
package com.zensavo.modvocal.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zensavo.gsmodeventcollector.GSEventCollector;

/**
 * The vocal module's manager: the app's context and the collector its events go to.
 */
public class VocalManager {

    private static VocalManager sInstance;

    private final Context mContext;
    private GSEventCollector mEventCollector;

    private VocalManager(Context context) {
        mContext = context;
    }

    public static void initialize(@NonNull Context context) {
        sInstance = new VocalManager(context.getApplicationContext());
    }

    public static VocalManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("VocalManager must be initialized before");
        }
        return sInstance;
    }

    public void setEventCollector(GSEventCollector eventCollector) {
        mEventCollector = eventCollector;
    }
}
