/*
 * Stand-in for the app's REST backend (the server behind api.baseUrl and api.gdprUrl of
 * src/main/resources/configuration-dorderix.properties), on the JDK's com.sun.net.httpserver.
 * It answers the app's Volley calls under /api/ and the Retrofit GdprApi calls under /gdpr/, always with the
 * {data, responseDate, errorMessage, statusCode, errorData} envelope (application errors as HTTP 200 with their
 * code, an expired session as HTTP 431 so that ApiRequest runs the silent re-login), and serves the images and
 * files of its data under /files/. Its data is stubs/data/backend/data.json; its state is {@link BackendStore}.
 * Tests: {@link #start(int)}, {@link #store()}, {@link #stop()}; by hand: main(), port 8089 unless given.
 */
package com.dorderix.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sun.misc.Unsafe;

import static com.dorderix.stubs.server.BackendStore.arr;
import static com.dorderix.stubs.server.BackendStore.find;
import static com.dorderix.stubs.server.BackendStore.has;
import static com.dorderix.stubs.server.BackendStore.str;

public class BackendServer {

    public static final int PORT = 8089;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<Integer, String> NAMES = new LinkedHashMap<>();

    static {
        String[] names = {"404 NOT_FOUND", "411 MISSING_HEADER", "412 MISSING_PARAMETER", "413 INVALID_LOGIN",
                "415 POLL_NOT_VOTABLE", "421 INVALID_TOKEN", "423 ATTENDEE_ALREADY_REGISTERED", "424 ATTENDEE_NOT_FOUND",
                "425 POLL_ALREADY_VOTED", "431 TOKEN_EXPIRED", "433 QA_NOT_SUPPORTED", "434 SESSION_NOT_FOUND",
                "454 POLL_NOT_FOUND", "455 OLD_RECOVER_PASSWORD_TOKEN", "456 INVALID_EMAIL", "457 NOT_ALLOWED_TO_SEE_ATTENDEES",
                "458 ATTENDEE_NOT_IN_EVENT", "459 ATTENDEE_NOT_ACTIVATED", "460 REGISTRATION_EMAIL_SENT",
                "464 POLL_ANSWER_NOT_FOUND", "466 ATTENDEE_NOT_ALLOWED", "475 BEACON_NOT_FOUND", "476 BEACON_ACTION_NOT_FOUND",
                "480 ATTENDEE_NOT_IN_GUEST_LIST", "481 EVENT_NOT_FOUND", "485 FORUM_ACCESS_DENIED", "486 FORUM_NOT_FOUND",
                "487 MAGIC_LINK_EXPIRED"};
        for (String n : names) NAMES.put(Integer.valueOf(n.substring(0, 3)), n.substring(4));
    }

    private static HttpServer server;
    private static BackendStore store;

    /** Starts the server on 127.0.0.1:port with fresh data (restarts it if it runs) and returns its store. */
    public static synchronized BackendStore start(int port) {
        stop();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:" + port, e);
        }
        store = new BackendStore("http://127.0.0.1:" + port + "/");
        server.createContext("/", BackendServer::handle);
        server.start();
        return store;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The running server's state (users, events with their messages/posts/votes, e-mailed links, tokens ...). */
    public static BackendStore store() {
        return store;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("[backend] stand-in listening on " + store.base + "api/ (GDPR " + store.base + "gdpr/), Ctrl-C stops it");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** A failed call: the app-visible status code. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    /** One call: what was asked and by whom. */
    static class Req {
        String method, path;
        Map<String, String> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        List<Object[]> files = new ArrayList<>();
        JsonObject user, ev;
        String appId, eventId, token;
        /** x-user-id / x-user-token to hand out with the answer */
        String[] issue;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (store) {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/files/")) {
                    serveFile(ex, path.substring("/files/".length()));
                    return;
                }
                Req r = read(ex);
                JsonElement data;
                int code = 200;
                try {
                    if (path.startsWith("/gdpr/")) {
                        r.path = trim(path.substring("/gdpr/".length()));
                        if (r.path.equals("api/gdpr/checkEmail")) {
                            JsonObject u = store.userByEmail(r.query.getOrDefault("email", ""));
                            JsonObject check = new JsonObject();
                            check.addProperty("email", r.query.get("email"));
                            check.addProperty("exists", u != null);
                            log(r, 200);
                            send(ex, 200, check, null);
                            return;
                        }
                        data = gdpr(r);
                    } else if (path.startsWith("/api/")) {
                        r.path = trim(path.substring("/api/".length()));
                        identify(ex, r);
                        data = api(r);
                    } else {
                        throw new Fail(404);
                    }
                } catch (Fail f) {
                    data = JsonNull.INSTANCE;
                    code = f.code;
                }
                log(r, code);
                JsonObject env = new JsonObject();
                env.add("data", data);
                env.addProperty("responseDate", BackendStore.now());
                env.addProperty("errorMessage", code == 200 ? null : NAMES.getOrDefault(code, "ERROR"));
                env.addProperty("statusCode", code);
                env.add("errorData", JsonNull.INSTANCE);
                send(ex, code == 431 || code == 404 ? code : 200, env, code == 200 ? r.issue : null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JsonParser.parseString("{\"data\":null,\"statusCode\":500}"), null);
        } finally {
            ex.close();
        }
    }

