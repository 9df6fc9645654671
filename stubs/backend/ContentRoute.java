// Stand-in for the content server's contents: those of data/content/contents.json by type, domain and appliances.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the contents of the content server (GET /common-api/contents?type=&domain=
 * &appliances=&size=): the contents of data/content/contents.json of that type and domain, for
 * any of the appliances given, at most size of them; a parameter left out filters nothing.
 */
public final class ContentRoute implements Backend.Route {

    @Override
    public Backend.Reply serve(Backend.Request request) throws IOException {
        if (!request.path.equals("/common-api/contents")) return null;
        if (!"GET".equals(request.method)) return Backend.Reply.json(405, "{}");
        String type = request.query.get("type");
        String domain = request.query.get("domain");
        List<String> appliances = request.query.containsKey("appliances") ? Arrays.asList(request.query.get("appliances").split(",")) : null;
        int size = request.query.containsKey("size") ? Integer.parseInt(request.query.get("size")) : Integer.MAX_VALUE;
        JsonArray found = new JsonArray();
        for (JsonElement element : new JsonParser().parse(Backend.data("content/contents.json")).getAsJsonArray()) {
            JsonObject content = element.getAsJsonObject();
            if (found.size() >= size) break;
            if (type != null && !type.equals(content.get("type").getAsString())) continue;
            if (domain != null && !domain.equals(content.get("domain").getAsString())) continue;
            if (appliances != null && !forAnyOf(content.getAsJsonArray("appliances"), appliances)) continue;
            found.add(content);
        }
        return Backend.Reply.json(200, found.toString());
    }

    private static boolean forAnyOf(JsonArray contentAppliances, List<String> appliances) {
        for (JsonElement appliance : contentAppliances) {
            if (appliances.contains(appliance.getAsString())) return true;
        }
        return false;
    }
}
