package com.zensavo.mod.user.helpers;

import com.zensavo.mod.user.UserConstants;

/**
 * Checks of the values typed in the account forms.
 */
public final class FormUtils {

    private FormUtils() {
    }

    /**
     * @return true when the password has at least {@link UserConstants#PASSWORD_MINIMUM_LENGTH}
     * characters.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= UserConstants.PASSWORD_MINIMUM_LENGTH;
    }

    /**
     * @return true when none of the values is empty.
     */
    public static boolean isMandatoryFieldsCompleted(String... values) {
        for (String value : values) {
            if (StringUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }
}
