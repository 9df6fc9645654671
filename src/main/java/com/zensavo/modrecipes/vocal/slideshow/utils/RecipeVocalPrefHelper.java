package com.zensavo.modrecipes.vocal.slideshow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's choice about the vocal assistant of the step by step, kept in the module's vocal
 * preferences, which the app opens at start.
 */
public class RecipeVocalPrefHelper {

    private static final String PREFERENCES_NAME = "recipes_vocal_preferences";
    private static final String KEY_VOCAL_ACTIVATED = "vocal_activated";
    private static SharedPreferences sPreferences;

    private RecipeVocalPrefHelper() {
    }

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isVocalActivated() {
        return sPreferences.getBoolean(KEY_VOCAL_ACTIVATED, false);
    }

    public static void setVocalActivated(boolean activated) {
        sPreferences.edit().putBoolean(KEY_VOCAL_ACTIVATED, activated).apply();
    }

    public static void clearAllPrefs() {
        sPreferences.edit().clear().apply();
    }
}
