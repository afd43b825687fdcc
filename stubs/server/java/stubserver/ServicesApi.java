// Stands in for the app backend's consult booking, documents, products, doctor/clinic search and OTP operations.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;
import stubserver.Store.Booking;
import stubserver.Store.User;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.lng;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

/**
 * Consult and services operations. A consult booking reserves its slot when requested and counts only once paid:
 * by a store purchase whose packet says purchased, or by one of a premium plan's free chats.
 */
final class ServicesApi {

    private static final Random RANDOM = new Random();

    private ServicesApi() {
    }

    static void register(StubServer s) {
        s.route("get_chat_agents", c -> c.store.list("experts"));
        s.route("get_counsult_timings", ServicesApi::timings);
        s.route("get_day_slots", c -> obj("slots", freeSlots(c.store, c.me(), CycleApi.day(c, c.me()))));
        s.route("request_chat", ServicesApi::requestChat);
        s.route("update_payment_status", ServicesApi::payment);
        s.route("get_booked_sessions", ServicesApi::booked);
        s.route("rescheduled_booked_session", c -> {
            Booking b = c.store.bookings.get(c.s("id"));
            if (b == null || !b.user.equals(c.me().id) || b.slot <= System.currentTimeMillis()) {
                throw new ApiError("E107", "This booking cannot be changed");
            }
            b.slot = reserve(c, c.l("slot_timestamp", 0));
            return obj();
        });
        s.route("upload_documents", c -> {
            JsonArray list = new JsonArray();
            for (int i = 1; c.files.containsKey("report" + i); i++) {
                String url = AccountApi.saveUpload(c.store, c.files.get("report" + i));
                list.add(obj("doc_server_name", url.substring(url.lastIndexOf('/') + 1), "link", url));
            }
            return list;
        });
        s.route("set_member_documents", c -> {
            JsonArray docs = new JsonArray();
            for (String name : c.s("documents").split(",")) {
                if (c.store.uploads.containsKey("u/" + name.trim())) {
                    docs.add(obj("doc_server_name", name.trim(), "link", "{root}images/u/" + name.trim()));
                }
            }
            if (c.s("folder_name").trim().isEmpty() || docs.size() == 0) {
                throw new ApiError("E101", "Name the folder and add documents");
            }
            c.me().folders.add(obj("folder", c.s("folder_name"), "folder_id", c.store.newId(),
                    "created_at", DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH).format(c.store.today(c.me())),
                    "documents", docs));
            return obj();
        });
        s.route("get_member_documents", c -> obj("document_list", arr(c.me().folders)));
        s.route("set_user_show_consult_pupup", c -> {
            c.me().consultPopupSeen = true;
            return obj();
        });
        s.route("get_ela_product_types", ServicesApi::productTypes);
        s.route("get_ela_product_details", ServicesApi::productDetails);
        s.route("get_ela_products", c -> {
            String country = c.s("country").isEmpty() ? "usa" : c.s("country");
            String kind = c.s("category").equals("medications") ? "medicine" : "product";
            JsonArray list = new JsonArray();
            for (JsonObject p : c.store.products.values()) {
                if (str(p, "country", "").equalsIgnoreCase(country) && str(p, "kind", "").equals(kind)
                        && (c.s("type").isEmpty() || str(p, "category", "").equals(c.s("type")))) {
                    list.add(productView(c.store, p));
                }
            }
            return list;
        });
        s.route("review_product", c -> {
            JsonObject p = product(c.store, c.s("id"));
            if (c.s("text").trim().isEmpty()) {
                throw new ApiError("E101", "Write a review");
            }
            p.getAsJsonArray("reviews").add(obj("r_id", c.store.newId(), "text", c.s("text"),
                    "rating", Math.max(1, Math.min(5, lng(c.req, "rating", 5))), "created", System.currentTimeMillis(),
                    "name", CommunityApi.nick(c.me()), "profilePic", c.me().profilePic));
            return obj();
        });
        s.route("get_product_countries", c -> obj("countries", c.store.list("product_countries")));
        s.route("get_city_list", c -> {
            if (!c.has("str")) {
                return c.store.list("cities");
            }
            JsonArray names = new JsonArray();
            for (JsonElement e : c.store.list("cities")) {
                for (JsonElement city : e.getAsJsonObject().getAsJsonArray("cities")) {
                    if (city.getAsString().toLowerCase(Locale.ROOT).startsWith(c.s("str").toLowerCase(Locale.ROOT))) {
                        names.add(city);
                    }
                }
            }
            return names;
        });
        s.route("search_services", ServicesApi::search);
        s.route("get_doctor", c -> doctor(c, place(c.store, "doctors", c.s("id"))));
        s.route("get_clinic", c -> clinic(c, place(c.store, "clinics", c.s("id"))));
        s.route("review_service", c -> {
            JsonObject p = place(c.store, c.s("type").equals("clinic") ? "clinics" : "doctors", c.s("id"));
            if (c.s("text").trim().isEmpty()) {
                throw new ApiError("E101", "Write a review");
            }
            if (!p.has("reviews")) {
                p.add("reviews", new JsonArray());
            }
            p.getAsJsonArray("reviews").add(obj("review_id", c.store.newId(), "comment", c.s("text"),
                    "rating", Math.max(1, Math.min(5, lng(c.req, "rating", 5))), "created", System.currentTimeMillis(),
                    "created_by", CommunityApi.nick(c.me()), "creator_id", c.me().id, "profilePic", c.me().profilePic,
                    "upvotecount", 0));
            return obj();
        });
        s.route("get_doctor_details_on_sms", c -> sendDetails(c, place(c.store, "doctors", c.s("id"))));
        s.route("get_clinic_details_on_sms", c -> sendDetails(c, place(c.store, "clinics", c.s("id"))));
        s.route("resend_otp", c -> {
            User me = c.me();
            if (!c.s("mobile").matches("\\+?\\d{6,15}")) {
                throw new ApiError("E101", "Enter a valid mobile number");
            }
            me.otpMobile = c.s("mobile");
            me.otp = String.format("%04d", RANDOM.nextInt(10000));
            c.store.sms(me.otpMobile, "Your verification code is " + me.otp);
            return obj();
        });
        s.route("verify_otp", c -> {
            User me = c.me();
            if (me.otp == null || !me.otp.equals(c.s("otp")) || !c.s("mobile").equals(me.otpMobile)) {
                throw new ApiError("E125", "Wrong verification code");
            }
            me.mobile = me.otpMobile;
            me.mobileVerified = true;
            me.otp = null;
            return obj("mobile", me.mobile);
        });
        s.route("receive_service_request", c -> {
            JsonObject lead = obj("user", c.me().id, "service", c.s("service_str"), "mobile", c.s("mobile"));
            c.store.requests.add(lead);
            JsonObject finance = c.store.conf("finance");
            // The partner's page is sent for any number: the app itself tells a number outside India that the
            // service is not available there.
            return c.s("service_str").equals(str(finance, "partner", ""))
                    ? obj("bank_bazaar_url", finance.get("url")) : obj();
        });
    }

    // ---- consult ----

    private static JsonObject timings(Call c) {
        User me = c.me();
        JsonObject conf = c.store.conf("consult");
        LocalDate today = c.store.today(me);
        JsonArray holidays = new JsonArray();
        for (JsonElement e : conf.getAsJsonArray("holidays")) {
            holidays.add(c.store.ms(me, LocalDate.parse(e.getAsString())));
        }
        JsonObject premium = AccountApi.premiumData(c.store, me);
        long price = lng(conf, "chat_price", 0);
        long toPay = lng(premium, "free_chat", 0) > 0 ? 0 : price;
        return obj("chat_price", price, "price", price, "price_to_pay", toPay, "chat_price_to_pay", toPay,
                "currency", conf.get("currency"), "currency_code", conf.get("currency_code"),
                "show_premium", !c.store.isPremium(me),
                "premium_features", obj("free_chat", premium.get("free_chat"), "free_call", premium.get("free_call")),
                "start_time", c.store.ms(me, today) + lng(conf, "start_hour", 9) * 3600000,
                "end_time", c.store.ms(me, today) + lng(conf, "end_hour", 18) * 3600000,
                "holidays", holidays, "countries", conf.get("countries"));
    }

    /** Slot starts of a day within working hours, not on a holiday, not past and not taken. */
    static List<Long> freeSlots(Store st, User u, LocalDate day) {
        JsonObject conf = st.conf("consult");
        List<Long> slots = new ArrayList<>();
        if (conf.getAsJsonArray("holidays").toString().contains("\"" + day + "\"")) {
            return slots;
        }
        long minutes = lng(conf, "slot_minutes", 30);
        for (long t = st.ms(u, day) + lng(conf, "start_hour", 9) * 3600000;
             t < st.ms(u, day) + lng(conf, "end_hour", 18) * 3600000; t += minutes * 60000) {
            boolean taken = false;
            for (Booking b : st.bookings.values()) {
                taken |= b.slot == t && !b.paymentStatus.equals("failed");
            }
            if (!taken && t > System.currentTimeMillis()) {
                slots.add(t);
            }
        }
        return slots;
    }

    private static long reserve(Call c, long slot) {
        if (!freeSlots(c.store, c.me(), c.store.day(c.me(), slot)).contains(slot)) {
            throw new ApiError("E123", "This slot is no longer available, please choose another");
        }
        return slot;
    }

    private static JsonObject expert(Store st, String id) {
        for (JsonElement e : st.list("experts")) {
            if (str(e.getAsJsonObject(), "id", "").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError("E107", "No such expert");
    }

    private static JsonObject requestChat(Call c) {
        User me = c.me();
        expert(c.store, c.s("agent_id"));
        Booking b = new Booking();
        b.slot = reserve(c, c.l("slot_timestamp", 0));
        b.id = c.store.newId();
        b.txnId = "TXN" + b.id.substring(12).toUpperCase();
        b.user = me.id;
        b.agentId = c.s("agent_id");
        b.type = c.s("type").isEmpty() ? "chat" : c.s("type");
        c.store.bookings.put(b.id, b);
        c.store.requests.add(obj("kind", "chat_request", "user", me.id, "request", c.req));
        return obj("txnId", b.txnId, "txn_id", b.txnId, "show_premium", !c.store.isPremium(me));
    }

    /** Settles a booking: a premium free chat or a purchased store packet pays it; anything else releases the slot. */
    private static JsonObject payment(Call c) {
        User me = c.me();
        Booking b = null;
        for (Booking o : c.store.bookings.values()) {
            if (o.txnId.equals(c.s("txnId")) && o.user.equals(me.id)) {
                b = o;
            }
        }
        if (b == null || !b.paymentStatus.equals("pending")) {
            throw new ApiError("E107", "No pending booking for this transaction");
        }
        if (!c.s("status").equals("success")) {
            b.paymentStatus = "failed";
            return obj("status", "Your booking was cancelled");
        }
        if (c.s("gateway").equals("premium")) {
            if (lng(AccountApi.premiumData(c.store, me), "free_chat", 0) <= 0) {
                b.paymentStatus = "failed";
                throw new ApiError("E121", "No free consultations left");
            }
            b.paymentStatus = "premium";
        } else {
            JsonObject packet = AccountApi.packet(c.req.get("gateway_response_packet"));
            if (packet == null || lng(packet, "purchaseState", -1) != 0) {
                b.paymentStatus = "failed";
                throw new ApiError("E121", "Payment not received");
            }
            b.paymentStatus = "paid";
        }
        return obj("status", "Your consultation is booked for " + when(c.store, me, b.slot, "dd MMM yyyy, hh:mm a"));
    }

    private static String when(Store st, User u, long ms, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(ms), st.zone(u)));
    }

    private static JsonArray booked(Call c) {
        User me = c.me();
        long minutes = lng(c.store.conf("consult"), "slot_minutes", 30);
        long now = System.currentTimeMillis();
        JsonArray holidays = new JsonArray();
        for (JsonElement e : c.store.conf("consult").getAsJsonArray("holidays")) {
            holidays.add(c.store.ms(me, LocalDate.parse(e.getAsString())));
        }
        JsonArray list = new JsonArray();
        for (Booking b : c.store.bookings.values()) {
            if (!b.user.equals(me.id) || !b.paymentStatus.equals("paid") && !b.paymentStatus.equals("premium")) {
                continue;
            }
            JsonObject agent = expert(c.store, b.agentId);
            long end = b.slot + minutes * 60000;
            boolean started = now >= b.slot;
            boolean ended = now >= end;
            list.add(obj("id", b.id, "type", b.type.equalsIgnoreCase("chat") ? "Chat" : b.type,
                    "agent_name", agent.get("name"), "consultation_status", ended ? "Completed" : started ? "Ongoing" : "Upcoming",
                    "payment_status", b.paymentStatus.equals("paid") ? "Paid" : "Premium",
                    "date", when(c.store, me, b.slot, "dd MMM yyyy"), "time", when(c.store, me, b.slot, "hh:mm a"),
                    "timestamp", b.slot, "start_time", b.slot, "end_time", end, "editable", !started,
                    "has_started", started, "has_ended", ended, "holidays", holidays,
                    "agent", obj("id", agent.get("id"), "name", agent.get("name"), "profilePic", agent.get("photo"),
                            "firebaseToken", "")));
        }
        return list;
    }

    // ---- products ----

    static JsonObject product(Store st, String id) {
        JsonObject p = st.products.get(id);
        if (p == null) {
            throw new ApiError("E107", "No such product");
        }
        if (!p.has("reviews")) {
            p.add("reviews", new JsonArray());
        }
        return p;
    }

    private static JsonObject productView(Store st, JsonObject p) {
        String id = str(p, "id", "");
        JsonArray reviews = product(st, id).getAsJsonArray("reviews");
        double sum = lng(p, "rating", 4) * lng(p, "ratings_count", 0);
        for (JsonElement r : reviews) {
            sum += lng(r.getAsJsonObject(), "rating", 0);
        }
        long count = lng(p, "ratings_count", 0) + reviews.size();
        long views = lng(p, "views_count", 0) + st.productViews.getOrDefault(id, 0);
        JsonObject view = obj("id", id, "images", arr(List.of("{root}images/product_" + id + ".png")),
                "currency", p.get("currency"), "price", p.get("price"),
                "rating", count == 0 ? 0 : Math.round(sum / count * 10) / 10.0, "overview", p.get("overview"),
                "amazon_link", "{root}pages/shop_" + id, "amazonLink", "{root}pages/shop_" + id);
        String[][] keys = {{"brand_name", "brandName"}, {"used_for", "usedFor"}, {"common_side_effects", "commonSideEffects"}};
        for (String[] k : keys) {
            view.add(k[0], p.get(k[0]));
            view.add(k[1], p.get(k[0]));
        }
        view.addProperty("ratings_count", count);
        view.addProperty("ratingsCount", count);
        view.addProperty("views_count", views);
        view.addProperty("viewsCount", views);
        return view;
    }

    private static JsonObject productTypes(Call c) {
        String country = c.s("country").isEmpty() ? "usa" : c.s("country");
        JsonArray products = new JsonArray();
        JsonArray medicines = new JsonArray();
        List<String> productKinds = new ArrayList<>();
        List<String> medicineKinds = new ArrayList<>();
        for (JsonObject p : c.store.products.values()) {
            if (str(p, "country", "").equalsIgnoreCase(country)) {
                boolean medicine = str(p, "kind", "").equals("medicine");
                (medicine ? medicines : products).add(productView(c.store, p));
                List<String> kinds = medicine ? medicineKinds : productKinds;
                if (!kinds.contains(str(p, "category", ""))) {
                    kinds.add(str(p, "category", ""));
                }
            }
        }
        return obj("recommended_products", products, "recommended_medicines", medicines,
                "products", productKinds, "medications", medicineKinds);
    }

    private static JsonObject productDetails(Call c) {
        JsonObject p = product(c.store, c.s("id"));
        c.store.productViews.merge(c.s("id"), 1, Integer::sum);
        JsonArray related = new JsonArray();
        for (JsonObject o : c.store.products.values()) {
            if (o != p && str(o, "country", "").equals(str(p, "country", "")) && str(o, "kind", "").equals(str(p, "kind", ""))) {
                related.add(productView(c.store, o));
            }
        }
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("reviews")) {
            JsonObject r = e.getAsJsonObject();
            reviews.add(0, obj("r_id", r.get("r_id"), "text", r.get("text"), "rating", (float) lng(r, "rating", 0),
                    "old_str", Store.ago(lng(r, "created", 0)).split(",")[0], "like_count", 0,
                    "created_by", obj("name", r.get("name"), "profilePic", r.get("profilePic"))));
        }
        return obj("product", productView(c.store, p), "related_products", related, "reviews", arr(reviews));
    }

    // ---- doctors and clinics ----

    private static JsonObject place(Store st, String kind, String id) {
        for (JsonElement e : st.list(kind)) {
            if (str(e.getAsJsonObject(), "id", "").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError("E107", "No such " + kind.substring(0, kind.length() - 1));
    }

    /** Kilometres between two "lat,long" texts; 0 when either is unknown. */
    private static float distance(String a, String b) {
        try {
            String[] p = a.split(",");
            String[] q = b.split(",");
            double lat1 = Math.toRadians(Double.parseDouble(p[0]));
            double lat2 = Math.toRadians(Double.parseDouble(q[0]));
            double dLon = Math.toRadians(Double.parseDouble(q[1]) - Double.parseDouble(p[1]));
            if (Double.parseDouble(p[0]) == 0 && Double.parseDouble(p[1]) == 0) {
                return 0;
            }
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            return Math.round(12742 * Math.asin(Math.sqrt(h)) * 10) / 10f;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject clinicSummary(Call c, JsonObject clinic) {
        return obj("id", clinic.get("id"), "name", clinic.get("name"), "address", clinic.get("address"),
                "locality", clinic.get("locality"), "latlong", clinic.get("latlong"),
                "distance", distance(c.s("latlong"), str(clinic, "latlong", "")), "is_hospital", clinic.get("is_hospital"),
                "photos", arr(List.of("{root}images/clinic_" + str(clinic, "id", "") + ".png")));
    }

    /** A doctor's page. Its rating is a 0-100 score (the page shows it divided by 20); search rows keep 0-5. */
    private static JsonObject doctor(Call c, JsonObject d) {
        JsonObject clinic = place(c.store, "clinics", str(d, "clinic_id", ""));
        return obj("id", d.get("id"), "name", d.get("name"), "exp", d.get("exp"), "price", d.get("price"),
                "rating", lng(d, "rating", 0) * 20,
                "photo", arr(List.of("{root}images/doctor_" + str(d, "id", "") + ".png")),
                "qualifications", d.get("qualifications"), "specilities", d.get("specialities"),
                "services", d.get("services"), "timing", d.get("timing"), "reviews", reviews(d),
                "share_url", "{root}pages/doctor_" + str(d, "id", ""), "clinic", clinicSummary(c, clinic));
    }

    private static JsonObject clinic(Call c, JsonObject cl) {
        JsonObject view = clinicSummary(c, cl);
        JsonArray doctors = new JsonArray();
        for (JsonElement e : c.store.list("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "clinic_id", "").equals(str(cl, "id", ""))) {
                doctors.add(obj("id", d.get("id"), "name", d.get("name"), "exp", d.get("exp"), "price", d.get("price"),
                        "rating", d.get("rating"), "specialities", String.join(", ", strings(d.getAsJsonArray("specialities"))),
                        "photo", arr(List.of("{root}images/doctor_" + str(d, "id", "") + ".png"))));
            }
        }
        for (String key : new String[] {"logo", "timing", "amenties", "services", "branches", "this_clinic_treatment_costs"}) {
            view.add(key, cl.get(key));
        }
        view.addProperty("rating", str(cl, "rating", "0"));
        view.addProperty("share_url", "{root}pages/clinic_" + str(cl, "id", ""));
        view.add("doctors", doctors);
        view.add("reviews", reviews(cl));
        return view;
    }

    /** A place's reviews, newest first, with their age as text. */
    private static JsonArray reviews(JsonObject place) {
        JsonArray list = new JsonArray();
        JsonArray all = place.has("reviews") ? place.getAsJsonArray("reviews") : new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject().deepCopy();
            r.addProperty("old", Store.ago(lng(r, "created", 0)));
            list.add(r);
        }
        return list;
    }

    private static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsString()));
        return list;
    }

    private static JsonObject sendDetails(Call c, JsonObject place) {
        if (!c.s("mobile").matches("\\+?\\d{6,15}")) {
            throw new ApiError("E101", "Enter a valid mobile number");
        }
        c.store.sms(c.s("mobile"), str(place, "name", "") + ", " + str(place, "address", str(place, "timing", "")));
        return obj();
    }

    /**
     * Doctors and clinics in the city (or country) whose name, specialities or services match {@code str}.
     * {@code type} "" answers the autocomplete (id, text, mode); otherwise full result rows, paged.
     */
    private static JsonArray search(Call c) {
        String type = c.s("type");
        String city = c.s("city");
        JsonArray rows = new JsonArray();
        for (String kind : new String[] {"doctors", "clinics"}) {
            if (!type.isEmpty() && !type.equals("all") && !type.equals(kind)) {
                continue;
            }
            for (JsonElement e : c.store.list(kind)) {
                JsonObject p = e.getAsJsonObject();
                JsonObject clinic = kind.equals("doctors") ? place(c.store, "clinics", str(p, "clinic_id", "")) : p;
                boolean inPlace = city.isEmpty() || str(clinic, "city", "").equalsIgnoreCase(city)
                        || str(clinic, "country", "").equalsIgnoreCase(city);
                String text = str(p, "name", "") + " " + p.get("specialities") + " " + p.get("services");
                if (!inPlace || !CommunityApi.contains(text, c.s("str"))) {
                    continue;
                }
                String mode = kind.equals("doctors") ? "doctor_details" : "clinic_details";
                String label = str(p, "name", "") + ", " + str(clinic, "locality", "");
                rows.add(type.isEmpty() ? obj("id", p.get("id"), "text", label, "mode", mode)
                        : obj("id", p.get("id"), "mode", mode, "text", p.get("name"), "clinic_name", clinic.get("name"),
                        "localtion", clinic.get("locality"), "consultation_fee", str(p, "price", ""),
                        "photo", "{root}images/" + kind.substring(0, kind.length() - 1) + "_" + str(p, "id", "") + ".png",
                        "rating", str(p, "rating", "0"), "latlong", clinic.get("latlong")));
            }
        }
        return type.isEmpty() ? rows : CommunityApi.page(c, rows);
    }
}
