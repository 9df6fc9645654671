/*
 * Plain string values with no logic: one section label plus three element type values, named for
 * the account home, sign-in and sign-up screens.
 */
package com.zensavo.mod.user.analytics;

/**
 * <p>
 * Constants for GSAnalytics side
 * </p>
 */
public class AnalyticsConstants {

    public static final String SECTION_LABEL = "ACCOUNT";

    public static final String ELEMENT_TYPE_ACCOUNT_HOME = "Account_Home";
    public static final String ELEMENT_TYPE_ACCOUNT_SIGN_IN = "Account_Form";
    public static final String ELEMENT_TYPE_ACCOUNT_SIGN_UP = "Account_New_Form_Account";

}
