/*
 * Recipe-type filter: a three-way segmented choice between all, brand and UGC recipes, with a
 * nested sub-filter fragment below it. That sub-filter lists the filter types configured for the
 * current choice. onCreate turns three string-array resources into FilterType lists. onViewCreated
 * either builds the sub-filter fragment that matches the presenter's current recipe type or, after
 * recreation, rewires the restored one. Each check change drops old sub-filters that the new set
 * lacks, reports the recipe type and swaps in a new sub-filter fragment. Child filter events pass
 * through this fragment to its own listener, and two flags suppress side effects during clear and
 * after a state restore.
 */
package com.zensavo.modrecipes.search.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.search.FilterType;
import com.zensavo.modrecipes.search.SearchContract;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SearchRecipeTypeFiltersFragment extends AbsSearchFiltersFragment implements
        OnFilterChangedListener, SearchPresenterView {

    protected RadioButton mRbAll;

    protected RadioButton mRbBrand;

    protected RadioButton mRbUGC;

    protected SegmentedGroup mSegmentedGroup;

    /**
     * Holds exactly one sub-filter fragment, which clear() and the restore path look up by this
     * container's id.
     */
    FrameLayout mFlContainer;

    /**
     * Filled once in onCreate; getSubFiltersForRecipeType also uses these lists to work out which
     * sub-filters to drop on a switch.
     */
    final List<FilterType> mFilterTypesAll = new ArrayList<>();
    final List<FilterType> mFilterTypesBrand = new ArrayList<>();
    final List<FilterType> mFilterTypesUGC = new ArrayList<>();

    /**
     * True only while clear() runs, so checking "all" from there reports no removal.
     */
    private boolean mIsClearing = false;
    /**
     * Set by the first check change after a restore, which it swallows; it is never reset
     * afterwards.
     */
    private boolean mIsRestoringState = false;

    public static SearchRecipeTypeFiltersFragment newInstance(final FilterType filterType, final String title) {
        final SearchRecipeTypeFiltersFragment fragment = new SearchRecipeTypeFiltersFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_FILTER_TYPE", filterType);
        args.putString("KEY_TITLE", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            mFilterType = (FilterType) bundle.getSerializable("KEY_FILTER_TYPE");
            mTitle = bundle.getString("KEY_TITLE");
        }

        // Every entry must be the name of a FilterType constant, or valueOf throws
        // IllegalArgumentException.
        String[] recipeTypeRecipeTypeAllSubfilters = getResources().getStringArray(R.array.recipe_type_all_subfilters);
        String[] recipeTypeBrandSubfilters = getResources().getStringArray(R.array.recipe_type_brand_subfilters);
        String[] recipeTypeUGCSubfilters = getResources().getStringArray(R.array.recipe_type_ugc_subfilters);

        if (null != recipeTypeRecipeTypeAllSubfilters) {
            for (String stringKey : recipeTypeRecipeTypeAllSubfilters) {
                mFilterTypesAll.add(FilterType.valueOf(stringKey));
            }
        }

        if (null != recipeTypeBrandSubfilters) {
            for (String stringKey : recipeTypeBrandSubfilters) {
                mFilterTypesBrand.add(FilterType.valueOf(stringKey));
            }
        }

        if (null != recipeTypeUGCSubfilters) {
            for (String stringKey : recipeTypeUGCSubfilters) {
                mFilterTypesUGC.add(FilterType.valueOf(stringKey));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_recipe_type_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.tv_recipe_type_filter_title)).setText(mTitle.toUpperCase());

        mSegmentedGroup = (SegmentedGroup) view.findViewById(R.id.sg_recipe_type_filter);
        mFlContainer = (FrameLayout) view.findViewById(R.id.fl_recipe_type_filters_container);
        mRbAll = (RadioButton) view.findViewById(R.id.rb_recipe_type_filter_all);
        mRbBrand = (RadioButton) view.findViewById(R.id.rb_recipe_type_filter_brand);
        mRbUGC = (RadioButton) view.findViewById(R.id.rb_recipe_type_filter_ugc);

        // On a fresh start the sub-filter is built here. After recreation the child fragment
        // manager brings back the sub-filter, but it has no listener until one is set below.
        if (savedInstanceState == null) {
            // Runs before the check listener is attached, so its check() call creates the first
            // sub-filter without triggering the switch logic.
            addSubFiltersFragment();
        } else {
            SearchRecipeTypeSubFiltersFragment subFilter = (SearchRecipeTypeSubFiltersFragment) getChildFragmentManager().findFragmentById(mFlContainer.getId());
            subFilter.setOnFilterChangedListener(SearchRecipeTypeFiltersFragment.this);
        }

        mSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ignore the first callback fired while the state is being restored
                if (savedInstanceState != null && !mIsRestoringState) {
                    mIsRestoringState = true;
                    return;
                }

                SearchRecipeTypeSubFiltersFragment subFilterFragment = null;
                String recipeTypeKey = null;

                // BRAND or UGC becomes the new key, and "all" leaves it null, which
                // getSubFiltersForRecipeType maps to the all list. resetSubFilters receives the
                // presenter's current type, read before the new type is reported below.
                if (mRbBrand.getId() == checkedId) {
                    recipeTypeKey = "BRAND";
                } else if (mRbUGC.getId() == checkedId) {
                    recipeTypeKey = "UGC";
                }

                // Always remove old sub filters
                resetSubFilters(getSelectedRecipeType(), recipeTypeKey);

                if (mRbAll.getId() == checkedId) {
                    // Inside clear() no removal is sent, because clear() handles the reset itself.
                    if (!mIsClearing) {
                        mOnFilterChangedListener.onFilterRemoved(mFilterType, null);
                    }

                    subFilterFragment = SearchRecipeTypeSubFiltersFragment.newInstance(mFilterTypesAll);

                } else if (mRbBrand.getId() == checkedId) {

                    mOnFilterChangedListener.onFilterAdded(mFilterType, "BRAND");

                    subFilterFragment = SearchRecipeTypeSubFiltersFragment.newInstance(mFilterTypesBrand);

                } else if (mRbUGC.getId() == checkedId) {

                    mOnFilterChangedListener.onFilterAdded(mFilterType, "UGC");

                    subFilterFragment = SearchRecipeTypeSubFiltersFragment.newInstance(mFilterTypesUGC);
                }

                // Non-null only for the three button ids; any other checked id would fail here.
                subFilterFragment.setOnFilterChangedListener(SearchRecipeTypeFiltersFragment.this);
                // Replacing discards the previous sub-filter fragment, so only one sits in the
                // container.
                getChildFragmentManager().beginTransaction().replace(mFlContainer.getId(), subFilterFragment).commit();
            }
        });
    }

    /**
     * If "all" is already checked, setChecked fires no callback and only the sub-filter clear
     * runs. Otherwise the callback swaps fragments through a commit that runs later, so
     * findFragmentById below still returns the displayed fragment.
     */
    @Override
    public void clear() {
        mIsClearing = true;
        mRbAll.setChecked(true);

        SearchRecipeTypeSubFiltersFragment fragment = (SearchRecipeTypeSubFiltersFragment) getChildFragmentManager().findFragmentById(mFlContainer.getId());
        fragment.clear();

        mIsClearing = false;
    }

    /**
     * Sub-filter events are forwarded unchanged, so the outer listener sees them as its own.
     */
    @Override
    public void onFilterAdded(FilterType filterType, String value) {
        mOnFilterChangedListener.onFilterAdded(filterType, value);
    }

    @Override
    public void onFilterRemoved(FilterType filterType, String value) {
        mOnFilterChangedListener.onFilterRemoved(filterType, value);
    }

    /**
     * The parent must implement SearchPresenterView; nested sub-filters reach the presenter
     * through this same chain.
     */
    @Override
    public SearchContract.Presenter getSearchPresenter() {
        return ((SearchPresenterView) getParentFragment()).getSearchPresenter();
    }

    /**
     * Anything other than BRAND or UGC, including no value, selects "all". The matching button and
     * the child fragment are set together so they agree.
     */
    private void addSubFiltersFragment() {
        SearchRecipeTypeSubFiltersFragment currentFragment;
        String selectedRecipeType = getSelectedRecipeType();

        if ("BRAND".equalsIgnoreCase(selectedRecipeType)) {
            mSegmentedGroup.check(R.id.rb_recipe_type_filter_brand);
            currentFragment = SearchRecipeTypeSubFiltersFragment.newInstance(mFilterTypesBrand);
        } else if ("UGC".equalsIgnoreCase(selectedRecipeType)) {
            mSegmentedGroup.check(R.id.rb_recipe_type_filter_ugc);
            currentFragment = SearchRecipeTypeSubFiltersFragment.newInstance(mFilterTypesUGC);
        } else {
            mSegmentedGroup.check(R.id.rb_recipe_type_filter_all);
            currentFragment = SearchRecipeTypeSubFiltersFragment.newInstance(mFilterTypesAll);
        }

        currentFragment.setOnFilterChangedListener(SearchRecipeTypeFiltersFragment.this);

        getChildFragmentManager().beginTransaction()
                .replace(mFlContainer.getId(), currentFragment)
                .commit();
    }

    /**
     * Returns the first value only, or null when the set is null or empty.
     */
    private String getSelectedRecipeType() {
        Set<String> filterValues = getSearchPresenter().getFilterValues(mFilterType);

        if (null == filterValues || filterValues.isEmpty()) {
            return null;
        } else {
            return filterValues.iterator().next();
        }
    }

    /**
     * For example, switching from BRAND to UGC removes from the presenter each brand sub-filter
     * whose key matches no UGC sub-filter key, ignoring case. Filters shared by both lists stay
     * applied.
     */
    private void resetSubFilters(String oldRecipeType, String newRecipeType) {
        List<FilterType> oldFilters = getSubFiltersForRecipeType(oldRecipeType);
        List<FilterType> newFilters = getSubFiltersForRecipeType(newRecipeType);
        boolean toRemove;

        for (FilterType oldFilter : oldFilters) {
            toRemove = true;
            for (FilterType newFilter : newFilters) {
                if (newFilter.getKey().equalsIgnoreCase(oldFilter.getKey())) {
                    toRemove = false;
                }
            }
            if (toRemove) {
                getSearchPresenter().removeFilter(oldFilter);
            }
        }
    }

    /**
     * Null and unknown types fall back to the all list.
     */
    private List<FilterType> getSubFiltersForRecipeType(String recipeType) {
        if ("BRAND".equalsIgnoreCase(recipeType)) {
            return mFilterTypesBrand;
        } else if ("UGC".equalsIgnoreCase(recipeType)) {
            return mFilterTypesUGC;
        } else {
            return mFilterTypesAll;
        }
    }
}
