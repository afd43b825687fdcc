package com.valmerel.android.jobs;

import static com.valmerel.android.jobs.CycleJobsTest.text;
import static com.valmerel.android.jobs.CycleJobsTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.ui.activities.AddLog;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.ui.activities.insight.InsightBaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J31-J35: charts, cycle history and Fitbit. */
public class InsightJobsTest extends AppTestCase {

    @Test
    public void chartsOverviewShowsTodaysBbtAndWeightFromTheLog() {
        UserConstantData user = signIn(trackingProfile());
        JsonObject log = new JsonObject();
        log.addProperty("date", today());
        log.addProperty("bbt", "36.70");
        log.addProperty("weight", "61.50");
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
        String[] charts = {"CycleChartFragment", "BBTChartFragment", "WeightChartFragment"};
        int[] cards = {R.id.cl_cycle_chart, R.id.cl_cycle_bbt, R.id.cl_cycle_weight};
        for (int i = 0; i < cards.length; i++) {
            fragment(insights, "ChartsHomeFragment").getView().findViewById(cards[i]).performClick();
            settle();
            Fragment chart = insights.getSupportFragmentManager().findFragmentById(R.id.content);
            assertEquals(charts[i], chart.getClass().getSimpleName());
            assertEquals(View.VISIBLE, chart.getView().findViewById(R.id.rl_trans).getVisibility());
            assertEquals(View.GONE, chart.getView().findViewById(R.id.sp_cycle).getVisibility());
            chart.getView().findViewById(R.id.btn_unlock).performClick();
            settle();
            next(PurchaseScreen.class);
            insights.getSupportFragmentManager().popBackStackImmediate();
            settle();
        }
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
        for (int i = 0; i < 20 && days.getChildCount() == 0; i++) {
            settle();
        }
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
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void fitbitConnectMeetsThePremiumGateForAFemaleUser() {
        signIn(trackingProfile());
        InsightBaseActivity insights = openInsights();
        selectTab(insights, 2);
        fragment(insights, "FitbitDataFragment").getView().findViewById(R.id.btn_connect).performClick();
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fitbitConnectSendsAMaleUserToInviteThePartner() {
        JsonObject male = trackingProfile();
        male.addProperty("gender", "male");
        signIn(male);
        InsightBaseActivity insights = openInsights();
        selectTab(insights, 2);
        fragment(insights, "FitbitDataFragment").getView().findViewById(R.id.btn_connect).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("InvitePartnerFragment", insights.getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getClass().getSimpleName());
    }

    private InsightBaseActivity openInsights() {
        NewHome home = launch(NewHome.class);
        shadowOf(home).clickMenuItem(R.id.iv_insight);
        return next(InsightBaseActivity.class);
    }

    private void selectTab(InsightBaseActivity insights, int tab) {
        ((android.support.v4.view.ViewPager) insights.findViewById(R.id.container)).setCurrentItem(tab, false);
        settle();
    }

    /** The page fragment of the given class that the insight pager holds. */
    private static Fragment fragment(InsightBaseActivity insights, String name) {
        for (Fragment fragment : insights.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals(name) && fragment.getView() != null) {
                return fragment;
            }
        }
        throw new AssertionError("no " + name);
    }
}
