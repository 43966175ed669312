/*
 * Stand-in for the news API server the app talks to (the real one cannot be reached from here).
 *
 * Serves, from stubs/newsapi/data.json and stubs/newsapi/images/ (paths relative to the project root,
 * which is the working directory), the endpoints the app uses, on http://127.0.0.1:80 and
 * https://127.0.0.1:443 for any host name (stubs/newsapi/hosts maps the API hosts to 127.0.0.1):
 *   GET /v1/getAccessToken                     (header X-DeviceID)  issues a token
 *   GET /v1/getTabMenu                         (header X-Hash = token, as all below)
 *   GET /v1/getLatestFeaturedFlagedNews
 *   GET /v1/getAdvertisement
 *   GET /v1/getCategoriesNews/{code}[?limit=N&page=P]
 *   GET /v1/getNewsDetails/{slug}
 *   GET .../images/{name}.png                  placeholder images (no token needed)
 * Errors are JSON: {"status":{"code":C,"result":"failure_error","message":{"title":T,"message":M}}}.
 * The HTTPS certificate is a self-signed one kept in target/newsapi.p12 (storepass "changeit"),
 * made with the JDK's keytool on first start; the client JVM trusts it via javax.net.ssl.trustStore.
 */
package newsapi;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;
import javax.net.ssl.*;

