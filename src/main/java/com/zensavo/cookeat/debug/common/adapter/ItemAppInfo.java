package com.zensavo.cookeat.debug.common.adapter;

import android.view.View;

/**
 * Model which contains debug app info - a name and a value.
 */
public class ItemAppInfo {

    /**
     * Debug info name.
     */
    private String mAppInfoName;

    /**
     * Debug info value.
     */
    private String mAppInfoValue;

    /**
     * Click listener which can be linked to the root view.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Standard constructor.
     *
     * @param infoName  the debug info name.
     * @param infoValue the debug info value.
     */
    public ItemAppInfo(String infoName, String infoValue) {
        mAppInfoName = infoName;
        mAppInfoValue = infoValue;
    }

    /**
     * Extended constructor with an event linked to the root view.
     *
     * @param infoName        the debug info name.
     * @param infoValue       the debug info value.
     * @param onClickListener OnClickListener event to be linked to view holder root view element.
     */
    public ItemAppInfo(String infoName, String infoValue, View.OnClickListener onClickListener) {
        // Delegates first so name and value are set the same way as the two-argument form. A null
        // listener behaves like the constructor without one.
        this(infoName, infoValue);
        this.mOnClickListener = onClickListener;
    }

    /**
     * Standard constructor.
     *
     * @param infoName  the debug info name.
     * @param infoValue the debug info value.
     */
    public ItemAppInfo(String infoName, int infoValue) {
        mAppInfoName = infoName;
        // The int is stored as text, for example 42 becomes "42". bind then passes a String to
        // setText, and the number is never taken as a string resource id.
        mAppInfoValue = String.valueOf(infoValue);
    }

    /**
     * Extended constructor with an event linked to the root view.
     *
     * @param infoName        the debug info name.
     * @param infoValue       the debug info value.
     * @param onClickListener OnClickListener event to be linked to view holder root view element.
     */
    public ItemAppInfo(String infoName, int infoValue, View.OnClickListener onClickListener) {
        // Reuses the int constructor, so the value is converted to text before the listener is
        // attached.
        this(infoName, infoValue);
        this.mOnClickListener = onClickListener;
    }

    /**
     * Debug info name getter.
     *
     * @return the debug info name.
     */
    String getAppInfoName() {
        // Package-private: only classes in this package, such as AppInfoAdapter, read the model.
        return mAppInfoName;
    }

    /**
     * Debug info value getter.
     *
     * @return the debug info value.
     */
    String getAppInfoValue() {
        return mAppInfoValue;
    }

    /**
     * On click listener getter.
     *
     * @return the on click listener.
     */
    View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
