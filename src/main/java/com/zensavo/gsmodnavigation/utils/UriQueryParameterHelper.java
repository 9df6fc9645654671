package com.zensavo.gsmodnavigation.utils;

import android.net.Uri;

/**
 * Reads the parameters that the NavigationManager put in the URI of the opened screen.
 */
public class UriQueryParameterHelper {

    private UriQueryParameterHelper() {
    }

    public static String getStringQueryParameter(Uri uri, String key, String defaultValue) {
        String value = uri.getQueryParameter(key);
        return value != null ? value : defaultValue;
    }
}
