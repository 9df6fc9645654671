/*
 * Sets up the app's libraries and feature modules at startup through static methods grouped into
 * separate public stages: crash reporting, logging, local storage and the debug menu; navigation
 * and language selection on first launch; the feature modules; then analytics and social tools.
 * Most steps initialize a module singleton with a configuration from GSModulesHelper, then attach
 * listeners that send module callbacks back into app navigation, analytics and addon management.
 * The selected appliances decide which startup addons exist in AddonManager, and change listeners
 * on ApplianceApi rebuild those addons and refresh the recipes module when the selection changes.
 * The HTTP client, a first-launch flag and the addon creation callback are shared static state, so
 * several methods rely on others having run first.
 */
package com.zensavo.cookeat.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.zensavo.appfeedback.service.FeedbackManager;
import com.zensavo.appfeedback.service.FeedbackModuleConfig;
import com.zensavo.appfeedback.ui.fragments.FeedbackDialogBuilder;
import com.zensavo.appfeedback.utils.FeedbackConstants;
import com.zensavo.cookeat.CktTimerBroadcastReceiver;
import com.zensavo.cookeat.CookeatApplication;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.actifry.ActifryTimerNotificationInterface;
import com.zensavo.cookeat.actifry.ble.beans.Actifry;
import com.zensavo.cookeat.actifry.ble.parsers.ActifryFrameParser;
import com.zensavo.cookeat.actifry.dashboard.ActifryAddon;
import com.zensavo.cookeat.analytics.CookeatEventCollector;
import com.zensavo.cookeat.analytics.events.AddRecipeFavoriteEvent;
import com.zensavo.cookeat.analytics.events.RemoveRecipeFavoriteEvent;
import com.zensavo.cookeat.analytics.events.weighing.WeighingButtonEvent;
import com.zensavo.cookeat.appliance.UserAppliancesHelper;
import com.zensavo.cookeat.bottomnavigation.BottomNavigationFragment;
import com.zensavo.cookeat.comments.CookeatCommentUserInformationListener;
import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.ble.parsers.CompanionFrameParser;
import com.zensavo.cookeat.companion.dashboard.CompanionAddon;
import com.zensavo.cookeat.configuration.service.ConfigurationManager;
import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.cookeat.cookeo.ble.parsers.CookeoFrameParser;
import com.zensavo.cookeat.cookeo.dashboard.CookeoAddon;
import com.zensavo.cookeat.debug.api.DebugApi;
import com.zensavo.cookeat.debug.api.bean.DebugPage;
import com.zensavo.cookeat.debug.appfeedback.AppFeedbackDebugFragment;
import com.zensavo.cookeat.debug.appliance.ApplianceSelectionDebugFragment;
import com.zensavo.cookeat.debug.ble.BleDebugFragment;
import com.zensavo.cookeat.debug.common.AnalyticsDebugFragment;
import com.zensavo.cookeat.debug.common.AppInfoDebugFragment;
import com.zensavo.cookeat.debug.common.CommonDebugFragment;
import com.zensavo.cookeat.debug.moduleconfig.ModuleConfigurationDebugFragment;
import com.zensavo.cookeat.debug.navigation.NavigationDebugFragment;
import com.zensavo.cookeat.debug.weighing.WeighingDebugFragment;
import com.zensavo.cookeat.fabric.FabricManager;
import com.zensavo.cookeat.favorites.api.FavoritesApi;
import com.zensavo.cookeat.favorites.api.beans.FavoritesRoot;
import com.zensavo.cookeat.favorites.data.FavoritesDataSource;
import com.zensavo.cookeat.firebase.FirebaseAnalyticsHelper;
import com.zensavo.cookeat.kitchenscale.declaration.repository.ScaleDeclarationRepository;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.cookeat.notifications.ManualTimerNotificationInterface;
import com.zensavo.cookeat.notifications.TimerNotificationInterfaceImpl;
import com.zensavo.cookeat.recipe.AbsBleConnectionHolder;
import com.zensavo.cookeat.recipe.ShareRecipeHandler;
import com.zensavo.cookeat.recipe.detail.block.custom.TipsBlock;
import com.zensavo.cookeat.weighing.WeighingHelper;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.api.UserAccessoriesChangeListener;
import com.zensavo.gsmodappliance.api.UserAppliancesChangeListener;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.bean.NavigationPath;
import com.zensavo.gsmodnavigation.service.NavigationFlowListener;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.languageselector.api.SettingApi;
import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.comment.navigation.CommentNavigationDictionary;
import com.zensavo.mod.comment.ui.fragments.CommentWritePresenter;
import com.zensavo.mod.content.api.ContentApi;
import com.zensavo.mod.content.navigation.ContentNavigationDictionary;
import com.zensavo.mod.imageloader.ImageLoaderUtils;
import com.zensavo.mod.imageloader.api.GSImageLoaderConfiguration;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.api.interfaces.GSDCPCallback;
import com.zensavo.mod.user.beans.DcpProfile;
import com.zensavo.mod.user.beans.GSNetworkError;
import com.zensavo.mod.user.beans.GSResponse;
import com.zensavo.mod.user.data.remote.interceptors.HeaderInterceptor;
import com.zensavo.mod.user.data.remote.interceptors.ResponseInterceptor;
import com.zensavo.mod.user.data.remote.interceptors.UserAgentInterceptor;
import com.zensavo.mod.user.navigation.UserNavigationDictionary;
import com.zensavo.mod_android_legal.api.LegalApi;
import com.zensavo.mod_android_legal.interfaces.LegalDialogCallback;
import com.zensavo.mod_android_sav.api.SavApi;
import com.zensavo.mod_android_sav.view.GSSavActivity;
import com.zensavo.modnews.api.NewsApi;
import com.zensavo.modpairing.api.GSPairingApi;
import com.zensavo.modpairing.api.beans.GSPairingConfig;
import com.zensavo.modpairing.interfaces.GSPairingExitTutorialListener;
import com.zensavo.modpairing.ui.activities.GSPairingTutorialActivity;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesCommunity;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailFragment;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailPresenter;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonCreationInterface;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.addon.DefaultAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.RecipeAddonCreationListener;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardManager;
import com.zensavo.modrecipes.utils.RecipesPrefHelper;
import com.zensavo.modrecipes.vocal.slideshow.utils.RecipeVocalPrefHelper;
import com.zensavo.modtimer.GSTimerManager;
import com.zensavo.modvocal.managers.VocalManager;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.utils.SebAnaPrefHelper;
import com.squareup.leakcanary.LeakCanary;

import zensavo.com.shoppinglist.api.ShoppingListApi;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 * Initialization helper.
 */

public class InitHelper {

    /**
     * Has only static members, so the private constructor keeps the class from being instantiated.
     */
    private InitHelper() {}

