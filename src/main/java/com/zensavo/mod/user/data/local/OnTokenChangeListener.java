package com.zensavo.mod.user.data.local;

/**
 * Implementing this interface and adding an instance to {@link SharedPreferencesManager} allows
 * the object to get the content of the Token that was saved in SharedPreferences.
 */
public interface OnTokenChangeListener {
    /**
     * Called when a new Token is saved.
     * @param token the token that was saved in SharedPreferences
     */
    void onTokenChange(String token);
}
