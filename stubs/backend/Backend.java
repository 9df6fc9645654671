// Stand-in for the servers that the app calls: one small HTTP server and one HTTPS server on 127.0.0.1, a route per server.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers that the app calls (content, account, settings, comments, favourites
 * and the analytics receiver). Not the real servers: one small HTTP server on 127.0.0.1 (the base
 * URLs of the app's configuration point at {@link #url()}) and one HTTPS server on 127.0.0.1:443
 * for the hosts that the code fixes (stubs/backend/hosts maps them to this machine, and
 * stubs/backend/backend.p12 is both its key and the clients' trust store).
 * Each {@link Route} serves its own paths from its own data files in stubs/backend/data and keeps
 * what is posted to it in memory, for as long as the backend runs.
 */
public final class Backend {

    /** A part of the backend: answers the requests of its own paths, and null for the others. */
    public interface Route {
        Reply serve(Request request) throws IOException;
    }

    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String host, String path, Map<String, String> query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }
    }

    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, String json) {
            return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final String DIR = System.getProperty("backend.dir", "stubs/backend");
    private static Backend running;

    private final HttpServer http;
    private final HttpsServer https;
    private final List<Route> routes = new ArrayList<>();
    /** Every request, in order, as "METHOD host/path". */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private Backend() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 0)), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https = secureServer();
        if (https != null) {
            try {
                https.removeContext("/"); // left by a backend that a test didn't stop
            } catch (IllegalArgumentException none) {
                // none was left
            }
            https.createContext("/", this::handle);
        }
        // the routes, one per server that the app calls
        routes.add(new ReceiverRoute());
        routes.add(new MediaRoute());
        routes.add(new ApplianceRoute());
        routes.add(new SettingRoute());
        UserRoute accounts = new UserRoute();
        routes.add(accounts);
        routes.add(new CommentRoute(accounts));
        routes.add(new ContentRoute());
        routes.add(new NewsRoute());
        routes.add(new FavoriteRoute());
        routes.add(new RecipeRoute());
    }

    /** Starts the backend, or returns the one running. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException("the stand-in backend can't start", e);
            }
        }
        return running;
    }

    /** Stops the running backend; what its routes kept is gone. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            if (running.https != null) running.https.removeContext("/");
            running = null;
        }
    }

    /** The base URL of the plain HTTP server, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The running route of that class, to read what it keeps. */
    public <T extends Route> T route(Class<T> type) {
        for (Route r : routes) {
            if (type.isInstance(r)) return type.cast(r);
        }
        throw new IllegalArgumentException(type + " is no route of the backend");
    }

    /** Reads a data file of stubs/backend/data. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DIR, "data/" + name).toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            Request request = new Request(exchange.getRequestMethod(), host == null ? "" : host.replaceAll(":\\d+$", ""),
                    exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders(), new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            log.add(request.method + " " + request.host + request.path);
            reply = null;
            for (Route route : routes) {
                reply = route.serve(request);
                if (reply != null) break;
            }
            if (reply == null) reply = Reply.json(404, "{\"error\":\"not found\"}");
        } catch (Exception e) {
            reply = Reply.json(500, "{\"error\":\"" + e + "\"}");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            query.put(key, query.containsKey(key) ? query.get(key) + "," + value : value);
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * The HTTPS server on port 443, made once per JVM and kept in the system properties, since the
     * tests' sandboxes each load this class anew; null when the port can't be had.
     */
    private static HttpsServer secureServer() throws Exception {
        Object kept = System.getProperties().get(HttpsServer.class.getName());
        if (kept instanceof HttpsServer) return (HttpsServer) kept;
        HttpsServer server = HttpsServer.create();
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        try {
            server.bind(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.https.port", 443)), 0);
        } catch (IOException e) {
            System.err.println("stand-in backend: no HTTPS for the fixed hosts (" + e.getMessage() + ")");
            return null;
        }
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.getProperties().put(HttpsServer.class.getName(), server);
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "backend".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "backend.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
