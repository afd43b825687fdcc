// Stands in for the app backend's health profile, cycle prediction, daily log, chart and pregnancy operations.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;
import stubserver.Store.Period;
import stubserver.Store.Pregnancy;
import stubserver.Store.User;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.lng;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

/**
 * Cycles are computed from the periods a user logged and the profile's averages: each logged period starts a
 * {@code mode:"user"} cycle running to the next period, then predicted cycles follow (ids {@code <member>-p<n>},
 * counted from the last logged period, so recomputed predictions keep their ids). Ovulation is 14 days before the
 * next period; the fertile window runs from 5 days before to 1 day after it.
 */
final class CycleApi {

    /** Goal titles by the onboarding goal number (0 track, 1 avoid, 2 conceive, 3 partner). */
    private static final String[] GOALS = {"Track Periods", "Avoid Pregnancy", "Get Pregnant", "Track Partner's Cycle"};
    static final String PREGNANT = "I'm Pregnant";
    private static final String[] LOG_LISTS = {"bleeding", "fluid", "sex", "orgasm", "mood", "symptoms",
            "ovulationTest", "sex_positions", "cervicus_mucus"};

    private CycleApi() {
    }

    static void register(StubServer s) {
        s.route("store_health_profile", CycleApi::storeHealthProfile);
        s.route("get_cycle_health_profile", c -> obj("cycle_length", c.me().cycleLength,
                "period_duration", c.me().periodDuration));
        s.route("update_cycle_health_profile", c -> {
            User me = c.me();
            me.cycleLength = (int) c.l("cycle_length", me.cycleLength);
            me.periodDuration = (int) c.l("period_duration", me.periodDuration);
            if (c.has("last_period_date")) {
                LocalDate start = c.store.day(me, c.l("last_period_date", 0));
                if (me.periods.stream().noneMatch(p -> p.start.equals(start))) {
                    addPeriod(c.store, me, null, start, start.plusDays(me.periodDuration - 1));
                }
            }
            changed(c.store, me);
            return obj();
        });
        s.route("update_user_goal", CycleApi::updateGoal);
        s.route("check_cycle_version", c -> obj("cycle_ver", c.me().cycleVer));
        s.route("get_all_cycles", c -> obj("cycle_ver", c.me().cycleVer,
                "cycles", cycles(c.store, owner(c.store, c.me())), "pregnancy_data", pregnancyList(c.me())));
        s.route("add_new_cycle", CycleApi::addCycle);
        s.route("delete_cycle", c -> {
            User me = c.me();
            if (!me.periods.removeIf(p -> p.id.equals(c.s("cycle_id")))) {
                throw new ApiError("E107", "No such period");
            }
            changed(c.store, me);
            return obj();
        });
        s.route("get_nearest_cycles2", CycleApi::nearest);
        s.route("get_nearest_cycles", CycleApi::nearest);
        s.route("cycle_date_data", CycleApi::cycleDateData);
        s.route("answer_questions", CycleApi::answer);
        s.route("period_early_late_question", CycleApi::earlyLate);
        s.route("get_health_log", c -> logView(c.me(), c.store.ms(c.me(), day(c, c.me()))));
        s.route("store_health_log", c -> {
            User me = c.me();
            long day = c.store.ms(me, day(c, me));
            JsonObject log = c.req.deepCopy();
            log.addProperty("heart", lng(me.logs.get(day), "heart", 0));
            me.logs.put(day, log);
            return obj("show_premium", c.store.promptPremium(me));
        });
        s.route("member_sex_get", CycleApi::heartDays);
        s.route("member_sex_set", c -> {
            User me = c.me();
            long day = c.store.ms(me, day(c, me));
            me.logs.computeIfAbsent(day, d -> new JsonObject()).addProperty("heart", c.b("status", false) ? 1 : 0);
            return obj("show_premium", c.store.promptPremium(me));
        });
        s.route("insights_my_cycle", CycleApi::myCycle);
        s.route("get_cycle_bbt_weight", CycleApi::chart);
        s.route("start_pregnancy_mode", CycleApi::startPregnancy);
        s.route("delete_pregnancy_mode", c -> {
            User me = c.me();
            Pregnancy p = pregnancy(me, c.s("pregnancy_id"));
            me.pregnancies.remove(p);
            if (p.active) {
                me.goal = me.goalBeforePregnancy;
            }
            changed(c.store, me);
            return obj();
        });
        s.route("get_pregnancy_data", c -> c.has("data_key") ? PregnancyContent.article(c) : PregnancyContent.week(c));
    }

