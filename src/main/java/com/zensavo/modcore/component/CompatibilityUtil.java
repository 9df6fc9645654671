package com.zensavo.modcore.component;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells devices apart where the modules lay out or theme screens differently.
 */
public class CompatibilityUtil {

    private CompatibilityUtil() {
    }

    /**
     * True on a large or extra-large screen.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
