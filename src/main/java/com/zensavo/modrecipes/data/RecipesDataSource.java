/*
 * An asynchronous contract shared by the remote, local and combined sources. Every method except
 * saveUnits returns nothing and answers through the callback it is given. Units go through three
 * calls: syncUnits fetches them, saveUnits stores them, and getUnit then finds one by key.
 */
package com.zensavo.modrecipes.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesUnit;
import com.zensavo.modrecipes.beans.search.RecipesSearchRecipes;
import com.zensavo.modrecipes.beans.search.acp.IngredientAutoComplete;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.body.RecipesUnitBody;
import com.zensavo.modrecipes.beans.search.facet.RecipesFacets;
import com.zensavo.modrecipes.beans.search.facet.foodcooking.RecipesFacetKey;
import com.zensavo.modrecipes.search.SortType;

import java.util.List;
import java.util.Set;

/**
 * Access to the recipes: the server (RecipesRemoteDataSource), the store (RecipesLocalDataSource)
 * and both together (RecipesRepository).
 */
public interface RecipesDataSource {

    void getFacets(@NonNull RecipesSearchBody body, @NonNull RecipesApi.RecipeListCallback<List<RecipesFacets>> callback);

    /**
     * Returns a page of recipes together with the facets the body asks for, in one answer.
     */
    void getRecipesAndFacets(int page, int pageSize, String searchString, @NonNull RecipesSearchBody body,
                             @NonNull RecipesApi.RecipeListCallback<RecipesSearchRecipes> callback);

    /**
     * Answers with full recipe beans, unlike the search recipes of getRecipesAndFacets.
     */
    void searchRecipes(int page, int pageSize, String searchString, @NonNull RecipesSearchBody body, boolean withFoodCooking,
                       @NonNull RecipesApi.RecipeListCallback<List<RecipesRecipe>> callback);

    /**
     * Searches only among the given recipe ids, in one language and one market.
     */
    void searchRecipesByIds(int page, int pageSize, @NonNull Set<String> recipeIds, @NonNull String lang, @NonNull String market,
                            boolean withUgcEnabled, @Nullable SortType sortType,
                            @NonNull RecipesApi.RecipeListCallback<List<RecipesRecipe>> callback);

    void searchIngredientAutoComplete(String searchText, Set<String> domains,
                                      RecipesApi.IngredientAutoCompleteCallback<IngredientAutoComplete> callback);

    void syncUnits(@NonNull RecipesApi.RecipesUnitCallBack<RecipesUnitBody> callback);

    void saveUnits(@NonNull List<RecipesUnit> units);

    void getUnit(@NonNull String unitKey, @NonNull GetRecipesUnitCallback callback);

    /**
     * Finds the yield facet key that fits the given weight of a named ingredient.
     */
    void getFoodCookingFacet(int yieldValue, @NonNull String ingredientName, Set<String> domains,
                             @NonNull RecipesApi.RecipeCallback<RecipesFacetKey> callback);

    /**
     * Takes the same query as searchRecipes, without paging, and answers only the count.
     */
    void getRecipeResultCount(String searchString, @NonNull RecipesSearchBody body, boolean withFoodCooking,
                              @NonNull RecipesApi.RecipeListResultCount callback);

    /**
     * These two calls match the two forms of RecipeCacheQuery: by variant id, or by recipe id plus
     * yield.
     */
    void getRecipeFromVariant(String variantId, String applianceGroupId, @NonNull RecipesApi.RecipeCallback<RecipesRecipe> callback);

    void getRecipe(String recipeId, String yieldValue, String applianceGroupId, @NonNull RecipesApi.RecipeCallback<RecipesRecipe> callback);

    /**
     * Answers with the raw bytes found at the URL.
     */
    void downloadBinary(String url, @NonNull RecipesApi.RecipeCallback<byte[]> callback);

    void saveRecipe(RecipesRecipe recipe, SaveRecipeCallback callback);
}
