/*
 * Groups per-service feature settings read from configuration JSON: Gson maps the keys youtube,
 * applause, facebook and feedback to four nested beans, and each getter returns its bean exactly
 * as stored. A key absent from the JSON leaves its getter returning null, so callers must check
 * before reading a nested value.
 */
package com.zensavo.cookeat.configuration.bean.feature;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feature {


    /**
     * The youtube app availability
     */
    @SerializedName("youtube")
    @Expose
    private YoutubeFeature mYoutube;

    /**
     * The Applause availability
     */
    @SerializedName("applause")
    @Expose
    private ApplauseFeature mApplause;

    /**
     * The Facebook availability
     */
    @SerializedName("facebook")
    @Expose
    private FacebookFeature mFacebook;

    /**
     * The Feedback availability
     */
    @SerializedName("feedback")
    @Expose
    private FeedbackFeature mFeedback;


    public YoutubeFeature getYoutube() {
        return this.mYoutube;
    }

    public void setYoutube(YoutubeFeature youtube) {
        this.mYoutube = youtube;
    }

    public ApplauseFeature getApplause() {
        return this.mApplause;
    }

    public void setApplause(ApplauseFeature applause) {
        this.mApplause = applause;
    }

    public FacebookFeature getFacebook() {
        return this.mFacebook;
    }

    public void setFacebook(FacebookFeature facebook) {
        this.mFacebook = facebook;
    }

    public FeedbackFeature getFeedback() {
        return mFeedback;
    }

    /**
     * The parameter shadows the field name, so the this qualifier is what makes the assignment
     * reach the field rather than the parameter.
     */
    public void setFeedback(FeedbackFeature mFeedback) {
        this.mFeedback = mFeedback;
    }

}
