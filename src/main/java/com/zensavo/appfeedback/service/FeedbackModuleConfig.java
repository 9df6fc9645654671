package com.zensavo.appfeedback.service;

import com.zensavo.gsmodeventcollector.GSEventCollector;

import java.util.List;

/**
 * The thresholds after which the rating is asked (see FeedbackManager) and the collector of the
 * module's events.
 */
public class FeedbackModuleConfig {

    private final int mMinLaunches;
    private final int mMinLaunchesInterval;
    private final int mMinTimeWatching;
    private final int mMinRating;
    private final int mMinRecipesWatched;
    private final int mMinRecipeLaunches;
    private final int mMinShoppingListCreated;
    private final GSEventCollector mEventCollector;

    private FeedbackModuleConfig(Builder builder) {
        mMinLaunches = builder.mMinLaunches;
        mMinLaunchesInterval = builder.mMinLaunchesInterval;
        mMinTimeWatching = builder.mMinTimeWatching;
        mMinRating = builder.mMinRating;
        mMinRecipesWatched = builder.mMinRecipesWatched;
        mMinRecipeLaunches = builder.mMinRecipeLaunches;
        mMinShoppingListCreated = builder.mMinShoppingListCreated;
        mEventCollector = builder.mEventCollector;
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

    public static class Builder {
        private int mMinLaunches;
        private int mMinLaunchesInterval;
        private int mMinTimeWatching;
        private int mMinRating;
        private int mMinRecipesWatched;
        private int mMinRecipeLaunches;
        private int mMinShoppingListCreated;
        private GSEventCollector mEventCollector;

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

        public FeedbackModuleConfig build() {
            return new FeedbackModuleConfig(this);
        }
    }
}
