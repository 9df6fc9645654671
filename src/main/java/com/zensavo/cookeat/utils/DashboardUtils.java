package com.zensavo.cookeat.utils;

import android.content.Context;

import com.zensavo.cookeat.R;

/**
 * Texts of the appliance dashboards.
 */
public final class DashboardUtils {

    private DashboardUtils() {
    }

    public static String formatDashboardTemperature(Context context, int temperature) {
        return context.getString(R.string.common_temperature_celsius, String.valueOf(temperature));
    }

    /**
     * Minutes and seconds, with the hours when there are some: 75000 ms gives "01:15", 3725000 ms
     * "1:02:05".
     */
    public static String formatDashboardTime(Context context, long milliseconds) {
        return Utils.formatDuration(milliseconds);
    }
}