    /**
     * Token handed to the image loader's size management as the marker in image URLs where a
     * resolution string such as "540x960" is substituted.
     */
    private static final String PLACEHOLDER_SIZE = "{size}";

    /**
     * Set to true only at the end of initFirstLaunchMods, after navigation and the language
     * selector are ready; initMods does not touch it.
     */
    private static boolean sIsModInitialized = false;

    /**
     * Shared client built by initOkHttpClient; it stays null until that method has run.
     */
    private static OkHttpClient sHttpClient;

    /**
     * Assigned only at the end of initMods, so createAddon can be used only after initMods has
     * completed.
     */
    private static AddonCreationInterface mAddonCreationInterface;

    /**
     * Reports whether initFirstLaunchMods has finished, not whether the full module set from
     * initMods is ready.
     */
    public static boolean isModInitialized() {
        return sIsModInitialized;
    }

    /**
     * Fabric goes first so Crashlytics is running before the Timber tree that reports to it is
     * planted and before any later step can fail.
     */
    public static void initCrucialLibraries(@NonNull Application application) {
        initFabric(application);
        initDebugLibraries(application);
        initDebugMenu();
    }

    /**
     * Plants the Crashlytics-backed Timber tree, opens Hawk storage and installs LeakCanary, in
     * that order.
     */
    private static void initDebugLibraries(@NonNull Application application) {
        // Planting first means every Timber call made later in startup, including the failure log
        // in initModUser, goes to this tree.
        Timber.plant(new CrashlyticsTree());

        // Hawk is built with NoEncryption, so values are stored in plain form; it is initialized
        // before the LeakCanary check, so it is set up in the analyzer process as well.
        Hawk.init(application)
                .setEncryption(new NoEncryption())
                .build();

        // Returning here skips only the LeakCanary install; the caller still goes on to
        // initDebugMenu in the analyzer process.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(application);
    }

    /**
     * Runs only the two steps needed on first launch; SettingApi set up here is later read by
     * initModAppFeedback, and NavigationManager by initModRecipes and initModContent.
     */
    public static void initFirstLaunchMods(@NonNull Application application) {
        initNavigation(application);
        initLanguageSelector(application);

        // Set only after both steps return; if initLanguageSelector catches a missing package
        // error, the flag is still set.
        sIsModInitialized = true;
    }

    /**
     * Order matters: ApplianceApi must be initialized in initApplianceSelection before
     * initModRecipes and initApplianceHelper call ApplianceApi.getInstance(), and
     * NavigationManager from initFirstLaunchMods must already exist for the path replacements.
     */
    public static void initMods(@NonNull Application application) {
        // The timer module comes first so that timer notification interfaces created for startup
        // addons find GSTimerManager ready.
        initModTimer(application);
        // Also creates the startup addons for the appliances already selected and registers the
        // listener that rebuilds them later.
        initApplianceSelection(application);
        // Also registers the appliance and accessory listeners that keep the recipes module and
        // weighing in step with the selection.
        initModRecipes(application);
        initDashboardManager(application);
        initModUser(application);
        initApplianceHelper();
        initFavoriteApi(application);
        initCommentApi(application);
        initModContent(application);
        initModShoppingList(application);
        initModLegal(application);
        initModAppFeedback(application);
        initModNews(application);
        initModPairing(application);
        initModSAV(application);
        initModVocal(application);
        initModImageLoader(application);

        // The cast requires the application to be a CookeatApplication, otherwise it throws
        // ClassCastException; it comes last, so a change listener that calls createAddon before
        // this line has no interface to call.
        mAddonCreationInterface = (CookeatApplication) application;
    }

    /**
     * Reads the Facebook name and id from ConfigurationManager, so its configuration must already
     * be loaded.
     */
    public static void initTools(@NonNull Application application) {
        SebAnaTracker.initialize(application, GSModulesHelper.getAnalyticsConfig());
        AppliancePrefHelper.init(application);
        // Name and id are set before sdkInitialize so the SDK starts with these values and not
        // with manifest defaults.
        FacebookSdk.setApplicationName(ConfigurationManager.getInstance().getFeature().getFacebook().getAppName());
        FacebookSdk.setApplicationId(ConfigurationManager.getInstance().getFeature().getFacebook().getAppId());
        FacebookSdk.sdkInitialize(application);
    }

    /**
     * Builds a Fabric instance with the Crashlytics kit, starts it, then lets FabricManager set up
     * its own logging on top.
     */
    private static void initFabric(@NonNull Application application) {
        Fabric fabric = new Fabric.Builder(application)
                .kits(new Crashlytics())
                .build();
        Fabric.with(fabric);
        FabricManager.initialize(application);
    }

    /**
     * Builds the shared client with an API key header, a user agent and timeouts; call it again to
     * pick up a changed API key, since the key is read only once here.
     */
    public static void initOkHttpClient(@NonNull Context context) {
        HeaderInterceptor headerInterceptor = new HeaderInterceptor(ConfigurationManager.getInstance().getCurrentApiKey());
        // User agent is the package name, a slash and the version name, for example
        // "com.example.app/2.3.1".
        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(context.getPackageName() + "/" + Constants.getVersionName(context));

        // The same integer resource sets both the connect and read timeouts in seconds;
        // interceptors run in the order added, so ResponseInterceptor wraps the other two and sees
        // each response last.
        sHttpClient = new OkHttpClient.Builder()
                .connectTimeout(context.getResources().getInteger(R.integer.dcp_timeout_in_secs), TimeUnit.SECONDS)
                .readTimeout(context.getResources().getInteger(R.integer.dcp_timeout_in_secs), TimeUnit.SECONDS)
                .addInterceptor(new ResponseInterceptor())
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(headerInterceptor)
                .build();
    }

    /**
     * Package-private accessor; returns null if initOkHttpClient has not been called yet.
     */
    static OkHttpClient getHttpClient() {
        return sHttpClient;
    }

    /**
     * Builds the app's navigation dictionary, starts NavigationManager with the app scheme and
     * host, and registers a flow listener.
     */
    private static void initNavigation(@NonNull Application application) {
        CookeatNavigationDictionary navigationDictionary =
                new CookeatNavigationDictionary(application);

        // NavigationManager.init must run before any getInstance call, including the two just
        // below.
        NavigationManager.init(
                application.getString(R.string.app_scheme),
                application.getString(R.string.app_host)
        );

        NavigationManager.getInstance().addNavigationDictionary(navigationDictionary);
        // Only the before-start hook does work: each screen transition is logged to Fabric as a
        // from and to name pair; the after-start hook is left empty.
        NavigationManager.getInstance().registerNavigationFlowListener(new NavigationFlowListener() {
            @Override
            public void onBeforeActivityStarted(String fromName, String toName) {
                FabricManager.logNavigationFlow(fromName, toName);
            }

            @Override
            public void onAfterActivityStarted(String fromName, String toName) {

            }
        });
    }

