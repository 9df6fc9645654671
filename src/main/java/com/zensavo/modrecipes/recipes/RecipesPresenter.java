package com.zensavo.modrecipes.recipes;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zensavo.modrecipes.ClassificationsHelper;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.search.RecipesPage;
import com.zensavo.modrecipes.beans.search.acp.IngredientAutoComplete;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.core.Preconditions;
import com.zensavo.modrecipes.data.RecipesDataSource;
import com.zensavo.modrecipes.search.FilterType;
import com.zensavo.modrecipes.search.SortType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Class that handles basic logic for the recipes list : loading recipes
 */
public class RecipesPresenter implements RecipesContract.Presenter {

    protected static final String EMPTY_QUERY_STRING = "";

    /**
     * The fragment's scroll listener uses this size to decide whether another page can exist.
     */
    public static final int DEFAULT_PAGE_SIZE = 50;

    protected static final int FIRST_PAGE = 0;

    /** The recipes view to display the results in. */
    protected final RecipesContract.View mRecipesView;

    /** Search body given at the construction of the presenter. */
    private RecipesSearchBody mSearchBody;

    /** Repository from which to query data. */
    protected RecipesDataSource mRecipesRepo;

    /** Number of times we automatically re-tried to fetch recipes */
    private int mRetryCount;

    /** Filtered domains to get filtered ingredients autocompleted */
    private Set<String> mAcpFilteredDomains = new HashSet<>();

    /** Last requested page */
    protected int mLastPage;

    /** Object used to identify the user. */
    private RecipesApi.OnUserInformationListener mUserInformationListener;

    /** is user authenticated when the currently displayed recipes were loaded */
    /*package*/ boolean mIsUserAuthenticatedWhenRecipesLoaded = false;

    public RecipesPresenter(
            @NonNull RecipesContract.View recipesView,
            @NonNull RecipesSearchBody searchBody,
            @NonNull RecipesDataSource repository,
            @NonNull RecipesApi.OnUserInformationListener userInformationListener) {

        mRecipesView = Preconditions.checkNotNull(recipesView, "homeView cannot be null!");
        mSearchBody = Preconditions.checkNotNull(searchBody, "searchBody cannot be null!");
        mRecipesRepo = Preconditions.checkNotNull(repository, "RecipesRepository cannot be null!");
        mUserInformationListener = Preconditions.checkNotNull(userInformationListener, "OnUserInformationListener cannot be null!");

        // Building the presenter is what attaches it to the view.
        mRecipesView.setPresenter(this);
    }

    /*
     *******************************************************************************
     * Presenter contract
     *******************************************************************************
    */

    @Override
    public void start() {
        // A view that already has content is not reloaded on resume. A change in login state since
        // the last load only toggles locking, which is enabled while the user is logged out.
        if (!mRecipesView.hasContent()) {
            loadRecipes(FIRST_PAGE);
        } else if (mIsUserAuthenticatedWhenRecipesLoaded != mUserInformationListener.isUserAuthenticated()) {
            // A reload might be needed if the user login state changed
            mIsUserAuthenticatedWhenRecipesLoaded = mUserInformationListener.isUserAuthenticated();
            mRecipesView.updateRecipesLocking(!mIsUserAuthenticatedWhenRecipesLoaded);
        }

        // Domains are rebuilt from the selected appliances on every start. Autocomplete therefore
        // follows the current appliance selection.
        initFilteredDomainsForAutoComplete();
    }

    @Override
    public void setFilters(RecipesSearchBody searchBody) {
        mSearchBody = searchBody;
    }

    @Override
    public boolean hasActiveFilters() {
        // The active filter count depends on whether UGC is enabled in the module configuration.
        return mSearchBody.hasActiveFilters(RecipesApi.getInstance().getModuleConfiguration().isUgcEnabled());
    }

    @Override
    public int getActiveFiltersCount() {
        return mSearchBody.getActiveFiltersCount(RecipesApi.getInstance().getModuleConfiguration().isUgcEnabled());
    }

    @Override
    public boolean isBrandRecipeFilterSelected() {
        return mSearchBody.containsFilterValue(FilterType.RECIPE_TYPE, "BRAND");
    }

    @Override
    public void setSort(SortType sort) {
        mSearchBody.setSortType(sort);
    }

    @Override
    public SortType getActiveSort() {
        return mSearchBody.getActiveSort();
    }

    @Override
    public void saveSelectedSort() {
        mSearchBody.saveSort();
    }

    @Override
    public SortType getSavedSelectedSort() {
        return mSearchBody.getSavedSort();
    }

    @Nullable
    @Override
    public String getCreateRecipeUrl() {
        return RecipesApi.getInstance().getModuleConfiguration().getUgcCreateRecipeUrl();
    }

    @Override
    public boolean isUgcEnabled() {
        return RecipesApi.getInstance().getModuleConfiguration().isUgcEnabled();
    }

