// Stand-in for the recipe server (/common-api): search, autocompletion, yields, recipes by variant, units and binaries.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the recipe server (/common-api): searches the recipes of data/recipes/recipes.json
 * (text, field, facet and nested ingredient filters, sort, grouping by top recipe, paging, facet
 * entries with their counts), completes ingredient names, finds the yield facet of a weighed food,
 * and serves a recipe by variant, the units of data/recipes/units.json and the binaries of
 * data/recipes/binaries/.
 */
public final class RecipeRoute implements Backend.Route {
    private static final Pattern VARIANT = Pattern.compile("/common-api/v2/recipes/PRO/([^/]+)/?");
    private static final Pattern BINARY = Pattern.compile("/common-api/binaries/([\\w.-]+)");
    private static final Pattern DCP_ID = Pattern.compile("/v1/\\w+/(.*)/");
    /** Search fields of the API and where they are in a recipe of the data. */
    private static final Map<String, String> FIELDS = new LinkedHashMap<>();
    /** Facets whose entries are classifications of a type. */
    private static final Map<String, String> CLASSIFICATION_FACETS = new LinkedHashMap<>();
    private static final String[] RATINGS = {"MORE_THAN_ONE", "MORE_THAN_TWO", "MORE_THAN_THREE", "MORE_THAN_FOUR"};

    static {
        String[] fields = {"lang.key", "lang", "market.key", "market", "topRecipe.type.key", "recipeType.key",
                "topRecipe.id.functionalId", "groupingId.functionalId", "id.functionalId", "fid.functionalId",
                "id.sourceSystem.key", "fid.sourceSystem", "applianceGroups.reference.key", "applianceGroups.key",
                "rating", "communityTopRecipe.rating", "firstIngredient.quantity", "ingredients.quantity",
                "ingredient.name", "food.name", "ingredient.parentName", "food.parentName", "ingredient.quantity", "quantity",
                "ingredient.unit", "unit.key"};
        for (int i = 0; i < fields.length; i += 2) FIELDS.put(fields[i], fields[i + 1]);
        String[] facets = {"foodFreshness", "FOOD_FRESHNESS", "foodCutting", "FOOD_CUTTING", "cooking", "COOKING", "cookingMode", "COOKING_MODE"};
        for (int i = 0; i < facets.length; i += 2) CLASSIFICATION_FACETS.put(facets[i], facets[i + 1]);
    }

    private final List<JsonObject> mRecipes = new ArrayList<>();
    private final String mUnits;

    RecipeRoute() throws IOException {
        for (JsonElement recipe : new JsonParser().parse(Backend.data("recipes/recipes.json")).getAsJsonArray()) {
            mRecipes.add(recipe.getAsJsonObject());
        }
        mUnits = Backend.data("recipes/units.json");
    }

    @Override
    public Backend.Reply serve(Backend.Request request) throws IOException {
        String path = request.path;
        Matcher variant = VARIANT.matcher(path);
        Matcher binary = BINARY.matcher(path);
        if (request.method.equals("GET") && path.startsWith("/common-api/v2/sync/units/")) {
            return Backend.Reply.json(200, mUnits);
        } else if (request.method.equals("GET") && variant.matches()) {
            String status = request.query.get("status");
            for (JsonObject recipe : mRecipes) {
                if (variant.group(1).equals(string(recipe, "fid.functionalId")) && published(recipe, status)) {
                    return Backend.Reply.json(200, recipe.toString());
                }
            }
            return Backend.Reply.json(404, "{\"error\":\"no such recipe\"}");
        } else if (request.method.equals("GET") && binary.matches()) {
            File file = new File(System.getProperty("backend.dir", "stubs/backend"), "data/recipes/binaries/" + binary.group(1));
            return file.isFile() ? new Backend.Reply(200, "application/octet-stream", Files.readAllBytes(file.toPath()))
                    : Backend.Reply.json(404, "{\"error\":\"no such binary\"}");
        } else if (!request.method.equals("POST") || !path.startsWith("/common-api/recipes/")) {
            return null;
        }
        JsonObject body = new JsonParser().parse(request.body).getAsJsonObject();
        String q = request.query.get("q");
        if (path.startsWith("/common-api/recipes/search")) {
            return Backend.Reply.json(200, search(body, q, "true".equals(request.query.get("debug")),
                    Integer.parseInt(request.query.get("page")), Integer.parseInt(request.query.get("size"))).toString());
        } else if (path.startsWith("/common-api/recipes/facet/yield")) {
            List<JsonObject> found = find(body, null, false);
            JsonObject answer = new JsonObject();
            answer.addProperty("facetKey", found.isEmpty() ? null : string(found.get(0), "yield.quantityDisplay"));
            return Backend.Reply.json(200, answer.toString());
        } else if (path.startsWith("/common-api/recipes/acp/ingredients")) {
            Set<String> names = new TreeSet<>();
            for (JsonObject recipe : find(body, null, false)) {
                for (String name : strings(recipe, "ingredients.food.name")) {
                    if (name.toLowerCase(Locale.ROOT).startsWith(q.toLowerCase(Locale.ROOT).replace("*", ""))) names.add(name);
                }
            }
            JsonObject values = new JsonObject();
            values.add("values", new Gson().toJsonTree(names));
            JsonObject fieldFilters = new JsonObject();
            fieldFilters.add("ingredientFieldValues", values);
            JsonObject answer = new JsonObject();
            answer.add("fieldFilters", fieldFilters);
            return Backend.Reply.json(200, answer.toString());
        }
        return null;
    }

