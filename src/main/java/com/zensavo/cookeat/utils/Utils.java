package com.zensavo.cookeat.utils;

import android.content.Context;

import com.zensavo.mod.imageloader.ImageLoaderUtils;

/**
 * Helpers of the app's screens.
 */
public class Utils {

    /**
     * Large and extra-large screens are tablets.
     */
    public static boolean isTablet(Context context) {
        return ImageLoaderUtils.isTablet(context);
    }
}