    @Override
    public void loadIngredientAutoComplete() {
        if (!RecipesApi.getInstance().getModuleConfiguration().isSearchAutocompleteEnabled()) {
            // Autocomplete is disabled: don't load it
            return;
        }

        mRecipesRepo.searchIngredientAutoComplete(getSearchTextForRecipeLoading(), mAcpFilteredDomains, new RecipesApi.IngredientAutoCompleteCallback<IngredientAutoComplete>() {
            @Override
            public void onResponse(IngredientAutoComplete response, boolean isSuccess, int httpCode) {
                // Responses that arrive after the view is detached are dropped.
                if (!mRecipesView.isActive()) {
                    return;
                }

                if (isSuccess && response != null && response.getFieldFilters() != null && response.getFieldFilters().getIngredientFieldValues() != null) {
                    List<String> ingredients = new ArrayList<>(response.getFieldFilters().getIngredientFieldValues().getValues());
                    mRecipesView.showIngredientAutoComplete(ingredients);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Do nothing
            }
        });
    }

    @Override
    public void loadRecipes(int page) {
        // Reset data when loading the first page
        if (page == FIRST_PAGE) {
            // The view is cleared before the request is sent, so old results never mix with page
            // 0.
            mRecipesView.resetState();
        }

        // The Food & Cooking tile is requested only for the first page, and only when there is
        // search text or a selected ingredient. The default search text is empty, so this base
        // class relies on ingredients alone.
        final boolean withFoodCooking = page == FIRST_PAGE
                && (!TextUtils.isEmpty(getSearchTextForRecipeLoading())
                || !mSearchBody.getIngredientsSelected().isEmpty());

        // This is recorded before the request so that reloadRecipesLastPage retries the page that
        // failed.
        mLastPage = page;
        mRecipesRepo.searchRecipes(page, DEFAULT_PAGE_SIZE, getSearchTextForRecipeLoading(), mSearchBody, withFoodCooking,
                new RecipesApi.RecipeListCallback<List<RecipesRecipe>>() {
                    @Override
                    public void onResponse(List<RecipesRecipe> response, RecipesPage recipesPage, boolean isSuccess, int httpCode) {
                        displayRecipeResult(response, recipesPage, isSuccess, withFoodCooking);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        displayRecipeNoResult(page, t);
                    }
                });
    }

    @Override
    public void reloadRecipesLastPage() {
        loadRecipes(mLastPage);
    }

    /*
     *******************************************************************************
     * Methods that are to be overridden in some particular use-cases
     *******************************************************************************
    */

    protected String getSearchTextForRecipeLoading() {
        // By default, we search for no text as RecipesPresenter is all about getting all the recipes.
        return EMPTY_QUERY_STRING;
    }

    /**
     * Display the recipe result depending on the success status
     *
     * @param recipes
     * @param recipesPage
     * @param success
     * @param withFoodCooking true: if we have to display the Food & Cooking tile, false otherwise
     */
    protected void displayRecipeResult(final List<RecipesRecipe> recipes, RecipesPage recipesPage, boolean success, final boolean withFoodCooking) {
        if (success) {
            Timber.i("Recipe count: " + (recipes == null ? 0 : recipes.size()));

            //The Fragment has been detached
            if (!mRecipesView.isActive()) {
                return;
            }

            // A later page that comes back empty still goes to showRecipes while the total is
            // above 0. Only a fully empty result shows the no-recipes view.
            if ((recipes != null && !recipes.isEmpty()) || (recipesPage != null && recipesPage.getTotalElements() > 0)) {
                // Save the fact that loaded recipes correspond to the current login state
                mIsUserAuthenticatedWhenRecipesLoaded = mUserInformationListener.isUserAuthenticated();

                // Increment the amount of recipes by one if we display the FoodCooking tile,
                // to take into account that additional tile
                int total = (recipesPage == null) ? 0 : recipesPage.getTotalElements();
                // The tile counts toward the total only when it actually came back as the first
                // recipe. For example, 120 total elements with a leading Food & Cooking recipe
                // gives a header count of 121.
                if (withFoodCooking && recipes != null && !recipes.isEmpty() && ClassificationsHelper.isFoodCookingRecipe(recipes.get(0))) {
                    total++;
                }

                // A missing page number is passed as 0, which makes the view clear its list first.
                mRecipesView.showRecipes(recipes, total, (recipesPage == null) ? 0 : recipesPage.getNumber(), !mIsUserAuthenticatedWhenRecipesLoaded);

                // Successes reset the counter, so each run of first-page failures gets its own
                // retries.
                mRetryCount = 0;

            } else {
                mRecipesView.showNoRecipes(true);
            }

        } else {
            //The Fragment has been detached
            if (!mRecipesView.isActive()) {
                return;
            }
            //Display No Recipes View
            mRecipesView.showNoRecipes(true);
        }
    }

    /**
     * Handle a recipe loading failure, retrying the first page a few times
     *
     * @param page
     * @param t    throwable that caused load failure
     */
    protected void displayRecipeNoResult(int page, Throwable t) {
        Timber.i("Fail to load Recipes");

        //The Fragment has been detached
        if (!mRecipesView.isActive()) {
            return;
        }

        // The error footer with its retry button appears for a failure on any page.
        mRecipesView.showLoadingRecipesError();

        // if it's the first page and it failed
        if (page == FIRST_PAGE) {
            // Only the first page retries automatically, up to 3 times. After that the empty-state
            // header is removed, and the error footer stays for manual retry.
            if (mRetryCount < 3) {
                loadRecipes(FIRST_PAGE);
                mRetryCount++;
            } else {
                //Display No Recipes View
                mRecipesView.showNoRecipes(false);
            }
        }
    }

    /*
     *******************************************************************************
     * Other methods
     *******************************************************************************
    */


    private void initFilteredDomainsForAutoComplete(){
        // The set is cleared first so that deselected appliances drop out. Appliances sharing a
        // domain add it only once.
        mAcpFilteredDomains.clear();
        for (RecipesAppliance recipesAppliance : RecipesApi.getInstance().getSelectedAppliances()) {
            mAcpFilteredDomains.add(recipesAppliance.getDomain());
        }
    }
}
