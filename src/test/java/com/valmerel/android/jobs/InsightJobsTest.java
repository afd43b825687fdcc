/*
 * Covers the insight screens reached from Home's insight menu: the charts with their premium gate,
 * the cycle history tab and the Fitbit tab. Tests seed the server through api() with health logs
 * or a paid premium purchase, open the insights and then find page fragments by their simple class
 * name. Tab 1 holds the cycle history and tab 2 the Fitbit data. The Fitbit tests read the same
 * local Fitbit replacement through fitbitApi, with the token the app holds, so expected values
 * come from the data the app received rather than from fixed numbers. Connected data is also
 * checked in Realm through RealmDataStore.
 */
package com.valmerel.android.jobs;

import static com.valmerel.android.jobs.CycleJobsTest.text;
import static com.valmerel.android.jobs.CycleJobsTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.fitbit_lib.RootActivity;
import com.valmerel.android.fitbit_lib.fitbit_api.models.HeartRateResponse;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.ui.activities.AddLog;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.insight.InsightBaseActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Charts, cycle history and Fitbit. */
public class InsightJobsTest extends AppTestCase {

    @Test
    public void chartsOverviewShowsTodaysBbtAndWeightFromTheLog() {
        UserConstantData user = signIn(trackingProfile());
        JsonObject log = new JsonObject();
        log.addProperty("date", today());
        log.addProperty("bbt", "36.70");
        log.addProperty("weight", "61.50");
        // The values are stored as "36.70" and "61.50" but checked with contains("36.7") and
        // contains("61.5"), so the screen may drop the trailing zero or keep it.
        api("store_health_log", log, user.getMemberRef(), user.getAuthToken());
        InsightBaseActivity insights = openInsights();
        View charts = fragment(insights, "ChartsHomeFragment").getView();
        assertTrue(text(charts.findViewById(R.id.tv_bbt)).contains("36.7"));
        assertTrue(text(charts.findViewById(R.id.tv_weight)).contains("61.5"));
    }

    /** A non-premium user sees one cycle (the picker goes once a cycle is shown) behind the unlock gate. */
    @Test
    public void chartsShowANonPremiumUserOneCycleBehindTheUnlockGate() {
        signIn(CycleJobsTest.profile(40));
        InsightBaseActivity insights = openInsights();
        // The two arrays pair by index: tapping cards[i] must open the chart named charts[i].
        String[] charts = {"CycleChartFragment", "BBTChartFragment", "WeightChartFragment"};
        int[] cards = {R.id.cl_cycle_chart, R.id.cl_cycle_bbt, R.id.cl_cycle_weight};
        for (int i = 0; i < cards.length; i++) {
            fragment(insights, "ChartsHomeFragment").getView().findViewById(cards[i]).performClick();
            settle();
            Fragment chart = insights.getSupportFragmentManager().findFragmentById(R.id.content);
            assertEquals(charts[i], chart.getClass().getSimpleName());
            // A visible rl_trans overlay means the gate covers the chart. A gone sp_cycle means no
            // cycle picker is offered.
            assertEquals(View.VISIBLE, chart.getView().findViewById(R.id.rl_trans).getVisibility());
            assertEquals(View.GONE, chart.getView().findViewById(R.id.sp_cycle).getVisibility());
            chart.getView().findViewById(R.id.btn_unlock).performClick();
            settle();
            next(PurchaseScreen.class);
            // Popping returns to the charts home, so the next card is tapped on a home fragment
            // that has a view again.
            insights.getSupportFragmentManager().popBackStackImmediate();
            settle();
        }
    }

