// Stand-in for the app's server API (the real server cannot be had): answers every
// endpoint from the data file stubs/server/api-data.json, never with canned replies.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.*;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject categories;
    private final JsonArray ads;
    private final Map<String, List<Map<String, String>>> log = new HashMap<>();
    private final List<Map<String, String>> adRecords = new ArrayList<>();
    private final List<Map<String, String>> gioBindings = new ArrayList<>();

    private StubServer(HttpServer http, ExecutorService pool, JsonObject data) {
        this.http = http; this.pool = pool;
        this.categories = data.getAsJsonObject("categories");
        this.ads = data.getAsJsonArray("ads");
    }

    public static StubServer start(int port) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/api-data.json")), StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        StubServer server = new StubServer(http, pool, data);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized List<Map<String, String>> requests(String path) {
        return copy(log.getOrDefault(path, new ArrayList<>()));
    }

    public synchronized List<Map<String, String>> adRecords() { return copy(adRecords); }

    public synchronized List<Map<String, String>> gioBindings() { return copy(gioBindings); }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            synchronized (this) {
                log.computeIfAbsent(path, k -> new ArrayList<>()).add(new LinkedHashMap<>(p));
            }
            JsonObject answer = answer(path, p);
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "/userInfo/getAdList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : ads) {
                    JsonObject ad = e.getAsJsonObject();
                    String cat = str(ad, "categoryid");
                    if (str(ad, "type").equals(p.getOrDefault("type", ""))
                            && str(ad, "pageType").equals(p.getOrDefault("pageType", ""))
                            && (cat.isEmpty() || cat.equals(p.get("categoryid")))) list.add(ad.deepCopy());
                }
                JsonObject r = ok();
                r.add("list", list);
                return r;
            }
            case "/userInfo/addAdRecord": {
                for (JsonElement e : ads) {
                    if (str(e.getAsJsonObject(), "id").equals(p.get("id"))) {
                        synchronized (this) { adRecords.add(new LinkedHashMap<>(p)); }
                        return ok();
                    }
                }
                return fail("unknown ad id");
            }
            case "/index/addGIOMsg": {
                if (p.getOrDefault("phone_uuid", "").isEmpty()) return fail("phone_uuid is required");
                synchronized (this) { gioBindings.add(new LinkedHashMap<>(p)); }
                return ok();
            }
            case "/exam/findClassTabbar": {
                JsonObject c = category(p);
                if (c == null) return fail("unknown category");
                JsonObject r = ok();
                String type = p.getOrDefault("type", "");
                if (!type.isEmpty()) {
                    JsonObject dots = c.getAsJsonObject("redDot");
                    r.addProperty("redDot", dots != null && dots.has(type) ? dots.get(type).getAsString() : "0");
                } else {
                    JsonArray classes = c.getAsJsonArray("classes");
                    r.addProperty("isShow", classes != null && classes.size() > 0 ? "1" : "0");
                }
                return r;
            }
            case "/exam/findCategorySubject": {
                JsonObject c = category(p);
                if (c == null) return fail("unknown category");
                JsonObject r = ok();
                r.addProperty("categoryId", p.get("categoryId"));
                r.addProperty("templateId", c.get("templateId").getAsInt());
                r.addProperty("isShowUnit", c.get("isShowUnit").getAsInt());
                r.add("courseList", c.getAsJsonArray("courseList").deepCopy());
                r.add("appTabbarList", c.getAsJsonArray("appTabbarList").deepCopy());
                return r;
            }
            default:
                return null;
        }
    }

    private JsonObject category(Map<String, String> p) {
        String id = p.getOrDefault("categoryId", "");
        return categories.has(id) ? categories.getAsJsonObject(id) : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", 0);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = ok();
        r.addProperty("errcode", 1);
        r.addProperty("errmsg", msg);
        return r;
    }
}
