package com.zensavo.gsmodnavigation.bean;

/**
 * A value handed to the opened screen, as a query parameter of its URI.
 */
public class NavigationParameter {

    private final String mKey;
    private final String mValue;

    public NavigationParameter(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public NavigationParameter(String key, int value) {
        this(key, String.valueOf(value));
    }

    public NavigationParameter(String key, float value) {
        this(key, String.valueOf(value));
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
