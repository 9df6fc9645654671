package com.sollenia.datatracking.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the application is in background, that is whether none of its activities is
 * started, from the activity lifecycle callbacks of the application it was first given.
 */
public class ForeGroundListener implements Application.ActivityLifecycleCallbacks {

    private static ForeGroundListener instance;

    private int mStartedActivities = 0;

    public static void init(Application application) {
        if (instance == null) {
            instance = new ForeGroundListener();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    /** Null until init. */
    public static ForeGroundListener get() {
        return instance;
    }

    public boolean isBackground() {
        return mStartedActivities == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedActivities > 0) {
            mStartedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
