package com.zensavo.mod_android_legal.interfaces;

import java.util.Map;

/**
 * Told of the user's answer to the cookie dialog.
 */
public interface LegalDialogCallback {

    /**
     * The user accepted every cookie.
     */
    void onUserAccept();

    /**
     * The user saved a choice per cookie tracker: its state by tracker name.
     */
    void onUserChangeCookiesStates(Map<String, Boolean> states);

    /**
     * The user asked to read the cookie policy.
     */
    void onUserNeedsToReadMore();
}
