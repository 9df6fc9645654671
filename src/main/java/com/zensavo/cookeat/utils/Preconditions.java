package com.zensavo.cookeat.utils;

/**
 * Checks of the arguments that the app's presenters and views are given.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
