package com.zensavo.cookeat;

import android.app.Application;

import com.zensavo.cookeat.configuration.data.ConfigurationLocaleDataSource;
import com.zensavo.cookeat.configuration.data.ConfigurationRemoteDataSource;
import com.zensavo.cookeat.configuration.data.ConfigurationRepository;
import com.zensavo.cookeat.configuration.service.ConfigurationCallback;
import com.zensavo.cookeat.configuration.service.ConfigurationManager;
import com.zensavo.cookeat.utils.ApplicationLifecycleHelper;
import com.zensavo.cookeat.utils.InitHelper;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.gsbleframework.services.GSBleService;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonCreationInterface;

import timber.log.Timber;

/**
 * The app: starts the libraries, then the configuration, and once it is loaded every module, in
 * the order their dependencies need. It creates the addons of the appliances that the user
 * selects, and follows whether the app is in the foreground.
 */
public class CookeatApplication extends Application implements AddonCreationInterface {

    private final ApplicationLifecycleHelper mApplicationLifecycleHelper = new ApplicationLifecycleHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(mApplicationLifecycleHelper);

        // Crashlytics, logs and the preferences (Hawk), which the configuration's overrides need.
        InitHelper.initCrucialLibraries(this);

        ConfigurationManager.initialize(this, new ConfigurationRepository(new ConfigurationRemoteDataSource(),
                new ConfigurationLocaleDataSource()), new ConfigurationCallback() {
            @Override
            public void onConfigurationLoaded() {
                ConfigurationManager.getInstance().createConfigurableItems();
                // The modules' configurations take the client, with the configuration's API key.
                InitHelper.initOkHttpClient(CookeatApplication.this);
                // Navigation, and the market and language that the other modules are set up for.
                InitHelper.initFirstLaunchMods(CookeatApplication.this);
                // The tracker, which the modules' event collector hands the events to.
                InitHelper.initTools(CookeatApplication.this);
                // The addons of the selected appliances, made by initMods, talk through it.
                GSBleManager.initialize(CookeatApplication.this, GSBleService.class);
                InitHelper.initMods(CookeatApplication.this);
            }

            @Override
            public void onConfigurationLoadFailed() {
                Timber.e("The configuration shipped with the app could not be loaded");
            }
        });
    }

    public ApplicationLifecycleHelper getApplicationLifecycleHelper() {
        return mApplicationLifecycleHelper;
    }

    @Override
    public void onAddonCreated(String domain, String applianceId) {
        InitHelper.initAddonManager(this, domain, applianceId);
    }
}
