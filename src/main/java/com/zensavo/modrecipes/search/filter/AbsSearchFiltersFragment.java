package com.zensavo.modrecipes.search.filter;

import android.support.v4.app.Fragment;

import com.zensavo.modrecipes.search.FilterType;

/**
 * Abstract Fragment class used by the search screen
 * to show a specific filter on the filter bar
 */
public abstract class AbsSearchFiltersFragment extends Fragment {

    /**
     * Argument keys shared by every subclass factory and onCreate; the writer and the reader must
     * use the same constant.
     */
    protected static final String KEY_FILTER_TYPE = "KEY_FILTER_TYPE";
    protected static final String KEY_TITLE = "KEY_TITLE";
    protected FilterType mFilterType;
    protected String mTitle;
    /**
     * Must be set before the user taps a filter, because the subclasses call it without a null
     * check.
     */
    protected OnFilterChangedListener mOnFilterChangedListener;

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        mOnFilterChangedListener = listener;
    }

    public abstract void clear();
}
