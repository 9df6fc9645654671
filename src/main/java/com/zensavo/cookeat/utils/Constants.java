package com.zensavo.cookeat.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zensavo.cookeat.configuration.data.ConfigurationLocaleDataSource;
import com.zensavo.cookeat.configuration.data.ConfigurationRemoteDataSource;
import com.zensavo.cookeat.configuration.data.ConfigurationRepository;

/**
 * The app's version, as its package declares it, and the CDN setting of its configuration.
 */
public final class Constants {

    private Constants() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Whether the app goes through the CDN: the override of the configuration screen, else this
     * build's setting.
     */
    public static boolean isCdnEnabled(Context context) {
        return new ConfigurationRepository(new ConfigurationRemoteDataSource(), new ConfigurationLocaleDataSource())
                .isCdnEnabled(context).getData();
    }
}
