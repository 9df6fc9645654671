/*
 * Builds recipe analytics events for the shared event collector. sendSearchEvent turns a search
 * into a RecipeSearchEvent. The event carries either the raw query or, for advanced searches, a
 * JSON summary that generateKeywordsJson builds from the body's facet and field filters. The event
 * goes to SearchCollectEventDelayed rather than being collected at once.
 * createVocalStopCommandEvent extends a generic vocal event from the vocal module.
 */
package com.zensavo.modrecipes.analytics;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.search.body.RecipesFacetFilter;
import com.zensavo.modrecipes.beans.search.body.RecipesFieldFilter;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modvocal.analytics.VocalEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnalyticsUtils {

    /**
     * A single Gson instance with default settings, reused for every keywords payload.
     */
    private static final Gson sJsonSerializer = new GsonBuilder().create();

    private AnalyticsUtils() {}

    public static void sendSearchEvent(boolean isAdvanced, String query, @NonNull RecipesSearchBody body) {
        GSEventCollector eventCollector = RecipesApi.getInstance().getModuleConfiguration().getEventCollector();
        // Without a configured collector, nothing is built or queued.
        if (eventCollector == null) {
            return;
        }

        // A simple search with an empty or null query is dropped, while an advanced search is sent
        // even without a query.
        if (!isAdvanced && TextUtils.isEmpty(query)) {
            return;
        }

        RecipeSearchEvent event = new RecipeSearchEvent();
        if (isAdvanced) {
            event.setSearchType(RecipeSearchEvent.SEARCH_TYPE.ADVANCED);
            event.setKeywords(generateKeywordsJson(body, query));

        } else {
            if (!TextUtils.isEmpty(query)) {
                event.setSearchType(RecipeSearchEvent.SEARCH_TYPE.SIMPLE);
                event.setKeywords(query);
            }
        }

        SearchCollectEventDelayed.getInstance().startDelayed(event);
    }

    private static String generateKeywordsJson(@NonNull RecipesSearchBody body, String query) {
        KeywordsAdvanced keywordsAdvanced = new KeywordsAdvanced();

        // Captures the word characters and spaces between two double ¤ markers; for a key "x¤¤Main
        // course¤¤y", group 1 is "Main course".
        Pattern pattern = Pattern.compile("¤¤([\\w ]*)¤¤");

        // Field filters, minus the technical ones skipped in mapFieldFiltersAnalytics.
        Map<String, List<String>> fieldFilters = mapFieldFiltersAnalytics(body);
        Map<String, List<String>> facetFilters = new HashMap<>();

        for (RecipesFacetFilter recipeFacetFilter : body.getFacetFilters()) {
            List<String> values = facetFilters.get(recipeFacetFilter.getFacet());

            // Values of the same facet accumulate in one list. A new list is stored only once a
            // key matches, so a facet whose keys never match is absent from the map.
            if (values == null) {
                values = new ArrayList<>();
            }

            Matcher matcher = pattern.matcher(recipeFacetFilter.getKey());
            if (matcher.find()) {
                values.add(matcher.group(1)); //Extract value from given key
                facetFilters.put(recipeFacetFilter.getFacet(), values);
            }
        }

        keywordsAdvanced.setFacetFilters(facetFilters);
        keywordsAdvanced.setFieldFilters(fieldFilters);
        // Gson omits null fields by default, so a null query is written as an empty string to keep
        // the field in the JSON.
        keywordsAdvanced.setQuery(query != null ? query : "");

        return sJsonSerializer.toJson(keywordsAdvanced);
    }

    /**
     * Generate list of values for each field filter, skipping technical fields
     *
     * @param body search body
     * @return map field name - list of values
     */
    @NonNull
    private static Map<String, List<String>> mapFieldFiltersAnalytics(@NonNull RecipesSearchBody body) {
        Map<String, List<String>> map = new HashMap<>();

        for (RecipesFieldFilter fieldFilter : body.getFieldFilters()) {
            List<String> values = new ArrayList<>();

            String field = fieldFilter.getField();
            // These six fields are left out of the analytics map.
            if ("applianceGroups.reference.key".equals(field) ||
                    "lang.key".equals(field) ||
                    "market.key".equals(field) ||
                    "classifications.key_FOOD_COOKING".equals(field) ||
                    "id.sourceSystem.key".equals(field) ||
                    "privacyLevel.key".equals(field)) {
                continue;
            }

            for (String value : fieldFilter.getValues()) {
                values.add(value);
            }

            // A field name that appears in several filters keeps only the values of the last one,
            // unlike facets, whose values are merged.
            map.put(fieldFilter.getField(), values);
        }

        return map;
    }

    public static VocalEvent createVocalStopCommandEvent(UUID uuid, String command) {

        VocalEvent event = com.zensavo.modvocal.analytics.AnalyticsUtils.createVocalGenericEvent(uuid);

        // Marks the generic event as a stop command and records which command it was.
        event.setState("stop_command");
        event.setCommand(command);

        return event;
    }


}
