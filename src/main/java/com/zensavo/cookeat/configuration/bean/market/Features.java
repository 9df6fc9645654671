/*
 * Holds the market-level feature sections ugc, feedback, vocal and weighing, which Gson fills from
 * JSON keys of the same names. Feedback here resolves to the class of this package, a different
 * type from the FeedbackFeature used by the feature package's Feature bean.
 */
package com.zensavo.cookeat.configuration.bean.market;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Features {

    /**
     * User-generated content feature.
     */
    @Expose
    @SerializedName("ugc")
    private Ugc ugc;

    /**
     * Feedback feature.
     */
    @Expose
    @SerializedName("feedback")
    private Feedback feedback;

    /**
     * Vocal feature.
     */
    @Expose
    @SerializedName("vocal")
    private Vocal vocal;

    /**
     * Weighing feature.
     */
    @Expose
    @SerializedName("weighing")
    private Weighing weighing;

    /**
     * Returns null when the JSON had no ugc key, since the field has no default value.
     */
    public Ugc getUgc() {
        return ugc;
    }

    public void setUgc(Ugc ugc) {
        this.ugc = ugc;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public Vocal getVocal() {
        return vocal;
    }

    public void setVocal(Vocal vocal) {
        this.vocal = vocal;
    }

    public Weighing getWeighing() {
        return weighing;
    }

    public void setWeighing(Weighing weighing) {
        this.weighing = weighing;
    }
}
