/*
 * Declares the recipe module's destinations to the navigation library. The constructor builds one
 * NavigationPath per destination, pairing a tag with a path string resolved from resources, and
 * getNavigationPaths returns that list. Each nested class groups one destination's tag, its path
 * string resource and the extra keys used when navigating there. The tags are built from class
 * simple names, so renaming the outer class or a nested class changes the tag strings.
 */
package com.zensavo.modrecipes.navigation;

import android.content.Context;
import android.support.annotation.StringRes;

import com.zensavo.gsmodnavigation.bean.AbsNavigationDictionary;
import com.zensavo.gsmodnavigation.bean.NavigationPath;
import com.zensavo.modrecipes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation declaration for the module
 */
public class RecipeNavigationDictionary extends AbsNavigationDictionary {

    /**
     * Filled once in the constructor with four entries in declaration order: recipe detail,
     * recipes, food cooking and vocal slideshow.
     */
    private List<NavigationPath> mNavigationPaths = new ArrayList<>();


    /**
     * Constructor of the dictionary for Recipe Module.
     * This constructor will initiate all navigation's paths available in this module.
     * @param pContext The context used to resolve the path strings
     */
    public RecipeNavigationDictionary(Context pContext) {
        // Init navigation path
        mNavigationPaths.add(new NavigationPath.Builder(RecipeDetailPath.TAG,
                pContext.getString(RecipeDetailPath.PATH)).build());

        // PATH is only a string resource id, so the path text is read through the Context at
        // construction time and can change with the app's resources.
        mNavigationPaths.add(new NavigationPath.Builder(RecipesPath.TAG,
                pContext.getString(RecipesPath.PATH)).build());

        mNavigationPaths.add(new NavigationPath.Builder(FoodCookingPath.TAG,
                pContext.getString(FoodCookingPath.PATH)).build());

        mNavigationPaths.add(new NavigationPath.Builder(VocalSlideshowPath.TAG,
                pContext.getString(VocalSlideshowPath.PATH)).build());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<NavigationPath> getNavigationPaths() {
        // This is the live field and not a copy, so a caller that modifies the list changes this
        // dictionary's paths.
        return mNavigationPaths;
    }

    /**
     * Recipe detail path.
     */
    public static class RecipeDetailPath {
        /**
         * Keys for extras sent with the detail destination. The values of the first two differ
         * from their constant names, so both sides must refer to these constants rather than to
         * literal strings.
         */
        public static final String EXTRA_TOP_RECIPE_ID = "topRecipeId";
        public static final String EXTRA_VARIANT_ID = "variantId";
        public static final String EXTRA_CURRENT_STEP_INDEX = "EXTRA_CURRENT_STEP_INDEX";
        public static final String EXTRA_IMG_HEIGHT = "EXTRA_IMG_HEIGHT";
        public static final String EXTRA_IMG_WIDTH = "EXTRA_IMG_WIDTH";
        public static final String EXTRA_DOMAIN = "EXTRA_DOMAIN";

        /**
         * Example: this evaluates to RecipeNavigationDictionary$RecipeDetailPath, which is the
         * nested class's binary name without its package.
         */
        public static final String TAG = RecipeNavigationDictionary.class.getSimpleName()
                + "$" + RecipeDetailPath.class.getSimpleName();
        @StringRes
        public static final int PATH = R.string.recipe_detail_path;

        // Cannot be instantiate
        protected RecipeDetailPath() {
        }
    }

    /**
     * Recipes path.
     */
    public static class RecipesPath {
        /**
         * Built like the other tags, giving RecipeNavigationDictionary$RecipesPath.
         */
        public static final String TAG = RecipeNavigationDictionary.class.getSimpleName()
                + "$" + RecipesPath.class.getSimpleName();
        @StringRes
        public static final int PATH = R.string.recipes_path;

        /**
         * Key for a pack id extra sent with the recipes destination.
         */
        public static final String EXTRA_PACK_ID = "EXTRA_PACK_ID";

        // Cannot be instantiate
        protected RecipesPath () {
        }
    }

    /**
     * Food cooking path.
     */
    public static class FoodCookingPath {
        /**
         * Built like the other tags, giving RecipeNavigationDictionary$FoodCookingPath.
         */
        public static final String TAG = RecipeNavigationDictionary.class.getSimpleName()
                + "$" + FoodCookingPath.class.getSimpleName();

        @StringRes
        public static final int PATH = R.string.food_cooking_path;

        /**
         * Keys for extras sent with the food cooking destination. Each key's value equals its
         * constant's name.
         */
        public static final String EXTRA_RECIPE_IMAGE_URL = "EXTRA_RECIPE_IMAGE_URL";
        public static final String EXTRA_RECIPE_NAME = "EXTRA_RECIPE_NAME";
        public static final String EXTRA_MARKETING_FOOD = "EXTRA_MARKETING_FOOD";

        // Cannot be instantiate
        protected FoodCookingPath() {
        }
    }

    /**
     * Recipe vocal slideshow path.
     */
    public static class VocalSlideshowPath {

        /**
         * Built like the other tags, giving RecipeNavigationDictionary$VocalSlideshowPath. This
         * destination declares no extras.
         */
        public static final String TAG = RecipeNavigationDictionary.class.getSimpleName()
                + "$" + VocalSlideshowPath.class.getSimpleName();

        @StringRes
        public static final int PATH = R.string.vocal_slideshow_path;

        // Cannot be instantiate
        protected VocalSlideshowPath() {
        }
    }
}
