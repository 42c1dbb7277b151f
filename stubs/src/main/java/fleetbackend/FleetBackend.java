// Stand-in for the fleet's servers (OAuth token endpoint, the loopj mobile API and the Retrofit APIs): a JDK HttpServer
// on loopback that answers each endpoint by computing from a JSON data file and keeps changes in memory.
package fleetbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FleetBackend {

    /** The data file used when none is given: stubs/src/main/resources/fleet-seed.json. */
    public static final String DEFAULT_SEED = "/fleet-seed.json";
    static final Gson GSON = new Gson();

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** One request as a handler sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final String body;
        public final Matcher match;
        /** The user whose token came with the call, on routes that need one. */
        public JsonObject user;

        Call(String method, String path, String rawQuery, String body, Matcher match) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.match = match;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        public JsonObject json() {
            JsonElement e = body == null || body.isEmpty() ? null : JsonParser.parseString(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public JsonArray jsonArray() {
            JsonElement e = body == null || body.isEmpty() ? null : JsonParser.parseString(body);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        public int intGroup(int group) {
            return Integer.parseInt(match.group(group));
        }
    }

    public static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(int status, Object value) {
            String text = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
            return new Reply(status, text.getBytes(StandardCharsets.UTF_8), "application/json");
        }

        public static Reply ok(Object value) {
            return json(200, value);
        }

        /** A success with the non-empty body that the app's Kotlin handlers need. */
        public static Reply ok() {
            return json(200, new JsonObject());
        }

        public static Reply error(int status, String description) {
            JsonObject o = new JsonObject();
            o.addProperty("ErrorCode", status);
            o.addProperty("ErrorDescription", description);
            return json(status, o);
        }

        public static Reply bytes(byte[] data, String contentType) {
            return new Reply(200, data, contentType);
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean auth;
        final Handler handler;

        Route(String method, Pattern path, boolean auth, Handler handler) {
            this.method = method;
            this.path = path;
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    /** Access and refresh tokens handed out: token -> {user, expiry ms}. */
    final Map<String, Object[]> accessTokens = new HashMap<>();
    final Map<String, JsonObject> refreshTokens = new HashMap<>();
    /** Every call received, "METHOD path", for a run to look at. */
    public final List<String> log = new ArrayList<>();

    private FleetBackend(JsonObject data) throws Exception {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        AuthEndpoints.register(this);
        FleetEndpoints.register(this);
        JourneyEndpoints.register(this);
        ReportEndpoints.register(this);
        ConfigEndpoints.register(this);
        MainEndpoints.register(this);
        FinderEndpoints.register(this);
        server.start();
    }

    /** Starts on a free loopback port with the given data file, or the default seed when null. */
    public static FleetBackend start(String dataFile) throws Exception {
        try (InputStream in = dataFile != null ? Files.newInputStream(Paths.get(dataFile))
                : FleetBackend.class.getResourceAsStream(DEFAULT_SEED)) {
            return new FleetBackend(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public JsonObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void route(String method, String pathRegex, boolean auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), auth, handler));
    }

    /**
     * A new access token for the user, valid for the data's "tokenLifetimeSeconds" (default 3600), with the fields both
     * of the app's token readers need: "client_id" for the loopj layer, "as:client_id", "userName", ".issued" and
     * ".expires" (RFC 1123 times) for the Retrofit layer.
     */
    synchronized JsonObject issueToken(JsonObject user) {
        int lifetime = data.has("tokenLifetimeSeconds") ? data.get("tokenLifetimeSeconds").getAsInt() : 3600;
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        ZonedDateTime issued = ZonedDateTime.now(ZoneOffset.UTC);
        ZonedDateTime expires = issued.plusSeconds(lifetime);
        String clientId = data.get("clientId").getAsString();
        accessTokens.put(access, new Object[]{user, expires.toInstant().toEpochMilli()});
        refreshTokens.put(refresh, user);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", lifetime);
        token.addProperty("refresh_token", refresh);
        token.addProperty("client_id", clientId);
        token.addProperty("as:client_id", clientId);
        token.addProperty("userName", user.get("UserName").getAsString());
        token.addProperty(".issued", DateTimeFormatter.RFC_1123_DATE_TIME.format(issued));
        token.addProperty(".expires", DateTimeFormatter.RFC_1123_DATE_TIME.format(expires));
        return token;
    }

    /** The list under the data's key, made when missing. */
    public JsonArray list(String key) {
        if (!data.has(key)) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    /** The first object of the list whose field has the value, or null. */
    public JsonObject find(String key, String field, Object value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    private JsonObject userOf(String authorization) {
        if (authorization == null) return null;
        String token = authorization.substring(authorization.indexOf(' ') + 1).trim();
        synchronized (this) {
            Object[] entry = accessTokens.get(token);
            return entry != null && (long) entry[1] > System.currentTimeMillis() ? (JsonObject) entry[0] : null;
        }
    }

    private void serve(HttpExchange exchange) {
        try (exchange) {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                log.add(method + " " + path);
            }
            Reply reply = Reply.error(404, "No such endpoint: " + method + " " + path);
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (!route.method.equals(method) || !m.matches()) continue;
                Call call = new Call(method, path, exchange.getRequestURI().getRawQuery(), body, m);
                if (route.auth && (call.user = userOf(exchange.getRequestHeaders().getFirst("Authorization"))) == null) {
                    reply = Reply.error(401, "Authorization has been denied for this request.");
                } else {
                    synchronized (this) {
                        reply = route.handler.handle(call);
                    }
                }
                break;
            }
            exchange.getResponseHeaders().add("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Runs the stand-in alone: prints its base URL and serves until stopped. */
    public static void main(String[] args) throws Exception {
        FleetBackend backend = start(args.length > 0 ? args[0] : null);
        System.out.println(backend.baseUrl());
    }
}
