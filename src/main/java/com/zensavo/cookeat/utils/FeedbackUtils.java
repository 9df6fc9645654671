package com.zensavo.cookeat.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zensavo.appfeedback.ui.fragments.BaseFeedbackFragment;
import com.zensavo.appfeedback.ui.fragments.FeedbackDialogBuilder;
import com.zensavo.appfeedback.utils.FeedbackConstants;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.configuration.service.ConfigurationManager;

public class FeedbackUtils {

    //Utility class, not meant to be instantiated
    private FeedbackUtils() {
    }

    /**
     * Create a FeedbackDialogBuilder, with all the common parameter needed for the feedback liberary
     * @param activity instance od the activity to use for the get of parameter and the onBackprerssed action on close
     * @param argument extra field to be include
     * @param enableCloseButton display or not the close button of the feedback page
     * @return the builder created, potentially to be customise before the createDialog call.
     */
    public static FeedbackDialogBuilder createFeedbackDialog(final Activity activity, Bundle argument, boolean enableCloseButton) {

        FeedbackDialogBuilder feedbackDialogBuilder;
        // A null or empty configured address falls back to the feedback_email string resource.
        String emailConfiguration = ConfigurationManager.getInstance().getFeedbackEmail();

        //Check if the email where set from configuration
        if (TextUtils.isEmpty(emailConfiguration)) {
            emailConfiguration = activity.getString(R.string.feedback_email);
        }

        //Create the base dialog
        feedbackDialogBuilder = new FeedbackDialogBuilder()
                .withFeedbackType(FeedbackConstants.FEEDBACKTYPE.APP_FEEDBACK)
                .withEmailAdress(emailConfiguration)
                .withArgs(argument);

        //If the feedback must enable the close button
        if (enableCloseButton) {
            // Closing the feedback page acts as a back press on the given activity, which the
            // listener keeps a reference to.
            feedbackDialogBuilder.withOnCloseButtonClick(new BaseFeedbackFragment.OnExitFeedbackListener() {
                @Override
                public void onExitFeedbackEvent() {
                    activity.onBackPressed();
                }
            });
        }
        // The dialog is not created here, so callers can still customise the builder before
        // calling createDialog.
        return feedbackDialogBuilder;
    }
}
