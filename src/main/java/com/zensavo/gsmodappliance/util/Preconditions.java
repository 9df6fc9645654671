package com.zensavo.gsmodappliance.util;

/**
 * Checks of arguments.
 */
public class Preconditions {

    private Preconditions() {
    }

    /**
     * @return the reference, which must not be null
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
