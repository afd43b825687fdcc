// Stands in for the app's backend database: all server state, in memory, seeded from stubs/server/data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;
import static stubserver.StubServer.lng;

/** Server state. Callers hold the store's lock (StubServer runs each API call synchronized on it). */
class Store {

    static final long DAY = 24L * 3600 * 1000;

    /** An account. {@code id} is the member ref; {@code token} the auth token of the latest sign-in. */
    static class User {
        String id;
        String token;
        String name = "";
        String nick = "";
        String email = "";
        String mobile = "";
        String gender = "female";
        String facebookId;
        String googleId;
        String bio = "";
        String profilePic = "{root}images/profilepic/None";
        String coverPic = "{root}images/cover_default.png";
        String yob = "";
        String timezone;
        String referralCode;
        String referredBy;
        String goal = "Track Periods";
        String goalBeforePregnancy = "Get Pregnant";
        String gcmId = "";
        boolean emailVerified;
        boolean mobileVerified;
        boolean loginWithMobile;
        boolean accountPrivate;
        boolean consultPopupSeen;
        long created = System.currentTimeMillis();
        /** The health profile as last stored (null until onboarding is done). */
        JsonObject profile;
        int periodDuration = 5;
        int cycleLength = 28;
        /** Per-user cycle version, above the client's default 1, raised on every cycle change. */
        int cycleVer = 2;
        /** Most predicted cycles ever sent: later answers send at least as many, so no id goes stale. */
        int predicted;
        /** A late period: the current cycle runs at least to this day. */
        LocalDate lateUntil;
        /** Actions that may end in a premium prompt (see {@link Store#promptPremium}). */
        int actions;
        final JsonObject settings = obj("is_account_private", false, "post_notification", true,
                "follower_post_notification", true, "new_follower_notification", true,
                "no_general_notification", false, "no_notification", false);
        final List<Period> periods = new ArrayList<>();
        final TreeMap<Long, JsonObject> logs = new TreeMap<>();
        final Map<String, Boolean> answers = new HashMap<>();
        final List<Pregnancy> pregnancies = new ArrayList<>();
        final Set<String> following = new LinkedHashSet<>();
        final Set<String> followers = new LinkedHashSet<>();
        /** Users who asked to follow this (private) account. */
        final Set<String> followRequests = new LinkedHashSet<>();
        final Set<String> blocked = new HashSet<>();
        final Set<String> hidden = new HashSet<>();
        final List<JsonObject> bookmarks = new ArrayList<>();
        final List<JsonObject> notifications = new ArrayList<>();
        final List<JsonObject> purchases = new ArrayList<>();
        final List<JsonObject> folders = new ArrayList<>();
        JsonObject phoneInfo;
        String otpMobile;
        String otp;
    }

    /** A period the user logged ({@code mode:"user"} cycle); dates are local days. */
    static class Period {
        String id;
        LocalDate start;
        LocalDate end;
    }

    static class Pregnancy {
        String id;
        long start;
        long due;
        boolean active = true;
    }

    static class Post {
        String id;
        String author;
        String groupId;
        String title = "";
        String text = "";
        List<String> photos = new ArrayList<>();
        JsonArray tagging = new JsonArray();
        boolean anonymous;
        long created = System.currentTimeMillis();
    }

    /** A reply to a post or a comment on an article ({@code parentType} "post" or "article"). */
    static class Reply {
        String id;
        String parentType;
        String parentId;
        String author;
        String text = "";
        List<String> photos = new ArrayList<>();
        JsonArray tagging = new JsonArray();
        boolean anonymous;
        long created = System.currentTimeMillis();
    }

    static class Friendship {
        String id;
        String from;
        String to;
        boolean accepted;
        String chatId;
    }

    /** A partner invitation: inviter, invitee (by mobile or email, bound to an account once known). */
    static class Relation {
        String id;
        String inviter;
        String mobile = "";
        String email = "";
        String invitee;
        String status = "pending";
        boolean disinviteRequested;
    }

    static class Booking {
        String id;
        String txnId;
        String user;
        String agentId;
        String type;
        long slot;
        String paymentStatus = "pending";
    }

    final JsonObject seed = new JsonObject();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Reply> replies = new LinkedHashMap<>();
    final Map<String, JsonObject> articles = new LinkedHashMap<>();
    /** Object id (post, reply, article) to the ids of users who liked it. */
    final Map<String, Set<String>> votes = new HashMap<>();
    final Map<String, Friendship> friendships = new LinkedHashMap<>();
    final Map<String, Relation> relations = new LinkedHashMap<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, Integer> productViews = new HashMap<>();
    final List<JsonObject> requests = new ArrayList<>();
    /** Texts sent by SMS (there is no gateway): mobile, text. */
    final List<String[]> outbox = new ArrayList<>();
    private long seq;

