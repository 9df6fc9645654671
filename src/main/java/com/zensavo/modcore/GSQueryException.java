package com.zensavo.modcore;

/**
 * A query that can't be made, e.g. before its module is initialized or on an unknown column.
 */
public class GSQueryException extends RuntimeException {

    public GSQueryException(String message) {
        super(message);
    }
}
