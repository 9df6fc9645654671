/*
 * Holds one recipe search request whose fields Gson maps to JSON by their SerializedName keys, and
 * edits its filters in place. A FilterType whose isFacet() is false lives in fieldFilters, as one
 * RecipesFieldFilter keyed by the type's key with a set of values. A facet type lives in
 * mFacetFilters, as one RecipesFacetFilter per selected value. The filter methods walk
 * fieldFilters and mFacetFilters without null checks, so both must be set to mutable lists first,
 * and sort must be set before any sort method runs. copyForFoodCooking deep-copies the whole
 * object through Java serialization and then adjusts only the copy.
 */
package com.zensavo.modrecipes.beans.search.body;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.foodcooking.FoodCookingFacetType;
import com.zensavo.modrecipes.recipes.ingredients.weighing.RecipesWeighingIngredient;
import com.zensavo.modrecipes.search.FilterType;
import com.zensavo.modrecipes.search.NestedFieldFiltersFieldType;
import com.zensavo.modrecipes.search.NestedFieldFiltersGroupScopeType;
import com.zensavo.modrecipes.search.NestedFieldFiltersMatchType;
import com.zensavo.modrecipes.search.SortType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * Implements Serializable because cloneThroughSerialize writes the whole object graph, so every
 * object reachable from these fields must be serializable too, or ObjectOutputStream throws
 * NotSerializableException.
 */
public class RecipesSearchBody implements Serializable {

    @SerializedName("sort")
    private RecipesSort sort;
    @SerializedName("fieldList")
    private Set<String> fieldList;
    @SerializedName("fieldFilters")
    private List<RecipesFieldFilter> fieldFilters;
    @SerializedName("facetList")
    private List<RecipesFacetList> facetList;
    @SerializedName("facetFilters")
    private List<RecipesFacetFilter> mFacetFilters;
    @SerializedName("ingredientSelected")
    private List<RecipesWeighingIngredient> mIngredientsSelected = new ArrayList<>();
    @SerializedName("nestedFieldFiltersGroup")
    private List<RecipesNestedFieldFiltersGroup> mIngredientsSelectedNestedFieldFiltersGroups = new ArrayList<>();
    /**
     * Has no SerializedName but is not transient, so it still goes through the serialization
     * clone; it stays null until saveSort runs.
     */
    private SortType mSavedSort;

    public RecipesSort getSort() {
        return sort;
    }

    public void setSort(RecipesSort sort) {
        this.sort = sort;
    }

    public Set<String> getFieldList() {
        return fieldList;
    }

    public void setFieldList(Set<String> fieldList) {
        this.fieldList = fieldList;
    }

    public List<RecipesFieldFilter> getFieldFilters() {
        return fieldFilters;
    }

    public void setFieldFilters(List<RecipesFieldFilter> fieldFilters) {
        this.fieldFilters = fieldFilters;
    }

    public List<RecipesFacetList> getFacetList() {
        return facetList;
    }

    public void setFacetList(List<RecipesFacetList> facetList) {
        this.facetList = facetList;
    }

    public List<RecipesFacetFilter> getFacetFilters() {
        return mFacetFilters;
    }

    public void setFacetFilters(List<RecipesFacetFilter> facetFilters) {
        mFacetFilters = facetFilters;
    }

    public List<RecipesWeighingIngredient> getIngredientsSelected() {
        return mIngredientsSelected;
    }

    public void setIngredientsSelected(List<RecipesWeighingIngredient> ingredientsSelected) {
        // Clearing before copying keeps the same list instance. Passing the list this getter
        // returned would clear it first and leave it empty.
        mIngredientsSelected.clear();
        mIngredientsSelected.addAll(ingredientsSelected);
    }

    public void updateIngredientSelected(RecipesWeighingIngredient ingredient) {
        // Replaces the first entry whose ingredient id matches case-insensitively, keeping its
        // position; for example, an id "abc" replaces a stored "ABC". If no id matches, nothing is
        // added.
        ListIterator<RecipesWeighingIngredient> iterator = mIngredientsSelected.listIterator();
        while (iterator.hasNext()) {
            final RecipesWeighingIngredient currentIterator = iterator.next();
            if (currentIterator.getIngredientId().equalsIgnoreCase(ingredient.getIngredientId())) {
                iterator.set(ingredient);
                break;
            }
        }
    }