    /**
     * ApplianceApi must be initialized before initStartupAddons reads the selected appliances from
     * it.
     */
    private static void initApplianceSelection(final Application application) {
        ApplianceApi.initialize(application, GSModulesHelper.getApplianceApiConfig());
        // Creates startup addons for the selection already stored and registers the change
        // listener that rebuilds them.
        initStartupAddons(application);
    }

    /**
     * The default addon, the startup addons of the selected appliances and the listener that keeps
     * them in step; run again on the new ApplianceApi and AddonManager of a reconfiguration.
     */
    static void initStartupAddons(final Application application) {
        // Each selection is matched against every AddonDomain by the first domain of its
        // appliance, compared without case; a domain that already has a startup addon is skipped,
        // so for two appliances of one domain the first in the list wins.
        List<ApplianceUserApplianceSelection> selections = ApplianceApi.getInstance().getSelectedAppliances();
        AddonManager addonManager = AddonManager.getInstance();
        // The recipes of a domain without an addon, for a user without an appliance too
        addonManager.setDefaultAddon(new DefaultAddon());

        // On initialise les Addon de chaque appliance selectionné au demarage
        for (ApplianceUserApplianceSelection selection : selections) {
            // parmi les addons
            for (AddonFactory.AddonDomain addonDomain : AddonFactory.AddonDomain.values()) {
                // Only the first domain of an appliance is used; an appliance whose domain matches
                // no AddonDomain gets no startup addon and falls back to the default one.
                if (addonDomain.getAddonDomain().equalsIgnoreCase(selection.getAppliance().getDomains().first().getVal())) {
                    // si il n'y a pas d'addon mappé
                    if (addonManager.getStartupAddonForDomain(addonDomain.getAddonDomain()) == null) {
                        // The domain string passed on comes from the AddonDomain value, not from
                        // the appliance, so initAddonManager sees the enum's spelling.
                        initAddonManager(application, addonDomain.getAddonDomain(), selection.getAppliance().getId());
                    }
                }
            }
        }

        //Register a listener to clean the AddonManager
        ApplianceApi.getInstance().registerUserAppliancesChangeListener(new UserAppliancesChangeListener() {
            // Rebuilds startup addons from the new selection. Example: addons {PRO_COO: A1,
            // PRO_ACT: B1}, new selection {PRO_COO: A2, PRO_COM: C1}. PRO_COO and PRO_ACT are
            // removed, then addons are created for PRO_COO with A2 and PRO_COM with C1.
            @Override
            public void onUserAppliancesChange(List<ApplianceUserApplianceSelection> userAppliances) {

                // Domaine -> Appliance ID des appareils de l'utilisateur
                Map<String, String> userAppliancesMap = new HashMap<>();
                // Keyed by the first domain of each appliance, so when two selected appliances
                // share a domain the later one in the list overwrites the earlier.
                for (ApplianceUserApplianceSelection selection : userAppliances) {
                    userAppliancesMap.put(selection.getAppliance().getDomains().first().getVal(),
                            selection.getAppliance().getId());
                }

                // Domain to appliance id for the addons to create once removals are done.
                Map<String, String> newStartupAddonsMap = new HashMap<>();
                List<String> domainToRemove = new ArrayList<>();
                // Shadows the outer addonManager and fetches the singleton at change time, so a
                // new AddonManager created after a reconfiguration is used.
                AddonManager addonManager = AddonManager.getInstance();

                /*
                ** 1. On commence par vérifier les addons de démarrage actuels
                ** Si un addon existe déjà pour un domaine, mais que l'applianceId correspondant n'est plus dans la liste des appareils de l'utilisateur,
                ** le domaine qui correspond est ajouté dans une liste de domaine cible à supprimer
                ** On ajoute une entrée Domaine/Appliance ID à une liste de création d'addon.
                 */
                for (AbsAddon startupAddon : addonManager.getStartUpAddons()) {
                    // A startup addon whose domain no longer appears in the selection is marked
                    // for removal and not recreated.
                    if (!userAppliancesMap.containsKey(startupAddon.getDomain())) {
                        domainToRemove.add(startupAddon.getDomain());
                    } else {
                        // Same domain but a different appliance id: the old addon is removed and a
                        // new one is queued with the new id.
                        String newApplianceId = userAppliancesMap.get(startupAddon.getDomain());
                        // Compares the selection's id with the addon's id; equal ids leave the
                        // addon untouched.
                        if (!newApplianceId.equals(startupAddon.getApplianceId())) {
                            domainToRemove.add(startupAddon.getDomain());
                            newStartupAddonsMap.put(startupAddon.getDomain(), newApplianceId);
                        }
                    }
                }

                // Scénario 2 : L'utilisateur s'est ajouté un nouveau gros électroménager (ou gros changement de l'ensemble des addons)
                //Create for each NEW AddonDomain a new Addon
                for (Map.Entry<String, String> mapEntry : userAppliancesMap.entrySet()) {
                    // Second pass over the selection: domains with no startup addon are queued for
                    // creation, which covers newly added appliances.
                    AbsAddon startupAddon = AddonManager.getInstance().getStartupAddonForDomain(mapEntry.getKey());
                    // A null here means no startup addon exists for this domain yet, so the domain
                    // is queued with its appliance id.
                    if (startupAddon == null) {
                        newStartupAddonsMap.put(mapEntry.getKey(), mapEntry.getValue());
                    } else {
                        //Si au moins une mise à jour d'un ApplianceId est requis, on ajoute le domaine à la liste des domaines cibles à supprimer
                        if (!startupAddon.getApplianceId().equals(mapEntry.getValue())) {
                            // Skips domains already marked in the first pass, so a domain is not
                            // added twice to the removal list.
                            if (!domainToRemove.contains(startupAddon.getDomain())) {
                                domainToRemove.add(startupAddon.getDomain());
                                newStartupAddonsMap.put(startupAddon.getDomain(), mapEntry.getValue());
                            }
                        }
                    }
                }

                //On nettoie tous les addons qui ne correspondent plus à rien
                for (String domain : domainToRemove) {
                    // Removal happens before creation, so a replaced domain's old addon is gone
                    // before createAddon registers the new one.
                    AbsAddon absAddon = addonManager.getStartupAddonForDomain(domain);
                    if (absAddon != null) {
                        //On ferme et déconnecte l'addon, au cas où une session soit active avant de supprimer la référence de l'Addon
                        absAddon.getConnectionHolder().disconnect();
                    }
                    // Removed even when no addon was found, so the call runs for every listed
                    // domain.
                    addonManager.removeAddonFromDomain(domain);
                }

                // Each queued domain is built through createAddon, which hands it to the
                // application's addon creation interface.
                for (Map.Entry<String, String> mapEntry : newStartupAddonsMap.entrySet()) {
                    createAddon(mapEntry.getKey(), mapEntry.getValue());
                }
            }
        });
    }