    /** A page of the recipes found, one per top recipe, with the facets asked for. */
    private JsonObject search(JsonObject body, String q, boolean marketing, int page, int size) {
        List<JsonObject> grouped = new ArrayList<>();
        Set<String> topRecipes = new LinkedHashSet<>();
        for (JsonObject recipe : find(body, q, marketing)) {
            if (topRecipes.add(string(recipe, "groupingId.functionalId"))) grouped.add(recipe);
        }
        JsonObject result = new JsonObject();
        JsonObject paging = new JsonObject();
        paging.addProperty("size", size);
        paging.addProperty("number", page);
        paging.addProperty("totalElements", grouped.size());
        paging.addProperty("totalPages", size == 0 ? 0 : (grouped.size() + size - 1) / size);
        result.add("page", paging);
        JsonArray hits = new JsonArray();
        for (JsonObject recipe : grouped.subList(Math.min(grouped.size(), page * size), Math.min(grouped.size(), page * size + size))) {
            hits.add(hit(recipe));
        }
        result.add("recipes", hits);
        JsonArray facets = new JsonArray();
        for (JsonElement asked : array(body, "facetList")) {
            String facet = asked.getAsJsonObject().get("facet").getAsString();
            JsonObject params = asked.getAsJsonObject().getAsJsonObject("params");
            Map<String, JsonObject> entries = new LinkedHashMap<>();
            for (JsonObject recipe : grouped) {
                for (JsonObject entry : entries(recipe, facet)) {
                    if (params != null && facet.equals("filteredPacks")
                            && !Arrays.asList(params.get("status").getAsString().split("¤¤")).contains(entry.get("key").getAsString().split("¤¤")[0])) {
                        continue;
                    }
                    JsonObject known = entries.get(entry.get("key").getAsString());
                    if (known == null) entries.put(entry.get("key").getAsString(), known = entry);
                    known.addProperty("count", (known.has("count") ? known.get("count").getAsInt() : 0) + 1);
                }
            }
            JsonObject found = new JsonObject();
            found.addProperty("facet", facet);
            found.add("entries", new Gson().toJsonTree(entries.values()));
            facets.add(found);
        }
        result.add("facets", facets);
        return result;
    }

