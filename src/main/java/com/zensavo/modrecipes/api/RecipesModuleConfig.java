/*
 * Holds the recipes module's settings as an object built once and then only read. RecipesBuilder
 * collects values through chained setters, each returning the builder. build() hands the builder
 * to the RecipesModuleConfig constructor, which copies every field, and the config exposes getters
 * but no setters. Values never set keep the builder defaults: null strings, false flags and -1
 * themes.
 */
package com.zensavo.modrecipes.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;

import com.zensavo.modcore.GSModuleConfig;

public class RecipesModuleConfig extends GSModuleConfig {
    private String mFacebookHostAppLinkId;

    private String mUgcCreateRecipeUrl;
    private String mUgcReportRecipeEmail;

    private boolean mIsUgcEnabled;
    private boolean mSearchAutocompleteEnabled;

    private
    @StyleRes
    int mFoodCookingTheme;
    private
    @StyleRes
    int mVocalTheme;


    /**
     * super(builder) fills the base-class fields before the recipes-specific ones are copied. The
     * builder's fields are read once, so setter calls made on the builder afterwards do not reach
     * this config.
     */
    public RecipesModuleConfig(final RecipesBuilder builder) {
        super(builder);
        mFacebookHostAppLinkId = builder.facebookHostAppLinkId;
        mUgcCreateRecipeUrl = builder.ugcCreateRecipeUrl;
        mUgcReportRecipeEmail = builder.ugcReportRecipeEmail;
        mIsUgcEnabled = builder.isUgcEnabled;
        mSearchAutocompleteEnabled = builder.searchAutocompleteEnabled;
        mFoodCookingTheme = builder.foodCookingTheme;
        mVocalTheme = builder.vocalTheme;
    }

    /**
     * Returns null when setFacebookHostAppLinkId was never called on the builder.
     */
    public
    @Nullable
    String getFacebookHostAppLinkId() {
        return mFacebookHostAppLinkId;
    }

    public
    @Nullable
    String getUgcCreateRecipeUrl() {
        return mUgcCreateRecipeUrl;
    }

    public
    @Nullable
    String getUgcReportRecipeEmail() {
        return mUgcReportRecipeEmail;
    }

    /**
     * False unless the builder's setUgcEnabled(true) was called.
     */
    public boolean isUgcEnabled() {
        return mIsUgcEnabled;
    }

    public boolean isSearchAutocompleteEnabled() {
        return mSearchAutocompleteEnabled;
    }

    /**
     * Returns -1 when setFoodCookingTheme was never called, so callers can tell "no theme chosen"
     * apart from a real style id.
     */
    public int getFoodCookingTheme() {
        return mFoodCookingTheme;
    }

    public int getVocalTheme() {
        return mVocalTheme;
    }

    public static class RecipesBuilder extends GSModuleConfig.GenericBuilder<RecipesBuilder> {
        private String facebookHostAppLinkId;

        private String ugcCreateRecipeUrl;
        private String ugcReportRecipeEmail;

        private boolean isUgcEnabled = false;
        private boolean searchAutocompleteEnabled = false;

        /**
         * -1 is the default for both themes and stands for "not set", since no style was supplied.
         */
        private
        @StyleRes
        int foodCookingTheme = -1;
        private
        @StyleRes
        int vocalTheme = -1;

        /**
         * All five values are required and are passed unchanged to the GenericBuilder constructor.
         */
        public RecipesBuilder(@NonNull String sellingField, @NonNull String appId, @NonNull String appKey,
                              @NonNull String apiServer, @NonNull String iconFontPath) {
            super(sellingField, appId, appKey, apiServer, iconFontPath);
        }

        /**
         * Lets setters inherited from GenericBuilder return RecipesBuilder rather than the base
         * type, so chained calls can mix base and recipes setters.
         */
        @Override
        public RecipesBuilder getThis() {
            return this;
        }

        /**
         * Used to set recipes' deep links ids.
         */
        public RecipesBuilder setFacebookHostAppLinkId(final String facebookHostAppLinkId) {
            this.facebookHostAppLinkId = facebookHostAppLinkId;
            return this;
        }

        public RecipesBuilder setSearchAutocompleteEnabled(boolean searchAutocompleteEnabled) {
            this.searchAutocompleteEnabled = searchAutocompleteEnabled;
            return this;
        }

        /**
         * Set if Ugc (user generated content) is enabled or not.
         */
        public RecipesBuilder setUgcEnabled(final boolean isUgcEnabled) {
            this.isUgcEnabled = isUgcEnabled;
            return this;
        }

        /**
         * Set the url used to create a recipe.
         */
        public RecipesBuilder setUgcCreateRecipeUrl(final String ugcCreateRecipeUrl) {
            this.ugcCreateRecipeUrl = ugcCreateRecipeUrl;
            return this;
        }

        /**
         * Set recipes' report email destination.
         */
        public RecipesBuilder setUgcReportRecipeEmail(final String ugcReportRecipeEmail) {
            this.ugcReportRecipeEmail = ugcReportRecipeEmail;
            return this;
        }

        /**
         * Set the theme used by module foodcooking UI.
         */
        public RecipesBuilder setFoodCookingTheme(final @StyleRes int theme) {
            this.foodCookingTheme = theme;
            return this;
        }

        /**
         * Set the theme used by module vocal UI.
         */
        public RecipesBuilder setVocalTheme(final @StyleRes int theme) {
            this.vocalTheme = theme;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        @Override
        public RecipesModuleConfig build() {
            return new RecipesModuleConfig(this);
        }
    }
}
