/*
 * Answers each request path the app posts with a JSON object holding a status of 1 or 0 and a
 * message, working from one in-memory state of accounts, per-user game results, one purchase per
 * user and uploaded photos, all of which are lost when the instance stops. handle reads the body
 * through Form, runs answer under the instance lock so the maps see one request at a time, and
 * writes the reply, or a 404 for an unknown path. Points are never stored: each call recomputes
 * them by checking the posted results against the lesson list in data.json, giving 5 for each game
 * whose latest status is "1".
 */
package com.rendavik.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Stands in for the app's REST server, which can't be had. It answers the paths of
 * com.rendavik.retrofit.ApiService with the JSON keys the app's pojos read. Accounts, game
 * results, purchases and uploaded photos live in memory for the life of one instance; the course
 * content and the country list come from data.json beside this class.
 */
public final class StubServer {

    private static final Logger LOG = Logger.getLogger(StubServer.class.getName());
    private static final int POINTS_PER_GAME = 5;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** userId to ("lessonId/questionId" to the latest status posted, "1" right, "2" wrong). */
    private final Map<Integer, Map<String, String>> results = new HashMap<>();
    /** userId to the purchase held: the PurchaseDetail fields plus "cancelReason" once cancelled. */
    private final Map<Integer, Map<String, String>> purchases = new HashMap<>();
    /** Uploaded profile photos by their stored name. */
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextUserId = 1;

    /** One account as stored; the strings are never null. */
    private static final class Account {
        int userId;
        String email;
        String password;
        String name = "";
        String type = "";
        String countryName = "";
        String isoCode = "";
        String profileImage = "";
        String imageUrl = "";
    }

    private StubServer(HttpServer http) throws IOException {
        this.http = http;
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IOException("data.json is not on the classpath beside StubServer");
            }
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** Starts a server on 127.0.0.1 at the given port; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StubServer server = new StubServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    /** The base URL for Retrofit, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Form form = Form.parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestBody().readAllBytes());
            JsonObject reply;
            synchronized (this) {
                reply = answer(path, form);
            }
            int code = reply == null ? 404 : 200;
            if (reply == null) {
                reply = message(0, "Unknown path: /" + path);
            }
            byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The reply for one path, or null for a path the app doesn't have. */
    private JsonObject answer(String path, Form form) {
        switch (path) {
            case "signup": return signup(form);
            case "login": return login(form);
            case "forgotPassword": return forgotPassword(form);
            case "countryList": return withData(message(1, "Country list"), "countryList");
            case "getProfile": return getProfile(form);
            case "editProfile": return editProfile(form);
            case "changePassword": return changePassword(form);
            case "alpha_voca_conv_List":
                return withData(message(1, "Content"), "alphabetsList", "vocabulary", "conversations");
            case "getAllLessons": return getAllLessons(form);
            case "gameSubmit": return submit(form, false);
            case "lessonSubmit": return submit(form, true);
            case "statistics": return statistics(form);
            case "PurchaseDetail": return purchaseDetail(form);
            case "getSubscription": return getSubscription(form);
            case "cancelSubscription": return cancelSubscription(form);
            default: return null;
        }
    }

    private JsonObject signup(Form form) {
        String email = form.email();
        if (email.isEmpty() || form.get("password").isEmpty()) {
            return message(0, "Email and password are required");
        }
        if (byEmail(email) != null) {
            return message(0, "Email already exists");
        }
        Account a = newAccount(email, "manual", form.get("name"));
        a.password = form.get("password");
        a.countryName = form.get("countryName");
        a.isoCode = form.get("isoCode");
        JsonObject reply = message(1, "Signed up successfully");
        reply.add("userDetails", details(a));
        return reply;
    }

    private JsonObject login(Form form) {
        String email = form.email();
        Account a = byEmail(email);
        // A social login needs no password and creates the account on first use. Accounts made
        // here keep a null password, so a manual login to them fails until forgotPassword sets
        // one.
        if (form.get("isSocial").trim().equals("1")) {
            if (email.isEmpty()) {
                return message(0, "Email is required");
            }
            if (a == null) {
                a = newAccount(email, form.get("type"), form.get("name"));
            }
        } else if (a == null || a.password == null || !a.password.equals(form.get("password"))) {
            return message(0, "Invalid email or password");
        }
        JsonObject reply = message(1, "Logged in successfully");
        reply.add("userDetails", details(a));
        Map<String, String> purchase = purchases.get(a.userId);
        reply.add("subDetails", purchase == null ? JsonNull.INSTANCE : subDetails(purchase));
        return reply;
    }

