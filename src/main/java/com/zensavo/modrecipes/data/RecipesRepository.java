/*
 * Serves recipe search, facet, unit, binary and single-recipe requests by choosing between a local
 * and a remote data source. Most search-style calls ask the local source first and fall back to
 * the remote one only when the local source reports onFailure, reposting results to the main
 * thread through mHandler. By-ids search and result counts go the other way: remote first, with
 * the local source as the fallback. Single recipes are read through a CacheProvider built over
 * both sources, under one of two cache policies that the constructor registers before any lookup
 * can run. The policy is chosen from the user's login and favorite status.
 */
package com.zensavo.modrecipes.data;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.mod.cache.CachePolicy;
import com.zensavo.mod.cache.CacheProvider;
import com.zensavo.mod.cache.contract.CacheObject;
import com.zensavo.mod.cache.contract.DataProviderCallback;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesUnit;
import com.zensavo.modrecipes.beans.search.RecipesPage;
import com.zensavo.modrecipes.beans.search.RecipesSearchRecipes;
import com.zensavo.modrecipes.beans.search.acp.IngredientAutoComplete;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.body.RecipesUnitBody;
import com.zensavo.modrecipes.beans.search.facet.RecipesFacets;
import com.zensavo.modrecipes.beans.search.facet.foodcooking.RecipesFacetKey;
import com.zensavo.modrecipes.cache.RecipeCacheError;
import com.zensavo.modrecipes.cache.RecipeCacheQuery;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailPresenter;
import com.zensavo.modrecipes.search.SortType;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import static com.zensavo.modrecipes.core.Preconditions.checkNotNull;

/**
 * Concrete implementation to load recipes from the data sources into a cache.
 */
public class RecipesRepository implements RecipesDataSource {

    /**
     * Names the two cache policies that callers can pass to setCachePolicyForObject. The
     * constructor passes name() rather than toString() as the policy identifier. Both return the
     * same text for each constant here, because the stored string matches the constant name.
     */
    public enum CachePolicyTypes {

        FAVORITE("FAVORITE"),
        LAST_CONSULTED("LAST_CONSULTED");

        /**
         * The empty default is always overwritten, because the only constructor assigns the
         * argument.
         */
        private String name = "";

        CachePolicyTypes(String name) {
            this.name = name;
        }

        /**
         * Returns the string given at construction, for example "FAVORITE" for FAVORITE.
         */
        public String toString() {
            return this.name;
        }
    }

    // Max number of elements for the Last Consulted List : 200 recipes stored.
    private static final int MAX_LAST_CONSULTED = 200;

    // Max number of elements for the Favorite List : 100 recipes stored.
    private static final int MAX_FAVORITE = 100;