    /** A premium user who logged no flag is asked to log on each chart; one flag shows the cycle chart. */
    @Test
    public void chartsAskAPremiumUserToLogUntilAFlagIsLogged() {
        UserConstantData user = signIn(trackingProfile());
        // Premium status is posted before the insights open, so the charts are not gated for
        // purchase. Only the missing flag keeps them covered.
        paidPremium(user);
        JsonObject log = new JsonObject();
        log.addProperty("date", today());
        log.addProperty("bbt", "36.70");
        log.addProperty("weight", "61.50");
        // The log holds only bbt and weight, with no flag, so every chart below must show the
        // ask-to-log message.
        api("store_health_log", log, user.getMemberRef(), user.getAuthToken());
        InsightBaseActivity insights = openInsights();
        for (int card : new int[] {R.id.cl_cycle_chart, R.id.cl_cycle_bbt, R.id.cl_cycle_weight}) {
            fragment(insights, "ChartsHomeFragment").getView().findViewById(card).performClick();
            settle();
            View chart = insights.getSupportFragmentManager().findFragmentById(R.id.content).getView();
            assertEquals(View.VISIBLE, chart.findViewById(R.id.rl_trans).getVisibility());
            assertEquals(app.getString(R.string.chart_log_msg), text(chart.findViewById(R.id.tv_unlock)));
            insights.getSupportFragmentManager().popBackStackImmediate();
            settle();
        }
        JsonArray sex = new JsonArray();
        sex.add("protected");
        // The same log for today is posted again with a sex entry, which is the flag that makes
        // the cycle chart draw.
        log.add("sex", sex);
        api("store_health_log", log, user.getMemberRef(), user.getAuthToken());
        fragment(insights, "ChartsHomeFragment").getView().findViewById(R.id.cl_cycle_chart).performClick();
        settle();
        assertEquals(View.GONE, insights.getSupportFragmentManager().findFragmentById(R.id.content).getView()
                .findViewById(R.id.rl_trans).getVisibility());
    }

