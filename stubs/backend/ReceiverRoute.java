// Stand-in for the analytics receiver that the tracking library posts its events to: it keeps each posted body.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics receiver that the tracking library posts its events to
 * (https://[dev.|int.]receiver.analytics.example/events/{ssid}): keeps each posted body.
 * It answers 503 while {@link #failing} is set.
 */
public final class ReceiverRoute implements Backend.Route {
    /** The JSON bodies received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    public volatile boolean failing;

    @Override
    public Backend.Reply serve(Backend.Request request) {
        if (!request.host.endsWith("receiver.analytics.example") || !request.path.startsWith("/events/")) return null;
        if (!"POST".equals(request.method)) return Backend.Reply.json(405, "{}");
        if (failing) return Backend.Reply.json(503, "{\"error\":\"unavailable\"}");
        received.add(request.body);
        return Backend.Reply.json(201, "{}");
    }
}
