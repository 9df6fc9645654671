package com.zensavo.mod_android_sav.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zensavo.modcore.GSModuleConfig;

/**
 * The after-sales service module: its configuration and the hotline that its screen offers to
 * call (none when empty).
 */
public class SavApi {

    private static SavApi sInstance;

    private final Context mContext;
    private GSModuleConfig mModuleConfig;
    private final String mHotline;

    private SavApi(Context context, GSModuleConfig moduleConfig, String hotline) {
        mContext = context;
        mModuleConfig = moduleConfig;
        mHotline = hotline;
    }

    public static void initialize(@NonNull Context context, @NonNull GSModuleConfig moduleConfig, @NonNull String hotline) {
        sInstance = new SavApi(context.getApplicationContext(), moduleConfig, hotline);
    }

    public static SavApi getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SavApi must be initialized before");
        }
        return sInstance;
    }

    public GSModuleConfig getModuleConfiguration() {
        return mModuleConfig;
    }

    public void resetAndReconfigure(@NonNull GSModuleConfig moduleConfig) {
        mModuleConfig = moduleConfig;
    }

    public String getHotline() {
        return mHotline;
    }

    /**
     * The module keeps no data of its own.
     */
    public void deleteData() {
        // nothing stored
    }
}
