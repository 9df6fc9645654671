/*
 * Holds a rating and comment text, defaulting to 0 and an empty string; setComment maps null to an
 * empty string, so getComment never returns null.
 */
package com.zensavo.mod.comment.ui.fragments;

import android.support.annotation.NonNull;

public class CommentWriteRequest {

    private float mRate = 0;
    private String mComment = "";

    public float getRate() {
        return mRate;
    }

    public void setRate(float rate) {
        this.mRate = rate;
    }

    @NonNull
    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        if (comment == null) {
            mComment = "";
        } else {
            this.mComment = comment;
        }
    }
}
