/*
 * Drives a food cooking screen: it asks the recipes data source for the recipes and facets that
 * match a shared search body, then hands the view four facet entry lists and up to three result
 * cards. The selected key fields and the search body are changed together by addFacetValue and
 * removeFacet, so the next loadFacets call reflects the user's choices. On the first load with
 * shouldInitView, loadWeighedYieldFacet looks up a yield facet key for the weighed ingredient and
 * selects it. It then reloads with shouldSelectYieldFacetValue so that the view can show that
 * yield with the weighed text as a subtitle.
 */
package com.zensavo.modrecipes.foodcooking;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.search.RecipesPage;
import com.zensavo.modrecipes.beans.search.RecipesSearchRecipe;
import com.zensavo.modrecipes.beans.search.RecipesSearchRecipes;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.facet.RecipesEntry;
import com.zensavo.modrecipes.beans.search.facet.RecipesFacets;
import com.zensavo.modrecipes.beans.search.facet.foodcooking.RecipesFacetKey;
import com.zensavo.modrecipes.core.Preconditions;
import com.zensavo.modrecipes.data.RecipesDataSource;
import com.zensavo.modrecipes.foodcooking.adapter.FoodCookingResult;
import com.zensavo.modrecipes.recipes.ingredients.weighing.RecipesWeighingIngredient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FoodCookingPresenter implements FoodCookingContract.Presenter {

    public static final String TAG = "FoodCookingPresenter";

    /**
     * Number of result cards shown; loadFacets requests one extra recipe so it can tell whether
     * more results exist.
     */
    private static final int MAX_RESULT_COUNT = 3;

    private FoodCookingContract.View mView;

    private RecipesDataSource mRecipesRepo;

    /**
     * Package-visible for tests; when it is null or its weight is not positive, no default yield
     * is selected.
     */
    @VisibleForTesting
    RecipesWeighingIngredient mWeighingIngredient;

    /**
     * Facets from the latest response; null until the first response arrives, and reset to null
     * when a response carries no result.
     */
    private List<RecipesFacets> mFacets;

    private String mSelectedFreshnessFacetKey;
    private String mSelectedCuttingFacetKey;
    private String mSelectedYieldFacetKey;
    private String mSelectedCookingFacetKey;

    /**
     * Sent with every loadFacets call, so facet changes made between loads filter the next
     * request.
     */
    private RecipesSearchBody mFoodCookingSearchBody;
    /**
     * Set only when a positive weight triggers the yield lookup; used as the yield subtitle in
     * updateSelectedFacet.
     */
    private String mWeighedText = null;

    private Set<String> mDomains;

    /**
     * Constructor for the food cooking presenter
     *
     * @param view              FoodCookingContract.View instance
     * @param searchBody        Recipes search body parameters (domains/country-code/... and other facets)
     * @param recipesRepository RecipesRepository instance
     */
    public FoodCookingPresenter(@NonNull FoodCookingContract.View view,
                                @NonNull RecipesSearchBody searchBody,
                                @NonNull RecipesDataSource recipesRepository,
                                @Nullable RecipesWeighingIngredient weighingResult,
                                @Nullable Set<String> domains) {
        this.mView = Preconditions.checkNotNull(view, "view cannot be null!");
        this.mFoodCookingSearchBody = Preconditions.checkNotNull(searchBody, "searchBody of food cooking cannot be null!");
        this.mRecipesRepo = Preconditions.checkNotNull(recipesRepository, "RecipesRepository cannot be null!");
        this.mWeighingIngredient = weighingResult;
        this.mDomains = domains;
    }


    /**
     * Nothing is loaded here; the view must call loadFacets itself to fill the screen.
     */
    @Override
    public void start() {
    }

    @Override
    public void loadFacets(final boolean shouldInitView, final boolean shouldSelectYieldFacetValue) {
        // Page 0 with size MAX_RESULT_COUNT + 1 = 4, where a fourth recipe only signals that more
        // exist.
        mRecipesRepo.getRecipesAndFacets(0, MAX_RESULT_COUNT + 1, null, mFoodCookingSearchBody, new RecipesApi.RecipeListCallback<RecipesSearchRecipes>() {
            @Override
            public void onResponse(RecipesSearchRecipes result, RecipesPage page, boolean isSuccess, int httpCode) {
                // Facets are stored before the isActive check, so getValuesForFacet sees the
                // newest facets even if the view has gone inactive.
                mFacets = (result == null) ? null : result.getFacets();
                List<RecipesSearchRecipe> recipes = (result == null) ? null : result.getRecipes();

                if (!mView.isActive()) {
                    return;
                }

                // Missing facets and an empty recipe list are both treated as errors, so the view
                // never shows facets without results.
                if (mFacets == null || mFacets.isEmpty() || recipes == null || recipes.isEmpty()) {
                    mView.showError();
                } else {

                    // FRESHNESS
                    List<RecipesEntry> freshEntries = FoodCookingUtils.getFacetEntries(FoodCookingFacetType.FRESHNESS, mFacets);

                    // CUTTING
                    List<RecipesEntry> cuttingEntries = FoodCookingUtils.getFacetEntries(FoodCookingFacetType.CUTTING, mFacets);

                    // YIELD
                    List<RecipesEntry> yieldEntries = FoodCookingUtils.getFacetEntries(FoodCookingFacetType.YIELD, mFacets);

                    // COOKING
                    List<RecipesEntry> cookingEntries = FoodCookingUtils.getFacetEntries(FoodCookingFacetType.COOKING, mFacets);
                    // Any of these lists is null when the response has no facet of that type.
                    mView.showFacetsResults(shouldInitView, freshEntries, cuttingEntries, yieldEntries, cookingEntries);

                    // DISPLAY RESULTS

                    List<FoodCookingResult> foodCookingResults = new ArrayList<>();
                    // With 4 recipes returned, only the first 3 are shown and showAllButton is
                    // true; with 2 recipes, both are shown and it is false.
                    for (RecipesSearchRecipe recipe : recipes.subList(0, Math.min(recipes.size(), MAX_RESULT_COUNT))) {
                        foodCookingResults.add(FoodCookingUtils.transformToFoodCookingResult(recipe, mFacets));
                    }

                    boolean showAllButton = recipes.size() > MAX_RESULT_COUNT;
                    mView.showCookingModeResults(showAllButton, foodCookingResults);

                    // The reload started from the yield lookup passes false here, so the lookup
                    // cannot trigger itself again.
                    if (shouldInitView) {
                        loadWeighedYieldFacet();
                    }
                    // True only on that reload, after the yield key has been put in the search
                    // body.
                    if (shouldSelectYieldFacetValue) {
                        updateSelectedFacet(FoodCookingFacetType.YIELD);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.w(TAG, "cannot retrieve Facets", error);
                // Errors are shown only while the view is active; the warning is always logged.
                if (mView.isActive()) {
                    mView.showError();
                }
            }
        });
    }

    /**
     * Requires the facet type to be present with at least one entry, because the last entry is
     * read without a check. The ALL entry is appended only when the list does not already end with
     * one.
     */
    @Override
    public List<RecipesEntry> getValuesForFacet(FoodCookingFacetType facetType) {
        List<RecipesEntry> entries = FoodCookingUtils.getFacetEntries(facetType, mFacets);
        String lastFacetValueKey = entries.get(entries.size() - 1).getKey();
        if (!FoodCookingUtils.isFakeAllFacetValueKey(lastFacetValueKey)) {
            entries.add(FoodCookingUtils.createFakeAllFacetEntry());
        }
        return entries;
    }

    /**
     * Returns the key stored by setCurrentFacetValue, which is null before any selection and after
     * removeFacet.
     */
    @Override
    public String getSelectedFacetKey(FoodCookingFacetType facetType) {
        switch (facetType) {
            case FRESHNESS:
                return mSelectedFreshnessFacetKey;
            case CUTTING:
                return mSelectedCuttingFacetKey;
            case YIELD:
                return mSelectedYieldFacetKey;
            case COOKING:
                return mSelectedCookingFacetKey;
            default:
                return null;
        }
    }

    /**
     * The selected key is stored even for the fake ALL key, while the search body is cleared for
     * this type first. As a result, the body holds at most one value per type, and ALL means no
     * filter.
     */
    @Override
    public void addFacetValue(FoodCookingFacetType facetType, String facetValueKey) {
        // Add to the current facets of the field.
        setCurrentFacetValue(facetType, facetValueKey);
        // reset the facets for this category.
        mFoodCookingSearchBody.removeFoodCookingFacet(facetType);
        // Add the facet value, except when selecting the fake ALL entry.
        if (!FoodCookingUtils.isFakeAllFacetValueKey(facetValueKey)) {
            mFoodCookingSearchBody.addFoodCookingFacetValue(facetType, facetValueKey);
        }
    }

    @Override
    public void removeFacet(FoodCookingFacetType facetType) {
        mFoodCookingSearchBody.removeFoodCookingFacet(facetType);
        setCurrentFacetValue(facetType, null);
    }

    /**
     * There is no default branch, so types outside these four, such as COOKING_MODE, leave every
     * field unchanged.
     */
    private void setCurrentFacetValue(FoodCookingFacetType facetType, String facetValueKey) {
        switch (facetType) {
            case FRESHNESS:
                mSelectedFreshnessFacetKey = facetValueKey;
                break;
            case CUTTING:
                mSelectedCuttingFacetKey = facetValueKey;
                break;
            case YIELD:
                mSelectedYieldFacetKey = facetValueKey;
                break;
            case COOKING:
                mSelectedCookingFacetKey = facetValueKey;
                break;
        }
    }

    /**
     * Does nothing unless the weighing has a positive gram quantity.
     */
    @VisibleForTesting
    void loadWeighedYieldFacet() {
        // build the default facet on yield
        if (mWeighingIngredient != null && mWeighingIngredient.getWeighingQuantityGram() > 0) {
            // Stored before the request so that the subtitle is ready when the reload calls
            // updateSelectedFacet.
            mWeighedText = mWeighingIngredient.getFormattedValueDisplayed();
            mRecipesRepo.getFoodCookingFacet(mWeighingIngredient.getWeighingQuantityGram(), mWeighingIngredient.getName(), mDomains, new RecipesApi.RecipeCallback<RecipesFacetKey>() {
                @Override
                public void onResponse(RecipesFacetKey result, boolean isSuccess, int httpCode) {

                    // The facet key is applied only when isSuccess is true and a key came back.
                    // Otherwise the yield stays unselected.
                    if (isSuccess && result != null && result.getFacetKey() != null) {
                        addFacetValue(FoodCookingFacetType.YIELD, result.getFacetKey());

                        // reload facets with this default facet, in the aim to bind default yield facet to its index
                        loadFacets(false, true);
                    }

                }

                // A failed lookup is silent: the yield stays unselected and no error reaches the
                // view.
                @Override
                public void onFailure(Throwable error) {

                }
            });
        }


    }

    /**
     * Matches entries to the selected key ignoring case and shows each matching entry's value. A
     * null selected key matches nothing, so nothing is shown.
     */
    private void updateSelectedFacet(final FoodCookingFacetType foodCookingFacetType) {
        List<RecipesEntry> facetsValues = getValuesForFacet(foodCookingFacetType);
        String selectedFacetKey = getSelectedFacetKey(foodCookingFacetType);
        for (RecipesEntry facetValue : facetsValues) {
            if (facetValue.getKey().equalsIgnoreCase(selectedFacetKey)) {
                // Only the yield facet gets a subtitle, and only when a weighing has set
                // mWeighedText; any other case uses an empty string.
                String subTitle = "";
                if (foodCookingFacetType == FoodCookingFacetType.YIELD && mWeighedText != null) {
                    subTitle = mWeighedText;
                }
                mView.showSelectedFacet(foodCookingFacetType, facetValue.getValue(), subTitle);
            }
        }
    }

}
