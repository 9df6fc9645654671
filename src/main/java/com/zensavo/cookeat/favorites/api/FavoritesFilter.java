/*
 * Filter type for FavoritesApi. It starts with an empty filter list, and ID names a filter key.
 */
package com.zensavo.cookeat.favorites.api;

import com.zensavo.modcore.filter.AbsGSFilter;

import java.util.ArrayList;

class FavoritesFilter extends AbsGSFilter<FavoritesFilter> {
    public static final String ID = "id_db";

    public FavoritesFilter() {
        filters = new ArrayList<>();
    }
}
