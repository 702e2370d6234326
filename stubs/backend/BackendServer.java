/*
 * Stand-in for the app's backend server (the hosts that src/main/assets/config.properties names).
 * A small in-memory HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver, seeded
 * from stubs/backend/seed.json. Every interface path ends in a handler that works on its input;
 * replies are HTTP 200 in the app's envelope {"code":"1","msg":"","data":...}, failures carry
 * another code and a msg. It also keeps uploaded files (the Qiniu stand-in puts them here).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String HOST = "http://127.0.0.1:";

    /** One interface: answers the request's parameters with the payload of "data". */
    interface Route {
        Object answer(Map<String, String> params) throws Failure;
    }

    /** A failure reply: HTTP 200 with this code and msg. */
    static class Failure extends Exception {
        final String code;
        /** What goes with the failure under "data" (the picture of a captcha), or null. */
        JsonElement data;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Told of each stored upload's parameters (key and the custom "x:" variables), as Qiniu's callback. */
    final List<java.util.function.Consumer<Map<String, String>>> uploadCallbacks = new ArrayList<>();
    final String base;
    public final JsonObject seed;
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> works = new ArrayList<>();
    public final List<JsonObject> signUps = new ArrayList<>();
    /** Who teaches whom: cid, tid (teacher), sid (student); organisation members: iid (the organisation's uid), uid, usertype (1 student, 2 teacher). */
    public final List<JsonObject> relations = new ArrayList<>();
    public final List<JsonObject> members = new ArrayList<>();
    /** The SMS codes sent and the picture captcha answers asked for, by phone (AccountRoutes). */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, String> captchas = new HashMap<>();
    /** Plain web pages by path, served as text/html. */
    final Map<String, String> pages = new HashMap<>();
    /** Favourites: {uid, cpid} of competitions and {uid, wid} of works. */
    public final List<JsonObject> competitionFavourites = new ArrayList<>();
    public final List<JsonObject> workFavourites = new ArrayList<>();
    /** Comments on works: wcid, wid, uid (the author), content, audio (URL), time (epoch ms). */
    public final List<JsonObject> workComments = new ArrayList<>();
    /** The address of the client whose request is being answered. */
    String client;

    public BackendServer(int port, File seedFile) throws IOException {
        base = HOST + port + "/";
        try (Reader reader = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        absolute(seed);
        if (seed.has("pages")) {
            for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet()) {
                pages.put(page.getKey(), page(page.getValue().getAsString(), ""));
            }
        }
        if (seed.has("users")) {
            users.addAll(objects(seed.getAsJsonArray("users")));
        }
        if (seed.has("works")) {
            works.addAll(objects(seed.getAsJsonArray("works")));
        }
        if (seed.has("signUps")) {
            signUps.addAll(objects(seed.getAsJsonArray("signUps")));
        }
        if (seed.has("relations")) {
            relations.addAll(objects(seed.getAsJsonArray("relations")));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        StartRoutes.register(this);
        AccountRoutes.register(this);
        CompetitionRoutes.register(this);
        SignUpRoutes.register(this);
        WorkRoutes.register(this);
        WorkViewRoutes.register(this);
        DiscoverRoutes.register(this);
        PeopleRoutes.register(this);
        MessageRoutes.register(this);
        OldRoutes.register(this);
    }

    /** A reply sent as it stands with code "1" added, for interfaces answered outside "data". */
    static final class Raw {
        final JsonObject body;

        Raw(JsonObject body) {
            this.body = body;
        }
    }

    /** Starts a server on the port with the seed file of stubs/backend. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port, new File(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers the interface of the properties key interface_NAME under NAME. */
    void route(String name, Route route) {
        routes.put(name, route);
    }

    /** A plain web page with the title and a paragraph of text. */
    static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
    }

    /** The handler of an interface, or null. */
    Route routeOf(String name) {
        return routes.get(name);
    }

    /** The URL of a stored file. */
    String fileUrl(String key) {
        return base + "files/" + key;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/files/")) {
            byte[] file = files.get(name);
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        if (pages.containsKey(path)) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            byte[] page = pages.get(path).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if (path.equals("/upload")) {
            String key = params.get("key");
            files.put(key, body);
            synchronized (this) {
                uploadCallbacks.forEach(callback -> callback.accept(params));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("key", key);
            reply.addProperty("url", fileUrl(key));
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        JsonObject reply;
        synchronized (this) {
            client = exchange.getRemoteAddress().getAddress().getHostAddress();
            reply = answer(name, params);
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String name, Map<String, String> params) {
        Route route = routes.get(name);
        JsonObject reply = new JsonObject();
        try {
            if (route == null) {
                throw new Failure("404", "no interface " + name);
            }
            Object data = route.answer(params);
            if (data instanceof Raw) {
                reply = ((Raw) data).body;
            }
            reply.addProperty("code", "1");
            if (data instanceof Raw) {
                return reply;
            }
            reply.addProperty("msg", "");
            reply.add("data", data == null ? new JsonPrimitive("") : GSON.toJsonTree(data));
        } catch (Failure failure) {
            reply.addProperty("code", failure.code);
            reply.addProperty("msg", failure.getMessage());
            if (failure.data != null) {
                reply.add("data", failure.data);
            }
        }
        return reply;
    }

    static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Makes the seed's "files/..." addresses absolute, as the app feeds them to its image loaders. */
    private void absolute(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith("files/")) {
                    entry.setValue(new JsonPrimitive(base + value.getAsString()));
                } else {
                    absolute(value);
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                absolute(item);
            }
        }
    }

    // ---- helpers for the routes ----

    JsonArray seedList(String name) {
        return seed.getAsJsonArray(name);
    }

    static String param(Map<String, String> params, String name) throws Failure {
        String value = params.get(name);
        if (value == null || value.isEmpty() || "null".equals(value)) {
            throw new Failure("400", "缺少参数" + name);
        }
        return value;
    }

    static int intParam(Map<String, String> params, String name, int otherwise) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Page pg (from 1) of ps items (20 by default). */
    static <T> List<T> page(List<T> all, Map<String, String> params) {
        int ps = intParam(params, "ps", 20);
        int from = (Math.max(intParam(params, "pg", 1), 1) - 1) * ps;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + ps)));
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static Comparator<JsonObject> byNumber(String name) {
        return Comparator.comparingDouble((JsonObject o) -> {
            String value = str(o, name);
            return value.isEmpty() ? 0 : Double.parseDouble(value);
        }).reversed();
    }

    public JsonObject userByPhone(String phone) {
        for (JsonObject user : users) {
            if (str(user, "phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** A new account of the role with a fresh login key; its uid counts on from 1000. */
    public JsonObject addUser(String phone, String password, String role) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(1000 + users.size()));
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("role", role);
        user.addProperty("loginkey", java.util.UUID.randomUUID().toString());
        user.addProperty("userName", "");
        user.addProperty("avatar", "");
        user.addProperty("exp", "0");
        user.addProperty("lv", "1");
        users.add(user);
        return user;
    }

    /**
     * The logged-in user of a request: its uid with the login key under either spelling
     * (loginKey or loginkey). Another key answers -2, which the app takes as "logged in elsewhere".
     */
    JsonObject session(Map<String, String> params) throws Failure {
        JsonObject user = user(params.getOrDefault("uid", ""));
        String key = params.containsKey("loginKey") ? params.get("loginKey") : params.get("loginkey");
        if (user == null || !str(user, "loginkey").equals(key)) {
            throw new Failure("-2", "您的账号已在其他设备登录");
        }
        return user;
    }

    public JsonObject user(String uid) {
        for (JsonObject user : users) {
            if (str(user, "uid").equals(uid)) {
                return user;
            }
        }
        return null;
    }
}
