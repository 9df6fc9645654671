/*
 * Holds the appliance module's settings on top of the shared GSModuleConfig: a map of default user
 * appliance selections, the manual router and the accessory flag. The private constructor means a
 * config can only come from ApplianceBuilder, whose setters return the builder for chaining.
 * build() copies the builder's current values into a new config, which has getters only. Unset
 * fields stay null for the map and router and false for the flag. ApplianceApi reads these values
 * when it creates its singleton.
 */
package com.zensavo.gsmodappliance.api;

import android.support.annotation.NonNull;

import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.modcore.GSModuleConfig;

import java.util.Map;

/**
 * Configuration class for appliance module
 */
public class ApplianceModuleConfig extends GSModuleConfig {

    private Map<String, ApplianceUserApplianceSelection> mDefaultUserAppliances;
    private ApplianceManualRouter mApplianceManualRouter;
    private boolean mIsAccessoryEnable;

    /**
     * Hands the same builder to the base config first, then copies this module's three fields.
     */
    private ApplianceModuleConfig(ApplianceBuilder builder) {
        super(builder);
        mDefaultUserAppliances = builder.defaultUserAppliances;
        mApplianceManualRouter = builder.applianceManualRouter;
        mIsAccessoryEnable = builder.isAccessoryEnable;
    }

    /**
     * Get the default user appliances for the app
     *
     * @return Map of ApplianceUserApplianceSelection
     */
    public Map<String, ApplianceUserApplianceSelection> getDefaultUserAppliances() {
        // Returns the stored reference itself, so changes to the caller's map show through here.
        return mDefaultUserAppliances;
    }

    /**
     * Get the appliance manual router implementation for the app
     *
     * @return ApplianceManualRouter
     */
    public ApplianceManualRouter getApplianceManualRouter() {
        return mApplianceManualRouter;
    }

    /**
     * Return if accessory is use in current configuration
     *
     * @return boolean
     * true  -> accessories supported
     * false -> accessories not supported
     */
    public boolean isAccessoryEnable() {
        return mIsAccessoryEnable;
    }

    /**
     * Self-typed builder: getThis() returns this so setters inherited from the generic builder
     * still return ApplianceBuilder and chain with the ones below.
     */
    public static class ApplianceBuilder extends GSModuleConfig.GenericBuilder<ApplianceBuilder> {
        Map<String, ApplianceUserApplianceSelection> defaultUserAppliances;
        ApplianceManualRouter applianceManualRouter;
        /**
         * Starts as false, so accessories stay off unless setAccessoryEnable(true) is called.
         */
        private boolean isAccessoryEnable;

        @SuppressWarnings("unused")
        public ApplianceBuilder(@NonNull String platform,
                                @NonNull String branch,
                                @NonNull String version,
                                @NonNull String language,
                                @NonNull String market) {
            super(platform, branch, version, language, market);
        }

        public ApplianceBuilder setDefaultUserAppliances(Map<String, ApplianceUserApplianceSelection> defaultUserAppliances) {
            this.defaultUserAppliances = defaultUserAppliances;
            return this;
        }

        public ApplianceBuilder setApplianceManualRouter(ApplianceManualRouter applianceManualRouter) {
            this.applianceManualRouter = applianceManualRouter;
            return this;
        }

        public ApplianceBuilder setAccessoryEnable(boolean isAccessoryEnable) {
            this.isAccessoryEnable = isAccessoryEnable;
            return this;
        }

        @Override
        @SuppressWarnings("unused")
        public ApplianceModuleConfig build() {
            // Each call makes a new config, so later setter calls do not change configs already
            // built.
            return new ApplianceModuleConfig(this);
        }

        @Override
        @SuppressWarnings("unused")
        public ApplianceBuilder getThis() {
            return this;
        }
    }
}