public final class NewsApiServer {
    private static final Path ROOT = Paths.get("stubs/newsapi");
    private static final Path KEYSTORE = Paths.get("target/newsapi.p12");
    private static final String PASS = "changeit";
    private static final String SAN = "SAN=dns:api.example,dns:newsapi.example,dns:mobileapi.example,"
            + "dns:api.publisher.example,dns:www.publisher.example,ip:127.0.0.1";
    private static final String LATEST = "CATEGORIES_LATEST"; // pseudo category: every story
    private static final String[] LIST_FIELDS = {"news_id", "news_title", "news_slug", "news_segment", "position",
            "published_at", "updated_at", "short_description", "posted_by", "display_posted_by", "image_preview"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>(); // token -> device id
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;
    private static JsonObject data;

    /** Starts both servers once; later calls do nothing. */
    public static synchronized void start() {
        if (http != null) return;
        try {
            try (Reader r = Files.newBufferedReader(ROOT.resolve("data.json"), StandardCharsets.UTF_8)) {
                data = GSON.fromJson(r, JsonObject.class);
            }
            SSLContext ssl = sslContext();
            pool = Executors.newFixedThreadPool(4, task -> {
                Thread t = new Thread(task, "newsapi");
                t.setDaemon(true); // so the servers never keep the JVM alive
                return t;
            });
            // Bind from a pool (daemon) thread: the servers' dispatcher threads inherit its daemon flag.
            pool.submit(() -> {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                for (HttpServer s : new HttpServer[] {http, https}) {
                    s.createContext("/", NewsApiServer::handle);
                    s.setExecutor(pool);
                    s.start();
                }
                return null;
            }).get();
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("news API stand-in failed to start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = https = null;
        pool = null;
    }

    private static SSLContext sslContext() throws Exception {
        if (!Files.exists(KEYSTORE)) {
            Files.createDirectories(KEYSTORE.toAbsolutePath().getParent());
            Path tmp = Paths.get(KEYSTORE + "." + ProcessHandle.current().pid() + ".tmp");
            Files.deleteIfExists(tmp);
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "newsapi", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=newsapi", "-ext", SAN, "-storetype", "PKCS12", "-keystore", tmp.toString(),
                    "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
            try {
                Files.move(tmp, KEYSTORE); // another test JVM may have won the race: then keep its file
            } catch (FileAlreadyExistsException e) {
                Files.delete(tmp);
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** An error answered as the API's failure envelope. */
    private static final class ApiError extends RuntimeException {
        final int code;
        final String title;
        ApiError(int code, String title, String message) { super(message); this.code = code; this.title = title; }
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            // Use the raw request target: for "//images/x.png" URI.getPath() would take "images" as a host.
            String raw = ex.getRequestURI().toString();
            int q = raw.indexOf('?');
            String query = q < 0 ? "" : raw.substring(q + 1);
            String path = (q < 0 ? raw : raw.substring(0, q)).replaceFirst("^[A-Za-z]+://[^/]*", "");
            path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/+", "/");
            int img = path.lastIndexOf("/images/");
            if (img >= 0) {
                Path file = ROOT.resolve("images").resolve(path.substring(img + 8));
                if (!Files.isRegularFile(file)) throw new ApiError(404, "Not found", "No image " + path);
                body = Files.readAllBytes(file);
                type = "image/png";
            } else {
                body = GSON.toJson(route(ex, path, query)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) { // ApiError, or a bad %-escape or number (400), or anything else (500)
            ApiError err = e instanceof ApiError ? (ApiError) e : e instanceof IllegalArgumentException
                    ? new ApiError(400, "Bad request", e.getMessage()) : new ApiError(500, "Server error", e.toString());
            code = err.code;
            type = "application/json; charset=utf-8";
            body = GSON.toJson(failure(err.code, err.title, err.getMessage())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonElement route(HttpExchange ex, String path, String query) {
        int v1 = path.indexOf("/v1/");
        if (v1 < 0) throw new ApiError(404, "Not found", "No such endpoint: " + path);
        String[] parts = path.substring(v1 + 4).split("/", 2);
        String name = parts[0];
        String arg = parts.length > 1 ? parts[1].replaceAll("/$", "") : "";
        Headers h = ex.getRequestHeaders();
        if (name.equals("getAccessToken")) {
            String device = h.getFirst("X-DeviceID");
            if (device == null || device.isBlank())
                throw new ApiError(401, "Device not recognised", "The X-DeviceID header is missing.");
            byte[] bytes = new byte[24];
            RANDOM.nextBytes(bytes);
            String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            TOKENS.put(token, device.trim());
            return envelope(200, "Token issued", new JsonPrimitive(token));
        }
        String hash = h.getFirst("X-Hash");
        if (hash == null || !TOKENS.containsKey(hash.trim()))
            throw new ApiError(401, "Session expired", "Please restart the app to continue.");
        switch (name) {
            case "getTabMenu":
                JsonObject menu = envelope(200, "", data.getAsJsonArray("sections"));
                menu.addProperty("status", "200"); // this endpoint's status is a string
                return menu;
            case "getLatestFeaturedFlagedNews": {
                JsonObject s = stories(LATEST).filter(o -> o.get("featured").getAsBoolean()).findFirst()
                        .orElseThrow(() -> new ApiError(404, "Not found", "No featured news."));
                JsonObject news = pick(s, "title=news_title", "news_identifier=news_id", "short_description",
                        "posted_by", "image_preview");
                news.add("category_id", category(s).get("id"));
                news.add("slug", s.get("news_slug"));
                JsonObject d = obj("categories_details", category(s));
                d.add("news_details", news);
                return envelope(200, "", d);
            }
            case "getAdvertisement":
                return envelope(200, "", obj("mobile_advertisement", data.get("advertisements")));
            case "getCategoriesNews": {
                if (findCategory(arg) == null) throw new ApiError(404, "Not found", "No category '" + arg + "'.");
                Map<String, String> params = params(query);
                int limit = Math.min(100, Math.max(1, Integer.parseInt(params.getOrDefault("limit", "10"))));
                int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
                JsonArray items = new JsonArray();
                stories(arg).skip((long) (page - 1) * limit).limit(limit).forEach(s -> {
                    JsonObject item = pick(s, LIST_FIELDS);
                    item.add("category_id", category(s).get("id"));
                    items.add(item);
                });
                return envelope(200, "", obj("news_details", items));
            }
            case "getNewsDetails": {
                JsonObject s = stories(LATEST).filter(o -> o.get("news_slug").getAsString().equals(arg)).findFirst()
                        .orElseThrow(() -> new ApiError(404, "Not found", "No news story '" + arg + "'."));
                JsonObject news = pick(s, "title=news_title", "content", "uploaded_more_image", "published_at",
                        "updated_at", "image_posted_by", "display_posted_by", "posted_by");
                news.addProperty("share_link", "http://www.publisher.example/" + category(s).get("slug").getAsString()
                        + "/" + s.get("news_slug").getAsString());
                return envelope(200, "", obj("news_details", news));
            }
            default:
                throw new ApiError(404, "Not found", "No such endpoint: " + path);
        }
    }

    /** Stories of a category (or all for CATEGORIES_LATEST), newest first. */
    private static Stream<JsonObject> stories(String code) {
        return StreamSupport.stream(data.getAsJsonArray("stories").spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(s -> code.equalsIgnoreCase(LATEST) || s.get("category").getAsString().equalsIgnoreCase(code))
                .sorted(Comparator.comparing((JsonObject s) -> s.get("published_at").getAsString()).reversed());
    }

    private static JsonObject category(JsonObject story) {
        return findCategory(story.get("category").getAsString());
    }

    private static JsonObject findCategory(String code) {
        for (JsonElement section : data.getAsJsonArray("sections"))
            for (JsonElement c : section.getAsJsonObject().getAsJsonArray("category_details"))
                if (c.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) return c.getAsJsonObject();
        return null;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> m = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
        }
        return m;
    }

    /** Copies the given fields of a story; "out=in" renames field in to out. */
    private static JsonObject pick(JsonObject story, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.add(f.replaceFirst("=.*", ""), story.get(f.replaceFirst(".*=", "")));
        return o;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject envelope(int status, String msg, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("error", false);
        o.addProperty("msg", msg);
        o.add("data", payload);
        return o;
    }

    private static JsonObject failure(int code, String title, String message) {
        JsonObject text = new JsonObject(), status = new JsonObject(), o = new JsonObject();
        text.addProperty("title", title);
        text.addProperty("message", message);
        status.addProperty("code", code);
        status.addProperty("result", "failure_error");
        status.add("message", text);
        o.add("status", status);
        return o;
    }
}
