/*
 * Container for the sub-filters of one recipe type: it stacks one
 * GenericSearchMultiFiltersFragment per filter type it is given, each tagged with that type's key.
 * Filter types travel through the arguments as ordinals and are rebuilt in onCreate. On a fresh
 * start the children are created with titles and items from the presenter. After recreation the
 * restored children are found by tag and rewired instead. Child events go on to this fragment's
 * listener, clear() reaches every child, and the presenter comes from the parent through
 * SearchPresenterView.
 */
package com.zensavo.modrecipes.search.filter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.search.FilterType;
import com.zensavo.modrecipes.search.SearchContract;

import java.util.ArrayList;
import java.util.List;

public class SearchRecipeTypeSubFiltersFragment extends AbsSearchFiltersFragment implements
        OnFilterChangedListener, SearchPresenterView {

    private static final String KEY_FILTERS = "KEY_FILTERS";
    /**
     * Rebuilt from the argument ordinals in onCreate and fixed for the fragment's life.
     */
    List<FilterType> mFilterTypes = new ArrayList<>();

    /**
     * Tracks the live child fragments so clear() can reach them; it is refilled on each view
     * creation.
     */
    List<GenericSearchMultiFiltersFragment> mSubFilterFragments = new ArrayList<>();

    public static SearchRecipeTypeSubFiltersFragment newInstance(@NonNull final List<FilterType> filterTypes) {
        final SearchRecipeTypeSubFiltersFragment fragment = new SearchRecipeTypeSubFiltersFragment();
        Bundle args = new Bundle();

        final ArrayList<Integer> tmpList = new ArrayList<>();
        for (FilterType filterType : filterTypes) {
            // Ordinals index FilterType.values() when read back, so they depend on the enum's
            // declaration order.
            tmpList.add(filterType.ordinal());
        }
        args.putIntegerArrayList(KEY_FILTERS, tmpList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (null != arguments) {
            // Assumes the list is present, which newInstance ensures; without it the loop would
            // throw.
            ArrayList<Integer> filters = arguments.getIntegerArrayList(KEY_FILTERS);

            for (Integer filterTypeId : filters) {
                mFilterTypes.add(FilterType.values()[filterTypeId]);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_recipe_type_subfilters_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no filter types, no children are added and clear() has nothing to do.
        if (mFilterTypes.isEmpty()) {
            return;
        }

        FragmentTransaction ft;
        if (savedInstanceState == null) {
            ft = getChildFragmentManager().beginTransaction();
            for (FilterType filterType : mFilterTypes) {
                GenericSearchMultiFiltersFragment fragment = GenericSearchMultiFiltersFragment.newInstance(filterType,
                        getString(filterType.getTitleStringRes()),
                        getSearchPresenter().getFilterItems(filterType, getContext()));

                mSubFilterFragments.add(fragment);
                fragment.setOnFilterChangedListener(SearchRecipeTypeSubFiltersFragment.this);
                // The key doubles as the tag used to find this child after recreation, so the keys
                // in one list must be distinct.
                ft.add(R.id.ll_fragment_search_recipe_type_subfilters, fragment, filterType.getKey());
            }

            // All children are added in one transaction, so they appear together.
            ft.commit();
        } else {
            // Emptied so the list holds only the restored children, not references to an earlier
            // view's children.
            mSubFilterFragments.clear();
            FragmentManager childFragmentManager = getChildFragmentManager();
            for (FilterType filterType : mFilterTypes) {
                GenericSearchMultiFiltersFragment fragment = (GenericSearchMultiFiltersFragment) childFragmentManager.findFragmentByTag(filterType.getKey());
                // The restored child has no listener until it is set here, so its events would
                // otherwise go nowhere.
                fragment.setOnFilterChangedListener(SearchRecipeTypeSubFiltersFragment.this);
                mSubFilterFragments.add(fragment);
            }
        }
    }

    @Override
    public void onFilterAdded(FilterType filterType, String value) {
        mOnFilterChangedListener.onFilterAdded(filterType, value);
    }

    @Override
    public void onFilterRemoved(FilterType filterType, String value) {
        mOnFilterChangedListener.onFilterRemoved(filterType, value);
    }

    @Override
    public void clear() {
        // Delegates to each child; this fragment keeps no selection of its own.
        for (GenericSearchMultiFiltersFragment fragment : mSubFilterFragments) {
            fragment.clear();
        }
    }

    @Override
    public SearchContract.Presenter getSearchPresenter() {
        return ((SearchPresenterView) getParentFragment()).getSearchPresenter();
    }
}