    Store(String dataDir) {
        File[] files = new File(dataDir).listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("No seed data in " + new File(dataDir).getAbsolutePath());
        }
        for (File f : files) {
            try {
                JsonObject o = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                o.entrySet().forEach(e -> seed.add(e.getKey(), e.getValue()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        for (JsonElement e : list("articles")) {
            articles.put(str(e.getAsJsonObject(), "id", ""), e.getAsJsonObject());
        }
        for (JsonElement e : list("products")) {
            products.put(str(e.getAsJsonObject(), "id", ""), e.getAsJsonObject());
        }
        // Community members present before any job runs, with their first posts.
        for (JsonElement e : list("members")) {
            JsonObject m = e.getAsJsonObject();
            User u = newUser();
            users.remove(u.id);
            u.id = str(m, "id", u.id);
            u.name = str(m, "name", "");
            u.nick = str(m, "nick_name", u.name);
            u.mobile = str(m, "mobile", "");
            u.bio = str(m, "bio", "");
            u.accountPrivate = StubServer.bool(m, "is_account_private", false);
            u.settings.addProperty("is_account_private", u.accountPrivate);
            u.profilePic = "{root}images/avatar_" + u.nick + ".png";
            users.put(u.id, u);
            for (JsonElement pe : m.getAsJsonArray("posts")) {
                Post p = new Post();
                p.id = newId();
                p.author = u.id;
                p.groupId = str(pe.getAsJsonObject(), "group_id", "");
                p.title = str(pe.getAsJsonObject(), "title", "");
                p.text = str(pe.getAsJsonObject(), "text", "");
                p.created -= lng(pe.getAsJsonObject(), "hours_ago", 1) * 3600 * 1000;
                posts.put(p.id, p);
            }
        }
    }

    JsonArray list(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    JsonObject conf(String key) {
        return seed.has(key) ? seed.getAsJsonObject(key) : new JsonObject();
    }

    /** A fresh 24-hex id. */
    String newId() {
        return String.format("5b%022x", ++seq);
    }

    User newUser() {
        User u = new User();
        u.id = newId();
        u.referralCode = "REF" + u.id.substring(18).toUpperCase();
        users.put(u.id, u);
        return u;
    }

    User find(String id) {
        User u = users.get(id);
        if (u == null) {
            throw new StubServer.ApiError("E105", "User not found");
        }
        return u;
    }

    // ---- time ----

    ZoneId zone(User u) {
        try {
            return u != null && u.timezone != null ? ZoneId.of(u.timezone) : ZoneId.systemDefault();
        } catch (RuntimeException e) {
            return ZoneId.systemDefault();
        }
    }

    LocalDate day(User u, long ms) {
        return java.time.Instant.ofEpochMilli(ms).atZone(zone(u)).toLocalDate();
    }

    long ms(User u, LocalDate d) {
        return d.atStartOfDay(zone(u)).toInstant().toEpochMilli();
    }

    LocalDate today(User u) {
        return LocalDate.now(zone(u));
    }

    /** Age text the client shows up to the first comma, e.g. "3 days,4 hours". */
    static String ago(long created) {
        long m = Math.max(0, (System.currentTimeMillis() - created) / 60000);
        if (m < 60) {
            return m + " minutes";
        }
        if (m < 1440) {
            return m / 60 + " hours," + m % 60 + " minutes";
        }
        return m / 1440 + " days," + m % 1440 / 60 + " hours";
    }

    // ---- premium and levels ----

    /** Premium only through a recorded paid purchase that has not run out. */
    boolean isPremium(User u) {
        return activePurchase(u) != null;
    }

    /** The {@code show_premium} flag: every fifth such action of a user without premium. */
    boolean promptPremium(User u) {
        return !isPremium(u) && ++u.actions % 5 == 0;
    }

    JsonObject activePurchase(User u) {
        for (JsonObject p : u.purchases) {
            if (lng(p, "expires", 0) > System.currentTimeMillis()) {
                return p;
            }
        }
        return null;
    }

    /** Community points: 10 a post, 5 a reply, 2 a like received. */
    int points(User u) {
        int points = 0;
        for (Post p : posts.values()) {
            if (p.author.equals(u.id)) {
                points += 10 + 2 * votes.getOrDefault(p.id, new HashSet<>()).size();
            }
        }
        for (Reply r : replies.values()) {
            if (r.author.equals(u.id)) {
                points += 5 + 2 * votes.getOrDefault(r.id, new HashSet<>()).size();
            }
        }
        return points;
    }

    JsonObject userLevel(User u) {
        int points = points(u);
        JsonObject level = null;
        for (JsonElement e : list("levels")) {
            if (level == null || lng(e.getAsJsonObject(), "min", 0) <= points) {
                level = e.getAsJsonObject();
            }
        }
        return level == null ? obj("icon", "", "level", 1, "text", "")
                : obj("icon", level.get("icon"), "level", level.get("level"), "text", level.get("text"));
    }

    void sms(String mobile, String text) {
        outbox.add(new String[] {mobile, text});
        System.out.println("SMS to " + mobile + ": " + text);
    }

    void notify(User to, String title, String message, String action, String payloadId, String fromUser) {
        if (to == null || bool(to.settings, "no_notification")) {
            return;
        }
        to.notifications.add(0, obj("id", newId(), "title", title, "message", message,
                "creation_timestamp", System.currentTimeMillis(), "click_action", action,
                "payload", obj("type", action, "id", payloadId, "image", null,
                        "payload_data", obj("user_id", fromUser))));
    }

    private static boolean bool(JsonObject o, String key) {
        return StubServer.bool(o, key, false);
    }
}
