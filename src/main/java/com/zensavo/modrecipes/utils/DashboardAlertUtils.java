package com.zensavo.modrecipes.utils;

import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardAlertWidget;

/**
 * The custom alerts of the dashboard: those whose message and icon the addon gives.
 */
public class DashboardAlertUtils {

    private DashboardAlertUtils() {
    }

    public static DashboardAlertWidget.ALERT_TYPE getCustomAlertType(boolean isSticky) {
        return isSticky ? DashboardAlertWidget.ALERT_TYPE.CUSTOM_STICKY_ALERT : DashboardAlertWidget.ALERT_TYPE.CUSTOM_ALERT;
    }

    public static boolean isCustomAlert(DashboardAlertWidget.ALERT_TYPE alert) {
        return alert == DashboardAlertWidget.ALERT_TYPE.CUSTOM_ALERT || alert == DashboardAlertWidget.ALERT_TYPE.CUSTOM_STICKY_ALERT;
    }
}
