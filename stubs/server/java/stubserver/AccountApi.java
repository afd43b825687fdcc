// Stands in for the app backend's account, profile, premium, partner and notification operations.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;
import stubserver.StubServer.Part;
import stubserver.Store.Relation;
import stubserver.Store.User;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.lng;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

/**
 * Sign-in, account and app operations.
 * <p>
 * The sign-in payload ({@code data} of every login_user_via_* and of get_user_data_api, the app's UserConstantData)
 * has these keys: {@code authToken} (prefs USER), {@code memberRef} and {@code id} (prefs CUSTOMER_REF), {@code name},
 * {@code nick_name}, {@code email}, {@code mobile}, {@code gender}, {@code goal} (goal title), {@code is_premium},
 * {@code is_health_profile_set}, {@code pregnancy_mode}, {@code pregnancy_data} (List of PregnancyData),
 * {@code hasPartner}, {@code hasPendingRelation}, {@code hasPendingRelation_mine}, {@code profilePic},
 * {@code coverPic}, {@code t1}, {@code t2} (home premium card), {@code country}, {@code city}, {@code locality},
 * {@code latlong}, {@code country_flag}, {@code show_community_profile_popup}, {@code has_post}, {@code cycle_ver},
 * {@code is_login_with_mobile}, {@code firebaseToken}, {@code referral_code}, {@code userLevel}, {@code groups}
 * (List of PostGroup) and {@code consult_banner} (prefs CONSULT_BANNER: non-empty until the user closes the consult
 * banner, which set_user_show_consult_pupup records).
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer s) {
        s.route("is_user_fb", c -> obj("is_user", byKey(c.store, "fb", c.s("facebookId")) != null));
        s.route("is_user_google", c -> obj("is_user", byKey(c.store, "google", c.s("googleId")) != null));
        s.route("is_user_2", c -> obj("is_user", byKey(c.store, "mobile", c.s("mobile")) != null));
        s.route("login_user_via_accountkit", c -> login(c, "mobile", c.s("mobile")));
        s.route("login_user_via_truecaller", c -> login(c, "mobile", c.s("mobile")));
        s.route("login_user_via_facebook", c -> login(c, "fb", c.s("facebookId")));
        s.route("login_user_via_google", c -> login(c, "google", c.s("googleId")));
        s.route("get_user_data_api", c -> userData(c.store, c.me()));
        s.route("set_user_timezone", c -> {
            c.me().timezone = c.s("timezone");
            return obj();
        });
        s.route("store_phone_info", c -> {
            c.me().phoneInfo = c.req;
            return obj();
        });
        s.route("installs_url", c -> record(c, "install"));
        s.route("store_gcm", c -> {
            c.me().gcmId = c.s("gcmId");
            return obj();
        });
        s.route("rating", c -> record(c, "rating"));
        s.route("check_app_ver", AccountApi::checkAppVersion);
        s.route("share_api", c -> {
            JsonObject share = c.store.conf("referral");
            return obj("referral_code", c.me().referralCode, "text", share.get("share_text"),
                    "message", str(share, "message", "") + " " + c.me().referralCode, "banner", share.get("banner"));
        });
        s.route("invite_and_earn2", AccountApi::inviteAndEarn);
        s.route("delete_user", AccountApi::deleteUser);
        s.route("get_user_profile", c -> profile(c.store, c.me(), c.has("id") ? c.store.find(c.s("id")) : c.me()));
        s.route("edit_user_profile", AccountApi::editProfile);
        s.route("get_avatar", c -> c.store.list("avatars"));
        s.route("get_backgrounds", c -> c.store.list("backgrounds"));
        s.route("get_user_settings", c -> c.me().settings);
        s.route("set_user_settings", c -> {
            User me = c.me();
            for (String key : c.req.keySet()) {
                if (me.settings.has(key)) {
                    me.settings.addProperty(key, c.b(key, false));
                }
            }
            me.accountPrivate = StubServer.bool(me.settings, "is_account_private", false);
            return obj();
        });
        s.route("get_level_details", c -> c.store.list("levels"));
        // Plans come from the store's config, but sliders and features are always empty arrays in
        // this stub.
        s.route("get_premium_features", c -> obj("plans", c.store.list("plans"), "sliders", new JsonArray(),
                "features", new JsonArray()));
        s.route("set_premium_plan", AccountApi::setPremiumPlan);
        s.route("get_member_premium_data", c -> premiumData(c.store, c.me()));
        s.route("get_constants", c -> obj("premium_popups", c.store.conf("premium_popups")));
        s.route("partner_invitation_details", c -> partnerData(c.store, c.me()));
        s.route("partner_inviti", AccountApi::invitePartner);
        s.route("connect_partner", c -> answerPartner(c, "connected"));
        s.route("reject_partner", c -> answerPartner(c, "rejected"));
        s.route("cancel_partner_inviti", c -> {
            Relation r = relation(c.store, c.me());
            if (r == null || !r.inviter.equals(c.me().id) || !r.status.equals("pending")) {
                throw new ApiError("E107", "No invitation to cancel");
            }
            r.status = "cancelled";
            return partnerData(c.store, c.me());
        });
        s.route("partner_disinvit", c -> {
            Relation r = relation(c.store, c.me());
            if (r == null || !r.status.equals("connected")) {
                throw new ApiError("E107", "No partner connected");
            }
            CycleApi.changed(c.store, c.me());
            r.status = "ended";
            return obj();
        });
        s.route("partner_details", c -> {
            Relation r = relation(c.store, c.me());
            return obj("partner", partnerOf(c.store, r, c.me()), "disinvite_req", r != null && r.disinviteRequested);
        });
        s.route("get_notifications", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject n : c.me().notifications) {
                JsonObject view = n.deepCopy();
                view.addProperty("created_at", Store.ago(lng(n, "creation_timestamp", 0)).split(",")[0] + " ago");
                list.add(view);
            }
            return list;
        });
        s.route("delete_notification", c -> {
            c.me().notifications.removeIf(n -> str(n, "id", "").equals(c.s("id")));
            return obj();
        });
    }

    private static JsonObject record(Call c, String kind) {
        JsonObject entry = c.req.deepCopy();
        entry.addProperty("kind", kind);
        entry.addProperty("user", c.user == null ? null : c.user.id);
        c.store.requests.add(entry);
        return obj();
    }

    /** The account signed in with this identity ("mobile", "fb" or "google"), or null. */
    static User byKey(Store store, String kind, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (User u : store.users.values()) {
            String v = kind.equals("mobile") ? u.mobile : kind.equals("fb") ? u.facebookId : u.googleId;
            if (value.equals(v)) {
                return u;
            }
        }
        return null;
    }

    /** Finds or creates the account for the identity the sign-in service returned, and issues a new token. */
    private static JsonObject login(Call c, String kind, String value) {
        if (value.isEmpty()) {
            throw new ApiError("E101", "Missing sign-in identity");
        }
        User u = byKey(c.store, kind, value);
        if (u == null) {
            u = c.store.newUser();
            if (kind.equals("fb")) {
                u.facebookId = value;
            } else if (kind.equals("google")) {
                u.googleId = value;
            }
            User referrer = null;
            for (User o : c.store.users.values()) {
                if (o != u && o.referralCode.equalsIgnoreCase(c.s("referral_code"))) {
                    referrer = o;
                }
            }
            u.referredBy = referrer == null ? null : referrer.id;
        }
        if (u.mobile.isEmpty() && c.has("mobile")) {
            u.mobile = c.s("mobile");
            u.mobileVerified = kind.equals("mobile");
        }
        if (u.name.isEmpty()) {
            u.name = c.s("name");
        }
        if (u.email.isEmpty()) {
            u.email = c.s("email");
        }
        if (c.s("gender").matches("(?i)male|female")) {
            u.gender = c.s("gender").toLowerCase();
        }
        u.loginWithMobile = kind.equals("mobile");
        u.token = UUID.randomUUID().toString().replace("-", "");
        return userData(c.store, u);
    }

    static JsonObject userData(Store store, User u) {
        boolean premium = store.isPremium(u);
        JsonObject card = store.conf("premium_card");
        JsonObject partner = partnerData(store, u);
        JsonArray pregnancies = CycleApi.pregnancyList(u);
        boolean pregnant = false;
        for (Store.Pregnancy p : u.pregnancies) {
            pregnant |= p.active;
        }
        boolean hasPost = false;
        for (Store.Post p : store.posts.values()) {
            hasPost |= p.author.equals(u.id);
        }
        // This stub always sends locality "none" and latlong "0,0", and sends no country, city or
        // country_flag entry, whatever the account holds.
        JsonObject data = obj("authToken", u.token, "memberRef", u.id, "id", u.id, "name", u.name,
                "nick_name", u.nick, "email", u.email, "mobile", u.mobile, "gender", u.gender, "goal", u.goal,
                "is_premium", premium, "is_health_profile_set", u.profile != null, "pregnancy_mode", pregnant,
                "pregnancy_data", pregnancies, "profilePic", u.profilePic, "coverPic", u.coverPic,
                "t1", premium ? "Premium member" : str(card, "t1", ""),
                "t2", premium ? "Thank you for being premium" : str(card, "t2", ""),
                "locality", "none", "latlong", "0,0",
                "show_community_profile_popup", u.nick.isEmpty(), "has_post", hasPost, "cycle_ver", u.cycleVer,
                "is_login_with_mobile", u.loginWithMobile, "firebaseToken", u.gcmId,
                "referral_code", u.referralCode, "userLevel", store.userLevel(u), "groups", store.list("groups"),
                "consult_banner", u.consultPopupSeen ? "" : "consult_intro");
        for (String key : new String[] {"hasPartner", "hasPendingRelation", "hasPendingRelation_mine"}) {
            data.add(key, partner.get(key));
        }
        return data;
    }

    private static JsonObject checkAppVersion(Call c) {
        JsonObject conf = c.store.conf("app_version");
        long latest = lng(conf, "app_ver", 1);
        long popups = c.l("popup_count", 0);
        return obj("app_ver", latest, "optional_update", c.l("appVer", latest) < latest,
                "update_title", conf.get("update_title"), "update_msg", conf.get("update_msg"),
                "review", popups > 0 && popups % lng(conf, "review_every", 5) == 0,
                "share", popups > 0 && popups % lng(conf, "share_every", 3) == 0);
    }

    private static JsonObject inviteAndEarn(Call c) {
        User me = c.me();
        JsonObject conf = c.store.conf("referral");
        int referred = 0;
        for (User u : c.store.users.values()) {
            referred += me.id.equals(u.referredBy) ? 1 : 0;
        }
        long balance = referred * lng(conf, "you_get", 0);
        return obj("referral_code", me.referralCode, "balance", balance, "friend_get", conf.get("friend_get"),
                "you_get", conf.get("you_get"), "text", conf.get("invite_text"),
                "can_claim", balance >= lng(conf, "claim_min", 0),
                "message", str(conf, "message", "") + " " + me.referralCode, "show_premium", !c.store.isPremium(me));
    }

    private static JsonObject deleteUser(Call c) {
        User me = c.me();
        Store st = c.store;
        st.users.remove(me.id);
        st.posts.values().removeIf(p -> p.author.equals(me.id));
        st.replies.values().removeIf(r -> r.author.equals(me.id) || !r.parentType.equals("article")
                && !st.posts.containsKey(r.parentId));
        st.friendships.values().removeIf(f -> f.from.equals(me.id) || f.to.equals(me.id));
        st.votes.values().forEach(v -> v.remove(me.id));
        for (User u : st.users.values()) {
            u.following.remove(me.id);
            u.followers.remove(me.id);
            u.followRequests.remove(me.id);
        }
        return obj();
    }

    /** A user's profile as {@code viewer} sees it (MyProfileData). */
    static JsonObject profile(Store st, User viewer, User u) {
        int posts = 0;
        int replies = 0;
        for (Store.Post p : st.posts.values()) {
            posts += p.author.equals(u.id) ? 1 : 0;
        }
        for (Store.Reply r : st.replies.values()) {
            replies += r.author.equals(u.id) ? 1 : 0;
        }
        Store.Friendship f = CommunityApi.friendship(st, viewer.id, u.id);
        int age = u.yob.matches("\\d{4}") ? java.time.Year.now().getValue() - Integer.parseInt(u.yob) : 0;
        boolean mine = viewer == u;
        // This stub always sends an empty status and an empty groups list, whatever the user has
        // joined.
        return obj("id", u.id, "name", u.name, "nick_name", u.nick, "email", mine ? u.email : "",
                "mobile", mine && !u.mobile.isEmpty() ? u.mobile : "None", "email_verified", u.emailVerified,
                "mobile_verified", u.mobileVerified, "gender", u.gender, "age", age, "bio", u.bio,
                "profilePic", u.profilePic, "coverPic", u.coverPic, "goal", u.goal, "status", "",
                "posts_count", posts, "reply_count", replies, "followers_count", u.followers.size(),
                "following_count", u.following.size(), "is_mine", mine,
                "is_following", viewer.following.contains(u.id), "is_pending", u.followRequests.contains(viewer.id),
                "is_blocked", u.blocked.contains(viewer.id) || viewer.blocked.contains(u.id), "is_blocked_mine", viewer.blocked.contains(u.id),
                "is_friend", f != null && f.accepted, "is_friend_pending", f != null && !f.accepted,
                "is_friend_pending_mine", f != null && !f.accepted && f.from.equals(viewer.id),
                "friendship_id", f == null ? null : f.id, "chat_id", f == null ? null : f.chatId,
                "is_premium", st.isPremium(u), "is_account_private", u.accountPrivate,
                "userLevel", st.userLevel(u), "groups", new JsonArray());
    }

    private static JsonObject editProfile(Call c) {
        User me = c.me();
        if (c.has("first_name") || c.has("last_name")) {
            me.name = (c.s("first_name") + " " + c.s("last_name")).trim();
        }
        if (c.has("nick_name")) {
            me.nick = c.s("nick_name").trim();
        }
        if (c.has("bio")) {
            me.bio = c.s("bio");
        }
        if (c.has("yob")) {
            me.yob = c.s("yob");
        }
        if (c.b("email_verified", false) && c.has("email")) {
            me.email = c.s("email");
            me.emailVerified = true;
        }
        if (c.b("mobile_verified", false) && c.has("mobile")) {
            me.mobile = c.s("mobile");
            me.mobileVerified = true;
        }
        if (c.has("profile_pic_avatar_url")) {
            me.profilePic = c.s("profile_pic_avatar_url");
        }
        if (c.has("cover_pic_background_url")) {
            me.coverPic = c.s("cover_pic_background_url");
        }
        if (c.files.containsKey("photo")) {
            me.profilePic = saveUpload(c.store, c.files.get("photo"));
        }
        if (c.files.containsKey("coverPic")) {
            me.coverPic = saveUpload(c.store, c.files.get("coverPic"));
        }
        return obj("profilePic", me.profilePic, "coverPic", me.coverPic, "name", me.name, "nick_name", me.nick);
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    static String saveUpload(Store st, Part part) {
        String ext = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : ".jpg";
        String name = "u/" + st.newId() + ext.toLowerCase();
        st.uploads.put(name, part.bytes);
        return "{root}images/" + name;
    }

    static JsonObject plan(Store st, String id) {
        for (JsonElement e : st.list("plans")) {
            if (str(e.getAsJsonObject(), "id", "").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Records a plan purchase. It counts only when the store's purchase packet says purchased
     * (purchaseState 0); then premium runs for the plan's months.
     */
    private static JsonObject setPremiumPlan(Call c) {
        User me = c.me();
        JsonObject plan = plan(c.store, c.s("plan_id"));
        if (plan == null) {
            throw new ApiError("E107", "Unknown plan");
        }
        JsonObject packet = packet(c.req.get("gateway_packet"));
        // The purchase packet is taken as the app sends it; nothing here checks it with the store
        // that issued it, so purchaseState 0 alone grants premium.
        if (c.s("status").equals("success") && packet != null && lng(packet, "purchaseState", -1) == 0) {
            long start = Math.max(System.currentTimeMillis(), lng(c.store.activePurchase(me), "expires", 0));
            me.purchases.add(obj("plan_id", c.s("plan_id"), "order_id", c.s("gateway_order_id"), "starts", start,
                    "expires", start + lng(plan, "months", 1) * 30 * Store.DAY));
        }
        return obj();
    }

    /** A purchase packet sent as JSON text or object; null when absent or unreadable. */
    static JsonObject packet(JsonElement e) {
        try {
            if (e != null && e.isJsonPrimitive()) {
                e = new JsonParser().parse(e.getAsString());
            }
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** The premium benefits left in the running purchase: the plan's free chats/calls less those booked. */
    static JsonObject premiumData(Store st, User u) {
        JsonObject purchase = st.activePurchase(u);
        JsonObject plan = purchase == null ? null : plan(st, str(purchase, "plan_id", ""));
        int booked = 0;
        for (Store.Booking b : st.bookings.values()) {
            if (purchase != null && b.user.equals(u.id) && b.paymentStatus.equals("premium")) {
                booked++;
            }
        }
        long free = plan == null ? 0 : lng(plan, "free_chat", 0);
        long calls = plan == null ? 0 : lng(plan, "free_call", 0);
        // This stub always sends booked_call as 0 and images as an empty list.
        return obj("free_chat", Math.max(0, free - booked), "booked_chat", booked, "free_call", calls,
                "booked_call", 0, "images", new JsonArray());
    }

    // ---- partner ----

    /** The user's live relation (pending or connected); invitations by mobile or email bind to the account. */
    static Relation relation(Store st, User u) {
        for (Relation r : st.relations.values()) {
            boolean invitee = u.id.equals(r.invitee) || r.invitee == null
                    && (!u.mobile.isEmpty() && u.mobile.equals(r.mobile) || !u.email.isEmpty() && u.email.equals(r.email));
            if ((r.inviter.equals(u.id) || invitee) && (r.status.equals("pending") || r.status.equals("connected"))) {
                if (invitee) {
                    r.invitee = u.id;
                }
                return r;
            }
        }
        return null;
    }

    /** The other side of a relation, or null. */
    static User partnerUser(Store st, User u) {
        Relation r = relation(st, u);
        if (r == null || !r.status.equals("connected")) {
            return null;
        }
        return st.users.get(r.inviter.equals(u.id) ? r.invitee : r.inviter);
    }

    private static JsonObject partnerOf(Store st, Relation r, User me) {
        if (r == null) {
            return null;
        }
        User other = st.users.get(r.inviter.equals(me.id) ? r.invitee : r.inviter);
        return other == null ? obj("name", r.mobile.isEmpty() ? r.email : r.mobile, "profilePic", "")
                : obj("name", other.name.isEmpty() ? other.nick : other.name, "profilePic", other.profilePic);
    }

    static JsonObject partnerData(Store st, User u) {
        Relation r = relation(st, u);
        boolean pending = r != null && r.status.equals("pending");
        return obj("hasPartner", r != null && r.status.equals("connected"), "hasPendingRelation", pending,
                "hasPendingRelation_mine", pending && r.inviter.equals(u.id),
                "relationship_id", r == null ? null : r.id, "partner", partnerOf(st, r, u));
    }

    private static JsonObject invitePartner(Call c) {
        User me = c.me();
        if (relation(c.store, me) != null) {
            throw new ApiError("E115", "You already have a partner or a pending invitation");
        }
        if (c.s("mobile").isEmpty() && c.s("email").isEmpty()
                || c.s("mobile").equals(me.mobile) || !me.email.isEmpty() && c.s("email").equals(me.email)) {
            throw new ApiError("E101", "Give your partner's mobile number or email");
        }
        Relation r = new Relation();
        r.id = c.store.newId();
        r.inviter = me.id;
        r.mobile = c.s("mobile");
        r.email = c.s("email");
        c.store.relations.put(r.id, r);
        List<User> invitees = new ArrayList<>(c.store.users.values());
        for (User u : invitees) {
            if (u != me && relation(c.store, u) == r) {
                c.store.notify(u, "Partner invitation", (me.name.isEmpty() ? me.nick : me.name)
                        + " invited you to share cycles", "Member_invitation", r.id, me.id);
            }
        }
        return partnerData(c.store, me);
    }

    private static JsonObject answerPartner(Call c, String status) {
        User me = c.me();
        String id = c.has("relationship_id") ? c.s("relationship_id") : c.s("id");
        Relation r = relation(c.store, me);
        if (r == null || !r.id.equals(id) || !me.id.equals(r.invitee) || !r.status.equals("pending")) {
            throw new ApiError("E107", "No such invitation");
        }
        r.status = status;
        if (status.equals("connected")) {
            CycleApi.changed(c.store, me);
            c.store.notify(c.store.users.get(r.inviter), "Partner connected", (me.name.isEmpty() ? me.nick : me.name)
                    + " accepted your invitation", "home", r.id, me.id);
        }
        return partnerData(c.store, me);
    }
}
