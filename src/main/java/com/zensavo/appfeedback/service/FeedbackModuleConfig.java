/*
 * Holds, read-only, the switch and thresholds that FeedbackManager reads to decide when the rating
 * thumb falls due and whether it shows, plus the event collector and the feedback form factory.
 * Values go into a Builder through chained setters, and build copies them into final fields.
 * Anything never set keeps the Java default, so the module is off, every threshold is 0, and the
 * collector and factory are null.
 */
package com.zensavo.appfeedback.service;

import android.app.Activity;

import com.zensavo.appfeedback.ui.fragments.FeedbackDialogBuilder;
import com.zensavo.gsmodeventcollector.GSEventCollector;

import java.util.List;

/**
 * Whether the rating is asked at all, the thresholds after which it is (see FeedbackManager), the
 * collector of the module's events and the app's feedback form.
 */
public class FeedbackModuleConfig {

    /**
     * Builds the app's feedback form for the screen in front.
     */
    public interface FeedbackDialogFactory {
        /**
         * Called by FeedbackManager on a thumb down when the screen is a FragmentActivity; the
         * builder it returns is given the IMPROVE_APP type and shown as a dialog fragment.
         */
        FeedbackDialogBuilder createFeedbackDialog(Activity activity);
    }

    /**
     * When false, FeedbackManager still counts actions and marks the rating due but returns before
     * showing the thumb.
     */
    private final boolean mEnabled;

    /**
     * The counted launches must reach this (>=), and in addition at least one of the recipe or
     * shopping list conditions must hold.
     */
    private final int mMinLaunches;
    /**
     * Multiplied by one hour in ms: e.g. 24 means two launches less than 86,400,000 ms apart count
     * once, and 0 counts every launch.
     */
    private final int mMinLaunchesInterval;
    /**
     * Multiplied by 1000: e.g. 30 means a recipe kept open at least 30,000 ms between
     * USER_ENTERED_RECIPE and USER_EXITED_RECIPE is added to the watched list.
     */
    private final int mMinTimeWatching;
    /**
     * Compared (>=) with the value passed along USER_RATED_RECIPE; left at 0, any non-negative
     * rating counts.
     */
    private final int mMinRating;
    private final int mMinRecipesWatched;
    private final int mMinRecipeLaunches;
    /**
     * Like the two counts above, this is met when the stored count reaches it, so left at 0 it
     * holds at once and the rating falls due on launches alone.
     */
    private final int mMinShoppingListCreated;
    /**
     * May be null, in which case FeedbackManager skips collecting the DISPLAY_ELEMENT event.
     */
    private final GSEventCollector mEventCollector;
    private final FeedbackDialogFactory mFeedbackDialogFactory;

    /**
     * Copies each builder value, so later setter calls on the builder do not change a config
     * already built.
     */
    private FeedbackModuleConfig(Builder builder) {
        mEnabled = builder.mEnabled;
        mMinLaunches = builder.mMinLaunches;
        mMinLaunchesInterval = builder.mMinLaunchesInterval;
        mMinTimeWatching = builder.mMinTimeWatching;
        mMinRating = builder.mMinRating;
        mMinRecipesWatched = builder.mMinRecipesWatched;
        mMinRecipeLaunches = builder.mMinRecipeLaunches;
        mMinShoppingListCreated = builder.mMinShoppingListCreated;
        mEventCollector = builder.mEventCollector;
        mFeedbackDialogFactory = builder.mFeedbackDialogFactory;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public int getMinLaunches() {
        return mMinLaunches;
    }

    /** Hours. */
    public int getMinLaunchesInterval() {
        return mMinLaunchesInterval;
    }

    /** Seconds. */
    public int getMinTimeWatching() {
        return mMinTimeWatching;
    }

    public int getMinRating() {
        return mMinRating;
    }

    public int getMinRecipesWatched() {
        return mMinRecipesWatched;
    }

    public int getMinRecipeLaunches() {
        return mMinRecipeLaunches;
    }

    public int getMinShoppingListCreated() {
        return mMinShoppingListCreated;
    }

    public GSEventCollector getEventCollector() {
        return mEventCollector;
    }

    public FeedbackDialogFactory getFeedbackDialogFactory() {
        return mFeedbackDialogFactory;
    }

    /**
     * Each setter returns this builder so calls chain.
     */
    public static class Builder {
        private boolean mEnabled;
        private int mMinLaunches;
        private int mMinLaunchesInterval;
        private int mMinTimeWatching;
        private int mMinRating;
        private int mMinRecipesWatched;
        private int mMinRecipeLaunches;
        private int mMinShoppingListCreated;
        private GSEventCollector mEventCollector;
        private FeedbackDialogFactory mFeedbackDialogFactory;

        public Builder setEnabled(boolean enabled) {
            mEnabled = enabled;
            return this;
        }

        public Builder setMinLaunches(int minLaunches) {
            mMinLaunches = minLaunches;
            return this;
        }

        public Builder setMinLaunchesInterval(int minLaunchesInterval) {
            mMinLaunchesInterval = minLaunchesInterval;
            return this;
        }

        public Builder setMinTimeWatching(int minTimeWatching) {
            mMinTimeWatching = minTimeWatching;
            return this;
        }

        public Builder setMinRating(int minRating) {
            mMinRating = minRating;
            return this;
        }

        public Builder setMinRecipesWatched(int minRecipesWatched) {
            mMinRecipesWatched = minRecipesWatched;
            return this;
        }

        public Builder setMinRecipeLaunches(int minRecipeLaunches) {
            mMinRecipeLaunches = minRecipeLaunches;
            return this;
        }

        public Builder setMinShoppingListCreated(int minShoppingListCreated) {
            mMinShoppingListCreated = minShoppingListCreated;
            return this;
        }

        /** The app passes it; the module reads it nowhere. */
        public Builder setMinCollectionSize(int minCollectionSize) {
            return this;
        }

        /** The app passes it; the module reads it nowhere. */
        public Builder setFeedbackPositionList(List<Integer> feedbackPositionList) {
            return this;
        }

        public Builder setEventCollector(GSEventCollector eventCollector) {
            mEventCollector = eventCollector;
            return this;
        }

        public Builder setFeedbackDialogFactory(FeedbackDialogFactory feedbackDialogFactory) {
            mFeedbackDialogFactory = feedbackDialogFactory;
            return this;
        }

        /**
         * Can be called more than once; each call gives a separate config from the builder's
         * current values.
         */
        public FeedbackModuleConfig build() {
            return new FeedbackModuleConfig(this);
        }
    }
}
