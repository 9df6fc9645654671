package com.zensavo.mod.user.helpers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public final class InputMethodUtils {

    private InputMethodUtils() {
    }

    /**
     * Hides the soft keyboard shown for the fragment's views, if the fragment has a view.
     */
    public static void hideSoftKeyboard(Fragment fragment) {
        View view = fragment.getView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