    private static String trim(String p) {
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static void log(Req r, int code) {
        System.out.println("[backend] " + r.method + " " + r.path + (r.query.isEmpty() ? "" : " " + r.query) + " -> " + code);
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            // the parts GsonRequest writes: "jsonPayload" (the body as JSON text) and file parts
            String all = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher ctype = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    r.files.add(new Object[]{file.group(1), ctype.find() ? ctype.group(1) : "application/octet-stream", raw});
                } else if (name.find() && name.group(1).equals("jsonPayload")) {
                    r.body = parseObject(new String(raw, StandardCharsets.UTF_8));
                }
            }
        } else {
            r.body = parseObject(new String(bytes, StandardCharsets.UTF_8));
        }
        r.appId = header(ex, "x-app-id");
        r.eventId = header(ex, "x-event-id");
        return r;
    }

    private static JsonObject parseObject(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    /** The session of x-user-id / x-user-token, when the call carries one; an unknown or expired token answers 431. */
    private static void identify(HttpExchange ex, Req r) {
        String token = header(ex, "x-user-token"), userId = header(ex, "x-user-id");
        if (r.eventId != null) r.ev = store.events.get(r.eventId);
        if (token == null) return;
        JsonObject session = store.sessions.get(token);
        if (session == null || session.get("expired").getAsBoolean() || !store.users.containsKey(str(session, "userId"))) throw new Fail(431);
        if (userId != null && !userId.equals(str(session, "userId"))) throw new Fail(421);
        r.user = store.users.get(str(session, "userId"));
        r.token = token;
    }

    private static void send(HttpExchange ex, int status, JsonElement body, String[] issue) throws IOException {
        byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (issue != null) {
            putLowerCase(ex.getResponseHeaders(), "x-user-id", issue[0]);
            putLowerCase(ex.getResponseHeaders(), "x-user-token", issue[1]);
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * com.sun.net.httpserver writes every header name capitalised ("X-user-id"), while the app looks the auth headers
     * up by their exact lower-case names (GsonRequest copies the response headers into a plain LinkedHashMap), as the
     * real backend sends them: so these go into the Headers' own map under their lower-case names.
     */
    @SuppressWarnings("unchecked")
    private static void putLowerCase(Headers headers, String name, String value) {
        try {
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            Map<String, List<String>> map = (Map<String, List<String>>) unsafe.getObject(headers, unsafe.objectFieldOffset(Headers.class.getDeclaredField("map")));
            map.put(name, new ArrayList<>(List.of(value)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        Object[] up = store.uploads.get(name);
        byte[] bytes = up != null ? (byte[]) up[1] : name.contains("..") ? null : BackendStore.readData("files/" + name);
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        // an upload keeps the type of its part, unless that is no MIME type (GsonRequest sends e.g. "image")
        String type = up != null && ((String) up[0]).contains("/") ? (String) up[0] : name.endsWith(".png") ? "image/png"
                : name.matches(".*\\.jpe?g") ? "image/jpeg" : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : up != null ? "application/octet-stream" : "text/plain; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ------------------------------------------------------------------ routing

    private static JsonElement api(Req r) {
        String m = r.method, p = r.path;
        String[] seg = p.split("/");
        if (p.startsWith("auth/")) return auth(r, p.substring(5));
        switch (m + " " + p) {
            case "POST notifications/registerDeviceToken": return deviceToken(r);
            case "GET event/userEvents": return r.query.containsKey("code") ? eventByCode(r) : visibleEvents(r);
            case "GET event": return eventWrapper(r);
            case "GET attendees/events": return attendeeEvents(r);
            case "GET attendees/me": return me(r);
            case "POST attendees/me": return updateMe(r);
            case "GET attendees/eventAttendees": return eventAttendees(r);
            case "GET messaging/threads": return threads(r);
            case "GET messaging/threadMessages": return threadMessages(r);
            case "POST messaging/readMessage": return readMessage(r);
            case "POST messaging/sendMessage": return sendMessage(r);
            case "DELETE messaging/deleteMessage": return deleteMessage(r);
            case "GET forum/allForums": return forums(r);
            case "PUT forum/addRequestee":
            case "POST forum/addRequestee": return forumRequest(r);
            case "GET forum/messages": return forumMessages(r);
            case "POST forum/sendMessage": return forumPost(r);
            case "GET socialFeed": return socialFeed(r);
            case "PUT socialFeed": return r.query.containsKey("id") ? editCaption(r) : createPost(r);
            case "GET newsfeed": return newsFeed(r);
            case "GET timeline": return timeline(r);
            case "GET notifications": return alerts(content(r), uid(r));
            case "GET filebox": return arr(content(r), "filebox");
            case "GET interactiveMap": return arr(content(r), "interactiveMaps");
            case "GET speakers": return speakers(r);
            case "GET sponsors": return arr(content(r), "sponsors");
            case "GET polls": return polls(r);
            case "POST polls/vote": return vote(r);
            case "POST sessionQuestions": return sessionQuestion(r);
            case "POST passby": return passBy(r);
            case "GET settings/termsAndConditions": return document(r, "termsAndConditions");
            case "GET settings/privacyPolicy": return document(r, "privacyPolicy");
            default:
        }
        if (m.equals("GET") && seg.length == 2 && seg[0].equals("attendees")) return attendeeById(r, seg[1]);
        if (m.equals("GET") && seg.length == 2 && seg[0].equals("polls")) return pollById(r, seg[1]);
        if (seg.length == 3 && seg[0].equals("socialFeed") && seg[2].equals("likes") && (m.equals("PUT") || m.equals("DELETE"))) return like(r, seg[1], m.equals("PUT"));
        if (m.equals("DELETE") && seg.length == 2 && seg[0].equals("socialFeed")) return deletePost(r, seg[1]);
        throw new Fail(404);
    }

    // ------------------------------------------------------------------ access rules

    private static JsonObject needUser(Req r) {
        if (r.user == null) throw new Fail(411);
        return r.user;
    }

    /** The x-event-id event, if the caller may open it (public: anyone; listable: logged in; private: attendees and guests). */
    private static JsonObject content(Req r) {
        if (r.eventId == null) throw new Fail(411);
        if (r.ev == null) throw new Fail(481);
        if (!store.mayEnter(r.ev, r.user)) throw new Fail(r.user == null ? 466 : 458);
        return r.ev;
    }

    /** The event, with the logged-in caller as one of its attendees (joined on first use where the event allows it). */
    private static JsonObject member(Req r) {
        needUser(r);
        JsonObject ev = content(r);
        store.join(ev, str(r.user, "id"));
        return ev;
    }

    private static String uid(Req r) {
        return r.user == null ? "" : str(r.user, "id");
    }

    private static String need(JsonObject body, String key) {
        String v = str(body, key).trim();
        if (v.isEmpty()) throw new Fail(412);
        return v;
    }

    private static String email(JsonObject body) {
        String email = need(body, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(456);
        return email;
    }

    private static String emailParam(Req r) {
        JsonObject b = new JsonObject();
        b.addProperty("email", r.query.getOrDefault("email", ""));
        return email(b);
    }

    // ------------------------------------------------------------------ auth

    private static JsonElement auth(Req r, String p) {
        switch (r.method + " " + p) {
            case "POST login": {
                JsonObject u = store.userByEmail(email(r.body));
                if (u == null) throw new Fail(424);
                if (!str(u, "password").equals(str(r.body, "password")) || str(u, "password").isEmpty()) throw new Fail(413);
                if (u.get("status").getAsInt() == 2) throw new Fail(459);
                return loggedIn(r, u);
            }
            case "POST skylogin": {
                String email = email(r.body);
                JsonObject ev = store.events.get(need(r.body, "eventId"));
                if (ev == null || !str(ev, "code").equalsIgnoreCase(str(r.body, "code"))) throw new Fail(481);
                JsonObject u = store.userByEmail(email);
                boolean guest = false;
                for (JsonElement g : arr(ev, "guestList")) guest |= g.getAsString().equalsIgnoreCase(email);
                if (!guest && (u == null || !store.isAttendee(ev, str(u, "id")))) throw new Fail(480);
                if (u == null) u = newUser(email, "", 1);
                store.join(ev, str(u, "id"));
                r.ev = ev;
                return loggedIn(r, u);
            }
            case "POST register":
            case "POST magiclink/register": {
                String email = email(r.body), password = need(r.body, "password");
                JsonObject u = store.userByEmail(email);
                if (u != null && u.get("status").getAsInt() == 3) throw new Fail(423);
                if (u != null && u.get("status").getAsInt() == 2) {
                    store.mail("accountConfirmation", email);
                    throw new Fail(460);
                }
                if (u == null) u = newUser(email, password, 2);
                u.addProperty("password", password);
                u.addProperty("status", 2);
                store.mail("accountConfirmation", email);
                return store.attendee(u, null);
            }
            case "POST resendActivationEmail": {
                JsonObject u = store.userByEmail(email(r.body));
                if (u == null) throw new Fail(424);
                if (u.get("status").getAsInt() != 2) throw new Fail(423);
                store.mail("accountConfirmation", str(u, "email"));
                return new JsonPrimitive("Activation e-mail sent");
            }
            case "POST recoverPassword": {
                JsonObject u = store.userByEmail(email(r.body));
                if (u == null) throw new Fail(424);
                store.mail("recoverPassword", str(u, "email"));
                return new JsonPrimitive("Recover password e-mail sent");
            }
            case "POST resetPassword":
            case "POST magiclink/resetPassword": {
                String email = email(r.body), password = need(r.body, "newPassword");
                JsonObject link = store.link("recoverPassword", str(r.body, "token"), email);
                JsonObject u = store.userByEmail(email);
                if (link == null || u == null || link.get("used").getAsBoolean() || link.get("expired").getAsBoolean()) throw new Fail(455);
                link.addProperty("used", true);
                u.addProperty("password", password);
                u.addProperty("status", 3);
                return loggedIn(r, u);
            }
            case "GET UserStatus": {
                JsonObject u = store.userByEmail(emailParam(r));
                return new JsonPrimitive(u == null ? 0 : u.get("status").getAsInt());
            }
            case "GET magiclink":
            case "GET magiclink/resetPassword": {
                JsonObject u = store.userByEmail(emailParam(r));
                if (u == null) throw new Fail(424);
                store.mail(p.equals("magiclink") ? "magicLink" : "recoverPassword", str(u, "email"));
                return new JsonPrimitive(true);
            }
            case "GET magiclink/confirmAccount": {
                JsonObject u = store.userByEmail(emailParam(r));
                if (u == null) throw new Fail(424);
                if (u.get("status").getAsInt() != 2) return new JsonPrimitive(false);
                store.mail("accountConfirmation", str(u, "email"));
                return new JsonPrimitive(true);
            }
            case "POST magiclink":
            case "POST magiclink/confirmAccount": {
                String email = email(r.body);
                JsonObject link = store.link(p.equals("magiclink") ? "magicLink" : "accountConfirmation", need(r.body, "token"), email);
                JsonObject u = store.userByEmail(email);
                if (link == null || u == null) throw new Fail(421);
                if (link.get("used").getAsBoolean() || link.get("expired").getAsBoolean()) throw new Fail(487);
                link.addProperty("used", true);
                if (u.get("status").getAsInt() == 2) u.addProperty("status", 3);
                JsonObject a = loggedIn(r, u);
                if (p.equals("magiclink")) {
                    String authToken = java.util.UUID.randomUUID().toString();
                    store.authTokens.put(authToken, str(u, "id"));
                    a.addProperty("AuthToken", authToken);
                }
                return a;
            }
            case "POST magiclink/login": {
                // the app sends the AuthToken of POST magiclink/ as "password" (after a reset: the new password)
                JsonObject u = store.userByEmail(email(r.body));
                String secret = str(r.body, "password");
                if (u == null) throw new Fail(424);
                if (!str(u, "id").equals(store.authTokens.get(secret)) && (secret.isEmpty() || !secret.equals(str(u, "password")))) throw new Fail(413);
                return loggedIn(r, u);
            }
            case "POST logout": {
                // drops the caller's session and the device it registered; the app's checkDeviceToken: when the caller
                // registered this device with another push token, the token does not check out: false, nothing dropped
                JsonObject u = needUser(r);
                for (JsonObject d : store.deviceTokens) {
                    if (str(d, "userId").equals(str(u, "id")) && str(d, "deviceId").equals(str(r.body, "deviceId"))
                            && !str(d, "token").equals(str(r.body, "token"))) return new JsonPrimitive(false);
                }
                store.deviceTokens.removeIf(d -> str(d, "userId").equals(str(u, "id")) && str(d, "deviceId").equals(str(r.body, "deviceId")));
                store.sessions.remove(r.token);
                return new JsonPrimitive(true);
            }
            default:
                throw new Fail(404);
        }
    }

    private static JsonObject newUser(String email, String password, int status) {
        JsonObject u = new JsonObject();
        u.addProperty("id", store.nextId("u-"));
        u.addProperty("email", email);
        u.addProperty("password", password);
        u.addProperty("status", status);
        u.addProperty("name", "");
        u.addProperty("headline", "");
        store.users.put(str(u, "id"), u);
        return u;
    }

    /** Opens a session: the answer carries x-user-id / x-user-token. */
    private static JsonObject loggedIn(Req r, JsonObject u) {
        r.issue = new String[]{str(u, "id"), store.openSession(str(u, "id"))};
        return store.attendee(u, r.ev != null && store.isAttendee(r.ev, str(u, "id")) ? r.ev : null);
    }

    private static JsonElement deviceToken(Req r) {
        JsonObject u = needUser(r);
        store.deviceTokens.removeIf(d -> str(d, "userId").equals(str(u, "id")) && str(d, "deviceId").equals(str(r.body, "deviceId")));
        JsonObject d = r.body.deepCopy();
        d.addProperty("userId", str(u, "id"));
        d.addProperty("eventId", r.eventId);
        store.deviceTokens.add(d);
        return JsonNull.INSTANCE;
    }

    // ------------------------------------------------------------------ events and attendees

    private static List<JsonObject> appGroupEvents(Req r) {
        if (r.appId == null) throw new Fail(411);
        JsonObject app = store.app(r.appId);
        List<JsonObject> l = new ArrayList<>();
        if (app != null) for (JsonObject ev : store.events.values()) {
            JsonObject other = store.app(str(ev, "app"));
            if (other != null && str(other, "group").equals(str(app, "group"))) l.add(ev);
        }
        return l;
    }

    /** The events of the app's group that the caller sees: public and listable ones, and the private ones it belongs to. */
    private static JsonArray visibleEvents(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject ev : appGroupEvents(r)) {
            if (!str(ev.getAsJsonObject("event"), "permission").equals("PRIVATE") || store.isAttendee(ev, uid(r))) a.add(store.event(ev, r.user, r.appId));
        }
        return a;
    }

    private static JsonElement eventByCode(Req r) {
        for (JsonObject ev : appGroupEvents(r)) {
            if (!str(ev, "code").isEmpty() && str(ev, "code").equalsIgnoreCase(r.query.get("code").trim())) {
                if (r.user != null && store.onGuestList(ev, r.user)) store.join(ev, uid(r));
                return store.event(ev, r.user, r.appId);
            }
        }
        throw new Fail(481);
    }

    private static JsonElement attendeeEvents(Req r) {
        JsonArray events = visibleEvents(r);
        boolean withCode = false;
        for (JsonObject ev : appGroupEvents(r)) withCode |= !str(ev, "code").isEmpty();
        JsonObject m = new JsonObject();
        m.addProperty("appGroupNumberOfEvents", events.size());
        m.addProperty("appGroupHasEventWithCode", withCode);
        m.add("events", events);
        return m;
    }

    private static JsonElement eventWrapper(Req r) {
        JsonObject ev = content(r);
        if (r.user != null) store.join(ev, uid(r));
        JsonObject w = new JsonObject();
        w.add("event", store.event(ev, r.user, r.appId == null ? str(ev, "app") : r.appId));
        w.add("attendee", r.user == null ? JsonNull.INSTANCE : store.attendee(r.user, ev));
        return w;
    }

    private static JsonElement me(Req r) {
        return store.attendee(needUser(r), r.ev);
    }

    private static JsonElement updateMe(Req r) {
        JsonObject u = needUser(r);
        for (String k : new String[]{"name", "headline", "summary", "job", "company", "website"}) {
            if (r.body.has(k)) u.add(k, r.body.get(k));
        }
        for (Object[] f : r.files) {
            String name = "uploads/" + store.nextId("p") + "-" + ((String) f[0]).replaceAll("[^A-Za-z0-9._-]", "_");
            store.uploads.put(name, new Object[]{f[1], f[2]});
            u.addProperty("photoUrl", store.base + "files/" + name);
        }
        return store.attendee(u, r.ev);
    }

    private static boolean complete(JsonObject u) {
        return !str(u, "name").trim().isEmpty() && !str(u, "headline").trim().isEmpty();
    }

    private static JsonElement eventAttendees(Req r) {
        JsonObject ev = member(r);
        if (!complete(r.user)) throw new Fail(457);
        JsonArray a = new JsonArray();
        for (JsonElement id : arr(ev, "attendees")) {
            JsonObject u = store.users.get(id.getAsString());
            if (u != null && u != r.user && !str(u, "name").trim().isEmpty()) a.add(store.attendee(u, ev));
        }
        return a;
    }

    private static JsonElement attendeeById(Req r, String id) {
        JsonObject u = store.users.get(id);
        JsonObject ev = r.ev != null ? content(r) : null;
        if (u == null || (ev != null && !store.isAttendee(ev, id))) throw new Fail(424);
        return store.attendee(u, ev);
    }

    private static JsonElement speakers(Req r) {
        JsonObject ev = content(r);
        JsonArray a = new JsonArray();
        for (JsonElement id : arr(ev, "speakers")) a.add(store.speaker(id.getAsString(), true, ev));
        return a;
    }

    private static JsonElement document(Req r, String name) {
        JsonObject texts = store.documents.getAsJsonObject(name);
        String lang = r.query.getOrDefault("language", "en");
        JsonElement body = texts.has(lang) ? texts.get(lang) : texts.has(lang.split("-")[0]) ? texts.get(lang.split("-")[0]) : texts.get("en");
        JsonObject d = new JsonObject();
        d.add("body", body);
        return d;
    }

    // ------------------------------------------------------------------ messaging

    private static String threadId(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    private static JsonElement threads(Req r) {
        JsonObject ev = member(r);
        String me = uid(r);
        Map<String, JsonObject> threads = new LinkedHashMap<>();
        for (JsonObject msg : newestFirst(arr(ev, "messages"), "messageDate")) {
            String peer = str(msg, "senderId").equals(me) ? str(msg, "receiverId") : str(msg, "receiverId").equals(me) ? str(msg, "senderId") : null;
            if (peer == null) continue;
            JsonObject t = threads.get(peer);
            if (t == null) {
                t = new JsonObject();
                t.addProperty("threadId", threadId(me, peer));
                t.add("lastMessage", msg);
                t.addProperty("unreadMessages", 0);
                t.add("attendee", store.attendee(store.users.get(peer), ev));
                threads.put(peer, t);
            }
            if (str(msg, "receiverId").equals(me) && !msg.get("isRead").getAsBoolean()) t.addProperty("unreadMessages", t.get("unreadMessages").getAsInt() + 1);
            t.addProperty("hasUnreadMessages", t.get("unreadMessages").getAsInt() > 0);
        }
        JsonArray a = new JsonArray();
        threads.values().forEach(a::add);
        return a;
    }

    private static JsonElement threadMessages(Req r) {
        JsonObject ev = member(r);
        String me = uid(r), thread = r.query.getOrDefault("threadId", "");
        String peer = thread.startsWith(me + "_") ? thread.substring(me.length() + 1) : thread.endsWith("_" + me) ? thread.substring(0, thread.length() - me.length() - 1) : null;
        if (peer == null || !store.users.containsKey(peer)) throw new Fail(466);
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(ev, "messages")) {
            JsonObject msg = e.getAsJsonObject();
            if (threadId(str(msg, "senderId"), str(msg, "receiverId")).equals(thread)) l.add(msg);
        }
        l.sort((x, y) -> str(x, "messageDate").compareTo(str(y, "messageDate")));
        int end = l.size();
        String anchor = r.query.get("messageIdToStart");
        for (int i = 0; anchor != null && i < l.size(); i++) if (str(l.get(i), "messageId").equals(anchor)) end = i;
        int take = Integer.parseInt(r.query.getOrDefault("take", "10"));
        JsonArray page = new JsonArray();
        l.subList(Math.max(0, end - take), end).forEach(page::add);
        JsonObject w = new JsonObject();
        w.add("messages", page);
        w.add("attendee", store.attendee(store.users.get(peer), ev));
        return w;
    }

    private static JsonObject myMessage(Req r, JsonObject ev, String id) {
        JsonObject msg = find(arr(ev, "messages"), "messageId", id);
        if (msg == null) throw new Fail(412);
        if (!str(msg, "senderId").equals(uid(r)) && !str(msg, "receiverId").equals(uid(r))) throw new Fail(466);
        return msg;
    }

    private static JsonElement readMessage(Req r) {
        JsonObject msg = myMessage(r, member(r), need(r.body, "messageId"));
        if (str(msg, "receiverId").equals(uid(r))) msg.addProperty("isRead", true);
        return msg;
    }

    private static JsonElement sendMessage(Req r) {
        JsonObject ev = member(r);
        String text = need(r.body, "message"), to = need(r.body, "receiverId");
        if (!str(r.body, "senderId").isEmpty() && !str(r.body, "senderId").equals(uid(r))) throw new Fail(466);
        if (!store.isAttendee(ev, to) || to.equals(uid(r))) throw new Fail(424);
        JsonObject msg = new JsonObject();
        msg.addProperty("messageId", store.nextId("m"));
        msg.addProperty("message", text);
        msg.addProperty("messageDate", BackendStore.now());
        msg.addProperty("senderId", uid(r));
        msg.addProperty("receiverId", to);
        msg.addProperty("isRead", false);
        msg.addProperty("isExpanded", false);
        arr(ev, "messages").add(msg);
        JsonObject w = new JsonObject();
        w.add("attendee", store.attendee(store.users.get(to), ev));
        w.add("message", msg);
        return w;
    }

    private static JsonElement deleteMessage(Req r) {
        JsonObject ev = member(r);
        JsonObject msg = myMessage(r, ev, r.query.getOrDefault("id", ""));
        arr(ev, "messages").remove(msg);
        return new JsonPrimitive(true);
    }

    // ------------------------------------------------------------------ forums

    /** The items after the one with id lastId (all when absent), at most top of them. */
    private static JsonArray page(List<JsonObject> items, String idKey, String lastId, String top, String defTop) {
        int from = 0;
        for (int i = 0; lastId != null && i < items.size(); i++) if (str(items.get(i), idKey).equals(lastId)) from = i + 1;
        int n = Integer.parseInt(top == null ? defTop : top);
        JsonArray a = new JsonArray();
        items.subList(Math.min(from, items.size()), Math.min(items.size(), from + n)).forEach(a::add);
        return a;
    }

    private static JsonElement forums(Req r) {
        JsonObject ev = member(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement f : arr(ev, "forums")) l.add(store.forum(f.getAsJsonObject(), uid(r)));
        return page(l, "id", r.query.get("lastId"), r.query.get("top"), "12");
    }

    private static JsonObject forumOf(Req r, JsonObject ev, String id) {
        JsonObject forum = find(arr(ev, "forums"), "id", id);
        if (forum == null) throw new Fail(486);
        return forum;
    }

    private static JsonElement forumRequest(Req r) {
        JsonObject forum = forumOf(r, member(r), need(r.body, "forumId"));
        if (!store.isForumParticipant(forum, uid(r)) && !has(arr(forum, "requestees"), uid(r))) arr(forum, "requestees").add(uid(r));
        return new JsonPrimitive(store.isForumParticipant(forum, uid(r)) ? "ALREADY_PARTICIPANT" : "REQUEST_SENT");
    }

    private static JsonObject forumMessage(JsonObject ev, JsonObject m) {
        JsonObject o = new JsonObject();
        o.add("id", m.get("id"));
        o.add("message", m.get("message"));
        o.add("messageDate", m.get("messageDate"));
        o.add("attendee", store.attendee(store.users.get(str(m, "author")), ev));
        return o;
    }

    private static JsonElement forumMessages(Req r) {
        JsonObject ev = member(r);
        JsonObject forum = forumOf(r, ev, r.query.getOrDefault("forumId", ""));
        if (!store.isForumParticipant(forum, uid(r))) throw new Fail(485);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : newestFirst(arr(ev, "forumMessages"), "messageDate")) if (str(m, "forumId").equals(str(forum, "id"))) l.add(m);
        JsonArray out = new JsonArray();
        for (JsonElement m : page(l, "id", r.query.get("messageIdToStart"), r.query.get("take"), "10")) out.add(forumMessage(ev, m.getAsJsonObject()));
        return out;
    }

    private static JsonElement forumPost(Req r) {
        JsonObject ev = member(r);
        JsonObject forum = forumOf(r, ev, need(r.body, "forumId"));
        if (!store.isForumParticipant(forum, uid(r))) throw new Fail(485);
        JsonObject m = new JsonObject();
        m.addProperty("id", store.nextId("fm"));
        m.add("forumId", forum.get("id"));
        m.addProperty("author", uid(r));
        m.addProperty("message", need(r.body, "message"));
        m.addProperty("messageDate", BackendStore.now());
        arr(ev, "forumMessages").add(m);
        return forumMessage(ev, m);
    }

    // ------------------------------------------------------------------ feeds

    /** Newest first; on a tie the later created (later in the list) first. */
    private static List<JsonObject> newestFirst(Iterable<? extends JsonElement> a, String dateKey) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(0, e.getAsJsonObject());
        l.sort((x, y) -> str(y, dateKey).compareTo(str(x, dateKey)));
        return l;
    }

    private static JsonElement socialFeed(Req r) {
        JsonObject ev = content(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : newestFirst(arr(ev, "posts"), "date")) l.add(store.post(ev, p, uid(r)));
        return page(l, "id", r.query.get("lastId"), r.query.get("top"), "12");
    }

    private static JsonObject postOf(JsonObject ev, String id) {
        JsonObject p = find(arr(ev, "posts"), "id", id);
        if (p == null) throw new Fail(412);
        return p;
    }

    private static JsonElement createPost(Req r) {
        JsonObject ev = member(r);
        String caption = str(r.body, "caption").trim();
        if (caption.isEmpty() && r.files.isEmpty()) throw new Fail(412);
        JsonObject p = new JsonObject();
        p.addProperty("id", store.nextId("post"));
        p.addProperty("author", uid(r));
        p.addProperty("caption", caption);
        p.addProperty("date", BackendStore.now());
        for (Object[] f : r.files) {
            String name = "uploads/" + store.nextId("i") + "-" + ((String) f[0]).replaceAll("[^A-Za-z0-9._-]", "_");
            store.uploads.put(name, new Object[]{f[1], f[2]});
            arr(p, "images").add(store.base + "files/" + name);
        }
        arr(ev, "posts").add(p);
        return store.post(ev, p, uid(r));
    }

    private static JsonElement like(Req r, String id, boolean like) {
        JsonObject ev = member(r);
        JsonObject p = postOf(ev, id);
        JsonArray likes = arr(p, "likes");
        if (like && !has(likes, uid(r))) likes.add(uid(r));
        if (!like) likes.remove(new JsonPrimitive(uid(r)));
        return store.post(ev, p, uid(r));
    }

    private static JsonElement editCaption(Req r) {
        JsonObject ev = member(r);
        JsonObject p = postOf(ev, r.query.get("id"));
        if (!str(p, "author").equals(uid(r))) throw new Fail(466);
        p.addProperty("caption", r.query.getOrDefault("caption", ""));
        return store.post(ev, p, uid(r));
    }

    private static JsonElement deletePost(Req r, String id) {
        JsonObject ev = member(r);
        JsonObject p = postOf(ev, id);
        if (!str(p, "author").equals(uid(r))) throw new Fail(466);
        arr(ev, "posts").remove(p);
        return new JsonPrimitive(true);
    }

    private static JsonElement newsFeed(Req r) {
        JsonObject ev = content(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : newestFirst(arr(ev, "news"), "date")) l.add(store.newsItem(n));
        return page(l, "id", r.query.get("lastId"), r.query.get("top"), "20");
    }

    private static JsonArray alerts(JsonObject ev, String me) {
        JsonArray a = new JsonArray();
        Set<String> fetched = store.fetchedAlerts.computeIfAbsent(me, k -> new HashSet<>());
        for (JsonObject al : newestFirst(arr(ev, "alerts"), "creationDate")) {
            a.add(al);
            fetched.add(str(al, "id"));
        }
        return a;
    }

    /** The event's alerts, files, polls, news and posts older than "before", newest first. */
    private static JsonElement timeline(Req r) {
        JsonObject ev = content(r);
        List<JsonObject> items = new ArrayList<>();
        JsonArray types = arr(ev, "feedTypes");
        if (has(types, "alerts")) for (JsonElement a : arr(ev, "alerts")) items.add(item(str(a.getAsJsonObject(), "creationDate"), "alerts", a));
        if (has(types, "filebox")) for (JsonElement f : arr(ev, "filebox")) {
            if (f.getAsJsonObject().has("date")) items.add(item(str(f.getAsJsonObject(), "date"), "filebox", f));
        }
        if (has(types, "polls")) for (JsonElement p : arr(ev, "polls")) items.add(item(str(p.getAsJsonObject(), "date"), "polls", store.poll(p.getAsJsonObject(), uid(r))));
        if (has(types, "newsFeed")) for (JsonElement n : arr(ev, "news")) items.add(item(str(n.getAsJsonObject(), "date"), "newsFeed", store.newsItem(n.getAsJsonObject())));
        if (has(types, "socialFeed")) for (JsonElement p : arr(ev, "posts")) items.add(item(str(p.getAsJsonObject(), "date"), "socialFeed", store.post(ev, p.getAsJsonObject(), uid(r))));
        items = newestFirst(items, "date");
        Instant before = BackendStore.parseTime(r.query.get("before"));
        int count = Integer.parseInt(r.query.getOrDefault("count", "20"));
        JsonArray page = new JsonArray();
        for (JsonObject i : items) {
            Instant date = BackendStore.parseTime(str(i, "date"));
            if (page.size() < count && (before == null || date == null || date.isBefore(before))) page.add(i);
        }
        JsonObject t = new JsonObject();
        t.add("feedTypes", types);
        // the feed's last update (its newest item): the app takes it as the newest date of the first page for its bookmarks
        t.addProperty("lastItemDate", items.isEmpty() ? BackendStore.now() : str(items.get(0), "date"));
        t.add("items", page);
        return t;
    }

    private static JsonObject item(String date, String type, JsonElement value) {
        JsonObject i = new JsonObject();
        i.addProperty("date", date);
        i.addProperty("type", type);
        i.add("item", value);
        return i;
    }

    // ------------------------------------------------------------------ polls, questions, beacons

    private static JsonElement polls(Req r) {
        JsonObject ev = content(r);
        JsonArray a = new JsonArray();
        for (JsonElement p : arr(ev, "polls")) a.add(store.poll(p.getAsJsonObject(), uid(r)));
        return a;
    }

    private static JsonElement pollById(Req r, String id) {
        JsonObject poll = find(arr(content(r), "polls"), "id", id);
        if (poll == null) throw new Fail(454);
        return store.poll(poll, uid(r));
    }

    private static JsonElement vote(Req r) {
        JsonObject ev = member(r);
        JsonArray ids = r.body.has("answerIds") ? r.body.getAsJsonArray("answerIds") : new JsonArray();
        if (ids.size() == 0) throw new Fail(412);
        JsonObject poll = null;
        for (JsonElement p : arr(ev, "polls")) {
            for (JsonElement q : arr(p.getAsJsonObject(), "questions")) {
                for (JsonElement id : ids) {
                    if (find(arr(q.getAsJsonObject(), "answers"), "id", id.getAsString()) == null) continue;
                    if (poll != null && poll != p) throw new Fail(464);
                    poll = p.getAsJsonObject();
                    if (!str(q.getAsJsonObject(), "status").equals("open")) throw new Fail(415);
                }
            }
        }
        if (poll == null) throw new Fail(464);
        int found = 0;
        for (JsonElement q : arr(poll, "questions")) for (JsonElement id : ids) if (find(arr(q.getAsJsonObject(), "answers"), "id", id.getAsString()) != null) found++;
        if (found != ids.size()) throw new Fail(464);
        if (!poll.has("votes")) poll.add("votes", new JsonObject());
        if (poll.getAsJsonObject("votes").has(uid(r))) throw new Fail(425);
        poll.getAsJsonObject("votes").add(uid(r), ids);
        return store.poll(poll, uid(r));
    }

    private static JsonElement sessionQuestion(Req r) {
        JsonObject ev = member(r);
        JsonObject session = store.sessionById(ev, need(r.body, "sessionId"));
        if (session == null) throw new Fail(434);
        if (!session.get("hasQuestions").getAsBoolean()) throw new Fail(433);
        JsonObject q = new JsonObject();
        q.addProperty("id", store.nextId("q"));
        q.add("eventId", ev.get("id"));
        q.add("sessionId", session.get("id"));
        q.addProperty("attendeeId", uid(r));
        q.addProperty("question", need(r.body, "question"));
        q.addProperty("date", BackendStore.now());
        store.questions.add(q);
        return session;
    }

    private static JsonElement passBy(Req r) {
        JsonObject ev = member(r);
        String actionId = need(r.body, "beaconActionId");
        for (JsonElement b : arr(ev, "beacons")) {
            JsonObject beacon = b.getAsJsonObject(), action = find(arr(beacon, "actions"), "id", actionId);
            if (action == null) continue;
            if (beacon.has("removed")) throw new Fail(475);
            if (action.has("removed")) throw new Fail(476);
            JsonObject p = new JsonObject();
            p.addProperty("id", store.nextId("pb"));
            p.addProperty("date", BackendStore.now());
            p.add("eventId", ev.get("id"));
            p.add("beaconId", beacon.get("uuid"));
            p.add("beaconName", beacon.get("name"));
            p.addProperty("beaconActionId", actionId);
            p.add("beaconActionName", action.get("actionType"));
            p.add("trigger", action.get("trigger"));
            p.add("frequency", action.get("frequency"));
            p.addProperty("attendeeId", uid(r));
            p.add("attendeeEmail", r.user.get("email"));
            store.passBys.add(p);
            return p;
        }
        throw new Fail(476);
    }

    // ------------------------------------------------------------------ GDPR (Retrofit, base api.gdprUrl)

    private static JsonElement gdpr(Req r) {
        if (!r.method.equals("POST")) throw new Fail(404);
        if (r.path.equals("api/gdpr/core")) {
            // erase the personal data of that e-mail: profile, password, magic-link tokens, device tokens, event
            // memberships (the open session stays, for the logout that the app sends right after)
            JsonObject u = store.userByEmail(emailParam(r));
            if (u == null) throw new Fail(424);
            String id = str(u, "id");
            for (String k : new String[]{"name", "headline", "summary", "job", "company", "website", "photoUrl", "password"}) u.addProperty(k, "");
            u.addProperty("email", "deleted-" + id + "@invalid");
            u.addProperty("status", 0);
            store.authTokens.values().removeIf(id::equals);
            store.deviceTokens.removeIf(d -> str(d, "userId").equals(id));
            for (JsonObject ev : store.events.values()) arr(ev, "attendees").remove(new JsonPrimitive(id));
            return new JsonPrimitive(true);
        }
        throw new Fail(404);
    }
}
