/*
 * Shows the recipe search filter screen. It builds one child fragment per enabled filter and
 * passes each filter added or removed to the presenter, which then requests a new recipe count.
 * That count comes back through showRecipesSearchResult and sets the label and enabled state of
 * the "see recipes" button. setPresenter must run before onCreateView, because building the
 * filters reads items and the UGC flag from the presenter. The presenter is started only once the
 * view exists. When it calls showFilters, every child filter is removed and the set is built
 * again, and the loading overlay is hidden.
 */
package com.zensavo.modrecipes.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.gsmodeventcollector.ui.GSTrackablePageLoadFragment;
import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.search.filter.AbsSearchFiltersFragment;
import com.zensavo.modrecipes.search.filter.GenericSearchMultiFiltersFragment;
import com.zensavo.modrecipes.search.filter.GenericSearchMultiFiltersIconsFragment;
import com.zensavo.modrecipes.search.filter.OnFilterChangedListener;
import com.zensavo.modrecipes.search.filter.SearchDurationFiltersFragment;
import com.zensavo.modrecipes.search.filter.SearchPresenterView;
import com.zensavo.modrecipes.search.filter.SearchRateFiltersFragment;
import com.zensavo.modrecipes.search.filter.SearchRecipeTypeFiltersFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchFragment extends GSTrackablePageLoadFragment implements OnFilterChangedListener, SearchContract.View, SearchPresenterView {
    public static final String TAG = SearchFragment.class.getSimpleName();
    public static final String FRAGMENT_COURSES_TAG = "FRAGMENT_COURSES_TAG";
    public static final String FRAGMENT_DURATION_TAG = "FRAGMENT_DURATION_TAG";
    public static final String FRAGMENT_DIFFICULTY_TAG = "FRAGMENT_DIFFICULTY_TAG";
    public static final String FRAGMENT_RATE_TAG = "FRAGMENT_RATE_TAG";
    public static final String FRAGMENT_OCCASIONS_TAG = "FRAGMENT_OCCASIONS_TAG";
    /**
     * These tag strings are the keys the child fragment manager stores each filter under, and
     * retrieveFilterFragments looks filters up by them after re-creation. The string value is what
     * matters, not the constant name, so it must stay the same between adding a fragment and
     * finding it again.
     */
    public static final String FRAGMENT_PACKS_TAG = "FRAGMENT_THEME_TAG";
    public static final String FRAGMENT_CATEGORIES_TAG = "FRAGMENT_CATEGORIES_TAG";
    public static final String FRAGMENT_EXCLUDE_FOOD_TAG = "FRAGMENT_EXCLUDE_FOOD_TAG ";
    public static final String FRAGMENT_DOMAIN_TAG = "FRAGMENT_DOMAIN_TAG";
    public static final String FRAGMENT_RECIPE_TYPE_TAG = "FRAGMENT_RECIPE_TYPE_TAG";
    /**
     * These fields are filled either by createFilterFragments on a fresh start or by
     * retrieveFilterFragments after re-creation. Any filter that was not added stays null after
     * retrieval.
     */
    GenericSearchMultiFiltersFragment mCourseFragment;
    SearchDurationFiltersFragment mDurationFragment;
    GenericSearchMultiFiltersIconsFragment mDifficultyFragment;
    GenericSearchMultiFiltersFragment mSearchOccasionsFiltersFragment;
    GenericSearchMultiFiltersFragment mDomainFragment;
    SearchRecipeTypeFiltersFragment mSearchRecipeTypeFiltersFragment;
    GenericSearchMultiFiltersFragment mSearchPacksFiltersFragment;
    GenericSearchMultiFiltersFragment mSearchCategoriesFiltersFragment;
    GenericSearchMultiFiltersFragment mSearchExcludeFoodFiltersFragment;
    SearchRateFiltersFragment mRateFilterFragment;
    private SearchContract.Presenter mPresenter;

    private Button mBtSeeRecipes;
    private RelativeLayout mRlLoadingView;

    /**
     * Holds the latest count from the presenter. Only showRecipesSearchResult changes it, and it
     * decides what updateSeeRecipesButton shows.
     */
    private int mRecipesCount = 0;

    /**
     * Android re-creates fragments through a public no-argument constructor, so state must not be
     * passed here.
     */
    public SearchFragment() {
        // Required empty public constructor
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootview = inflater.inflate(R.layout.fragment_search, container, false);

        Toolbar toolbar = (Toolbar) rootview.findViewById(R.id.toolbar);
        mBtSeeRecipes = (Button) rootview.findViewById(R.id.bt_fragment_search_see_recipes);
        mRlLoadingView = (RelativeLayout) rootview.findViewById(R.id.rl_fragment_search_loading);

        // Setup reset button
        Button btResetFilters = (Button) rootview.findViewById(R.id.bt_fragment_search_reset_filters);
        btResetFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                clearFilters();
            }
        });

        // Setup toolbar
        toolbar.setTitle(getString(R.string.recipes_filters_title));
        // The close icon is tinted with the theme's reverse content colour so it stays visible on
        // the toolbar.
        toolbar.setNavigationIcon(CharteUtils.getTintedDrawable(getContext(), R.drawable.ic_close, R.attr.gs_content_color_reverse));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getActivity().onBackPressed();
            }
        });
        toolbar.setNavigationContentDescription(R.string.recipes_generic_close_button_accessibility);

        // Setup see recipes
        mBtSeeRecipes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "See recipes" leaves the screen the same way as the close icon. The filters
                // chosen here are already held by the presenter.
                getActivity().onBackPressed();
            }
        });

        // A null bundle means this is the first creation, so the filter fragments are built and
        // added. Otherwise the child fragment manager has already restored them under their tags,
        // and adding them again would give duplicates. In that case they are only found again and
        // given this fragment as listener.
        if (savedInstanceState == null) {
            createFilterFragments();
        } else {
            retrieveFilterFragments();
        }
        return rootview;
    }

    private void createFilterFragments() {
        FragmentTransaction transaction;
        // These five filters are always instantiated and wired to this fragment. Only those named
        // in the common_filters array are actually added to the layout below.
        mCourseFragment = GenericSearchMultiFiltersFragment.newInstance(FilterType.COURSE, getString(FilterType.COURSE.getTitleStringRes()), mPresenter.getFilterItems(FilterType.COURSE, getContext()), true);
        mDurationFragment = SearchDurationFiltersFragment.newInstance(FilterType.DURATION, getResources().getString(FilterType.DURATION.getTitleStringRes()));
        mRateFilterFragment = SearchRateFiltersFragment.newInstance(FilterType.RATING, getResources().getString(FilterType.RATING.getTitleStringRes()));
        mSearchOccasionsFiltersFragment = GenericSearchMultiFiltersFragment.newInstance(FilterType.OCCASIONS, getString(FilterType.OCCASIONS.getTitleStringRes()), mPresenter.getFilterItems(FilterType.OCCASIONS, getContext()), true);
        // These three drawables (easy, medium, hard) go to the difficulty fragment together with
        // the difficulty items from the presenter.
        ArrayList<Integer> iconsDrawables = new ArrayList<>(Arrays.asList(R.drawable.ic_level_easy, R.drawable.ic_level_medium, R.drawable.ic_level_hard));
        mDifficultyFragment = GenericSearchMultiFiltersIconsFragment.newInstance(FilterType.DIFFICULTY, getString(FilterType.DIFFICULTY.getTitleStringRes()), mPresenter.getFilterItems(FilterType.DIFFICULTY, getContext()), iconsDrawables, true);
        mDifficultyFragment.setOnFilterChangedListener(this);
        mCourseFragment.setOnFilterChangedListener(this);
        mDurationFragment.setOnFilterChangedListener(this);
        mRateFilterFragment.setOnFilterChangedListener(this);
        mSearchOccasionsFiltersFragment.setOnFilterChangedListener(this);

        // All adds go into one transaction, so the filters appear in the container in the order of
        // the add calls. That order follows the resource arrays.
        transaction = getChildFragmentManager().beginTransaction();
        // Add filters values
        for (String commonFilterName : getResources().getStringArray(R.array.common_filters)) {
            // Each array entry is matched case-insensitively against the FilterType's toString().
            // For example, an array of "duration", "course" adds the duration filter first, then
            // the course filter. An entry that matches no type adds nothing.
            if (FilterType.COURSE.toString().equalsIgnoreCase(commonFilterName)) {
                transaction.add(R.id.ll_fragment_search_filter_container, mCourseFragment, FRAGMENT_COURSES_TAG);
            } else if (FilterType.DIFFICULTY.toString().equalsIgnoreCase(commonFilterName)) {
                transaction.add(R.id.ll_fragment_search_filter_container, mDifficultyFragment, FRAGMENT_DIFFICULTY_TAG);
            } else if (FilterType.DURATION.toString().equalsIgnoreCase(commonFilterName)) {
                transaction.add(R.id.ll_fragment_search_filter_container, mDurationFragment, FRAGMENT_DURATION_TAG);
            } else if (FilterType.RATING.toString().equalsIgnoreCase(commonFilterName)) {
                transaction.add(R.id.ll_fragment_search_filter_container, mRateFilterFragment, FRAGMENT_RATE_TAG);
            } else if (FilterType.OCCASIONS.toString().equalsIgnoreCase(commonFilterName)) {
                transaction.add(R.id.ll_fragment_search_filter_container, mSearchOccasionsFiltersFragment, FRAGMENT_OCCASIONS_TAG);
            }
        }

        // add UGC Filters
        if (mPresenter.isUgcEnabled()) {
            mSearchRecipeTypeFiltersFragment = SearchRecipeTypeFiltersFragment.newInstance(FilterType.RECIPE_TYPE, getResources().getString(FilterType.RECIPE_TYPE.getTitleStringRes()));
            mSearchRecipeTypeFiltersFragment.setOnFilterChangedListener(this);
            transaction.add(R.id.ll_fragment_search_filter_container, mSearchRecipeTypeFiltersFragment, FRAGMENT_RECIPE_TYPE_TAG);

        } else {
            // add brand filters
            for (String brandFilterName : getResources().getStringArray(R.array.recipe_type_brand_subfilters)) {
                if (FilterType.EXCLUDED_FOOD.toString().equalsIgnoreCase(brandFilterName)) {
                    mSearchExcludeFoodFiltersFragment = GenericSearchMultiFiltersFragment.newInstance(FilterType.EXCLUDED_FOOD, getString(FilterType.EXCLUDED_FOOD.getTitleStringRes()), mPresenter.getFilterItems(FilterType.EXCLUDED_FOOD, getContext()), true);
                    mSearchExcludeFoodFiltersFragment.setOnFilterChangedListener(this);
                    transaction.add(R.id.ll_fragment_search_filter_container, mSearchExcludeFoodFiltersFragment, FRAGMENT_EXCLUDE_FOOD_TAG);
                } else if (FilterType.CATEGORIES.toString().equalsIgnoreCase(brandFilterName)) {
                    mSearchCategoriesFiltersFragment = GenericSearchMultiFiltersFragment.newInstance(FilterType.CATEGORIES, getString(FilterType.CATEGORIES.getTitleStringRes()), mPresenter.getFilterItems(FilterType.CATEGORIES, getContext()), true);
                    mSearchCategoriesFiltersFragment.setOnFilterChangedListener(this);
                    transaction.add(R.id.ll_fragment_search_filter_container, mSearchCategoriesFiltersFragment, FRAGMENT_CATEGORIES_TAG);
                } else if (FilterType.PACKS.toString().equalsIgnoreCase(brandFilterName)) {
                    mSearchPacksFiltersFragment = GenericSearchMultiFiltersFragment.newInstance(FilterType.PACKS, getString(FilterType.PACKS.getTitleStringRes()), mPresenter.getFilterItems(FilterType.PACKS, getContext()), true);
                    mSearchPacksFiltersFragment.setOnFilterChangedListener(this);
                    transaction.add(R.id.ll_fragment_search_filter_container, mSearchPacksFiltersFragment, FRAGMENT_PACKS_TAG);
                }
            }
        }

        // Add all filter fragments to the layout
        transaction.commit();
    }

    /**
     * A filter that common_filters or recipe_type_brand_subfilters leaves out was never added, so
     * its tag lookup gives null and it gets no listener.
     */
    private void retrieveFilterFragments() {
        // Only the lookups are needed here. The restored children already sit in the container in
        // their saved order, so nothing is re-added.
        FragmentManager fragmentManager = getChildFragmentManager();
        mCourseFragment = (GenericSearchMultiFiltersFragment) fragmentManager.findFragmentByTag(FRAGMENT_COURSES_TAG);
        mDifficultyFragment = (GenericSearchMultiFiltersIconsFragment) fragmentManager.findFragmentByTag(FRAGMENT_DIFFICULTY_TAG);
        mDurationFragment = (SearchDurationFiltersFragment) fragmentManager.findFragmentByTag(FRAGMENT_DURATION_TAG);
        mRateFilterFragment = (SearchRateFiltersFragment) fragmentManager.findFragmentByTag(FRAGMENT_RATE_TAG);
        mSearchOccasionsFiltersFragment = (GenericSearchMultiFiltersFragment) fragmentManager.findFragmentByTag(FRAGMENT_OCCASIONS_TAG);

        if (mCourseFragment != null) mCourseFragment.setOnFilterChangedListener(this);
        if (mDifficultyFragment != null) mDifficultyFragment.setOnFilterChangedListener(this);
        if (mDurationFragment != null) mDurationFragment.setOnFilterChangedListener(this);
        if (mRateFilterFragment != null) mRateFilterFragment.setOnFilterChangedListener(this);
        if (mSearchOccasionsFiltersFragment != null) mSearchOccasionsFiltersFragment.setOnFilterChangedListener(this);

        if (mPresenter.isUgcEnabled()) {
            // createFilterFragments adds the recipe-type fragment whenever isUgcEnabled is true.
            // This lookup relies on the flag having the same value now as when the fragments were
            // built.
            mSearchRecipeTypeFiltersFragment = (SearchRecipeTypeFiltersFragment) fragmentManager.findFragmentByTag(FRAGMENT_RECIPE_TYPE_TAG);
            mSearchRecipeTypeFiltersFragment.setOnFilterChangedListener(this);
        } else {
            mSearchPacksFiltersFragment = (GenericSearchMultiFiltersFragment) fragmentManager.findFragmentByTag(FRAGMENT_PACKS_TAG);
            if (mSearchPacksFiltersFragment != null) mSearchPacksFiltersFragment.setOnFilterChangedListener(this);
            mSearchCategoriesFiltersFragment = (GenericSearchMultiFiltersFragment) fragmentManager.findFragmentByTag(FRAGMENT_CATEGORIES_TAG);
            if (mSearchCategoriesFiltersFragment != null) mSearchCategoriesFiltersFragment.setOnFilterChangedListener(this);
            mSearchExcludeFoodFiltersFragment = (GenericSearchMultiFiltersFragment) fragmentManager.findFragmentByTag(FRAGMENT_EXCLUDE_FOOD_TAG);
            if (mSearchExcludeFoodFiltersFragment != null) mSearchExcludeFoodFiltersFragment.setOnFilterChangedListener(this);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter starts only after the view and its buttons exist, since it may call back
        // into showFilters or showRecipesSearchResult, and both touch views.
        mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading overlay stays visible while the presenter's facets are not loaded. It is
        // checked on each resume, and showFilters hides it once the filters are rebuilt.
        mRlLoadingView.setVisibility(mPresenter.isFacetsLoaded() ? View.GONE : View.VISIBLE);
    }


    public SearchContract.Presenter getPresenter() {
        return mPresenter;
    }

    private void clearFilters() {
        // Only children that extend AbsSearchFiltersFragment are cleared. Other fragment types in
        // the child manager are left as they are.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof AbsSearchFiltersFragment) {
                ((AbsSearchFiltersFragment) fragment).clear();
            }
        }
        // The presenter state is reset before the count is requested, so the new count reflects an
        // empty filter set.
        mPresenter.resetAllFilters();
        mPresenter.getRecipeResultCount();
    }


    @Override
    public void onFilterAdded(FilterType type, String value) {
        // Each selection change updates the presenter and then asks for a new count. The result
        // returns asynchronously through showRecipesSearchResult.
        mPresenter.addFilterField(type, value);
        mPresenter.getRecipeResultCount();
    }

    @Override
    public void onFilterRemoved(FilterType type, String value) {
        // This mirrors onFilterAdded: the value is dropped from the presenter's fields for that
        // type, and the count is requested again.
        mPresenter.removeFilterField(type, value);
        mPresenter.getRecipeResultCount();
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // This is true only while the fragment is added and still has an activity, so view updates
        // are meaningful only then.
        return getActivity() != null && isAdded();
    }

    @Override
    public void showRecipesSearchResult(int nbRecipes) {
        // The count is stored before the button is redrawn, because updateSeeRecipesButton reads
        // the field rather than taking a parameter.
        mRecipesCount = nbRecipes;
        updateSeeRecipesButton();
    }

    @Override
    public void showFilters() {
        // Every current child is removed in one transaction. createFilterFragments then builds a
        // fresh set, with items re-read from the presenter, in a second transaction. The two
        // transactions run in commit order, so the removal happens before the new adds.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }

        transaction.commit();

        createFilterFragments();

        mRlLoadingView.setVisibility(View.GONE);
    }

    @Override
    public SearchContract.Presenter getSearchPresenter() {
        return mPresenter;
    }

    private void updateSeeRecipesButton() {
        // A count of zero or less disables the button and shows the "no recipe" text. Exactly 1
        // enables it with the singular text. Any larger value, for example 12, enables it and puts
        // 12 into the plural format string.
        if (mRecipesCount <= 0) {
            mBtSeeRecipes.setEnabled(false);
            mBtSeeRecipes.setText(getString(R.string.recipes_filters_see_recipes_no_recipe));
        } else if (mRecipesCount == 1) {
            mBtSeeRecipes.setEnabled(true);
            mBtSeeRecipes.setText(getString(R.string.recipes_filters_see_recipes_one_recipe));
        } else {
            mBtSeeRecipes.setEnabled(true);
            mBtSeeRecipes.setText(getString(R.string.recipes_filters_see_recipes_x_recipes, mRecipesCount));
        }
    }

    @Override
    public @Nullable GSPageLoadEvent createPageLoadEvent() {
        // Each display of this screen is reported as a page load in the "RECIPE" category, named
        // "Recipe_Filters".
        return new GSPageLoadEvent("RECIPE", "Recipe_Filters");
    }

    @Override
    public @Nullable GSEventCollector getEventCollector() {
        // The event collector is read from the recipes module configuration held by the RecipesApi
        // singleton each time it is asked for.
        return RecipesApi.getInstance().getModuleConfiguration().getEventCollector();
    }
}
