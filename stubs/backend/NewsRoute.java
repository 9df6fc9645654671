// Stand-in for the news server: the news of stubs/backend/data/news/news.json by market and language.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Stand-in for the news server (GET /common-api/news?market=&lang=): the news of
 * stubs/backend/data/news/news.json of the market and language asked, each parameter left out
 * matching every news.
 */
public final class NewsRoute implements Backend.Route {

    @Override
    public Backend.Reply serve(Backend.Request request) throws IOException {
        if (!request.path.equals("/common-api/news")) return null;
        if (!"GET".equals(request.method)) return Backend.Reply.json(405, "{}");
        JsonArray news = new JsonArray();
        for (JsonElement one : new JsonParser().parse(Backend.data("news/news.json")).getAsJsonArray()) {
            if (matches(one.getAsJsonObject(), "market", request) && matches(one.getAsJsonObject(), "lang", request)) news.add(one);
        }
        return Backend.Reply.json(200, news.toString());
    }

    private static boolean matches(JsonObject news, String key, Backend.Request request) {
        String asked = request.query.get(key);
        return asked == null || asked.equalsIgnoreCase(news.get(key).getAsString());
    }
}