    /**
     * Function use to cache the user appliance selection
     */
    static void initApplianceHelper() {
        // Makes UserAppliancesHelper the saver for both appliances and accessories, restarting its
        // user connection listener around the swap.
        UserAppliancesHelper userAppliancesHelper = UserAppliancesHelper.getInstance();

        // Stop listener, and replace any call to ApplianceApi.getInstance().saveUserAppliances method
        userAppliancesHelper.stopUserConnectionListener();
        // From here on ApplianceApi saves user appliances through the helper; the accessory saver
        // is swapped to the same helper on the next line.
        ApplianceApi.getInstance().setUserAppliancesSaver(userAppliancesHelper);
        ApplianceApi.getInstance().setUserAccessoriesSaver(userAppliancesHelper);

        /*
        ** Since the APPLIANCE SELECTOR module is also init here, the event to callback this class may have been
        ** already sent so the listener is start right after.
         */
        userAppliancesHelper.startUserConnectionListener();
    }

    /**
     * DebugApi must be initialized before pages are added through getInstance.
     */
    static void initDebugMenu() {
        // Each addPage call below registers a titled debug page backed by a fragment class, nine
        // pages in total.
        DebugApi.initialize();

        DebugApi.getInstance().addPage(new DebugPage("Common features", CommonDebugFragment.class));
        DebugApi.getInstance().addPage(new DebugPage("AppInfo", AppInfoDebugFragment.class));
        DebugApi.getInstance().addPage(new DebugPage("Analytics", AnalyticsDebugFragment.class));
        DebugApi.getInstance().addPage(new DebugPage("BLE", BleDebugFragment.class));
        DebugApi.getInstance().addPage(new DebugPage("AppFeedback feature", AppFeedbackDebugFragment.class));
        DebugApi.getInstance().addPage(new DebugPage("Navigation features", NavigationDebugFragment.class));
        DebugApi.getInstance().addPage(new DebugPage("Modules config", ModuleConfigurationDebugFragment.class));
        DebugApi.getInstance().addPage(new DebugPage("Appliance selection", ApplianceSelectionDebugFragment.class));
        DebugApi.getInstance().addPage(new DebugPage("Weighing", WeighingDebugFragment.class));
    }


    /**
     * Sets up the recipe dashboard manager with the application context.
     */
    private static void initDashboardManager(Application application) {
        DashboardManager.init(application);
    }

    /**
     * Builds the user module configuration and ties login and logout to analytics state.
     */
    private static void initModUser(@NonNull final Application application) {
        // The returned configuration is not kept; the call is made for its setup work.
        GSModulesHelper.getUserConfiguration(application);

        // The listener updates Firebase's logged-in flag and the SebAna user id on both connect
        // and disconnect.
        GSUserManager.getInstance().addUserStatusChangedListener(new GSUserManager.UserStatusChangedListener() {
            @Override
            public void onUserConnected() {
                // The logged-in flag is updated before the profile request, so it does not wait on
                // the network.
                FirebaseAnalyticsHelper.updateIsLoggedIn(application);
                // Fetches the authenticated profile so its functional id can be stored as the
                // analytics user id.
                GSUserManager.getInstance().getMainApi().getAuthenticatedProfile(new GSDCPCallback<DcpProfile>() {
                    @Override
                    public void onResponse(GSResponse<DcpProfile> response) {
                        // Reads the functional id of the returned profile and stores it through
                        // SebAnaPrefHelper for tracking.
                        SebAnaPrefHelper.setUserId(application, response.getItem().getIdentifier().getFunctionalId());
                    }

                    @Override
                    public void onFailure(GSNetworkError error) {
                        // On failure the user id stays unset and only a Timber error is logged.
                        Timber.e("onFailure from getAuthenticatedProfile %s", error);
                    }
                });
            }

            @Override
            public void onUserDisconnected() {
                // The stored user id is removed before the Firebase flag is refreshed.
                SebAnaPrefHelper.removeUserId(application);
                FirebaseAnalyticsHelper.updateIsLoggedIn(application);
            }
        });
    }

    /**
     * Initializes the favorites module, whose data source is used by the favorite listener set in
     * initModRecipes.
     */
    private static void initFavoriteApi(Application application) {
        FavoritesApi.initialize(application, GSModulesHelper.getFavoritesApiConfig());
    }

    /**
     * Initializes comments and forwards successful ratings to the feedback module.
     */
    private static void initCommentApi(Application application) {
        CommentsApi.initialize(application, GSModulesHelper.getCommentsApiConfig());
        // Each rating sent successfully is logged as a feedback action, which feeds the rating
        // threshold of the feedback prompt.
        CommentsApi.getInstance().setOnRateSentWithSuccessListener(new CommentWritePresenter.OnRateSentWithSuccessListener() {
            @Override
            public void onRateSentWithSuccess(float rate) {
                // The float rate is rounded to the nearest whole number with halves rounded up:
                // 3.5 becomes 4, 4.4 becomes 4.
                FeedbackManager.getInstance().logAction(FeedbackConstants.SCENARIO.USER_RATED_RECIPE, Math.round(rate));
            }
        });
        // Lets the comments module ask the app about the current user.
        CommentsApi.getInstance().setOnUserInformationListener(new CookeatCommentUserInformationListener());
    }

