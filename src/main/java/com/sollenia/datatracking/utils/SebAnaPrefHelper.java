/*
 * Stores the tracker's identifiers and its tracking-consent flag in one private SharedPreferences
 * file. Typed getters and a generic write/remove pair do the file access. The named setters and
 * getters for the anonymous ID, the user ID and the consent flag wrap them with fixed keys.
 */
package com.sollenia.datatracking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

public class SebAnaPrefHelper {

    public static final String FILE_KEY = "SEBAnalyticsPreferencesFile";

    public static final String ANONYMOUS_ID = "anonymous_id";
    public static final String USER_ID = "user_id";
    public static final String USER_TRACKING_POLICY_ACCEPTANCE = "user_tracking_policy_acceptance";

    /**
     * Dispatches on the runtime type of value; a null, or any other type such as a Float, matches
     * no branch, so apply commits an empty edit and the stored value stays as it was.
     */
    public static void write(Context context, String key, Object value) {

        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE).edit();

        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }

        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // read right after this call already sees the new value.
        editor.apply();
    }


    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    @Nullable
    public static String getString(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE);
        return shared.getString(key, null);
    }

    /**
     * Returns null when the key is absent, so an unset value can be told apart from a stored 0.
     */
    public static Integer getInt(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE);
        if (shared.contains(key))
            return shared.getInt(key, 0);
        return null;
    }

    /**
     * An absent key yields false, so an unset flag and an explicit false cannot be told apart.
     */
    public static boolean getBool(Context context, String key) {
        boolean result = false;
        SharedPreferences shared = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE);
        if (shared.contains(key))
            result = shared.getBoolean(key, false);
        return result;
    }

    public static void setAnonymousId(Context context, String value) {
        SebAnaPrefHelper.write(context, ANONYMOUS_ID, value);
    }

    @Nullable
    public static String getAnonymousId(Context context) {
        return SebAnaPrefHelper.getString(context, ANONYMOUS_ID);
    }

    public static void setUserId(Context context, String value) {
        SebAnaPrefHelper.write(context, USER_ID, value);
    }

    @Nullable
    public static String getUserId(Context context) {
        return SebAnaPrefHelper.getString(context, USER_ID);
    }

    public static void removeUserId(Context context) {
        SebAnaPrefHelper.remove(context, USER_ID);
    }

    /**
     * A null value writes nothing, since write matches no type for it;
     * removeUserTrackingAcceptancePolicy is what clears the flag.
     */
    public static void setUserTrackingAcceptancePolicy(Context context, Boolean value) {
        SebAnaPrefHelper.write(context, USER_TRACKING_POLICY_ACCEPTANCE, value);
    }

    /**
     * Get user tracking policy acceptance
     *
     * @param context Context
     * @return true if user tracking policy is accepted, false otherwise
     */
    public static boolean getUserTrackingPolicyAcceptance(Context context) {
        return SebAnaPrefHelper.getBool(context, USER_TRACKING_POLICY_ACCEPTANCE);
    }

    public static void removeUserTrackingAcceptancePolicy(Context context) {
        SebAnaPrefHelper.remove(context, USER_TRACKING_POLICY_ACCEPTANCE);
    }
}