    /** Raises the cycle version of the user and of a connected partner (who sees these cycles). */
    static void changed(Store st, User u) {
        u.cycleVer++;
        User partner = AccountApi.partnerUser(st, u);
        if (partner != null) {
            partner.cycleVer++;
        }
    }

    /** Whose cycles a user sees: a man connected to a partner sees hers. */
    static User owner(Store st, User u) {
        User partner = u.gender.equals("male") ? AccountApi.partnerUser(st, u) : null;
        return partner == null ? u : partner;
    }

    private static JsonObject storeHealthProfile(Call c) {
        User me = c.me();
        me.profile = c.req;
        int goal = (int) c.l("goal", 0);
        me.goal = GOALS[Math.max(0, Math.min(3, goal))];
        me.gender = goal == 3 || c.s("gender").equalsIgnoreCase("male") ? "male" : "female";
        me.cycleLength = (int) c.l("menstruation_cycle_length", me.cycleLength);
        me.periodDuration = (int) c.l("period_duration", me.periodDuration);
        if (me.nick.isEmpty()) {
            me.nick = c.s("nickname");
        }
        if (c.has("year_of_birth")) {
            me.yob = c.s("year_of_birth");
        }
        if (c.has("last_period_date")) {
            LocalDate start = c.store.day(me, c.l("last_period_date", 0));
            me.periods.clear();
            addPeriod(c.store, me, null, start, start.plusDays(me.periodDuration - 1));
        }
        changed(c.store, me);
        return obj("cycle_ver", me.cycleVer, "cycles", cycles(c.store, owner(c.store, me)),
                "pregnancy_data", pregnancyList(me), "profile", me.profile,
                "mTitle", "My cycle calendar", "mLink", "{root}pages/cycle_" + me.id);
    }

    private static JsonObject updateGoal(Call c) {
        User me = c.me();
        String goal = c.s("goal");
        if (goal.isEmpty()) {
            throw new ApiError("E101", "No goal given");
        }
        if (c.has("pregnancy_end_date") || c.b("delete_pregnancy", false)) {
            for (Pregnancy p : new ArrayList<>(me.pregnancies)) {
                if (p.active) {
                    p.active = false;
                    if (c.b("delete_pregnancy", false)) {
                        me.pregnancies.remove(p);
                    } else {
                        p.due = c.l("pregnancy_end_date", p.due);
                    }
                }
            }
        }
        me.goal = goal;
        if (me.profile != null) {
            for (String key : new String[] {"months_trying_conceive", "fertility_treatment_methods",
                    "birth_control_method", "months_trying_avoid"}) {
                if (c.has(key)) {
                    me.profile.add(key, c.req.get(key));
                }
            }
        }
        changed(c.store, me);
        return obj("goal", me.goal, "cycle_ver", me.cycleVer);
    }

    static Period addPeriod(Store st, User u, String id, LocalDate start, LocalDate end) {
        Period p = new Period();
        p.id = id == null ? st.newId() : id;
        p.start = start;
        p.end = end.isBefore(start) ? start : end;
        u.periods.add(p);
        u.periods.sort(Comparator.comparing(x -> x.start));
        return p;
    }