    @NonNull
    public List<RecipesNestedFieldFiltersGroup> getIngredientsSelectedNestedFieldFiltersGroups() {
        return mIngredientsSelectedNestedFieldFiltersGroups;
    }

    public void setIngredientsSelectedNestedFieldFiltersGroups(@NonNull List<RecipesNestedFieldFiltersGroup> ingredientsSelectedNestedFieldFiltersGroups) {
        mIngredientsSelectedNestedFieldFiltersGroups = ingredientsSelectedNestedFieldFiltersGroups;
    }

    /**
     * Returns on the first hit. A non-facet type that has no field filter falls through to the
     * facet check under the same key.
     */
    public boolean hasActiveFilters(boolean keepRecipeType) {
        for (FilterType filterType : FilterType.values()) { // For each filter type
            if (filterType == FilterType.RECIPE_TYPE && !keepRecipeType) { // Skip the recipe type filter unless asked to keep it
                continue;
            }
            if (!filterType.isFacet() && findFieldFilter(filterType) != null) { // If filter is a field filter, and exists
                return true;
            } else if (findFacetFilter(filterType).size() >= 1) { // Otherwise if filter is a facet, and exists
                return true;
            }
        }
        return false;
    }

    /**
     * If there are more than 1 facet filter containing the same filter type,
     * it will be considered as a single one.
     */
    public int getActiveFiltersCount(boolean keepRecipeType) {
        // Each FilterType adds at most one, so three facet filters for one type still count as
        // one.
        int counter = 0;
        for (FilterType filterType : FilterType.values()) { // For each filter type
            if (filterType == FilterType.RECIPE_TYPE && !keepRecipeType) { // Skip the recipe type filter unless asked to keep it
                continue;
            }
            if (!filterType.isFacet() && findFieldFilter(filterType) != null) { // If filter is a field filter, and exists
                counter++;
            } else if (findFacetFilter(filterType).size() >= 1) { // Otherwise if filter is a facet, and exists
                counter++;
            }
        }

        // Avoid counting both packs facet and pack field filters separately
        // Only count it as a pack facet
        if (findFacetFilter(FilterType.PACKS).size() >= 1 && findFieldFilter(FilterType.PACK_FILTER) != null) {
            counter--;
        }

        return counter;
    }

    @Nullable
    private RecipesFieldFilter findFieldFilter(FilterType filterType) {
        for (RecipesFieldFilter fieldFilter : fieldFilters) {
            if (filterType.getKey().equals(fieldFilter.getField())) {
                return fieldFilter;
            }
        }
        return null;
    }

    @NonNull
    private List<RecipesFacetFilter> findFacetFilter(FilterType filterType) {
        List<RecipesFacetFilter> result = new ArrayList<>();
        for (RecipesFacetFilter facetFilter : mFacetFilters) {
            if (filterType.getKey().equals(facetFilter.getFacet())) {
                result.add(facetFilter);
            }
        }
        return result;
    }

    @NonNull
    private List<RecipesFacetFilter> findFacetFilter(FoodCookingFacetType foodCookingFacetType) {
        List<RecipesFacetFilter> result = new ArrayList<>();
        for (RecipesFacetFilter facetFilter : mFacetFilters) {
            if (foodCookingFacetType.getKey().equals(facetFilter.getFacet())) {
                result.add(facetFilter);
            }
        }
        return result;
    }

    public boolean containsFilterValue(FilterType filterType, String filterKey) {
        // Facet keys compare case-insensitively, while field values use Set.contains, which is
        // exact. So "Vegan" matches a facet key "vegan" but not a field value "vegan".
        if (filterType.isFacet()) {
            for (RecipesFacetFilter facetFilter : findFacetFilter(filterType)) {
                if (facetFilter.getKey().equalsIgnoreCase(filterKey)) {
                    return true;
                }
            }
            return false;
        } else {
            RecipesFieldFilter fieldFilter = findFieldFilter(filterType);
            return fieldFilter != null
                    && fieldFilter.getValues().contains(filterKey);
        }
    }

