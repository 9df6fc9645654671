package com.zensavo.modrecipes.search.filter;

import com.zensavo.modrecipes.search.FilterType;

/**
 * Listener used by the
 * {@link com.zensavo.modrecipes.search.SearchFragment}
 * to indicate that a filter field has been added or removed.
 */
public interface OnFilterChangedListener {

    /**
     * Method called when a new field has been added to the filters.
     *
     * @param filterType type of the filter
     * @param filter     value of the new filter
     */
    void onFilterAdded(FilterType filterType, String filter);

    /**
     * Method called when a field has been removed from the filters.
     *
     * @param filterType type of the deleted filter
     * @param filter     value of the the deleted filter
     */
    void onFilterRemoved(FilterType filterType, String filter);
}
