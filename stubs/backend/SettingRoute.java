// Stand-in for the language selector's settings server: data/languageselector/{sourceSystem}.json per source system.
package backend;

import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the settings server of the language selector (GET /common-api/settings/{sourceSystem}):
 * the settings file of that source system, data/languageselector/{sourceSystem}.json (markets with
 * their languages, default and authorised appliances, secondary markets, fallback market); 404 for
 * a source system that has none. It keeps the version code that each request gave.
 */
public final class SettingRoute implements Backend.Route {
    private static final String PATH = "/common-api/settings/";
    /** The versionCode of each request, in order. */
    public final List<String> versionCodes = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public Backend.Reply serve(Backend.Request request) throws IOException {
        if (!request.path.startsWith(PATH)) return null;
        if (!"GET".equals(request.method)) return Backend.Reply.json(405, "{}");
        String sourceSystem = request.path.substring(PATH.length());
        versionCodes.add(request.query.get("versionCode"));
        try {
            if (sourceSystem.matches("\\w+")) return Backend.Reply.json(200, Backend.data("languageselector/" + sourceSystem + ".json"));
        } catch (NoSuchFileException e) {
            // no settings for this source system
        }
        return Backend.Reply.json(404, "{\"error\":\"no settings for " + sourceSystem + "\"}");
    }
}
