// Stands in for the Fitbit Web API and its OAuth 2 sign-in, for a simulated tracker per signed-in Fitbit user.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.obj;

/**
 * Paths under {@code /fitbit/}: POST {@code oauth2/token} (grant_type refresh_token, or any other with the
 * {@code username} typed into the app's sign-in screen and an optional {@code scope}; nothing is verified), and the Web API paths
 * {@code 1/user/-/profile.json}, {@code activities.json}, {@code activities/date/<d>.json},
 * {@code activities/heart/date/<d>/<period>[/<detail>].json}, {@code activities/<steps|distance|floors|calories>/date/...},
 * {@code sleep/date/<d>[/<end>].json}, {@code sleep/minutesAsleep/date/...}, {@code body/<weight|bmi>/date/...},
 * {@code body/log/weight/date/...} and
 * POST {@code body/log/weight.json}. API calls need {@code Authorization: Bearer <token issued here>} carrying the scope.
 * The tracker's readings are drawn from a random generator seeded by user and day, so they are stable; logged weights
 * replace the scale's reading of their day.
 */
final class FitbitApi {

    private static final String ALL_SCOPES = "activity heartrate location nutrition profile settings sleep social weight";
    private static final Pattern SERIES = Pattern.compile(
            "1(?:\\.2)?/user/[^/]+/(activities/heart|activities/steps|activities/distance|activities/floors|activities/calories"
                    + "|body/weight|body/bmi|body/log/weight|sleep/minutesAsleep|sleep)/date/([\\w-]+)(?:/([\\w-]+))?(?:/(1min|15min))?\\.json");

    /** The HTTP answer. */
    static final class Reply {
        final int status;
        final String type;
        final String body;
        final String location;

