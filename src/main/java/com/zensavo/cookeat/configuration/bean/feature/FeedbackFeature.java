package com.zensavo.cookeat.configuration.bean.feature;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The thresholds after which the feedback module asks the user for a rating, and the positions of
 * the rating item in the lists.
 */
public class FeedbackFeature {

    @SerializedName("minLaunches")
    @Expose
    private int mMinLaunches;

    /** Hours between two launches that both count. */
    @SerializedName("minLaunchesInterval")
    @Expose
    private int mMinLaunchesInterval;

    /** Seconds a recipe must stay open to count as watched. */
    @SerializedName("minTimeWatching")
    @Expose
    private int mMinTimeWatching;

    @SerializedName("minRating")
    @Expose
    private int mMinRating;

    @SerializedName("minRecipesWatched")
    @Expose
    private int mMinRecipesWatched;

    @SerializedName("minRecipeLaunches")
    @Expose
    private int mMinRecipeLaunches;

    @SerializedName("minShoppingListCreated")
    @Expose
    private int mMinShoppingListCreated;

    @SerializedName("minCollectionSize")
    @Expose
    private int mMinCollectionSize;

    @SerializedName("feedbackPositionList")
    @Expose
    private List<Integer> mFeedbackPositionList;

    public int getMinLaunches() {
        return mMinLaunches;
    }

    public int getMinLaunchesInterval() {
        return mMinLaunchesInterval;
    }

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

    public int getMinCollectionSize() {
        return mMinCollectionSize;
    }

    public List<Integer> getFeedbackPositionList() {
        return mFeedbackPositionList;
    }
}
