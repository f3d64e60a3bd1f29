// Stand-in for the app's remote servers: the app backend (app-backend.example and its alias hosts),
// the ip-api.com geo-IP service, the games catalogue (pub.gamezop.com / static.gamezop.com), the
// search-suggestion service (suggest.example) and the news service (news.example). It answers from
// its data files (stubs/server/data) on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS).
package com.jalnotia.liteapps.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes on the Host header (port dropped) and the path; every answer is computed from the data
 * files read at start: backend.json, games.json, news.json, words.txt, placeholder.png and, unless
 * a table is passed to {@link #start(Map)}, geoip.json. The data folder is the system property
 * "stub.data" (default stubs/server/data); the HTTPS key is the PKCS12 key store named by
 * "stub.keystore" (password "changeit"). Unknown routes get 404 {"error":"not found"}.
 */
public final class StandInServer {

    private static final Set<String> BACKEND_HOSTS = Set.of("app-backend.example", "offers.example",
            "search.example", "www.portal-a.example", "portal-b.example");
    private static final char[] KEY_STORE_PASSWORD = "changeit".toCharArray();
    private static final String JSON = "application/json; charset=utf-8";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, String> geoIp;
    private final JsonObject backend;
    private final JsonObject games;
    private final JsonObject news;
    private final List<String> words;
    private final byte[] placeholderPng;
    private ExecutorService pool;
    private HttpServer http;
    private HttpsServer https;

    private StandInServer(Path data, Map<String, String> geoIpTable) throws IOException {
        backend = readJson(data.resolve("backend.json"));
        games = readJson(data.resolve("games.json"));
        news = readJson(data.resolve("news.json"));
        words = Files.readAllLines(data.resolve("words.txt"), StandardCharsets.UTF_8).stream()
                .map(String::trim).filter(w -> !w.isEmpty()).collect(Collectors.toList());
        placeholderPng = Files.readAllBytes(data.resolve("placeholder.png"));
        if (geoIpTable != null) {
            geoIp = Map.copyOf(geoIpTable);
        } else {
            Map<String, String> table = new HashMap<>();
            readJson(data.resolve("geoip.json")).entrySet()
                    .forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
            geoIp = Map.copyOf(table);
        }
    }

    /** Starts with the geo-IP table of data/geoip.json (127.0.0.1 -> India). */
    public static StandInServer start() {
        return start(null);
    }

    /**
     * Starts on 127.0.0.1:80 and :443. {@code geoIp} maps caller addresses to country names and
     * replaces data/geoip.json; null keeps the data file's table.
     */
    public static StandInServer start(Map<String, String> geoIp) {
        Path data = Path.of(System.getProperty("stub.data", "stubs/server/data"));
        try {
            StandInServer server = new StandInServer(data, geoIp);
            server.listen();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Stops both listeners at once and frees the ports. */
    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    /** Starts the server and keeps it running until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stand-in server on 127.0.0.1:80 and :443");
        new CountDownLatch(1).await();
    }

    private synchronized void listen() throws Exception {
        String keyStorePath = System.getProperty("stub.keystore");
        if (keyStorePath == null) {
            throw new IllegalStateException("system property stub.keystore is not set");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(keyStorePath))) {
            keyStore.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            http.createContext("/", this::handle);
            http.setExecutor(pool);
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::handle);
            https.setExecutor(pool);
            http.start();
            https.start();
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    // ---- routing ----

    private record Reply(int status, String type, byte[] body) {
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Reply reply;
            try {
                String host = exchange.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
                String path = exchange.getRequestURI().getPath();
                if (path.length() > 1 && path.endsWith("/")) {
                    path = path.substring(0, path.length() - 1);
                }
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
                reply = route(host, path, query, caller);
            } catch (RuntimeException e) {
                reply = json(500, error("error", e.toString()));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type());
            exchange.sendResponseHeaders(reply.status(), reply.body().length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body());
            }
        } finally {
            exchange.close();
        }
    }

    private Reply route(String host, String path, Map<String, String> q, String caller) {
        if (host.equals("ip-api.com") && path.equals("/json")) {
            return geoIp(caller);
        }
        if (BACKEND_HOSTS.contains(host)) {
            return backend(path, q);
        }
        if (host.equals("pub.gamezop.com") && path.equals("/v3/games")) {
            return games(q.get("id"));
        }
        if (host.equals("static.gamezop.com") && path.endsWith(".png")) {
            // Every .png path on this host gets the same placeholder image from the data folder,
            // whatever game code it names, unlike the real host, which serves each game's own
            // thumbnail.
            return new Reply(200, "image/png", placeholderPng);
        }
        if (host.equals("suggest.example") && path.equals("/sg")) {
            return suggestions(q.get("command"), q.get("nresults"));
        }
        if (host.equals("news.example") && path.startsWith("/api/")) {
            return news(path.substring("/api/".length()), q);
        }
        return notFound();
    }

    // ---- geo-IP ----

    private Reply geoIp(String caller) {
        JsonObject body = new JsonObject();
        // The country comes from a fixed table keyed by the caller's address, so any address
        // missing from the table gets the fail answer; ip-api.com instead locates public addresses
        // and reports "reserved range" only for private or reserved ones.
        String country = geoIp.get(caller);
        if (country != null) {
            // Only status and country are returned in this stub; the real ip-api.com success
            // answer also carries fields such as countryCode, regionName, city, lat, lon and
            // query.
            body.addProperty("status", "success");
            body.addProperty("country", country);
        } else {
            body.addProperty("status", "fail");
            body.addProperty("message", "reserved range");
        }
        return json(200, body);
    }

    // ---- app backend ----

    private Reply backend(String path, Map<String, String> q) {
        switch (path) {
            case "/WorldShopping/getCountryCode.php/result": {
                JsonArray result = new JsonArray();
                for (JsonElement e : backend.getAsJsonArray("countries")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("countrycode", c.get("countrycode"));
                    row.add("countryname", c.get("countryname"));
                    result.add(row);
                }
                return json(200, result("result", result));
            }
            case "/WorldShopping/getCountryCategory.php":
                return json(200, result("result", categoriesOf(q.getOrDefault("country_code", ""))));
            case "/WorldShopping/getCategoryData.php": {
                JsonElement feed = backend.getAsJsonObject("category_data").get(q.getOrDefault("category", ""));
                return json(200, result("result", feed != null ? feed : new JsonArray()));
            }
            case "/WorldShopping/getHomeAppData.php":
                return json(200, backend.get("home"));
            case "/online_shopping/getTopAllinOneApps.php":
                return json(200, backend.get("top_apps"));
            case "/marketstrategy/getEntertainment.php":
                return json(200, result("result", backend.get("entertainment")));
            case "/WorldShopping/latest_offer.php/result":
                return json(200, result("result", backend.get("offers")));
            case "/search/getSearchSuggesstion.php":
                return json(200, sitesNamed(q.getOrDefault("sk", "")));
            default:
                if (path.startsWith("/images/") && path.endsWith(".png")) {
                    return new Reply(200, "image/png", placeholderPng);
                }
                return notFound();
        }
    }

    /** The category list of the country's category set; empty for unknown or set-less countries. */
    private JsonArray categoriesOf(String countryCode) {
        for (JsonElement e : backend.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("countrycode").getAsString().equals(countryCode) && c.has("categories")) {
                JsonElement set = backend.getAsJsonObject("category_sets").get(c.get("categories").getAsString());
                return set != null ? set.getAsJsonArray() : new JsonArray();
            }
        }
        return new JsonArray();
    }

    /**
     * Every site of the data (category feeds, home feed, entertainment, top apps; first link per
     * name) whose name contains {@code text}, ignoring case, as [{"name","url"}].
     */
    private JsonArray sitesNamed(String text) {
        Map<String, String> sites = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> feed : backend.getAsJsonObject("category_data").entrySet()) {
            addSites(sites, feed.getValue().getAsJsonArray(), "site_name", "site_link");
        }
        addSites(sites, backend.getAsJsonArray("home"), "site_name", "site_link");
        addSites(sites, backend.getAsJsonArray("entertainment"), "site_name", "site_link");
        addSites(sites, backend.getAsJsonArray("top_apps"), "name", "link");

        String needle = text.toLowerCase(Locale.ROOT);
        JsonArray result = new JsonArray();
        sites.forEach((name, url) -> {
            if (name.toLowerCase(Locale.ROOT).contains(needle)) {
                JsonObject row = new JsonObject();
                row.addProperty("name", name);
                row.addProperty("url", url);
                result.add(row);
            }
        });
        return result;
    }

    private static void addSites(Map<String, String> sites, JsonArray list, String nameKey, String linkKey) {
        for (JsonElement e : list) {
            JsonObject site = e.getAsJsonObject();
            sites.putIfAbsent(site.get(nameKey).getAsString(), site.get(linkKey).getAsString());
        }
    }

    // ---- games catalogue ----

    private Reply games(String id) {
        boolean known = false;
        for (JsonElement e : games.getAsJsonArray("ids")) {
            known |= e.getAsString().equals(id);
        }
        if (!known) {
            return json(404, error("error", "unknown id"));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : games.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            String code = g.get("code").getAsString();
            JsonObject game = new JsonObject();
            game.addProperty("code", code);
            game.add("name", result("en", g.get("name")));
            JsonObject assets = new JsonObject();
            assets.addProperty("thumb", "https://static.gamezop.com/" + code + "/thumb.png");
            game.add("assets", assets);
            JsonArray categories = new JsonArray();
            categories.add(g.get("category"));
            game.add("categories", result("en", categories));
            game.addProperty("url", "https://www.gamezop.com/g/" + code + "?id=" + id);
            list.add(game);
        }
        return json(200, result("games", list));
    }

    // ---- search suggestions ----

    /** At most {@code count} words of the word list starting with {@code prefix}, ignoring case. */
    private Reply suggestions(String prefix, String count) {
        String start = prefix == null ? "" : prefix.toLowerCase(Locale.ROOT);
        int max;
        try {
            max = count == null ? words.size() : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            max = words.size();
        }
        JsonArray results = new JsonArray();
        words.stream().filter(w -> w.toLowerCase(Locale.ROOT).startsWith(start)).limit(Math.max(max, 0))
                .forEach(w -> results.add(result("key", new JsonPrimitive(w))));
        return json(200, result("gossip", result("results", results)));
    }

    // ---- news ----

    private Reply news(String endpoint, Map<String, String> q) {
        JsonObject credentials = news.getAsJsonObject("credentials");
        for (String name : new String[] {"key", "publisher_id", "user_id"}) {
            if (!credentials.get(name).getAsString().equals(q.get(name))) {
                JsonObject body = error("status", "error");
                body.addProperty("message", "invalid credentials");
                return json(401, body);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "ok");
        if (endpoint.equals("countries")) {
            JsonObject names = news.getAsJsonObject("languages");
            JsonArray countries = new JsonArray();
            for (JsonElement e : news.getAsJsonArray("countries")) {
                JsonObject c = e.getAsJsonObject();
                JsonArray languages = new JsonArray();
                for (JsonElement code : c.getAsJsonArray("languages")) {
                    JsonObject language = new JsonObject();
                    language.add("language_name", names.get(code.getAsString()));
                    language.add("language_code", code);
                    languages.add(language);
                }
                JsonObject country = new JsonObject();
                country.add("country_code", c.get("country_code"));
                country.add("languages", languages);
                countries.add(country);
            }
            body.add("countries", countries);
        } else if (endpoint.equals("news")) {
            String language = q.getOrDefault("language", "");
            JsonArray articles = new JsonArray();
            for (JsonElement e : news.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("language").getAsString().equals(language)) {
                    JsonObject article = new JsonObject();
                    article.add("title", a.get("title"));
                    article.add("url", a.get("url"));
                    articles.add(article);
                }
            }
            body.add("articles", articles);
        } else {
            return notFound();
        }
        return json(200, body);
    }

    // ---- helpers ----

    private JsonObject readJson(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return gson.fromJson(in, JsonObject.class);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.putIfAbsent(decode(name), decode(value));
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static JsonObject result(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonObject error(String name, String message) {
        JsonObject object = new JsonObject();
        object.addProperty(name, message);
        return object;
    }

    private Reply notFound() {
        return json(404, error("error", "not found"));
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, JSON, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
