/*
 * Collects the feedback dialog's settings through chained setters, and createDialog turns them
 * into a new BaseFeedbackFragment's arguments and close listener. The type defaults to
 * APP_FEEDBACK, and each call to createDialog makes a new fragment.
 */
package com.zensavo.appfeedback.ui.fragments;

import android.os.Bundle;

import com.zensavo.appfeedback.utils.FeedbackConstants;

/**
 * Builds the feedback form: its type, the address the feedback goes to, extra arguments (such as
 * FeedbackConstants.EXTRA_USERNAME) and the listener of its close button.
 */
public class FeedbackDialogBuilder {

    public static final String TAG = "FeedbackDialog";

    private FeedbackConstants.FEEDBACKTYPE mFeedbackType = FeedbackConstants.FEEDBACKTYPE.APP_FEEDBACK;
    private String mEmailAddress;
    private Bundle mArgs;
    private BaseFeedbackFragment.OnExitFeedbackListener mOnExitFeedbackListener;

    public FeedbackDialogBuilder withFeedbackType(FeedbackConstants.FEEDBACKTYPE feedbackType) {
        mFeedbackType = feedbackType;
        return this;
    }

    public FeedbackDialogBuilder withEmailAdress(String emailAddress) {
        mEmailAddress = emailAddress;
        return this;
    }

    public FeedbackDialogBuilder withArgs(Bundle args) {
        mArgs = args;
        return this;
    }

    public FeedbackDialogBuilder withOnCloseButtonClick(BaseFeedbackFragment.OnExitFeedbackListener onExitFeedbackListener) {
        mOnExitFeedbackListener = onExitFeedbackListener;
        return this;
    }

    /**
     * The form, to show with a fragment manager.
     */
    public BaseFeedbackFragment createDialog() {
        Bundle args = new Bundle();
        if (mArgs != null) {
            // The caller's arguments go in first, so the type and a non-null address written below
            // replace any entries with the same keys; with no address set, an EXTRA_EMAIL already
            // in the caller's arguments is kept.
            args.putAll(mArgs);
        }
        // Stored as the enum name, which BaseFeedbackFragment reads back with valueOf.
        args.putString(BaseFeedbackFragment.ARG_FEEDBACK_TYPE, mFeedbackType.name());
        if (mEmailAddress != null) {
            args.putString(FeedbackConstants.EXTRA_EMAIL, mEmailAddress);
        }
        BaseFeedbackFragment fragment = new BaseFeedbackFragment();
        fragment.setArguments(args);
        fragment.setOnExitFeedbackListener(mOnExitFeedbackListener);
        return fragment;
    }
}
