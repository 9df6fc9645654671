package com.zensavo.cookeat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences kept about the user's appliances, opened once by the app at start.
 */
public class AppliancePrefHelper {

    private static final String PREFERENCES_NAME = "appliance_preferences";
    private static SharedPreferences sPreferences;

    private AppliancePrefHelper() {
    }

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void clearAllPrefs() {
        sPreferences.edit().clear().apply();
    }
}
