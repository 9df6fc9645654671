package com.zensavo.cookeat.navigation;

import android.content.Context;
import android.support.annotation.StringRes;

import com.zensavo.cookeat.R;
import com.zensavo.gsmodnavigation.bean.AbsNavigationDictionary;
import com.zensavo.gsmodnavigation.bean.NavigationPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation declaration of the app's own screens. The paths that replace a module's path
 * (recipes, recipe detail, contents, content detail) are registered by InitHelper in its place.
 */
public class CookeatNavigationDictionary extends AbsNavigationDictionary {

    private final List<NavigationPath> mNavigationPaths = new ArrayList<>();

    public CookeatNavigationDictionary(Context pContext) {
        add(pContext, SplashScreenPath.TAG, SplashScreenPath.PATH);
        add(pContext, CktRecipesPath.TAG, CktRecipesPath.PATH);
        add(pContext, InspirationPath.TAG, InspirationPath.PATH);
        add(pContext, WeighingPath.TAG, WeighingPath.PATH);
        add(pContext, ConfigurationPath.TAG, ConfigurationPath.PATH);
        add(pContext, DemoPath.TAG, DemoPath.PATH);
        add(pContext, DebugCompanionPath.TAG, DebugCompanionPath.PATH);
        add(pContext, DebugKitchenScalePath.TAG, DebugKitchenScalePath.PATH);
        add(pContext, DebugActifryPath.TAG, DebugActifryPath.PATH);
    }

    private void add(Context context, String tag, @StringRes int path) {
        mNavigationPaths.add(new NavigationPath.Builder(tag, context.getString(path)).build());
    }

    @Override
    public List<NavigationPath> getNavigationPaths() {
        return mNavigationPaths;
    }

    /**
     * The splash screen, which starts the app again after a configuration change.
     */
    public static class SplashScreenPath {
        public static final String TAG = "CookeatNavigationDictionary$SplashScreenPath";
        @StringRes
        public static final int PATH = R.string.ckt_splash_screen_path;

        private SplashScreenPath() {
        }
    }

    /**
     * The main screen: the recipes list with the bottom navigation.
     */
    public static class CktRecipesPath {
        public static final String TAG = "CookeatNavigationDictionary$CktRecipesPath";
        @StringRes
        public static final int PATH = R.string.ckt_recipes;

        private CktRecipesPath() {
        }
    }

    /**
     * The app's recipe detail, in place of the recipes module's.
     */
    public static class CktRecipeDetailPath {
        public static final String TAG = "CookeatNavigationDictionary$CktRecipeDetailPath";

        private CktRecipeDetailPath() {
        }
    }

    /**
     * The app's contents list, in place of the content module's.
     */
    public static class CktContentsPath {
        public static final String TAG = "CookeatNavigationDictionary$CktContentsPath";

        private CktContentsPath() {
        }
    }

    /**
     * The content detail, in place of the content module's.
     */
    public static class CktContentDetailPath {
        public static final String TAG = "CookeatNavigationDictionary$CktContentDetailPath";

        private CktContentDetailPath() {
        }
    }

    /**
     * The news of the selected appliances.
     */
    public static class InspirationPath {
        public static final String TAG = "CookeatNavigationDictionary$InspirationPath";
        @StringRes
        public static final int PATH = R.string.ckt_inspiration_path;

        private InspirationPath() {
        }
    }

    /**
     * Weighing with the kitchen scale.
     */
    public static class WeighingPath {
        public static final String TAG = "CookeatNavigationDictionary$WeighingPath";
        @StringRes
        public static final int PATH = R.string.ckt_weighing_path;

        private WeighingPath() {
        }
    }

    /**
     * The configuration screen of the debug menu.
     */
    public static class ConfigurationPath {
        public static final String TAG = "CookeatNavigationDictionary$ConfigurationPath";
        @StringRes
        public static final int PATH = R.string.ckt_configuration_path;

        private ConfigurationPath() {
        }
    }

    /**
     * The demo of the graphic charter, from the debug menu.
     */
    public static class DemoPath {
        public static final String TAG = "CookeatNavigationDictionary$DemoPath";
        @StringRes
        public static final int PATH = R.string.ckt_demo_path;

        private DemoPath() {
        }
    }

    /**
     * The BLE debug screens of the Companion, the kitchen scale and the Actifry.
     */
    public static class DebugCompanionPath {
        public static final String TAG = "CookeatNavigationDictionary$DebugCompanionPath";
        @StringRes
        public static final int PATH = R.string.ckt_debug_companion_path;

        private DebugCompanionPath() {
        }
    }

    public static class DebugKitchenScalePath {
        public static final String TAG = "CookeatNavigationDictionary$DebugKitchenScalePath";
        @StringRes
        public static final int PATH = R.string.ckt_debug_kitchen_scale_path;

        private DebugKitchenScalePath() {
        }
    }

    public static class DebugActifryPath {
        public static final String TAG = "CookeatNavigationDictionary$DebugActifryPath";
        @StringRes
        public static final int PATH = R.string.ckt_debug_actifry_path;

        private DebugActifryPath() {
        }
    }
}
