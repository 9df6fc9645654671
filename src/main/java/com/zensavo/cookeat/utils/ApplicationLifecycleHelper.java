/*
 * Tracks whether the app as a whole is in the foreground by watching every activity's lifecycle
 * callbacks, and tells registered listeners and the AddonManager when that changes. Each pause
 * schedules a timer task and each resume cancels it, so moving between activities never looks like
 * leaving the app. Only a pause with no resume inside the window reports background, and the next
 * resume reports foreground. Counters answer visibility queries, and a ready event fires on the
 * first resume and on every recipes-activity resume.
 */
package com.zensavo.cookeat.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.zensavo.cookeat.recipes.CktRecipesActivity;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppLifecyle";
    /**
     * The window one activity's pause may precede the next activity's resume without counting as
     * leaving the app.
     */
    private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 500;

    private int mResumed;
    private int mPaused;
    private int mStopped;
    private int mStarted;

    /**
     * Starts true so the very first resume reports foreground.
     */
    private boolean mWasInBackground = true;

    private TimerTask mActivityTransitionTimerTask;
    private Timer mActivityTransitionTimer;

    private boolean isAutomaticConnectionAlreadyStarted = false;
    /**
     * Copy-on-write lets a listener register or unregister during a notification loop without
     * breaking the iteration.
     */
    private CopyOnWriteArrayList<OnApplicationLifecycleChanged> mListeners;

    /**
     * Listener used for each application lifecycle state.
     */
    public interface OnApplicationLifecycleChanged {
        /**
         * Call when the application is visible or became foreground.
         */
        void onApplicationBecomeForeground();

        /**
         * Call when the application is invisible or became background.
         */
        void onApplicationBecomeBackground();

        /**
         * Call on the first resumed activity and each time a recipes activity is resumed.
         */
        void onApplicationReady();
    }

    public ApplicationLifecycleHelper() {
        mListeners = new CopyOnWriteArrayList<>();
    }

    public void registerListener(OnApplicationLifecycleChanged listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(OnApplicationLifecycleChanged listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    private void notifyAllListenerForAppBecomeBackground() {
        for (OnApplicationLifecycleChanged listener : mListeners) {
            listener.onApplicationBecomeBackground();
        }
    }

    private void notifyAllListenerForAppBecomeForeground() {
        for (OnApplicationLifecycleChanged listener : mListeners) {
            listener.onApplicationBecomeForeground();
        }
    }

    private void notifyAllListenerForAppReady() {
        for (OnApplicationLifecycleChanged listener : mListeners) {
            listener.onApplicationReady();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumed++;
        stopActivityTransitionTimer();
        // The flag makes the first resume of any activity fire ready once, while a recipes
        // activity fires it on every resume.
        if (activity instanceof CktRecipesActivity || !isAutomaticConnectionAlreadyStarted) {
            isAutomaticConnectionAlreadyStarted = true;
            notifyAllListenerForAppReady();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused++;
        startActivityTransitionTimer();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStopped++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Equal counts mean every started activity has stopped; for example, starts 2 and stops 1
     * means one activity is still visible.
     */
    public boolean isApplicationVisible() {
        return mStarted > mStopped;
    }

    public boolean isApplicationInForeground() {
        return mResumed > mPaused;
    }

    /**
     * Runs on the Timer's own thread, not the thread that delivered the pause, so listeners get
     * the background event there.
     */
    private void onApplicationBecomeBackground() {
        mWasInBackground = true;
        Log.d(TAG, "onApplicationBecomeBackground");
        notifyAllListenerForAppBecomeBackground();
        AddonManager.getInstance().onApplicationBecomeBackground();
    }

    private void onApplicationBecomeForeground() {
        mWasInBackground = false;
        Log.d(TAG, "onApplicationBecomeForeground");
        notifyAllListenerForAppBecomeForeground();
        AddonManager.getInstance().onApplicationBecomeForeground();
    }

    private synchronized void startActivityTransitionTimer() {
        // Each pause makes a fresh Timer, and this one only replaces the reference to the previous
        // timer and task.
        mActivityTransitionTimer = new Timer();
        mActivityTransitionTimerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (ApplicationLifecycleHelper.this) {
                    // A second pause before any resume replaces the task. This identity check
                    // makes the older task return, so background is reported once per pause
                    // sequence.
                    if (mActivityTransitionTimerTask != this) {
                        return;
                    }
                    ApplicationLifecycleHelper.this.onApplicationBecomeBackground();
                }
            }
        };

        this.mActivityTransitionTimer.schedule(mActivityTransitionTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * Shares the lock with the task's run block, so a cancel and a firing task cannot interleave.
     */
    private synchronized void stopActivityTransitionTimer() {
        if (this.mActivityTransitionTimerTask != null) {
            this.mActivityTransitionTimerTask.cancel();
            this.mActivityTransitionTimerTask = null;
        }

        if (this.mActivityTransitionTimer != null) {
            // Cancelling the Timer also ends its background thread.
            this.mActivityTransitionTimer.cancel();
        }

        // Reports foreground only after a background event has fired, so quick activity switches
        // stay silent.
        if (this.mWasInBackground) {
            this.onApplicationBecomeForeground();
        }
    }
}