    /** Adds a period ("id":"addNewCycle") or moves one; periods it overlaps are merged into it. */
    private static JsonObject addCycle(Call c) {
        User me = c.me();
        LocalDate start = c.store.day(me, c.l("start_date", -1));
        LocalDate end = c.store.day(me, c.l("end_date", c.l("start_date", 0)));
        if (!c.has("start_date") || end.isBefore(start) || start.isAfter(c.store.today(me))) {
            throw new ApiError("E101", "Choose a start date up to today and an end date after it");
        }
        String id = c.s("id");
        if (!id.equals("addNewCycle") && me.periods.stream().noneMatch(p -> p.id.equals(id))) {
            throw new ApiError("E107", "No such period");
        }
        List<String> deleted = new ArrayList<>();
        me.periods.removeIf(p -> {
            boolean drop = p.id.equals(id) || !p.start.isAfter(end) && !p.end.isBefore(start);
            if (drop && !p.id.equals(id)) {
                deleted.add(p.id);
            }
            return drop;
        });
        addPeriod(c.store, me, id.equals("addNewCycle") ? null : id, start, end);
        me.lateUntil = null;
        changed(c.store, me);
        return obj("cycles", cycles(c.store, me), "deleted", deleted, "cycle_ver", me.cycleVer,
                "show_premium", c.store.promptPremium(me));
    }

