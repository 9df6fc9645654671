package com.zensavo.gsmodappliance.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * Class storing whether the first launch selection was done
 */

public class PrefHelper {
    private static final String PREFS_KEY = "LegalSelectionPrefs";
    private static final String PREF_FIRST_LAUNCH_SELECTION_DONE = "firstLaunchSelectionDone";

    /**
     * init must be called before any other method, or every read and write throws
     * NullPointerException. The given context is held for the life of the process.
     */
    private static Context sContext;

    public static void init(@NonNull Context context) {
        sContext = context;
    }

    /**
     * Write into SharedPreference a Boolean at the key specified in parameter
     * @param key the preference key
     * @param value the value to write
     */
    private static void writeToPref(String key, boolean value) {
        SharedPreferences.Editor editor =
                sContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.apply();
    }

    /**
     * Remove from SharedPreference the value of a specified key given in parameter
     * @param key the preference key
     */
    private static void removeFromPref(String key) {
        SharedPreferences.Editor editor =
                sContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Retrieve from SharedPreference, the value of the key specified in parameter
     * @param key the preference key
     * @return the stored value, false if none
     */
    private static boolean getBoolFromPref(String key){
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        // A missing key reads as false, so removing the key and writing false look the same to
        // callers.
        return prefs.getBoolean(key,false);
    }

    /**
     * Set a boolean in SharedPreference at the key 'PREF_FIRST_LAUNCH_SELECTION_DONE'
     * to indicate that the first launch selection is done
     */
    public static void setFirstLaunchSelectionDone() {
        writeToPref(PREF_FIRST_LAUNCH_SELECTION_DONE, true);
    }

    /**
     * Remove the boolean 'PREF_FIRST_LAUNCH_SELECTION_DONE' so that it reads as false
     */
    public static void resetFirstLaunchSelectionDone() {
        removeFromPref(PREF_FIRST_LAUNCH_SELECTION_DONE);
    }

    /**
     * Retrieve the boolean 'PREF_FIRST_LAUNCH_SELECTION_DONE' to indicate if the first launch
     * selection is done
     * @return true if the first launch selection is done
     */
    public static boolean isFirstLaunchSelectionDone() {
        return getBoolFromPref(PREF_FIRST_LAUNCH_SELECTION_DONE);
    }

    /**
     * Unlike the no-argument version, this overload can also store false explicitly.
     */
    public static void setFirstLaunchSelectionDone(boolean doneYet) {
        writeToPref(PREF_FIRST_LAUNCH_SELECTION_DONE, doneYet);
    }
}
