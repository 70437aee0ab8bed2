/*
 * State of the stand-in backend (see {@link BackendServer}): the users, events and content read from
 * stubs/data/backend/data.json at start, and everything the app writes later (messages, posts, votes, ...),
 * kept as the JSON objects the app reads. Tests read it through the accessors at the end of this class.
 *
 * Data file conventions, applied once at load: a string "@d-1" is the date (yyyy-MM-dd) one day before today,
 * "@d0 09:30" that day at 09:30 UTC and "@now-30m" / "@now+2h" / "@now-3d" a time relative to now (both as
 * yyyy-MM-dd'T'HH:mm:ssZ); a string "files/..." is a file this server serves, made into its full URL.
 */
package com.dorderix.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendStore {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    final String base;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> speakers = new LinkedHashMap<>();
    final Map<String, JsonObject> events = new LinkedHashMap<>();
    final Map<String, JsonObject> apps = new LinkedHashMap<>();
    final JsonObject documents;
    /** session token (x-user-token) -> {userId, expired} */
    final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    /** long-lived magic-link AuthToken -> userId */
    final Map<String, String> authTokens = new LinkedHashMap<>();
    /** one-time tokens as e-mailed: {link_type, token, email, expired, used} */
    final List<JsonObject> links = new ArrayList<>();
    final List<JsonObject> deviceTokens = new ArrayList<>();
    final List<JsonObject> questions = new ArrayList<>();
    final List<JsonObject> passBys = new ArrayList<>();
    /** userId -> ids of the alerts that user has fetched (GET notifications) */
    final Map<String, Set<String>> fetchedAlerts = new HashMap<>();
    /** uploaded files: name -> {contentType, bytes} */
    final Map<String, Object[]> uploads = new HashMap<>();
    private int seq = 5000;

    BackendStore(String base) {
        this.base = base;
        JsonObject data = prepare(JsonParser.parseString(new String(readData("data.json"), StandardCharsets.UTF_8))).getAsJsonObject();
        for (JsonElement u : data.getAsJsonArray("users")) users.put(str(u.getAsJsonObject(), "id"), u.getAsJsonObject());
        for (JsonElement s : data.getAsJsonArray("speakers")) speakers.put(str(s.getAsJsonObject(), "id"), s.getAsJsonObject());
        for (Map.Entry<String, JsonElement> a : data.getAsJsonObject("apps").entrySet()) apps.put(a.getKey(), a.getValue().getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            for (JsonElement day : ev.getAsJsonArray("schedule")) sortBy(day.getAsJsonObject().getAsJsonArray("sessions"), "start");
            events.put(str(ev, "id"), ev);
        }
        documents = data.getAsJsonObject("documents");
    }

    // ------------------------------------------------------------------ data file

    /** Reads stubs/data/backend/<name>: from the test classpath, else from the project directory. */
    static byte[] readData(String name) {
        try (InputStream in = BackendStore.class.getClassLoader().getResourceAsStream("backend/" + name)) {
            if (in != null) return in.readAllBytes();
            Path p = Paths.get("stubs/data/backend", name);
            return Files.exists(p) ? Files.readAllBytes(p) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private JsonElement prepare(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(prepare(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, prepare(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("files/")) return new JsonPrimitive(base + s);
            if (s.startsWith("@")) return new JsonPrimitive(time(s.substring(1)));
        }
        return e;
    }

    /** "d-1" -> date; "d-1 09:30" -> that day and time (UTC); "now-30m" / "now+2h" / "now-3d" -> relative to now. */
    static String time(String expr) {
        if (expr.startsWith("now")) {
            Instant t = Instant.now().truncatedTo(ChronoUnit.SECONDS);
            if (expr.length() > 3) {
                String n = expr.substring(3, expr.length() - 1);
                char unit = expr.charAt(expr.length() - 1);
                t = t.plus(Long.parseLong(n.replace("+", "")), unit == 'd' ? ChronoUnit.DAYS : unit == 'h' ? ChronoUnit.HOURS : ChronoUnit.MINUTES);
            }
            return iso(t);
        }
        String[] p = expr.substring(1).split(" ");
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(Long.parseLong(p[0]));
        return p.length == 1 ? day.toString() : iso(day.atTime(LocalTime.parse(p[1])).toInstant(ZoneOffset.UTC));
    }

    static String iso(Instant t) {
        return ISO.format(t.atOffset(ZoneOffset.UTC));
    }

    static String now() {
        return iso(Instant.now().truncatedTo(ChronoUnit.SECONDS));
    }

    /** Lenient parse of the dates the app sends back (ours, ISO with or without millis / colon in the offset). */
    static Instant parseTime(String s) {
        if (s == null || s.isEmpty()) return null;
        for (String f : new String[]{"yyyy-MM-dd'T'HH:mm:ss[.SSS]Z", "yyyy-MM-dd'T'HH:mm:ss[.SSS]XXX"}) {
            try {
                return OffsetDateTime.parse(s.trim().replace(' ', '+'), DateTimeFormatter.ofPattern(f)).toInstant();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ small JSON helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean has(JsonArray a, String value) {
        return a != null && a.contains(new JsonPrimitive(value));
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    static void sortBy(JsonArray a, String key) {
        List<JsonElement> l = new ArrayList<>(a.asList());
        l.sort((x, y) -> str(x.getAsJsonObject(), key).compareTo(str(y.getAsJsonObject(), key)));
        for (int i = 0; i < l.size(); i++) a.set(i, l.get(i));
    }

    synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    // ------------------------------------------------------------------ identity

    JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) if (str(u, "email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    String openSession(String userId) {
        String token = UUID.randomUUID().toString();
        JsonObject s = new JsonObject();
        s.addProperty("userId", userId);
        s.addProperty("expired", false);
        sessions.put(token, s);
        return token;
    }

    /** Makes a one-time token and "e-mails" it: the link parameters go to the log, as the e-mail would carry them. */
    String mail(String linkType, String email) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject l = new JsonObject();
        l.addProperty("link_type", linkType);
        l.addProperty("token", token);
        l.addProperty("email", email);
        l.addProperty("expired", false);
        l.addProperty("used", false);
        links.add(l);
        System.out.println("[backend] e-mail to " + email + ": link_type=" + linkType + " token=" + token + " email=" + email);
        return token;
    }

    /** The newest link of that type for that e-mail, or null. */
    JsonObject link(String linkType, String token, String email) {
        for (int i = links.size() - 1; i >= 0; i--) {
            JsonObject l = links.get(i);
            if (str(l, "link_type").equals(linkType) && str(l, "token").equals(token) && str(l, "email").equalsIgnoreCase(email)) return l;
        }
        return null;
    }

    // ------------------------------------------------------------------ events

    JsonObject app(String appId) {
        return apps.get(appId);
    }

    boolean isAttendee(JsonObject ev, String userId) {
        return userId != null && has(arr(ev, "attendees"), userId);
    }

    boolean onGuestList(JsonObject ev, JsonObject user) {
        for (JsonElement g : arr(ev, "guestList")) if (g.getAsString().equalsIgnoreCase(str(user, "email"))) return true;
        return false;
    }

    /** Whether the caller may open the event: public to anyone, listable to any logged-in user, private to its attendees and guests. */
    boolean mayEnter(JsonObject ev, JsonObject user) {
        String permission = str(ev.getAsJsonObject("event"), "permission");
        if (permission.equals("PUBLIC")) return true;
        if (user == null) return false;
        return permission.equals("LISTABLE") || isAttendee(ev, str(user, "id")) || onGuestList(ev, user);
    }

    void join(JsonObject ev, String userId) {
        if (!isAttendee(ev, userId)) arr(ev, "attendees").add(userId);
    }

    JsonObject person(JsonObject user) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"id", "name", "email", "headline", "summary", "job", "company", "website", "photoUrl"}) {
            p.add(k, user == null || !user.has(k) ? JsonNull.INSTANCE : user.get(k));
        }
        return p;
    }

    /** The user as an Attendee, with the check-in code and unread counters of the event when there is one. */
    JsonObject attendee(JsonObject user, JsonObject ev) {
        JsonObject a = person(user);
        String id = str(user, "id");
        boolean in = ev != null && isAttendee(ev, id);
        a.addProperty("hasCheckedIn", in && has(arr(ev, "checkedIn"), id));
        a.addProperty("checkInCode", in ? "DRX-" + str(ev, "id").toUpperCase() + "-" + id.toUpperCase() : null);
        a.add("checkInDate", JsonNull.INSTANCE);
        int unread = 0;
        if (in) for (JsonElement m : arr(ev, "messages")) {
            JsonObject msg = m.getAsJsonObject();
            if (str(msg, "receiverId").equals(id) && !msg.get("isRead").getAsBoolean()) unread++;
        }
        a.addProperty("unreadMessagesCount", unread);
        int unreadAlerts = 0;
        Set<String> fetched = fetchedAlerts.getOrDefault(id, Collections.emptySet());
        if (in) for (JsonElement al : arr(ev, "alerts")) {
            if (!fetched.contains(str(al.getAsJsonObject(), "id"))) unreadAlerts++;
        }
        a.addProperty("unreadNotificationsCount", unreadAlerts);
        return a;
    }

    JsonObject room(JsonObject ev, String roomId) {
        return find(arr(ev, "rooms"), "id", roomId);
    }

    JsonObject speaker(String id, boolean withSessions, JsonObject ev) {
        JsonObject s = speakers.get(id).deepCopy();
        s.add("sessions", new JsonArray());
        if (withSessions) for (JsonElement d : arr(ev, "schedule")) {
            for (JsonElement se : d.getAsJsonObject().getAsJsonArray("sessions")) {
                if (has(se.getAsJsonObject().getAsJsonArray("speakers"), id)) s.getAsJsonArray("sessions").add(session(ev, d.getAsJsonObject(), se.getAsJsonObject(), false));
            }
        }
        return s;
    }

    JsonObject session(JsonObject ev, JsonObject day, JsonObject data, boolean withSpeakerSessions) {
        JsonObject s = new JsonObject();
        s.add("id", data.get("id"));
        s.add("name", data.get("name"));
        s.add("desc", data.get("desc"));
        s.add("image", data.has("image") ? data.get("image") : JsonNull.INSTANCE);
        s.add("startTime", data.get("start"));
        s.add("endTime", data.get("end"));
        s.add("sessionDate", day.get("day"));
        s.add("type", data.get("type"));
        s.add("room", room(ev, str(data, "room")));
        s.addProperty("hasQuestions", data.has("hasQuestions") && data.get("hasQuestions").getAsBoolean());
        JsonArray sp = new JsonArray();
        for (JsonElement id : arr(data, "speakers")) sp.add(speaker(id.getAsString(), withSpeakerSessions, ev));
        s.add("speakers", sp);
        s.add("files", arr(data, "files"));
        s.addProperty("isBookmarked", false);
        s.addProperty("hideRoomName", false);
        return s;
    }

    JsonObject sessionById(JsonObject ev, String sessionId) {
        for (JsonElement d : arr(ev, "schedule")) {
            JsonObject s = find(d.getAsJsonObject().getAsJsonArray("sessions"), "id", sessionId);
            if (s != null) return session(ev, d.getAsJsonObject(), s, false);
        }
        return null;
    }

    /** The whole Event as the app reads it, for this caller (canEnter) and this app (isInCurrentAppGroup). */
    JsonObject event(JsonObject ev, JsonObject user, String appId) {
        JsonObject e = ev.getAsJsonObject("event").deepCopy();
        e.add("id", ev.get("id"));
        boolean sameApp = str(ev, "app").equals(appId);
        e.addProperty("isInCurrentAppGroup", sameApp);
        e.addProperty("canEnter", sameApp && mayEnter(ev, user));
        e.addProperty("private", str(e, "permission").equals("PRIVATE"));
        JsonObject app = apps.get(str(ev, "app"));
        e.add("androidAppUrl", sameApp || app == null ? new JsonPrimitive("") : app.get("androidAppUrl"));
        e.add("rooms", arr(ev, "rooms"));
        JsonArray schedule = new JsonArray(), days = new JsonArray();
        for (JsonElement d : arr(ev, "schedule")) {
            JsonObject day = d.getAsJsonObject(), out = new JsonObject();
            out.add("id", day.get("id"));
            out.add("day", day.get("day"));
            out.add("name", day.get("name"));
            JsonArray sessions = new JsonArray();
            for (JsonElement s : day.getAsJsonArray("sessions")) sessions.add(session(ev, day, s.getAsJsonObject(), true));
            out.add("sessions", sessions);
            schedule.add(out);
            days.add(day.get("day"));
        }
        e.add("schedule", schedule);
        e.add("eventDays", days);
        JsonArray sp = new JsonArray();
        for (JsonElement id : arr(ev, "speakers")) sp.add(speaker(id.getAsString(), true, ev));
        e.add("speakers", sp);
        e.add("sponsors", arr(ev, "sponsors"));
        JsonArray beacons = new JsonArray();
        for (JsonElement b : arr(ev, "beacons")) {
            JsonObject beacon = b.getAsJsonObject().deepCopy();
            if (beacon.has("removed")) continue;
            JsonArray actions = new JsonArray();
            for (JsonElement a : arr(beacon, "actions")) if (!a.getAsJsonObject().has("removed")) actions.add(a);
            beacon.add("actions", actions);
            beacon.add("eventId", ev.get("id"));
            beacons.add(beacon);
        }
        e.add("beacons", beacons);
        JsonArray menu = new JsonArray();
        for (JsonElement m : arr(e, "menuItems")) {
            JsonObject item = m.getAsJsonObject();
            if (!item.has("customTitle")) item.add("customTitle", JsonParser.parseString("{\"pt\":\"\",\"pt-BR\":\"\",\"en\":\"\"}"));
            if (!item.has("isVisible")) item.addProperty("isVisible", true);
            item.addProperty("order", menu.size());
            menu.add(item);
        }
        e.add("menuItems", menu);
        return e;
    }

    JsonObject forum(JsonObject forum, String userId) {
        JsonObject f = new JsonObject();
        f.add("id", forum.get("id"));
        f.add("name", forum.get("name"));
        f.add("type", forum.get("type"));
        f.addProperty("numParticipants", arr(forum, "participants").size());
        f.addProperty("isRequestee", has(arr(forum, "requestees"), userId));
        f.addProperty("isParticipant", isForumParticipant(forum, userId));
        return f;
    }

    boolean isForumParticipant(JsonObject forum, String userId) {
        return forum.get("type").getAsInt() == 0 || has(arr(forum, "participants"), userId);
    }

    JsonObject post(JsonObject ev, JsonObject post, String userId) {
        JsonObject p = new JsonObject();
        p.add("id", post.get("id"));
        JsonArray media = new JsonArray();
        for (JsonElement url : arr(post, "images")) {
            JsonObject m = new JsonObject();
            m.add("mediaUrl", url);
            media.add(m);
        }
        p.add("media", media);
        p.add("user", person(users.get(str(post, "author"))));
        p.add("eventId", ev.get("id"));
        p.add("caption", post.get("caption"));
        p.add("postDate", post.get("date"));
        p.addProperty("numberOfLikes", arr(post, "likes").size());
        p.addProperty("hasUserLike", has(arr(post, "likes"), userId));
        return p;
    }

    JsonObject poll(JsonObject poll, String userId) {
        JsonArray chosen = poll.has("votes") && poll.getAsJsonObject("votes").has(userId) ? poll.getAsJsonObject("votes").getAsJsonArray(userId) : null;
        JsonObject p = poll.deepCopy();
        p.remove("votes");
        p.remove("date");
        p.addProperty("hasAnswered", chosen != null);
        for (JsonElement q : arr(p, "questions")) {
            for (JsonElement a : arr(q.getAsJsonObject(), "answers")) a.getAsJsonObject().addProperty("wasChosen", has(chosen, str(a.getAsJsonObject(), "id")));
        }
        return p;
    }

    JsonObject newsItem(JsonObject n) {
        JsonObject o = n.deepCopy();
        JsonArray media = new JsonArray();
        for (JsonElement url : arr(o, "images")) {
            JsonObject m = new JsonObject();
            m.add("mediaUrl", url);
            media.add(m);
        }
        o.remove("images");
        o.add("media", media);
        return o;
    }

    // ------------------------------------------------------------------ accessors for tests

    /** A copy of the user with that e-mail (id, email, password, status, profile fields), or null. */
    public synchronized JsonObject user(String email) {
        JsonObject u = userByEmail(email);
        return u == null ? null : u.deepCopy();
    }

    /** A copy of the event's stored data and state: attendees, messages, forums, forumMessages, posts, polls (votes), ... */
    public synchronized JsonObject eventData(String eventId) {
        return events.get(eventId).deepCopy();
    }

    /** The link parameters of the newest e-mail sent to that address (link_type, token, email), as the deep link carries them. */
    public synchronized HashMap<String, String> lastLink(String email) {
        for (int i = links.size() - 1; i >= 0; i--) {
            JsonObject l = links.get(i);
            if (str(l, "email").equalsIgnoreCase(email)) {
                HashMap<String, String> m = new HashMap<>();
                for (String k : new String[]{"link_type", "token", "email"}) m.put(k, str(l, k));
                return m;
            }
        }
        return null;
    }

    /** Every e-mail sent so far: {link_type, token, email, expired, used}. */
    public synchronized List<JsonObject> mails() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : links) l.add(m.deepCopy());
        return l;
    }

    /** Makes the one-time links e-mailed to that address expired (the app then gets 487 / 455). */
    public synchronized void expireLinks(String email) {
        for (JsonObject l : links) if (str(l, "email").equalsIgnoreCase(email)) l.addProperty("expired", true);
    }

    /** Makes the user's session tokens expired: the next authenticated call answers 431 and the app logs in again. */
    public synchronized void expireSessions(String email) {
        JsonObject u = userByEmail(email);
        for (JsonObject s : sessions.values()) if (u != null && str(s, "userId").equals(str(u, "id"))) s.addProperty("expired", true);
    }

    /** The live (not expired) session tokens of the user. */
    public synchronized List<String> sessionTokens(String email) {
        JsonObject u = userByEmail(email);
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, JsonObject> s : sessions.entrySet()) {
            if (u != null && str(s.getValue(), "userId").equals(str(u, "id")) && !s.getValue().get("expired").getAsBoolean()) l.add(s.getKey());
        }
        return l;
    }

    /** Removes a beacon, known by uuid / major / minor (passby for its actions then answers 475). */
    public synchronized void removeBeacon(String eventId, String uuid, int major, int minor) {
        for (JsonElement b : arr(events.get(eventId), "beacons")) {
            JsonObject beacon = b.getAsJsonObject();
            if (str(beacon, "uuid").equalsIgnoreCase(uuid) && beacon.get("major").getAsInt() == major && beacon.get("minor").getAsInt() == minor) beacon.addProperty("removed", true);
        }
    }

    /** Removes a beacon action (passby for it then answers 476). */
    public synchronized void removeBeaconAction(String eventId, String actionId) {
        for (JsonElement b : arr(events.get(eventId), "beacons")) {
            JsonObject a = find(arr(b.getAsJsonObject(), "actions"), "id", actionId);
            if (a != null) a.addProperty("removed", true);
        }
    }

    /** Removes a forum (its messages and requests for it then answer 486). */
    public synchronized void removeForum(String eventId, String forumId) {
        arr(events.get(eventId), "forums").remove(find(arr(events.get(eventId), "forums"), "id", forumId));
    }

    /** Removes the event's speakers (GET speakers then answers an empty list). */
    public synchronized void removeSpeakers(String eventId) {
        events.get(eventId).add("speakers", new JsonArray());
    }

    public synchronized List<JsonObject> deviceTokens() {
        return copies(deviceTokens);
    }

    public synchronized List<JsonObject> questions() {
        return copies(questions);
    }

    public synchronized List<JsonObject> passBys() {
        return copies(passBys);
    }

    /** Bytes of a file uploaded by the app (profile photo, post image), by the name in its URL. */
    public synchronized byte[] upload(String name) {
        Object[] f = uploads.get(name);
        return f == null ? null : (byte[]) f[1];
    }

    private static List<JsonObject> copies(List<JsonObject> l) {
        List<JsonObject> c = new ArrayList<>();
        for (JsonObject o : l) c.add(o.deepCopy());
        return c;
    }
}