    private static JsonObject nearest(Call c) {
        User me = c.me();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);
        JsonArray list = new JsonArray();
        for (int i = me.periods.size() - 1; i >= 0 && list.size() < 6; i--) {
            Period p = me.periods.get(i);
            list.add(obj("id", p.id, "dates", f.format(p.start) + " - " + f.format(p.end),
                    "start_date", c.store.ms(me, p.start), "end_date", c.store.ms(me, p.end)));
        }
        return obj("nearest_dates", list, "start_date_limit", 7, "end_date_limit", 10);
    }

    // ---- cycle computation ----

    /** One computed cycle. */
    static class Cycle {
        String id;
        String mode;
        LocalDate start;
        LocalDate end;
        LocalDate periodEnd;
        LocalDate ovulation;
        LocalDate fertileStart;
        LocalDate fertileEnd;

        int length() {
            return (int) ChronoUnit.DAYS.between(start, end) + 1;
        }

        /** Chance of conceiving on a day of this cycle, in percent. */
        int fertility(LocalDate d) {
            if (!d.isAfter(periodEnd)) {
                return 2;
            }
            long off = ChronoUnit.DAYS.between(ovulation, d);
            if (off == 0) {
                return 95;
            }
            if (!d.isBefore(fertileStart) && !d.isAfter(fertileEnd)) {
                return off > 0 ? 60 : (int) (85 + (off + 1) * 15);
            }
            return d.isBefore(ovulation) ? 5 : 3;
        }
    }

    static List<Cycle> computeCycles(Store st, User u) {
        List<Cycle> list = new ArrayList<>();
        List<Period> periods = u.periods;
        if (periods.isEmpty()) {
            return list;
        }
        LocalDate today = st.today(u);
        int length = Math.max(15, u.cycleLength);
        for (int i = 0; i < periods.size(); i++) {
            Period p = periods.get(i);
            LocalDate end;
            if (i + 1 < periods.size()) {
                end = periods.get(i + 1).start.minusDays(1);
            } else {
                end = p.start.plusDays(length - 1);
                // A period up to one cycle late stretches the current cycle to today.
                if (today.isAfter(end) && !today.isAfter(end.plusDays(length))) {
                    end = today;
                }
                if (u.lateUntil != null && u.lateUntil.isAfter(end)) {
                    end = u.lateUntil;
                }
            }
            list.add(cycle(p.id, "user", p.start, end.isBefore(p.end) ? p.end : end, p.end));
        }
        LocalDate next = list.get(list.size() - 1).end.plusDays(1);
        int k = 1;
        while (k <= Math.max(6, u.predicted) || next.isBefore(today.plusDays(90))) {
            LocalDate end = next.plusDays(length - 1);
            list.add(cycle(u.id + "-p" + k, "predicted", next, end, next.plusDays(Math.max(1, u.periodDuration) - 1)));
            next = end.plusDays(1);
            k++;
        }
        u.predicted = Math.max(u.predicted, k - 1);
        return list;
    }

    private static Cycle cycle(String id, String mode, LocalDate start, LocalDate end, LocalDate periodEnd) {
        Cycle c = new Cycle();
        c.id = id;
        c.mode = mode;
        c.start = start;
        c.end = end;
        c.periodEnd = periodEnd.isAfter(end) ? end : periodEnd;
        c.ovulation = end.minusDays(13);
        if (!c.ovulation.isAfter(c.periodEnd)) {
            c.ovulation = c.periodEnd.isBefore(end) ? c.periodEnd.plusDays(1) : end;
        }
        c.fertileStart = c.ovulation.minusDays(5).isAfter(c.periodEnd) ? c.ovulation.minusDays(5) : c.periodEnd.plusDays(1);
        c.fertileEnd = c.ovulation.plusDays(1).isAfter(end) ? end : c.ovulation.plusDays(1);
        if (c.fertileStart.isAfter(c.ovulation)) {
            c.fertileStart = c.ovulation;
        }
        return c;
    }

    static JsonArray cycles(Store st, User u) {
        JsonArray list = new JsonArray();
        for (Cycle c : computeCycles(st, u)) {
            JsonArray period = new JsonArray();
            JsonArray fertile = new JsonArray();
            JsonArray sex = new JsonArray();
            for (LocalDate d = c.start; !d.isAfter(c.end); d = d.plusDays(1)) {
                JsonObject day = obj("date", st.ms(u, d), "fertility_percentage", c.fertility(d));
                if (!d.isAfter(c.periodEnd)) {
                    period.add(day);
                }
                // The app adds the ovulation day to the fertile window itself, so the window leaves it out.
                if (!d.isBefore(c.fertileStart) && !d.isAfter(c.fertileEnd) && !d.equals(c.ovulation)) {
                    fertile.add(day);
                }
                if (hadSex(u.logs.get(st.ms(u, d)))) {
                    sex.add(day);
                }
            }
            list.add(obj("id", c.id, "start_date", st.ms(u, c.start), "end_date", st.ms(u, c.end),
                    "period_duration", period.size(), "menstruation_cycle_length", c.length(), "cycle_ver", u.cycleVer,
                    "mode", c.mode, "period_dates", period, "fertile_window", fertile,
                    "ovulation_date", obj("date", st.ms(u, c.ovulation), "fertility_percentage", 95), "sex_days", sex));
        }
        return list;
    }

    /** The cycle with this id, or else the one holding the day. */
    static Cycle findCycle(Store st, User owner, String id, LocalDate day) {
        Cycle found = null;
        for (Cycle c : computeCycles(st, owner)) {
            if (c.id.equals(id) && day == null || day != null && !day.isBefore(c.start) && !day.isAfter(c.end)) {
                found = c;
            }
        }
        return found;
    }

    private static boolean hadSex(JsonObject log) {
        return log != null && (lng(log, "heart", 0) == 1 || nonEmpty(log, "sex", "not_in_mood"));
    }

    private static boolean nonEmpty(JsonObject log, String key, String ignored) {
        if (log == null || !log.has(key) || !log.get(key).isJsonArray()) {
            return false;
        }
        for (JsonElement e : log.getAsJsonArray(key)) {
            if (!e.getAsString().equals(ignored)) {
                return true;
            }
        }
        return false;
    }

    // ---- days ----

    /** The request's day: {@code date} as epoch ms or as a date text ("yyyy-MM-dd", "dd-MM-yyyy", "dd MMM yyyy", ...). */
    static LocalDate day(Call c, User u) {
        String text = c.s("date").trim();
        if (text.matches("-?\\d+(\\.\\d+)?")) {
            return c.store.day(u, (long) Double.parseDouble(text));
        }
        for (String pattern : new String[] {"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "dd MMM yyyy", "d MMM yyyy",
                "MMM d, yyyy", "dd-MMM-yyyy", "yyyy/MM/dd"}) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
            } catch (RuntimeException e) {
                // next pattern
            }
        }
        throw new ApiError("E101", "Unreadable date " + text);
    }

    static JsonObject logView(User u, long day) {
        JsonObject log = u.logs.get(day);
        JsonObject view = obj("id", log == null ? null : u.id + "-" + day, "date", day, "note", str(log, "note", ""),
                "bbt", str(log, "bbt", ""), "weight", str(log, "weight", ""));
        for (String key : LOG_LISTS) {
            view.add(key, log != null && log.has(key) && log.get(key).isJsonArray() ? log.get(key) : new JsonArray());
        }
        return view;
    }

    /** Share of the 11 health-log items filled on a day, in percent. */
    private static int logPercent(JsonObject log) {
        if (log == null) {
            return 0;
        }
        int filled = 0;
        for (String key : LOG_LISTS) {
            filled += nonEmpty(log, key, "") ? 1 : 0;
        }
        for (String key : new String[] {"bbt", "weight"}) {
            filled += !str(log, key, "").isEmpty() && !str(log, key, "").startsWith("000") ? 1 : 0;
        }
        return filled * 100 / 11;
    }

    /** The phase of a day: period, follicular, fertile, ovulation, luteal, or late past the predicted end. */
    private static String phase(Cycle c, LocalDate d) {
        if (!d.isAfter(c.periodEnd)) {
            return "period";
        }
        if (d.equals(c.ovulation)) {
            return "ovulation";
        }
        if (!d.isBefore(c.fertileStart) && !d.isAfter(c.fertileEnd)) {
            return "fertile";
        }
        if (d.isBefore(c.ovulation)) {
            return "follicular";
        }
        return ChronoUnit.DAYS.between(c.start, d) >= 27 && c.mode.equals("user") ? "late" : "luteal";
    }

    private static JsonObject cycleDateData(Call c) {
        User me = c.me();
        User owner = owner(c.store, me);
        LocalDate day = day(c, owner);
        Cycle cycle = findCycle(c.store, owner, "", day);
        String phase = cycle == null ? "none" : phase(cycle, day);
        String dayKey = day.toString();
        JsonArray reminders = new JsonArray();
        for (JsonElement e : c.store.list("reminders")) {
            JsonObject q = e.getAsJsonObject();
            if (str(q, "phase", "").equals(phase) || str(q, "phase", "").equals("any") && !day.isAfter(c.store.today(me))
                    && logPercent(me.logs.get(c.store.ms(me, day))) < 100
                    || offered(c.store, me, dayKey, str(q, "id", "")) && !me.answers.containsKey(dayKey + "/" + str(q, "id", ""))) {
                Boolean answer = me.answers.get(dayKey + "/" + str(q, "id", ""));
                if (answer == null) {
                    reminders.add(obj("question", q.get("question"), "id", q.get("id"), "answer", null));
                } else if (!str(q, answer ? "yes" : "no", "").isEmpty()) {
                    reminders.add(obj("question", q.get("question"), "id", q.get("id"),
                            "answer", obj("error", q.get(answer ? "yes" : "no"), "answer", answer)));
                }
            }
        }
        JsonArray insights = new JsonArray();
        for (JsonElement e : c.store.list("insights")) {
            JsonObject i = e.getAsJsonObject();
            if (str(i, "phase", "").equals(phase)) {
                insights.add(obj("text", i.get("text"), "text_color", i.get("text_color"), "textColor", i.get("text_color"),
                        "file_name", i.get("file_name"), "fileName", i.get("file_name"),
                        "background_color", i.get("background_color"), "backgroundColor", i.get("background_color"),
                        "image", i.get("image")));
            }
        }
        int logged = 0;
        int days = 0;
        if (cycle != null) {
            for (LocalDate d = cycle.start; !d.isAfter(cycle.end) && !d.isAfter(c.store.today(me)); d = d.plusDays(1)) {
                days++;
                logged += logPercent(me.logs.get(c.store.ms(me, d))) > 0 ? 1 : 0;
            }
        }
        return obj("reminder_questions", reminders, "insights", insights, "pointers", c.store.list("pointers"),
                "health_log_data", obj("this_day_health_log_percentage", logPercent(me.logs.get(c.store.ms(me, day))) + "%",
                        "this_cycle_filled_health_logs", (days == 0 ? 0 : logged * 100 / days) + "%"));
    }

    /** Whether a follow-up question was offered on a day: an answer that day led to it (see answer). */
    private static boolean offered(Store store, User me, String dayKey, String id) {
        for (JsonElement e : store.list("reminders")) {
            JsonObject q = e.getAsJsonObject();
            Boolean answer = me.answers.get(dayKey + "/" + str(q, "id", ""));
            if (answer != null && str(q, answer ? "next_yes" : "next_no", "").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores a reminder answer. A yes to a "late" question keeps the current cycle open for a few more days; a yes to
     * an "early" question logs a period starting that day. Returns the follow-up questions of the answer.
     */
    private static JsonArray answer(Call c) {
        User me = c.me();
        LocalDate day = day(c, me);
        boolean yes = c.b("answer", false);
        me.answers.put(day + "/" + c.s("question_id"), yes);
        JsonObject q = null;
        for (JsonElement e : c.store.list("reminders")) {
            if (str(e.getAsJsonObject(), "id", "").equals(c.s("question_id"))) {
                q = e.getAsJsonObject();
            }
        }
        if (q == null) {
            throw new ApiError("E107", "No such question");
        }
        if (yes && str(q, "phase", "").equals("late")) {
            me.lateUntil = day.plusDays(3);
            changed(c.store, me);
        } else if (yes && str(q, "question", "").toLowerCase().contains("early")) {
            me.periods.removeIf(p -> !p.start.isAfter(day) && !p.end.isBefore(day));
            addPeriod(c.store, me, null, day, day.plusDays(me.periodDuration - 1));
            changed(c.store, me);
        }
        JsonArray next = new JsonArray();
        String nextId = str(q, yes ? "next_yes" : "next_no", "");
        for (JsonElement e : c.store.list("reminders")) {
            JsonObject f = e.getAsJsonObject();
            if (!nextId.isEmpty() && str(f, "id", "").equals(nextId) && !me.answers.containsKey(day + "/" + nextId)) {
                next.add(obj("question", f.get("question"), "id", f.get("id"), "answer", null));
            }
        }
        return next;
    }

    /** The early question for a day after ovulation, the late question once the period is due; none otherwise. */
    private static JsonObject earlyLate(Call c) {
        User owner = owner(c.store, c.me());
        LocalDate day = day(c, owner);
        Cycle cycle = findCycle(c.store, owner, "", day);
        String phase = cycle == null ? "" : phase(cycle, day);
        String id = phase.equals("late") ? "q_late" : phase.equals("luteal") ? "q_early" : "";
        for (JsonElement e : c.store.list("reminders")) {
            JsonObject q = e.getAsJsonObject();
            if (str(q, "id", "").equals(id)) {
                return obj("reminder_questions", obj("question", q.get("question"), "id", q.get("id")));
            }
        }
        return obj("reminder_questions", null);
    }

    /** Per heart day (fertile days with the ovulation day before the last), whether sex was logged. */
    private static JsonArray heartDays(Call c) {
        User me = c.me();
        User owner = owner(c.store, me);
        Cycle cycle = findCycle(c.store, owner, c.s("cycle_id"), null);
        JsonArray list = new JsonArray();
        if (cycle == null) {
            return list;
        }
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d = cycle.fertileStart; !d.isAfter(cycle.fertileEnd); d = d.plusDays(1)) {
            if (!d.equals(cycle.ovulation)) {
                days.add(d);
            }
        }
        days.add(Math.max(0, days.size() - 1), cycle.ovulation);
        for (LocalDate d : days) {
            list.add(obj("date", c.store.ms(owner, d), "status", hadSex(me.logs.get(c.store.ms(me, d)))));
        }
        return list;
    }

    private static JsonObject myCycle(Call c) {
        User me = c.me();
        User owner = owner(c.store, me);
        List<Cycle> cycles = computeCycles(c.store, owner);
        double cycleDays = 0;
        double periodDays = 0;
        int n = 0;
        List<JsonObject> history = new ArrayList<>();
        long nextPeriod = 0;
        for (Cycle cy : cycles) {
            if (cy.mode.equals("user")) {
                int periodLength = (int) ChronoUnit.DAYS.between(cy.start, cy.periodEnd) + 1;
                history.add(0, obj("period_date", c.store.ms(owner, cy.start), "duration", periodLength,
                        "cycle_length", cy.length()));
                cycleDays += cy.length();
                periodDays += periodLength;
                n++;
            } else if (nextPeriod == 0) {
                nextPeriod = c.store.ms(owner, cy.start);
            }
        }
        double avgCycle = n == 0 ? owner.cycleLength : Math.round(cycleDays / n * 10) / 10.0;
        return obj("avg_cycle_days", avgCycle, "avg_period_days", n == 0 ? owner.periodDuration
                : Math.round(periodDays / n * 10) / 10.0, "avg_folicular_phase", (int) Math.round(avgCycle) - 14,
                "avg_luteal_phase", 14, "next_period_date", nextPeriod, "periodData", arr(history));
    }

    /** One entry per day of the cycle: logged BBT and weight in the asked units, flags and fertility. */
    private static JsonArray chart(Call c) {
        User me = c.me();
        User owner = owner(c.store, me);
        Cycle cycle = findCycle(c.store, owner, c.s("cycle_id"), null);
        if (cycle == null) {
            cycle = findCycle(c.store, owner, "", c.store.today(me));
        }
        JsonArray list = new JsonArray();
        for (LocalDate d = cycle == null ? LocalDate.MAX : cycle.start; !d.isAfter(cycle == null ? LocalDate.MIN : cycle.end);
             d = d.plusDays(1)) {
            JsonObject log = me.logs.get(c.store.ms(me, d));
            list.add(obj("date", c.store.ms(owner, d),
                    "bbt", unit(str(log, "bbt", ""), c.s("temp_type").equals("C") ? "C" : "F"),
                    "weight", unit(str(log, "weight", ""), c.s("weight_type").equals("kg") ? "kg" : "lbs"),
                    "fertility_score", (float) cycle.fertility(d), "sex", hadSex(log) ? 1 : 0,
                    "discomfort", nonEmpty(log, "symptoms", "all_fine") ? 1 : 0,
                    "CP", nonEmpty(log, "cervicus_mucus", "") ? 1 : 0,
                    "bleeding", nonEmpty(log, "bleeding", "none") ? 1 : 0,
                    "ovulationTest", log != null && log.has("ovulationTest")
                            && log.get("ovulationTest").toString().contains("ov_test_positive") ? 1 : 0,
                    "orgasm", nonEmpty(log, "orgasm", "orgasm_no") ? 1 : 0,
                    "sex_position", nonEmpty(log, "sex_positions", "") ? 1 : 0,
                    "discharge", nonEmpty(log, "fluid", "") ? 1 : 0));
        }
        return list;
    }

    /** Converts "97.5 F"/"36.4 C" or "150.3 lbs"/"68.2 kg" to the asked unit; "" when unset. */
    static String unit(String value, String to) {
        String[] parts = value.trim().split("\\s+");
        double v;
        try {
            v = Double.parseDouble(parts[0]);
        } catch (NumberFormatException e) {
            return "";
        }
        if (v <= 0) {
            return "";
        }
        String from = parts.length > 1 ? parts[1].toLowerCase() : to.toLowerCase();
        if (from.startsWith("f") && to.equals("C")) {
            v = (v - 32) * 5 / 9;
        } else if (from.startsWith("c") && to.equals("F")) {
            v = v * 9 / 5 + 32;
        } else if (from.startsWith("k") && to.equals("lbs")) {
            v = v * 2.20462;
        } else if (from.startsWith("l") && to.equals("kg")) {
            v = v / 2.20462;
        }
        return String.format(Locale.US, "%.1f %s", v, to);
    }

    // ---- pregnancy ----

    static JsonArray pregnancyList(User u) {
        JsonArray list = new JsonArray();
        for (Pregnancy p : u.pregnancies) {
            list.add(obj("pregnancy_id", p.id, "pregnancy_start", p.start, "pregnancy_due_date", p.due,
                    "pregnancy_mode", p.active, "editable", p.active, "deleteable", true));
        }
        return list;
    }

    static Pregnancy pregnancy(User u, String id) {
        for (Pregnancy p : u.pregnancies) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        throw new ApiError("E107", "No such pregnancy");
    }

    static Pregnancy activePregnancy(User u) {
        for (Pregnancy p : u.pregnancies) {
            if (p.active) {
                return p;
            }
        }
        throw new ApiError("E107", "No active pregnancy");
    }

    private static JsonArray startPregnancy(Call c) {
        User me = c.me();
        if (!c.has("start_date")) {
            throw new ApiError("E101", "Give the first day of the last period");
        }
        Pregnancy p;
        if (c.has("pregnancy_id")) {
            p = pregnancy(me, c.s("pregnancy_id"));
        } else {
            me.pregnancies.forEach(o -> o.active = false);
            p = new Pregnancy();
            p.id = c.store.newId();
            me.pregnancies.add(p);
            if (!me.goal.equals(PREGNANT)) {
                me.goalBeforePregnancy = me.goal;
            }
        }
        p.start = c.l("start_date", 0);
        p.due = c.l("pregnancy_due_date", p.start + 280 * Store.DAY);
        p.active = true;
        me.goal = PREGNANT;
        changed(c.store, me);
        return pregnancyList(me);
    }

    /** The week view and week articles, from seeded week content. */
    static final class PregnancyContent {

        private PregnancyContent() {
        }

        private static JsonObject weekEntry(Store st, long week) {
            JsonObject found = new JsonObject();
            for (JsonElement e : st.conf("pregnancy").getAsJsonArray("weeks")) {
                if (lng(e.getAsJsonObject(), "from", 1) <= week) {
                    found = e.getAsJsonObject();
                }
            }
            return found;
        }

        private static JsonArray articles(Store st, long week, String except) {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.conf("pregnancy").getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "type", "").equals(except)) {
                    list.add(obj("type", a.get("type"), "title", str(a, "title", "").replace("{week}", String.valueOf(week)),
                            "color", a.get("color"),
                            "images", arr(List.of("{root}images/preg_" + str(a, "type", "") + "_" + week + ".png")),
                            "week", week));
                }
            }
            return list;
        }

        static JsonObject week(Call c) {
            User me = c.me();
            Pregnancy p = activePregnancy(me);
            LocalDate start = c.store.day(me, p.start);
            long days = Math.max(0, ChronoUnit.DAYS.between(start, c.has("date") ? day(c, me) : c.store.today(me)));
            long week = Math.min(42, days / 7 + 1);
            JsonObject entry = weekEntry(c.store, week);
            JsonObject pregnancy = c.store.conf("pregnancy");
            long weekStart = c.store.ms(me, start.plusWeeks(week - 1));
            return obj("week", obj("week", week, "day", days % 7, "week_text", "Week " + week + " & " + days % 7 + " days",
                            "start", weekStart, "end", c.store.ms(me, start.plusWeeks(week)) - 1, "color", entry.get("color")),
                    "prvs_week", week > 1 ? obj("start", c.store.ms(me, start.plusWeeks(week - 2))) : null,
                    "next_week", week < 42 ? obj("start", c.store.ms(me, start.plusWeeks(week))) : null,
                    "general", entry.get("general"), "powered_by", pregnancy.get("powered_by"),
                    "baby", obj("images", arr(List.of("{root}images/baby_week_" + week + ".png")),
                            "size", "Your baby is about the size of a " + str(entry, "size", "seed")),
                    "images", arr(List.of("{root}images/preg_header_" + week + ".png")),
                    "todo", pregnancy.get("todo"), "articles", articles(c.store, week, ""));
        }

        static JsonObject article(Call c) {
            long week = Math.max(1, Math.min(42, c.l("week", 1)));
            JsonObject pregnancy = c.store.conf("pregnancy");
            for (JsonElement e : pregnancy.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "type", "").equals(c.s("data_key"))) {
                    String text = str(a, "text", "").replace("{week}", String.valueOf(week))
                            .replace("{size}", str(weekEntry(c.store, week), "size", "seed"));
                    return obj("article", obj("type", a.get("type"), "title",
                                    str(a, "title", "").replace("{week}", String.valueOf(week)), "color", a.get("color"),
                                    "images", arr(List.of("{root}images/preg_" + str(a, "type", "") + "_" + week + ".png")),
                                    "text", text),
                            "more_articles", articles(c.store, week, str(a, "type", "")),
                            "powered_by", pregnancy.get("powered_by"));
                }
            }
            throw new ApiError("E107", "No such article");
        }
    }
}