        Reply(int status, String type, String body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    /** A signed-in Fitbit account. */
    private static final class Account {
        String id;
        String name;
        String scope;
        final TreeMap<LocalDate, Double> weightLogs = new TreeMap<>();
    }

    private final Store store;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();

    FitbitApi(Store store) {
        this.store = store;
    }

    synchronized Reply handle(String method, String path, Map<String, String> query, String auth, byte[] body, String root) {
        Map<String, String> params = new HashMap<>(query);
        if (method.equals("POST")) {
            params.putAll(StubServer.parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        if (path.equals("oauth2/token")) {
            return token(params);
        }
        // Any user segment in the path gets the token holder's own data here. Fitbit's API reads
        // that segment as a user id, where "-" stands for the signed-in user.
        Account a = auth == null ? null : tokens.get(auth.replaceFirst("(?i)^Bearer\\s+", ""));
        if (a == null) {
            // A missing or unknown token always gets invalid_token in this stub. Fitbit answers an
            // expired access token with the error type expired_token.
            return error(401, "invalid_token", "Access token invalid or expired");
        }
        if (path.matches("1/user/[^/]+/profile\\.json")) {
            return scoped(a, "profile", () -> obj("user", obj("encodedId", a.id, "displayName", a.name, "fullName", a.name,
                    "height", height(a), "weight", weight(a, LocalDate.now()), "heightUnit", "METRIC", "weightUnit", "METRIC")));
        }
        if (path.matches("1/user/[^/]+/activities\\.json")) {
            return scoped(a, "activity", () -> lifetime(a));
        }
        Matcher day = Pattern.compile("1/user/[^/]+/activities/date/([\\w-]+)\\.json").matcher(path);
        if (day.matches()) {
            LocalDate d = date(day.group(1));
            return scoped(a, "activity", () -> obj("summary", obj("steps", steps(a, d), "floors", floors(a, d),
                    "caloriesOut", calories(a, d), "distances", List.of(obj("activity", "total", "distance", distance(a, d))))));
        }
        if (path.matches("1/user/[^/]+/body/log/weight\\.json") && method.equals("POST")) {
            return scoped(a, "weight", () -> {
                LocalDate d = date(params.getOrDefault("date", "today"));
                a.weightLogs.put(d, Double.parseDouble(params.get("weight")));
                return obj("weightLog", weightLog(a, d));
            });
        }
        Matcher m = SERIES.matcher(path);
        if (m.matches()) {
            return series(a, m.group(1), date(m.group(2)), m.group(3), m.group(4));
        }
        return error(404, "not_found", "Unknown resource " + path);
    }

    private Reply token(Map<String, String> p) {
        Account a;
        switch (p.getOrDefault("grant_type", "")) {
            case "refresh_token":
                a = refreshTokens.remove(p.getOrDefault("refresh_token", ""));
                break;
            default:
                a = p.containsKey("username") ? account(p.get("username"), p.getOrDefault("scope", ALL_SCOPES)) : null;
        }
        if (a == null) {
            return error(400, "invalid_grant", "Authorization grant is invalid");
        }
        return new Reply(200, "application/json", StubServer.GSON.toJson(issue(a)), null);
    }

    private Account account(String name, String scope) {
        String key = name.trim().isEmpty() ? "Fitbit user" : name.trim();
        Account a = accounts.computeIfAbsent(key.toLowerCase(Locale.ROOT), k -> {
            Account n = new Account();
            n.id = store.newId().substring(18).toUpperCase();
            n.name = key;
            return n;
        });
        a.scope = scope.replace('+', ' ').trim().isEmpty() ? ALL_SCOPES : scope.replace('+', ' ').trim();
        return a;
    }

    private JsonObject issue(Account a) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, a);
        refreshTokens.put(refresh, a);
        // The stub reports an eight-hour lifetime but never expires an access token. Fitbit stops
        // accepting an access token once its expires_in has passed.
        return obj("access_token", access, "token_type", "Bearer", "expires_in", 28800, "refresh_token", refresh,
                "scope", a.scope, "user_id", a.id);
    }

    private static Reply error(int status, String type, String message) {
        return new Reply(status, "application/json", StubServer.GSON.toJson(obj("success", false,
                "errors", List.of(obj("errorType", type, "message", message)))), null);
    }

    private static Reply scoped(Account a, String scope, java.util.function.Supplier<JsonObject> body) {
        if (!(" " + a.scope + " ").contains(" " + scope + " ")) {
            return error(403, "insufficient_scope", "This application does not have permission to access " + scope + " data");
        }
        return new Reply(200, "application/json", StubServer.GSON.toJson(body.get()), null);
    }

    private static LocalDate date(String text) {
        return text.equals("today") ? LocalDate.now() : LocalDate.parse(text);
    }

    /** The days a series covers: {@code end} is a period (1d, 7d, 30d, 1w, 1m, 3m, 6m, 1y) back from the date, or an end date. */
    private static List<LocalDate> days(LocalDate date, String end) {
        LocalDate from = date;
        LocalDate to = date;
        if (end != null && end.matches("\\d{4}-\\d{2}-\\d{2}|today")) {
            to = date(end);
        } else if (end != null && end.matches("\\d+[dwmy]")) {
            int n = Integer.parseInt(end.substring(0, end.length() - 1));
            ChronoUnit unit = end.endsWith("d") ? ChronoUnit.DAYS : end.endsWith("w") ? ChronoUnit.WEEKS
                    : end.endsWith("m") ? ChronoUnit.MONTHS : ChronoUnit.YEARS;
            from = date.minus(n, unit).plusDays(1);
        }
        List<LocalDate> list = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to) && list.size() < 1100; d = d.plusDays(1)) {
            list.add(d);
        }
        return list;
    }

    private static Random random(Account a, LocalDate d, int salt) {
        return new Random(a.id.hashCode() * 31L + d.toEpochDay() * 7919L + salt);
    }

    private static int steps(Account a, LocalDate d) {
        return 3000 + random(a, d, 1).nextInt(9000);
    }

    private static double distance(Account a, LocalDate d) {
        return Math.round(steps(a, d) * 0.00075 * 100) / 100.0;
    }

    private static int floors(Account a, LocalDate d) {
        return random(a, d, 2).nextInt(20);
    }

    private static int calories(Account a, LocalDate d) {
        return 1600 + steps(a, d) / 20;
    }

    private static int resting(Account a, LocalDate d) {
        return 60 + random(a, d, 3).nextInt(12);
    }

    private static double height(Account a) {
        return 155 + Math.abs(a.id.hashCode() % 25);
    }

    /** The weight of a day: the logged one, else the scale's reading around a steady base. */
    private static double weight(Account a, LocalDate d) {
        Double logged = a.weightLogs.get(d);
        return logged != null ? logged : Math.round((55 + Math.abs(a.id.hashCode() % 20) + random(a, d, 4).nextDouble()) * 10) / 10.0;
    }

    private JsonObject weightLog(Account a, LocalDate d) {
        double w = weight(a, d);
        double bmi = Math.round(w / Math.pow(height(a) / 100, 2) * 100) / 100.0;
        return obj("logId", d.toEpochDay(), "date", d.toString(), "time", "07:30:00", "weight", w, "bmi", bmi,
                "source", a.weightLogs.containsKey(d) ? "API" : "Aria");
    }

