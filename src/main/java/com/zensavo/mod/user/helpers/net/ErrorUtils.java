package com.zensavo.mod.user.helpers.net;

import com.zensavo.mod.user.beans.GSDcpError;
import com.zensavo.mod.user.beans.GSNetworkError;

/**
 * Reads the error that the server put in the body of a failed call.
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * @return the HTTP status that the error body gives, or 0 when the call has no error body.
     */
    public static int getDcpErrorCode(GSNetworkError error) {
        return error == null || error.getDcpError() == null ? 0 : error.getDcpError().getHttpStatusCode();
    }

    public static boolean isBadRequestErrorEquals(GSDcpError.BAD_REQUEST_ERROR_CODE code, GSNetworkError error) {
        return error != null && error.getDcpError() != null
                && GSDcpError.BAD_REQUEST_ERROR_CODE.fromStringValue(error.getDcpError().getErrorCode()) == code;
    }

    public static boolean isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE code, GSNetworkError error) {
        return error != null && isForbiddenErrorEquals(code, error.getDcpError());
    }

    public static boolean isForbiddenErrorEquals(GSDcpError.FORBIDDEN_ERROR_CODE code, GSDcpError error) {
        return error != null && GSDcpError.FORBIDDEN_ERROR_CODE.fromStringValue(error.getErrorCode()) == code;
    }
}
