// Server replacement for the DreamGM app's backend and its SMS gateway; the real ones cannot be had.
// A small working server on the JDK's HttpServer and Gson, run in-process by the tests and the start
// class on 127.0.0.1. It loads stubs/server/seed.json (what only an admin does: results, rates,
// notices, markets, users) and computes every answer from that state and the clock.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Answers each request by the last segment of its path, after query and form fields are merged
 * into one Request map and a JSON body is parsed when the Content-Type says JSON. Names found
 * under app.pages give HTML. Names ending in .apk or .mp4 give 256 KiB of zero bytes. Any other
 * name runs the endpoint registered through on(). The constructor registers the Accounts and Games
 * endpoints before the server starts, on a free port that baseUrl() reports. Endpoints run while
 * holding the lock on db, so book() and the other state helpers they call never run on two
 * requests at once. A null answer or a missing endpoint gives 404 with "{}", and a
 * RuntimeException gives 500 with "{}".
 */
public class StubServer {
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter ISO_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** The whole state: the seed, then every change the app makes. */
    public final JsonObject db;
    /** Every SMS sent, as "mobile: text". */
    public final List<String> sms = new CopyOnWriteArrayList<>();
    final HttpServer http;
    final Map<String, Endpoint> endpoints = new HashMap<>();

    interface Endpoint {
        /** Returns the answer to send as JSON, or null for "not found" (404). */
        Object handle(Request r);
    }

    static class Request {
        final Map<String, String> fields = new HashMap<>();
        JsonElement body;

        String f(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }
    }

    public static StubServer start() throws IOException {
        return new StubServer(Files.readString(Paths.get("stubs/server/seed.json")));
    }

    StubServer(String seed) throws IOException {
        db = JsonParser.parseString(seed).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        Accounts.register(this);
        Games.register(this);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String smsUrl() {
        return baseUrl() + "sms/";
    }

    public void stop() {
        http.stop(0);
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] out;
        int code = 200;
        String type = "application/json";
        try {
            Request r = new Request();
            parseForm(exchange.getRequestURI().getRawQuery(), r.fields);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/json")) {
                r.body = JsonParser.parseString(body);
            } else {
                parseForm(body, r.fields);
            }
            JsonObject pages = app().getAsJsonObject("pages");
            if (pages.has(name)) {
                type = "text/html";
                out = pages.get(name).getAsString().getBytes(StandardCharsets.UTF_8);
            } else if (name.endsWith(".apk") || name.endsWith(".mp4")) {
                type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4";
                out = new byte[256 * 1024];
            } else {
                Endpoint endpoint = endpoints.get(name);
                Object answer;
                synchronized (db) {
                    answer = endpoint == null ? null : endpoint.handle(r);
                    out = (answer == null ? "{}" : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
                }
                if (answer == null) code = 404;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = "{}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- state helpers ----

    public JsonObject app() {
        return db.getAsJsonObject("app");
    }

    public JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    public List<JsonObject> rows(String table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public JsonObject row(String table, String key, String value) {
        List<JsonObject> found = rows(table, o -> s(o, key).equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    public static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    static JsonObject code(String code, String message) {
        return obj("code", code, "message", message);
    }

    static JsonObject response(String response) {
        return obj("response", response);
    }

    static JsonObject list(String key, List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.add(key, new Gson().toJsonTree(rows));
        return o;
    }

    /** The page of rows (1-based) and total_pages, under the given list key. */
    static JsonObject page(String key, List<JsonObject> rows, String page, String limit) {
        int size = Math.max(1, toInt(limit, 10));
        int from = (Math.max(1, toInt(page, 1)) - 1) * size;
        JsonObject o = list(key, rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        o.addProperty("total_pages", String.valueOf(Math.max(1, (rows.size() + size - 1) / size)));
        return o;
    }

    static int toInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static <T> List<T> newestFirst(List<T> rows) {
        List<T> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    // ---- clock ----

    static LocalTime now() {
        return LocalTime.now().withNano(0);
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    static String todayName() {
        return LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
    }

    static boolean before(String time) {
        return now().isBefore(LocalTime.parse(time));
    }

    /** A play date as sent ("yyyy-MM-dd" or "dd-MM-yyyy") in the stored form "dd-MM-yyyy". */
    static String day(String date) {
        return date.length() == 10 && date.charAt(4) == '-' ? LocalDate.parse(date, ISO_DAY).format(DAY) : date;
    }

    // ---- wallet ----

    public JsonObject user(String key, String value) {
        return row("users", key, value);
    }

    /** Moves the balance and writes the ledger line that the statement and the passbook show. */
    void book(JsonObject user, String des, String type, int amount) {
        int before = toInt(s(user, "pnt"), 0);
        int after = type.equals("Credit") ? before + amount : before - amount;
        user.addProperty("pnt", String.valueOf(after));
        table("ledger").add(obj("ur_id", s(user, "ur_id"), "ref_id", nextId("ledger", "ref_id"), "date", today(),
                "des", des, "type", type, "amount", String.valueOf(amount), "pre_bal", String.valueOf(before),
                "cur_bal", String.valueOf(after)));
    }

    String nextId(String table, String key) {
        int max = 0;
        for (JsonElement e : table(table)) max = Math.max(max, toInt(s(e.getAsJsonObject(), key), 0));
        return String.valueOf(max + 1);
    }

    void sendSms(String mobile, String text) {
        sms.add(mobile + ": " + text);
        System.out.println("[stub SMS] to " + mobile + ": " + text);
    }
}
