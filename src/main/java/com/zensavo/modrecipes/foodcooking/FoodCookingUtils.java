package com.zensavo.modrecipes.foodcooking;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zensavo.modrecipes.beans.RecipesRealmString;
import com.zensavo.modrecipes.beans.search.RecipesSearchRecipe;
import com.zensavo.modrecipes.beans.search.facet.RecipesEntry;
import com.zensavo.modrecipes.beans.search.facet.RecipesFacets;
import com.zensavo.modrecipes.foodcooking.adapter.FoodCookingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for the food cooking facets and results.
 */
public class FoodCookingUtils {

    /**
     * Sentinel key for the "all values" entry appended to a facet's list. addFacetValue never puts
     * it into the search body.
     */
    private static final String FAKE_FACET_VALUE_ALL_KEY = "FAKE_FACET_VALUE_ALL_KEY";

    public static boolean isFakeAllFacetValueKey(String facetValueKey) {
        // Case-insensitive comparison; a null key returns false.
        return FAKE_FACET_VALUE_ALL_KEY.equalsIgnoreCase(facetValueKey);
    }

    /**
     * Get the list of entries for a type of facet from the list of facets.
     *
     * @param facetType - which facet to find
     * @param facets    - all facets
     * @return - the list of RecipesEntry for the facet type, or null if not found
     */
    @Nullable
    public static List<RecipesEntry> getFacetEntries(FoodCookingFacetType facetType, List<RecipesFacets> facets) {
        // Returns null for null or empty facets, or when no facet name matches the type's key
        // ignoring case.
        if (facets == null || facets.isEmpty()) {
            return null;
        }
        for (RecipesFacets facet : facets) {
            if (facetType.getKey().equalsIgnoreCase(facet.getFacet())) {
                return facet.getEntries();
            }
        }
        return null;
    }

    /**
     * Get the entry matching a key from the list of facets.
     * The facet type is found from the classification prefix of the key.
     *
     * @param facetKey - which entry to find
     * @param facets   - all facets
     * @return - the RecipesEntry corresponding to the key
     */
    public static RecipesEntry getFacetEntry(String facetKey, List<RecipesFacets> facets) {
        if (facetKey == null || facetKey.isEmpty()) {
            return null;
        }
        RecipesEntry entry = null;
        List<RecipesEntry> entries = new ArrayList<>();
        // The first matching prefix wins, so the order of these checks decides the type when one
        // classification key starts with another. A key with none of these prefixes returns null.
        if (facetKey.startsWith(FoodCookingFacetType.FRESHNESS.getClassificationKey())) {
            entries = getFacetEntries(FoodCookingFacetType.FRESHNESS, facets);
        } else if (facetKey.startsWith(FoodCookingFacetType.CUTTING.getClassificationKey())) {
            entries = getFacetEntries(FoodCookingFacetType.CUTTING, facets);
        } else if (facetKey.startsWith(FoodCookingFacetType.COOKING.getClassificationKey())) {
            entries = getFacetEntries(FoodCookingFacetType.COOKING, facets);
        } else if (facetKey.startsWith(FoodCookingFacetType.COOKING_MODE.getClassificationKey())) {
            entries = getFacetEntries(FoodCookingFacetType.COOKING_MODE, facets);
        }
        if (entries != null) {
            for (RecipesEntry tempEntry : entries) {
                // Uses contains rather than equals, so the first entry whose key includes facetKey
                // is returned.
                if (tempEntry.getKey().contains(facetKey)) {
                    entry = tempEntry;
                    break;
                }
            }
        }
        return entry;
    }

    /**
     * Get the Classification key for a facet type.
     *
     * @param classifications - the global list of realm strings of all classifications
     * @param foodCookingFacetType    - the facet that needs to be searched.
     * @return - the key corresponding to the facet requested.
     */
    public static String getClassificationKey(List<RecipesRealmString> classifications, FoodCookingFacetType foodCookingFacetType) {
        // Returns the first classification that starts with the type's prefix, or null when the
        // list is null or nothing matches.
        String classification = null;

        if (classifications == null) { return null; }

        for (RecipesRealmString realmString : classifications) {
            if (realmString.getVal().startsWith(foodCookingFacetType.getClassificationKey())) {
                classification = realmString.getVal();
                break;
            }
        }

        return classification;
    }

