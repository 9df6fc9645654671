/*
 * Keeps the module's private preferences in a static field set by init. getPreferences, visible
 * only inside this package, returns null until init has run.
 */
package com.zensavo.modrecipes.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's preferences, opened once by the app at start.
 */
public class RecipesPrefHelper {

    private static final String PREFERENCES_NAME = "recipes_preferences";
    private static SharedPreferences sPreferences;

    private RecipesPrefHelper() {
    }

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static SharedPreferences getPreferences() {
        return sPreferences;
    }
}