    private JsonObject forgotPassword(Form form) {
        Account a = byEmail(form.email());
        if (a == null) {
            return message(0, "No account with this email");
        }
        StringBuilder temp = new StringBuilder();
        String letters = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int i = 0; i < 8; i++) {
            temp.append(letters.charAt(random.nextInt(letters.length())));
        }
        a.password = temp.toString();
        // Stands in for the mail: the temporary password is only written to the log, though the
        // reply says it was sent.
        LOG.info("Mail to " + a.email + ": Subject: Your new password. Hello " + a.name
                + ", your temporary password is " + a.password + ". Log in with it and change it.");
        return message(1, "A new password has been sent to your email");
    }

    private JsonObject getProfile(Form form) {
        Account a = account(form);
        if (a == null) {
            return message(0, "User not found");
        }
        JsonObject reply = message(1, "Profile");
        reply.add("details", details(a));
        return reply;
    }

    private JsonObject editProfile(Form form) {
        Account a = account(form);
        if (a == null) {
            return message(0, "User not found");
        }
        a.name = form.get("name");
        a.countryName = form.get("countryName");
        a.isoCode = form.get("isoCode");
        if (form.photo != null) {
            String name = "profile_" + a.userId + "_" + (images.size() + 1) + ".jpg";
            images.put(name, form.photo);
            a.profileImage = name;
            a.imageUrl = "";
        } else {
            a.imageUrl = form.get("imageUrl");
        }
        JsonObject reply = message(1, "Profile updated successfully");
        reply.addProperty("profileImage", a.profileImage);
        reply.addProperty("isoCode", a.isoCode);
        reply.addProperty("countryName", a.countryName);
        return reply;
    }

    private JsonObject changePassword(Form form) {
        Account a = account(form);
        if (a == null) {
            return message(0, "User not found");
        }
        if (a.password == null || !a.password.equals(form.get("oldPassword"))) {
            return message(0, "Old password is wrong");
        }
        a.password = form.get("newPassword");
        return message(1, "Password changed successfully");
    }

    private JsonObject getAllLessons(Form form) {
        Account a = account(form);
        JsonArray lessons = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("lessonList")) {
            JsonObject lesson = e.getAsJsonObject().deepCopy();
            // Each lesson is copied so the added points never reach the shared data.json tree.
            // Without a known userId, every lesson shows 0.
            lesson.addProperty("lessonPoints", String.valueOf(a == null ? 0 : lessonPoints(a, e.getAsJsonObject())));
            lessons.add(lesson);
        }
        JsonObject reply = message(1, "Lessons");
        reply.add("lessonList", lessons);
        return reply;
    }

    /** gameSubmit and lessonSubmit: the gameId posted is the game's questionId. */
    private JsonObject submit(Form form, boolean lessonDone) {
        Account a = account(form);
        if (a == null) {
            return message(0, "User not found");
        }
        String lessonId = form.get("lessonId").trim();
        results.computeIfAbsent(a.userId, k -> new HashMap<>())
                .put(lessonId + "/" + form.get("gameId").trim(), form.get("status").trim());
        JsonObject reply = message(1, lessonDone ? "Lesson submitted" : "Game submitted");
        reply.addProperty("totalPoints", totalPoints(a));
        if (lessonDone) {
            int points = 0;
            for (JsonElement e : data.getAsJsonArray("lessonList")) {
                if (e.getAsJsonObject().get("lessonId").getAsString().equals(lessonId)) {
                    points = lessonPoints(a, e.getAsJsonObject());
                }
            }
            reply.addProperty("lessonPoints", String.valueOf(points));
        }
        return reply;
    }

    private JsonObject statistics(Form form) {
        Account me = account(form);
        if (me == null) {
            return message(0, "User not found");
        }
        List<Account> country = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.isoCode.equalsIgnoreCase(me.isoCode)) {
                country.add(a);
            }
        }
        JsonObject body = new JsonObject();
        body.add("cuntryRank", rank(country, me));
        body.add("worldRank", rank(new ArrayList<>(accounts.values()), me));
        JsonObject reply = message(1, "Statistics");
        reply.addProperty("totalPoints", String.valueOf(totalPoints(me)));
        reply.add("body", body);
        return reply;
    }

    private JsonObject rank(List<Account> group, Account me) {
        Map<Account, Integer> points = new HashMap<>();
        for (Account a : group) {
            points.put(a, totalPoints(a));
        }
        // Rank is one plus the number of users with strictly more points, so ties share a rank:
        // points of 10, 10 and 5 give ranks 1, 1 and 3.
        int mine = points.get(me);
        int better = 0;
        for (int p : points.values()) {
            if (p > mine) {
                better++;
            }
        }
        group.sort(Comparator.comparing((Account a) -> -points.get(a)).thenComparing(a -> a.userId));
        JsonArray top = new JsonArray();
        for (Account a : group.subList(0, Math.min(10, group.size()))) {
            JsonObject ranker = new JsonObject();
            ranker.addProperty("rankerName", a.name);
            ranker.addProperty("rankerPoints", String.valueOf(points.get(a)));
            ranker.addProperty("rankerImage", !a.profileImage.isEmpty() ? a.profileImage : a.imageUrl);
            top.add(ranker);
        }
        JsonObject rank = new JsonObject();
        rank.addProperty("myRank", String.valueOf(better + 1));
        rank.addProperty("totalUsers", String.valueOf(group.size()));
        rank.add("topTenRankers", top);
        return rank;
    }

    private JsonObject purchaseDetail(Form form) {
        Account a = account(form);
        if (a == null) {
            return message(0, "User not found");
        }
        Map<String, String> purchase = new LinkedHashMap<>();
        for (String key : new String[] {"orderId", "packageName", "productId", "purchaseTime", "purchaseState",
                "purchaseToken", "autoRenewing", "type", "price", "price_amount_micros", "price_currency_code",
                "subscriptionPeriod", "title", "description", "developerPayload"}) {
            purchase.put(key, form.get(key));
        }
        // Stores the posted fields as they are and replaces any earlier purchase, so each user
        // holds one at most. A new post also drops an earlier cancellation.
        purchases.put(a.userId, purchase);
        return message(1, "Purchase saved");
    }

    private JsonObject getSubscription(Form form) {
        Account a = account(form);
        Map<String, String> purchase = a == null ? null : purchases.get(a.userId);
        if (purchase == null || purchase.get("cancelReason") != null) {
            return message(0, "No active subscription");
        }
        JsonObject reply = message(1, "Active subscription");
        reply.add("data", subDetails(purchase));
        return reply;
    }

    private JsonObject cancelSubscription(Form form) {
        Account a = account(form);
        Map<String, String> purchase = a == null ? null : purchases.get(a.userId);
        if (purchase == null || purchase.get("cancelReason") != null) {
            return message(0, "No active subscription to cancel");
        }
        purchase.put("cancelReason", "Cancelled by the user");
        return message(1, "Subscription cancelled");
    }

    private int lessonPoints(Account a, JsonObject lesson) {
        Map<String, String> mine = results.getOrDefault(a.userId, Map.of());
        String lessonId = lesson.get("lessonId").getAsString();
        int points = 0;
        for (JsonElement game : lesson.getAsJsonArray("gameList")) {
            if ("1".equals(mine.get(lessonId + "/" + game.getAsJsonObject().get("questionId").getAsString()))) {
                points += POINTS_PER_GAME;
            }
        }
        return points;
    }

    private int totalPoints(Account a) {
        int points = 0;
        for (JsonElement lesson : data.getAsJsonArray("lessonList")) {
            points += lessonPoints(a, lesson.getAsJsonObject());
        }
        return points;
    }

    private Account newAccount(String email, String type, String name) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.email = email;
        a.type = type;
        a.name = name;
        accounts.put(a.userId, a);
        return a;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    /** The account named by the form's userId, or null for an empty or unknown one. */
    private Account account(Form form) {
        Integer id = form.number("userId");
        return id == null ? null : accounts.get(id);
    }

    private static JsonObject details(Account a) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", String.valueOf(a.userId));
        d.addProperty("name", a.name);
        d.addProperty("email", a.email);
        d.addProperty("type", a.type);
        d.addProperty("countryName", a.countryName);
        d.addProperty("isoCode", a.isoCode);
        d.addProperty("profileImage", a.profileImage);
        d.addProperty("imageUrl", a.imageUrl);
        return d;
    }

    private static JsonObject subDetails(Map<String, String> purchase) {
        JsonObject d = new JsonObject();
        d.addProperty("orderId", purchase.get("orderId"));
        d.addProperty("productId", purchase.get("productId"));
        d.addProperty("purchaseToken", purchase.get("purchaseToken"));
        // Always null here, because the stub keeps no link between purchase tokens.
        d.add("linkedPurchaseToken", JsonNull.INSTANCE);
        d.addProperty("cancelReason", purchase.get("cancelReason"));
        return d;
    }

    private JsonObject withData(JsonObject reply, String... keys) {
        for (String key : keys) {
            reply.add(key, data.get(key).deepCopy());
        }
        return reply;
    }

    private static JsonObject message(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }
}
