/*
 * Turns a network error from a user operation into a UserError by inspecting the HTTP status and,
 * for some statuses, the service's bad-request or forbidden code. Each transform method is static
 * and first returns GENERIC_ERROR when the error or its DcpError is null, then switches on the
 * status, with GENERIC_ERROR for any unlisted status. Code checks go through ErrorUtils, and
 * containsMessage adds a substring test on the error message.
 */
package com.zensavo.mod.user.data.error;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.mod.user.beans.GSDcpError;
import com.zensavo.mod.user.beans.GSNetworkError;
import com.zensavo.mod.user.helpers.net.ErrorUtils;

/**
 * UserErrorMapper.java
 * <p>
 * Maps a network error to a User error, which can be used by custom UI implementation.
 */

public class UserErrorMapper {

    /**
     * Substring that, when found in a mandatory-field error's message, turns it into GENERIC_ERROR
     * instead of SIGN_UP_MISSING_FIELD_PASSWORD.
     */
    private static final String MESSAGE_SOURCE_SYSTEM_ERROR = "sourceSystem";

    /**
     * Maps a network error for account creation.
     *
     * @param networkError the network error
     * @return the corresponding {@link UserError}
     */
    @NonNull
    public static UserError transformAccountCreationError(@Nullable GSNetworkError networkError) {
        // Both null checks run before the switch, which dereferences getDcpError() without a
        // further check.
        if (networkError == null) {
            return UserError.GENERIC_ERROR;
        }

        if (networkError.getDcpError() == null) {
            return UserError.GENERIC_ERROR;
        }

        switch (networkError.getDcpError().getHttpStatusCode()) {
            case 400:
                if (ErrorUtils.isBadRequestErrorEquals(GSDcpError.BAD_REQUEST_ERROR_CODE.UNVALID_APPLIANCE_SERIAL_NUMBER, networkError)) {
                    return UserError.GENERIC_ERROR;
                } else if (ErrorUtils.isBadRequestErrorEquals(GSDcpError.BAD_REQUEST_ERROR_CODE.THIS_FIELD_IS_MANDATORY, networkError)) {
                    if (containsMessage(MESSAGE_SOURCE_SYSTEM_ERROR, networkError)) {
                        return UserError.GENERIC_ERROR;
                    } else {
                        return UserError.SIGN_UP_MISSING_FIELD_PASSWORD;
                    }
                } else if (ErrorUtils.isBadRequestErrorEquals(GSDcpError.BAD_REQUEST_ERROR_CODE.ACCOUNT_ALREADY_EXISTS, networkError)
                        || ErrorUtils.isBadRequestErrorEquals(GSDcpError.BAD_REQUEST_ERROR_CODE.THIS_EMAIL_IS_ALREADY_USED, networkError)) {
                    // Two distinct service codes collapse into the one already-exists error.
                    return UserError.SIGN_UP_ACCOUNT_ALREADY_EXISTS;
                } else if (ErrorUtils.isBadRequestErrorEquals(GSDcpError.BAD_REQUEST_ERROR_CODE.THE_LOGIN_IS_MANDATORY, networkError)) {
                    return UserError.SIGN_UP_MISSING_FIELD_LOGIN;
                } else {
                    // No matching error, go to Forbidden error case
                }
            // An unmatched 400 has no break and falls through to this case, so it is tested
            // against BAD_API_KEY_HEADER and otherwise returns SIGN_UP_MALFORMED_FIELD_LOGIN.
            case 403:
                if (ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.BAD_API_KEY_HEADER, networkError)) {
                    return UserError.GENERIC_ERROR;
                } else {
                    return UserError.SIGN_UP_MALFORMED_FIELD_LOGIN;
                }

            case 500:
                // A 500 during account creation is also reported as a malformed login.
                return UserError.SIGN_UP_MALFORMED_FIELD_LOGIN;
            default:
                return UserError.GENERIC_ERROR;
        }
    }

    /**
     * Maps a network error for login.
     *
     * @param networkError the network error
     * @return the corresponding {@link UserError}
     */
    @NonNull
    public static UserError transformSignInError(@Nullable GSNetworkError networkError) {
        // Same null guards as account creation; sign-in distinguishes only 400 and 403.
        if (networkError == null) {
            return UserError.GENERIC_ERROR;
        }

        if (networkError.getDcpError() == null) {
            return UserError.GENERIC_ERROR;
        }

        switch (networkError.getDcpError().getHttpStatusCode()) {
            case 400:
                // For sign-in a missing field of either kind maps to one combined error; any other
                // 400 is generic.
                if (ErrorUtils.isBadRequestErrorEquals(GSDcpError.BAD_REQUEST_ERROR_CODE.THIS_FIELD_IS_MANDATORY, networkError)) {
                    return UserError.SIGN_IN_MISSING_FIELD_LOGIN_OR_PASSWORD;
                } else {
                    return UserError.GENERIC_ERROR;
                }

            case 403:
                // Only the incorrect-credentials forbidden code yields a specific sign-in error;
                // for example BAD_API_KEY_HEADER ends as GENERIC_ERROR.
                if (ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.INCORRECT_LOGIN_OR_PASSWORD, networkError)) {
                    return UserError.SIGN_IN_INCORRECT_FIELD_LOGIN_OR_PASSWORD;
                } else {
                    return UserError.GENERIC_ERROR;
                }
            default:
                return UserError.GENERIC_ERROR;
        }
    }

    /**
     * Maps a network error for profile update.
     *
     * @param networkError the network error
     * @return the corresponding {@link UserError}
     */
    @NonNull
    public static UserError transformProfileUpdateError(@Nullable GSNetworkError networkError) {
        if (networkError == null) {
            return UserError.GENERIC_ERROR;
        }

        if (networkError.getDcpError() == null) {
            return UserError.GENERIC_ERROR;
        }

        switch (networkError.getDcpError().getHttpStatusCode()) {
            case 400:
                // Every 400 on a profile update is read as a missing field, without looking at the
                // service's code.
                return UserError.USER_UPDATE_MISSING_FIELD;
            default:
                return UserError.GENERIC_ERROR;
        }
    }

    /**
     * Maps a network error for reset password.
     *
     * @param networkError the network error
     * @return the corresponding {@link UserError}
     */
    @NonNull
    public static UserError transformResetPasswordError(@Nullable GSNetworkError networkError) {
        if (networkError == null) {
            return UserError.GENERIC_ERROR;
        }

        if (networkError.getDcpError() == null) {
            return UserError.GENERIC_ERROR;
        }

        switch (networkError.getDcpError().getHttpStatusCode()) {
            case 403:
                if (ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.BAD_API_KEY_HEADER, networkError)) {
                    return UserError.GENERIC_ERROR;
                } else if (ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.INCORRECT_LOGIN_OR_PASSWORD, networkError)) {
                    return UserError.RESET_PASSWORD_INVALID_LOGIN;
                } else {
                    // No matching error, go to internal error case
                }
            // An unmatched 403 falls through here and, like a 500, returns
            // RESET_PASSWORD_MISSING_FIELD_LOGIN; only BAD_API_KEY_HEADER and incorrect
            // credentials return earlier.
            case 500:
                return UserError.RESET_PASSWORD_MISSING_FIELD_LOGIN;
            default:
                return UserError.GENERIC_ERROR;
        }
    }

    /**
     * Every path, including both 403 branches, returns GENERIC_ERROR; the result never depends on
     * the status or code.
     */
    @Nullable
    public static UserError transformLogoutError(@Nullable GSNetworkError networkError) {
        if (networkError == null) {
            return UserError.GENERIC_ERROR;
        }

        if (networkError.getDcpError() == null) {
            return UserError.GENERIC_ERROR;
        }

        switch (networkError.getDcpError().getHttpStatusCode()) {
            case 403:
                if (ErrorUtils.isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE.BAD_API_KEY_HEADER, networkError)) {
                    return UserError.GENERIC_ERROR;
                } else {
                    return UserError.GENERIC_ERROR;
                }
            default:
                return UserError.GENERIC_ERROR;
        }
    }

    /**
     * The 403 label shares the default branch, so any status maps to GENERIC_ERROR.
     */
    @Nullable
    public static UserError transformGetProfileError(@Nullable GSNetworkError networkError) {
        if (networkError == null) {
            return UserError.GENERIC_ERROR;
        }

        if (networkError.getDcpError() == null) {
            return UserError.GENERIC_ERROR;
        }

        switch (networkError.getDcpError().getHttpStatusCode()) {
            case 403:
            default:
                return UserError.GENERIC_ERROR;
        }
    }

    /**
     * Case-sensitive substring test on the DcpError's message; a missing DcpError or message gives
     * false rather than an exception.
     */
    private static boolean containsMessage(String message, GSNetworkError networkError) {
        GSDcpError dcpError = networkError.getDcpError();
        return dcpError != null && dcpError.getMessage() != null && dcpError.getMessage().contains(message);
    }
}