    // Favorite validity
    // Validity : Refresh Time : 1 Day, Cache Validity : 2 weeks
    private static final long REFRESH_DURATION_MS_FAVORITE = TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS);
    /**
     * 14 days converts to 1,209,600,000 ms and the 24-hour refresh to 86,400,000 ms, both well
     * inside long range.
     */
    private static final long VALIDITY_DURATION_MS_FAVORITE = TimeUnit.MILLISECONDS.convert(14, TimeUnit.DAYS);

    // Last Viewed validity, the size of the cache is limited
    // Validity : Refresh Time : 1 Day, Cache Validity : 2 weeks
    private static final long REFRESH_DURATION_MS_LAST_CONSULTED = TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS);
    /**
     * These durations equal the favorite ones, so the two policies differ only in their identifier
     * and their maximum size, 200 against 100.
     */
    private static final long VALIDITY_DURATION_MS_LAST_CONSULTED = TimeUnit.MILLISECONDS.convert(14, TimeUnit.DAYS);

    // To perform all RecipesRepository callback to mainThread
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Local {@link RecipesLocalDataSource} (database).
     */
    private RecipesLocalDataSource mRecipesLocalDataSource;

    /**
     * Remote {@link RecipesRemoteDataSource} (Api).
     */
    private RecipesRemoteDataSource mRecipesRemoteDataSource;

    /**
     * Cache Provider for Recipe
     */
    private CacheProvider<RecipeCacheQuery, RecipeCacheError> mCacheProvider;

    /*
      Last refresh time per variant.
     */
    private HashMap<String, Long> mRecipeVariantLastRefreshTime;

    /**
     * Both policies are created once in the constructor and registered with mCacheProvider;
     * getFromCacheProvider picks between them by their identifiers.
     */
    private final CachePolicy mFavoriteCachePolicy;
    private final CachePolicy mLastConsultedCachePolicy;

    /**
     * Create a new {@link RecipesRepository} to publish a {@link RecipesLocalDataSource} and {@link RecipesRemoteDataSource}.
     *
     * @param recipesLocalDataSource  the application database {@link RecipesLocalDataSource}.
     * @param recipesRemoteDataSource the backend service api {@link RecipesRemoteDataSource}.
     */
    public RecipesRepository(@NonNull RecipesLocalDataSource recipesLocalDataSource, @NonNull RecipesRemoteDataSource recipesRemoteDataSource) {
        // The assignment relies on checkNotNull handing back the value it checked.
        mRecipesLocalDataSource = checkNotNull(recipesLocalDataSource);
        mRecipesRemoteDataSource = checkNotNull(recipesRemoteDataSource);
        mRecipeVariantLastRefreshTime = new HashMap<>();

        // The provider receives the same local and remote instances held in the fields, so cached
        // reads and direct calls use the same sources.
        mCacheProvider = new CacheProvider<RecipeCacheQuery, RecipeCacheError>(recipesLocalDataSource, recipesRemoteDataSource);

        mFavoriteCachePolicy = new CachePolicy(
                CachePolicyTypes.FAVORITE.name(),
                MAX_FAVORITE,
                REFRESH_DURATION_MS_FAVORITE,
                VALIDITY_DURATION_MS_FAVORITE);
        // Registration must happen before any get call, because getFromCacheProviderWithPolicy
        // refers to policies only by identifier.
        mCacheProvider.addCachePolicy(mFavoriteCachePolicy);

        mLastConsultedCachePolicy = new CachePolicy(
            CachePolicyTypes.LAST_CONSULTED.name(),
            MAX_LAST_CONSULTED,
            REFRESH_DURATION_MS_LAST_CONSULTED,
            VALIDITY_DURATION_MS_LAST_CONSULTED);
        mCacheProvider.addCachePolicy(mLastConsultedCachePolicy);
    }

    /**
     * Local first; only local onFailure triggers the remote call. A local onResponse with
     * isSuccess false is passed on as is, with no fallback.
     */
    @Override
    public void getFacets(@NonNull final RecipesSearchBody body, @NonNull final RecipesApi.RecipeListCallback<List<RecipesFacets>> callback) {
        checkNotNull(callback);
        mRecipesLocalDataSource.getFacets(body, new RecipesApi.RecipeListCallback<List<RecipesFacets>>() {
            @Override
            public void onResponse(final List<RecipesFacets> object, final RecipesPage page, final boolean isSuccess, final int httpCode) {
                // Reposting to the main looper means the caller's callback runs on the main thread
                // whatever thread the local source answered on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(object, page, isSuccess, httpCode);
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                // The remote helper does its own main-thread posting for both outcomes, so no
                // posting is needed here.
                getFacetsFromRemoteDataSource(body, callback);
            }
        });
    }

    /**
     * Follows the same local-then-remote pattern as getFacets, passing paging and the search
     * string through unchanged.
     */
    @Override
    public void getRecipesAndFacets(final int page, final int pageSize, final String searchString, @NonNull final RecipesSearchBody body, @NonNull final RecipesApi.RecipeListCallback<RecipesSearchRecipes> callback) {
        checkNotNull(callback);

        mRecipesLocalDataSource.getRecipesAndFacets(page, pageSize, searchString, body, new RecipesApi.RecipeListCallback<RecipesSearchRecipes>() {
            @Override
            public void onResponse(final RecipesSearchRecipes object, final RecipesPage pageRecipes, final boolean isSuccess, final int httpCode) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(object, pageRecipes, isSuccess, httpCode);
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                getRecipesAndFacetsFromRemoteDataSource(page, pageSize, searchString, body, callback);
            }
        });
    }

    /**
     * Same local-then-remote pattern; withFoodCooking is forwarded to whichever source ends up
     * answering.
     */
    @Override
    public void searchRecipes(final int pageNumber, final int pageSize, final String searchString, @NonNull final RecipesSearchBody body, final boolean withFoodCooking, @NonNull final RecipesApi.RecipeListCallback<List<RecipesRecipe>> callback) {
        checkNotNull(callback);
        mRecipesLocalDataSource.searchRecipes(pageNumber, pageSize, searchString, body, withFoodCooking, new RecipesApi.RecipeListCallback<List<RecipesRecipe>>() {
            @Override
            public void onResponse(final List<RecipesRecipe> object, final RecipesPage page, final boolean isSuccess, final int httpCode) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(object, page, isSuccess, httpCode);
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                searchRecipesFromRemoteDataSource(pageNumber, pageSize, searchString, body, withFoodCooking, callback);
            }
        });
    }

    /**
     * Reverses the usual order: remote is asked first and local is the fallback. Neither outcome
     * is reposted through mHandler, so the callback runs on whatever thread the answering source
     * uses.
     */
    @Override
    public void searchRecipesByIds(final int pageNumber,
                                   final int pageSize,
                                   @NonNull final Set<String> recipeIds,
                                   @NonNull final String lang,
                                   @NonNull final String market,
                                   final boolean withUgcEnabled,
                                   @Nullable final SortType sortType,
                                   @NonNull final RecipesApi.RecipeListCallback<List<RecipesRecipe>> callback) {

        mRecipesRemoteDataSource.searchRecipesByIds(pageNumber,
                pageSize,
                recipeIds,
                lang,
                market,
                withUgcEnabled,
                sortType,
                new RecipesApi.RecipeListCallback<List<RecipesRecipe>>() {
                    @Override
                    public void onResponse(List<RecipesRecipe> list, RecipesPage page, boolean isSuccess, int code) {
                        // The caller always receives the remote result first, even a failed one.
                        // When the local lookup below also runs, the same callback is invoked a
                        // second time, so one request can produce two responses.
                        callback.onResponse(list, page, isSuccess, code);

                        // If RemoteDataSource failed and list of ids isn't empty, Search in LocalDataSource
                        if (!isSuccess && !recipeIds.isEmpty()) {
                            Timber.d("Fail to load recipes by ids in RemoteDataSource, search in Locale");
                            mRecipesLocalDataSource.searchRecipesByIds(pageNumber,
                                    pageSize,
                                    recipeIds,
                                    lang,
                                    market,
                                    withUgcEnabled,
                                    sortType,
                                    callback);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Timber.d("Fail to load recipes by ids in RemoteDataSource, search in Locale");

                        // With ids, the local source answers in place of the remote error. With an
                        // empty set, the remote Throwable is passed straight to the caller.
                        if (!recipeIds.isEmpty()) {
                            mRecipesLocalDataSource.searchRecipesByIds(pageNumber,
                                    pageSize,
                                    recipeIds,
                                    lang,
                                    market,
                                    withUgcEnabled,
                                    sortType,
                                    callback);
                        } else {
                            callback.onFailure(t);
                        }
                    }
                });
    }

    /**
     * Remote only, with no local fallback and no main-thread reposting; both outcomes are
     * forwarded unchanged.
     */
    @Override
    public void searchIngredientAutoComplete(String searchText, Set<String> domains, RecipesApi.IngredientAutoCompleteCallback<IngredientAutoComplete> callback) {
        mRecipesRemoteDataSource.searchIngredientAutoComplete(searchText, domains, new RecipesApi.IngredientAutoCompleteCallback<IngredientAutoComplete>() {
            @Override
            public void onResponse(IngredientAutoComplete ingredientAutoComplete, boolean isSuccess, int code) {
                callback.onResponse(ingredientAutoComplete, isSuccess, code);
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Remote only. A successful sync also writes the received units to the local source.
     */
    @Override
    public void syncUnits(@NonNull final RecipesApi.RecipesUnitCallBack<RecipesUnitBody> callback) {
        mRecipesRemoteDataSource.syncUnits(new RecipesApi.RecipesUnitCallBack<RecipesUnitBody>() {
            @Override
            public void onResponse(RecipesUnitBody recipesUnitBody, boolean isSuccess, int code) {
                // Saving is started before the caller is notified. An unsuccessful response is
                // turned into onFailure with a fixed message, so the HTTP code is not passed on.
                if (isSuccess) {
                    // First Save in Local DB
                    saveUnits(recipesUnitBody.getRecipesUnits());
                    callback.onResponse(recipesUnitBody, isSuccess, code);
                } else {
                    callback.onFailure(new Throwable("Unable to sync units"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Writes only to the local source; the remote source is not touched.
     */
    @Override
    public void saveUnits(@NonNull List<RecipesUnit> recipesUnits) {
        mRecipesLocalDataSource.saveUnits(recipesUnits);
    }

    /**
     * Local only; the wrapper forwards each outcome unchanged and adds no thread switch.
     */
    @Override
    public void getUnit(@NonNull String unitId, @NonNull final GetRecipesUnitCallback callback) {
        mRecipesLocalDataSource.getUnit(unitId, new GetRecipesUnitCallback() {
            @Override
            public void onSuccess(RecipesUnit unit) {
                callback.onSuccess(unit);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    /**
     * Remote only; the caller's callback is handed over directly, so this class adds no posting or
     * fallback.
     */
    @Override
    public void getFoodCookingFacet(int yieldValue, @NonNull String ingredientName, Set<String> domains, @NonNull RecipesApi.RecipeCallback<RecipesFacetKey> callback) {
        mRecipesRemoteDataSource.getFoodCookingFacet(yieldValue, ingredientName, domains, callback);
    }

    /**
     * Remote first, with local as the fallback. A remote response is posted to the main thread,
     * while the local fallback receives the caller's callback directly and is not reposted here.
     */
    @Override
    public void getRecipeResultCount(String searchString, RecipesSearchBody body, boolean withFoodCooking, @NonNull final RecipesApi.RecipeListResultCount callback) {
        checkNotNull(callback);

        mRecipesRemoteDataSource.getRecipeResultCount(searchString, body, withFoodCooking, new RecipesApi.RecipeListResultCount() {

            @Override
            public void onResponse(final int object, final boolean isSuccess, final int httpCode) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(object, isSuccess, httpCode);
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                mRecipesLocalDataSource.getRecipeResultCount(searchString, body, withFoodCooking, callback);
            }
        });
    }

    /**
     * Builds the two-argument query from a variant id and appliance group, then follows the same
     * cache path as getRecipe.
     */
    @Override
    public void getRecipeFromVariant(String variantId, String applianceGroupId, @NonNull RecipesApi.RecipeCallback<RecipesRecipe> callback) {
        // Query by variant id; getRecipe queries by recipe id and yield instead.
        RecipeCacheQuery query = new RecipeCacheQuery(variantId, applianceGroupId);
        getFromCacheProvider(callback, query);
    }

    // The recipe in one yield (its variant for that yield)
    @Override
    public void getRecipe(String recipeId, String yieldValue, String applianceGroupId, @NonNull RecipesApi.RecipeCallback<RecipesRecipe> callback) {

        // Builds the three-argument query from a recipe id, yield and appliance group.
        RecipeCacheQuery query = new RecipeCacheQuery(recipeId, yieldValue, applianceGroupId);
        getFromCacheProvider(callback, query);
    }

    // Get Data from cacheProvider
    private void getFromCacheProvider(@NonNull final RecipesApi.RecipeCallback<RecipesRecipe> callback, @NonNull final RecipeCacheQuery query) {

        // Picks the cache policy before reading. Only an authenticated user whose content is a
        // favorite gets the favorite policy; every other case uses last consulted.
        checkNotNull(callback);

        // If user is connected
        if (RecipesApi.getInstance().getOnUserInformationListener().isUserAuthenticated()) {

            String contentId;
            // When the query has no recipe id, the variant id is checked for favorite status
            // instead. For example, a getRecipeFromVariant query would be checked by its variant
            // id.
            contentId = query.getRecipeId() != null ? query.getRecipeId() : query.getVariantId();

            // The favorite check is asynchronous, so the cache read starts only in its callback. A
            // failed check falls back to last consulted rather than failing the request.
            RecipesApi.getInstance().getOnUserFavoriteListener().isUserFavorite(contentId, new RecipeDetailPresenter.OnIsUserFavoriteListener() {
                @Override
                public void onIsUserFavoriteSuccess(boolean isFavorite) {
                    if (isFavorite) {
                        getFromCacheProviderWithPolicy(mFavoriteCachePolicy.getIdentifier(), callback, query);
                    } else {
                        getFromCacheProviderWithPolicy(mLastConsultedCachePolicy.getIdentifier(), callback, query);
                    }
                }

                @Override
                public void onIsUserFavoriteFail() {
                    getFromCacheProviderWithPolicy(mLastConsultedCachePolicy.getIdentifier(), callback, query);
                }
            });
        } else {
            // Unauthenticated users always read and store under the last-consulted policy.
            getFromCacheProviderWithPolicy(mLastConsultedCachePolicy.getIdentifier(), callback, query);
        }
    }

    private void getFromCacheProviderWithPolicy(@NonNull final String identifier, @NonNull final RecipesApi.RecipeCallback<RecipesRecipe> callback, RecipeCacheQuery query) {

        // The provider is expected to return a RecipesRecipe, since onSuccess casts the
        // CacheObject without checking its type.
        mCacheProvider.get(identifier, query, new DataProviderCallback<RecipeCacheError>() {
            @Override
            public void onSuccess(@NonNull final CacheObject object) {
                // A new main-looper Handler is built here instead of using mHandler; both post to
                // the same main thread. Success is reported with isSuccess true and code 0,
                // because a cache result has no HTTP status.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse((RecipesRecipe) object, true, 0);
                    }
                });
            }

            @Override
            public void onFail(@NonNull final RecipeCacheError object) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the error's message survives; it is wrapped in a plain Throwable
                        // for the caller.
                        callback.onFailure(new Throwable(object.getMessage()));
                    }
                });
            }
        });
    }

    /**
     * Local first. On local onFailure, the remote download is tried, and both of its outcomes are
     * posted to the main thread.
     */
    @Override
    public void downloadBinary(String packUrl, @NonNull final RecipesApi.RecipeCallback<byte[]> callback) {

        checkNotNull(callback);
        mRecipesLocalDataSource.downloadBinary(packUrl, new RecipesApi.RecipeCallback<byte[]>() {

            @Override
            public void onResponse(final byte[] object, final boolean isSuccess, final int httpCode) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(object, isSuccess, httpCode);
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                // downloadPackFromRemoteDataSource already posts to mHandler, and this wrapper
                // posts again. The caller is therefore notified one extra main-loop turn later,
                // still on the main thread.
                downloadPackFromRemoteDataSource(packUrl, new RecipesApi.RecipeCallback<byte[]>() {
                    @Override
                    public void onResponse(final byte[] object, final boolean isSuccess, final int httpCode) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(object, isSuccess, httpCode);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Throwable t) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(t);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Delegates straight to the local source with the caller's callback, so its threading is
     * whatever the local source provides.
     */
    @Override
    public void saveRecipe(RecipesRecipe recipesRecipe, SaveRecipeCallback callback) {
        mRecipesLocalDataSource.saveRecipe(recipesRecipe, callback);
    }

    /**
     * Remote fallback for getFacets; both success and failure are posted to the main thread.
     */
    private void getFacetsFromRemoteDataSource(RecipesSearchBody body, @NonNull final RecipesApi.RecipeListCallback<List<RecipesFacets>> callback) {
        checkNotNull(callback);
        mRecipesRemoteDataSource.getFacets(body, new RecipesApi.RecipeListCallback<List<RecipesFacets>>() {
            @Override
            public void onResponse(final List<RecipesFacets> object, final RecipesPage page, final boolean isSuccess, final int httpCode) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(object, page, isSuccess, httpCode);
                    }
                });
            }

            @Override
            public void onFailure(final Throwable t) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(t);
                    }
                });
            }
        });
    }

    /**
     * Remote fallback for getRecipesAndFacets; both outcomes are posted to the main thread.
     */
    private void getRecipesAndFacetsFromRemoteDataSource(int page, int pageSize, String searchString, @NonNull RecipesSearchBody body, @NonNull final RecipesApi.RecipeListCallback<RecipesSearchRecipes> callback) {
        checkNotNull(callback);
        mRecipesRemoteDataSource.getRecipesAndFacets(page, pageSize, searchString, body, new RecipesApi.RecipeListCallback<RecipesSearchRecipes>() {
            @Override
            public void onResponse(final RecipesSearchRecipes object, final RecipesPage pageRecipes, final boolean isSuccess, final int httpCode) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(object, pageRecipes, isSuccess, httpCode);
                    }
                });
            }

            @Override
            public void onFailure(final Throwable t) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(t);
                    }
                });
            }
        });
    }

    /**
     * Remote fallback for searchRecipes; the page parameter carries the caller's pageNumber.
     */
    private void searchRecipesFromRemoteDataSource(int page, int pageSize, String searchString, RecipesSearchBody body, boolean withFoodCooking, @NonNull final RecipesApi.RecipeListCallback<List<RecipesRecipe>> callback) {
        checkNotNull(callback);
        mRecipesRemoteDataSource.searchRecipes(page, pageSize, searchString, body, withFoodCooking, new RecipesApi.RecipeListCallback<List<RecipesRecipe>>() {
            @Override
            public void onResponse(final List<RecipesRecipe> object, final RecipesPage pageRecipes, final boolean isSuccess, final int httpCode) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(object, pageRecipes, isSuccess, httpCode);
                    }
                });
            }

            @Override
            public void onFailure(final Throwable t) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(t);
                    }
                });
            }
        });
    }

    /**
     * Remote half of downloadBinary; both outcomes are posted to the main thread.
     */
    private void downloadPackFromRemoteDataSource(String packUrl, final RecipesApi.RecipeCallback<byte[]> callback) {
        checkNotNull(callback);
        mRecipesRemoteDataSource.downloadBinary(packUrl, new RecipesApi.RecipeCallback<byte[]>() {
            @Override
            public void onResponse(final byte[] object, final boolean isSuccess, final int httpCode) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(object, isSuccess, httpCode);
                    }
                });
            }

            @Override
            public void onFailure(final Throwable t) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(t);
                    }
                });
            }
        });
    }

    /**
     * Maps the enum to the registered policy instance. A null policyType matches neither branch,
     * so nothing is changed.
     */
    public void setCachePolicyForObject(@NonNull CacheObject object, @NonNull CachePolicyTypes policyType) {

        if (CachePolicyTypes.FAVORITE.equals(policyType)) {
            mCacheProvider.setCachePolicyForObject(object, mFavoriteCachePolicy);
        } else if (CachePolicyTypes.LAST_CONSULTED.equals(policyType)) {
            mCacheProvider.setCachePolicyForObject(object, mLastConsultedCachePolicy);
        }
    }

    // Set marketingModeEnabled boolean in Repository to Remote Data Source
    public void setMarketingModeEnabled(boolean isMarketingModeEnabled) {
        // The flag lives only in the remote source; the repository keeps no copy, and
        // isMarketingModeEnabled reads it back from there.
        mRecipesRemoteDataSource.setMarketingModeEnabled(isMarketingModeEnabled);
    }

    public boolean isMarketingModeEnabled() {
        return mRecipesRemoteDataSource.isMarketingModeEnabled();
    }
}