    @Nullable
    public Set<String> getFilterValues(FilterType filterType) {
        if (filterType.isFacet()) {
            List<RecipesFacetFilter> facetFilters = findFacetFilter(filterType);
            Set<String> keys = new HashSet<>();
            for (RecipesFacetFilter facetFilter : facetFilters) {
                if (facetFilter != null
                        && facetFilter.getKey() != null
                        && !facetFilter.getKey().isEmpty()) {
                    keys.add(facetFilter.getKey());
                }
            }
            return (keys.isEmpty()) ? null : keys;
        } else {
            RecipesFieldFilter fieldFilter = findFieldFilter(filterType);
            if (fieldFilter != null
                    && fieldFilter.getValues() != null
                    && !fieldFilter.getValues().isEmpty()) {
                return fieldFilter.getValues();
            }
            return null;
        }
    }

    public void setFilterValue(FilterType filterType, String filterValue) {
        // Replaces the type's whole selection. All facet entries for the type, or its single field
        // filter, are dropped before one new entry holding only filterValue is added.
        if (filterType.isFacet()) {
            for (RecipesFacetFilter facetFilter : findFacetFilter(filterType)) {
                mFacetFilters.remove(facetFilter);
            }
            RecipesFacetFilter facetFilter = createFacetFilter(filterType, filterValue);
            mFacetFilters.add(facetFilter);
        } else {
            RecipesFieldFilter fieldFilter = findFieldFilter(filterType);
            if (fieldFilter != null) {
                fieldFilters.remove(fieldFilter);
            }
            fieldFilter = createFieldFilter(filterType, filterValue);
            fieldFilters.add(fieldFilter);
        }
    }

    public void addFilterValue(FilterType filterType, String filterValue) {
        // Facet values are appended even if an equal entry exists. Field values join the existing
        // filter's set, where a repeated value has no effect.
        if (filterType.isFacet()) {
            RecipesFacetFilter facetFilter = createFacetFilter(filterType, filterValue);
            mFacetFilters.add(facetFilter);
        } else {
            RecipesFieldFilter fieldFilter = findFieldFilter(filterType);
            if (fieldFilter != null) {
                fieldFilter.getValues().add(filterValue);
            } else {
                fieldFilter = createFieldFilter(filterType, filterValue);
                fieldFilters.add(fieldFilter);
            }
        }
    }

    public void setNestedFieldFilterGroup(final String scope, final List<RecipesNestedFieldFilters> recipesNestedFieldFiltersList) {
        // Builds one group from the given scope and filters, then clears and refills the current
        // list, so afterwards it holds only this group.
        RecipesNestedFieldFiltersGroup nestedFieldFiltersGroup = new RecipesNestedFieldFiltersGroup();
        nestedFieldFiltersGroup.setScope(scope);
        nestedFieldFiltersGroup.setRecipesNestedFieldFilters(recipesNestedFieldFiltersList);
        mIngredientsSelectedNestedFieldFiltersGroups.clear();
        mIngredientsSelectedNestedFieldFiltersGroups.add(nestedFieldFiltersGroup);
    }

    public void addFoodCookingFacetValue(FoodCookingFacetType filterType, String filterValue) {
        // Appends without removing earlier entries for the same facet, so repeated calls
        // accumulate values.
        final RecipesFacetFilter recipesFacetFilter = new RecipesFacetFilter();
        recipesFacetFilter.setFacet(filterType.getKey());
        recipesFacetFilter.setKey(filterValue);
        mFacetFilters.add(recipesFacetFilter);
    }

    public void removeFoodCookingFacet(FoodCookingFacetType filterType) {
        // Removes every entry under this facet key by iterating the fresh list from
        // findFacetFilter.
        for (RecipesFacetFilter facetFilter : findFacetFilter(filterType)) {
            mFacetFilters.remove(facetFilter);
        }
    }

    public void removeFilter(FilterType filterType) {
        // Facet types lose all their entries. Field types lose their single filter, and nothing
        // happens if there is none.
        if (filterType.isFacet()) {
            for (RecipesFacetFilter facetFilter : findFacetFilter(filterType)) {
                mFacetFilters.remove(facetFilter);
            }
        } else {
            RecipesFieldFilter fieldFilter = findFieldFilter(filterType);
            if (fieldFilter != null) {
                fieldFilters.remove(fieldFilter);
            }
        }
    }

