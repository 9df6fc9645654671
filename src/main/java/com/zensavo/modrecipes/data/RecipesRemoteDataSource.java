/*
 * Fetches recipe data over HTTP through the Retrofit service taken from RecipesApi, serving both
 * the RecipesDataSource contract and the cache Fetcher contract. List searches, result counts and
 * facet lookups all build their request in searchWithBusinessRuleFacade, and list results are
 * turned into RecipesRecipe objects by transformToRecipe. When a food-cooking check is asked for,
 * a preliminary request runs first and contributes at most one recipe, or one count, ahead of the
 * main search. Two call fields remember the latest list search and the latest count request so
 * that a newer one cancels the older, and a marketing-mode flag changes the query sent by later
 * requests. Save and local-lookup operations fail at once, and every result is delivered through
 * callbacks.
 */
package com.zensavo.modrecipes.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zensavo.mod.cache.contract.DataProviderCallback;
import com.zensavo.mod.cache.contract.Fetcher;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.api.RetrofitRecipesInterface;
import com.zensavo.modrecipes.beans.get.RecipesCreator;
import com.zensavo.modrecipes.beans.get.RecipesDomain;
import com.zensavo.modrecipes.beans.get.RecipesFid;
import com.zensavo.modrecipes.beans.get.RecipesGroupingId;
import com.zensavo.modrecipes.beans.get.RecipesMedia;
import com.zensavo.modrecipes.beans.get.RecipesPrivacyLevel;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesRecipeType;
import com.zensavo.modrecipes.beans.get.RecipesResourceMedia;
import com.zensavo.modrecipes.beans.get.RecipesUnit;
import com.zensavo.modrecipes.beans.search.RecipesCover;
import com.zensavo.modrecipes.beans.search.RecipesPage;
import com.zensavo.modrecipes.beans.search.RecipesSearchRecipe;
import com.zensavo.modrecipes.beans.search.RecipesSearchRecipes;
import com.zensavo.modrecipes.beans.search.acp.IngredientAutoComplete;
import com.zensavo.modrecipes.beans.search.body.RecipesAutoCompleteBody;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.beans.search.body.RecipesUnitBody;
import com.zensavo.modrecipes.beans.search.facet.RecipesFacets;
import com.zensavo.modrecipes.beans.search.facet.foodcooking.RecipesFacetKey;
import com.zensavo.modrecipes.cache.RecipeCacheError;
import com.zensavo.modrecipes.cache.RecipeCacheErrorType;
import com.zensavo.modrecipes.cache.RecipeCacheQuery;
import com.zensavo.modrecipes.search.SortType;

import io.realm.RealmList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrieves recipes data from the API.
 */
@SuppressWarnings("unused")
public class RecipesRemoteDataSource implements RecipesDataSource, Fetcher<RecipeCacheQuery, RecipeCacheError> {

    /**
     * Comma-separated status filter sent with variant requests only while marketing mode is on;
     * otherwise a null status is passed.
     */
    private static final String GET_VARIANT_STATUS = "VALIDATED_MARKET,PUBLISHED,READY";

    /**
     * Latest list-search request, kept so that the next list search can cancel it; a food-cooking
     * pre-request is stored here too while it runs.
     */
    private Call<RecipesSearchRecipes> searchRecipesCall;
    /**
     * Latest result-count request, kept for the same cancel-on-next-call purpose as
     * searchRecipesCall.
     */
    private Call<RecipesSearchRecipes> getRecipeResultCountCall;

    private RecipesApi mRecipesApi;
    private RecipesSearchManager mRecipesSearchManager;
    /**
     * Language and market are read from the module configuration once, in the constructor, and
     * used to build the URL of every request made here.
     */
    private String lang;
    private String market;
    private RetrofitRecipesInterface service;
    /**
     * Read per request by searchWithBusinessRuleFacade and getRecipeFromVariant, so a change
     * affects only requests built after it.
     */
    private boolean mMarketingModeEnabled;

