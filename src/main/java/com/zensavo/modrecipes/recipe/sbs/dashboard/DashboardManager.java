/*
 * Process-wide singleton that opens and closes the dashboard dialog. init registers activity
 * lifecycle callbacks that remember the last resumed FragmentActivity; that activity hosts the
 * dialog when showDashboard gets only an addon id, and serves as the dashboard context.
 * getInstance throws until init has run.
 */
package com.zensavo.modrecipes.recipe.sbs.dashboard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class DashboardManager {
    private static final String TAG_DASHBOARD = "dashboard";

    private static DashboardManager sInstance;

    private DashboardFragment mDashboardFragment;
    /**
     * Set on resume and cleared when any FragmentActivity pauses, so it is null between one
     * activity pausing and the next resuming.
     */
    private static FragmentActivity mLastResumedActivity;

    private DashboardManager() {
        // An initial fragment that is never shown gives the isAdded checks a non-null target
        // before the first show.
        mDashboardFragment = DashboardFragment.newInstance();
        mDashboardFragment.setCancelable(true);
    }

    public static synchronized void init(Application application) {
        // Repeated init calls are ignored, so the lifecycle callbacks are registered only once.
        if (sInstance == null) {
            sInstance = new DashboardManager();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (activity instanceof FragmentActivity) {
                        mLastResumedActivity = (FragmentActivity) activity;
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (activity instanceof FragmentActivity) {
                        mLastResumedActivity = null;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public static synchronized DashboardManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("You must call init() before retrieving the instance !");
        }
        return sInstance;
    }

    /**
     * Shows the dashboard in the given activity, displaying the given addon.
     */
    public synchronized void showDashboard(FragmentActivity hostActivity, long addonIdToDisplay) {
        // A new fragment carrying the addon id replaces the old one on each show; while one is
        // added, further calls do nothing and the selected page is not changed.
        if (!mDashboardFragment.isAdded()) {
            mDashboardFragment = DashboardFragment.newInstance(addonIdToDisplay);
            // Running the transaction at once makes isAdded true before returning, so a second
            // call right after cannot show a second dialog.
            mDashboardFragment.show(hostActivity.getSupportFragmentManager(), TAG_DASHBOARD);
            // Execute the show transaction immediately
            hostActivity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Same as above but hosted by the last resumed activity; does nothing when none is resumed,
     * for example while switching between activities.
     */
    public synchronized void showDashboard(long addonIdToShow) {
        if (!mDashboardFragment.isAdded() && mLastResumedActivity != null) {
            mDashboardFragment = DashboardFragment.newInstance(addonIdToShow);
            mDashboardFragment.show(mLastResumedActivity.getSupportFragmentManager(), TAG_DASHBOARD);
            // Execute the show transaction immediately
            mLastResumedActivity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    public synchronized void closeDashBoard() {
        if (mDashboardFragment != null && mDashboardFragment.isAdded()) {
            // dismissAllowingStateLoss also works after the host has saved its state, where a
            // plain dismiss would throw.
            mDashboardFragment.dismissAllowingStateLoss();
        }
    }

    public Context getDashboardContext() {
        return mLastResumedActivity;
    }
}
