package com.zensavo.gsmodappliance.util;

import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Reads the device's settings.
 */
public class DevicesUtils {

    private DevicesUtils() {
    }

    /**
     * @return the first locale of the configuration
     */
    @SuppressWarnings("deprecation")
    public static Locale getLocale(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
