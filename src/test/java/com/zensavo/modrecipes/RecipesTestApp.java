package com.zensavo.modrecipes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.mod.imageloader.api.GSImageLoaderConfiguration;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.api.RecipesModuleConfig;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.utils.RecipesPrefHelper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * Starts the recipes module as the app does (InitHelper.initModRecipes), on the stand-in backend,
 * with a logged-out user and a Cookeo, a Companion and an Actifry selected.
 */
public final class RecipesTestApp {

    /** Whether the user is logged in, and the favourites the app answers for a logged-in user. */
    public static boolean sAuthenticated;
    public static final List<String> sFavorites = new ArrayList<>();

    private RecipesTestApp() {
    }

    public static Backend start() {
        // the search manager outlives a test: a new one, as a new process of the app has
        CookeatTestApp.drop(RecipesSearchManager.class);
        Backend backend = Backend.start();
        Application application = RuntimeEnvironment.getApplication();
        Hawk.init(application).setEncryption(new NoEncryption()).build();
        startTheImageLoader(application);
        NavigationManager.init("cookeat", "app");
        RecipesModuleConfig config = new RecipesModuleConfig.RecipesBuilder(backend.url(), "PRO", "GS_FR", "fr", "key").build();
        RecipesApi.initialize(application, config);
        RecipesPrefHelper.init(application);
        RecipesApi api = RecipesApi.getInstance();
        api.resetAndReconfigure(config);
        api.deleteData();
        sAuthenticated = false;
        sFavorites.clear();
        api.setOnUserInformationListener(new RecipesApi.OnUserInformationListener() {
            @Override
            public boolean isUserAuthenticated() {
                return sAuthenticated;
            }

            @Override
            public void showAuthenticationScreen(AppCompatActivity activity) {
            }
        });
        api.setOnUserFavoriteListener(new com.zensavo.modrecipes.recipe.detail.RecipeDetailPresenter.OnUserFavoriteListener() {
            @Override
            public void isUserFavorite(String recipeId, com.zensavo.modrecipes.recipe.detail.RecipeDetailPresenter.OnIsUserFavoriteListener listener) {
                listener.onIsUserFavoriteSuccess(sFavorites.contains(recipeId));
            }

            @Override
            public void setUserFavorite(String recipeId, List<String> favorites, boolean isFavorite,
                                        com.zensavo.modrecipes.recipe.detail.RecipeDetailPresenter.OnSetUserFavoriteListener listener) {
            }
        });
        List<RecipesAppliance> appliances = new ArrayList<>();
        for (String[] appliance : new String[][]{{"PRO_COO", "APPLIANCE_GROUP_15"}, {"PRO_COM", "APPLIANCE_GROUP_16"}, {"PRO_ACT", "APPLIANCE_GROUP_2"}}) {
            RecipesAppliance selected = new RecipesAppliance();
            selected.setDomain(appliance[0]);
            selected.setGroupId(appliance[1]);
            appliances.add(selected);
        }
        api.setSelectedAppliances(appliances);
        return backend;
    }

    /** Initializes the image loader as the app does: an image URL's {size} becomes the resolution asked. */
    public static void startTheImageLoader(Application application) {
        // the library's loader outlives a test: a new one, without what the last one cached
        CookeatTestApp.drop(ImageLoader.class);
        Resolution resolution = new Resolution("thumb", "16x12", "21x16", "32x24", "64x48");
        GSImageLoaderManager.init(application, new GSImageLoaderConfiguration.Builder().useDefaultImpl()
                .logLevel(GSImageLoaderConfiguration.LOG_LEVEL.NONE)
                .withSizeManagement(false, "{size}", resolution, resolution, Resolution.RESOLUTION_TYPE.LOW).build());
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        assertTrue("timed out", condition.call());
    }
}
