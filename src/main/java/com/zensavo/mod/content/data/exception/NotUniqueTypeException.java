package com.zensavo.mod.content.data.exception;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * Exception thrown when there is more than one type of content while only one was expected.
 */

public class NotUniqueTypeException extends RuntimeException {
    public NotUniqueTypeException() {
    }

    public NotUniqueTypeException(String message) {
        super(message);
    }

    public NotUniqueTypeException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotUniqueTypeException(Throwable cause) {
        super(cause);
    }

    /**
     * The superclass constructor with suppression flags exists on Android only from API 24, so
     * callers must guard this constructor by version.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public NotUniqueTypeException(String message, Throwable cause, boolean enableSuppression,
                boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
