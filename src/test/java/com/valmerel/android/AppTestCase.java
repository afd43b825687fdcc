package com.valmerel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.utilities.AppUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Shared set-up of the job tests: the server replacement runs once per JVM on a free port and the app points at it;
 * each test starts signed out. Identities must be unique per test, since the server keeps its state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StubServer server;
    private static int identities;
    protected Application app;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("valmerel.server", "http://localhost:" + server.getPort() + "/");
        }
    }

    @Before
    public void signedOut() {
        app = RuntimeEnvironment.getApplication();
        AppUtils.logoutSilently(app);
    }

    /** Lets the app run until it waits for nothing (see AppStart.settle). */
    protected void settle() {
        try {
            AppStart.settle(server);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected <T extends Activity> T launch(Class<T> activity) {
        return launch(new Intent(app, activity), activity);
    }

    protected <T extends Activity> T launch(Intent intent, Class<T> activity) {
        // Replies wait until the screen has been drawn once, as over a network.
        server.hold(true);
        T started;
        try {
            started = Robolectric.buildActivity(activity, intent).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        } finally {
            server.hold(false);
        }
        settle();
        return started;
    }

    /** Opens the screen the app started last, checking that it is the expected one. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(intent, expected);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + app.getResources().getResourceEntryName(id), view);
        view.performClick();
        settle();
    }

    /** A new identity for this test: the server keeps every account for the whole run. */
    protected static String unique(String prefix) {
        return prefix + System.nanoTime() + (identities++);
    }

    /** Posts one API call to the server replacement, as the app does, and returns the reply. */
    protected static JsonObject api(String path, JsonObject request, String memberRef, String authToken) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://localhost:" + server.getPort() + "/api/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (memberRef != null) {
                connection.setRequestProperty("memberRef", memberRef);
                connection.setRequestProperty("authToken", authToken);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("requestData=" + URLEncoder.encode(request.toString(), "UTF-8"))
                        .getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs a new Google identity up with the given questionnaire answers (null for none) and saves the session as
     * the sign-in screen does; returns the login payload.
     */
    protected UserConstantData signIn(JsonObject healthProfile) {
        JsonObject login = new JsonObject();
        String googleId = unique("g");
        login.addProperty("googleId", googleId);
        login.addProperty("email", googleId + "@example.com");
        login.addProperty("name", "Test " + googleId);
        UserConstantData user = new Gson().fromJson(api("login_user_via_google", login, null, null).get("data"),
                UserConstantData.class);
        if (healthProfile != null) {
            api("store_health_profile", healthProfile, user.getMemberRef(), user.getAuthToken());
        }
        return refreshSession(user);
    }

    /** Reads the user's data from the server again and saves it as the session, as a new sign-in would. */
    protected UserConstantData refreshSession(UserConstantData user) {
        UserConstantData fresh = new Gson().fromJson(api("get_user_data_api", new JsonObject(), user.getMemberRef(),
                user.getAuthToken()).get("data"), UserConstantData.class);
        AppUtils.saveUserSession(app, fresh);
        return fresh;
    }

    /**
     * Makes the user premium as a paid purchase would. No purchase can be paid here (billing finds no store), so a
     * test posts one as the store would have reported it; only tests do this.
     */
    protected UserConstantData paidPremium(UserConstantData user) {
        JsonObject purchase = new JsonObject();
        purchase.addProperty("plan_id", "5a6000000000000000000002");
        purchase.addProperty("status", "success");
        purchase.addProperty("gateway_order_id", unique("order"));
        purchase.addProperty("gateway_packet", "{\"purchaseState\":0}");
        api("set_premium_plan", purchase, user.getMemberRef(), user.getAuthToken());
        return refreshSession(user);
    }

    /** Questionnaire answers for a user tracking her periods, last period two weeks ago. */
    protected static JsonObject trackingProfile() {
        JsonObject profile = new JsonObject();
        profile.addProperty("goal", 0);
        profile.addProperty("gender", "female");
        profile.addProperty("period_duration", "5");
        profile.addProperty("menstruation_cycle_length", "28");
        profile.addProperty("last_period_date", System.currentTimeMillis() - 14 * 86_400_000L);
        profile.addProperty("year_of_birth", "1992");
        profile.addProperty("current_date", System.currentTimeMillis());
        return profile;
    }
}