    public void removeFilterValue(FilterType filterType, String filterValue) {
        // Facet entries match case-insensitively and every match is removed. A field value is
        // removed exactly, and a filter whose set becomes empty is dropped, so removing "a" from
        // {"a"} removes the whole field filter.
        if (filterType.isFacet()) {
            for (RecipesFacetFilter facetFilter : findFacetFilter(filterType)) {
                if (facetFilter.getKey().equalsIgnoreCase(filterValue)) {
                    mFacetFilters.remove(facetFilter);
                }
            }
        } else {
            RecipesFieldFilter fieldFilter = findFieldFilter(filterType);
            if (fieldFilter != null) {
                fieldFilter.getValues().remove(filterValue);
                if (fieldFilter.getValues().isEmpty()) {
                    fieldFilters.remove(fieldFilter);
                }
            }
        }
    }

    /**
     * The value set is a new HashSet, so later addFilterValue calls can grow it. Only DURATION
     * gets the "lessThan" match; other types leave match unset here.
     */
    private RecipesFieldFilter createFieldFilter(FilterType filterType, String filterValue) {
        Set<String> values = new HashSet<>();
        values.add(filterValue);

        RecipesFieldFilter recipesFieldFilter = new RecipesFieldFilter();
        recipesFieldFilter.setField(filterType.getKey());
        recipesFieldFilter.setValues(values);

        switch (filterType) {
            case DURATION:
                recipesFieldFilter.setMatch("lessThan");
                break;
            default:
                break;
        }

        return recipesFieldFilter;
    }

    /**
     * Only EXCLUDED_FOOD gets the "exclusion" type; other facets leave type unset here.
     */
    private RecipesFacetFilter createFacetFilter(FilterType filterType, String filterValue) {
        final RecipesFacetFilter recipesFacetFilter = new RecipesFacetFilter();
        recipesFacetFilter.setFacet(filterType.getKey());
        recipesFacetFilter.setKey(filterValue);

        switch (filterType) {
            case EXCLUDED_FOOD:
                recipesFacetFilter.setType("exclusion");
                break;
            default:
                break;
        }

        return recipesFacetFilter;
    }

    public void setSortType(SortType sortType) {
        // Mutates the existing sort object rather than replacing it, so sort must already be
        // non-null.
        sort.setName(sortType.getKey());
        sort.setDirection(sortType.getSortDirection());
    }

    public SortType getActiveSort() {
        // Matches the stored sort name case-insensitively against each SortType key and falls back
        // to RELEVANCE when none matches, including when the name is null.
        for (SortType sortType : SortType.values()) {
            if (sortType.getKey().equalsIgnoreCase(sort.getName())) {
                return sortType;
            }
        }
        return SortType.RELEVANCE;
    }

    public void saveSort() {
        // Stores the enum constant, so later edits to sort do not change the saved value.
        mSavedSort = getActiveSort();
    }

    public SortType getSavedSort() {
        return mSavedSort;
    }

