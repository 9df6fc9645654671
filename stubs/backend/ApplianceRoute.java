// Stand-in for the content server's appliance catalogue: the appliances of data/appliance/appliances.json by language and market.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Stand-in for the appliance catalogue of the content server (GET
 * /common-api/sync/appliances/0/?lang=&market=): the appliances of data/appliance/appliances.json
 * that have that language and market, under "objects", with their count in "meta".
 */
public final class ApplianceRoute implements Backend.Route {

    static final String PATH = "/common-api/sync/appliances/0/";

    @Override
    public Backend.Reply serve(Backend.Request request) throws IOException {
        if (!request.path.equals(PATH)) return null;
        if (!"GET".equals(request.method)) return Backend.Reply.json(405, "{}");
        String lang = request.query.get("lang");
        String market = request.query.get("market");
        if (lang == null || market == null) return Backend.Reply.json(400, "{\"error\":\"lang and market are required\"}");
        JsonArray objects = new JsonArray();
        for (JsonElement appliance : new JsonParser().parse(Backend.data("appliance/appliances.json")).getAsJsonArray()) {
            JsonObject fields = appliance.getAsJsonObject();
            if (lang.equals(fields.get("lang").getAsString()) && market.equals(fields.get("market").getAsString())) {
                objects.add(appliance);
            }
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("is_anonymous", true);
        meta.addProperty("limit", objects.size());
        meta.addProperty("offset", 0);
        meta.addProperty("page", 1);
        meta.addProperty("pages", 1);
        meta.addProperty("total_count", objects.size());
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        body.add("objects", objects);
        return Backend.Reply.json(200, body.toString());
    }
}
