/*
 * Builds a configuration object for each feature module from the values ConfigurationManager
 * currently holds: environment URL, market name, language, API key and themes. It also pushes
 * these configurations into the modules' singletons. refreshModsConfig is the entry point once
 * those values change. It first runs InitHelper.initOkHttpClient, so that every builder reading
 * InitHelper.getHttpClient gets the client built for the new settings. Each module is then reset
 * and reconfigured, timers and addons are cleared, and only afterwards are startup addons and
 * user-appliance listeners registered again. The legal, favorites, content, shopping list, news
 * and Sav configs share createGenericModuleConfig; deleteAllModData is the separate path that
 * wipes each listed module's stored data.
 */
package com.zensavo.cookeat.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.analytics.CookeatEventCollector;
import com.zensavo.cookeat.configuration.bean.analytics.GoogleAnalyticsConfig;
import com.zensavo.cookeat.configuration.bean.analytics.SebAnalytics;
import com.zensavo.cookeat.configuration.bean.analytics.TagCommander;
import com.zensavo.cookeat.configuration.bean.market.Market;
import com.zensavo.cookeat.configuration.bean.market.MarketRoot;
import com.zensavo.cookeat.configuration.bean.market.Ugc;
import com.zensavo.cookeat.configuration.service.ConfigurationManager;
import com.zensavo.cookeat.favorites.api.FavoritesApi;
import com.zensavo.cookeat.navigation.CookeatUserNavigator;
import com.zensavo.cookeat.weighing.WeighingHelper;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.api.ApplianceManualRouter;
import com.zensavo.gsmodappliance.api.ApplianceModuleConfig;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.languageselector.api.SettingApi;
import com.zensavo.languageselector.api.SettingModuleConfig;
import com.zensavo.languageselector.api.beans.AuthorizedAppliance;
import com.zensavo.languageselector.api.beans.AvailableLang;
import com.zensavo.languageselector.api.beans.DefaultAppliance;
import com.zensavo.languageselector.api.beans.SecondaryMarket;
import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.content.api.ContentApi;
import com.zensavo.mod.content.data.ContentDataSource;
import com.zensavo.mod.content.data.model.ContentObject;
import com.zensavo.mod.content.data.model.ContentType;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod_android_legal.api.LegalApi;
import com.zensavo.mod_android_sav.api.SavApi;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modnews.api.NewsApi;
import com.zensavo.modpairing.api.GSPairingApi;
import com.zensavo.modpairing.api.GSPairingUiParams;
import com.zensavo.modpairing.api.beans.GSPairingConfig;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.api.RecipesModuleConfig;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modtimer.GSTimerManager;
import com.sollenia.datatracking.SebAnaTrackerModuleConfig;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class GSModulesHelper {

    public static final String TAG = "GSModulesHelper";

    private GSModulesHelper() {

    }

    /**
     * Reconfigures the modules in place after market, language or environment values change in
     * ConfigurationManager. The order matters: the HTTP client is rebuilt before any config reads
     * it, and listeners and addons are registered last, after the resets that drop them.
     */
    public static void refreshModsConfig(Context context) {
        // Must run first, because nearly every builder below calls InitHelper.getHttpClient and
        // would otherwise receive the client built for the previous settings.
        InitHelper.initOkHttpClient(context);
        refreshRecipesApiConfig();
        refreshCommentApiConfig();
        refreshLegalApiConfig();
        refreshSettingApiConfig();
        refreshContentApiConfig();
        refreshSavApiConfig();
        refreshNewsApiConfig();
        refreshPairingApiConfig();
        refreshFavoritesApiConfig();
        refreshUserApiConfig();
        refreshApplianceApiConfig();

        // Timers are cleared together with the modules so no running timer outlives the
        // configuration it was started under.
        resetModTimerClientsAndTimers();

        // Reset must come before initStartupAddons, otherwise the re-registered startup addons
        // would be wiped straight away.
        AddonManager.getInstance().reset();
        // The new ApplianceApi and AddonManager start without the app's listeners and addons
        InitHelper.initStartupAddons((Application) context.getApplicationContext());
        InitHelper.initUserAppliancesListeners((Application) context.getApplicationContext());
    }

    /**
     * The helper is initialised only after resetAndReconfigure, so it works against the
     * ApplianceApi state built from the new configuration.
     */
    private static void refreshApplianceApiConfig() {
        ApplianceModuleConfig applianceModuleConfig = getApplianceApiConfig();

        //Reset ApplianceApi
        ApplianceApi.getInstance().resetAndReconfigure(applianceModuleConfig);

        //ApplianceHelper init
        InitHelper.initApplianceHelper();
    }

    private static void refreshSavApiConfig() {
        GSModuleConfig savModuleConfig = getSavApiConfig();
        //Reset savApi
        SavApi.getInstance().resetAndReconfigure(savModuleConfig);
    }

    /**
     * Reuses the Context stored in the user module's current configuration, so GSUserManager must
     * already have been configured once before a refresh.
     */
    private static void refreshUserApiConfig() {
        getUserConfiguration(GSUserManager.getInstance().getModuleConfiguration().getContext());
    }

    private static void refreshCommentApiConfig() {
        GSModuleConfig commentModuleConfig = getCommentsApiConfig();
        //Reset commentsApi
        CommentsApi.getInstance().resetAndConfigure(commentModuleConfig);
    }

    private static void refreshRecipesApiConfig() {
        RecipesModuleConfig recipesModuleConfig = getRecipesApiConfig();
        //Reset recipesApi
        RecipesApi.getInstance().resetAndReconfigure(recipesModuleConfig);
    }

    private static void refreshFavoritesApiConfig() {
        GSModuleConfig favoriteModuleConfig = getFavoritesApiConfig();
        //Reset favoritesApi
        FavoritesApi.getInstance().resetAndReconfigure(favoriteModuleConfig);
    }

    private static void refreshLegalApiConfig() {
        GSModuleConfig legalModuleConfig = getLegalApiConfig();
        //Reset legalApi
        LegalApi.getInstance().resetAndReconfigure(legalModuleConfig);
    }

    /**
     * Carries the version code over from the module's existing configuration into the new one, so
     * SettingApi must already be configured when this runs.
     */
    private static void refreshSettingApiConfig() {
        int currentVersion = SettingApi.getInstance().getModuleConfiguration().getVersionCode();
        SettingModuleConfig settingModuleConfig = getSettingApiConfig(currentVersion);
        //Reset settingApi
        SettingApi.getInstance().resetAndReconfigure(settingModuleConfig);
    }

    private static void refreshContentApiConfig() {
        GSModuleConfig contentModuleConfig = getContentApiConfig();
        //Reset contentApi
        ContentApi.getInstance().resetAndReconfigure(contentModuleConfig);
    }

    private static void refreshNewsApiConfig() {
        GSModuleConfig newsModuleConfig = getNewsApiConfig();
        //Reset NewsApi
        NewsApi.getInstance().resetAndReconfigure(newsModuleConfig);
    }

    /**
     * Pairing is only released here rather than reconfigured; a fresh pairing configuration is
     * built per use through getPairingApiConfig with the appliance and mode supplied by the
     * caller.
     */
    private static void refreshPairingApiConfig() {
        GSPairingApi.release();
    }

    /**
     * Assembles the tracker configuration from the analytics section of ConfigurationManager. The
     * same language code fills both language arguments of the builder.
     */
    public static SebAnaTrackerModuleConfig getAnalyticsConfig() {
        com.zensavo.cookeat.configuration.bean.analytics.SebAnalytics sebAnalytics = ConfigurationManager.getInstance().getAnalytics().getSebAnalytics();
        TagCommander tagCommander = ConfigurationManager.getInstance().getAnalytics().getTagCommander();
        GoogleAnalyticsConfig googleAnalyticsConfig = ConfigurationManager.getInstance().getAnalytics().getGoogleAnalytics();

        String defaultLangCode;

        // Prefers the locale chosen in the setting module; before that module exists, the device
        // locale is used instead.
        if (SettingApi.isInitialized()) {
            defaultLangCode = SettingApi.getInstance().getLocaleLanguage().getLang();
        } else {
            // From API 24 the first entry of the system locale list is used, and older versions
            // read the single locale field. Both format it as lowercase language, underscore,
            // uppercase country, so language "fr" with country "fr" becomes "fr_FR".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !Resources.getSystem().getConfiguration().getLocales().isEmpty()) {
                defaultLangCode = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage().toLowerCase() + "_" + Resources.getSystem().getConfiguration().getLocales().get(0).getCountry().toUpperCase();
            } else {
                defaultLangCode = Resources.getSystem().getConfiguration().locale.getLanguage().toLowerCase() + "_" + Resources.getSystem().getConfiguration().locale.getCountry().toUpperCase();
            }
        }

        SebAnaTrackerModuleConfig.Builder configBuilder = new SebAnaTrackerModuleConfig.Builder(
                sebAnalytics.getAppName(),
                sebAnalytics.getSsid(),
                sebAnalytics.getEnvironment(),
                defaultLangCode,
                defaultLangCode)
                .setVerboseModeEnabled(sebAnalytics.isVerboseMode())
                .setTagCommanderEnabled(tagCommander.isEnabled())
                .setGoogleAnalyticsEnabled(googleAnalyticsConfig.isEnabled());

        // Site and container ids are passed only when that tracker is enabled, so disabled
        // trackers get no identifiers at all.
        if (tagCommander.isEnabled()) {
            configBuilder.setTagCommanderSiteId(tagCommander.getSiteId())
                    .setTagCommanderVerboseModeEnabled(tagCommander.isVerboseMode())
                    .setTagCommanderContainerId(tagCommander.getContainerId());
        }

        // Tracking id and auto activity tracking are set only when this tracker is enabled,
        // mirroring the check above.
        if (googleAnalyticsConfig.isEnabled()) {
            configBuilder.setGoogleAnalyticsAutoActivityTracking(googleAnalyticsConfig.isAutoActivityTracking())
                    .setGoogleAnalyticsTrackingId(googleAnalyticsConfig.getTrackingId());
        }

        return configBuilder.build();
    }

    /**
     * Unlike the generic configs, recipes get the main theme for activities but the dialog theme
     * for the food cooking and vocal screens. Search autocomplete is switched on only when
     * weighing is enabled.
     */
    static RecipesModuleConfig getRecipesApiConfig() {
        Market market = ConfigurationManager.getInstance().getCurrentMarket();

        RecipesModuleConfig.RecipesBuilder recipesBuilder = new RecipesModuleConfig.RecipesBuilder(
                ConfigurationManager.getInstance().getCurrentEnvironmentUrl(),
                "PRO",
                market.getName(),
                ConfigurationManager.getInstance().getCurrentLang(),
                ConfigurationManager.getInstance().getCurrentApiKey()
        )
                .setEventCollector(CookeatEventCollector.getInstance())
                .setOkHttpClient(InitHelper.getHttpClient())

                .setActivityTheme(ConfigurationManager.getInstance().getCurrentTheme())
                .setFoodCookingTheme(ConfigurationManager.getInstance().getCurrentThemeForDialog())
                .setVocalTheme(ConfigurationManager.getInstance().getCurrentThemeForDialog())

                .setSearchAutocompleteEnabled(ConfigurationManager.getInstance().isWeighingEnabled());

        // The UGC settings come from the current market's features, so they change with the
        // market.
        com.zensavo.cookeat.configuration.bean.market.Ugc ugcConfig = market.getFeatures().getUgc();

        recipesBuilder.setFacebookHostAppLinkId(ConfigurationManager.getInstance().getFeature().getFacebook().getHostAppLinkId())
                .setUgcEnabled(ugcConfig.isEnabled());

        // The create URL and report email are set only when UGC is enabled; otherwise the builder
        // keeps its own defaults for them.
        if (ugcConfig.isEnabled()) {
            recipesBuilder.setUgcCreateRecipeUrl(ugcConfig.getCreateRecipeUrl())
                    .setUgcReportRecipeEmail(ugcConfig.getReportRecipeEmail());
        }

        return recipesBuilder.build();
    }

    /**
     * Builds the appliance module's configuration, passing the market's default appliances and a
     * router. The router resolves manual links through ContentApi, so content must be configured
     * before a manual is opened.
     */
    static ApplianceModuleConfig getApplianceApiConfig() {
        return new ApplianceModuleConfig.ApplianceBuilder(
                ConfigurationManager.getInstance().getCurrentEnvironmentUrl(),
                "PRO",
                ConfigurationManager.getInstance().getCurrentMarket().getName(),
                ConfigurationManager.getInstance().getCurrentLang(),
                ConfigurationManager.getInstance().getCurrentApiKey()
        )
                .setEventCollector(CookeatEventCollector.getInstance())
                .setActivityTheme(ConfigurationManager.getInstance().getCurrentThemeForDialog())
                .setDefaultUserAppliances(ConfigurationManager.getInstance().getCurrentMarket().getDefaultAppliances())
                .setOkHttpClient(InitHelper.getHttpClient())
                .setApplianceManualRouter(new ApplianceManualRouter() {
                    // Queries MANUAL content filtered by a one-element list holding the appliance
                    // id, then opens the detail screen of the first result.
                    @Override
                    public void goToApplianceManual(String applianceId, final Activity activityContext) {
                        ContentApi.getInstance()
                                .getContentsRepository()
                                .getContentsByType(ContentType.MANUAL, null,
                                        new ArrayList<>(Collections.singletonList(applianceId)),
                                        new ContentDataSource.LoadContentsCallback() {
                                            @Override
                                            public void onContentsLoaded(List<ContentObject> contents) {
                                                // Guards against a null list, an empty list and a
                                                // null first element; any of these falls back to the
                                                // not-found toast.
                                                if (contents != null && !contents.isEmpty() && contents.get(0) != null) {
                                                    ContentApi.getContentNavigator()
                                                            .startContentDetailActivity(activityContext, ContentType.MANUAL, contents.get(0).getId(), contents.get(0).getTitle());
                                                } else {
                                                    showNoManualFound();
                                                }
                                            }

                                            @Override
                                            public void onDataNotAvailable() {
                                                showNoManualFound();
                                            }

                                            // The toast uses the application context and a long
                                            // duration, and the message string is read through the
                                            // activity.
                                            private void showNoManualFound() {
                                                Toast
                                                        .makeText(activityContext.getApplicationContext(),
                                                                activityContext.getString(R.string.common_settings_manuals_not_found_android),
                                                                Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        });
                    }

                    // Accessory manuals are EXTERNAL_URL content whose domain equals the accessory
                    // id. The first match's external link is opened with an ACTION_VIEW intent,
                    // leaving the choice of handler to the system.
                    @Override
                    public void goToAccessoryManual(String accessoryId, final Activity activityContext) {
                        ContentApi.getInstance()
                                .getContentsRepository()
                                .getContentsByTypeAndDomain(ContentType.EXTERNAL_URL, accessoryId,
                                        null, null, new ContentDataSource.LoadContentsCallback() {
                                            @Override
                                            public void onContentsLoaded(List<ContentObject> contents) {
                                                // Same null and empty checks as the appliance manual
                                                // case: only the first non-null result is used, and
                                                // other matches are ignored.
                                                if (contents != null && !contents.isEmpty() && contents.get(0) != null) {
                                                    Intent externalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(contents.get(0).getExternalLink()));
                                                    activityContext.startActivity(externalIntent);
                                                } else {
                                                    showNoManualFound();
                                                }
                                            }

                                            @Override
                                            public void onDataNotAvailable() {
                                                showNoManualFound();
                                            }

                                            private void showNoManualFound() {
                                                Toast
                                                        .makeText(activityContext.getApplicationContext(),
                                                                activityContext.getString(R.string.common_settings_manuals_not_found_android),
                                                                Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        });
                    }
                })
                .setAccessoryEnable(WeighingHelper.isEnabled())
                .build();
    }

    /**
     * Uses the shared base settings and selects API version "v2".
     */
    static GSModuleConfig getLegalApiConfig() {
        return createGenericModuleConfig()
                .setAPIVersion("v2")
                .build();
    }

    /**
     * Builds the same five base values as createGenericModuleConfig by hand. The reason is the
     * theme: the comments module gets the dialog theme instead of the main one, together with API
     * version "v2".
     */
    static GSModuleConfig getCommentsApiConfig() {
        return new GSModuleConfig.Builder(
                ConfigurationManager.getInstance().getCurrentEnvironmentUrl(),
                "PRO",
                ConfigurationManager.getInstance().getCurrentMarket().getName(),
                ConfigurationManager.getInstance().getCurrentLang(),
                ConfigurationManager.getInstance().getCurrentApiKey()
        )
                .setActivityTheme(ConfigurationManager.getInstance().getCurrentThemeForDialog())
                .setEventCollector(CookeatEventCollector.getInstance())
                .setOkHttpClient(InitHelper.getHttpClient())
                .setAPIVersion("v2")
                .build();
    }

    static GSModuleConfig getFavoritesApiConfig() {
        return createGenericModuleConfig()
                .setAPIVersion("v2")
                .build();
    }

    /**
     * Pairing is tied to the first selected appliance; with no selection, name and id stay empty
     * strings. The Builder is returned unbuilt so the caller can finish it.
     */
    public static GSPairingConfig.Builder getPairingApiConfig(GSBleAppliance gsBleAppliance, int pairingMode, int resumingStep, GSPairingUiParams uiParams) {
        String applianceName = "";
        String applianceId = "";

        List<ApplianceUserApplianceSelection> userAppliances = ApplianceApi.getInstance().getSelectedAppliances();
        // Only index 0 is read, so with several selected appliances every one after the first is
        // ignored for pairing.
        if (!userAppliances.isEmpty()) {
            applianceName = userAppliances.get(0).getAppliance().getName();
            applianceId = userAppliances.get(0).getAppliance().getId();
        }

        return new GSPairingConfig.Builder(gsBleAppliance,
                ConfigurationManager.getInstance().getCurrentLang(),
                ConfigurationManager.getInstance().getCurrentMarket().getName(),
                applianceName,
                applianceId)
                .setActivityTheme(ConfigurationManager.getInstance().getCurrentTheme())
                .setPairingMode(pairingMode)
                .setResumingStep(resumingStep)
                .setEventCollector(CookeatEventCollector.getInstance())
                .setBleCompatible(true)
                .setUiParams(uiParams);
    }

    /**
     * Translates the app's market file into the setting module's beans. There is one Market per
     * entry of the markets map, carrying its name, default appliances, coaching-authorized
     * appliances, default language and available languages. Secondary markets are mapped to their
     * reference market names. Order follows each map's key iteration.
     */
    static SettingModuleConfig getSettingApiConfig(int currentVersionCode) {
        MarketRoot marketRoot = ConfigurationManager.getInstance().getMarketFile();
        final List<com.zensavo.languageselector.api.beans.Market> markets = new ArrayList<>();

        for (String name : marketRoot.getMarkets().keySet()) {
            final com.zensavo.cookeat.configuration.bean.market.Market oldConfigurationMarket = marketRoot.getMarkets().get(name);
            final com.zensavo.languageselector.api.beans.Market settingMarket = new com.zensavo.languageselector.api.beans.Market();
            settingMarket.setName(oldConfigurationMarket.getName());

            List<DefaultAppliance> defaultAppliances = new ArrayList<>();
            // Each map key becomes the domain and its entry's appliance id the value. For example,
            // a key "oven" whose appliance id is "A1" yields a DefaultAppliance with domain "oven"
            // and id "A1".
            for (String key : oldConfigurationMarket.getDefaultAppliances().keySet()) {
                String applianceId = oldConfigurationMarket.getDefaultAppliances().get(key).getAppliance().getId();
                DefaultAppliance defaultAppliance = new DefaultAppliance();
                defaultAppliance.setDomain(key);
                defaultAppliance.setApplianceId(applianceId);
                defaultAppliances.add(defaultAppliance);
            }
            // The Realm beans need a RealmList, which is built from an array copy of the plain
            // list; an empty list gives an empty RealmList.
            RealmList<DefaultAppliance> defaultApplianceList = new RealmList<>(defaultAppliances.toArray(new DefaultAppliance[defaultAppliances.size()]));
            settingMarket.setDefaultAppliance(defaultApplianceList);

            List<AuthorizedAppliance> authorizedAppliances = new ArrayList<>();
            // Each coaching-authorized appliance string is wrapped in its own AuthorizedAppliance
            // bean, keeping the source order.
            for (String appliance : oldConfigurationMarket.getCoachingAuthorizedAppliances()) {
                AuthorizedAppliance authorizedAppliance = new AuthorizedAppliance();
                authorizedAppliance.setValue(appliance);
                authorizedAppliances.add(authorizedAppliance);
            }
            RealmList<AuthorizedAppliance> authorizedAppliance = new RealmList<>(authorizedAppliances.toArray(new AuthorizedAppliance[authorizedAppliances.size()]));
            settingMarket.setAuthorizedAppliance(authorizedAppliance);
            settingMarket.setDefaultLang(oldConfigurationMarket.getDefaultLang());
            List<AvailableLang> availableLangs = new ArrayList<>();
            // Language codes are wrapped one per AvailableLang bean, keeping the market file's
            // order.
            for (String availableLang : oldConfigurationMarket.getAvailableLang()) {
                AvailableLang lang = new AvailableLang();
                lang.setName(availableLang);
                availableLangs.add(lang);
            }
            RealmList<AvailableLang> langs = new RealmList<>(availableLangs.toArray(new AvailableLang[availableLangs.size()]));
            settingMarket.setAvailableLang(langs);
            markets.add(settingMarket);
        }

        List<SecondaryMarket> secondaryMarkets = new ArrayList<>();
        // Keys are secondary market names and values the names of the markets they refer to; both
        // are copied as plain strings without checking that the reference exists in markets.
        for (String secondaryMarket : marketRoot.getSecondaryMarkets().keySet()) {
            String reference = marketRoot.getSecondaryMarkets().get(secondaryMarket);
            SecondaryMarket market = new SecondaryMarket();
            market.setName(secondaryMarket);
            market.setReferenceMarket(reference);
            secondaryMarkets.add(market);
        }

        // Sends configuration to setting module
        return new SettingModuleConfig.SettingBuilder(
                        ConfigurationManager.getInstance().getCurrentEnvironmentUrl(),
                        ConfigurationManager.getInstance().getCurrentDomainName(),
                        "",
                        "",
                        ConfigurationManager.getInstance().getCurrentApiKey(),
                        currentVersionCode)
                        .setActivityTheme(ConfigurationManager.getInstance().getCurrentThemeForDialog())
                        .setFallbackMarket(marketRoot.getFallbackMarket())
                        .setMarkets(markets)
                        .setSecondaryMarkets(secondaryMarkets)
                        .setEventCollector(CookeatEventCollector.getInstance())
                        .setOkHttpClient(InitHelper.getHttpClient())
                        .build();
    }

    /**
     * Content uses the shared base settings with API version "v2".
     */
    static GSModuleConfig getContentApiConfig() {
        return createGenericModuleConfig()
                .setAPIVersion("v2")
                .build();
    }

    /**
     * Leaves the API version at the builder's default. This config is not among the ones
     * refreshModsConfig reconfigures.
     */
    public static GSModuleConfig getShoppingListApiConfig() {
        return createGenericModuleConfig()
                .build();
    }

    /**
     * News leaves the API version at the builder's default, unlike the other generic configs here.
     */
    static GSModuleConfig getNewsApiConfig() {
        return createGenericModuleConfig()
                .build();
    }

    /**
     * Sav uses the shared base settings with API version "v2".
     */
    static GSModuleConfig getSavApiConfig() {
        return createGenericModuleConfig()
                .setAPIVersion("v2")
                .build();
    }

    /**
     * Configures the user module with the base values plus brand label, navigator and dialog
     * theme. The built object is neither returned nor stored here.
     */
    static void getUserConfiguration(Context context) {
        GSUserManager.Builder builder = new GSUserManager.Builder(
                context,
                ConfigurationManager.getInstance().getCurrentEnvironmentUrl(),
                ConfigurationManager.getInstance().getCurrentMarket().getName(),
                ConfigurationManager.getInstance().getCurrentLang(),
                ConfigurationManager.getInstance().getCurrentApiKey(),
                "PRO",
                "Cookeat");

        builder.setBrandLabel(ConfigurationManager.getInstance().getBrand())
                .setActivityTheme(ConfigurationManager.getInstance().getCurrentThemeForDialog())
                .setUserNavigator(new CookeatUserNavigator())
                .setEventCollector(CookeatEventCollector.getInstance())
                .setOkHttpClient(InitHelper.getHttpClient())
                .build();
    }

    /**
     * Wipes stored data for recipes, appliances, news, favorites, content, legal and Sav, and
     * resets the addons. Comments, settings, user, timer and shopping list data are not touched by
     * this method.
     */
    public static void deleteAllModData() {
        deleteRecipesData();
        deleteAppliancesData();
        deleteModNewsData();
        deleteModFavoritesData();
        deleteModContentData();
        deleteModLegalData();
        deleteModSAVData();
        AddonManager.getInstance().reset();
    }

    /**
     * Common base for the generic module configs: environment URL, market name, language, API key,
     * main theme, event collector and HTTP client. Callers add the API version themselves when
     * they need one.
     */
    private static GSModuleConfig.Builder createGenericModuleConfig() {
        return new GSModuleConfig.Builder(
                ConfigurationManager.getInstance().getCurrentEnvironmentUrl(),
                "PRO",
                ConfigurationManager.getInstance().getCurrentMarket().getName(),
                ConfigurationManager.getInstance().getCurrentLang(),
                ConfigurationManager.getInstance().getCurrentApiKey())
                .setActivityTheme(ConfigurationManager.getInstance().getCurrentTheme())
                .setEventCollector(CookeatEventCollector.getInstance())
                .setOkHttpClient(InitHelper.getHttpClient());
    }

    private static void deleteAppliancesData() {
        ApplianceApi.getInstance().deleteData();
    }

    public static void deleteRecipesData() {
        RecipesApi.getInstance().deleteData();
    }

    private static void deleteModFavoritesData() {
        FavoritesApi.getInstance().deleteData();
    }

    private static void deleteModLegalData() {
        LegalApi.getInstance().deleteData();
    }

    private static void deleteModContentData() {
        ContentApi.getInstance().deleteData();
    }

    private static void deleteModSAVData() {
        SavApi.getInstance().deleteData();
    }

    private static void deleteModNewsData() {
        NewsApi.getInstance().deleteData();
    }

    /**
     * Clears the clients and timers held by the timer manager; refreshModsConfig calls it between
     * the module resets and the addon reset.
     */
    private static void resetModTimerClientsAndTimers() {
        GSTimerManager.getInstance().resetClientsAndTimers();
    }
}