    /**
     * Creates and registers the startup addon for one domain id: PRO_COM, PRO_COO and PRO_ACT get
     * a frame parser, a timer notification interface and the pairing listener, and PRO_AUT only an
     * addon with the Actifry-style timer. Any other id registers no addon, but the default addon
     * and the creation listener are still set.
     */
    public static void initAddonManager(
            @NonNull final Application application,
            @NonNull final String domain,
            @NonNull final String applianceId) {

        // Shared by the three BLE addons below; it opens the pairing tutorial when a connection
        // holder asks for pairing.
        AbsBleConnectionHolder.StartPairingActivityListener startPairingActivityListener = new AbsBleConnectionHolder.StartPairingActivityListener() {
            @Override
            public void startPairingActivity(GSPairingConfig.Builder configBuilder, final GSPairingExitTutorialListener exitTutorialSdkListener) {
                // The cast needs a CookeatApplication; when the app is in the background the
                // request is dropped and no tutorial starts.
                if (!((CookeatApplication) application).getApplicationLifecycleHelper().isApplicationInForeground()) {
                    return;
                }

                // Unloading first clears any configuration left from an earlier pairing before the
                // new one is loaded.
                GSPairingApi.getInstance().unloadConfiguration();
                GSPairingApi.getInstance().loadConfiguration(
                        configBuilder.build()
                );

                // The caller's listener is added before the cleanup listener below, so it is
                // notified first when the tutorial exits.
                if (exitTutorialSdkListener != null) {
                    GSPairingApi.getInstance().addExitTutorialListener(exitTutorialSdkListener);
                }

                // Unloads the pairing configuration once the tutorial is exited
                GSPairingApi.getInstance().addExitTutorialListener(new GSPairingExitTutorialListener() {
                    @Override
                    public void onExitSuccess() {
                        // Each exit path removes this listener and unloads the configuration, so a
                        // later pairing starts from a clean state.
                        GSPairingApi.getInstance().removeExitTutorialListener(this);
                        GSPairingApi.getInstance().unloadConfiguration();
                    }

                    @Override
                    public void onExitCancel() {
                        GSPairingApi.getInstance().removeExitTutorialListener(this);
                        GSPairingApi.getInstance().unloadConfiguration();
                    }

                    @Override
                    public void onExitFail(boolean navigateToSav) {
                        // A failed exit also cleans up, then opens the after-sales screen only if
                        // the tutorial asked for it.
                        GSPairingApi.getInstance().removeExitTutorialListener(this);
                        GSPairingApi.getInstance().unloadConfiguration();

                        if (navigateToSav) {
                            // Started from the Application context, which Android allows only with
                            // FLAG_ACTIVITY_NEW_TASK.
                            Intent intent = new Intent(application, GSSavActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            application.startActivity(intent);
                        }
                    }
                });

                // The tutorial starts after both listeners are added, so no exit can arrive before
                // they are in place.
                Intent intent = new Intent(application, GSPairingTutorialActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        };

        // The default addon is reset on every call, as in initStartupAddons.
        AddonManager addonManager = AddonManager.getInstance();
        addonManager.setDefaultAddon(new DefaultAddon());
        // Domain ids are compared without case, so "pro_com" matches too.
        if ("PRO_COM".equalsIgnoreCase(domain)) {
            CompanionAddon.setFrameParser(new CompanionFrameParser(application, Companion.class));

            // Frame parser is set statically on CompanionAddon before the addon is created.
            AbsAddon addon = AddonFactory.createStartupAddon(AddonFactory.AddonDomain.COMPANION_ADDON_DOMAIN, applianceId);
            // Companion addons use the manual timer notification.
            addon.getRecipeHolder().setTimerNotificationInterface(
                    new ManualTimerNotificationInterface(application)
            );
            ((AbsBleConnectionHolder) addon.getConnectionHolder()).setStartPairingActivityListener(startPairingActivityListener);

            // Registered both as a regular addon and as a startup addon, so the change listener in
            // initStartupAddons can find and replace it by domain.
            addonManager.registerAddon(addon);
            //Register as startup addon too
            addonManager.addStartupAddon(addon);
        }
        // Cookeo uses the general timer notification implementation.
        if ("PRO_COO".equalsIgnoreCase(domain)) {
            CookeoAddon.setFrameParser(new CookeoFrameParser(application, Cookeo.class));

            AbsAddon addon = AddonFactory.createStartupAddon(AddonFactory.AddonDomain.COOKEO_ADDON_DOMAIN, applianceId);
            addon.getRecipeHolder().setTimerNotificationInterface(new TimerNotificationInterfaceImpl(application));
            ((AbsBleConnectionHolder) addon.getConnectionHolder()).setStartPairingActivityListener(startPairingActivityListener);

            addonManager.registerAddon(addon);
            addonManager.addStartupAddon(addon);
        }

        // Actifry uses its own timer notification interface.
        if ("PRO_ACT".equalsIgnoreCase(domain)) {
            ActifryAddon.setFrameParser(new ActifryFrameParser(application, Actifry.class));

            AbsAddon addon = AddonFactory.createStartupAddon(AddonFactory.AddonDomain.ACTIFRY_ADDON_DOMAIN, applianceId);
            addon.getRecipeHolder().setTimerNotificationInterface(
                    new ActifryTimerNotificationInterface(application)
            );

            ((AbsBleConnectionHolder) addon.getConnectionHolder()).setStartPairingActivityListener(startPairingActivityListener);

            addonManager.registerAddon(addon);
            addonManager.addStartupAddon(addon);
        }

        // PRO_AUT gets no frame parser and no pairing listener, only the addon and its timer
        // interface.
        if ("PRO_AUT".equalsIgnoreCase(domain)) {
            AbsAddon addon = AddonFactory.createStartupAddon(AddonFactory.AddonDomain.SNT_ADDON_DOMAIN, applianceId);
            // The timer is similar to the actifry one
            addon.getRecipeHolder().setTimerNotificationInterface(
                new ActifryTimerNotificationInterface(application)
            );
            // Registered and marked as a startup addon like the others.
            addonManager.registerAddon(addon);
            addonManager.addStartupAddon(addon);
        }

        // Replaces any creation listener set before, since each call sets a new one.
        addonManager.setAddonCreationListener(new RecipeAddonCreationListener() {
            @Override
            public void onRecipeAddonCreated(AbsAddon addon, RecipesRecipe recipe) {
                // Re-set the domain specific timer notification on startup addons
                if (!addon.isStartupAddon()) {
                    // Addons created that are not startup addons keep whatever timer interface
                    // they already have.
                    return;
                }
                // Picks the timer interface from the recipe's domain key, which can differ from
                // the domain the addon was created for.
                switch (recipe.getDomain().getKey()) {
                    case "PRO_COM":
                        addon.getRecipeHolder().setTimerNotificationInterface(
                                new ManualTimerNotificationInterface(application)
                        );
                        break;
                    // PRO_AUT and PRO_ACT share the Actifry timer interface, matching their setup
                    // above.
                    case "PRO_AUT":
                    case "PRO_ACT":
                        addon.getRecipeHolder().setTimerNotificationInterface(
                                new ActifryTimerNotificationInterface(application)
                        );
                        break;
                    // PRO_COO and any unlisted key get the general timer implementation.
                    default:
                        addon.getRecipeHolder().setTimerNotificationInterface(
                                new TimerNotificationInterfaceImpl(application)
                        );
                        break;
                }
            }
        });
    }


    /**
     * Initializes the legal module and maps the user's consent choices onto tracking consent.
     */
    private static void initModLegal(@NonNull Application application) {
        LegalApi.initialize(application, GSModulesHelper.getLegalApiConfig());
        // Accepting the legal dialog turns tracking consent on.
        LegalApi.getInstance().setLegalDialogCallback(new LegalDialogCallback() {
            @Override
            public void onUserAccept() {
                SebAnaTracker.getInstance().userDidAcceptTrackingPolicy(true);
            }

            @Override
            public void onUserChangeCookiesStates(Map<String, Boolean> states) {
                // Tracking counts as accepted if any cookie category is on: {"a": false, "b":
                // true} gives true, and an empty map or all-false gives false.
                if (states.containsValue(true)) {
                    SebAnaTracker.getInstance().userDidAcceptTrackingPolicy(true);
                } else {
                    SebAnaTracker.getInstance().userDidAcceptTrackingPolicy(false);
                }
            }

            @Override
            public void onUserNeedsToReadMore() {
                // Do nothing.
            }
        });
    }

    /**
     * Initializes the language and market selector with the installed version code.
     */
    private static void initLanguageSelector(@NonNull Application application) {
        try {
            // Looks up the app's own package info to read its version code.
            int versionCode = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionCode;
            // Language selector
            SettingApi.initialize(application, GSModulesHelper.getSettingApiConfig(versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // On a lookup failure SettingApi is not initialized and only the message is logged.
            CLog.e(e.getMessage());
        }
    }

    /**
     * Initializes recipes and connects its callbacks for comments, sharing, favorites, login,
     * weighing and navigation.
     */
    private static void initModRecipes(@NonNull final Application application) {
        RecipesApi.initialize(application, GSModulesHelper.getRecipesApiConfig());
        // The prefs helper is set up right after the API so the listeners below can use stored
        // recipe preferences.
        RecipesPrefHelper.init(application);

        // Registers the tips block as an extra section of the recipe detail screen.
        RecipesApi.getInstance().putRecipeDetailBlockClass(TipsBlock.class);

        // Opens the comments screen for a recipe with its variant id, rating and number of raters.
        RecipesApi.getInstance().setOnCommentsClickListener(new RecipeDetailFragment.OnCommentsClickListener() {
            @Override
            public void onCommentsClicked(Activity activity, RecipesRecipe recipesRecipe) {
                RecipesCommunity communityTopRecipe = recipesRecipe.getCommunityTopRecipe();

                // A recipe with no community top recipe opens comments with 0 raters and a 0.0
                // rate.
                int numberRaters = communityTopRecipe != null ? communityTopRecipe.getRaters() : 0;
                float rate = communityTopRecipe != null ? communityTopRecipe.getRating() : 0.0f;

                final List<NavigationParameter> navigationParameters = new ArrayList<>();
                // The variant id comes from the recipe's functional id.
                NavigationParameter variantIdParameter = new NavigationParameter("extra_variantId", recipesRecipe.getFid().getFunctionalId());
                NavigationParameter rateParameter = new NavigationParameter("extra_rate", rate);
                NavigationParameter ratersParameter = new NavigationParameter("extra_raters", numberRaters);

                navigationParameters.add(variantIdParameter);
                navigationParameters.add(rateParameter);
                navigationParameters.add(ratersParameter);

                // The list is turned into an array for the navigation call; its order is variant
                // id, rate, raters.
                NavigationManager.getInstance().goTo(
                        activity,
                        CommentNavigationDictionary.CommentPath.TAG,
                        navigationParameters.toArray(new NavigationParameter[navigationParameters.size()])
                );
            }
        });
        // Share links are built with the dynamic link domain and the iOS bundle id from resources.
        RecipesApi.getInstance().setOnShareRecipeClickListener(
                new ShareRecipeHandler(
                        application.getString(R.string.firebase_dynamic_link_domain),
                        application.getString(R.string.ios_bundle_id)
                )
        );
        // The dashboard "show me" action leads to the app's inspiration screen.
        RecipesApi.getInstance().setNavigationTagForDashboardShowMeRedirection(
                CookeatNavigationDictionary.InspirationPath.TAG
        );

        // Connects recipe detail favorites to the favorites data source.
        RecipesApi.getInstance().setOnUserFavoriteListener(new RecipeDetailPresenter.OnUserFavoriteListener() {

            @Override
            public void isUserFavorite(String recipeId, final RecipeDetailPresenter.OnIsUserFavoriteListener listener) {
                FavoritesApi.getInstance().getFavoritesDataSource().isFavorite(recipeId, new FavoritesDataSource.Callback<FavoritesRoot>() {
                    @Override
                    public void onResponse(FavoritesRoot favoritesRoot, boolean success) {
                        // An unsuccessful response or a network failure both report a fail to the
                        // presenter.
                        if (success) {
                            listener.onIsUserFavoriteSuccess(favoritesRoot.isValue());
                        } else {
                            listener.onIsUserFavoriteFail();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        listener.onIsUserFavoriteFail();
                    }
                });
            }

            @Override
            public void setUserFavorite(final String recipeId, List<String> favorites, boolean isFavorite, final RecipeDetailPresenter.OnSetUserFavoriteListener listener) {
                FavoritesDataSource.Callback<List<String>> callback = new FavoritesDataSource.Callback<List<String>>() {
                    @Override
                    public void onResponse(List<String> favoritesRoot, boolean success) {
                        if (success) {
                            listener.onSetUserFavoriteSuccess();
                        } else {
                            listener.onSetUserFavoriteFail();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        listener.onSetUserFavoriteFail();
                    }
                };
                // Events are collected right after the request is sent, before the callback
                // reports whether it succeeded.
                GSEventCollector eventCollector = CookeatEventCollector.getInstance();

                // The full favorites list is sent to the data source, while recipeId is used only
                // in the analytics event.
                if (isFavorite) {
                    // Adding and removing share the same callback.
                    FavoritesApi.getInstance().getFavoritesDataSource().addToRemoteFavorite(favorites, callback);
                    eventCollector.collectEvent(new AddRecipeFavoriteEvent().setRecipeId(recipeId));
                } else {
                    FavoritesApi.getInstance().getFavoritesDataSource().removeFromFavorite(favorites, callback);
                    eventCollector.collectEvent(new RemoveRecipeFavoriteEvent().setRecipeId(recipeId));
                }
            }
        });

        // Tells recipes whether the user is logged in and how to ask for login.
        RecipesApi.getInstance().setOnUserInformationListener(new RecipesApi.OnUserInformationListener() {
            @Override
            public boolean isUserAuthenticated() {
                // Delegates to the user module's own authentication state.
                return GSUserManager.getInstance().isUserAuthenticated();
            }

            @Override
            public void showAuthenticationScreen(AppCompatActivity activity) {
                // Unauthenticated users are sent to the log-in prompt screen.
                NavigationManager.getInstance().goTo(activity, UserNavigationDictionary.LogIncitementPath.TAG);
            }
        });
        // Must follow RecipesApi.initialize since it seeds the recipes module with the current
        // selection.
        initUserAppliancesListeners(application);

        // to replace RecipeNavigationDictionary.RecipeDetailPath with our own
        NavigationPath recipeDetailPath = new NavigationPath.Builder(
                CookeatNavigationDictionary.CktRecipeDetailPath.TAG,
                application.getString(R.string.ckt_recipe_detail_path)
        ).build();
        // The module's recipe detail tag now resolves to the app's path, so module navigation
        // opens the app's screen.
        NavigationManager.getInstance().replaceNavigationPath(RecipeNavigationDictionary.RecipeDetailPath.TAG, recipeDetailPath);

        // to replace RecipeNavigationDictionary.RecipesPath with our own
        NavigationPath recipesPath = new NavigationPath.Builder(
                CookeatNavigationDictionary.CktRecipesPath.TAG,
                application.getString(R.string.ckt_recipes)
        ).build();
        // Same replacement for the recipe list path.
        NavigationManager.getInstance().replaceNavigationPath(RecipeNavigationDictionary.RecipesPath.TAG, recipesPath);

        // Both weighing buttons open the weighing screen and log which button was used.
        RecipesApi.getInstance().setOnWeighingButtonClickedListener(new RecipesApi.OnWeighingButtonClickedListener() {
            @Override
            public void onSearchWeighingButtonClicked(Activity activity, String ingredientId) {

                List<NavigationParameter> parameters = new ArrayList<>();

                NavigationParameter ingredientParameter = new NavigationParameter("STARTED_INGREDIENT_ID", ingredientId);
                parameters.add(ingredientParameter);

                // The search flow passes a single ingredient id.
                NavigationManager.getInstance().goTo(activity, CookeatNavigationDictionary.WeighingPath.TAG, parameters.toArray(new NavigationParameter[parameters.size()]));
                // The event is logged after navigation is requested.
                CookeatEventCollector.getInstance().collectEvent(new WeighingButtonEvent(WeighingButtonEvent.PARAM_VALUE.MEASURE_SEARCH));
            }

            @Override
            public void onSbSWeighingButtonClicked(Activity activity, String groupingId, String variantId, List<String> filteredIngredientsIds) {
                // Step-by-step flow passes grouping id, variant id and the filtered ingredients.
                List<NavigationParameter> parameters = new ArrayList<>();

                NavigationParameter groupingIdParameter = new NavigationParameter("RECIPE_GROUPING_ID", groupingId);
                parameters.add(groupingIdParameter);

                NavigationParameter variantIdParameter = new NavigationParameter("RECIPE_VARIANT_ID", variantId);
                parameters.add(variantIdParameter);

                // One parameter per ingredient under the same key; with an empty list only the two
                // recipe ids are sent.
                for (String ingredientId : filteredIngredientsIds) {
                    NavigationParameter ingredientIdParameter = new NavigationParameter("FILTERED_INGREDIENTS_ID", ingredientId);
                    parameters.add(ingredientIdParameter);
                }

                // Logged with the step-by-step event value after navigation.
                NavigationManager.getInstance().goTo(activity, CookeatNavigationDictionary.WeighingPath.TAG, parameters.toArray(new NavigationParameter[parameters.size()]));
                CookeatEventCollector.getInstance().collectEvent(new WeighingButtonEvent(WeighingButtonEvent.PARAM_VALUE.MEASURE_SBS));
            }
        });

        // Range and availability are read once here; the accessory listener updates only the
        // detail block, not these values.
        RecipesApi.getInstance().setWeighingRange(WeighingHelper.getRange());
        RecipesApi.getInstance().setWeighingAvailable(WeighingHelper.hasKitchenScale());
    }

    /**
     * The recipes module and the weighing follow the user's appliances and accessories; run again
     * on the new ApplianceApi of a reconfiguration.
     */
    static void initUserAppliancesListeners(final Application application) {
        // This seeds the recipes module with the selection at startup and again after a
        // reconfiguration. The listener below keeps it in sync after that.
        RecipesApi.getInstance().setSelectedAppliances(
                ModuleModelMapper.transformToRecipesAppliances(ApplianceApi.getInstance().getSelectedAppliances())
        );

        // Weighing
        WeighingHelper.setIngredientRecipeDetailBlock(WeighingHelper.hasKitchenScale());
        // Each change clears the cached recipe data before sending the new selection, so recipes
        // filtered by the old appliances are not reused.
        ApplianceApi.getInstance().registerUserAppliancesChangeListener(new UserAppliancesChangeListener() {
            @Override
            public void onUserAppliancesChange(List<ApplianceUserApplianceSelection> userAppliances) {
                // Cleared first so that setSelectedAppliances on the next line is not applied to
                // stale recipe data.
                GSModulesHelper.deleteRecipesData();
                RecipesApi.getInstance().setSelectedAppliances(
                        ModuleModelMapper.transformToRecipesAppliances(userAppliances)
                );
                // Also sends the new selection to Firebase analytics.
                FirebaseAnalyticsHelper.updateSelectedAppliances(application, userAppliances);
            }
        });

        // On an accessory change the kitchen scale state is read again to show or hide the
        // weighing block.
        ApplianceApi.getInstance().registerUserAccessoriesChangeListener(new UserAccessoriesChangeListener() {
            @Override
            public void onUserAccessoriesChange(List<ApplianceUserApplianceSelection> userAppliances) {

                // Read from WeighingHelper instead of from the list passed in.
                boolean hasKitchenScale = WeighingHelper.hasKitchenScale();

                WeighingHelper.setIngredientRecipeDetailBlock(hasKitchenScale);

                // Only a true result updates the scale declaration; losing the scale does not
                // reset it.
                if (hasKitchenScale) {
                    // Initialize module
                    new ScaleDeclarationRepository(null, null).setScaleDeclarationState(true);
                }
            }
        });
    }

    /**
     * Initializes news and gives it the YouTube API key from the remote configuration.
     */
    private static void initModNews(@NonNull Application application) {
        NewsApi.initialize(application, GSModulesHelper.getNewsApiConfig());
        // ConfigurationManager must have loaded its feature settings before this call.
        NewsApi.getInstance().setYoutubeApiKey(ConfigurationManager.getInstance().getFeature().getYoutube().getApiKey());
    }

    /**
     * Sets up the in-app feedback prompt with thresholds from the configured feedback settings and
     * the app's event collector.
     */
    private static void initModAppFeedback(@NonNull Application application) {
        // Enabled only when a market is selected and the configuration turns feedback on; each
        // minimum below comes from the same feedback block.
        FeedbackManager.init(
                application,
                new FeedbackModuleConfig.Builder()
                        // the market's, which the splash stores on the first run
                        .setEnabled(SettingApi.getInstance().getSelectedMarket() != null
                                && ConfigurationManager.getInstance().isFeedbackEnabled())
                        .setMinLaunches(ConfigurationManager.getInstance().getFeature().getFeedback().getMinLaunches())
                        .setMinLaunchesInterval(ConfigurationManager.getInstance().getFeature().getFeedback().getMinLaunchesInterval())
                        .setMinTimeWatching(ConfigurationManager.getInstance().getFeature().getFeedback().getMinTimeWatching())
                        .setMinRating(ConfigurationManager.getInstance().getFeature().getFeedback().getMinRating())
                        .setMinRecipesWatched(ConfigurationManager.getInstance().getFeature().getFeedback().getMinRecipesWatched())
                        .setMinRecipeLaunches(ConfigurationManager.getInstance().getFeature().getFeedback().getMinRecipeLaunches())
                        .setMinShoppingListCreated(ConfigurationManager.getInstance().getFeature().getFeedback().getMinShoppingListCreated())
                        .setMinCollectionSize(ConfigurationManager.getInstance().getFeature().getFeedback().getMinCollectionSize())
                        .setFeedbackPositionList(ConfigurationManager.getInstance().getFeature().getFeedback().getFeedbackPositionList())
                        .setEventCollector(CookeatEventCollector.getInstance())
                        .setFeedbackDialogFactory(new FeedbackModuleConfig.FeedbackDialogFactory() {
                            @Override
                            public FeedbackDialogBuilder createFeedbackDialog(Activity activity) {
                                // no close button, whose back press would close the screen under the form
                                return FeedbackUtils.createFeedbackDialog(activity, null, false);
                            }
                        })
                        .build()
        );
    }

    /**
     * Initializes content and sends its list and detail tags to the app's own paths.
     */
    private static void initModContent(@NonNull Application application) {
        // Must run before the replacements, and after initFirstLaunchMods so NavigationManager
        // exists.
        ContentApi.initialize(application, GSModulesHelper.getContentApiConfig());

        // redirect contents path
        NavigationPath contentsPath = new NavigationPath.Builder(
                CookeatNavigationDictionary.CktContentsPath.TAG,
                application.getString(R.string.ckt_contents_path)
        ).build();
        // The module's contents tag now resolves to the app's contents path.
        NavigationManager.getInstance().replaceNavigationPath(ContentNavigationDictionary.ContentsPath.TAG, contentsPath);

        // redirect content detail path
        NavigationPath contentDetailPath = new NavigationPath.Builder(
                CookeatNavigationDictionary.CktContentDetailPath.TAG,
                application.getString(R.string.ckt_content_detail_path)
        ).build();
        // Same for content detail.
        NavigationManager.getInstance().replaceNavigationPath(ContentNavigationDictionary.ContentDetailPath.TAG, contentDetailPath);
    }

    /**
     * Initializes the shopping list and refreshes the bottom navigation badge after a list is
     * created.
     */
    private static void initModShoppingList(@NonNull Application application) {
        ShoppingListApi.initialize(application, GSModulesHelper.getShoppingListApiConfig());

        // The callback receives the activity that shows the creation dialog.
        ShoppingListApi.getInstance().setOnShoppingListDetailDialogCallback(new ShoppingListApi.OnShoppingListDetailDialogCallback() {
            @Override
            public void onShoppingListCreated(AppCompatActivity activity) {
                // Looks up the fragment in the bottom bar container of that activity.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fr_bottom);
                // If the container holds another fragment or none, nothing is refreshed.
                if (fragment instanceof BottomNavigationFragment) {
                    ((BottomNavigationFragment) fragment).refreshShoppingListNotification();
                }
            }
        });
    }

    /**
     * Pairing needs only the application; configurations are loaded per request by the pairing
     * listener in initAddonManager.
     */
    private static void initModPairing(@NonNull Application application) {
        GSPairingApi.initialize(application);
    }

    /**
     * Initializes the after-sales module with its configuration from GSModulesHelper.
     */
    private static void initModSAV(@NonNull Application application) {
        SavApi.initialize(application, GSModulesHelper.getSavApiConfig(), "");
    }

    /**
     * Prepares voice-guided recipes.
     */
    private static void initModVocal(@NonNull Application application) {
        // Preferences are ready before VocalManager starts.
        RecipeVocalPrefHelper.init(application);
        // The manager must exist before getInstance is used to attach the event collector.
        VocalManager.initialize(application);
        VocalManager.getInstance().setEventCollector(CookeatEventCollector.getInstance());
    }

    /**
     * Derives four image sizes from the screen, configures the image loader with them and logs
     * them to Fabric.
     */
    private static void initModImageLoader(@NonNull Application application) {
        // Height comes from a large-format variant of the device measurement, while width is the
        // plain device width.
        int deviceWidthPx = ImageLoaderUtils.getDeviceWidthPx(application);
        int deviceHeightPx = ImageLoaderUtils.getDeviceHeightPxInLargeFormat(application);

        // Integer division truncates: for 1080x1920 the sizes are "270x480", "360x640", "540x960"
        // and "1080x1920".
        String thumbString = Integer.toString(deviceWidthPx / 4) + "x" + Integer.toString(deviceHeightPx / 4);
        String lowString = Integer.toString(deviceWidthPx / 3) + "x" + Integer.toString(deviceHeightPx / 3);
        String mediumString = Integer.toString(deviceWidthPx / 2) + "x" + Integer.toString(deviceHeightPx / 2);
        String bigString = Integer.toString(deviceWidthPx) + "x" + Integer.toString(deviceHeightPx);

        // The same resolution set is used for thumbnails and full size images
        Resolution thumbResolution = new Resolution("thumb", thumbString, lowString, mediumString, bigString);
        // The same Resolution object serves as both the thumbnail and the full size set.
        Resolution fullSizeResolution = thumbResolution;

        // Logging is off, tablet detection sets the size mode, and LOW is the default resolution
        // type.
        GSImageLoaderManager.init(application, new GSImageLoaderConfiguration.Builder()
                .useDefaultImpl()
                .logLevel(GSImageLoaderConfiguration.LOG_LEVEL.NONE)
                .withSizeManagement(Utils.isTablet(application), PLACEHOLDER_SIZE, thumbResolution, fullSizeResolution, Resolution.RESOLUTION_TYPE.LOW)
                .build());

        // Maps each Resolution getter to a label for a Fabric event; each HashMap key is written
        // once.
        Map<String, String> resolutionsMap = new HashMap<>();
        resolutionsMap.put("LOW", thumbResolution.getLowResolution());
        resolutionsMap.put("QUARTER", thumbResolution.getQuarterResolution());
        resolutionsMap.put("THIRD", thumbResolution.getThirdResolution());
        resolutionsMap.put("HALF", thumbResolution.getHalfResolution());
        resolutionsMap.put("FULL", thumbResolution.getFullResolution());
        // Sent as one event, so the chosen sizes for the device can be checked in Fabric.
        FabricManager.logEvent("ImageLoaderResolutions", resolutionsMap);
    }

    /**
     * Starts the timer module and sets the receiver class used for timer broadcasts.
     */
    private static void initModTimer(@NonNull Application application) {
        // Gets the application context and the application itself as separate arguments.
        GSTimerManager.initialize(application.getApplicationContext(), application);
        // Timer broadcasts go to CktTimerBroadcastReceiver.
        GSTimerManager.getInstance().setBroadcastReceiverClass(CktTimerBroadcastReceiver.class);
    }

    /**
     * Delegates addon creation for a domain and appliance id to the interface stored by initMods,
     * so it must not be called before initMods finishes.
     */
    public static void createAddon(String domain, String applianceId) {
        // The domain and appliance id are passed on unchanged.
        mAddonCreationInterface.onAddonCreated(domain,applianceId);
    }
}
