// Stand-in for the favourites server: each user's default collection of recipes, the user named by his bearer token.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the favourites server: each user's default collection of recipes, the user being
 * the login in the payload of his bearer token (401 without one). POST
 * /common-api/collections/default/recipes/check answers {"value": true|false} for the recipe of the
 * body ({"id": ...}); POST /common-api/collections/default/recipes adds, and DELETE removes, the
 * recipes of the body ([{"id": ...}, ...]). It starts empty and keeps the collections in memory.
 */
public final class FavoriteRoute implements Backend.Route {

    private static final String COLLECTION = "/common-api/collections/default";
    private static final String RECIPES = COLLECTION + "/recipes";

    /** The recipe ids of each user's collection, in the order added. */
    public final Map<String, Set<String>> collections = new HashMap<>();

    @Override
    public synchronized Backend.Reply serve(Backend.Request request) {
        if (!request.path.startsWith(COLLECTION)) return null;
        String user = user(request.header("Authorization"));
        if (user == null) return Backend.Reply.json(401, "{\"error\":\"sign in first\"}");
        Set<String> recipes = collections.computeIfAbsent(user, k -> new LinkedHashSet<>());
        try {
            if (request.path.equals(RECIPES + "/check") && "POST".equals(request.method)) {
                JsonElement id = new JsonParser().parse(request.body).getAsJsonObject().get("id");
                if (id == null) return Backend.Reply.json(400, "{\"error\":\"id is required\"}");
                return Backend.Reply.json(200, "{\"value\":" + recipes.contains(id.getAsString()) + "}");
            }
            if (request.path.equals(RECIPES) && ("POST".equals(request.method) || "DELETE".equals(request.method))) {
                for (JsonElement recipe : new JsonParser().parse(request.body).getAsJsonArray()) {
                    JsonElement id = recipe.getAsJsonObject().get("id");
                    if (id == null) return Backend.Reply.json(400, "{\"error\":\"id is required\"}");
                    if ("POST".equals(request.method)) recipes.add(id.getAsString());
                    else recipes.remove(id.getAsString());
                }
                return new Backend.Reply(204, "application/json", new byte[0]);
            }
        } catch (RuntimeException malformed) {
            return Backend.Reply.json(400, "{\"error\":\"malformed body\"}");
        }
        return Backend.Reply.json(404, "{\"error\":\"not found\"}");
    }

    /** The login of a bearer JWT, null for none. */
    private static String user(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        try {
            String payload = authorization.substring("Bearer ".length()).split("\\.")[1];
            JsonObject claims = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.has("login") ? claims.get("login").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
