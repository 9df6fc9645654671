/*
 * Builds a default search body, adds filters to it and checks how many count as active and how
 * Gson serializes them into the JSON sent with a search. A food cooking copy is then compared with
 * the body it came from. The two helpers pull one filter out of the Gson tree, by field name or by
 * position.
 */
package com.zensavo.modrecipes.beans.search.body;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.search.FilterType;
import com.zensavo.modrecipes.search.SortType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecipesSearchBodyTest {

    /**
     * Built again for each test, because JUnit makes a new test instance for each test method, so
     * filters from one test do not reach the other.
     */
    private final RecipesSearchBody mBody = RecipesSearchManager.getInstance()
            .getDefaultBody("fr", "FR", SortType.POPULARITY, false, new ArrayList<RecipesAppliance>(), false);

    @Test
    public void countsTheActiveFiltersAndSendsThemTyped() {
        mBody.addFilterValue(FilterType.EXCLUDED_FOOD, "NUTS¤¤Nuts¤¤");
        mBody.addFilterValue(FilterType.COURSE, "MAIN¤¤Main course¤¤");
        mBody.addFilterValue(FilterType.COURSE, "DESSERT¤¤Dessert¤¤");
        mBody.setFilterValue(FilterType.DURATION, "50");
        // Setting the duration a second time replaces the first value, so only "30" is sent below.
        mBody.setFilterValue(FilterType.DURATION, "30");
        mBody.addFilterValue(FilterType.PACKS, "PUBLISHED¤¤PACK_SUMMER¤¤Summer¤¤");
        mBody.addFilterValue(FilterType.PACK_FILTER, "PACK_SUMMER");
        assertEquals(4, mBody.getActiveFiltersCount(false));

        JsonObject sent = new Gson().toJsonTree(mBody).getAsJsonObject();
        assertEquals("{\"facet\":\"excludedFoods\",\"key\":\"NUTS¤¤Nuts¤¤\",\"type\":\"exclusion\"}",
                sent.getAsJsonArray("facetFilters").get(0).toString());
        assertEquals("{\"field\":\"durations.totalTime\",\"values\":[\"30\"],\"match\":\"lessThan\"}", fieldFilter(sent, "durations.totalTime"));
    }

    @Test
    public void theFoodCookingCopyIncludesFoodCookingOnlyAndLeavesTheBodyAlone() {
        mBody.addIngredientSelectedNestedFieldFiltersGroup("tomato", "275.0");
        JsonObject copy = new Gson().toJsonTree(mBody.copyForFoodCooking()).getAsJsonObject();
        // The body is serialized after the copy is made, so these assertions also show that making
        // the copy left the body's own filters unchanged.
        JsonObject body = new Gson().toJsonTree(mBody).getAsJsonObject();
        assertEquals("{\"field\":\"classifications.key_FOOD_COOKING\",\"values\":[\"IS_FOOD_COOKING\"],\"type\":\"inclusion\"}",
                fieldFilter(copy, "classifications.key_FOOD_COOKING"));
        assertEquals("{\"field\":\"classifications.key_FOOD_COOKING\",\"values\":[\"IS_FOOD_COOKING\"],\"type\":\"exclusion\"}",
                fieldFilter(body, "classifications.key_FOOD_COOKING"));
        assertEquals("[\"ingredient.name\"]", nameFilterFields(copy));
        assertEquals("[\"ingredient.name\",\"ingredient.parentName\"]", nameFilterFields(body));
    }

    /**
     * Returns the JSON text of the first field filter on that field, or null when none matches,
     * which makes the assertEquals fail.
     */
    private static String fieldFilter(JsonObject body, String field) {
        for (JsonElement filter : body.getAsJsonArray("fieldFilters")) {
            if (filter.getAsJsonObject().get("field").getAsString().equals(field)) return filter.toString();
        }
        return null;
    }

    /**
     * Reads the fields of the third filter in the first nested group, where the ingredient name
     * filter sits; throws if the group or that filter is absent.
     */
    private static String nameFilterFields(JsonObject body) {
        return body.getAsJsonArray("nestedFieldFiltersGroup").get(0).getAsJsonObject()
                .getAsJsonArray("recipesNestedFieldFilters").get(2).getAsJsonObject().get("fields").toString();
    }
}