    @Nullable
    public String getLangFilter() {
        // Unlike the other lookups, this tolerates a null fieldFilters. It returns the first value
        // of the first "lang.key" filter that has values, and with several values the HashSet
        // order decides which one comes back.
        if (fieldFilters != null) {
            for (RecipesFieldFilter fieldFilter : fieldFilters) {
                if ("lang.key".equalsIgnoreCase(fieldFilter.getField())) {
                    if (fieldFilter.getValues() != null && !fieldFilter.getValues().isEmpty()) {
                        return fieldFilter.getValues().iterator().next();
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    public String getMarketFilter() {
        // Same lookup as getLangFilter for "market.key": null-tolerant, and the first value from
        // set iteration order.
        if (fieldFilters != null) {
            for (RecipesFieldFilter fieldFilter : fieldFilters) {
                if ("market.key".equalsIgnoreCase(fieldFilter.getField())) {
                    if (fieldFilter.getValues() != null && !fieldFilter.getValues().isEmpty()) {
                        return fieldFilter.getValues().iterator().next();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Add a new {@link RecipesNestedFieldFiltersGroup} with the given ingredient information.
     * This group will contains the name and parentName of the ingredient and the quantity if its value is not null.
     * This group will be used to perform the search with the corresponding ingredient.
     *
     * @param cleanNameIngredient : The name of the ingredient.
     * @param quantity            : The quantity of the ingredient or null.
     */
    public void addIngredientSelectedNestedFieldFiltersGroup(@NonNull final String cleanNameIngredient, @Nullable final String quantity) {
        // The group always has RECIPE scope. With a quantity, the filter list is quantity, unit,
        // then name; without one, it holds only the name filter.
        RecipesNestedFieldFiltersGroup nestedFieldFiltersGroup = new RecipesNestedFieldFiltersGroup();
        nestedFieldFiltersGroup.setScope(NestedFieldFiltersGroupScopeType.RECIPE.getValue());

        final List<RecipesNestedFieldFilters> recipesNestedFieldFiltersList = new ArrayList<>();
        if (quantity != null) {
            // The quantity filter uses the LESS_THAN match, paired with a fixed unit value in the
            // next filter.
            final RecipesNestedFieldFilters quantityNestedFieldFilters = new RecipesNestedFieldFilters().withFields(NestedFieldFiltersFieldType.QUANTITY.getValues()).withValue(quantity).withMatch(NestedFieldFiltersMatchType.LESS_THAN.getValue());
            final RecipesNestedFieldFilters unitNestedFieldFilters = new RecipesNestedFieldFilters().withFields(NestedFieldFiltersFieldType.UNIT.getValues()).withValue("UNIT_27");

            recipesNestedFieldFiltersList.add(quantityNestedFieldFilters);
            recipesNestedFieldFiltersList.add(unitNestedFieldFilters);
        }

        final RecipesNestedFieldFilters nameNestedFieldFilters = new RecipesNestedFieldFilters().withFields(NestedFieldFiltersFieldType.NAME_PARENT_NAME.getValues()).withValue(cleanNameIngredient);
        recipesNestedFieldFiltersList.add(nameNestedFieldFilters);

        nestedFieldFiltersGroup.setRecipesNestedFieldFilters(recipesNestedFieldFiltersList);

        // Appends without checking for an existing group for the same ingredient, which is why
        // updateIngredientSelectedNestedFieldFiltersGroup removes first.
        mIngredientsSelectedNestedFieldFiltersGroups.add(nestedFieldFiltersGroup);
    }

    /**
     * Remove the first {@link RecipesNestedFieldFiltersGroup} having a nested field filter whose values contain the given ingredient name.
     *
     * @param cleanNameIngredient : The name of the ingredient.
     */
    public void removeIngredientSelectedNestedFieldFiltersGroup(@NonNull final String cleanNameIngredient) {
        RecipesNestedFieldFiltersGroup nestedFieldFiltersGroupToRemove = null;
        // The labeled break leaves both loops at the first match, so at most one group is removed
        // even if several mention the ingredient. Values are checked with contains, which is
        // exact.
        groupLoop:
        for (final RecipesNestedFieldFiltersGroup recipesNestedFieldFiltersGroup : mIngredientsSelectedNestedFieldFiltersGroups) {
            for (final RecipesNestedFieldFilters recipesNestedFieldFilters : recipesNestedFieldFiltersGroup.getRecipesNestedFieldFilters()) {
                if (recipesNestedFieldFilters.getValues().contains(cleanNameIngredient)) {
                    nestedFieldFiltersGroupToRemove = recipesNestedFieldFiltersGroup;
                    break groupLoop;
                }
            }
        }
        if (nestedFieldFiltersGroupToRemove != null) {
            mIngredientsSelectedNestedFieldFiltersGroups.remove(nestedFieldFiltersGroupToRemove);
        }
    }

    /**
     * Update the {@link RecipesNestedFieldFiltersGroup} corresponding to the given ingredient.
     *
     * @param cleanNameIngredient : The name of the ingredient.
     * @param quantity            : The new quantity information for the given ingredients.
     */
    public void updateIngredientSelectedNestedFieldFiltersGroup(@NonNull final String cleanNameIngredient, @Nullable final String quantity) {
        // Removing before adding avoids a duplicate group, and the updated group moves to the end
        // of the list.
        removeIngredientSelectedNestedFieldFiltersGroup(cleanNameIngredient);
        addIngredientSelectedNestedFieldFiltersGroup(cleanNameIngredient, quantity);
    }

    /**
     * Override previous appliance groups and set only this specific appliance groups.
     */
    public void setAppliancesGroupFilter(final List<RecipesAppliance> recipesAppliances) {
        // An existing "applianceGroups.reference.key" filter keeps its set instance and has its
        // values replaced. With an empty appliance list, that filter stays in place with an empty
        // set.
        boolean appliancesFilterFound = false;
        for (RecipesFieldFilter fieldFilter : fieldFilters) {
            if ("applianceGroups.reference.key".equalsIgnoreCase(fieldFilter.getField())) {
                fieldFilter.getValues().clear();
                for (final RecipesAppliance appliance : recipesAppliances) {
                    fieldFilter.getValues().add(appliance.getGroupId());
                }
                appliancesFilterFound = true;
                break;
            }
        }

        if (!appliancesFilterFound) {
            // Group ids collect in a HashSet, so appliances that share a group id produce one
            // value. A new filter is added even when the set ends up empty.
            final Set<String> values = new HashSet<>();
            for (final RecipesAppliance appliance : recipesAppliances) {
                values.add(appliance.getGroupId());
            }

            RecipesFieldFilter fieldFilter = new RecipesFieldFilter();
            fieldFilter.setField("applianceGroups.reference.key");
            fieldFilter.setValues(values);
            fieldFilters.add(fieldFilter);
        }
    }

    public RecipesSearchBody copyForFoodCooking() {
        // The original is left unchanged. setFoodCooking edits only the deserialized copy, whose
        // lists and filters are separate objects.
        RecipesSearchBody copy = null;
        try {
            copy = cloneThroughSerialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        copy.setFoodCooking();
        return copy;
    }

    private void setFoodCooking() {
        // Field filters on "classifications.key_FOOD_COOKING" become inclusions, then the sort is
        // reset to RELEVANCE through setSortType.
        for (RecipesFieldFilter fieldFilter : fieldFilters) {
            if ("classifications.key_FOOD_COOKING".equalsIgnoreCase(fieldFilter.getField())) {
                fieldFilter.setType("inclusion");
            }
        }
        setSortType(SortType.RELEVANCE);

        if (mIngredientsSelectedNestedFieldFiltersGroups != null) {
            for (RecipesNestedFieldFiltersGroup nestedFieldFiltersGroup : mIngredientsSelectedNestedFieldFiltersGroups) {
                for (RecipesNestedFieldFilters recipesNestedFieldFilters : nestedFieldFiltersGroup.getRecipesNestedFieldFilters()) {
                    // Inside each group, the first filter whose fields equal NAME_PARENT_NAME in
                    // any order is narrowed to NAME. The break stops the scan of that group only.
                    if (areListsEqual(NestedFieldFiltersFieldType.NAME_PARENT_NAME.getValues(), recipesNestedFieldFilters.getFields())) {
                        recipesNestedFieldFilters.withFields(NestedFieldFiltersFieldType.NAME.getValues());
                        break;
                    }
                }
            }
        }
    }

    private static boolean areListsEqual(List<String> list1, List<String> list2) {
        // Compares sizes and containment, so order does not matter: ["a","b"] and ["b","a"] count
        // as equal, and a null on either side gives false.
        return (list1 != null) && (list2 != null) && (list1.size() == list2.size()) && (list1.containsAll(list2));
    }

    private static RecipesSearchBody cloneThroughSerialize(RecipesSearchBody objectToClone) throws Exception {
        // Writing the object to bytes and reading it back yields a new object graph that shares no
        // mutable state with the source.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        serializeToOutputStream(objectToClone, baos);
        final byte[] bytes = baos.toByteArray();
        return (RecipesSearchBody) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
    }

    private static void serializeToOutputStream(Serializable object, OutputStream outputStream) throws IOException {
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(object);
            // Flushing writes buffered data into the byte array. Closing also closes the
            // ByteArrayOutputStream, which has no effect on it, so toByteArray still works
            // afterwards.
            objectOutputStream.flush();
        } finally {
            objectOutputStream.close();
        }
    }
}
