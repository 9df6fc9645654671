// Stand-in for the comment server: the comments and ratings of recipe variants, kept as they are posted.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the comment server: comments of recipe variants (GET /common-api/comments?variant=
 * &status=&page=&size=, one page of that variant and status in the order written; POST
 * /common-api/comments with variant, content and status, kept with its author and date) and each
 * user's rating of a variant (GET and PUT /common-api/ratings). The user is the nickname of the
 * account whose live bearer token made the call, as the account server ({@link UserRoute}) knows
 * it, "anonymous" without one. It starts from data/comment/comments.json and ratings.json and
 * keeps what is posted. It answers 503 while {@link #failing} is set.
 */
public final class CommentRoute implements Backend.Route {

    /** Every comment, those of the data file first, then those posted, in order. */
    public final List<JsonObject> comments = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Every rating: user, variant and rating. */
    public final List<JsonObject> ratings = Collections.synchronizedList(new ArrayList<JsonObject>());
    public volatile boolean failing;
    private final UserRoute mAccounts;

    CommentRoute(UserRoute accounts) throws IOException {
        mAccounts = accounts;
        for (JsonElement comment : new JsonParser().parse(Backend.data("comment/comments.json")).getAsJsonArray()) {
            comments.add(comment.getAsJsonObject());
        }
        for (JsonElement rating : new JsonParser().parse(Backend.data("comment/ratings.json")).getAsJsonArray()) {
            ratings.add(rating.getAsJsonObject());
        }
    }

    @Override
    public Backend.Reply serve(Backend.Request request) {
        boolean isComments = request.path.equals("/common-api/comments");
        if (!isComments && !request.path.equals("/common-api/ratings")) return null;
        if (failing) return Backend.Reply.json(503, "{\"error\":\"unavailable\"}");
        JsonObject caller = mAccounts.caller(request);
        String user = caller != null && caller.has("nickname") ? caller.get("nickname").getAsString() : "anonymous";
        if (isComments && "GET".equals(request.method)) return page(request);
        if (isComments && "POST".equals(request.method)) return create(request.body, user);
        if ("GET".equals(request.method)) {
            JsonObject rating = rating(user, request.query.get("variant"));
            return rating == null ? Backend.Reply.json(404, "{\"error\":\"not rated\"}") : Backend.Reply.json(200, rating.toString());
        }
        if ("PUT".equals(request.method)) return rate(request.body, user);
        return Backend.Reply.json(405, "{}");
    }

    private Backend.Reply page(Backend.Request request) {
        String variant = request.query.get("variant");
        String status = request.query.get("status");
        int page;
        int size;
        try {
            page = Integer.parseInt(request.query.get("page"));
            size = Integer.parseInt(request.query.get("size"));
        } catch (NumberFormatException e) {
            return Backend.Reply.json(400, "{\"error\":\"page and size are required\"}");
        }
        if (variant == null || page < 0 || size <= 0) return Backend.Reply.json(400, "{\"error\":\"variant, page and size are required\"}");
        List<JsonObject> found = new ArrayList<>();
        synchronized (comments) {
            for (JsonObject comment : comments) {
                if (variant.equals(comment.get("variant").getAsString())
                        && (status == null || status.equals(comment.get("status").getAsString()))) {
                    found.add(comment);
                }
            }
        }
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            content.add(found.get(i));
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("size", size);
        paging.addProperty("number", page);
        paging.addProperty("totalElements", found.size());
        paging.addProperty("totalPages", (found.size() + size - 1) / size);
        JsonObject body = new JsonObject();
        body.add("content", content);
        body.add("page", paging);
        return Backend.Reply.json(200, body.toString());
    }

    private Backend.Reply create(String body, String user) {
        JsonObject posted = new JsonParser().parse(body).getAsJsonObject();
        if (!posted.has("variant") || !posted.has("content") || posted.get("content").getAsString().trim().isEmpty()) {
            return Backend.Reply.json(400, "{\"error\":\"variant and content are required\"}");
        }
        JsonObject creator = new JsonObject();
        creator.addProperty("nickname", user);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "c" + (comments.size() + 1));
        comment.add("variant", posted.get("variant"));
        comment.addProperty("status", posted.has("status") ? posted.get("status").getAsString() : "PENDING");
        comment.add("content", posted.get("content"));
        comment.add("creator", creator);
        comment.addProperty("creationDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date()));
        comments.add(comment);
        return Backend.Reply.json(201, comment.toString());
    }

    private synchronized Backend.Reply rate(String body, String user) {
        JsonObject posted = new JsonParser().parse(body).getAsJsonObject();
        if (!posted.has("variant") || !posted.has("rating")
                || posted.get("rating").getAsFloat() <= 0 || posted.get("rating").getAsFloat() > 5) {
            return Backend.Reply.json(400, "{\"error\":\"variant and a rating from 1 to 5 are required\"}");
        }
        JsonObject rating = rating(user, posted.get("variant").getAsString());
        if (rating == null) {
            rating = new JsonObject();
            rating.addProperty("user", user);
            rating.add("variant", posted.get("variant"));
            ratings.add(rating);
        }
        rating.add("rating", posted.get("rating"));
        return Backend.Reply.json(200, rating.toString());
    }

    private JsonObject rating(String user, String variant) {
        synchronized (ratings) {
            for (JsonObject rating : ratings) {
                if (rating.get("user").getAsString().equals(user) && rating.get("variant").getAsString().equals(variant)) {
                    return rating;
                }
            }
        }
        return null;
    }
}
