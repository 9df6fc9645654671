package com.zensavo.appfeedback.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.zensavo.appfeedback.R;
import com.zensavo.appfeedback.ui.fragments.FeedbackDialogBuilder;
import com.zensavo.appfeedback.utils.FeedbackConstants;
import com.zensavo.appfeedback.utils.PrefHelper;
import com.zensavo.gsmodeventcollector.events.GSEvent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Counts what the user does (the scenarios of FeedbackConstants, kept by PrefHelper) and, once the
 * app was launched often enough and the user took to it (rated a recipe well, shared one, watched
 * or launched enough recipes, created enough shopping lists), shows the rating thumb on the screen
 * in front, if the app's feedback is enabled: a thumb up opens the store page, a thumb down the
 * app's feedback form. Once answered or dismissed it is not asked again, until a new version of
 * the app.
 */
public class FeedbackManager {

    private static final long HOUR_MS = 3600 * 1000L;
    /** The type of the event collected when the rating thumb is shown. */
    public static final String EVENT_DISPLAY_RATING_THUMB = "DISPLAY_ELEMENT";

    private static FeedbackManager sInstance;

    private final Application mApplication;
    private final FeedbackModuleConfig mConfig;
    private WeakReference<Activity> mResumedActivity = new WeakReference<>(null);
    private long mRecipeEnteredAt = -1;
    private AlertDialog mThumb;

    private FeedbackManager(Application application, FeedbackModuleConfig config) {
        mApplication = application;
        mConfig = config;
    }

    /**
     * Starts the module and counts this launch of the app.
     */
    public static void init(@NonNull Application application, @NonNull FeedbackModuleConfig config) {
        PrefHelper.init(application);
        sInstance = new FeedbackManager(application, config);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // The launcher closes once it has synced: the rating waits for the screen it opens
                if (activity.getComponentName().equals(activity.getPackageManager()
                        .getLaunchIntentForPackage(activity.getPackageName()).getComponent())) {
                    return;
                }
                sInstance.mResumedActivity = new WeakReference<>(activity);
                // A rating that fell due with no screen in front, or shown on a screen that closes
                // since, shows on this one
                if ((sInstance.mThumb == null || sInstance.mThumb.getOwnerActivity().isFinishing())
                        && sInstance.shouldDisplayRatingThumb()) {
                    sInstance.displayRatingThumb();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (sInstance.mResumedActivity.get() == activity) {
                    sInstance.mResumedActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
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
        sInstance.checkVersion();
        sInstance.logAction(FeedbackConstants.SCENARIO.USER_LAUNCHED_APP);
    }

    public static FeedbackManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("FeedbackManager must be initialized before");
        }
        return sInstance;
    }

