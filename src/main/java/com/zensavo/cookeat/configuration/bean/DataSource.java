package com.zensavo.cookeat.configuration.bean;

/**
 * A configuration value with the place it comes from: LOCAL when it is an override kept in the
 * preferences, REMOTE when it is the configuration shipped with the app.
 *
 * @param <T> the type of the value
 */
public class DataSource<T> {

    public enum LOCATION {
        LOCAL,
        REMOTE
    }

    private final LOCATION mLocation;
    private final T mData;

    public DataSource(LOCATION location, T data) {
        mLocation = location;
        mData = data;
    }

    public LOCATION getLocation() {
        return mLocation;
    }

    public T getData() {
        return mData;
    }
}
