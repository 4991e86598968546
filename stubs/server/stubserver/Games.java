// Part of the server replacement (see StubServer): markets and their state by the clock, game rates,
// bids (checked, paid from the wallet, stored) and the bid and win histories.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.code;
import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.response;
import static stubserver.StubServer.s;

class Games {

    static void register(StubServer server) {
        // markets
        server.on("getAllMarkets", r -> {
            List<JsonObject> markets = new ArrayList<>();
            for (JsonObject m : server.rows("markets", m -> true)) markets.add(market(m));
            return list("marketsModelList", markets);
        });
        server.on("getMarkets", r -> names(server, "markets", "mrk_id", "market_name"));
        server.on("getStarlineMarkets", r -> names(server, "starline_markets", "st_mrk_id", "mktnam"));
        server.on("getJackpotMarkets", r -> names(server, "jackpot_markets", "jt_id", "market_name"));
        server.on("getAllStarLineMarkets", r -> {
            List<JsonObject> markets = new ArrayList<>();
            for (JsonObject m : server.rows("starline_markets", m -> true)) {
                List<JsonObject> slots = server.rows("starline_slots", t -> s(t, "st_mrk_id").equals(s(m, "st_mrk_id")));
                JsonObject next = null, last = null;
                for (JsonObject t : slots) {
                    if (next == null && StubServer.before(s(t, "close_time"))) next = t;
                    if (!s(t, "panna").isEmpty()) last = t;
                }
                JsonObject shown = next != null ? next : slots.get(slots.size() - 1);
                markets.add(obj("st_mrk_id", s(m, "st_mrk_id"), "mktnam", s(m, "mktnam"), "st_id", s(shown, "st_id"),
                        "st", s(shown, "show_time"), "ct", s(shown, "close_time"), "oc", next != null ? "open" : "closed",
                        "rst", last == null ? "***-*" : s(last, "panna") + "-" + s(last, "digit"), "app_id", "1"));
            }
            return list("starLineMarketList", markets);
        });
        server.on("getAllStarLineResultDatas", r -> {
            List<JsonObject> slots = new ArrayList<>();
            for (JsonObject t : server.rows("starline_slots", t -> s(t, "st_mrk_id").equals(r.f("st_mrk_id")))) {
                slots.add(obj("st_mrk_id", s(t, "st_mrk_id"), "st_id", s(t, "st_id"), "show_time", s(t, "show_time"),
                        "close_time", s(t, "close_time"), "st_rst_id", s(t, "st_id"), "rst_date", StubServer.today(),
                        "panna", s(t, "panna"), "digit", s(t, "digit")));
            }
            return list("StarLineResultModelList", slots);
        });
        server.on("getJackpotMrk", r -> {
            List<JsonObject> markets = new ArrayList<>();
            for (JsonObject m : server.rows("jackpot_markets", m -> true)) {
                markets.add(obj("jt_id", s(m, "jt_id"), "market_name", s(m, "market_name"), "show_time", s(m, "show_time"),
                        "end_time", s(m, "end_time"), "result_time", s(m, "result_time"), "game_types", "both",
                        "result", s(m, "result"), "status", jackpotOpen(m) ? "open" : "closed"));
            }
            return list("jptMrkModelList", markets);
        });

        // rates
        JsonObject rates = server.db.getAsJsonObject("rates");
        server.on("getGameRate", r -> rateList(rates, "main"));
        server.on("getStGameRate", r -> rateList(rates, "starline"));
        server.on("getJpGameRate", r -> rateList(rates, "jackpot"));
        server.on("getGameRates", r -> obj("single_rate", rate(rates, "starline", "Single Digit"),
                "single_pana_rate", rate(rates, "starline", "Single Panna"),
                "double_pana_rate", rate(rates, "starline", "Double Panna"),
                "triple_pana_rate", rate(rates, "starline", "Triple Panna")));
        server.on("getJptGameRates", r -> obj("single_rate", rate(rates, "jackpot", "Single Digit"),
                "jodi_rate", rate(rates, "jackpot", "Jodi Digit")));

        // bids
        server.on("playFinalGamePlay", r -> {
            List<JsonObject> bids = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                String market = marketName(server, s(c, "category"), s(c, "mrk_id"), s(c, "st_id"), s(c, "game_type"));
                if (market == null) return code("error", "Market Closed ! Bids Are Not Accepted Now.");
                boolean sangam = !s(c, "open_pana").isEmpty() || !s(c, "close_pana").isEmpty();
                String digit = sangam ? s(c, "open_pana") + "-" + s(c, "close_pana") : s(c, "digit");
                if (!(sangam ? digit.matches("\\d{3}-\\d{3}") : digit.matches("\\d{1,3}"))) {
                    return code("error", "Invalid Digit " + digit + " !");
                }
                bids.add(obj("ur_id", s(c, "ur_id"), "category", s(c, "category"), "mrk_id", s(c, "mrk_id"), "market_name", market,
                        "st_id", s(c, "st_id"), "gm_id", s(c, "gm_id"), "gameName", s(c, "gameName"), "game_type", s(c, "game_type"),
                        "digit", digit, "point", s(c, "point"), "p_date", StubServer.day(s(c, "p_date")), "status", "Pending",
                        "win_amt", "0"));
            }
            String error = pay(server, bids);
            return error == null ? code("success", "Congratulation ! Game Successful Play !") : code("error", error);
        });
        server.on("playFinalStarLineGamePlay", r -> {
            List<JsonObject> bids = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                String market = marketName(server, "StarLine", s(c, "st_mrk_id"), s(c, "st_id"), "");
                if (market == null) return response("Market Closed ! Bids Are Not Accepted Now.");
                if (!s(c, "digit").matches("\\d{3}")) return response("Invalid Panna " + s(c, "digit") + " !");
                bids.add(obj("ur_id", s(c, "ur_id"), "category", "StarLine", "mrk_id", s(c, "st_mrk_id"), "market_name", market,
                        "st_id", s(c, "st_id"), "gm_id", s(c, "st_gm_id"), "gameName", s(c, "gameName"), "game_type", "",
                        "digit", s(c, "digit"), "point", s(c, "point"), "p_date", StubServer.day(s(c, "p_date")),
                        "status", "Pending", "win_amt", "0"));
            }
            String error = pay(server, bids);
            return response(error == null ? "success" : error);
        });

        // histories
        server.on("getBdHtr", r -> {
            JsonObject q = r.body.getAsJsonArray().get(0).getAsJsonObject();
            List<String> leftOutTypes = strings(q, "gameTypes"), leftOutResults = strings(q, "gameResults"), markets = strings(q, "marketIds");
            List<JsonObject> bids = server.rows("bids", b -> s(b, "ur_id").equals(s(q, "ur_id"))
                    && s(b, "category").equals(s(q, "type")) && !leftOutTypes.contains(s(b, "game_type"))
                    && !leftOutResults.contains(s(b, "status")) && (markets.isEmpty() || markets.contains(s(b, "mrk_id"))));
            return StubServer.page("bdHtrsModelList", StubServer.newestFirst(bids), s(q, "page"), s(q, "limit"));
        });
        server.on("getAllBidingHistory", r -> list("biddingList",
                history(server, r.f("ur_id"), "MainGame", "mrk_id", r.f("mrk_id"), r.f("option"), r.f("date"))));
        server.on("getStarLineHistory", r -> list("historyModelList",
                history(server, r.f("ur_id"), "StarLine", "st_id", r.f("st_id"), r.f("option"), r.f("date"))));
        server.on("getJackpotHistory", r -> list("historyModelList",
                history(server, r.f("ur_id"), "Jackpot", "mrk_id", r.f("jt_id"), r.f("option"), r.f("date"))));
    }

    /** A main market with today's open and close times and what can still be played. */
    static JsonObject market(JsonObject m) {
        JsonObject out = m.deepCopy();
        JsonObject days = out.remove("days").getAsJsonObject();
        for (String day : days.keySet()) out.addProperty(day, s(days, day));
        boolean openDay = s(days, StubServer.todayName()).equals("Open");
        out.addProperty("openDateTime", StubServer.today() + " " + s(m, "open_time"));
        out.addProperty("closeDateTime", StubServer.today() + " " + s(m, "close_time"));
        out.addProperty("status", openDay && StubServer.before(s(m, "close_time")) ? "open" : "closed");
        out.addProperty("game_types", StubServer.before(s(m, "open_time")) ? "both" : "close");
        return out;
    }

    /** Closed from its end time until a second after its result time. */
    static boolean jackpotOpen(JsonObject m) {
        return StubServer.before(s(m, "end_time")) || !StubServer.now().minusSeconds(1).isBefore(LocalTime.parse(s(m, "result_time")));
    }

    /** The name of the market a bid goes to, or null when that market or session is closed now. */
    static String marketName(StubServer server, String category, String mrk_id, String st_id, String session) {
        if (category.equals("MainGame")) {
            JsonObject m = server.row("markets", "mrk_id", mrk_id);
            if (m == null || !s(market(m), "status").equals("open")) return null;
            boolean openSession = session.equalsIgnoreCase("Open") || session.equalsIgnoreCase("both");
            return !openSession || StubServer.before(s(m, "open_time")) ? s(m, "market_name") : null;
        }
        if (category.equals("StarLine")) {
            JsonObject t = server.row("starline_slots", "st_id", st_id);
            JsonObject m = t == null ? null : server.row("starline_markets", "st_mrk_id", s(t, "st_mrk_id"));
            return m != null && StubServer.before(s(t, "close_time")) ? s(m, "mktnam") + " " + s(t, "show_time") : null;
        }
        if (category.equals("Jackpot")) {
            JsonObject m = server.row("jackpot_markets", "jt_id", mrk_id);
            return m != null && jackpotOpen(m) ? s(m, "market_name") : null;
        }
        return null;
    }

    /** Checks the points and the balance, then takes the total off the wallet and stores the bids. */
    static String pay(StubServer server, List<JsonObject> bids) {
        if (bids.isEmpty()) return "Please Play Games !";
        int total = 0;
        for (JsonObject b : bids) {
            int point = StubServer.toInt(s(b, "point"), 0);
            if (point <= 0) return "Invalid Points !";
            total += point;
        }
        JsonObject user = server.user("ur_id", s(bids.get(0), "ur_id"));
        if (user == null) return "User Not Found !";
        if (total > StubServer.toInt(s(user, "pnt"), 0)) return "Insufficient Balance !";
        server.book(user, "Bid Played (" + bids.size() + ")", "Debit", total);
        for (JsonObject b : bids) server.table("bids").add(b);
        return null;
    }

    /** The user's bids on one market or slot on one date ("Game Play"/"GamePlay"), or the wins. */
    static List<JsonObject> history(StubServer server, String ur_id, String category, String key, String value, String option, String date) {
        boolean bids = option.replace(" ", "").equalsIgnoreCase("GamePlay");
        return StubServer.newestFirst(server.rows("bids", b -> s(b, "ur_id").equals(ur_id) && s(b, "category").equals(category)
                && s(b, key).equals(value) && s(b, "p_date").equals(date) && (bids || s(b, "status").equals("Win"))));
    }

    static JsonObject names(StubServer server, String table, String id, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : server.rows(table, m -> true)) out.add(obj("mrk_id", s(m, id), "market_name", s(m, name)));
        return list("marketListResponse", out);
    }

    static JsonObject rateList(JsonObject rates, String game) {
        JsonObject o = new JsonObject();
        o.add("gameRateList", rates.getAsJsonArray(game));
        return o;
    }

    static String rate(JsonObject rates, String game, String name) {
        for (JsonElement e : rates.getAsJsonArray(game)) {
            if (s(e.getAsJsonObject(), "gm_name").equals(name)) return s(e.getAsJsonObject(), "rate");
        }
        return "";
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonArray a = o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }
}