    private JsonObject lifetime(Account a) {
        long steps = 0;
        double distance = 0;
        long floors = 0;
        for (LocalDate d : days(LocalDate.now(), "1y")) {
            steps += steps(a, d);
            distance += distance(a, d);
            floors += floors(a, d);
        }
        return obj("lifetime", obj("total", obj("steps", steps, "distance", Math.round(distance * 100) / 100.0, "floors", floors)));
    }

    private Reply series(Account a, String resource, LocalDate date, String end, String detail) {
        String scope = resource.startsWith("body") ? "weight" : resource.startsWith("sleep") ? "sleep"
                : resource.equals("activities/heart") ? "heartrate" : "activity";
        List<LocalDate> days = days(date, end);
        return scoped(a, scope, () -> {
            JsonArray list = new JsonArray();
            JsonObject reply = new JsonObject();
            switch (resource) {
                case "sleep":
                    return sleep(a, days);
                case "body/log/weight":
                    days.forEach(d -> list.add(weightLog(a, d)));
                    reply.add("weight", list);
                    return reply;
                case "activities/heart":
                    // heartRateZones is always an empty array in this stub. Fitbit fills it with
                    // the day's heart-rate zones and the minutes spent in each.
                    days.forEach(d -> list.add(obj("dateTime", d.toString(),
                            "value", obj("restingHeartRate", resting(a, d), "heartRateZones", new JsonArray()))));
                    reply.add("activities-heart", list);
                    if (detail != null) {
                        reply.add("activities-heart-intraday", intraday(a, days.get(days.size() - 1), detail));
                    }
                    return reply;
                default:
                    for (LocalDate d : days) {
                        double v = resource.equals("body/weight") ? weight(a, d)
                                : resource.equals("body/bmi") ? weightLog(a, d).get("bmi").getAsDouble()
                                : resource.endsWith("minutesAsleep") ? minutesAsleep(a, d)
                                : resource.endsWith("steps") ? steps(a, d) : resource.endsWith("distance") ? distance(a, d)
                                : resource.endsWith("floors") ? floors(a, d) : calories(a, d);
                        list.add(obj("dateTime", d.toString(), "value", v == Math.rint(v) && !resource.startsWith("body")
                                ? String.valueOf((long) v) : String.valueOf(v)));
                    }
                    reply.add(resource.replace("/", "-"), list);
                    return reply;
            }
        });
    }

    private static JsonObject intraday(Account a, LocalDate d, String detail) {
        int step = detail.equals("15min") ? 900 : 60;
        Random r = random(a, d, 5);
        JsonArray dataset = new JsonArray();
        LocalDate today = LocalDate.now();
        int until = d.equals(today) ? LocalTime.now().toSecondOfDay() : 86400;
        for (int s = 0; s < until; s += step) {
            int hour = s / 3600;
            int base = resting(a, d) + (hour >= 7 && hour < 22 ? 15 : 0);
            dataset.add(obj("time", LocalTime.ofSecondOfDay(s) + ":00", "value", base + r.nextInt(20)));
        }
        return obj("dataset", dataset, "datasetInterval", step / 60, "datasetType", "minute");
    }

    /** The night's minutes asleep: its time in bed (the day's first draw) less some waking. */
    private static int minutesAsleep(Account a, LocalDate d) {
        Random r = random(a, d, 6);
        return 390 + r.nextInt(150) - 10 - r.nextInt(40);
    }

    private static JsonObject sleep(Account a, List<LocalDate> days) {
        JsonArray list = new JsonArray();
        long asleep = 0;
        long inBed = 0;
        for (int i = days.size() - 1; i >= 0; i--) {
            LocalDate d = days.get(i);
            Random r = random(a, d, 6);
            int bed = 390 + r.nextInt(150);
            int sleep = minutesAsleep(a, d);
            java.time.LocalDateTime start = d.minusDays(1).atTime(22, 0).plusMinutes(r.nextInt(90));
            list.add(obj("dateOfSleep", d.toString(), "logId", d.toEpochDay(), "isMainSleep", true,
                    "startTime", start + ":00.000", "endTime", start.plusMinutes(bed) + ":00.000",
                    "duration", bed * 60000L, "minutesAsleep", sleep, "timeInBed", bed, "efficiency", sleep * 100 / bed));
            asleep += sleep;
            inBed += bed;
        }
        return obj("sleep", list, "summary", obj("totalMinutesAsleep", asleep, "totalTimeInBed", inBed,
                "totalSleepRecords", list.size()));
    }
}
