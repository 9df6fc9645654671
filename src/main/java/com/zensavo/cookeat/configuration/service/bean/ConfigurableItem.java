package com.zensavo.cookeat.configuration.service.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A value of the configuration that the configuration screen shows and lets change: its key, its
 * label, its value, whether it is overridden locally, and the values it may take.
 */
public class ConfigurableItem {

    public enum KEY {
        ENV,
        DOMAIN,
        CDN,
        THEME
    }

    private final KEY mKey;
    private final String mName;
    private String mValue;
    private boolean mOverridden;
    private List<String> mPossibleValues = new ArrayList<>();

    public ConfigurableItem(KEY key, String name, String value, boolean overridden) {
        mKey = key;
        mName = name;
        mValue = value;
        mOverridden = overridden;
    }

    public KEY getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public boolean isOverridden() {
        return mOverridden;
    }

    public void setOverridden(boolean overridden) {
        mOverridden = overridden;
    }

    public List<String> getPossibleValues() {
        return mPossibleValues;
    }

    public void setPossibleValues(List<String> possibleValues) {
        mPossibleValues = possibleValues;
    }
}
