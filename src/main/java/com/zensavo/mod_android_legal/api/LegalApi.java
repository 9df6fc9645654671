package com.zensavo.mod_android_legal.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.zensavo.mod_android_legal.R;
import com.zensavo.mod_android_legal.interfaces.LegalDialogCallback;
import com.zensavo.modcore.GSModuleConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The legal module: the user's consent to each cookie tracker (the trackers are named by the
 * module's resources), kept in its preferences, and the callback told of the user's answers.
 */
public class LegalApi {

    private static final String PREFS_NAME = "mod_android_legal";
    private static final String PREF_COOKIE = "cookie.";
    private static final String PREF_SAVED_COOKIES = "saved_cookies";

    private static LegalApi sInstance;

    private final Context mContext;
    private GSModuleConfig mModuleConfig;
    private LegalDialogCallback mLegalDialogCallback;

    private LegalApi(Context context, GSModuleConfig moduleConfig) {
        mContext = context;
        mModuleConfig = moduleConfig;
    }

    public static void initialize(@NonNull Context context, @NonNull GSModuleConfig moduleConfig) {
        sInstance = new LegalApi(context.getApplicationContext(), moduleConfig);
    }

    public static LegalApi getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("LegalApi must be initialized before");
        }
        return sInstance;
    }

    public GSModuleConfig getModuleConfiguration() {
        return mModuleConfig;
    }

    public void resetAndReconfigure(@NonNull GSModuleConfig moduleConfig) {
        mModuleConfig = moduleConfig;
    }

    public LegalDialogCallback getLegalDialogCallback() {
        return mLegalDialogCallback;
    }

    public void setLegalDialogCallback(LegalDialogCallback legalDialogCallback) {
        mLegalDialogCallback = legalDialogCallback;
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The names of the cookie trackers, in the order the dialog shows them.
     */
    public String[] getCookiesTrackers() {
        return mContext.getResources().getStringArray(R.array.mod_android_legal_cookie_trackers);
    }

    /**
     * True when there is at least one cookie tracker to consent to.
     */
    public boolean isCookiesAvailable() {
        return getCookiesTrackers().length > 0;
    }

    /**
     * True once the user has answered the cookie dialog.
     */
    public boolean isSavedCookies() {
        return getPrefs().getBoolean(PREF_SAVED_COOKIES, false);
    }

    /**
     * The state of each tracker (false until the user accepts it).
     */
    public Map<String, Boolean> getCookiesStates() {
        Map<String, Boolean> states = new LinkedHashMap<>();
        for (String tracker : getCookiesTrackers()) {
            states.put(tracker, getPrefs().getBoolean(PREF_COOKIE + tracker, false));
        }
        return states;
    }

    /**
     * Keeps the user's answer: the state of each tracker.
     */
    public void saveCookiesStates(Map<String, Boolean> states) {
        SharedPreferences.Editor editor = getPrefs().edit();
        for (Map.Entry<String, Boolean> state : states.entrySet()) {
            editor.putBoolean(PREF_COOKIE + state.getKey(), state.getValue());
        }
        editor.putBoolean(PREF_SAVED_COOKIES, true).apply();
    }

    /**
     * Turns every tracker off, until the user answers again.
     */
    public void resetAllCookiesTrackers() {
        SharedPreferences.Editor editor = getPrefs().edit();
        for (String tracker : getCookiesTrackers()) {
            editor.putBoolean(PREF_COOKIE + tracker, false);
        }
        editor.apply();
    }

    /**
     * Forgets the user's answers.
     */
    public void deleteData() {
        getPrefs().edit().clear().apply();
    }
}
