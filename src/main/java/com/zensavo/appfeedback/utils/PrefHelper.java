/*
 * Wraps one private SharedPreferences file, named by PREFS_KEY, behind static read, write and
 * remove helpers, including a way to store string lists. Every method reads the context stored by
 * init, so init has to run first; until then each call throws NullPointerException. The getters
 * report a missing key in different ways: Integer, Long and String give null, boolean gives false.
 * A list is kept as a count under key plus "_size" and one string per index under key plus "_"
 * plus the index, and the list readers walk it using that count.
 */
package com.zensavo.appfeedback.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrefHelper {
    public static final  String PREFS_KEY                        = "FeedbackPrefs";
    public static final  String PREF_USER_RATED_RECIPE           = "UserRatedRecipe";
    public static final  String PREF_USER_SHARED_RECIPE          = "UserSharedRecipe";
    public static final  String PREF_USER_WATCHED_RECIPES        = "UserWatchedRecipes";
    public static final  String PREF_USER_DISMISSED_THUMB        = "UserDismissedThumb";
    public static final  String PREF_SHOULD_DISPLAY_THUMB        = "ShouldDisplayThumb";
    public static final  String PREF_USER_LAUCHED_RECIPES        = "UserLaunchedRecipes";
    public static final  String PREF_VERSION_CODE                = "VersionCode";
    public static final  String PREF_NB_LAUNCHES                 = "NbLaunches";
    public static final  String PREF_USER_CREATED_SHOPPING_LIST_NB = "CreatedShoppingListNb";
    public static final  String PREF_LAST_LAUNCH_TIMESTAMP       = "LastLaunchTimeStamp";
    public static final  String PREF_FIRST_LAUNCH_TIMESTAMP      = "FirstLaunchTimestamp";
    private static final String ARRAY_SIZE_SUFFIX_PREF_KEY       = "_size";

    /**
     * Shared by every method below and replaced on each init call; the helper keeps whatever
     * Context it is given.
     */
    private static Context sContext;

    public static void init(@NonNull Context context) {
        sContext = context;
    }

    /*
    ** Preferences methods
    */

    /**
     * Writes a key/value pair in the shared prefs. Supported types are String, Integer, Boolean, Long and Date.
     * @param key Key to put into the shared preferences.
     * @param value Value to put into the shared preferences.
     */
    public static void writeToPref(String key, Object value) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences            prefs = sContext.getSharedPreferences(PREFS_KEY, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Only the listed types are stored, and any other value, including null, writes nothing
        // although the commit still runs; dates are stored as epoch milliseconds and read back
        // through getLongFromPref.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Date) {
            editor.putLong(key, ((Date) value).getTime());
        } else if (value instanceof java.sql.Date) {
            editor.putLong(key, ((Date) value).getTime());
        }
        // commit writes synchronously and returns whether it succeeded; the result is dropped
        // here.
        editor.commit();
    }

    public static void removeFromPref(String key) {
        SharedPreferences            prefs  = sContext.getSharedPreferences(PREFS_KEY, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read made right after already sees the removal.
        editor.apply();
    }

    @Nullable
    public static Integer getIntegerFromPref(String key) {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS_KEY, 0);
        // contains tells a missing key apart from a stored 0, which getInt alone would return for
        // both.
        if (prefs.contains(key)) {
            return prefs.getInt(key, 0);
        }

        return null;
    }

    @Nullable
    public static Long getLongFromPref(String key) {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS_KEY, 0);
        if (prefs.contains(key)) {
            return prefs.getLong(key, 0);
        }

        return null;
    }

    @Nullable
    public static String getStringFromPref(String key) {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS_KEY, 0);
        return prefs.getString(key, null);
    }

    public static boolean getBoolFromPref(String key) {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS_KEY, 0);
        // A missing key and a stored false both give false.
        return prefs.getBoolean(key, false);
    }

    /*
    ** Lists in prefs methods
    */

    public static boolean writeArrayToPref(String key, List<String> list) {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS_KEY, 0);
        SharedPreferences.Editor editor  = prefs.edit();
        // For key "UserWatchedRecipes" and list [a, b], this writes UserWatchedRecipes_size = 2,
        // UserWatchedRecipes_0 = a and UserWatchedRecipes_1 = b; entries past the new count left
        // by an earlier, longer list stay stored but are not read.
        editor.putInt(key + PrefHelper.ARRAY_SIZE_SUFFIX_PREF_KEY, list.size());

        for (int i = 0; i < list.size(); i++) {
            editor.remove(key + "_" + i);
            editor.putString(key + "_" + i, list.get(i));
        }

        return editor.commit();
    }

    public static ArrayList<String> readArrayFromPref(String key) {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS_KEY, 0);
        // With no stored count the size is 0 and the list comes back empty; a missing indexed
        // entry comes back as an empty string.
        int               size  = prefs.getInt(key + PrefHelper.ARRAY_SIZE_SUFFIX_PREF_KEY, 0);

        ArrayList<String> array = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            array.add(prefs.getString(key + "_" + i, ""));
        }

        return array;
    }

    public static boolean removeArrayFromPref(String key) {
        // The list is read first because only its stored count says which indexed keys there are
        // to remove.
        List<String>                 array = readArrayFromPref(key);
        SharedPreferences.Editor editor = sContext.getSharedPreferences(PREFS_KEY, 0).edit();

        editor.remove(key + PrefHelper.ARRAY_SIZE_SUFFIX_PREF_KEY);

        for (int i = 0; i < array.size(); i++) {
            editor.remove(key + "_" + i);
        }

        return editor.commit();
    }
}
