/*
 * Enumerates the filter kinds offered for recipes and packs. Each one pairs a field key (some
 * dotted, such as durations.totalTime) with a string resource for its title. Two flags tell
 * whether it accepts several values and whether it is a facet. All values are fixed at
 * construction and only read back through getters.
 */
package com.zensavo.modrecipes.search;

import android.support.annotation.StringRes;

import com.zensavo.modrecipes.R;

import java.io.Serializable;

/**
 * Types of available filters for Recipes and Packs
 */
public enum FilterType implements Serializable {
    /**
     * Arguments are key, title resource, multi-value flag and facet flag; DOMAIN, for example,
     * takes several values but is not a facet.
     */
    DOMAIN ("domain.key", R.string.recipes_filters_domain_title_android, true, false),
    COURSE ("courses", R.string.recipes_filters_courses_title, true, true),
    DIFFICULTY ("difficulty", R.string.recipes_filters_difficulty_title, true, false),
    DURATION ("durations.totalTime", R.string.recipes_filters_duration_title, false, false),
    RATING ("rating", R.string.recipes_filters_rate_title, false, true),
    RECIPE_TYPE ("topRecipe.type.key", R.string.recipes_filters_recipe_type_title, false, false),
    EXCLUDED_FOOD ("excludedFoods", R.string.recipes_filters_uneaten_food_title, true, true),
    OCCASIONS ("occasions", R.string.recipes_filters_occasions_title, true, true),
    CATEGORIES("categories", R.string.recipes_filters_categories_title, true, true),
    PACKS ("filteredPacks", R.string.recipes_filters_pack_title, true, true),
    /**
     * Shares the title resource of PACKS but has its own key, and unlike PACKS it is single-valued
     * and not a facet.
     */
    PACK_FILTER("packs.key", R.string.recipes_filters_pack_title, true, false)
    ;

    private final String key;
    private final boolean isMultiValue;
    private final boolean isFacet;

    @StringRes
    private final int titleStringRes;

    FilterType(String key, @StringRes int titleStringRes, boolean isMultiValue, boolean isFacet) {
        this.key = key;
        this.titleStringRes = titleStringRes;
        this.isMultiValue = isMultiValue;
        this.isFacet = isFacet;
    }

    public boolean isMultiValue() {
        return isMultiValue;
    }

    public boolean isFacet() {
        return isFacet;
    }

    public String getKey() {
        return key;
    }

    public int getTitleStringRes() {
        return titleStringRes;
    }
}
