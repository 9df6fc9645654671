/*
 * Declares the recipe backend calls for Retrofit, which generates the implementation. Each method
 * only builds a Call, and no request is sent until the caller executes or enqueues it. Paths begin
 * with "/", so they resolve from the host root of the base URL.
 */
package com.zensavo.modrecipes.api;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.search.RecipesSearchRecipes;
import com.zensavo.modrecipes.beans.search.acp.IngredientAutoComplete;
import com.zensavo.modrecipes.beans.search.body.RecipesAutoCompleteBody;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.body.RecipesUnitBody;
import com.zensavo.modrecipes.beans.search.facet.foodcooking.RecipesFacetKey;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RetrofitRecipesInterface {

    /**
     * The fixed format=mobile query is kept, and lang and market are appended after it.
     */
    @GET("/common-api/v2/sync/units/0/?format=mobile")
    Call<RecipesUnitBody> getUnits(
            @Query("lang") String lang,
            @Query("market") String market
    );

    @POST("/common-api/recipes/facet/yield")
    Call<RecipesFacetKey> getFoodCookingFacetKeyForYield(
            @Query("lang") String lang,
            @Query("market") String market,
            @Body RecipesSearchBody ingredientRequestBody
    );

    @POST("/common-api/recipes/acp/ingredients")
    Call<IngredientAutoComplete> searchIngredientsAutoComplete(
            @Query("lang") String lang,
            @Query("market") String market,
            @Query("q") String query,
            @Body RecipesAutoCompleteBody recipesAutoCompleteBody
    );

    @POST("/common-api/recipes/search/?groupBy=topRecipe")
    Call<RecipesSearchRecipes> searchRecipes(
            @Query("lang") String lang,
            @Query("market") String market,
            @Query("page") int page,
            @Query("size") int size,
            @Query("q") String q,
            @Query("debug") String debug,
            @Body RecipesSearchBody recipesSearchBody
    );

    /**
     * variantId is URL-encoded and placed in the path after the fixed PRO segment.
     */
    @GET("/common-api/v2/recipes/PRO/{variantId}/?format=mobile")
    Call<RecipesRecipe> getRecipeVariant(
            @Path("variantId") String variantId,
            @Query("applianceGroup") String applianceGroup,
            @Query("status") String status
    );

    /**
     * The full URL given replaces the base URL. The raw body is returned unparsed, and the caller
     * must close it after reading.
     */
    @GET
    Call<ResponseBody> downloadPack(@Url String url);
}