    /** The recipes that the body's filters and the text keep, in the body's order. */
    private List<JsonObject> find(JsonObject body, String q, boolean marketing) {
        final List<String> words = new ArrayList<>();
        for (String word : (q == null ? "" : q.replace("*", "")).toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty()) words.add(word);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject recipe : mRecipes) {
            if (published(recipe, marketing ? "VALIDATED_MARKET,PUBLISHED,READY" : null) && score(recipe, words) >= 0
                    && fieldFiltersKeep(body, recipe) && facetFiltersKeep(body, recipe) && nestedFiltersKeep(body, recipe)) {
                found.add(recipe);
            }
        }
        JsonObject sort = body.getAsJsonObject("sort");
        if (sort != null) {
            final String name = sort.get("name").getAsString();
            final int direction = "DESC".equalsIgnoreCase(sort.get("direction").getAsString()) ? -1 : 1;
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    if (name.equals("score")) return direction * Integer.compare(score(a, words), score(b, words));
                    List<JsonElement> x = values(a, field(name));
                    List<JsonElement> y = values(b, field(name));
                    if (x.isEmpty() || y.isEmpty()) return Boolean.compare(x.isEmpty(), y.isEmpty());
                    return direction * compareValues(x.get(0), y.get(0));
                }
            });
        }
        return found;
    }

    /** -1 when a word of the text starts no word of the title or of an ingredient, else the words found in the title. */
    private static int score(JsonObject recipe, List<String> words) {
        List<String> title = Arrays.asList(string(recipe, "title").toLowerCase(Locale.ROOT).split("\\W+"));
        List<String> ingredients = new ArrayList<>();
        for (String name : strings(recipe, "ingredients.food.name")) ingredients.addAll(Arrays.asList(name.toLowerCase(Locale.ROOT).split("\\W+")));
        int score = 0;
        for (String word : words) {
            if (startsOne(title, word)) score++;
            else if (!startsOne(ingredients, word)) return -1;
        }
        return score;
    }

    private static boolean startsOne(List<String> words, String prefix) {
        for (String word : words) if (word.startsWith(prefix)) return true;
        return false;
    }

    private static boolean published(JsonObject recipe, String statuses) {
        return Arrays.asList((statuses == null ? "PUBLISHED" : statuses).split(",")).contains(string(recipe, "status"));
    }

    private static boolean fieldFiltersKeep(JsonObject body, JsonObject recipe) {
        for (JsonElement element : array(body, "fieldFilters")) {
            JsonObject filter = element.getAsJsonObject();
            List<String> wanted = new ArrayList<>();
            for (JsonElement value : array(filter, "values")) {
                Matcher dcp = DCP_ID.matcher(value.getAsString());
                wanted.add(dcp.matches() ? dcp.group(1) : value.getAsString());
            }
            boolean has = matches(values(recipe, field(filter.get("field").getAsString())), wanted,
                    filter.has("match") ? filter.get("match").getAsString() : null);
            if (has == (filter.has("type") && "exclusion".equals(filter.get("type").getAsString()))) return false;
        }
        return true;
    }

    /** Facet filters of one facet keep a recipe with one of their entries; exclusions keep a recipe with none. */
    private static boolean facetFiltersKeep(JsonObject body, JsonObject recipe) {
        Map<String, Boolean> facets = new LinkedHashMap<>();
        for (JsonElement element : array(body, "facetFilters")) {
            JsonObject filter = element.getAsJsonObject();
            String facet = filter.get("facet").getAsString();
            boolean has = false;
            for (JsonObject entry : entries(recipe, facet)) has |= entry.get("key").getAsString().equalsIgnoreCase(filter.get("key").getAsString());
            if (filter.has("type") && "exclusion".equals(filter.get("type").getAsString())) {
                if (has) return false;
            } else {
                facets.put(facet, Boolean.TRUE.equals(facets.get(facet)) || has);
            }
        }
        return !facets.containsValue(false);
    }

    /** Each group needs one ingredient that meets all the filters of the group. */
    private static boolean nestedFiltersKeep(JsonObject body, JsonObject recipe) {
        for (JsonElement group : array(body, "nestedFieldFiltersGroup")) {
            boolean one = false;
            for (JsonElement ingredient : array(recipe, "ingredients")) {
                boolean all = true;
                for (JsonElement element : array(group.getAsJsonObject(), "recipesNestedFieldFilters")) {
                    JsonObject filter = element.getAsJsonObject();
                    List<JsonElement> found = new ArrayList<>();
                    for (JsonElement field : array(filter, "fields")) found.addAll(values(ingredient, field(field.getAsString())));
                    List<String> wanted = new ArrayList<>();
                    for (JsonElement value : array(filter, "values")) wanted.add(value.getAsString());
                    all &= matches(found, wanted, filter.has("match") ? filter.get("match").getAsString() : null);
                }
                one |= all;
            }
            if (!one) return false;
        }
        return true;
    }

    private static boolean matches(List<JsonElement> found, List<String> wanted, String match) {
        for (JsonElement value : found) {
            for (String one : wanted) {
                if ("lessThan".equals(match) ? value.getAsDouble() < Double.parseDouble(one) : text(value).equalsIgnoreCase(one)) return true;
            }
        }
        return false;
    }

    /** The entries of a facet that a recipe has, each with its key, value and pictogram. */
    private static List<JsonObject> entries(JsonObject recipe, String facet) {
        List<JsonObject> entries = new ArrayList<>();
        if (CLASSIFICATION_FACETS.containsKey(facet)) {
            for (JsonElement classification : array(recipe, "classifications")) {
                JsonObject c = classification.getAsJsonObject();
                if (CLASSIFICATION_FACETS.get(facet).equals(c.get("type").getAsString())) {
                    entries.add(entry(c.get("key").getAsString(), c.get("name").getAsString(), c.get("pictogram")));
                }
            }
        } else if (facet.equals("yield") && recipe.has("yield")) {
            entries.add(entry(string(recipe, "yield.quantityDisplay"),
                    string(recipe, "yield.quantityDisplay") + " " + string(recipe, "yield.abbreviation"), null));
        } else if (facet.equals("rating")) {
            double rating = recipe.has("communityTopRecipe") ? values(recipe, "communityTopRecipe.rating").get(0).getAsDouble() : 0;
            for (int stars = 1; stars <= Math.min(RATINGS.length, rating); stars++) entries.add(entry(RATINGS[stars - 1], stars + "+", null));
        } else {
            for (JsonElement element : array(recipe, facet.equals("filteredPacks") ? "packs" : facet)) {
                JsonObject o = element.getAsJsonObject();
                String key = o.get("key").getAsString() + "¤¤" + o.get("name").getAsString() + "¤¤";
                entries.add(entry(facet.equals("filteredPacks") ? string(o, "status") + "¤¤" + key : key, o.get("name").getAsString(), null));
            }
        }
        return entries;
    }

    private static JsonObject entry(String key, String value, JsonElement pictogram) {
        JsonObject entry = new JsonObject();
        entry.addProperty("key", key);
        entry.addProperty("value", value);
        if (pictogram != null) entry.add("pictogram", pictogram);
        return entry;
    }

    /** A recipe as a search answers it. */
    private static JsonObject hit(JsonObject recipe) {
        JsonObject hit = new JsonObject();
        hit.add("identifier", recipe.get("fid"));
        for (String[] field : new String[][]{{"groupingId", "groupingId.functionalId"}, {"title", "title"}, {"market", "market"},
                {"lang", "lang"}, {"publicationDate", "publicationDate"}, {"tips", "tips"}, {"domain", "domain.key"},
                {"privacyLevel", "privacyLevel.key"}, {"recipeType", "recipeType.key"}, {"creator", "creator.nickname"},
                {"marketingFood", "marketingFood"}}) {
            List<JsonElement> value = values(recipe, field[1]);
            if (!value.isEmpty()) hit.add(field[0], value.get(0));
        }
        for (String[] field : new String[][]{{"community", "communityTopRecipe"}, {"brand", "brand"},
                {"coreClassifications", "classifications"}, {"durations", "durations"}, {"yield", "yield"}}) {
            if (recipe.has(field[1])) hit.add(field[0], recipe.get(field[1]));
        }
        JsonArray classifications = new JsonArray();
        for (JsonElement classification : array(recipe, "classifications")) classifications.add(classification.getAsJsonObject().get("key"));
        hit.add("classifications", classifications);
        for (JsonElement media : array(recipe, "resourceMedias")) {
            JsonObject m = media.getAsJsonObject();
            if (m.has("isCover") && m.get("isCover").getAsBoolean()) {
                JsonObject cover = new JsonObject();
                cover.add("identifier", m.getAsJsonObject("fid").get("functionalId"));
                JsonObject coverMedia = m.getAsJsonObject("media").deepCopy();
                coverMedia.add("key", coverMedia.remove("_id"));
                cover.add("media", coverMedia);
                hit.add("cover", cover);
            }
        }
        return hit;
    }

    private static String field(String field) {
        return FIELDS.containsKey(field) ? FIELDS.get(field) : field;
    }

    /** The values on a path of a recipe, arrays opened; "key_TYPE" takes the key of the classifications of that type. */
    private static List<JsonElement> values(JsonElement element, String path) {
        List<JsonElement> current = Collections.singletonList(element);
        for (String name : path.split("\\.")) {
            List<JsonElement> next = new ArrayList<>();
            for (JsonElement one : open(current)) {
                if (name.startsWith("key_") && one.isJsonObject() && one.getAsJsonObject().has("type")) {
                    if (name.substring(4).equals(one.getAsJsonObject().get("type").getAsString())) next.add(one.getAsJsonObject().get("key"));
                } else if (one.isJsonObject() && one.getAsJsonObject().has(name) && !one.getAsJsonObject().get(name).isJsonNull()) {
                    next.add(one.getAsJsonObject().get(name));
                }
            }
            current = next;
        }
        return open(current);
    }

    private static List<JsonElement> open(List<JsonElement> elements) {
        List<JsonElement> opened = new ArrayList<>();
        for (JsonElement element : elements) {
            if (element.isJsonArray()) for (JsonElement one : element.getAsJsonArray()) opened.add(one);
            else opened.add(element);
        }
        return opened;
    }

    private static List<String> strings(JsonObject recipe, String path) {
        List<String> strings = new ArrayList<>();
        for (JsonElement value : values(recipe, path)) strings.add(text(value));
        return strings;
    }

    private static String string(JsonObject object, String path) {
        List<JsonElement> found = values(object, path);
        return found.isEmpty() ? "" : text(found.get(0));
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /** A number without a zero fraction ("4" for 4.0), or the string. */
    private static String text(JsonElement value) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            double number = value.getAsDouble();
            return number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return text(a).compareToIgnoreCase(text(b));
    }
}