    /**
     * A new version of the app starts counting again.
     */
    private void checkVersion() {
        int versionCode;
        try {
            versionCode = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        Integer stored = PrefHelper.getIntegerFromPref(PrefHelper.PREF_VERSION_CODE);
        if (stored != null && stored != versionCode) {
            resetUserPrefs();
        }
        PrefHelper.writeToPref(PrefHelper.PREF_VERSION_CODE, versionCode);
    }

    public void logAction(FeedbackConstants.SCENARIO scenario) {
        logAction(scenario, 0);
    }

    /**
     * Counts a scenario; value is the rating of USER_RATED_RECIPE.
     */
    public void logAction(FeedbackConstants.SCENARIO scenario, int value) {
        long now = System.currentTimeMillis();
        switch (scenario) {
            case USER_FIRST_LAUNCH:
                if (PrefHelper.getLongFromPref(PrefHelper.PREF_FIRST_LAUNCH_TIMESTAMP) == null) {
                    PrefHelper.writeToPref(PrefHelper.PREF_FIRST_LAUNCH_TIMESTAMP, now);
                }
                break;
            case USER_LAUNCHED_APP:
                logAction(FeedbackConstants.SCENARIO.USER_FIRST_LAUNCH);
                Long lastLaunch = PrefHelper.getLongFromPref(PrefHelper.PREF_LAST_LAUNCH_TIMESTAMP);
                // Launches closer to each other than the interval count once
                if (lastLaunch == null || now - lastLaunch >= mConfig.getMinLaunchesInterval() * HOUR_MS) {
                    increment(PrefHelper.PREF_NB_LAUNCHES);
                    PrefHelper.writeToPref(PrefHelper.PREF_LAST_LAUNCH_TIMESTAMP, now);
                }
                break;
            case USER_SHARED_RECIPE:
                PrefHelper.writeToPref(PrefHelper.PREF_USER_SHARED_RECIPE, true);
                break;
            case USER_CREATED_SHOPPING_LIST:
                increment(PrefHelper.PREF_USER_CREATED_SHOPPING_LIST_NB);
                break;
            case USER_RATED_RECIPE:
                if (value >= mConfig.getMinRating()) {
                    PrefHelper.writeToPref(PrefHelper.PREF_USER_RATED_RECIPE, true);
                }
                break;
            case USER_ENTERED_RECIPE:
                mRecipeEnteredAt = now;
                break;
            case USER_EXITED_RECIPE:
                // A recipe counts as watched when it stayed open long enough
                if (mRecipeEnteredAt >= 0 && now - mRecipeEnteredAt >= mConfig.getMinTimeWatching() * 1000L) {
                    List<String> watched = PrefHelper.readArrayFromPref(PrefHelper.PREF_USER_WATCHED_RECIPES);
                    watched.add(String.valueOf(mRecipeEnteredAt));
                    PrefHelper.writeArrayToPref(PrefHelper.PREF_USER_WATCHED_RECIPES, watched);
                }
                mRecipeEnteredAt = -1;
                break;
            case USER_LAUNCHED_RECIPE:
                increment(PrefHelper.PREF_USER_LAUCHED_RECIPES);
                break;
            case USER_DISMISSED_THUMB:
            case USER_REQUESTED_FEEDBACK:
                PrefHelper.writeToPref(PrefHelper.PREF_USER_DISMISSED_THUMB, true);
                PrefHelper.writeToPref(PrefHelper.PREF_SHOULD_DISPLAY_THUMB, false);
                break;
            default:
                break;
        }
        if (!PrefHelper.getBoolFromPref(PrefHelper.PREF_USER_DISMISSED_THUMB)
                && !PrefHelper.getBoolFromPref(PrefHelper.PREF_SHOULD_DISPLAY_THUMB) && isRatingDue()) {
            PrefHelper.writeToPref(PrefHelper.PREF_SHOULD_DISPLAY_THUMB, true);
            displayRatingThumb();
        }
    }

    private static void increment(String key) {
        Integer count = PrefHelper.getIntegerFromPref(key);
        PrefHelper.writeToPref(key, count == null ? 1 : count + 1);
    }

    private static int count(String key) {
        Integer count = PrefHelper.getIntegerFromPref(key);
        return count == null ? 0 : count;
    }

    /**
     * Launched often enough, and took to the app in one way at least.
     */
    private boolean isRatingDue() {
        return count(PrefHelper.PREF_NB_LAUNCHES) >= mConfig.getMinLaunches()
                && (PrefHelper.getBoolFromPref(PrefHelper.PREF_USER_RATED_RECIPE)
                || PrefHelper.getBoolFromPref(PrefHelper.PREF_USER_SHARED_RECIPE)
                || PrefHelper.readArrayFromPref(PrefHelper.PREF_USER_WATCHED_RECIPES).size() >= mConfig.getMinRecipesWatched()
                || count(PrefHelper.PREF_USER_LAUCHED_RECIPES) >= mConfig.getMinRecipeLaunches()
                || count(PrefHelper.PREF_USER_CREATED_SHOPPING_LIST_NB) >= mConfig.getMinShoppingListCreated());
    }

    /**
     * True while the rating is due and not answered.
     */
    public boolean shouldDisplayRatingThumb() {
        return PrefHelper.getBoolFromPref(PrefHelper.PREF_SHOULD_DISPLAY_THUMB);
    }

    /**
     * Shows the rating thumb on the screen in front, if there is one, in place of one shown before.
     */
    public void displayRatingThumb() {
        final Activity activity = mResumedActivity.get();
        if (!mConfig.isEnabled() || activity == null || activity.isFinishing()) {
            return;
        }
        if (mThumb != null) {
            mThumb.dismiss();
        }
        if (mConfig.getEventCollector() != null) {
            mConfig.getEventCollector().collectEvent(new GSEvent(EVENT_DISPLAY_RATING_THUMB));
        }
        mThumb = new AlertDialog.Builder(activity)
                .setTitle(R.string.appfeedback_thumb_title)
                .setPositiveButton(R.string.appfeedback_thumb_up, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logAction(FeedbackConstants.SCENARIO.USER_DISMISSED_THUMB);
                        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                        try {
                            activity.startActivity(store);
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    }
                })
                .setNegativeButton(R.string.appfeedback_thumb_down, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logAction(FeedbackConstants.SCENARIO.USER_REQUESTED_FEEDBACK);
                        if (activity instanceof FragmentActivity) {
                            mConfig.getFeedbackDialogFactory().createFeedbackDialog(activity)
                                    .withFeedbackType(FeedbackConstants.FEEDBACKTYPE.IMPROVE_APP)
                                    .createDialog()
                                    .show(((FragmentActivity) activity).getSupportFragmentManager(), FeedbackDialogBuilder.TAG);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        logAction(FeedbackConstants.SCENARIO.USER_DISMISSED_THUMB);
                    }
                })
                .show();
        mThumb.setOwnerActivity(activity);
    }

    /**
     * Forgets every count and answer.
     */
    public void resetUserPrefs() {
        for (String key : new String[]{PrefHelper.PREF_USER_RATED_RECIPE, PrefHelper.PREF_USER_SHARED_RECIPE,
                PrefHelper.PREF_USER_DISMISSED_THUMB, PrefHelper.PREF_SHOULD_DISPLAY_THUMB, PrefHelper.PREF_USER_LAUCHED_RECIPES,
                PrefHelper.PREF_NB_LAUNCHES, PrefHelper.PREF_USER_CREATED_SHOPPING_LIST_NB, PrefHelper.PREF_LAST_LAUNCH_TIMESTAMP,
                PrefHelper.PREF_FIRST_LAUNCH_TIMESTAMP}) {
            PrefHelper.removeFromPref(key);
        }
        PrefHelper.removeArrayFromPref(PrefHelper.PREF_USER_WATCHED_RECIPES);
    }
}
