package com.zensavo.cookeat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;
import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.utils.ForeGroundListener;
import com.zensavo.appfeedback.service.FeedbackManager;
import com.zensavo.cookeat.debug.api.DebugApi;
import com.zensavo.cookeat.favorites.api.FavoritesApi;
import com.zensavo.cookeat.weighing.WeighingHelper;
import com.zensavo.cookeat.weighing.manager.WeighingManager;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.languageselector.api.SettingApi;
import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.content.api.ContentApi;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.modnews.api.NewsApi;
import com.zensavo.mod_android_legal.api.LegalApi;
import com.zensavo.mod_android_sav.api.SavApi;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modpairing.api.GSPairingApi;
import com.zensavo.modrecipes.analytics.SearchCollectEventDelayed;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardManager;
import com.zensavo.modvocal.managers.VocalManager;
import com.orhanobut.hawk.NoEncryption;
import com.zensavo.cookeat.appliance.FirstLaunchSelectionActivity;
import com.zensavo.cookeat.configuration.data.ConfigurationLocaleDataSource;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.modrecipes.RecipesTestApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import io.realm.Realm;
import zensavo.com.shoppinglist.api.ShoppingListApi;

/**
 * The app as the start command and the tests run it: the stand-in backend runs and the build's
 * environment points at it (its URL kept as the configuration's override), then
 * CookeatApplication starts.
 */
public class CookeatTestApp extends CookeatApplication {

    /** The singletons of the app's modules: a new process of the app starts without them. */
    private static final Class<?>[] SINGLETONS = {NavigationManager.class, SebAnaTracker.class, ForeGroundListener.class,
            GSImageLoaderManager.class, SettingApi.class, ApplianceApi.class, RecipesApi.class, RecipesSearchManager.class,
            SearchCollectEventDelayed.class, AddonManager.class, DashboardManager.class, GSUserManager.class, FavoritesApi.class,
            CommentsApi.class, ContentApi.class, ShoppingListApi.class, FeedbackManager.class, NewsApi.class, GSPairingApi.class,
            VocalManager.class, GSBleManager.class, DebugApi.class, WeighingManager.class, ImageLoader.class};

    @Override
    public void onCreate() {
        // what an earlier test left, as if the app had just been installed
        stop();
        start();
    }

    private void start() {
        Backend backend = Backend.start();
        Hawk.init(this).setEncryption(new NoEncryption()).build();
        Hawk.put(ConfigurationLocaleDataSource.KEY_ENVIRONMENT_URL + getString(R.string.cookeat_configuration_environment), backend.url());
        super.onCreate();
    }

    /** Starts the app again, as a new process of it: what the modules kept stays, their singletons are gone. */
    public static void restart() {
        dropTheSingletons();
        ((CookeatTestApp) RuntimeEnvironment.getApplication()).start();
    }

    /**
     * Ends this run of the app as its process ends: the backend stops, the modules' singletons and
     * their stores are gone.
     */
    public static void stop() {
        Backend.stop();
        dropTheSingletons();
        try {
            Field realms = Realm.class.getDeclaredField("REALMS");
            realms.setAccessible(true);
            ((Map<?, ?>) realms.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void dropTheSingletons() {
        drop(SINGLETONS);
    }

    /** Drops the singletons of these classes, as a new process of the app starts without them. */
    public static void drop(Class<?>... singletons) {
        try {
            for (Class<?> type : singletons) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The configurations of the modules that the app builds from its own. */
    public static List<GSModuleConfig> moduleConfigs() {
        return Arrays.asList(RecipesApi.getInstance().getModuleConfiguration(), ApplianceApi.getInstance().getModuleConfiguration(),
                CommentsApi.getInstance().getModuleConfiguration(), ContentApi.getInstance().getModuleConfiguration(),
                NewsApi.getInstance().getModuleConfiguration(), LegalApi.getInstance().getModuleConfiguration(),
                SavApi.getInstance().getModuleConfiguration(), FavoritesApi.getInstance().getModuleConfiguration());
    }

    /**
     * The user's appliances: the market's defaults, as "discover" on the products screen selects
     * them once the catalogue is loaded.
     */
    public static void selectTheMarketsAppliances() throws Exception {
        ApplianceApi.getInstance().getApplianceDataSource().getAppliances(new ApplianceDataSource.ApplianceListCallback() {
            @Override
            public void onSuccess(List<Appliance> appliances) {
                ApplianceApi.getInstance().selectDefaultUserAppliances();
            }

            @Override
            public void onError() {
            }
        });
        RecipesTestApp.await(() -> ApplianceApi.getInstance().hasSelectedAppliances());
    }

    /** Adds the kitchen scale to the user's accessories, as the products screen does (from the second run on). */
    public static void addTheKitchenScale() {
        ApplianceApi.getInstance().initAppliancesWares(new ApplianceDataSource.AccessoryListCallback() {
            @Override
            public void onSuccess(List<Appliance> accessories) {
                for (Appliance accessory : accessories) {
                    if (WeighingHelper.KITCHEN_SCALE_ACCESSORY_ID.equals(accessory.getId())) {
                        ApplianceApi.getInstance().addAccessory(new ApplianceUserApplianceSelection(accessory));
                    }
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Opens the app's launcher, as the phone does, and returns the main screen that it opens; on
     * the first launch, after the choice of the user's appliances, made as a user makes it.
     */
    public static Activity launch() throws Exception {
        Activity splash = openTheLauncher();
        Activity next = open(shadowOf(splash).getNextStartedActivity());
        return next instanceof FirstLaunchSelectionActivity ? choose(splash, next) : next;
    }

    /** Opens the app's launcher, as the phone does, and returns it once it has opened the next screen. */
    public static Activity openTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        RecipesTestApp.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * Makes the first launch's choice as a user makes it: "discover" (the market's appliances)
     * when none is chosen yet, then finish. Returns the screen that the launcher opens then.
     */
    public static Activity choose(Activity splash, Activity choice) throws Exception {
        final View discover = choice.findViewById(R.id.appliance_discover_cardview);
        final RecyclerView catalogue = (RecyclerView) choice.findViewById(R.id.rv_appliances);
        final View finish = choice.findViewById(R.id.bt_appliance_accessory_terminate);
        RecipesTestApp.await(() -> finish.isShown());
        if (!finish.isEnabled()) {
            RecipesTestApp.await(() -> discover.isShown() && catalogue.getAdapter() != null && catalogue.getAdapter().getItemCount() > 0);
            discover.performClick();
        }
        RecipesTestApp.await(() -> finish.isEnabled());
        finish.performClick();
        shadowOf(splash).receiveResult(choice.getIntent(), shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        return open(shadowOf(splash).getNextStartedActivity());
    }

    /** Opens the screen that answers the intent. */
    public static Activity open(Intent intent) throws Exception {
        String name = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName();
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }
}
