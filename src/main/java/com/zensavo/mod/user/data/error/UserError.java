/*
 * Lists the failure kinds the user feature reports to its callers; UserErrorMapper picks one for
 * each network error, with GENERIC_ERROR as the fallback.
 */
package com.zensavo.mod.user.data.error;

/**
 * UserError.java
 * <p>
 * Enum of error types.
 */
public enum UserError {
    GENERIC_ERROR,
    SIGN_UP_ACCOUNT_ALREADY_EXISTS,
    SIGN_UP_MISSING_FIELD_LOGIN,
    SIGN_UP_MISSING_FIELD_PASSWORD,
    SIGN_UP_MALFORMED_FIELD_LOGIN,
    SIGN_IN_MISSING_FIELD_LOGIN_OR_PASSWORD,
    SIGN_IN_INCORRECT_FIELD_LOGIN_OR_PASSWORD,
    USER_UPDATE_MISSING_FIELD,
    RESET_PASSWORD_MISSING_FIELD_LOGIN,
    RESET_PASSWORD_INVALID_LOGIN
}