    public RecipesRemoteDataSource(RecipesSearchManager recipesSearchManager, RecipesApi recipesApi) {
        this.mRecipesSearchManager = recipesSearchManager;
        this.mRecipesApi = recipesApi;
        this.service = mRecipesApi.getService();
        this.lang = mRecipesApi.getModuleConfiguration().getLang();
        this.market = mRecipesApi.getModuleConfiguration().getMarket();
        mMarketingModeEnabled = false;
    }

    /**
     * Passes body, success flag and HTTP status straight through; on an unsuccessful response the
     * body handed on may be null.
     */
    @Override
    public void syncUnits(@NonNull final RecipesApi.RecipesUnitCallBack<RecipesUnitBody> callback) {
        service.getUnits(lang, market).enqueue(new Callback<RecipesUnitBody>() {
            @Override
            public void onResponse(Call<RecipesUnitBody> call, Response<RecipesUnitBody> response) {
                callback.onResponse(response.body(), response.isSuccessful(), response.code());
            }

            @Override
            public void onFailure(Call<RecipesUnitBody> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * A remote source has no local store, so this call does nothing and reports nothing.
     */
    @Override
    public void saveUnits(@NonNull List<RecipesUnit> unitBodyList) {
        // No need to implement the upsert units because we can't save them from remote
    }

    /**
     * Fails synchronously, before returning, rather than on a later callback.
     */
    @Override
    public void getUnit(@NonNull String unitId, @NonNull GetRecipesUnitCallback dataSourceGetUnitCallback) {
        // No need to implement the get units because we can't watch them from remote
        dataSourceGetUnitCallback.onFailure(new Throwable("Can't get recipe units from Remote DataSource"));
    }


    /**
     * The typed ingredient goes as its own request argument, while the body is a default
     * autocomplete body built from the same language, market and domain set.
     */
    @Override
    public void searchIngredientAutoComplete(String ingredient, Set<String> domains, @NonNull final RecipesApi.IngredientAutoCompleteCallback<IngredientAutoComplete> callback) {
        service.searchIngredientsAutoComplete(lang, market, ingredient, RecipesAutoCompleteBody.createDefault(lang, market, domains)).enqueue(new Callback<IngredientAutoComplete>() {
            @Override
            public void onResponse(Call<IngredientAutoComplete> call, Response<IngredientAutoComplete> response) {
                callback.onResponse(response.body(), response.isSuccessful(), response.code());
            }

            @Override
            public void onFailure(Call<IngredientAutoComplete> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Results of the optional food-cooking pre-request and of the main search are gathered into
     * one list, and the callback fires once, after the main search.
     */
    @Override
    public void searchRecipes(final int page, final int size, final String searchString, @NonNull final RecipesSearchBody body, final boolean checkFoodCooking, @NonNull final RecipesApi.RecipeListCallback<List<RecipesRecipe>> callback) {
        // Shared by both steps: the pre-request puts its single recipe in first and the main
        // search appends after it, e.g. 3 food-cooking hits and 10 main hits give 11 recipes with
        // the first food-cooking hit at the front.
        final List<RecipesRecipe> recipes = new ArrayList<>();

        // Cancelling the previous search makes its onFailure see isCanceled and stay silent, so
        // only the newest search reaches its callback.
        if (searchRecipesCall != null) {
            searchRecipesCall.cancel();
        }

        if (checkFoodCooking) {
            // The pre-request runs on a food-cooking copy of the body, and the main search later
            // uses the unmodified body.
            searchRecipesCall = searchWithBusinessRuleFacade(lang, market, page, size, searchString, body.copyForFoodCooking());
            searchRecipesCall.enqueue(new Callback<RecipesSearchRecipes>() {
                @Override
                public void onResponse(Call<RecipesSearchRecipes> call, Response<RecipesSearchRecipes> response) {
                    RecipesSearchRecipes searchResult = response.body();
                    List<RecipesSearchRecipe> searchResultRecipes = searchResult != null ? searchResult.getRecipes() : Collections.<RecipesSearchRecipe>emptyList();
                    // Only the first food-cooking hit is kept; a null body, e.g. from an error
                    // response, counts as no hits.
                    if (!searchResultRecipes.isEmpty()) {
                        recipes.add(transformToRecipe(searchResultRecipes.get(0)));
                    }
                    searchRecipes(page, size, searchString, body, recipes, callback);
                }

                @Override
                public void onFailure(Call<RecipesSearchRecipes> call, Throwable t) {
                    // An ordinary failure of the pre-request still lets the main search run, with
                    // an empty list; a cancelled one stops the whole chain.
                    if (!call.isCanceled()) {
                        searchRecipes(page, size, searchString, body, recipes, callback);
                    }
                }
            });
        } else {
            searchRecipes(page, size, searchString, body, recipes, callback);
        }
    }

    private void searchRecipes(final int page, final int size, final String searchString, RecipesSearchBody body, final List<RecipesRecipe> recipes, @NonNull final RecipesApi.RecipeListCallback<List<RecipesRecipe>> callback) {

        // Overwrites the tracked call so that a later searchRecipes cancels this main request, not
        // the finished pre-request.
        searchRecipesCall = searchWithBusinessRuleFacade(lang, market, page, size, searchString, body);
        searchRecipesCall.enqueue(new Callback<RecipesSearchRecipes>() {

            @Override
            public void onResponse(@NonNull Call<RecipesSearchRecipes> call, @NonNull Response<RecipesSearchRecipes> response) {
                RecipesSearchRecipes responseBody = response.body();
                List<RecipesSearchRecipe> searchResultRecipes = responseBody != null ? responseBody.getRecipes() : Collections.<RecipesSearchRecipe>emptyList();
                // The page info passed on describes the main search only; items prepended from the
                // food-cooking step are not reflected in it.
                RecipesPage page = responseBody != null ? responseBody.getPage() : null;
                for (RecipesSearchRecipe recipesSearchRecipe : searchResultRecipes) {
                    recipes.add(transformToRecipe(recipesSearchRecipe));
                }
                // Called even for an unsuccessful response; then the list holds only any prepended
                // recipe and page is null.
                callback.onResponse(recipes, page, response.isSuccessful(), response.code());
            }


            @Override
            public void onFailure(@NonNull Call<RecipesSearchRecipes> call, @NonNull Throwable t) {
                if (!call.isCanceled()) {
                    callback.onFailure(t);
                }
            }
        });
    }

    /**
     * The search body comes from the search manager, which receives withUgcEnabled itself;
     * false is passed on, so no separate food-cooking request is made. The empty search string
     * means no '*' is added.
     */
    @Override
    public void searchRecipesByIds(int page, int size, @NonNull Set<String> functionalIds, @NonNull final String lang, @NonNull final String market, boolean withUgcEnabled, @Nullable SortType sortType, @NonNull final RecipesApi.RecipeListCallback<List<RecipesRecipe>> callback) {
        // The lang and market parameters shape only this body; the request URL still uses the
        // fields set in the constructor.
        RecipesSearchBody searchBodyForVariants = mRecipesSearchManager.getSearchBodyForVariants(lang, market, functionalIds, withUgcEnabled);
        if (sortType != null) {
            searchBodyForVariants.setSortType(sortType);
        }
        searchRecipes(page, size, "", searchBodyForVariants, false, callback);
    }

    /**
     * Page 0 with size 0 asks for no recipes, so only facets and page info are used from the
     * reply.
     */
    @Override
    public void getFacets(@NonNull RecipesSearchBody recipesSearchBody, @NonNull final RecipesApi.RecipeListCallback<List<RecipesFacets>> callback) {
        // This call is held only in a local variable, so no later search in this class cancels it,
        // and every failure is forwarded.
        Call<RecipesSearchRecipes> responseCall = searchWithBusinessRuleFacade(lang, market, 0, 0, "", recipesSearchBody);

        responseCall.enqueue(new Callback<RecipesSearchRecipes>() {

            @Override
            public void onResponse(@NonNull Call<RecipesSearchRecipes> call, @NonNull Response<RecipesSearchRecipes> response) {
                RecipesSearchRecipes recipesSearchRecipes = response.body();
                List<RecipesFacets> recipesFacets = recipesSearchRecipes != null ? recipesSearchRecipes.getFacets() : Collections.<RecipesFacets>emptyList();
                RecipesPage page = recipesSearchRecipes != null ? recipesSearchRecipes.getPage() : null;
                callback.onResponse(recipesFacets, page, response.isSuccessful(), response.code());
            }


            @Override
            public void onFailure(@NonNull Call<RecipesSearchRecipes> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void getRecipesAndFacets(final int page, final int size, final String searchString, @NonNull RecipesSearchBody body, @NonNull final RecipesApi.RecipeListCallback<RecipesSearchRecipes> callback) {
        // Forwards the whole search result, which may be null, together with its page info.
        searchWithBusinessRuleFacade(lang, market, page, size, searchString, body).enqueue(new Callback<RecipesSearchRecipes>() {
            @Override
            public void onResponse(Call<RecipesSearchRecipes> call, Response<RecipesSearchRecipes> response) {
                RecipesSearchRecipes recipesSearchRecipes = response.body();
                RecipesPage page = recipesSearchRecipes != null ? recipesSearchRecipes.getPage() : null;
                callback.onResponse(recipesSearchRecipes, page, response.isSuccessful(), response.code());
            }

            @Override
            public void onFailure(Call<RecipesSearchRecipes> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Produces one total that matches what searchRecipes would list: the main total plus at most
     * one from the food-cooking check.
     */
    @Override
    public void getRecipeResultCount(@Nullable final String searchString, @NonNull final RecipesSearchBody body, boolean checkFoodCooking, @NonNull final RecipesApi.RecipeListResultCount callback) {
        // Cancelling the previous count silences its callback through the isCanceled checks below.
        if (getRecipeResultCountCall != null) {
            getRecipeResultCountCall.cancel();
        }

        if (checkFoodCooking) {
            getRecipeResultCountCall = searchWithBusinessRuleFacade(lang, market, 0, 0, searchString, body.copyForFoodCooking());
            getRecipeResultCountCall.enqueue(new Callback<RecipesSearchRecipes>() {
                @Override
                public void onResponse(Call<RecipesSearchRecipes> call, Response<RecipesSearchRecipes> response) {
                    RecipesSearchRecipes searchResult = response.body();
                    RecipesPage page = searchResult != null ? searchResult.getPage() : null;
                    // A food-cooking total of, say, 5 still adds just 1, since searchRecipes
                    // prepends only the first food-cooking hit.
                    if (page != null && page.getTotalElements() >= 1) {
                        getRecipeResultCount(searchString, body, 1, callback);
                    } else {
                        getRecipeResultCount(searchString, body, 0, callback);
                    }
                }

                @Override
                public void onFailure(Call<RecipesSearchRecipes> call, Throwable t) {
                    // An ordinary failure falls back to a count of 0 and still asks for the main
                    // total; a cancelled request stops the chain.
                    if (!call.isCanceled()) {
                        getRecipeResultCount(searchString, body, 0, callback);
                    }
                }
            });
        } else {
            getRecipeResultCount(searchString, body, 0, callback);
        }
    }

    private void getRecipeResultCount(@Nullable final String searchString, @NonNull RecipesSearchBody body, final int count, @NonNull final RecipesApi.RecipeListResultCount callback) {

        // Stores the main request so that the next getRecipeResultCount can cancel it.
        getRecipeResultCountCall = searchWithBusinessRuleFacade(lang, market, 0, 0, searchString, body);
        getRecipeResultCountCall.enqueue(new Callback<RecipesSearchRecipes>() {

            @Override
            public void onResponse(@NonNull Call<RecipesSearchRecipes> call, @NonNull Response<RecipesSearchRecipes> response) {
                RecipesSearchRecipes recipesSearchRecipes = response.body();
                RecipesPage recipesPage = recipesSearchRecipes != null ? recipesSearchRecipes.getPage() : null;
                // Adds the carried food-cooking count to the reported total, e.g. count 1 and 42
                // main results give 43; a missing body or page adds 0.
                long totalElements = count + (recipesPage != null ? recipesPage.getTotalElements() : 0);
                callback.onResponse((int) totalElements, response.isSuccessful(), response.code());
            }

            @Override
            public void onFailure(@NonNull Call<RecipesSearchRecipes> call, @NonNull Throwable t) {
                if (!call.isCanceled()) {
                    callback.onFailure(t);
                }
            }
        });
    }

    @Override
    public void getRecipeFromVariant(final String functionalId, final String applianceGroupId, @NonNull final RecipesApi.RecipeCallback<RecipesRecipe> callback) {
        // The status filter is included only in marketing mode, mirroring the marketing flag sent
        // with searches.
        String status = mMarketingModeEnabled ? GET_VARIANT_STATUS : null;
        Call<RecipesRecipe> call = service.getRecipeVariant(functionalId, applianceGroupId, status);
        call.enqueue(new Callback<RecipesRecipe>() {
            @Override
            public void onResponse(@NonNull Call<RecipesRecipe> call, @NonNull Response<RecipesRecipe> response) {
                RecipesRecipe body = response.body();

                // Set functionalId to a local field to allow more comfortable usage
                if (body != null) {
                    body.setFunctionalId(body.getFid().getFunctionalId());
                }

                callback.onResponse(body, response.isSuccessful(), response.code());
            }

            @Override
            public void onFailure(@NonNull Call<RecipesRecipe> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Two round trips are made. A size-1 search finds the variant's functional id, then the full
     * recipe is fetched by that id. The tracked list search is set aside around the lookup, so
     * neither cancels the other.
     */
    @Override
    public void getRecipe(String recipeId, String yieldValue, final String applianceGroupId, @NonNull final RecipesApi.RecipeCallback<RecipesRecipe> callback) {
        // The body targets the variant that matches the recipe id and yield value.
        RecipesSearchBody body = mRecipesSearchManager.getSearchBodyForVariant(lang, market, recipeId, yieldValue);
        Call<RecipesSearchRecipes> listSearchCall = searchRecipesCall;
        searchRecipesCall = null;
        // Page 0 with size 1 and a null search string, so no wildcard is appended and only the
        // first match is fetched.
        searchRecipes(0, 1, null, body, false, new RecipesApi.RecipeListCallback<List<RecipesRecipe>>() {
            @Override
            public void onResponse(List<RecipesRecipe> recipes, RecipesPage recipesPage, boolean isSuccessful, int statusCode) {
                // An empty result, a null first item or a missing fid all end in the same "No
                // recipe found!" failure.
                if (recipes != null && !recipes.isEmpty() && recipes.get(0) != null && recipes.get(0).getFid() != null) {
                    String functionalId = recipes.get(0).getFid().getFunctionalId();
                    getRecipeFromVariant(functionalId, applianceGroupId, new RecipesApi.RecipeCallback<RecipesRecipe>() {
                        @Override
                        public void onResponse(RecipesRecipe recipe, boolean isSuccessful, int statusCode) {
                            callback.onResponse(recipe, isSuccessful, statusCode);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // The failure from the second request is replaced by a generic
                            // message, so the original throwable is not passed on.
                            callback.onFailure(new Throwable("No recipe found!"));
                        }
                    });
                } else {
                    callback.onFailure(new Throwable("No recipe found!"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
            }
        });
        // Restores the tracked list search as soon as the lookup is enqueued, before either
        // request completes.
        searchRecipesCall = listSearchCall;
    }

    /**
     * Chooses the fetch path from the query: a variant id goes straight to the variant endpoint,
     * otherwise the recipe id and yield value are resolved through the two-step getRecipe.
     */
    @Override
    public void get(RecipeCacheQuery query, final DataProviderCallback<RecipeCacheError> callback) {
        RecipesApi.RecipeCallback<RecipesRecipe> recipeCallback = new RecipesApi.RecipeCallback<RecipesRecipe>() {
            @Override
            public void onResponse(RecipesRecipe recipesRecipe, boolean isSuccessful, int statusCode) {
                // A null recipe, which also happens for a non-2xx response whose body Retrofit
                // leaves null, is reported as EMPTY_RESULT instead of success.
                if (recipesRecipe != null) {
                    callback.onSuccess(recipesRecipe);
                } else {
                    callback.onFail(new RecipeCacheError(RecipeCacheErrorType.EMPTY_RESULT, "Fetcher has returned a null object"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport or lookup failures keep only the throwable's message, under the
                // PLACEHOLDER error type.
                callback.onFail(new RecipeCacheError(RecipeCacheErrorType.PLACEHOLDER, t.getMessage()));
            }
        };
        if (query.getVariantId() != null) {
            getRecipeFromVariant(query.getVariantId(), query.getApplianceGroupId(), recipeCallback);
        } else {
            getRecipe(query.getRecipeId(), query.getYieldValue(), query.getApplianceGroupId(), recipeCallback);
        }
    }

    /**
     * Fails synchronously, since a remote source has no store to write into.
     */
    @Override
    public void saveRecipe(RecipesRecipe recipe, SaveRecipeCallback saveRecipeCallback) {
        saveRecipeCallback.onFailure(new Throwable("Can't save recipe from Remote DataSource"));
    }

    /**
     * Reads the whole response body into memory as one byte array before handing it on.
     */
    @Override
    public void downloadBinary(String url, @NonNull final RecipesApi.RecipeCallback<byte[]> callback) {
        Call<ResponseBody> downloadCall = service.downloadPack(url);
        downloadCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A non-2xx response normally has a null body in Retrofit, so it arrives here as
                // the null-body failure and not through onResponse.
                if (response.body() != null) {
                    try {
                        byte[] bytes = response.body().bytes();
                        callback.onResponse(bytes, response.isSuccessful(), response.code());
                    } catch (IOException e1) {
                        Log.e(RecipesRemoteDataSource.class.getSimpleName(), "Fail to extract binary from response!");
                        callback.onFailure(e1);
                    }
                } else {
                    callback.onFailure(new Exception("The body response is null"));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * yieldValue is sent as its decimal string inside the search body.
     */
    @Override
    public void getFoodCookingFacet(int yieldValue, @NonNull String ingredientName, Set<String> domains, final @NonNull RecipesApi.RecipeCallback<RecipesFacetKey> callback) {
        RecipesSearchBody searchBody = mRecipesSearchManager.getSearchBodyForFoodCookingFacet(lang, market, ingredientName, String.valueOf(yieldValue), domains);
        // Sends the facet body to the dedicated food-cooking facet endpoint and passes back the
        // facet key with the response status.
        service.getFoodCookingFacetKeyForYield(lang, market, searchBody).enqueue(new Callback<RecipesFacetKey>() {
            @Override
            public void onResponse(@NonNull Call<RecipesFacetKey> call, @NonNull Response<RecipesFacetKey> response) {
                callback.onResponse(response.body(), response.isSuccessful(), response.code());
            }

            @Override
            public void onFailure(@NonNull Call<RecipesFacetKey> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Builds a full RecipesRecipe from the flatter search result: plain string keys are wrapped in
     * their key objects, and the identifier's functional id, source system and version are copied
     * into a new fid.
     */
    private static RecipesRecipe transformToRecipe(RecipesSearchRecipe recipesSearchRecipe) {
        RecipesRecipe recipesRecipe = new RecipesRecipe();

        RecipesGroupingId recipesGroupingId = new RecipesGroupingId();
        recipesGroupingId.setFunctionalId(recipesSearchRecipe.getGroupingId());
        recipesRecipe.setGroupingId(recipesGroupingId);

        RecipesFid recipesFid = new RecipesFid();
        recipesFid.setFunctionalId(recipesSearchRecipe.getIdentifier().getFunctionalId());
        recipesFid.setSourceSystem(recipesSearchRecipe.getIdentifier().getSourceSystem());
        recipesFid.setVersion(recipesSearchRecipe.getIdentifier().getVersion());

        recipesRecipe.setFid(recipesFid);
        recipesRecipe.setTitle(recipesSearchRecipe.getTitle());
        recipesRecipe.setMarket(recipesSearchRecipe.getMarket());
        recipesRecipe.setLang(recipesSearchRecipe.getLang());
        recipesRecipe.setPublicationDate(recipesSearchRecipe.getPublicationDate());
        recipesRecipe.setTips(recipesSearchRecipe.getTips());

        RecipesDomain domain = new RecipesDomain();
        domain.setKey(recipesSearchRecipe.getDomain());
        recipesRecipe.setDomain(domain);

        RecipesPrivacyLevel privacyLevel = new RecipesPrivacyLevel();
        privacyLevel.setKey(recipesSearchRecipe.getPrivacyLevel());
        recipesRecipe.setPrivacyLevel(privacyLevel);

        RecipesRecipeType recipeType = new RecipesRecipeType();
        recipeType.setKey(recipesSearchRecipe.getRecipeType());
        recipesRecipe.setRecipeType(recipeType);

        // A creator object is attached only for a non-empty nickname; otherwise the creator stays
        // unset.
        if (!TextUtils.isEmpty(recipesSearchRecipe.getCreator())) {
            RecipesCreator recipesCreator = new RecipesCreator();
            recipesCreator.setNickname(recipesSearchRecipe.getCreator());
            recipesRecipe.setCreator(recipesCreator);
        }

        // A cover becomes a one-item resource-media list flagged as cover; without a cover,
        // resource medias are left unset.
        if (recipesSearchRecipe.getCover() != null) {
            RecipesCover recipesCover = recipesSearchRecipe.getCover();

            RecipesResourceMedia recipesResourceMedia = new RecipesResourceMedia();
            // The cover identifier serves both as the resource media _id and as its fid functional
            // id, while the media key becomes the media _id.
            recipesResourceMedia.set_id(recipesCover.getIdentifier());
            recipesResourceMedia.setIsCover(true);

            RecipesFid resourceMediaFid = new RecipesFid();
            resourceMediaFid.setFunctionalId(recipesCover.getIdentifier());
            recipesResourceMedia.setFid(resourceMediaFid);

            RecipesMedia recipesMedia = new RecipesMedia();
            recipesMedia.set_id(recipesCover.getMedia().getKey());
            recipesMedia.setThumbnail(recipesCover.getMedia().getThumbnail());
            recipesMedia.setOriginal(recipesCover.getMedia().getOriginal());
            recipesMedia.setType(recipesCover.getMedia().getType());
            recipesResourceMedia.setMedia(recipesMedia);

            RealmList<RecipesResourceMedia> recipesResourceMedias = new RealmList<>();
            recipesResourceMedias.add(recipesResourceMedia);

            recipesRecipe.setResourceMedias(recipesResourceMedias);
        }
        // The community flag maps onto the community top recipe field, and the core
        // classifications become the recipe's classifications.
        recipesRecipe.setCommunityTopRecipe(recipesSearchRecipe.getCommunity());
        recipesRecipe.setBrand(recipesSearchRecipe.getBrand());
        recipesRecipe.setMarketingFood(recipesSearchRecipe.getMarketingFood());
        recipesRecipe.setClassifications(recipesSearchRecipe.getCoreClassifications());
        return recipesRecipe;
    }

    /**
     * Every list search, count and facet request is built here, so the wildcard rule and the
     * marketing-mode flag apply to all of them.
     */
    private Call<RecipesSearchRecipes> searchWithBusinessRuleFacade(String lang, String market, int pageNumber, int pageSize, String searchString, RecipesSearchBody searchBody) {
        // In marketing mode the string "true" is sent; otherwise null is passed for this
        // parameter.
        String marketingMode = isMarketingModeEnabled() ? "true" : null;
        // A non-empty search string gets a trailing '*', for example "soup" becomes "soup*". A
        // null or empty one is passed through unchanged.
        if (searchString != null && !searchString.isEmpty()) {
            return service.searchRecipes(lang, market, pageNumber, pageSize, searchString + '*', marketingMode, searchBody);
        } else {
            return service.searchRecipes(lang, market, pageNumber, pageSize, searchString, marketingMode, searchBody);
        }
    }


    /**
     * Package-private; affects only requests built after the call, since requests already enqueued
     * keep the value they were built with.
     */
    void setMarketingModeEnabled(boolean enabled) {
        mMarketingModeEnabled = enabled;
    }

    /**
     * Read each time a search request or variant request is built.
     */
    boolean isMarketingModeEnabled() {
        return mMarketingModeEnabled;
    }
}
