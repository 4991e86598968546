// Part of the server replacement (see StubServer): users, app texts, wallet, fund requests and SMS.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.code;
import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.response;
import static stubserver.StubServer.s;

class Accounts {

    static void register(StubServer server) {
        JsonObject app = server.app();

        // start and app texts
        server.on("getWelcomeMessage", r -> response(s(app, "welcome")));
        server.on("getKeyWords", r -> {
            List<JsonObject> keywords = new ArrayList<>();
            for (JsonElement k : app.getAsJsonArray("keywords")) keywords.add(obj("keyword", k.getAsString()));
            return list("keywordModelList", keywords);
        });
        server.on("getAppInfo", r -> obj("isHide", s(app, "isHide"), "maintenance", s(app, "maintenance"),
                "resan", s(app, "resan"), "date", s(app, "date"), "version", s(app, "version"), "update_from", s(app, "update_from")));
        server.on("getAppLink", r -> {
            JsonObject links = new JsonObject();
            for (String key : app.getAsJsonObject("links").keySet()) {
                links.addProperty(key, server.baseUrl() + s(app.getAsJsonObject("links"), key));
            }
            return links;
        });
        server.on("getUpdateInfo", r -> app.getAsJsonObject("update"));
        server.on("getAdminInfo", r -> obj("mobile_one", s(app, "mobile_one"), "mobile_two", s(app, "mobile_two")));
        server.on("getAdminEmail", r -> response(s(app, "admin_email")));
        server.on("getNoticeBoardRules", r -> app.getAsJsonObject("rules"));
        server.on("getAllNoticeBoard", r -> list("noticeBoardModelList", StubServer.newestFirst(server.rows("notices", n -> true))));

        // users
        server.on("login", r -> {
            JsonObject user = server.user("userid", r.f("userid"));
            return user != null && s(user, "password").equals(r.f("password")) ? user : null;
        });
        server.on("registerUser", r -> {
            for (String field : new String[]{"name", "userid", "email", "mobile", "password", "mpin"}) {
                if (r.f(field).trim().isEmpty()) return code("error", "All Fields Are Required !");
            }
            if (server.user("userid", r.f("userid")) != null) return code("error", "Userid Already Exists !");
            if (server.user("mobile", r.f("mobile")) != null) return code("error", "Mobile No. Already Registered !");
            server.table("users").add(obj("ur_id", server.nextId("users", "ur_id"), "userid", r.f("userid"), "name", r.f("name"),
                    "mobile", r.f("mobile"), "email", r.f("email"), "password", r.f("password"), "mpin", r.f("mpin"), "pnt", "0",
                    "hn", "", "ba", "", "bn", "", "ic", ""));
            return code("success", "Account Created Successfully ! Please Login.");
        });
        server.on("getAllUser", r -> server.user("userid", r.f("userid")));
        server.on("getUserByMobile", r -> server.user("mobile", r.f("mobile")));
        server.on("sendOTP", r -> {
            server.sendSms(r.f("mobile"), "Your OTP is " + r.f("otp") + ". Please do not share it.");
            return response("success");
        });
        server.on("sendGetSms", r -> {
            server.sendSms(r.f("mobiles"), r.f("message"));
            return obj("type", "success");
        });
        server.on("updateMpin", r -> {
            JsonObject user = server.user("ur_id", r.f("ur_id"));
            if (user == null || !r.f("mpin").matches("\\d{4}")) return response("error");
            user.addProperty("mpin", r.f("mpin"));
            return response("success");
        });
        server.on("Ubndt", r -> {
            JsonObject user = server.user("ur_id", r.f("ur_id"));
            if (user == null) return code("error", "User Not Found !");
            user.addProperty("hn", r.f("holder_name"));
            user.addProperty("ba", r.f("account_no"));
            user.addProperty("bn", r.f("bank_name"));
            user.addProperty("ic", r.f("ifsc"));
            return code("success", "Bank Details Successfully Updated !");
        });
        server.on("insertRegistrationToken", r -> {
            server.table("tokens").add(obj("ur_id", r.f("ur_id"), "token", r.f("token")));
            return response("success");
        });
        server.on("submitIdea", r -> {
            if (server.user("ur_id", r.f("ur_id")) == null || r.f("idea").trim().isEmpty()) return code("error", "Idea Required !");
            server.table("ideas").add(obj("ur_id", r.f("ur_id"), "idea", r.f("idea"), "date", StubServer.today()));
            return code("success", "Thank You ! Your Idea Is Submitted.");
        });

        // wallet
        server.on("getWalletAmount", r -> {
            JsonObject user = server.user("ur_id", r.f("ur_id"));
            return user == null ? null : response(s(user, "pnt"));
        });
        server.on("getWdrRequest", r -> response(withdrawOpen(app) ? "yes" : "no"));
        server.on("getPointManagement", r -> obj("wp", s(app, "wp")));
        server.on("saveWrd", r -> {
            JsonObject user = server.user("ur_id", r.f("ur_id"));
            int amount = StubServer.toInt(r.f("amount"), -1);
            if (user == null) return code("error", "User Not Found !");
            if (!withdrawOpen(app)) return code("error", "Withdraw Request Off Please Contact");
            if (amount < StubServer.toInt(s(app, "wp"), 0)) return code("error", "Minimum " + s(app, "wp") + " Accepted !");
            if (amount > StubServer.toInt(s(user, "pnt"), 0)) return code("error", "Insufficient Balance..");
            return request(server, user, "wdr", amount, "Withdraw Request Successfully Submitted !");
        });
        server.on("saveDpt", r -> {
            JsonObject user = server.user("ur_id", r.f("ur_id"));
            int amount = StubServer.toInt(r.f("amount"), -1);
            if (user == null) return code("error", "User Not Found !");
            if (amount <= 0) return code("error", "Invalid Amount !");
            return request(server, user, "dpt", amount, "Add Fund Request Successfully Submitted !");
        });
        server.on("getFndRequestHistory", r -> StubServer.page("mrksModelList",
                lines(server, r.f("ur_id"), r.f("option"), r.f("status"), ""), r.f("page"), r.f("limit")));
        server.on("getAllTransiactionHistory", r -> list("transactionModelList",
                lines(server, r.f("ur_id"), option(r.f("option")), "", r.f("date"))));
        server.on("getAllTransaction", r -> list("transactionModelList",
                lines(server, r.f("ur_id"), option(r.f("option")), "", "")));
        server.on("getAcStmtRecord", r -> {
            List<JsonObject> statement = new ArrayList<>();
            for (JsonObject l : StubServer.newestFirst(server.rows("ledger", l -> s(l, "ur_id").equals(r.f("ur_id"))))) {
                statement.add(obj("ref_id", s(l, "ref_id"), "tr_amt", s(l, "amount"), "des", s(l, "des"),
                        "status", s(l, "type"), "tran_dt", s(l, "date")));
            }
            return StubServer.page("mrksModelList", statement, r.f("page"), r.f("limit"));
        });
        server.on("getPassbook", r -> {
            List<JsonObject> passbook = new ArrayList<>();
            for (JsonObject l : StubServer.newestFirst(server.rows("ledger", l -> s(l, "ur_id").equals(r.f("ur_id"))))) {
                passbook.add(obj("tr_date", s(l, "date"), "des", s(l, "des"), "type", s(l, "type"), "pre_bal", s(l, "pre_bal"),
                        "amount", s(l, "amount"), "cur_bal", s(l, "cur_bal")));
            }
            return list("passbookModelList", passbook);
        });
    }

