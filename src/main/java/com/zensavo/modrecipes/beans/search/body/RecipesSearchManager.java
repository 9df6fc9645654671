/*
 * Builds and holds the request bodies sent to the recipe search. A lazily created singleton keeps
 * two RecipesSearchBody instances, one for recipes and one for favorites, along with a selector
 * saying which one is current and a stored text query. Each builder starts from
 * createDefaultSearchBody, which sets the sort, the returned field list and the lang and market
 * filters, and then appends its own field filters, facets or nested filters. Builders that pass
 * addToCurrent true rewrite the shared current body in place, so setCurrentSearchBodyTypeUsed must
 * pick the body before they run. The other builders make a fresh body and leave shared state
 * untouched.
 */
package com.zensavo.modrecipes.beans.search.body;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.foodcooking.FoodCookingFacetType;
import com.zensavo.modrecipes.recipes.ingredients.weighing.RecipesWeighingIngredient;
import com.zensavo.modrecipes.search.FilterType;
import com.zensavo.modrecipes.search.NestedFieldFiltersFieldType;
import com.zensavo.modrecipes.search.NestedFieldFiltersMatchType;
import com.zensavo.modrecipes.search.SortType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecipesSearchManager {
    /**
     * Picks which of the two held bodies getCurrentSearchBodyUsed and the addToCurrent builders
     * work on; it starts as RECIPES.
     */
    private SEARCH_BODY_TYPE mCurrentSearchBodyUsed = SEARCH_BODY_TYPE.RECIPES;

    public enum SEARCH_BODY_TYPE {
        RECIPES,
        FAVORITES
    }

    private static RecipesSearchManager instance;

    private RecipesSearchManager() {
        init();
    }

    /**
     * The instance is created on the first call; synchronized makes concurrent first calls still
     * produce a single instance.
     */
    public static synchronized RecipesSearchManager getInstance() {
        if (instance == null) {
            instance = new RecipesSearchManager();
        }
        return instance;
    }

    /**
     * Initialisation des 2 bodies
     */
    private void init() {
        // Both fields are null when the constructor runs, so two separate bodies are always
        // created and recipe and favorite searches never share one object.
        if (mSearchBodyRecipes == null) {
            mSearchBodyRecipes = new RecipesSearchBody();
        }

        if (mSearchBodyFavorites == null) {
            mSearchBodyFavorites = new RecipesSearchBody();
        }
    }

    public RecipesSearchBody getSearchBody(SEARCH_BODY_TYPE type) {
        // Only RECIPES maps to the recipes body; FAVORITES, and also a null type, return the
        // favorites body.
        if (type == SEARCH_BODY_TYPE.RECIPES) {
            return mSearchBodyRecipes;
        } else {
            return mSearchBodyFavorites;
        }
    }

    public RecipesSearchBody getCurrentSearchBodyUsed() {
        if (mCurrentSearchBodyUsed == SEARCH_BODY_TYPE.RECIPES) {
            return mSearchBodyRecipes;
        } else {
            return mSearchBodyFavorites;
        }
    }

    public void setCurrentSearchBodyTypeUsed(SEARCH_BODY_TYPE mCurrentSearchBodyUsed) {
        this.mCurrentSearchBodyUsed = mCurrentSearchBodyUsed;
    }

    @Nullable
    public RecipesWeighingIngredient getSelectedWeighingIngredient(String ingredientId){
        // Looks only in the recipes body, whichever body is current, and returns the first
        // selected ingredient whose id matches ignoring case, or null when none matches.
        // ingredientId must be non-null because equalsIgnoreCase is called on it.
        for(RecipesWeighingIngredient selectedIngredient : mSearchBodyRecipes.getIngredientsSelected()){
            if(ingredientId.equalsIgnoreCase(selectedIngredient.getIngredientId())){
                return selectedIngredient;
            }
        }
        return null;
    }

    private RecipesSearchBody mSearchBodyRecipes;
    private RecipesSearchBody mSearchBodyFavorites;
    /**
     * Kept on the singleton so every caller of getInstance reads and writes the same value.
     */
    private String mTextQuery;

    public RecipesSearchBody getDefaultBody(String language, String market, SortType sortType, boolean isUgcEnabled,
                                            List<RecipesAppliance> recipesAppliances) {
        // Shortcut that always passes addToCurrent true, so the current shared body is rewritten
        // and returned rather than a new one.
        return getDefaultBody(language, market, sortType, isUgcEnabled, recipesAppliances, true);
    }

    private RecipesSearchBody createDefaultSearchBody(String language, String market, SortType sortType,
                                                      boolean isUgcEnabled, boolean addToCurrent) {
        RecipesSearchBody searchBody;
        // With addToCurrent the shared current body is reused: its sort, field list and field
        // filters are set anew, so filters from an earlier build of that body are replaced, not
        // merged.
        if (addToCurrent) {
            searchBody = getCurrentSearchBodyUsed();
        } else {
            searchBody = new RecipesSearchBody();
        }

        // Sort name and direction both come from the SortType, e.g. SortType.RELEVANCE for the
        // food cooking body.
        RecipesSort sorts = new RecipesSort();
        sorts.setName(sortType.getKey());
        sorts.setDirection(sortType.getSortDirection());
        searchBody.setSort(sorts);

        //Set fieldList
        Set<String> fieldList = new HashSet<>();
        // Names the fields the search should return for each hit; as a set, a name added twice is
        // kept once.
        fieldList.add("resourceMedias");
        fieldList.add("domain");
        fieldList.add("identifier");
        fieldList.add("title");
        fieldList.add("lang");
        fieldList.add("market");
        fieldList.add("domain");
        fieldList.add("brand");
        fieldList.add("creator");
        fieldList.add("publicationDate");
        fieldList.add("community");
        fieldList.add("topRecipe.type");
        fieldList.add("topRecipe.id");
        fieldList.add("privacyLevel");
        fieldList.add("durations.totalTime");
        fieldList.add("classifications");
        fieldList.add("marketingFood");
        fieldList.add("yield.quantity");
        fieldList.add("yield.unit");

        searchBody.setFieldList(fieldList);

        //Set fieldFilters
        RecipesFieldFilter fieldFilterLang;
        RecipesFieldFilter fieldFilterMarket;
        Set<String> setFieldValuesLang = new HashSet<>();
        setFieldValuesLang.add(language);
        Set<String> setFieldValuesMarket = new HashSet<>();
        setFieldValuesMarket.add(market);
        fieldFilterLang = new RecipesFieldFilter();
        fieldFilterLang.setField("lang.key");
        fieldFilterLang.setValues(setFieldValuesLang);

        fieldFilterMarket = new RecipesFieldFilter();
        fieldFilterMarket.setField("market.key");
        fieldFilterMarket.setValues(setFieldValuesMarket);

        // A mutable ArrayList, because every caller of this method appends further filters to it
        // through getFieldFilters().
        List<RecipesFieldFilter> fieldFillerList = new ArrayList<>();
        fieldFillerList.add(fieldFilterLang);
        fieldFillerList.add(fieldFilterMarket);

        // Without UGC, searches are limited to entries whose top recipe type is BRAND.
        if (!isUgcEnabled) {
            Set<String> setFieldValuesBrand = new HashSet<>();
            setFieldValuesBrand.add("BRAND");
            RecipesFieldFilter fieldFilterBrand = new RecipesFieldFilter();
            fieldFilterBrand.setField("topRecipe.type.key");
            fieldFilterBrand.setValues(setFieldValuesBrand);
            fieldFillerList.add(fieldFilterBrand);
        }
        searchBody.setFieldFilters(fieldFillerList);

        return searchBody;
    }

    /**
     * Return the default recipe search body
     *
     * @param language         String
     * @param market           String
     * @param sortType         SortType
     * @param isUgcEnabled     boolean
     * @param recipesAppliance List<RecipesAppliance>
     * @param addToCurrent     boolean
     * @return RecipesSearchBody
     */
    public RecipesSearchBody getDefaultBody(String language, String market, SortType sortType, boolean isUgcEnabled,
                                            List<RecipesAppliance> recipesAppliance, boolean addToCurrent) {
        RecipesSearchBody searchBody = createDefaultSearchBody(language, market, sortType, isUgcEnabled, addToCurrent);

        RecipesFieldFilter fieldFilterSourceKey;
        Set<String> setFieldValuesSource = new HashSet<>();
        setFieldValuesSource.add("PRO");
        fieldFilterSourceKey = new RecipesFieldFilter();
        // Limits hits to the PRO source system key.
        fieldFilterSourceKey.setField("id.sourceSystem.key");
        fieldFilterSourceKey.setValues(setFieldValuesSource);

        RecipesFieldFilter fieldFilterPrivacyKey;
        fieldFilterPrivacyKey = new RecipesFieldFilter();
        fieldFilterPrivacyKey.setField("privacyLevel.key");
        Set<String> setFieldValuesPrivacyKey = new HashSet<>();
        // Accepts hits whose privacy level key is COMMUNITY or PUBLIC.
        setFieldValuesPrivacyKey.add("COMMUNITY");
        setFieldValuesPrivacyKey.add("PUBLIC");
        fieldFilterPrivacyKey.setValues(setFieldValuesPrivacyKey);

        Set<String> setFieldValues = new HashSet<>();
        setFieldValues.add("IS_FOOD_COOKING");

        RecipesFieldFilter fieldFilterFoodCooking = new RecipesFieldFilter();
        fieldFilterFoodCooking.setField("classifications.key_FOOD_COOKING");
        fieldFilterFoodCooking.setValues(setFieldValues);
        // Typed exclusion here, the opposite of the inclusion type that getFoodCookingSearchBody
        // gives this same filter.
        fieldFilterFoodCooking.setType("exclusion");

        searchBody.getFieldFilters().add(fieldFilterSourceKey);
        searchBody.getFieldFilters().add(fieldFilterFoodCooking);
        searchBody.getFieldFilters().add(fieldFilterPrivacyKey);

        // A null appliance list leaves whatever appliance filter the body already had, which on
        // the reused current body can be a value from an earlier call.
        if (recipesAppliance != null) {
            searchBody.setAppliancesGroupFilter(recipesAppliance);
        }

        //FacetFilters
        searchBody.setFacetFilters(new ArrayList<>());

        //FacetList
        List<RecipesFacetList> facetLists = new ArrayList<>();

        // Set FacetList filters, one by one, from enum values
        for (FilterType filter : FilterType.values()) {
            // Only FilterType values flagged as facets get an entry, each keyed by its getKey().
            if (filter.isFacet()) {
                RecipesFacetList facetList = new RecipesFacetList(filter.getKey());
                // PACKS is the one facet that also carries fixed params.
                if (filter == FilterType.PACKS) {
                    facetList.setParams(new RecipesFacetListParams("PUBLISHED¤¤MARKETING"));
                }
                facetLists.add(facetList);
            }
        }
        searchBody.setFacetList(facetLists);

        return searchBody;
    }

    /**
     * Return the special body for food cooking search
     *
     * @param language      String
     * @param market        String
     * @param marketingFood String
     * @return RecipesSearchBody
     */
    public RecipesSearchBody getFoodCookingSearchBody(String language, String market, String marketingFood) {
        // Always a fresh body (addToCurrent false) with RELEVANCE sort and UGC off, so the BRAND
        // top-recipe filter is included and neither shared body is touched.
        RecipesSearchBody searchBody = createDefaultSearchBody(language, market, SortType.RELEVANCE, false, false);

        RecipesFieldFilter fieldFilterSourceKey;
        Set<String> setFieldValuesSource = new HashSet<>();
        setFieldValuesSource.add("PRO");
        fieldFilterSourceKey = new RecipesFieldFilter();
        fieldFilterSourceKey.setField("id.sourceSystem.key");
        fieldFilterSourceKey.setValues(setFieldValuesSource);

        RecipesFieldFilter fieldFilterPrivacyKey;
        fieldFilterPrivacyKey = new RecipesFieldFilter();
        fieldFilterPrivacyKey.setField("privacyLevel.key");
        Set<String> setFieldValuesPrivacyKey = new HashSet<>();
        setFieldValuesPrivacyKey.add("COMMUNITY");
        setFieldValuesPrivacyKey.add("PUBLIC");
        fieldFilterPrivacyKey.setValues(setFieldValuesPrivacyKey);

        Set<String> setFieldValues = new HashSet<>();
        setFieldValues.add("IS_FOOD_COOKING");

        RecipesFieldFilter fieldFilterFoodCooking = new RecipesFieldFilter();
        fieldFilterFoodCooking.setField("classifications.key_FOOD_COOKING");
        fieldFilterFoodCooking.setValues(setFieldValues);
        // Inclusion here, where getDefaultBody uses exclusion, so this search targets hits
        // classified IS_FOOD_COOKING.
        fieldFilterFoodCooking.setType("inclusion");


        // Narrows hits to the given marketingFood value, a field that the base field list also
        // returns.
        Set<String> setFieldValuesMarkettingFood = new HashSet<>();
        setFieldValuesMarkettingFood.add(marketingFood);
        RecipesFieldFilter fieldFilterMarkettingFood = new RecipesFieldFilter();
        fieldFilterMarkettingFood.setField("marketingFood");
        fieldFilterMarkettingFood.setValues(setFieldValuesMarkettingFood);

        // Resulting filter order: lang, market, BRAND type, marketingFood, source, food cooking,
        // privacy.
        searchBody.getFieldFilters().add(fieldFilterMarkettingFood);
        searchBody.getFieldFilters().add(fieldFilterSourceKey);
        searchBody.getFieldFilters().add(fieldFilterFoodCooking);
        searchBody.getFieldFilters().add(fieldFilterPrivacyKey);

        //Set Facets
        searchBody.setFacetFilters(new ArrayList<>());

        //FacetList
        List<RecipesFacetList> facetLists = new ArrayList<>();

        // Set FacetList filters, one by one, from enum values
        for (FoodCookingFacetType filter : FoodCookingFacetType.values()) {
            // Every FoodCookingFacetType gets a facet entry, none of them with params.
            facetLists.add(new RecipesFacetList(filter.getKey()));
        }
        searchBody.setFacetList(facetLists);

        return searchBody;
    }

    /**
     * Return the special body for ingredient search.
     *
     * @param lang       String: language
     * @param market     String: market
     * @param ingredient String: ingredient name
     * @param quantity   String: quantity
     * @param domain     Set<String>
     * @return RecipesSearchBody
     */
    public RecipesSearchBody getSearchBodyForFoodCookingFacet(@NonNull String lang,
                                                              @NonNull String market,
                                                              @NonNull String ingredient,
                                                              @Nullable String quantity,
                                                              @Nullable Set<String> domain) {
        // Built without createDefaultSearchBody, so there are no BRAND, source or privacy filters,
        // and only the id field is returned.
        RecipesSearchBody searchBody = new RecipesSearchBody();

        RecipesSort recipesSort = new RecipesSort();
        // Sorted by first ingredient quantity, largest first.
        recipesSort.setName("firstIngredient.quantity");
        recipesSort.setDirection("DESC");
        searchBody.setSort(recipesSort);

        Set<String> fields = new HashSet<>();
        fields.add("id");

        searchBody.setFieldList(fields);

        // Field filters
        List<RecipesFieldFilter> fieldFilterList = new ArrayList<>();
        fieldFilterList.add(createFieldFilter("lang.key", lang));
        fieldFilterList.add(createFieldFilter("market.key", market));
        // A null domain adds no domain filter; a non-null set is passed whole as the accepted
        // values.
        if(domain != null) {
            fieldFilterList.add(createFieldFilter("domain.key", domain));
        }
        fieldFilterList.add(createFieldFilter("classifications.key_FOOD_COOKING", "IS_FOOD_COOKING"));
        searchBody.setFieldFilters(fieldFilterList);


        // Nested filters
        List<RecipesNestedFieldFilters> nestedFilters = new ArrayList<>();

        // The quantity filter is added only when a quantity is given, and it matches with
        // LESS_THAN. For example, quantity "200" gives three nested filters, while a null quantity
        // leaves only the unit and name filters.
        if(quantity != null) {
            nestedFilters.add(new RecipesNestedFieldFilters().withFields(NestedFieldFiltersFieldType.QUANTITY.getValues()).withValue(quantity).withMatch(NestedFieldFiltersMatchType.LESS_THAN.getValue()));
        }
        nestedFilters.add(new RecipesNestedFieldFilters().withFields(NestedFieldFiltersFieldType.UNIT.getValues()).withValue("UNIT_27")) ;
        nestedFilters.add(new RecipesNestedFieldFilters().withFields(NestedFieldFiltersFieldType.NAME.getValues()).withValue(ingredient)) ;
        // All nested filters go into one group named recipe.
        searchBody.setNestedFieldFilterGroup("recipe", nestedFilters);

        return searchBody;
    }

    /**
     * Utility method to create field filters
     *
     * @param field: field name
     * @param value: field value
     * @return RecipesFieldFilter
     */
    private static RecipesFieldFilter createFieldFilter(String field, String value) {
        // Wraps the single value in a one-element set and delegates to the set overload.
        Set<String> valueSet = new HashSet<>();
        valueSet.add(value);
        return createFieldFilter(field, valueSet);
    }

    /**
     * Utility method to create field filters
     *
     * @param field: field name
     * @param values: values list
     * @return RecipesFieldFilter
     */
    private static RecipesFieldFilter createFieldFilter(String field, Set<String> values) {
        RecipesFieldFilter myFilter = new RecipesFieldFilter();
        myFilter.setField(field);
        myFilter.setValues(values);
        return myFilter;
    }

    public RecipesSearchBody getSearchBodyForVariant(String language, String market, String
            recipeId, String yield) {
        // Goes through the five-argument getDefaultBody with UGC off and no appliances, so it
        // rewrites the current shared body before adding the top recipe id and yield filters.
        RecipesSearchBody recipesSearchBody = getDefaultBody(language, market, SortType.getDefaultSortType(), false, null);

        Set<String> filters = new HashSet<>();
        // The id is matched in both path and bare form: recipeId "42" yields "/v1/recipes/42/" and
        // "42".
        filters.add("/v1/recipes/" + recipeId + "/");
        filters.add(recipeId);

        RecipesFieldFilter idFilters = new RecipesFieldFilter();
        idFilters.setField("topRecipe.id.functionalId");
        idFilters.setValues(filters);

        Set<String> yieldValues = new HashSet<>();
        yieldValues.add(yield);
        RecipesFieldFilter yieldFilter = new RecipesFieldFilter();
        yieldFilter.setField("yield.quantity");
        yieldFilter.setValues(yieldValues);

        recipesSearchBody.getFieldFilters().add(idFilters);
        recipesSearchBody.getFieldFilters().add(yieldFilter);
        return recipesSearchBody;
    }

    public RecipesSearchBody getSearchBodyForVariants(String language, String market, Set<String>
            recipeIds, boolean isUgcEnabled) {
        // Rewrites the current shared body via createDefaultSearchBody, so getDefaultBody's
        // source, privacy and food cooking filters are dropped, while a facet list set earlier on
        // that body is left as it was.
        RecipesSearchBody recipesSearchBody = createDefaultSearchBody(language, market, SortType.getDefaultSortType(), isUgcEnabled, true);

        Set<String> filters = new HashSet<>();
        // recipeIds must be non-null. Each id is added bare, plus a /v1/variants/ path form unless
        // it already contains that prefix: "7" gives "/v1/variants/7/" and "7", while
        // "/v1/variants/7/" is added only as itself.
        for (String recipeId : recipeIds) {
            if (!recipeId.contains("/v1/variants/")) {
                filters.add("/v1/variants/" + recipeId + "/");
            }
            filters.add(recipeId);
        }

        RecipesFieldFilter idFilters = new RecipesFieldFilter();
        // Matches the hit's own id.functionalId, unlike getSearchBodyForVariant, which filters on
        // topRecipe.id.functionalId.
        idFilters.setField("id.functionalId");
        idFilters.setValues(filters);


        recipesSearchBody.getFieldFilters().add(idFilters);
        return recipesSearchBody;
    }

    public String getTextQuery() {
        return mTextQuery;
    }

    public void setTextQuery(String textQuery) {
        this.mTextQuery = textQuery;
    }
}
