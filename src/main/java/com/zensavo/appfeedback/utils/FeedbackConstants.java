/*
 * Gathers shared constants for the feedback code: two string keys plus two enums, one naming kinds
 * of feedback and one naming user actions.
 */
package com.zensavo.appfeedback.utils;

public class FeedbackConstants {

    public static final String EXTRA_EMAIL    = "FeedbackEmail";
    public static final String EXTRA_USERNAME = "UserName";

    public enum FEEDBACKTYPE {
        APP_FEEDBACK,
        IMPROVE_APP,
        SHARE_EXP
    }

    /**
     * Constants are compared by identity, so the trailing comma after the last entry adds nothing.
     */
    public enum SCENARIO {
        USER_LAUNCHED_APP,
        USER_SHARED_RECIPE,
        USER_CREATED_SHOPPING_LIST,
        USER_RATED_RECIPE,
        USER_DISMISSED_THUMB,
        USER_ENTERED_RECIPE,
        USER_EXITED_RECIPE,
        USER_LAUNCHED_RECIPE,
        USER_REQUESTED_FEEDBACK,
        USER_FIRST_LAUNCH,
    }
}
