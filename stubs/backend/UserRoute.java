// Stand-in for the user module's account server (a sign-in service): accounts, profiles and their data in memory, its own JWTs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the account server of the user module (a sign-in service, the "/common-api/" paths
 * that com.zensavo.mod.user.data.remote.DCPUserInterface names). Not the real service: it keeps
 * the profiles with their accounts and passwords, products (with the domains of their appliance
 * in the catalogue), measures, household members and transactions in memory, signs in with a
 * login (the email) and a password, and issues JWTs signed with a key of its own (HS256) whose
 * payload carries the login and "exp" in seconds. Every call needs an "apiKey" header; the others
 * than sign-up, sign-in and password reset need the header "Authorization: Bearer {token}" of a
 * live token. Errors come as the service's error bodies
 * (httpStatusCode, errorCode, message). A password reset "mails" the new password into
 * {@link #mails}.
 */
public final class UserRoute implements Backend.Route {

    private static final String API = "/common-api";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern SERIAL_NUMBER = Pattern.compile("[a-zA-Z0-9_-]{1,36}");

    /** Lifetime of the tokens it issues, in seconds. */
    public volatile long tokenLifetime = TimeUnit.DAYS.toSeconds(14);
    /** Profiles and household members by functional id; accounts hold their passwords. */
    public final Map<String, JsonObject> profiles = new HashMap<>();
    /** The ids of the members of each household, by the id of its owner's profile. */
    public final Map<String, List<String>> members = new HashMap<>();
    /** Live tokens, with the id of the profile each one opens. */
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, List<JsonObject>> measures = new HashMap<>();
    public final Map<String, JsonArray> transactions = new HashMap<>();
    /** The last new password that a reset mailed, by login. */
    public final Map<String, String> mails = new HashMap<>();

    private final byte[] mKey = new byte[32];
    private final List<Endpoint> mEndpoints = new ArrayList<>();

    private interface Handler {
        Backend.Reply handle(Backend.Request request, Matcher path);
    }

    private static final class Endpoint {
        final String method;
        final Pattern path;
        final Handler handler;

        Endpoint(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** A refused call: its error body. */
    private static final class Refusal extends RuntimeException {
        final Backend.Reply reply;

        Refusal(int status, String code, String message) {
            super(message, null, false, false);
            JsonObject error = new JsonObject();
            error.addProperty("httpStatusCode", status);
            error.addProperty("errorType", status == 403 ? "UNAUTHORIZED_ACCESS" : status == 500 ? "TECHNICAL" : "BUSINESS");
            error.addProperty("severity", "ERROR");
            error.addProperty("errorCode", code);
            error.addProperty("message", message);
            reply = Backend.Reply.json(status, error.toString());
        }
    }

    public UserRoute() {
        new SecureRandom().nextBytes(mKey);
        mEndpoints.add(new Endpoint("POST", "/login", this::login));
        mEndpoints.add(new Endpoint("POST", "/signout", this::signOut));
        mEndpoints.add(new Endpoint("POST", "/refreshToken", this::refreshToken));
        mEndpoints.add(new Endpoint("GET", "/profiles/me", (r, m) -> json(view(profiles.get(me(r))))));
        mEndpoints.add(new Endpoint("GET", "/profiles/me/transactions", (r, m) -> json(list(transactions, me(r)))));
        mEndpoints.add(new Endpoint("POST", "/transactions/batchAdd", this::addTransactions));
        mEndpoints.add(new Endpoint("PUT", "/profiles/resetPassword", this::resetPassword));
        mEndpoints.add(new Endpoint("POST", "/profiles/([^/]+)", this::createProfile));
        mEndpoints.add(new Endpoint("GET", "/profiles/([^/]+)/([^/]+)", (r, m) -> json(view(profile(me(r), m.group(2))))));
        mEndpoints.add(new Endpoint("PUT", "/profiles/([^/]+)/([^/]+)", this::updateProfile));
        mEndpoints.add(new Endpoint("POST", "/accounts/([^/]+)/", this::createAccount));
        mEndpoints.add(new Endpoint("PUT", "/profiles/([^/]+)/([^/]+)/accounts/([^/]*)", this::updateAccount));
        mEndpoints.add(new Endpoint("DELETE", "/profiles/([^/]+)/([^/]+)/accounts/([^/]+)", this::deleteAccount));
        mEndpoints.add(new Endpoint("POST", "/profiles/([^/]+)/([^/]+)/products", this::createProduct));
        mEndpoints.add(new Endpoint("POST", "/products/serialnumber/check", this::checkSerialNumber));
        mEndpoints.add(new Endpoint("PUT", "/products/([^/]+)/([^/]+)", this::updateProduct));
        mEndpoints.add(new Endpoint("DELETE", "/products/([^/]+)/([^/]+)", this::deleteProduct));
        mEndpoints.add(new Endpoint("POST", "/profiles/([^/]+)/([^/]+)/measures", this::createMeasures));
        mEndpoints.add(new Endpoint("DELETE", "/measures/([^/]+)/([^/]+)", this::deleteMeasure));
        mEndpoints.add(new Endpoint("GET", "/sync/measures/(\\d+)", this::syncMeasures));
        mEndpoints.add(new Endpoint("GET", "/households/([^/]+)/([^/]+)/members", (r, m) -> json(memberViews(household(me(r), m.group(2))))));
        mEndpoints.add(new Endpoint("POST", "/households/([^/]+)/([^/]+)/members", this::createOrUpdateMembers));
        mEndpoints.add(new Endpoint("DELETE", "/households/([^/]+)/([^/]+)/members", this::deleteMember));
    }

    @Override
    public synchronized Backend.Reply serve(Backend.Request request) {
        if (!request.path.startsWith(API + "/")) return null;
        String path = request.path.substring(API.length());
        for (Endpoint endpoint : mEndpoints) {
            Matcher matcher = endpoint.path.matcher(path);
            if (!endpoint.method.equals(request.method) || !matcher.matches()) continue;
            try {
                if (request.header("apiKey") == null) throw new Refusal(403, "2001", "Bad API key header");
                return endpoint.handler.handle(request, matcher);
            } catch (Refusal refusal) {
                return refusal.reply;
            }
        }
        return null;
    }

    /** Issues a live token of that account, for the profile of that id. */
    private String issueToken(String profileId, JsonObject account) {
        JsonObject profile = profiles.get(profileId);
        long now = System.currentTimeMillis() / 1000;
        JsonObject payload = new JsonObject();
        payload.addProperty("jti", UUID.randomUUID().toString());
        payload.addProperty("login", str(account, "login"));
        payload.addProperty("email", str(profile, "email"));
        payload.addProperty("firstName", str(profile, "firstName"));
        payload.addProperty("lastName", str(profile, "lastName"));
        payload.addProperty("nickName", str(profile, "nickname"));
        payload.addProperty("accountTypeKey", str(account, "type"));
        payload.addProperty("profilePerimeterKey", str(profile, "market"));
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + tokenLifetime);
        String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + base64(payload.toString());
        String token = unsigned + "." + sign(unsigned);
        tokens.put(token, profileId);
        return token;
    }

    private Backend.Reply login(Backend.Request request, Matcher path) {
        JsonObject body = body(request);
        String login = str(body, "login");
        String password = str(body, "password");
        if (empty(login) || empty(password)) throw new Refusal(400, "1202", "login and password are mandatory");
        for (Map.Entry<String, JsonObject> profile : profiles.entrySet()) {
            for (JsonElement account : accounts(profile.getValue())) {
                if (login.equalsIgnoreCase(str(account.getAsJsonObject(), "login"))
                        && password.equals(str(account.getAsJsonObject(), "password"))) {
                    return token(issueToken(profile.getKey(), account.getAsJsonObject()));
                }
            }
        }
        throw new Refusal(403, "1010", "Incorrect login or password");
    }

    private Backend.Reply signOut(Backend.Request request, Matcher path) {
        tokens.remove(bearer(request));
        return noContent();
    }

    /** Renews a live token, even an expired one, for the login that it carries; the old one dies. */
    private Backend.Reply refreshToken(Backend.Request request, Matcher path) {
        String id = check(request, false);
        String token = bearer(request);
        JsonObject payload = payload(token);
        if (!str(payload, "login").equalsIgnoreCase(String.valueOf(str(body(request), "login")))) {
            throw new Refusal(403, "1005", "The token does not match the login");
        }
        for (JsonElement account : accounts(profiles.get(id))) {
            if (str(payload, "login").equalsIgnoreCase(str(account.getAsJsonObject(), "login"))) {
                tokens.remove(token);
                return token(issueToken(id, account.getAsJsonObject()));
            }
        }
        throw new Refusal(403, "1004", "The account of the token is gone");
    }

    private Backend.Reply createProfile(Backend.Request request, Matcher path) {
        JsonObject profile = body(request);
        String email = str(profile, "email");
        String password = str(profile, "password");
        JsonArray accounts = profile.has("accounts") && profile.get("accounts").isJsonArray() ? accounts(profile) : new JsonArray();
        if (accounts.size() == 0) {
            JsonObject account = new JsonObject();
            account.addProperty("login", email);
            account.addProperty("type", "STANDARD");
            accounts.add(account);
        }
        if (empty(email)) throw new Refusal(400, "1020", "The login is mandatory");
        if (!EMAIL.matcher(email).matches()) throw new Refusal(400, "1000", "The login is malformed");
        for (JsonElement account : accounts) {
            if (!account.getAsJsonObject().has("password")) account.getAsJsonObject().addProperty("password", password);
            if (empty(str(account.getAsJsonObject(), "password"))) throw new Refusal(400, "1202", "The password is mandatory");
        }
        for (JsonObject other : profiles.values()) {
            if (email.equalsIgnoreCase(str(other, "email"))) throw new Refusal(400, "1059", "This email is already used");
        }
        String id = UUID.randomUUID().toString();
        profile.remove("password");
        profile.add("identifier", identifier(path.group(1), id));
        profile.add("accounts", accounts);
        JsonObject household = new JsonObject();
        household.add("identifier", identifier(path.group(1), id));
        household.add("products", new JsonArray());
        profile.add("household", household);
        profiles.put(id, profile);
        return json(view(profile));
    }

    private Backend.Reply updateProfile(Backend.Request request, Matcher path) {
        JsonObject profile = profile(me(request), path.group(2));
        JsonObject body = body(request);
        if (empty(str(body, "email"))) throw new Refusal(400, "1202", "The email is mandatory");
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!field.getKey().matches("identifier|accounts|household|password")) profile.add(field.getKey(), field.getValue());
        }
        return "true".equals(request.query.get("returnUpdatedObject")) ? json(view(profile)) : noContent();
    }

    private Backend.Reply resetPassword(Backend.Request request, Matcher path) {
        String login = str(body(request), "login");
        if (empty(login)) throw new Refusal(500, "1020", "The login is mandatory");
        String password = null;
        for (JsonObject profile : profiles.values()) {
            for (JsonElement account : accounts(profile)) {
                if (login.equalsIgnoreCase(str(account.getAsJsonObject(), "login"))) {
                    if (password == null) password = UUID.randomUUID().toString().substring(0, 12);
                    account.getAsJsonObject().addProperty("password", password);
                }
            }
        }
        if (password == null) throw new Refusal(403, "1010", "Incorrect login");
        mails.put(login, password);
        return noContent();
    }

    private Backend.Reply createAccount(Backend.Request request, Matcher path) {
        JsonObject account = body(request);
        JsonObject profile = profiles.get(me(request));
        for (JsonElement other : accounts(profile)) {
            if (String.valueOf(str(account, "type")).equals(str(other.getAsJsonObject(), "type"))) {
                throw new Refusal(400, "1169", "The account already exists");
            }
        }
        accounts(profile).add(account);
        return noContent();
    }

    /** Changes the login or the password of the account of a type (the path's, else the query's). */
    private Backend.Reply updateAccount(Backend.Request request, Matcher path) {
        JsonObject profile = profile(me(request), path.group(2));
        JsonObject account = account(profile, path.group(3).isEmpty() ? request.query.get("type") : path.group(3));
        JsonObject body = body(request);
        if (body.has("password") && empty(str(body, "password"))) throw new Refusal(400, "1021", "The password is mandatory");
        for (String field : new String[]{"login", "password"}) {
            if (!empty(str(body, field))) account.addProperty(field, str(body, field));
        }
        return json(view(profile));
    }

    private Backend.Reply deleteAccount(Backend.Request request, Matcher path) {
        JsonObject profile = profile(me(request), path.group(2));
        accounts(profile).remove(account(profile, path.group(3)));
        return noContent();
    }

    private Backend.Reply createProduct(Backend.Request request, Matcher path) {
        JsonObject profile = profile(me(request), path.group(2));
        JsonObject product = body(request);
        product.add("identifier", identifier(path.group(1), UUID.randomUUID().toString()));
        product.add("domains", domainsOf(str(product, "appliance")));
        profile.getAsJsonObject("household").getAsJsonArray("products").add(product);
        return json(product);
    }

    /** The domains of the appliance in the catalogue (data/appliance/appliances.json). */
    private static JsonArray domainsOf(String applianceId) {
        try {
            for (JsonElement appliance : new JsonParser().parse(Backend.data("appliance/appliances.json")).getAsJsonArray()) {
                if (appliance.getAsJsonObject().get("id").getAsString().equals(applianceId)) {
                    return appliance.getAsJsonObject().getAsJsonArray("domains");
                }
            }
            return new JsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Backend.Reply checkSerialNumber(Backend.Request request, Matcher path) {
        String serialNumber = str(body(request), "serialNumber");
        if (serialNumber == null || !SERIAL_NUMBER.matcher(serialNumber).matches()) {
            throw new Refusal(400, "3012", "Invalid appliance serial number");
        }
        return noContent();
    }

    private Backend.Reply updateProduct(Backend.Request request, Matcher path) {
        JsonObject product = product(me(request), path.group(2), false);
        for (Map.Entry<String, JsonElement> field : body(request).entrySet()) {
            if (!field.getKey().equals("identifier")) product.add(field.getKey(), field.getValue());
        }
        return noContent();
    }

    private Backend.Reply deleteProduct(Backend.Request request, Matcher path) {
        product(me(request), path.group(2), true);
        return noContent();
    }

    private Backend.Reply createMeasures(Backend.Request request, Matcher path) {
        String id = profile(me(request), path.group(2)).getAsJsonObject("identifier").get("functionalId").getAsString();
        JsonArray created = new JsonArray();
        JsonElement measures = body(request).get("measures");
        for (JsonElement element : measures == null || !measures.isJsonArray() ? new JsonArray() : measures.getAsJsonArray()) {
            JsonObject measure = element.getAsJsonObject();
            if (!measure.has("measureTime") || measure.get("measureTime").getAsLong() <= 0) {
                throw new Refusal(400, "1064", "The measure time is mandatory");
            }
            measure.add("identifier", identifier(path.group(1), UUID.randomUUID().toString()));
            created.add(measure);
        }
        for (JsonElement measure : created) {
            this.measures.computeIfAbsent(id, k -> new ArrayList<>()).add(measure.getAsJsonObject());
        }
        return json(created);
    }

    private Backend.Reply deleteMeasure(Backend.Request request, Matcher path) {
        String me = me(request);
        for (Map.Entry<String, List<JsonObject>> entry : measures.entrySet()) {
            if (!owns(me, entry.getKey())) continue;
            for (Iterator<JsonObject> it = entry.getValue().iterator(); it.hasNext(); ) {
                if (path.group(2).equals(it.next().getAsJsonObject("identifier").get("functionalId").getAsString())) {
                    it.remove();
                    return noContent();
                }
            }
        }
        throw new Refusal(404, "3006", "Unknown measure");
    }

    /** The measures of a profile taken since the timestamp, oldest first, at most "size" of them. */
    private Backend.Reply syncMeasures(Backend.Request request, Matcher path) {
        String id = request.query.get("householdId");
        id = profile(me(request), empty(id) ? me(request) : id).getAsJsonObject("identifier").get("functionalId").getAsString();
        long since = Long.parseLong(path.group(1));
        int size = empty(request.query.get("size")) ? 0 : Integer.parseInt(request.query.get("size"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject measure : measures.getOrDefault(id, new ArrayList<>())) {
            if (measure.get("measureTime").getAsLong() >= since) found.add(measure);
        }
        found.sort((a, b) -> Long.compare(a.get("measureTime").getAsLong(), b.get("measureTime").getAsLong()));
        JsonArray page = new JsonArray();
        for (JsonObject measure : found.subList(0, size > 0 ? Math.min(size, found.size()) : found.size())) {
            page.add(measure);
        }
        JsonObject reply = new JsonObject();
        reply.add("measures", page);
        return json(reply);
    }

    /** Creates the members of the body (with "onlyCreated"), or updates the member that the body names. */
    private Backend.Reply createOrUpdateMembers(Backend.Request request, Matcher path) {
        String me = me(request);
        JsonObject body = body(request);
        if (!request.query.containsKey("onlyCreated")) {
            JsonObject member = profile(me, str(body.getAsJsonObject("identifier"), "functionalId"));
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (!field.getKey().equals("identifier")) member.add(field.getKey(), field.getValue());
            }
            return noContent();
        }
        List<String> household = household(me, path.group(2));
        List<String> created = new ArrayList<>();
        JsonElement list = body.get("members");
        for (JsonElement element : list == null || !list.isJsonArray() ? new JsonArray() : list.getAsJsonArray()) {
            String id = UUID.randomUUID().toString();
            JsonObject member = element.getAsJsonObject();
            member.add("identifier", identifier(path.group(1), id));
            profiles.put(id, member);
            household.add(id);
            created.add(id);
        }
        return json(memberViews("true".equals(request.query.get("onlyCreated")) ? created : household));
    }

    private Backend.Reply deleteMember(Backend.Request request, Matcher path) {
        List<String> household = household(me(request), path.group(2));
        String memberId = request.query.get("memberFunctionalId");
        if (!household.remove(memberId)) throw new Refusal(404, "3006", "Unknown member");
        profiles.remove(memberId);
        return json(memberViews(household));
    }

    private Backend.Reply addTransactions(Backend.Request request, Matcher path) {
        JsonArray list = list(transactions, me(request));
        JsonElement added = body(request).get("transactions");
        if (added != null && added.isJsonArray()) list.addAll(added.getAsJsonArray());
        JsonObject reply = new JsonObject();
        reply.add("transactions", added == null ? new JsonArray() : added);
        return json(reply);
    }

    /** The id of the profile that the live, unexpired token of the call opens. */
    private String me(Backend.Request request) {
        return check(request, true);
    }

    /** The profile that the live, unexpired token of the call opens, null for none: the caller of another server. */
    synchronized JsonObject caller(Backend.Request request) {
        try {
            return profiles.get(me(request));
        } catch (Refusal none) {
            return null;
        }
    }

    private String check(Backend.Request request, boolean unexpired) {
        String token = bearer(request);
        if (token == null) throw new Refusal(403, "1006", "Bad authorization header");
        String[] parts = token.split("\\.");
        if (parts.length != 3) throw new Refusal(403, "1003", "The token is not well formatted");
        if (!sign(parts[0] + "." + parts[1]).equals(parts[2])) throw new Refusal(403, "1005", "The token does not match its data");
        String id = tokens.get(token);
        if (id == null || !profiles.containsKey(id)) throw new Refusal(403, "1004", "The token is invalidated");
        if (unexpired && payload(token).get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new Refusal(403, "1011", "The token is expired");
        }
        return id;
    }

    private static String bearer(Backend.Request request) {
        String header = request.header("Authorization");
        return header == null || !header.startsWith("Bearer ") ? null : header.substring("Bearer ".length());
    }

    private boolean owns(String me, String id) {
        return me.equals(id) || members.getOrDefault(me, new ArrayList<>()).contains(id);
    }

    /** The profile of that id, if it is the caller's own or one of his household's members. */
    private JsonObject profile(String me, String id) {
        if (!profiles.containsKey(id)) throw new Refusal(404, "3006", "Unknown profile");
        if (!owns(me, id)) throw new Refusal(403, "2002", "Not allowed on this profile");
        return profiles.get(id);
    }

    private List<String> household(String me, String id) {
        if (!me.equals(id)) throw new Refusal(403, "2002", "Not allowed on this household");
        return members.computeIfAbsent(me, k -> new ArrayList<>());
    }

    private JsonObject product(String me, String id, boolean remove) {
        for (Iterator<JsonElement> it = profiles.get(me).getAsJsonObject("household").getAsJsonArray("products").iterator(); it.hasNext(); ) {
            JsonObject product = it.next().getAsJsonObject();
            if (id.equals(product.getAsJsonObject("identifier").get("functionalId").getAsString())) {
                if (remove) it.remove();
                return product;
            }
        }
        throw new Refusal(404, "3006", "Unknown product");
    }

    private static JsonObject account(JsonObject profile, String type) {
        for (JsonElement account : accounts(profile)) {
            if (account.getAsJsonObject().get("type").getAsString().equals(type)) return account.getAsJsonObject();
        }
        throw new Refusal(404, "3006", "Unknown account");
    }

    private static JsonArray accounts(JsonObject profile) {
        return profile.getAsJsonArray("accounts");
    }

    private static JsonArray list(Map<String, JsonArray> lists, String id) {
        return lists.computeIfAbsent(id, k -> new JsonArray());
    }

    /** What the service shows of a profile: all but the passwords. */
    private static JsonObject view(JsonObject profile) {
        JsonObject copy = profile.deepCopy();
        if (copy.has("accounts")) {
            for (JsonElement account : accounts(copy)) {
                account.getAsJsonObject().remove("password");
            }
        }
        return copy;
    }

    private JsonArray memberViews(List<String> ids) {
        JsonArray views = new JsonArray();
        for (String id : ids) {
            views.add(view(profiles.get(id)));
        }
        return views;
    }

    private static JsonObject identifier(String sourceSystem, String functionalId) {
        JsonObject identifier = new JsonObject();
        identifier.addProperty("sourceSystem", sourceSystem);
        identifier.addProperty("functionalId", functionalId);
        return identifier;
    }

    private static JsonObject payload(String token) {
        try {
            return new JsonParser().parse(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(403, "1003", "The token is not well formatted");
        }
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mKey, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject body(Backend.Request request) {
        try {
            JsonElement body = new JsonParser().parse(request.body);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "1000", "The body is not JSON");
        }
    }

    private static String str(JsonObject object, String key) {
        return object == null || !object.has(key) || !object.get(key).isJsonPrimitive() ? null : object.get(key).getAsString();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static Backend.Reply token(String token) {
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        return json(reply);
    }

    private static Backend.Reply json(JsonElement json) {
        return Backend.Reply.json(200, json.toString());
    }

    private static Backend.Reply noContent() {
        return new Backend.Reply(204, "application/json", new byte[0]);
    }
}