    public static FoodCookingResult transformToFoodCookingResult(RecipesSearchRecipe recipe, List<RecipesFacets> facets) {
        FoodCookingResult result = new FoodCookingResult();
        result.setRecipeId(recipe.getIdentifier().getFunctionalId());

        // COOKING MODE
        RecipesEntry cookingModeEntry = FoodCookingUtils.getFacetEntry(FoodCookingUtils.getClassificationKey(recipe.getClassifications(), FoodCookingFacetType.COOKING_MODE), facets);
        if (cookingModeEntry != null) {
            result.setCookingModeName(cookingModeEntry.getValue());
            result.setCookingModeFacetKey(cookingModeEntry.getKey());
            result.setCookingModeFacetPicto(cookingModeEntry.getPictogram());
        }

        // COOKING TIME
        result.setCookingTime((recipe.getDurations() == null ? 0 : recipe.getDurations().getTotalTime()));

        // COOKING MODE DESCRIPTION
        result.setCookingModeDescription(recipe.getTips());

        // FRESHNESS
        RecipesEntry freshnessEntry = FoodCookingUtils.getFacetEntry(FoodCookingUtils.getClassificationKey(recipe.getClassifications(), FoodCookingFacetType.FRESHNESS), facets);
        if (freshnessEntry != null) {
            result.setFacetFreshness(freshnessEntry.getValue());
        }

        // CUTTING
        RecipesEntry cuttingEntry = FoodCookingUtils.getFacetEntry(FoodCookingUtils.getClassificationKey(recipe.getClassifications(), FoodCookingFacetType.CUTTING), facets);
        if (cuttingEntry != null) {
            result.setFacetCutting(cuttingEntry.getValue());
        }

        // COOKING
        RecipesEntry cookingEntry = FoodCookingUtils.getFacetEntry(FoodCookingUtils.getClassificationKey(recipe.getClassifications(), FoodCookingFacetType.COOKING), facets);
        if (cookingEntry != null) {
            result.setFacetCooking(cookingEntry.getValue());
        }

        // YIELD
        if (recipe.getYield() != null) {
            // For example, a quantity of 2.0 with abbreviation "g" gives "2 g", while 1.5 gives
            // "1.5 g".
            result.setFacetYield(format(recipe.getYield().getQuantity()) + " " + recipe.getYield().getAbbreviation());
        }

        return result;
    }

    private static String format(float quantity) {
        // A whole-number quantity loses its fractional part: 3.0f prints "3" and 2.5f prints
        // "2.5".
        if (quantity == (long) quantity)
            return String.format("%d", (long) quantity);
        else
            return String.format("%s", quantity);
    }

    /**
     * Only the key is set, and any other fields of the entry keep their defaults.
     */
    public static RecipesEntry createFakeAllFacetEntry() {
        RecipesEntry allEntry = new RecipesEntry();
        allEntry.setKey(FAKE_FACET_VALUE_ALL_KEY);
        return allEntry;
    }

    /**
     * Joins the non-empty parts in a fixed order, separated by " • ". For example, ("Fresh", "",
     * "2 g", null) gives "Fresh • 2 g", and all-empty input gives "".
     */
    public static String buildSummaryString(String freshness, String cutting, String yield, String cooking) {
        StringBuilder summary = new StringBuilder();
        if (!TextUtils.isEmpty(freshness)) {
            summary.append(freshness);
        }
        if (!TextUtils.isEmpty(cutting)) {
            if (summary.length() > 0) {
                summary.append(" • ");
            }
            summary.append(cutting);
        }
        if (!TextUtils.isEmpty(yield)) {
            if (summary.length() > 0) {
                summary.append(" • ");
            }
            summary.append(yield);
        }
        if (!TextUtils.isEmpty(cooking)) {
            if (summary.length() > 0) {
                summary.append(" • ");
            }
            summary.append(cooking);
        }
        return summary.toString();
    }

}
