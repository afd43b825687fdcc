// Stands in for the app backend's community (posts, replies, users, follows, friends) and article operations.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;
import stubserver.Store.Friendship;
import stubserver.Store.Post;
import stubserver.Store.Reply;
import stubserver.Store.User;

import static stubserver.StubServer.lng;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

/**
 * Community and article operations. Lists page by 1-based {@code page}, {@value #PAGE} items a page ({@value
 * #SEARCH_PAGE} for the article search).
 */
final class CommunityApi {

    static final int PAGE = 10;
    /** Rows in one answer of the article search. */
    static final int SEARCH_PAGE = 3;

    private CommunityApi() {
    }

    static void register(StubServer s) {
        s.route("get_latest_posts", CommunityApi::latestPosts);
        s.route("get_user_posts", CommunityApi::userPosts);
        s.route("getPostApi", c -> {
            Post p = post(c.store, c.s("id"));
            JsonObject view = postView(c.store, c.me(), p);
            JsonArray replies = new JsonArray();
            for (Reply r : c.store.replies.values()) {
                if (r.parentId.equals(p.id) && visible(c.store, c.me(), r.author, r.id)) {
                    replies.add(replyView(c.store, c.me(), r));
                }
            }
            view.add("replies", replies);
            return view;
        });
        s.route("search_posts", c -> page(c, postList(c.store, c.me(), p -> contains(p.title + " " + p.text, c.s("str")))));
        s.route("get_tag_suggestions", CommunityApi::tagSuggestions);
        s.route("get_latest_posts_articles", c -> obj("articles", first(articleList(c.store, c.me(), a -> true), 5),
                "posts", first(postList(c.store, c.me(), p -> true), 5)));
        s.route("createPostAPI", CommunityApi::createPost);
        s.route("replyAPI", CommunityApi::reply);
        s.route("voting", CommunityApi::vote);
        s.route("add_bookmark", c -> {
            User me = c.me();
            target(c);
            if (me.bookmarks.stream().noneMatch(b -> str(b, "id", "").equals(c.s("id")))) {
                me.bookmarks.add(obj("bookmark_id", c.store.newId(), "type", c.s("type"), "id", c.s("id")));
            }
            return obj("is_bookmarked", true);
        });
        s.route("remove_bookmark", c -> {
            c.me().bookmarks.removeIf(b -> str(b, "id", "").equals(c.s("id")));
            return obj("is_bookmarked", false);
        });
        s.route("view_bookmarks", CommunityApi::bookmarks);
        s.route("delete_obj", CommunityApi::delete);
        s.route("hide_obj", c -> {
            target(c);
            c.me().hidden.add(c.s("id"));
            return obj();
        });
        s.route("report", c -> {
            target(c);
            c.store.requests.add(obj("kind", "report", "user", c.me().id, "id", c.s("id"), "type", c.s("type"),
                    "reason", c.s("reason")));
            c.me().hidden.add(c.s("id"));
            return obj();
        });
        s.route("discover_users", c -> obj("users", userList(c.store, c.me(), u -> u != c.me() && !u.nick.isEmpty()
                && !c.me().following.contains(u.id) && !u.blocked.contains(c.me().id) && !c.me().blocked.contains(u.id))));
        s.route("search_user", c -> obj("users", page(c, userList(c.store, c.me(), u -> u != c.me()
                && !u.blocked.contains(c.me().id) && contains(u.nick + " " + u.name, c.s("text"))))));
        s.route("follow_user", CommunityApi::follow);
        s.route("delete_follow_request", c -> {
            c.store.find(c.s("id")).followRequests.remove(c.me().id);
            return obj();
        });
        s.route("accept_follower", c -> {
            User from = c.store.find(c.s("id"));
            if (!c.me().followRequests.remove(from.id)) {
                throw new ApiError("E107", "No such follow request");
            }
            answered(c.me(), "follower_request", from.id);
            from.following.add(c.me().id);
            c.me().followers.add(from.id);
            c.store.notify(from, "Request accepted", nick(c.me()) + " accepted your follow request",
                    "community_profile", c.me().id, c.me().id);
            return obj();
        });
        s.route("reject_follower", c -> {
            c.me().followRequests.remove(c.s("id"));
            answered(c.me(), "follower_request", c.s("id"));
            return obj();
        });
        s.route("remove_follower", c -> {
            User other = c.store.find(c.s("id"));
            other.following.remove(c.me().id);
            c.me().followers.remove(other.id);
            return obj();
        });
        s.route("block_user", c -> {
            User me = c.me();
            User other = c.store.find(c.s("id"));
            if (c.b("block", true)) {
                me.blocked.add(other.id);
                unfollow(me, other);
                unfollow(other, me);
            } else {
                me.blocked.remove(other.id);
            }
            return obj();
        });
        s.route("get_user_followers", c -> follows(c, "followers"));
        s.route("get_user_followings", c -> follows(c, "following"));
        s.route("get_user_comments", CommunityApi::comments);
        s.route("invite_friend", CommunityApi::inviteFriend);
        s.route("accept_friend", c -> {
            Friendship f = c.store.friendships.get(c.s("friendship_id"));
            if (f == null || f.accepted || !f.to.equals(c.me().id)) {
                throw new ApiError("E107", "No such friend request");
            }
            f.accepted = true;
            answered(c.me(), "friend_request", f.id);
            f.chatId = c.store.newId();
            c.store.notify(c.store.users.get(f.from), "Friend request accepted", nick(c.me())
                    + " accepted your friend request", "chat_window", f.id, c.me().id);
            return obj("friendship_id", f.id, "chat_id", f.chatId);
        });
        s.route("reject_friend", c -> {
            Friendship f = c.store.friendships.get(c.s("friendship_id"));
            if (f == null || !f.to.equals(c.me().id) && !f.from.equals(c.me().id)) {
                throw new ApiError("E107", "No such friendship");
            }
            c.store.friendships.remove(f.id);
            answered(c.store.users.get(f.to), "friend_request", f.id);
            return obj();
        });
        s.route("member_pending_requests", CommunityApi::pending);
        s.route("get_user_friends", CommunityApi::friends);
        s.route("get_latest_articles", CommunityApi::latestArticles);
        s.route("getArticleApi", CommunityApi::article);
        s.route("search_articles", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : articleList(c.store, c.me(), a -> contains(str(a, "title", "") + " "
                    + str(a, "keywords", "") + " " + str(a, "text", ""), c.s("str")))) {
                JsonObject a = e.getAsJsonObject();
                list.add(obj("id", a.get("id"), "photo", a.getAsJsonArray("photos").get(0), "upvoteCount", a.get("upvoteCount"),
                        "group_name", a.get("group_name"), "title", a.get("title"), "screenName", a.get("screenName"),
                        "groupColor", a.get("group_color")));
            }
            // A search answer holds SEARCH_PAGE rows; the first ends in a "M0RE" row when more articles match, which
            // the app turns into a link to the full list of results.
            JsonArray answer = page(c, list, SEARCH_PAGE);
            if (c.l("page", 1) == 1 && list.size() > SEARCH_PAGE) {
                answer.add(obj("id", "M0RE", "title", "See all results", "upvoteCount", 0));
            }
            return answer;
        });
    }

    // ---- shared views ----

    static String nick(User u) {
        return u.nick.isEmpty() ? u.name : u.nick;
    }

    static boolean contains(String text, String query) {
        return !query.trim().isEmpty() && text.toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
    }

    /** Whether the viewer sees an object: not hidden by them, no block either way. */
    static boolean visible(Store st, User viewer, String author, String id) {
        User a = st.users.get(author);
        return a != null && !viewer.hidden.contains(id) && !viewer.blocked.contains(author) && !a.blocked.contains(viewer.id);
    }

    static JsonArray page(Call c, JsonArray all) {
        return page(c, all, PAGE);
    }

    static JsonArray page(Call c, JsonArray all, int size) {
        int from = (int) Math.max(0, (c.l("page", 1) - 1) * size);
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static JsonArray first(JsonArray all, int n) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < all.size() && i < n; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    static JsonObject group(Store st, String id) {
        for (JsonElement e : st.list("groups")) {
            if (str(e.getAsJsonObject(), "id", "").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int likes(Store st, String id) {
        return st.votes.getOrDefault(id, new HashSet<>()).size();
    }

    private static boolean liked(Store st, User u, String id) {
        return st.votes.getOrDefault(id, new HashSet<>()).contains(u.id);
    }

    private static boolean bookmarked(User u, String id) {
        return u.bookmarks.stream().anyMatch(b -> str(b, "id", "").equals(id));
    }

    /** Author fields; an anonymous author shows no name, picture or id to others. */
    private static void author(Store st, User viewer, JsonObject view, User a, boolean anonymous, String idKey) {
        boolean hide = anonymous && a != viewer;
        view.addProperty(idKey, hide ? "" : a.id);
        view.addProperty("screenName", hide ? "Anonymous" : nick(a));
        view.addProperty("profilePic", hide ? "{root}images/profilepic/None" : a.profilePic);
        view.add("userLevel", st.userLevel(a));
        view.addProperty("is_creator_premium", st.isPremium(a));
        view.addProperty("followersCount", a.followers.size());
        view.addProperty("is_anonyous", anonymous);
        view.addProperty("is_mine", a == viewer);
    }

    static JsonObject postView(Store st, User viewer, Post p) {
        JsonObject g = group(st, p.groupId);
        int replies = 0;
        for (Reply r : st.replies.values()) {
            replies += r.parentId.equals(p.id) ? 1 : 0;
        }
        JsonObject view = obj("id", p.id, "title", p.title, "text", p.text, "group_id", p.groupId,
                "group_name", str(g, "name", ""), "group_color", str(g, "color", "888888"), "photos", p.photos,
                "tagging_data", p.tagging, "old", Store.ago(p.created), "share_url", "{root}pages/post_" + p.id,
                "upvoteCount", likes(st, p.id), "downVoteCount", 0, "is_upvote", liked(st, viewer, p.id),
                "is_downvote", false, "reply_count", replies, "is_bookmarked", bookmarked(viewer, p.id));
        author(st, viewer, view, st.users.get(p.author), p.anonymous, "creator_id");
        return view;
    }

    static JsonObject replyView(Store st, User viewer, Reply r) {
        JsonObject view = obj("id", r.id, "text", r.text, "photos", r.photos, "tagging_data", r.tagging,
                "old", Store.ago(r.created), "upvoteCount", likes(st, r.id), "downVoteCount", 0,
                "is_upvote", liked(st, viewer, r.id), "is_downvote", false);
        author(st, viewer, view, st.users.get(r.author), r.anonymous, "replier_id");
        return view;
    }

    /** Visible posts matching the filter, newest first. */
    static JsonArray postList(Store st, User viewer, Predicate<Post> filter) {
        List<Post> list = new ArrayList<>(st.posts.values());
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            Post p = list.get(i);
            if (filter.test(p) && visible(st, viewer, p.author, p.id)) {
                out.add(postView(st, viewer, p));
            }
        }
        return out;
    }

    static Post post(Store st, String id) {
        Post p = st.posts.get(id);
        if (p == null) {
            throw new ApiError("E107", "This post is no longer available");
        }
        return p;
    }

    // ---- posts ----

    private static JsonObject latestPosts(Call c) {
        User me = c.me();
        String groupId = c.s("group_id");
        String type = c.s("type").toLowerCase(Locale.ROOT);
        JsonArray groups = new JsonArray();
        for (JsonElement e : c.store.list("groups")) {
            String t = str(e.getAsJsonObject(), "type", "all");
            if (type.isEmpty() || t.equals("all") || t.equalsIgnoreCase(type)) {
                groups.add(e);
            }
        }
        JsonObject g = group(c.store, groupId);
        Set<String> members = new HashSet<>();
        for (Post p : c.store.posts.values()) {
            if (p.groupId.equals(groupId)) {
                members.add(p.author);
            }
        }
        return obj("posts", page(c, postList(c.store, me, p -> groupId.isEmpty() || p.groupId.equals(groupId))),
                "all_groups", groups, "groupname", str(g, "name", ""), "creator", str(g, "creator", ""),
                "members", members.size() + lng(g, "members", 0), "pageLeft", 0);
    }

    private static JsonArray userPosts(Call c) {
        User me = c.me();
        User u = c.has("id") ? c.store.find(c.s("id")) : me;
        if (u.accountPrivate && u != me && !me.following.contains(u.id)) {
            return new JsonArray();
        }
        JsonArray all = postList(c.store, me, p -> p.author.equals(u.id) && (!p.anonymous || u == me));
        return c.has("page") || c.b("specific", false) ? page(c, all) : all;
    }

    private static JsonObject tagSuggestions(Call c) {
        User me = c.me();
        List<User> ranked = new ArrayList<>();
        for (User u : c.store.users.values()) {
            if (u != me && !u.nick.isEmpty() && !me.blocked.contains(u.id) && !u.blocked.contains(me.id)
                    && contains(u.nick, c.s("search_str"))) {
                ranked.add(me.following.contains(u.id) || friendship(c.store, me.id, u.id) != null ? 0 : ranked.size(), u);
            }
        }
        JsonArray users = new JsonArray();
        for (User u : ranked.subList(0, Math.min(10, ranked.size()))) {
            users.add(obj("id", u.id, "nickname", u.nick, "profilePic", u.profilePic));
        }
        return obj("users", users);
    }

    /** Refuses text with a listed abusive word (E113, whose data the app shows). */
    private static void checkText(Call c, String text) {
        for (JsonElement e : c.store.list("abusive_words")) {
            if (text.toLowerCase(Locale.ROOT).matches("(?s).*\\b" + e.getAsString() + "\\b.*")) {
                throw new ApiError("E113", "Abusive text", "Your text contains words that break the community "
                        + "guidelines. Please change it and post again.");
            }
        }
    }

    /** Kept photos (listed by file name in old_photos) followed by the new uploads photo_1..n. */
    private static List<String> photos(Call c, List<String> current) {
        List<String> photos = new ArrayList<>();
        if (c.req.has("old_photos") && c.req.get("old_photos").isJsonArray()) {
            for (JsonElement e : c.req.getAsJsonArray("old_photos")) {
                for (String url : current) {
                    if (url.endsWith("/" + e.getAsString()) || url.equals(e.getAsString())) {
                        photos.add(url);
                    }
                }
            }
        }
        for (int i = 1; c.files.containsKey("photo_" + i); i++) {
            photos.add(AccountApi.saveUpload(c.store, c.files.get("photo_" + i)));
        }
        return photos;
    }

    private static JsonArray tagging(Call c) {
        return c.req.has("tagging_data") && c.req.get("tagging_data").isJsonArray()
                ? c.req.getAsJsonArray("tagging_data") : new JsonArray();
    }

    private static void notifyTagged(Call c, JsonArray tagging, String postId, String what) {
        for (JsonElement e : tagging) {
            User u = c.store.users.get(str(e.getAsJsonObject(), "id", ""));
            if (u != null && u != c.me()) {
                c.store.notify(u, "You were mentioned", nick(c.me()) + " mentioned you in a " + what,
                        "post_detail", postId, c.me().id);
            }
        }
    }

    private static JsonObject createPost(Call c) {
        User me = c.me();
        checkText(c, c.s("title") + " " + c.s("text"));
        Post p;
        if (c.has("post_id") && !c.s("post_id").isEmpty()) {
            p = post(c.store, c.s("post_id"));
            if (!p.author.equals(me.id)) {
                throw new ApiError("E111", "Only the author can edit a post");
            }
        } else {
            if (group(c.store, c.s("group_id")) == null) {
                throw new ApiError("E101", "Choose a group");
            }
            p = new Post();
            p.id = c.store.newId();
            p.author = me.id;
            p.groupId = c.s("group_id");
            c.store.posts.put(p.id, p);
            if (!c.b("is_anonymous", false)) {
                for (String f : me.followers) {
                    User u = c.store.users.get(f);
                    if (u != null && StubServer.bool(u.settings, "follower_post_notification", true)) {
                        c.store.notify(u, "New post", nick(me) + " posted in the community", "post_detail", p.id, me.id);
                    }
                }
            }
        }
        p.title = c.s("title");
        p.text = c.s("text");
        p.anonymous = c.b("is_anonymous", false);
        p.photos = photos(c, p.photos);
        p.tagging = tagging(c);
        notifyTagged(c, p.tagging, p.id, "post");
        return obj("id", p.id, "show_premium", c.store.promptPremium(me));
    }

    private static JsonObject reply(Call c) {
        User me = c.me();
        checkText(c, c.s("text"));
        String type = c.s("type").equals("article") ? "article" : "post";
        String owner = null;
        if (type.equals("post")) {
            owner = post(c.store, c.s("id")).author;
        } else if (!c.store.articles.containsKey(c.s("id"))) {
            throw new ApiError("E107", "No such article");
        }
        Reply r;
        if (c.has("reply_id") && !c.s("reply_id").isEmpty()) {
            r = c.store.replies.get(c.s("reply_id"));
            if (r == null || !r.author.equals(me.id)) {
                throw new ApiError("E111", "Only the author can edit a reply");
            }
        } else {
            r = new Reply();
            r.id = c.store.newId();
            r.author = me.id;
            r.parentType = type;
            r.parentId = c.s("id");
            c.store.replies.put(r.id, r);
            User author = owner == null ? null : c.store.users.get(owner);
            if (author != null && author != me && StubServer.bool(author.settings, "post_notification", true)) {
                c.store.notify(author, "New reply", nick(me) + " replied to your post", "post_detail", r.parentId, me.id);
            }
        }
        r.text = c.s("text");
        r.anonymous = c.b("is_anonymous", false);
        r.photos = photos(c, r.photos);
        r.tagging = tagging(c);
        if (type.equals("post")) {
            notifyTagged(c, r.tagging, r.parentId, "reply");
        }
        return obj("id", r.id, "show_premium", c.store.promptPremium(me));
    }

    /** The liked or bookmarked object: its author id ("" for articles); E107 when it does not exist. */
    private static String target(Call c) {
        String id = c.s("id");
        switch (c.s("type")) {
            case "article":
                if (c.store.articles.containsKey(id)) {
                    return "";
                }
                break;
            case "reply":
                if (c.store.replies.containsKey(id)) {
                    return c.store.replies.get(id).author;
                }
                break;
            default:
                if (c.store.posts.containsKey(id)) {
                    return c.store.posts.get(id).author;
                }
        }
        throw new ApiError("E107", "This item is no longer available");
    }

    private static JsonObject vote(Call c) {
        User me = c.me();
        String author = target(c);
        Set<String> voters = c.store.votes.computeIfAbsent(c.s("id"), k -> new HashSet<>());
        if (c.b("value", true)) {
            if (voters.add(me.id) && !author.isEmpty() && !author.equals(me.id)) {
                String postId = c.s("type").equals("reply") ? c.store.replies.get(c.s("id")).parentId : c.s("id");
                c.store.notify(c.store.users.get(author), "New like", nick(me) + " liked your " + c.s("type"),
                        "post_detail", postId, me.id);
            }
        } else {
            voters.remove(me.id);
        }
        return obj("upvoteCount", voters.size(), "is_upvote", voters.contains(me.id));
    }

    private static JsonArray bookmarks(Call c) {
        User me = c.me();
        String type = c.s("type").equals("article") ? "article" : "post";
        JsonArray list = new JsonArray();
        for (JsonObject b : me.bookmarks) {
            String id = str(b, "id", "");
            JsonObject packet = null;
            if (type.equals("article") && str(b, "type", "").equals("article") && c.store.articles.containsKey(id)) {
                packet = articleView(c.store, me, c.store.articles.get(id));
            } else if (type.equals("post") && str(b, "type", "").equals("post") && c.store.posts.containsKey(id)) {
                packet = postView(c.store, me, c.store.posts.get(id));
            }
            if (packet != null) {
                list.add(obj("bookmark_id", b.get("bookmark_id"), "type", type, "packet", packet));
            }
        }
        return list;
    }

    private static JsonObject delete(Call c) {
        User me = c.me();
        String author = target(c);
        if (!author.equals(me.id)) {
            throw new ApiError("E111", "Only the author can delete this");
        }
        String id = c.s("id");
        c.store.posts.remove(id);
        c.store.replies.remove(id);
        c.store.replies.values().removeIf(r -> r.parentId.equals(id));
        for (User u : c.store.users.values()) {
            u.bookmarks.removeIf(b -> str(b, "id", "").equals(id));
        }
        return obj();
    }

    // ---- users ----

    /**
     * Drops the request notification of this kind and payload id once the request is answered, so
     * its Yes/No is not offered again.
     */
    private static void answered(User to, String action, String payloadId) {
        to.notifications.removeIf(n -> str(n, "click_action", "").equals(action)
                && str(n.getAsJsonObject("payload"), "id", "").equals(payloadId));
    }

    static JsonObject userItem(Store st, User viewer, User u) {
        Friendship f = friendship(st, viewer.id, u.id);
        return obj("id", u.id, "name", u.name, "nickname", nick(u), "profilePic", u.profilePic,
                "userLevel", st.userLevel(u), "is_following", viewer.following.contains(u.id),
                "is_pending", u.followRequests.contains(viewer.id), "is_account_private", u.accountPrivate,
                "is_premium_user", st.isPremium(u), "friendship_id", f == null || f.accepted ? "" : f.id);
    }

    private static JsonArray userList(Store st, User viewer, Predicate<User> filter) {
        JsonArray list = new JsonArray();
        for (User u : st.users.values()) {
            if (filter.test(u)) {
                list.add(userItem(st, viewer, u));
            }
        }
        return list;
    }

    private static void unfollow(User a, User b) {
        a.following.remove(b.id);
        b.followers.remove(a.id);
        b.followRequests.remove(a.id);
    }

    /** Follows, or asks to follow a private account; {@code follow:false} unfollows. */
    private static JsonObject follow(Call c) {
        User me = c.me();
        User other = c.store.find(c.s("id"));
        if (other == me || other.blocked.contains(me.id) || me.blocked.contains(other.id)) {
            throw new ApiError("E111", "You cannot follow this member");
        }
        if (!c.b("follow", true)) {
            unfollow(me, other);
        } else if (other.accountPrivate && !me.following.contains(other.id)) {
            if (other.followRequests.add(me.id)) {
                c.store.notify(other, "Follow request", nick(me) + " wants to follow you", "follower_request", me.id, me.id);
            }
        } else if (me.following.add(other.id)) {
            other.followers.add(me.id);
            if (StubServer.bool(other.settings, "new_follower_notification", true)) {
                c.store.notify(other, "New follower", nick(me) + " started following you", "community_profile", me.id, me.id);
            }
        }
        return obj("is_following", me.following.contains(other.id), "is_pending", other.followRequests.contains(me.id));
    }

    private static JsonObject follows(Call c, String key) {
        User me = c.me();
        User u = c.has("id") ? c.store.find(c.s("id")) : me;
        JsonArray list = new JsonArray();
        if (!u.accountPrivate || u == me || me.following.contains(u.id)) {
            for (String id : key.equals("followers") ? u.followers : u.following) {
                User o = c.store.users.get(id);
                if (o != null) {
                    list.add(userItem(c.store, me, o));
                }
            }
        }
        return obj(key, page(c, list), "is_mine", u == me);
    }

    private static JsonObject comments(Call c) {
        User me = c.me();
        User u = c.has("id") ? c.store.find(c.s("id")) : me;
        JsonArray posts = new JsonArray();
        for (Post p : c.store.posts.values()) {
            JsonArray comments = new JsonArray();
            for (Reply r : c.store.replies.values()) {
                if (r.parentId.equals(p.id) && r.author.equals(u.id) && (!r.anonymous || u == me)) {
                    comments.add(obj("old", Store.ago(r.created), "text", r.text, "tagging_data", r.tagging));
                }
            }
            if (comments.size() > 0 && visible(c.store, me, p.author, p.id)) {
                JsonObject view = postView(c.store, me, p);
                view.add("comments", comments);
                posts.add(view);
            }
        }
        return obj("posts", posts, "is_mine", u == me);
    }

    static Friendship friendship(Store st, String a, String b) {
        for (Friendship f : st.friendships.values()) {
            if (f.from.equals(a) && f.to.equals(b) || f.from.equals(b) && f.to.equals(a)) {
                return f;
            }
        }
        return null;
    }

    /** A friend request: refused when one is pending (E115), when already friends (E116), or when neither is premium (E117). */
    private static JsonObject inviteFriend(Call c) {
        User me = c.me();
        User other = c.store.find(c.s("id"));
        Friendship f = friendship(c.store, me.id, other.id);
        if (other == me || other.blocked.contains(me.id) || f != null && !f.accepted) {
            throw new ApiError("E115", "A friend request is already pending");
        }
        if (f != null) {
            throw new ApiError("E116", "You are already friends");
        }
        if (!c.store.isPremium(me) && !c.store.isPremium(other)) {
            throw new ApiError("E117", "Friend requests need a premium member");
        }
        f = new Friendship();
        f.id = c.store.newId();
        f.from = me.id;
        f.to = other.id;
        c.store.friendships.put(f.id, f);
        c.store.notify(other, "Friend request", nick(me) + " sent you a friend request", "friend_request", f.id, me.id);
        return obj("friendship_id", f.id);
    }

    private static JsonObject pending(Call c) {
        User me = c.me();
        JsonArray friends = new JsonArray();
        for (Friendship f : c.store.friendships.values()) {
            User from = c.store.users.get(f.from);
            if (!f.accepted && f.to.equals(me.id) && from != null) {
                friends.add(obj("friendship_id", f.id, "friendshipId", f.id, "user_id", from.id, "userId", from.id,
                        "id", from.id, "name", nick(from), "nickname", nick(from), "profilePic", from.profilePic,
                        "userLevel", c.store.userLevel(from)));
            }
        }
        JsonArray following = new JsonArray();
        for (String id : me.followRequests) {
            User from = c.store.users.get(id);
            if (from != null) {
                following.add(obj("user_id", id, "userId", id, "id", id, "nickname", nick(from), "name", from.name,
                        "profilePic", from.profilePic, "userLevel", c.store.userLevel(from)));
            }
        }
        return obj("pending_friends", friends, "pending_following", following);
    }

    private static JsonObject friends(Call c) {
        User me = c.me();
        JsonArray list = new JsonArray();
        for (Friendship f : c.store.friendships.values()) {
            User o = c.store.users.get(f.from.equals(me.id) ? f.to : f.from);
            if ((f.from.equals(me.id) || f.to.equals(me.id)) && o != null) {
                JsonObject item = userItem(c.store, me, o);
                item.addProperty("friendship_id", f.id);
                item.addProperty("chat_id", f.chatId);
                item.addProperty("firebaseToken", o.gcmId);
                item.addProperty("is_a_friend", f.accepted);
                item.addProperty("is_pending", !f.accepted);
                item.addProperty("pending_from_me", !f.accepted && f.from.equals(me.id));
                list.add(item);
            }
        }
        return obj("friends", list);
    }

    // ---- articles ----

    static JsonObject articleView(Store st, User viewer, JsonObject a) {
        String id = str(a, "id", "");
        JsonObject g = articleGroup(st, str(a, "group_id", ""));
        JsonObject author = new JsonObject();
        for (JsonElement e : st.list("authors")) {
            if (str(e.getAsJsonObject(), "id", "").equals(str(a, "author_id", ""))) {
                author = e.getAsJsonObject();
            }
        }
        int replies = 0;
        for (Reply r : st.replies.values()) {
            replies += r.parentId.equals(id) ? 1 : 0;
        }
        JsonArray photos = new JsonArray();
        photos.add("{root}images/article_" + id + ".png");
        return obj("id", id, "title", a.get("title"), "text", a.get("text"), "photos", photos,
                "group_id", a.get("group_id"), "group_name", str(g, "name", ""), "group_color", str(g, "color", "888888"),
                "author_id", a.get("author_id"), "screenName", str(author, "screenName", ""),
                "profilePic", str(author, "profilePic", ""), "followersCount", lng(author, "followers", 0),
                "userLevel", obj("icon", "", "level", 4, "text", "Expert"), "keywords", a.get("keywords"),
                "old", Store.ago(System.currentTimeMillis() - lng(a, "days_ago", 1) * Store.DAY),
                "share_url", "{root}pages/article/" + id, "upvoteCount", likes(st, id), "downVoteCount", 0,
                "is_upvote", liked(st, viewer, id), "is_downvote", false, "reply_count", replies,
                "is_bookmarked", bookmarked(viewer, id));
    }

    private static JsonObject articleGroup(Store st, String id) {
        for (JsonElement e : st.list("article_groups")) {
            if (str(e.getAsJsonObject(), "id", "").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Articles matching the filter, newest first. */
    static JsonArray articleList(Store st, User viewer, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>(st.articles.values());
        list.sort((a, b) -> Long.compare(lng(a, "days_ago", 0), lng(b, "days_ago", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            if (filter.test(a) && !viewer.hidden.contains(str(a, "id", ""))) {
                out.add(articleView(st, viewer, a));
            }
        }
        return out;
    }

    private static JsonObject latestArticles(Call c) {
        String group = c.s("group_id");
        String author = c.s("author_id");
        JsonObject g = articleGroup(c.store, group);
        JsonArray all = articleList(c.store, c.me(), a -> (group.isEmpty() || str(a, "group_id", "").equals(group))
                && (author.isEmpty() || str(a, "author_id", "").equals(author)));
        return obj("articles", page(c, all), "all_groups", c.store.list("article_groups"),
                "groupname", str(g, "name", ""), "creator", "", "members", all.size(), "pageLeft", 0);
    }

    private static JsonObject article(Call c) {
        User me = c.me();
        JsonObject a = c.store.articles.get(c.s("id"));
        if (a == null) {
            throw new ApiError("E107", "No such article");
        }
        JsonObject view = articleView(c.store, me, a);
        JsonArray replies = new JsonArray();
        for (Reply r : c.store.replies.values()) {
            if (r.parentId.equals(c.s("id")) && visible(c.store, me, r.author, r.id)) {
                replies.add(replyView(c.store, me, r));
            }
        }
        view.add("replies", replies);
        view.add("recomended", related(c, a, "group_id"));
        view.add("more_from_author", related(c, a, "author_id"));
        return view;
    }

    /** Up to 4 other articles sharing the key (group or author). */
    private static JsonArray related(Call c, JsonObject a, String key) {
        JsonArray list = new JsonArray();
        for (JsonElement e : articleList(c.store, c.me(), o -> o != a && str(o, key, "").equals(str(a, key, "")))) {
            JsonObject o = e.getAsJsonObject();
            if (list.size() < 4) {
                list.add(obj("id", o.get("id"), "title", o.get("title"), "photo", o.getAsJsonArray("photos").get(0),
                        "screenName", o.get("screenName"), "group_name", o.get("group_name"),
                        "group_color", o.get("group_color"), "group_id", o.get("group_id"), "upvoteCount", o.get("upvoteCount")));
            }
        }
        return list;
    }
}
