/*
 * Assembles the device and application context attached to tracked events, in both a legacy bean
 * and a current bean form. Both builders pass the same eight values in the same order. Locales are
 * read from the tracker's module config on every call, while the application name and version are
 * looked up once and kept in static fields.
 */
package com.sollenia.datatracking.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.sollenia.datatracking.R;
import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.beans.SebAnaContext;
import com.sollenia.datatracking.beans.events.internal.EventContext;

public class EventContextUtils {
    private static String mApplicationVersion;
    private static String mApplicationName;

    private static final String PLATFORM = "android";

    public static SebAnaContext buildSebAnaContext(Context context) {
        return new SebAnaContext(
                getApplicationName(),
                getApplicationVersion(context),
                SebAnaTracker.getInstance().getModuleConfig().getDeviceLocale(),
                SebAnaTracker.getInstance().getModuleConfig().getAppLocale(),
                DevicesUtils.getDeviceName(),
                String.valueOf(Build.VERSION.SDK_INT),
                PLATFORM,
                getDeviceType(context));
    }

    public static EventContext buildEventContext(Context context) {
        return new EventContext(
                getApplicationName(),
                getApplicationVersion(context),
                SebAnaTracker.getInstance().getModuleConfig().getDeviceLocale(),
                SebAnaTracker.getInstance().getModuleConfig().getAppLocale(),
                DevicesUtils.getDeviceName(),
                String.valueOf(Build.VERSION.SDK_INT),
                PLATFORM,
                getDeviceType(context));
    }

    /**
     * Caches the name taken from the tracker config; while the config returns null or an empty
     * string, the lookup repeats on each call.
     */
    private static String getApplicationName() {
        if (TextUtils.isEmpty(mApplicationName)) {
            mApplicationName = SebAnaTracker.getInstance().getModuleConfig().getAppName();
        }
        return mApplicationName;
    }

    private static String getApplicationVersion(Context context) {
        if (TextUtils.isEmpty(mApplicationVersion)) {
            // The installed package's versionName is cached; on any exception the string resource
            // is used instead and is cached the same way.
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                mApplicationVersion = pInfo.versionName;
            } catch (Exception e) {
                mApplicationVersion = context.getString(R.string.version_not_found);
            }
        }
        return mApplicationVersion;
    }

    /**
     * Only two values are produced: "tablet" when DevicesUtils reports a tablet, otherwise
     * "mobile".
     */
    private static String getDeviceType(Context context) {
        String result;
        if (DevicesUtils.isTablet(context))
            result = "tablet";
        else
            result = "mobile";

        return result;
    }
}
