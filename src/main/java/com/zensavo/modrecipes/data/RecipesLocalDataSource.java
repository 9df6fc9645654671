/*
 * Serves recipes and measurement units from a local Realm store and also acts as the recipe cache
 * persistor. Lookups (searchRecipesByIds, getRecipe, getRecipeFromVariant) start async Realm
 * queries, wait for the first change notification, and hand unmanaged copies to the caller
 * together with the marker code HTTP_CODE_LOADED_FROM_CACHE. Writes go through saveRecipe and
 * saveUnits, and the Persistor methods get and save just adapt the cache callbacks onto these same
 * lookups and writes. Eviction filters recipes by cachePolicyIdentifier and sorts them by
 * cacheDate. Operations that only a remote source can answer fail at once through their callback.
 */
package com.zensavo.modrecipes.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zensavo.mod.cache.CachePolicy;
import com.zensavo.mod.cache.contract.CacheObject;
import com.zensavo.mod.cache.contract.CacheProviderCallback;
import com.zensavo.mod.cache.contract.DataProviderCallback;
import com.zensavo.mod.cache.contract.Persistor;
import com.zensavo.modrecipes.RecipesHelper;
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
import com.zensavo.modrecipes.cache.RecipeCacheErrorType;
import com.zensavo.modrecipes.cache.RecipeCacheQuery;
import com.zensavo.modrecipes.search.SortType;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class RecipesLocalDataSource implements RecipesDataSource,
        Persistor<RecipeCacheQuery, RecipeCacheError> {

    private static final String TAG = "CacheProvider";

    /**
     * Sent as the status code with every local answer. It lies outside the standard HTTP range, so
     * callers can tell a cached result from a network one.
     */
    public static final int HTTP_CODE_LOADED_FROM_CACHE = 900;

    private RecipesRecipe mRealmQuery;

    @Override
    public void getFacets(@NonNull RecipesSearchBody payload,
                          @NonNull final RecipesApi.RecipeListCallback<List<RecipesFacets>> facetsCallback) {
        // No facet data is kept locally, so this fails at once without touching Realm.
        facetsCallback.onFailure(new Throwable("No facets from local data source"));
    }

    @Override
    public void getRecipesAndFacets(int page, final int itemsPerPage,
                                    String searchString,
                                    @NonNull final RecipesSearchBody body,
                                    @NonNull final RecipesApi.RecipeListCallback<RecipesSearchRecipes> callback) {
        callback.onFailure(new Throwable("No facets from local data source"));
    }

    @Override
    public void searchRecipesByIds(final int pageNumber, final int itemsPerPage,
                                   @NonNull final Set<String> fids, @NonNull String lang,
                                   @NonNull String market,
                                   boolean withUgcEnabled, @Nullable final SortType sortType,
                                   @NonNull final RecipesApi.RecipeListCallback<List<RecipesRecipe>> callback) {

        // An empty id set would produce an empty "in" filter, so the query is skipped and the
        // caller gets a failure instead of an empty page.
        if (fids == null || fids.isEmpty()) {
            callback.onFailure(new Throwable("No favorites from Locale"));
            return;
        }

        final Realm realm = RecipesApi.getInstance().getRealm();

        // distinctAsync keeps one recipe per title, so total counts and paging are based on
        // distinct titles rather than on matched ids.
        final RealmResults<RecipesRecipe> result = realm.where(RecipesRecipe.class)
                .in("functionalId", fids.toArray(new String[fids.size()]))
                .distinctAsync("title");

        result.addChangeListener(new RealmChangeListener<RealmResults<RecipesRecipe>>() {
            @Override
            public void onChange(RealmResults<RecipesRecipe> realmList) {
                // The listener removes itself on the first notification so that the callback runs
                // once. Later writes to matching recipes would otherwise fire it again.
                result.removeChangeListener(this);

                if (!realmList.isValid()) {
                    callback.onFailure(new Throwable("No search recipes from local data source"));
                } else {

                    // Paging is done in memory: the whole distinct result is loaded, then one page
                    // is sliced out. itemsPerPage is used as a divisor, so it must be greater than
                    // zero.
                    RecipesPage page = new RecipesPage();
                    page.setTotalElements(realmList.size());
                    page.setSize(itemsPerPage);
                    page.setNumber(pageNumber);

                    // Bounds of the requested page inside the local results
                    final int firstIndex = pageNumber * itemsPerPage;
                    final int lastIndex = Math.min(firstIndex + itemsPerPage, realmList.size());


                    // Ceiling division. With 25 results and 10 per page, 25/10 is 2 and the
                    // remainder 5 adds one, giving 3 pages.
                    int pageCount = realmList.size() / itemsPerPage;
                    if (realmList.size() % itemsPerPage != 0) {
                        pageCount += 1;
                    }
                    page.setTotalPages(pageCount);

                    // Past the end, lastIndex is clamped to the size and would fall below
                    // firstIndex, which subList rejects. Example: 25 results, page 3, 10 per page
                    // gives firstIndex 30, which is more than 25, so an empty list is returned.
                    // firstIndex equal to the size still reaches subList and yields an empty
                    // slice.
                    if (firstIndex > realmList.size()) {
                        callback.onResponse(new ArrayList<RecipesRecipe>(), page, true, HTTP_CODE_LOADED_FROM_CACHE);
                    } else {
                        // copyFromRealm detaches the slice from Realm, so the caller can keep and
                        // read the objects without an open Realm instance.
                        final List<RecipesRecipe> nextUnmanagedRealmList = realm.copyFromRealm(realmList.subList(firstIndex, lastIndex));
                        callback.onResponse(nextUnmanagedRealmList, page, !realmList.isEmpty(), HTTP_CODE_LOADED_FROM_CACHE);
                    }
                }
            }
        });


    }

    @Override
    public void searchIngredientAutoComplete(String searchText, Set<String> domains, RecipesApi.IngredientAutoCompleteCallback<IngredientAutoComplete> callback) {
        callback.onFailure(new Throwable("No ingredient autocomplete from local data source"));
    }

    @Override
    public void searchRecipes(int page, int itemsPerPage, String searchString,
                              @NonNull RecipesSearchBody body,
                              boolean withFoodCooking,
                              @NonNull final RecipesApi.RecipeListCallback<List<RecipesRecipe>> callback) {
        callback.onFailure(new Throwable("No search recipes from local data source"));
    }

    @Override
    public void getRecipeResultCount(String searchString,
                                     @NonNull RecipesSearchBody body,
                                     boolean withFoodCooking,
                                     @NonNull final RecipesApi.RecipeListResultCount callback) {
        callback.onFailure(new Throwable("No search recipes from local data source"));
    }

    @Override
    public void getRecipeFromVariant(String variantId,
                                     final String applianceGroupId,
                                     @NonNull final RecipesApi.RecipeCallback<RecipesRecipe> getRecipeFromVariantResponseCallback) {
        final Realm realm = RecipesApi.getInstance().getRealm();

        // findFirstAsync returns a placeholder at once. Its real content is only available once
        // the listener fires.
        final RecipesRecipe query = realm.where(RecipesRecipe.class).equalTo("functionalId", variantId).findFirstAsync();
        this.mRealmQuery = query;

        query.addChangeListener(new RealmChangeListener<RecipesRecipe>() {
            @Override
            public void onChange(RecipesRecipe recipe) {
                query.removeChangeListener(this);

                // An invalid object after the query finishes means no recipe has that
                // functionalId. This path still reports isSuccess true with a null recipe, unlike
                // getRecipe.
                if (!recipe.isValid()) {
                    getRecipeFromVariantResponseCallback.onResponse(null, true, HTTP_CODE_LOADED_FROM_CACHE);
                } else {
                    getRecipeFromVariantResponseCallback.onResponse(realm.copyFromRealm(recipe), true, HTTP_CODE_LOADED_FROM_CACHE);
                }

            }
        });

    }

    @Override
    public void getRecipe(final String contentId, final String yieldValue,
                          final String applianceGroupId,
                          @NonNull final RecipesApi.RecipeCallback<RecipesRecipe> getRecipeResponseCallback) {

        // contentId is expanded by RecipesHelper into a list of ids, and any recipe whose grouping
        // id matches one of them, at the requested yield, is accepted.
        List<String> recipeIdsInDCPFormat = RecipesHelper.getRecipeIdsInDCPFormat(contentId);
        String[] ids = recipeIdsInDCPFormat.toArray(new String[recipeIdsInDCPFormat.size()]);

        final Realm realm = RecipesApi.getInstance().getRealm();

        final RecipesRecipe result = realm.where(RecipesRecipe.class)
                .in("groupingId.functionalId", ids)
                .equalTo("yield.quantityDisplay", yieldValue)
                .findFirstAsync();


        result.addChangeListener(new RealmChangeListener<RecipesRecipe>() {
            @Override
            public void onChange(RecipesRecipe recipesRecipes) {
                result.removeChangeListener(this);


                // On no match this reports isSuccess false with a null recipe. A found recipe is
                // copied out of Realm before it is delivered.
                if (!recipesRecipes.isValid()) {
                    getRecipeResponseCallback.onResponse(null, false, HTTP_CODE_LOADED_FROM_CACHE);
                } else {
                    getRecipeResponseCallback.onResponse(realm.copyFromRealm(recipesRecipes), true, HTTP_CODE_LOADED_FROM_CACHE);
                }
            }
        });
    }

    @Override
    public void downloadBinary(String url, @NonNull RecipesApi.RecipeCallback<byte[]> callback) {
        callback.onFailure(new Throwable("Can't download Pack from local data source"));
    }

    @Override
    public void saveRecipe(@NonNull final RecipesRecipe recipe,
                           @Nullable final SaveRecipeCallback callBack) {
        if (recipe != null) {

            // The transaction runs off the calling thread. The success and error handlers then
            // report back to the caller, and only when a callback was supplied. A null recipe does
            // nothing and never calls the callback.
            RecipesApi.getInstance().getRealm().executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Copies the nested fid identifier onto the top-level functionalId
                            // field, which is what searchRecipesByIds and getRecipeFromVariant
                            // filter on. Without it, saved recipes would not be found by those
                            // lookups.
                            recipe.setFunctionalId(recipe.getFid().getFunctionalId());
                            // copyToRealmOrUpdate overwrites an existing row with the same primary
                            // key instead of adding a duplicate.
                            realm.copyToRealmOrUpdate(recipe);

                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            if (callBack != null) {
                                callBack.onSuccess(recipe);
                            }
                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            if (callBack != null) {
                                callBack.onFailure(error);
                            }
                        }
                    });
        }
    }

    @Override
    public void syncUnits(@NonNull final RecipesApi.RecipesUnitCallBack<RecipesUnitBody> recipesUnitCallBack) {
        recipesUnitCallBack.onFailure(new Throwable("Can't sync from local datasource"));
    }

    @Override
    public void getUnit(@NonNull final String unitKey, @NonNull final GetRecipesUnitCallback callback) {
        final Realm realm = RecipesApi.getInstance().getRealm();

        // This query is synchronous, so the callback runs before getUnit returns. When several
        // units share the key, the first is returned as a managed object.
        RealmResults<RecipesUnit> result = realm.where(RecipesUnit.class).equalTo("key", unitKey).findAll();

        if (!result.isEmpty()) {
            callback.onSuccess(result.first());
        } else {
            callback.onFailure(new Throwable("No recipe unit found"));
        }
    }

    @Override
    public void getFoodCookingFacet(int yieldValue, @NonNull String ingredientName, Set<String> domains,
                                    @NonNull RecipesApi.RecipeCallback<RecipesFacetKey> callback) {
        callback.onFailure(new Throwable("Can't get facet from local data source"));
    }

    @Override
    public void saveUnits(@NonNull List<RecipesUnit> mUnits) {
        final Realm realm = RecipesApi.getInstance().getRealm();

        // The transaction is synchronous and blocks the calling thread until all units are written
        // or updated.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(mUnits);
        realm.commitTransaction();

        realm.close();
    }

    @Override
    public void get(@NonNull RecipeCacheQuery query, @Nullable final DataProviderCallback<RecipeCacheError> dataProviderCallback) {

        // Adapts the recipe callback to the cache callback. Every onResponse becomes onSuccess,
        // even when the recipe is null or isSuccess is false, so a cache miss reaches the cache
        // layer as success with a null value.
        RecipesApi.RecipeCallback<RecipesRecipe> recipeCallback = new RecipesApi.RecipeCallback<RecipesRecipe>() {
            @Override
            public void onResponse(RecipesRecipe response, boolean isSuccess, int httpCode) {
                if (null != dataProviderCallback) {
                    dataProviderCallback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (null != dataProviderCallback) {
                    dataProviderCallback.onFail(new RecipeCacheError(RecipeCacheErrorType.PLACEHOLDER, throwable.getMessage()));
                }
            }
        };

        // A variant id takes precedence. The recipe id and yield are used only when no variant id
        // is present.
        if (query.getVariantId() != null) {
            getRecipeFromVariant(query.getVariantId(),
                    query.getApplianceGroupId(),
                    recipeCallback);
        } else {
            getRecipe(query.getRecipeId(),
                    query.getYieldValue(),
                    query.getApplianceGroupId(),
                    recipeCallback);
        }
    }

    @Override
    public void save(@NonNull final CacheObject cacheObject, @Nullable final DataProviderCallback<RecipeCacheError> dataProviderCallback) {
        // The cast requires every CacheObject handed to this persistor to be a RecipesRecipe,
        // otherwise a ClassCastException is thrown. On success the original cacheObject is
        // reported, not the saved copy.
        this.saveRecipe((RecipesRecipe) cacheObject, new SaveRecipeCallback() {
            @Override
            public void onSuccess(RecipesRecipe savedObject) {
                if (null != dataProviderCallback) {
                    dataProviderCallback.onSuccess(cacheObject);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (null != dataProviderCallback) {
                    dataProviderCallback.onFail(new RecipeCacheError(RecipeCacheErrorType.PLACEHOLDER, throwable.getMessage()));
                }
            }
        });
    }

    @Override
    public void clearCache(@NonNull CachePolicy policy, @Nullable CacheProviderCallback<RecipeCacheError> callback) {
        Realm realm = RecipesApi.getInstance().getRealm();
        realm.beginTransaction();
        // Deletes every recipe stored under this policy's identifier in one synchronous
        // transaction, regardless of its age.
        realm.where(RecipesRecipe.class).equalTo("cachePolicyIdentifier", policy.getIdentifier()).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    @Override
    public void trimCache(@NonNull CachePolicy policy) {

        int maxObject = policy.getMaxElement();

        Realm realm = RecipesApi.getInstance().getRealm();

        // Newest first, so index maxObject - 1 holds the oldest recipe that still falls within the
        // allowed count.
        RealmResults<RecipesRecipe> foundRecipes = realm.where(RecipesRecipe.class)
                .equalTo("cachePolicyIdentifier", policy.getIdentifier())
                .findAllSorted("cacheDate", Sort.DESCENDING);

        if (foundRecipes.size() >= maxObject) {
            // Trace with maxElement 3 and five recipes dated d5 (newest) to d1: the sort puts d3
            // at index 2, so tooOldDate is d3. The delete below then removes every recipe of this
            // policy dated at or before d3, which is d3, d2 and d1.
            Date tooOldDate = foundRecipes.get(maxObject - 1).getCacheDate();

            realm.beginTransaction();
            int initialCount = foundRecipes.size();
            realm.where(RecipesRecipe.class).equalTo("cachePolicyIdentifier", policy.getIdentifier())
                    .lessThanOrEqualTo("cacheDate", tooOldDate).findAllSorted("cacheDate").deleteAllFromRealm();
            // The logged figure is initialCount minus maxObject, computed from the sizes taken
            // before the delete.
            Log.d(TAG, "trimCache for " + policy.getIdentifier() + " total " + (initialCount - maxObject) + " objects");
            realm.commitTransaction();
        }
    }
}
