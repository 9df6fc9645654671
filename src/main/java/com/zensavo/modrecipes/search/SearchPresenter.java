/*
 * Connects a search-filter view to the recipes repository. It holds the mutable search body, edits
 * its filters for the view, asks the repository for facet entries and matching-recipe counts, and
 * hands the body to an optional listener after most filter edits. Facets are fetched
 * asynchronously from the constructor, so facet-based filter lists stay empty until that callback
 * stores them. Excluded-food values are also mirrored into Hawk storage as a list, so
 * retrieveStoredFilters can restore them later. A reset swaps the body for a fresh default one
 * that keeps only the active sort.
 */
package com.zensavo.modrecipes.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.beans.search.RecipesPage;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.beans.search.facet.RecipesEntry;
import com.zensavo.modrecipes.beans.search.facet.RecipesFacets;
import com.zensavo.modrecipes.core.Preconditions;
import com.zensavo.modrecipes.data.RecipesDataSource;
import com.zensavo.modtimer.utils.SLog;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SearchPresenter implements SearchContract.Presenter {

    public final static String TAG = "SearchPresenter";

    private SearchContract.View mSearchView;

    /**
     * Replaced rather than cleared by resetSearchBody, so a reference kept from an earlier
     * listener callback still shows the old filters.
     */
    private RecipesSearchBody mSearchBody;
    private RecipesDataSource mRecipesRepo;

    private String mLang;
    private String mMarket;
    private String mQuery;

    /**
     * Null until the facet request succeeds, and null again after it fails; isFacetsLoaded reports
     * exactly this.
     */
    private List<RecipesFacets> mFacets;
    private List<RecipesAppliance> mAppliances;

    private boolean mIsUgcEnabled;

    private OnSearchChangeListener mOnSearchChangeListener;

    private RecipesSearchManager mRecipesSearchManager;

    /**
     * Hawk key under which the excluded-food values are stored as a list of strings.
     */
    private final String EXCLUDED_FOOD_LIST_KEY = "EXCLUDED_FOOD_LIST";

    public SearchPresenter(@NonNull SearchContract.View searchView,
                           @NonNull RecipesSearchBody searchBody,
                           @NonNull RecipesDataSource recipesRepo,
                           @NonNull String lang,
                           @NonNull String market,
                           boolean isUgcEnabled,
                           @NonNull List<RecipesAppliance> appliances,
                           @NonNull RecipesSearchManager recipesSearchManager) {
        this.mSearchView = Preconditions.checkNotNull(searchView, "searchView cannot be null!");
        this.mSearchBody = Preconditions.checkNotNull(searchBody, "searchBody cannot be null!");
        this.mRecipesRepo = Preconditions.checkNotNull(recipesRepo, "RecipesRepository cannot be null!");
        this.mLang = Preconditions.checkNotNull(lang, "Lang cannot be null!");
        this.mMarket = Preconditions.checkNotNull(market, "Market cannot be null!");
        this.mIsUgcEnabled = isUgcEnabled;
        this.mAppliances = appliances;

        // The view receives this presenter before the facet request starts.
        this.mSearchView.setPresenter(this);

        mRecipesSearchManager = recipesSearchManager;

        // Starts the asynchronous facet request; its result arrives later, so mFacets can still be
        // null right after construction.
        loadFacets();
    }

    public void setOnSearchChangeListener(OnSearchChangeListener onSearchChangeListener) {
        mOnSearchChangeListener = onSearchChangeListener;
    }

    /**
     * Passes the current body, which is a new object after any reset, so listeners should use this
     * argument and not a reference kept from before.
     */
    private void notifyOnSearchChanged() {
        if (null != mOnSearchChangeListener) {
            mOnSearchChangeListener.onSearchChanged(mSearchBody);
        }
    }

    @Override
    public void getRecipeResultCount() {
        // The third argument is true only when the query is non-empty; TextUtils.isEmpty treats
        // null and "" alike, so a null query counts as no query.
        mRecipesRepo.getRecipeResultCount(mQuery,
                mSearchBody,
                !TextUtils.isEmpty(mQuery),
                new RecipesApi.RecipeListResultCount() {

                    @Override
                    public void onResponse(int count, boolean isSuccess, int httpCode) {
                        // The response can arrive after the view has gone inactive, so the result
                        // is dropped in that case.
                        if (!mSearchView.isActive()) {
                            return;
                        }

                        mSearchView.showRecipesSearchResult(count);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.w(TAG, "cannot retrieve matching recipes number", t);

                        if (!mSearchView.isActive()) {
                            return;
                        }

                        // A failed request is shown to the user as zero matching recipes.
                        mSearchView.showRecipesSearchResult(0);
                    }
                });
    }

    @Override
    public String getQuery() {
        return mQuery;
    }

    @Override
    public void setQuery(String query) {
        this.mQuery = query;
    }

    @Override
    public LinkedHashMap<String, String> getFilterItems(FilterType filterType, Context context) {
        LinkedHashMap<String, String> filterItems = new LinkedHashMap<>();

        // Facet filters come from server data: the entries of the facet whose name equals the
        // filter key, ignoring case, kept in their received order. An unloaded or empty facet list
        // gives an empty map.
        if (filterType.isFacet()) {
            if (mFacets == null || mFacets.isEmpty()) {
                return filterItems;
            }

            // only the first facet matching the filter key is used
            for (RecipesFacets facet : mFacets) {
                if (filterType.getKey().equalsIgnoreCase(facet.getFacet())) {
                    if (facet.getEntries() != null) {
                        for (RecipesEntry entry : facet.getEntries()) {
                            filterItems.put(entry.getKey(),
                                    entry.getValue());
                        }
                    }
                    break;
                }
            }

            return filterItems;
        }

        // Other filter types use fixed key-to-label pairs, and any type not listed gives an empty
        // map.
        switch (filterType) {
            case DIFFICULTY:
                // Keys are the values written into the search body, and labels come from localized
                // string resources.
                filterItems.put("25", context.getString(R.string.recipes_filters_difficulty_easy_title));
                filterItems.put("50", context.getString(R.string.recipes_filters_difficulty_medium_title));
                filterItems.put("75", context.getString(R.string.recipes_filters_difficulty_hard_title));
                break;

            case DOMAIN:
                // These labels are literal, not localized, and the LinkedHashMap keeps this
                // insertion order for callers.
                filterItems.put("PRO_ACT", "Actifry");
                filterItems.put("PRO_AUT", "Autocuiseur");
                filterItems.put("PRO_COO", "Cookeo");
                filterItems.put("PRO_TEF", "Tefal");
                filterItems.put("PRO_COM", "Companion");
                filterItems.put("PRO_MOU", "Moufal");
                filterItems.put("PRO_SOC", "Soup & Co");
                filterItems.put("PRO_BRM", "BreadMaker");
                filterItems.put("PRO_FRE", "Fresh Express");
                filterItems.put("PRO_IPR", "Infinity Press Revolution");
                filterItems.put("PRO_VIC", "Vita Cuisine");
                filterItems.put("PRO_MUD", "Multi d\u00e9lices");
                filterItems.put("PRO_OPG", "Optigrill");
                filterItems.put("PRO_COP", "Cooking Partner");
                filterItems.put("PRO_RER", "Recipe Recorder");
                filterItems.put("PRO_ALL", "All Clad");
                filterItems.put("PRO_OPC", "Opticook");
                filterItems.put("PRO_SEB", "Seb");
                break;
            default:
                break;
        }

        return filterItems;
    }

    @Override
    public void addFilterField(FilterType filterType, String value) {
        // Multi-value types accumulate values, while single-value types replace any existing value
        // with this one.
        if (filterType.isMultiValue()) {
            mSearchBody.addFilterValue(filterType, value);
        } else {
            mSearchBody.setFilterValue(filterType, value);
        }

        // Excluded-food selections are also persisted, so they outlive this presenter.
        if (filterType.equals(FilterType.EXCLUDED_FOOD)) {
            saveExcludedFoodFilter(value);
        }

        notifyOnSearchChanged();
    }

    @Override
    public void removeFilterField(FilterType filterType, String value) {
        if (filterType.isMultiValue()) {
            mSearchBody.removeFilterValue(filterType, value);
        } else {
            // Single-value types drop the whole filter, whatever value is passed.
            mSearchBody.removeFilter(filterType);
        }

        if (filterType.equals(FilterType.EXCLUDED_FOOD)) {
            deleteExcludedFoodFilter(value);
        }

        notifyOnSearchChanged();
    }

    @Override
    public boolean containsFilterField(FilterType filterType, String value) {
        return mSearchBody.containsFilterValue(filterType, value);
    }

    @Override
    public Set<String> getFilterValues(FilterType filterType) {
        return mSearchBody.getFilterValues(filterType);
    }

    @Override
    public boolean hasActiveFilters() {
        // The body decides whether the UGC flag counts, and this method only passes the flag
        // through.
        return mSearchBody.hasActiveFilters(mIsUgcEnabled);
    }

    @Override
    public void removeFilter(FilterType filterType) {
        // Unlike removeFilterField, this neither touches the stored excluded-food list nor
        // notifies the listener.
        mSearchBody.removeFilter(filterType);
    }

    @Override
    public void resetAllFilters() {
        // The body is rebuilt and the stored list deleted before listeners are told, so they
        // receive the clean default body.
        resetSearchBody();
        resetExcludedFoodFilterStored();

        notifyOnSearchChanged();
    }

    @Override
    public void setFilterField(FilterType filterType, String value) {
        // Clears every other filter first, so afterwards only this filter and whatever the
        // manager's default body contains are active. addFilterField already notifies, and this
        // call notifies once more.
        resetSearchBody();
        addFilterField(filterType, value);
        notifyOnSearchChanged();
    }

    @Override
    public boolean isFacetsLoaded() {
        return mFacets != null;
    }

    private void resetSearchBody() {
        // The sort is read from the old body before it is replaced, so the chosen sort survives a
        // reset. Everything else comes from the manager's default for this language, market, UGC
        // setting and appliance list.
        SortType currentSortType = mSearchBody.getActiveSort();
        mSearchBody = mRecipesSearchManager.getDefaultBody(mLang, mMarket, currentSortType, mIsUgcEnabled, mAppliances);
    }

    private void loadFacets() {
        // Facets are requested for the body the manager reports as currently used, not for
        // mSearchBody. When there is none, a default body with the default sort is used instead.
        RecipesSearchBody currentSearchBody = mRecipesSearchManager.getCurrentSearchBodyUsed() != null ?
                mRecipesSearchManager.getCurrentSearchBodyUsed() :
                mRecipesSearchManager.getDefaultBody(mLang, mMarket, SortType.getDefaultSortType(), mIsUgcEnabled, mAppliances);

        mRecipesRepo.getFacets(currentSearchBody,
                new RecipesApi.RecipeListCallback<List<RecipesFacets>>() {

                    @Override
                    public void onResponse(List<RecipesFacets> facets, RecipesPage pagination, boolean isSuccess, int httpCode) {
                        // Stored before showFilters, so the view can read them through
                        // getFilterItems when it redraws.
                        SearchPresenter.this.mFacets = facets;

                        if (mSearchView.isActive()) {
                            mSearchView.showFilters();
                        }

                        // replace the pack filter with the matching entry of the packs facet
                        if (mFacets != null && mSearchBody.getFilterValues(FilterType.PACK_FILTER) != null) {
                            String packFilter = mSearchBody.getFilterValues(FilterType.PACK_FILTER).iterator().next();

                            for (RecipesFacets facet : mFacets) {
                                if (FilterType.PACKS.getKey().equalsIgnoreCase(facet.getFacet())) {
                                    if (facet.getEntries() != null) {

                                        // take the first value that matches packFilter
                                        for (RecipesEntry entry : facet.getEntries()) {
                                            if (entry.getKey().contains("\u00a4\u00a4" + packFilter + "\u00a4\u00a4")) {
                                                mSearchBody.addFilterValue(FilterType.PACKS, entry.getKey());
                                                mSearchBody.removeFilter(FilterType.PACK_FILTER);
                                                break;
                                            }
                                        }
                                    }

                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failure clears the facets, so isFacetsLoaded reports false and facet
                        // filter lists stay empty; nothing here retries the request.
                        mFacets = null;
                    }
                });
    }

    @Override
    public void start() {
        // Starting only refreshes the match count, because the constructor has already requested
        // the facets.
        getRecipeResultCount();
    }

    @Override
    public boolean isUgcEnabled() {
        return mIsUgcEnabled;
    }

    @Override
    public void retrieveStoredFilters(FilterType filterType, String filter) {
        // Restores the value only if it is in the stored list. Going through addFilterField also
        // re-saves it, which changes nothing since it is present, and notifies the listener.
        if (filterType.equals(FilterType.EXCLUDED_FOOD)) {
            if (isHawkInit() && Hawk.contains(EXCLUDED_FOOD_LIST_KEY)) {
                List<String> list = Hawk.get(EXCLUDED_FOOD_LIST_KEY);
                if (list.contains(filter)) {
                    addFilterField(filterType, filter);
                }
            }
        }
    }

    private void saveExcludedFoodFilter(String filter) {
        if (isHawkInit()) {

            // Builds a fresh list from the stored values plus the new one, appended once. When the
            // value is already present, nothing is written.
            List<String> tmpList = new ArrayList<>();

            if (Hawk.contains(EXCLUDED_FOOD_LIST_KEY)) {
                tmpList.addAll((List<String>) Hawk.get(EXCLUDED_FOOD_LIST_KEY));
            }

            if (!tmpList.contains(filter)) {
                tmpList.add(filter);
                Hawk.put(EXCLUDED_FOOD_LIST_KEY, tmpList);
            }
        }
    }

    private void deleteExcludedFoodFilter(String filter) {
        if (isHawkInit() && Hawk.contains(EXCLUDED_FOOD_LIST_KEY)) {
            List<String> list = Hawk.get(EXCLUDED_FOOD_LIST_KEY);

            if (list.contains(filter)) {
                // Removes the first equal element and writes the list back so the removal is
                // persisted.
                list.remove(filter);
                Hawk.put(EXCLUDED_FOOD_LIST_KEY, list);
            }
        }
    }

    /**
     * Remove the stored excluded food list
     */
    private void resetExcludedFoodFilterStored() {
        if (isHawkInit()) {
            Hawk.delete(EXCLUDED_FOOD_LIST_KEY);
        }
    }

    /**
     * Check if the hawk lib is init before usage
     *
     * @return true when the lib is correctly init
     */
    private boolean isHawkInit() {
        // Every Hawk access goes through this check, so without an initialized Hawk the
        // excluded-food list is not saved, restored or deleted, and only an error is logged.
        if (Hawk.isBuilt()) {
            return true;
        } else {
            SLog.e("Hawk is not built, you must init it");
            return false;
        }
    }

    /**
     * Receives the current search body after edits made through addFilterField, removeFilterField,
     * resetAllFilters and setFilterField.
     */
    public interface OnSearchChangeListener {

        void onSearchChanged(RecipesSearchBody searchBody);
    }
}
