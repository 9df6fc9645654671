package com.zensavo.cookeat.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.mod.user.api.GSUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user properties of Firebase Analytics up to date: the selected appliances and whether
 * the user is signed in.
 */
public final class FirebaseAnalyticsHelper {

    private static final String PROPERTY_SELECTED_APPLIANCES = "selected_appliances";
    private static final String PROPERTY_IS_LOGGED_IN = "is_logged_in";

    private FirebaseAnalyticsHelper() {
    }

    /**
     * The ids of the selected appliances, separated by commas.
     */
    public static void updateSelectedAppliances(Context context, List<ApplianceUserApplianceSelection> userAppliances) {
        List<String> ids = new ArrayList<>();
        for (ApplianceUserApplianceSelection selection : userAppliances) {
            ids.add(selection.getAppliance().getId());
        }
        FirebaseAnalytics.getInstance(context).setUserProperty(PROPERTY_SELECTED_APPLIANCES, TextUtils.join(",", ids));
    }

    public static void updateIsLoggedIn(Context context) {
        FirebaseAnalytics.getInstance(context).setUserProperty(PROPERTY_IS_LOGGED_IN,
                String.valueOf(GSUserManager.getInstance().isUserAuthenticated()));
    }
}