    static boolean withdrawOpen(JsonObject app) {
        return !StubServer.before(s(app, "wdr_open_time")) && StubServer.before(s(app, "wdr_close_time"));
    }

    /** "Withdraw" / "Deposit" as the transaction screens send it, in the requests' own terms. */
    static String option(String option) {
        return option.equalsIgnoreCase("Withdraw") ? "wdr" : option.equalsIgnoreCase("Deposit") ? "dpt" : option;
    }

    static JsonObject request(StubServer server, JsonObject user, String option, int amount, String message) {
        server.table("fund_requests").add(obj("ur_id", s(user, "ur_id"), "ref_id", server.nextId("fund_requests", "ref_id"),
                "option", option, "amount", String.valueOf(amount), "status", "pending", "date", StubServer.today()));
        return code("success", message);
    }

    /** The user's fund requests of one type as statement lines; status and date only filter when given. */
    static List<JsonObject> lines(StubServer server, String ur_id, String option, String status, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : StubServer.newestFirst(server.rows("fund_requests", q -> s(q, "ur_id").equals(ur_id)
                && s(q, "option").equals(option) && (status.isEmpty() || s(q, "status").equals(status))
                && (date.isEmpty() || s(q, "date").equals(date))))) {
            out.add(obj("ref_id", s(q, "ref_id"), "tr_amt", s(q, "amount"),
                    "des", option.equals("wdr") ? "Withdraw Request" : "Deposit Request", "status", s(q, "status"),
                    "tran_dt", s(q, "date")));
        }
        return out;
    }
}