    @Test
    public void logFromAChartOpensTheDailyLogOnToday() {
        signIn(trackingProfile());
        InsightBaseActivity insights = openInsights();
        fragment(insights, "ChartsHomeFragment").getView().findViewById(R.id.cl_cycle_bbt).performClick();
        settle();
        shadowOf(insights).clickMenuItem(R.id.add_log_chart);
        AddLog log = next(AddLog.class);
        ViewGroup days = log.findViewById(R.id.days_ll);
        // Waits at most 20 rounds, stopping as soon as the days strip has a child, so a slow
        // adapter is given time without the test looping forever.
        for (int i = 0; i < 20 && days.getChildCount() == 0; i++) {
            settle();
        }
        // The last day in the strip is expected to be today, marked as selected, with the day of
        // the month from the device calendar.
        View shown = days.getChildAt(days.getChildCount() - 1);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.sel_date_ll).getVisibility());
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)),
                text(shown.findViewById(R.id.sel_day_tv)));
    }

    @Test
    public void cycleHistoryListsThePastCycles() {
        signIn(CycleJobsTest.profile(40));
        InsightBaseActivity insights = openInsights();
        selectTab(insights, 1);
        RecyclerView list = fragment(insights, "MyCycleFragment").getView().findViewById(R.id.rv_dates_duration);
        // A profile with past cycles must give the history list at least one row.
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void fitbitConnectMeetsThePremiumGateForAFemaleUser() {
        signIn(trackingProfile());
        InsightBaseActivity insights = openInsights();
        selectTab(insights, 2);
        fragment(insights, "FitbitDataFragment").getView().findViewById(R.id.btn_connect).performClick();
        settle();
        // A non-premium user's tap starts no activity. A showing dialog, the premium gate, appears
        // in its place.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Fitbit for a premium user. No purchase can be paid here, so the test posts a paid one as the store would have
     * reported it; then the user signs in to Fitbit, sees and stores its readings, and disconnects.
     */
    @Test
    public void premiumUserConnectsFitbitSeesAndStoresItsReadingsAndDisconnects() {
        UserConstantData user = signIn(trackingProfile());
        paidPremium(user);
        InsightBaseActivity insights = openInsights();
        selectTab(insights, 2);
        Fragment fitbit = fragment(insights, "FitbitDataFragment");
        fitbit.getView().findViewById(R.id.btn_connect).performClick();
        settle();
        // The connect tap starts the Fitbit sign-in for a result. Robolectric only records that
        // intent, so the test launches it itself as RootActivity.
        ShadowActivity.IntentForResult request = shadowOf(insights).getNextStartedActivityForResult();
        RootActivity signInScreen = launch(request.intent, RootActivity.class);
        // The form is found by position: the content's first child, whose child 1 is the text
        // field and child 2 the submit button. Reordering that layout breaks these casts and
        // clicks.
        ViewGroup form = (ViewGroup) ((ViewGroup) signInScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(unique("fitbit"));
        form.getChildAt(2).performClick();
        // Settles until the sign-in screen finishes, for at most 20 rounds.
        for (int i = 0; i < 20 && !signInScreen.isFinishing(); i++) {
            settle();
        }
        // Hands the sign-in screen's result code back to the insights activity as if the started
        // activity had returned. No data intent goes with it.
        shadowOf(insights).receiveResult(request.intent, shadowOf(signInScreen).getResultCode(), null);
        settle();

        JsonObject heart = fitbitApi("1/user/-/activities/heart/date/today/1d/1min.json");
        JsonArray readings = heart.getAsJsonObject("activities-heart-intraday").getAsJsonArray("dataset");
        // The card is expected to show the first reading of today's intraday dataset followed by "
        // BPM".
        assertEquals(readings.get(0).getAsJsonObject().get("value").getAsInt() + " BPM", text(fitbit.getView().findViewById(R.id.tv_heart_rate)));
        JsonObject profile = fitbitApi("1/user/-/profile.json").getAsJsonObject("user");
        // Dividing by 100 turns the profile height into metres. For example, weight 60 and height
        // 165 give 60 / 1.65², which is 22.038. Times 100 and rounded, that is 2204, and divided
        // by 100.0 it is 22.04, compared as "22.04".
        double height = profile.get("height").getAsDouble() / 100;
        assertEquals(String.valueOf(Math.round(profile.get("weight").getAsDouble() / (height * height) * 100) / 100.0),
                text(fitbit.getView().findViewById(R.id.tv_bmi)));

        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        int[] cards = {R.id.cv_heart, R.id.cv_sleep, R.id.cv_calories};
        // Each card opens its detail fragment. It is popped afterwards so the next card is tapped
        // on the Fitbit tab.
        for (int card : cards) {
            fitbit.getView().findViewById(card).performClick();
            settle();
            // The current cycle is the first one stored, so no earlier cycle is offered.
            assertEquals(View.INVISIBLE, insights.findViewById(R.id.tv_prev).getVisibility());
            if (card == R.id.cv_heart) {
                // The heart-rate chart's bounds hold every reading it draws.
                com.jjoe64.graphview.GraphView graph = fragment(insights, "HeartRateDataFragment").getView()
                        .findViewById(R.id.graph);
                for (com.jjoe64.graphview.series.Series<?> series : graph.getSeries()) {
                    // Every series' lowest and highest Y must lie within the viewport's Y bounds,
                    // so no reading is drawn off the chart.
                    assertTrue(series.getLowestValueY() >= graph.getViewport().getMinY(false)
                            && series.getHighestValueY() <= graph.getViewport().getMaxY(false));
                }
            }
            if (card == R.id.cv_calories) {
                // The BMI detail shows today's BMI from Fitbit's BMI series, not the weight.
                JsonArray bmi = fitbitApi("1/user/-/body/bmi/date/today/1d.json").getAsJsonArray("body-bmi");
                View detail = fragment(insights, "BmiDataFragment").getView();
                // The BMI row is found by position: the second child of rl_btn's parent, whose
                // second child holds the value text.
                ViewGroup bmiRow = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.rl_btn).getParent()).getChildAt(1);
                assertEquals(bmi.get(0).getAsJsonObject().get("value").getAsDouble(),
                        Double.parseDouble(text(bmiRow.getChildAt(1))), 0.001);
            }
            insights.getSupportFragmentManager().popBackStackImmediate();
        }
        // The last stored entry is compared with the dataset entry at the same index, so the
        // stored readings are expected to follow the dataset's order from its start.
        List<HeartRateResponse.HeartRateEntry> stored = RealmDataStore.getHeartRateData(realm, 0).getEntries();
        assertEquals(readings.get(stored.size() - 1).getAsJsonObject().get("value").getAsString(),
                stored.get(stored.size() - 1).getValue());
        assertTrue(RealmDataStore.getSleepData(realm, 0).getEntries().size() > 0);
        assertTrue(RealmDataStore.getBmiData(realm, 0).getEntries().size() > 0);

        // After disconnecting, the connect layout must show again and the auth manager must report
        // no login.
        shadowOf(insights).clickMenuItem(R.id.disconnect);
        settle();
        assertEquals(View.VISIBLE, fitbit.getView().findViewById(R.id.layout_connect).getVisibility());
        assertFalse(FitbitAuthManager.isLoggedIn());
    }

    @Test
    public void fitbitTokenNoLongerAcceptedLeavesNoScreenLoading() {
        signIn(trackingProfile());
        // A token the server will not accept is saved with its scopes. The tab still opens on its
        // data layout, because a token is held.
        FitbitAuthManager.saveToken("expired", "profile weight heartrate sleep activity");
        InsightBaseActivity insights = openInsights();
        selectTab(insights, 2);
        Fragment fitbit = fragment(insights, "FitbitDataFragment");
        assertEquals(View.VISIBLE, fitbit.getView().findViewById(R.id.layout_data).getVisibility());
        fitbit.getView().findViewById(R.id.cv_sleep).performClick();
        settle();
        // The sleep detail must show its graph even when the API refuses the token.
        assertTrue(fragment(insights, "SleepDataFragment").getView().findViewById(R.id.graph).isShown());
    }

    /** GETs a path of the Fitbit Web API replacement with the token the app holds. */
    private static JsonObject fitbitApi(String path) {
        // Any IOException is wrapped in an unchecked exception, so tests calling this need no
        // throws clause and fail at once on a failed request.
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                    "http://localhost:" + server.getPort() + "/fitbit/" + path).openConnection();
            // Sends the app's current Fitbit token. This only works after a token has been saved,
            // for example by the connect flow.
            connection.setRequestProperty("Authorization", "Bearer " + FitbitAuthManager.getAccessToken().getAccessToken());
            // try-with-resources closes the reader and the response stream once the JSON is
            // parsed.
            try (java.io.Reader in = new java.io.InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new com.google.gson.JsonParser().parse(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void fitbitConnectSendsAMaleUserToInviteThePartner() {
        JsonObject male = trackingProfile();
        // Only the gender differs from the tracking profile. A male user's connect tap shows a
        // dialog whose positive button leads to inviting the partner.
        male.addProperty("gender", "male");
        signIn(male);
        InsightBaseActivity insights = openInsights();
        selectTab(insights, 2);
        fragment(insights, "FitbitDataFragment").getView().findViewById(R.id.btn_connect).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The invite screen must replace the activity's content.
        assertEquals("InvitePartnerFragment", insights.getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getClass().getSimpleName());
    }

    private InsightBaseActivity openInsights() {
        NewHome home = launch(NewHome.class);
        // Insights are opened through Home's menu, as a user would. next must pick up the
        // InsightBaseActivity that was started.
        shadowOf(home).clickMenuItem(R.id.iv_insight);
        return next(InsightBaseActivity.class);
    }

    private void selectTab(InsightBaseActivity insights, int tab) {
        ((android.support.v4.view.ViewPager) insights.findViewById(R.id.container)).setCurrentItem(tab, false);
        settle();
    }

    /** The page fragment of the given class that the insight pager holds. */
    private static Fragment fragment(InsightBaseActivity insights, String name) {
        // Searches the top-level fragments and then one level of their children, and returns the
        // first match that has a view. Pages whose view has not been created are skipped, so a
        // match is always ready to query.
        for (Fragment fragment : insights.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals(name) && fragment.getView() != null) {
                return fragment;
            }
            // The insight tabs live in the home fragment's child fragment manager.
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (page.getClass().getSimpleName().equals(name) && page.getView() != null) {
                    return page;
                }
            }
        }
        throw new AssertionError("no " + name);
    }
}
