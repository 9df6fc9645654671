/*
 * Lists the orders search results can be sorted in. Each constant pairs the field key used for
 * sorting, a string resource for its title, and a direction of DESC or ASC, with popularity as the
 * default.
 */
package com.zensavo.modrecipes.search;

import android.support.annotation.StringRes;

import com.zensavo.modrecipes.R;

public enum SortType {

    RELEVANCE("score", R.string.recipes_sort_relevance, "DESC"),
    POPULARITY("popularity", R.string.recipes_sort_popularity, "DESC"),
    RATING("rating", R.string.recipes_sort_rating, "DESC"),
    DATE("publicationDate", R.string.recipes_sort_date, "DESC"),
    /**
     * This is the only ascending order.
     */
    ALPHABETICALLY("title", R.string.recipes_sort_alphabetically, "ASC");

    private final String key;

    @StringRes
    private final int titleStringResValue;

    private final String sortDirection;

    SortType(String key, @StringRes int titleStringResValue, String sortDirection) {
        this.key = key;
        this.titleStringResValue = titleStringResValue;
        this.sortDirection = sortDirection;
    }

    public String getKey() {
        return key;
    }

    public int getTitleStringResValue() {
        return titleStringResValue;
    }

    public String getSortDirection() {
        return sortDirection;
    }

    /**
     * Used when no sort has been chosen, for example when the presenter builds a default body for
     * the facet request.
     */
    public static SortType getDefaultSortType() {
        return POPULARITY;
    }

}
