/*
 * Drives the home screen of a cycle-tracking app. A ring (SeekArc) shows the day within a stored
 * cycle, and cards below it show fertile days, reminder questions, insights, swipe tips, a
 * health-log meter, articles and a premium offer. Cycle data comes from RealmDataStore:
 * loadCycleData picks the cycle for a date, fills the ring, then calls fetchLatestCycleDays and
 * fetchDailyData, and the network reply to the latter rebuilds the reminder, insight and swipe
 * pagers. The fields cycle, cycleId and selectedDateMillis, together with the shared lists, are
 * the state these methods read and write. Network work starts in onCreate and runs again in
 * onResume and on pull-to-refresh; results go into Realm or preferences before the screen is
 * redrawn.
 */
package com.valmerel.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.RatingEvent;
import com.valmerel.android.R;
import com.valmerel.android.adapter.home.HeartDateAdapter;
import com.valmerel.android.adapter.home.HomeArticlesAdapter;
import com.valmerel.android.adapter.home.InsightsPagerAdapter;
import com.valmerel.android.adapter.home.ReminderPagerAdapter;
import com.valmerel.android.adapter.home.SwipePagerAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.DetailListener;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.callback.ResultCallback;
import com.valmerel.android.callback.StatusListener;
import com.valmerel.android.callback.StringIntListener;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.Article;
import com.valmerel.android.models.HeartDateModel;
import com.valmerel.android.models.ReminderAnswerData;
import com.valmerel.android.models.ReminderData;
import com.valmerel.android.models.SwipePagerData;
import com.valmerel.android.models.realm.Cycle2Model;
import com.valmerel.android.models.response.AnswerApiResponse;
import com.valmerel.android.models.response.CheckVersionResponse;
import com.valmerel.android.models.response.CycleDateDataResponse;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.models.response.GetAllCycleResponse;
import com.valmerel.android.models.response.GetAllUserData;
import com.valmerel.android.models.response.GetLatestPostArticleResponse;
import com.valmerel.android.models.response.HealthLogData;
import com.valmerel.android.models.response.Insight;
import com.valmerel.android.models.response.Pointer;
import com.valmerel.android.models.response.ReminderQuestion;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.article.ArticleBaseActivity;
import com.valmerel.android.ui.activities.community.CommunityBaseActivity;
import com.valmerel.android.ui.activities.consult.ConsultIAPScreen;
import com.valmerel.android.ui.activities.insight.InsightBaseActivity;
import com.valmerel.android.ui.activities.profile.ProfileBaseActivity;
import com.valmerel.android.ui.activities.services.ServiceBaseActivity;
import com.valmerel.android.ui.fragments.NotificationsFragment;
import com.valmerel.android.ui.fragments.PassCodeFragment;
import com.valmerel.android.ui.fragments.SecuritySettingFragment;
import com.valmerel.android.ui.fragments.WebViewFragment;
import com.valmerel.android.ui.fragments.community.UserProfileFragment;
import com.valmerel.android.ui.fragments.community.chat.ChatHomeFragment;
import com.valmerel.android.ui.fragments.dashboard.ElaAccuracy;
import com.valmerel.android.ui.fragments.dashboard.InviteFriendsFragment;
import com.valmerel.android.ui.fragments.dashboard.InvitePartnerFragment;
import com.valmerel.android.ui.fragments.dashboard.PremiumFeature;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.SeekArc;
import io.supercharge.shimmerlayout.ShimmerLayout;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.analytics.Tracker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Implements StringIntListener so a UserProfileFragment shown over this activity can report
 * follow-count changes through onEvent. ButterKnife binds the view fields in onCreate, and most
 * methods here touch them, so those methods may run only after that bind.
 */
public class NewHome extends AppCompatActivity implements StringIntListener {

    /**
     * Set to this activity in onCreate before any helper runs. Helpers and callbacks pass it on to
     * ElaApp, AppUtils, adapters and dialogs.
     */
    private Context context;

    @BindView(R.id.ll_swipe_divider)
    LinearLayout llSwipeDivider;
    @BindView(R.id.ll_best_days_divider)
    LinearLayout llBestDaysDivider;
    @BindView(R.id.ll_insight_divider)
    LinearLayout llInsightDivider;
    @BindView(R.id.ll_reminder_divider)
    LinearLayout llReminderDivider;

    @BindView(R.id.rl_daily_main)
    RelativeLayout rlDailyMain;
    @BindView(R.id.rl_trending_progress)
    RelativeLayout rlTrendingProgress;
    @BindView(R.id.rl_p_card)
    RelativeLayout rlPCard;
    @BindView(R.id.rl_p_divider)
    RelativeLayout rlPDivider;
    @BindView(R.id.rl_reminder_main)
    RelativeLayout rlReminderMain;
    @BindView(R.id.rl_add_health_meter)
    RelativeLayout rlAddHealthMeter;
    @BindView(R.id.rl_daily_progress)
    RelativeLayout rlDailyProgress;
    @BindView(R.id.rl_insight_main)
    RelativeLayout rlInsightMain;
    @BindView(R.id.tv_recommended_article)
    TextView tvRecommendedArticle;
    @BindView(R.id.tv_best_days_text)
    TextView tvBestDaysText;
    @BindView(R.id.tv_health_meter_title)
    TextView tvHealthMeterTitle;
    @BindView(R.id.tv_health_meter_today)
    TextView tvHealthMeterToday;
    @BindView(R.id.tv_health_meter_cycle)
    TextView tvHealthMeterCycle;
    @BindView(R.id.tv_health_log_title)
    TextView tvHealthLogTitle;
    @BindView(R.id.tv_home_premium_button)
    TextViewWithCustomFont tvHomePremiumButton;
    @BindView(R.id.tv_p_goal_t1)
    TextViewWithCustomFont tvPGoalT1;
    @BindView(R.id.tv_p_goal_t2)
    TextViewWithCustomFont tvPGoalT2;
    @BindView(R.id.cv_swipe_card)
    CardView cvSwipeCard;
    @BindView(R.id.cv_best_days)
    CardView cvBestDays;
    @BindView(R.id.sdv_background_image)
    SimpleDraweeView sdvBackgroundImage;
    @BindView(R.id.rv_heart_recycler)
    RecyclerView rvHeartRecycler;
    @BindView(R.id.rv_trending_posts)
    RecyclerView rvTrendingPost;
    @BindView(R.id.rv_daily_article)
    RecyclerView rvDailyArticle;
    @BindView(R.id.vp_swipe)
    ViewPager swipeViewPager;
    @BindView(R.id.vp_reminder)
    ViewPager reminderViewPager;
    @BindView(R.id.vp_insight)
    ViewPager vpInsight;
    @BindView(R.id.iv_ela_home_white)
    ImageView elaHomeWhite;
    @BindView(R.id.iv_add_health_meter)
    ImageView ivAddHealthMeter;
    /**
     * Not bound by ButterKnife. It is the action view of the iv_acc menu item, found in
     * onCreateOptionsMenu, and it stays null until the menu is built or if that item has no action
     * view.
     */
    ImageView accuracyIcon;
    @BindView(R.id.fab_future)
    FloatingActionButton futureCycleFAB;
    @BindView(R.id.fab_past)
    FloatingActionButton pastCycleFAB;
    /**
     * Kept so fetchLatestArticles can remove the old divider before setupArticles adds a new one.
     * Without that removal, each article reload would stack one more divider under every row.
     */
    private DividerItemDecoration articleItemDecoration;

    @BindView(R.id.elaProgressBar)
    ElaProgressBar trendingProgressBar;
    @BindView(R.id.daily_progress_bar)
    ElaProgressBar dailyProgressBar;
    @BindView(R.id.rl_seek_inner)
    RelativeLayout seekInnerRelativeLayout;
    @BindView(R.id.failTrendingProgress)
    Button trendingProgressFail;
    @BindView(R.id.fail_daily_progress)
    Button dailyProgressFail;
    @BindView(R.id.main_scroll)
    NestedScrollView mainScroll;
    /**
     * Bound to rlDivider1. Tapping it, like tapping rlDivider or rl_membermeter, calls goToToday.
     * onFABClicked shows it after moving to an earlier cycle, and the ring's release handler shows
     * it when the user drags to an earlier day than lastProgress.
     */
    @BindView(R.id.rlDivider1)
    LinearLayout llFutureCycleView;
    /**
     * Bound to rlDivider. onFABClicked shows it after moving to a later cycle, and the ring's
     * release handler shows it when the user drags to a later day than lastProgress.
     */
    @BindView(R.id.rlDivider)
    LinearLayout llPastCycleView;
    @BindView(R.id.rl_membermeter)
    LinearLayout llTodayCycleDay;
    @BindView(R.id.shimmer_view_container)
    ShimmerLayout mShimmerViewContainer;
    @BindView(R.id.circle_indicator_reminder)
    CircleIndicator indicatorReminder;
    @BindView(R.id.circle_indicator_swipe)
    CircleIndicator indicatorSwipe;
    @BindView(R.id.ci_insight)
    CircleIndicator ciInsight;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbar_home)
    Toolbar toolbar;
    @BindView(R.id.seekArc)
    SeekArc seekArc;
    @BindView(R.id.home_tv_day)
    TextView tv_cycle_day;
    @BindView(R.id.home_tv_month_name)
    TextView tv_cycle_month;
    /**
     * Rebuilt in fetchDailyData on each response that has reminders. The answer listener,
     * storeReminderAnswer and apiCallback reuse it afterwards: each changes the reminders list the
     * adapter was built on, then sets the same adapter on the pager again.
     */
    private ReminderPagerAdapter reminderAdapter;
    private InsightsPagerAdapter insightAdapter;
    private SwipePagerAdapter swipeAdapter;
    /**
     * Backing lists shared with the pager and list adapters. They are cleared and refilled in
     * place, so an adapter built on one of them sees the change after a notify or a new setAdapter
     * call.
     */
    private ArrayList<SwipePagerData> swipeItems = new ArrayList<>();
    private ArrayList<Insight> insights = new ArrayList<>();
    private ArrayList<ReminderData> reminders = new ArrayList<>();
    private ArrayList<Article> articles = new ArrayList<>();
    /**
     * Epoch milliseconds of the day the ring points at, used as the date for AddLog screens and
     * reminder answers. initViews first sets it to the current time. storeReminderAnswer sends
     * nothing while it is 0.
     */
    private long selectedDateMillis = 0;
    /**
     * pastFabFailed and futureFabFailed turn off a FAB that threw until the other FAB succeeds.
     * ratingSubmitted and shareSubmitted stop the dismiss listeners from postponing a popup the
     * user acted on. healthLogged decides whether AddLog opens in view mode. refreshRequested is
     * set when an insight is dismissed on the date held by currentCalendar.
     */
    private Boolean pastFabFailed = false, futureFabFailed = false, ratingSubmitted = false,
            shareSubmitted = false, healthLogged = false, refreshRequested = false;
    /**
     * Id of the cycle that covered today when onCreate ran. Other code compares the shown cycle
     * with it to decide whether insights and the return bars apply. It stays empty when no cycle
     * covered today, and a stored id then never equals it.
     */
    private String cycleId = "";
    /**
     * todayCalendar is trimmed to midnight before each day count. cycleStartCalendar holds the
     * shown cycle's period start, the base to which the ring's day is added. selectedCalendar is
     * scratch space for the day picked on the ring. cycleEndCalendar holds the day after the
     * period end. currentCalendar is trimmed to midnight when the ring is released.
     */
    private Calendar todayCalendar, selectedCalendar, cycleEndCalendar, cycleStartCalendar, currentCalendar;
    /**
     * The pattern MMM dd in the device locale gives labels such as Mar 05 under the day number.
     */
    private SimpleDateFormat monthFormat;
    private Handler handler;
    private Runnable refreshRunnable;
    private TimerTask refreshTask;
    private Toast exitToast;
    private ResultCallback insightListener;
    private DetailListener reminderAnswerListener;
    private StatusListener reminderEventListener;
    /**
     * lastProgress is the ring's day right after the first load in onCreate. When the ring is
     * released on a later or an earlier day than this, that direction decides which return bar
     * appears.
     */
    private int lastProgress = 1, cycleIndex = 0;
    /**
     * The cycle currently shown. It is null when Realm holds no cycle for the asked date or when
     * loadCycleData threw; many cards hide themselves in that case.
     */
    private Cycle2Model cycle;
    /**
     * The last cycle_date_data request, kept so that a new date selection can cancel the one still
     * in flight.
     */
    private Call<CycleDateDataResponse> cycleDateCall = null;
    /**
     * Set when set_user_timezone answers with error E103 or E105. While it is set, fetchUserData
     * and storePhoneInfo send nothing. onStop clears it.
     */
    private Boolean requestBlocked = false;
    /**
     * Fertile-window days plus the ovulation day, in the order fetchLatestCycleDays builds them.
     * The member_sex_get result rewrites each entry's selected flag by position.
     */
    private ArrayList<HeartDateModel> heartDates = new ArrayList<>();
    private HeartDateAdapter heartAdapter;
    /**
     * Loaded in onCreate and started on the accuracy icon each time the menu is built or prepared.
     * A repeat count of 2 plays the rotation three times in all.
     */
    private Animation accuracyAnimation;

    // Used only for the call back method
    private RequestCallback apiCallback = new RequestCallback() {
        @Override
        public void onFailure(String action, String msg) {
            // Only a failed get_all_cycles has a fallback here: it redraws the ring from the
            // cycles Realm already holds. A failure for any other action is dropped.
            switch (action) {
                case "get_all_cycles":
                    loadCycleData(0);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onComplete(String action, String msg) {
            try {
                JSONObject jsonObject;
                SharedPreferences.Editor editor;
                // The payload follows the response separator
                switch (action) {
                    case "check_cycle_version":
                        // The regex matches the literal separator, and index 1 is the text after
                        // the first separator. A reply without one throws and ends in the outer
                        // catch. A stored version that differs from the server's starts a full
                        // cycle download, which saves the new version itself; an equal version is
                        // written back unchanged.
                        jsonObject = new JSONObject(msg.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                        int version = jsonObject.getInt("cycle_ver");
                        if (ElaApp.getCycleVersion(context) != version) {
                            if (AppUtils.isNetworkAvailable(context)) {
                                jsonObject = new JSONObject();
                                fetchAllCycles();
                            }
                        } else {
                            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putInt("GET_CYCLE_VERSION", version);
                            editor.apply();
                        }
                        break;

                    // Records that device details reached the server, under the same key that
                    // storePhoneInfo sets.
                    case "store_phone_info":
                        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putBoolean(AppConstants.PHONE_INFO_STORED, true);
                        editor.apply();
                        break;

                    case "member_sex_get":
                        // Posted with runOnUiThread, so the list change, the adapter notify and
                        // the invalidate run on the main thread whichever thread delivered this
                        // callback.
                        runOnUiThread(() -> {
                            try {
                                JSONArray statuses = new JSONArray(msg.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                                // Statuses are matched to heartDates by index, so they are applied
                                // only when both lists have the same length. With 5 heart entries
                                // and 5 statuses, entry 3 takes the flag of status 3. An empty or
                                // mismatched array leaves the entries as they are.
                                if (statuses.length() > 0 && cycle != null && statuses.length() == heartDates.size()) {
                                    for (int i2 = 0; i2 < heartDates.size(); i2++) {
                                        // Each entry is replaced rather than changed. The new
                                        // HeartDateModel keeps the date, percentage and best-day
                                        // flag, and takes only its selected flag from the
                                        // response.
                                        heartDates.set(i2, new HeartDateModel(heartDates.get(i2).getDate(), heartDates.get(i2).getFertilityPercentage(), statuses.getJSONObject(i2).getBoolean("status"), heartDates.get(i2).getBestDay()));
                                    }
                                    heartAdapter.notifyDataSetChanged();
                                    rvHeartRecycler.invalidate();
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        });
                        break;

                    case "edit_user_profile":
                        // The cover is kept only when it is non-empty and its path does not
                        // contain profilepic/None. The editor is applied either way, which writes
                        // nothing when no cover was put.
                        jsonObject = new JSONObject(msg.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        String cover = jsonObject.getString("coverPic");
                        if (cover != null && !cover.equalsIgnoreCase("") &&
                                !cover.contains("profilepic/None")) {
                            ElaApp.coverPic = cover;
                            editor.putString("cover_pic", jsonObject.getString("coverPic"));
                        }
                        editor.apply();
                        break;

                    case "answer_questions":
                        try {
                            // Follow-up questions are appended after the reminders that remain.
                            // Each one carries an answer only when its answer field is not JSON
                            // null.
                            JSONArray jsonArray = new JSONArray(msg.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                            for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                                ReminderAnswerData answerData = null;
                                if (!jsonArray.getJSONObject(i2).isNull("answer")) {
                                    JSONObject jObj = jsonArray.getJSONObject(i2).getJSONObject("answer");
                                    answerData = new ReminderAnswerData(jObj.getString("error"), jObj.getBoolean("answer"));
                                }
                                reminders.add(new ReminderData(jsonArray.getJSONObject(i2).getString("question"), jsonArray.getJSONObject(i2).getString("id"), answerData));
                                rlReminderMain.setVisibility(View.VISIBLE);
                                llReminderDivider.setVisibility(View.VISIBLE);
                            }
                            // When no follow-ups came back and no reminders remain, a placeholder
                            // row with id NO_ID and the no-more-reminders text keeps the card
                            // visible.
                            if (reminders.isEmpty()) {
                                rlReminderMain.setVisibility(View.VISIBLE);
                                llReminderDivider.setVisibility(View.VISIBLE);
                                reminders.add(new ReminderData(getString(R.string.no_more_reminder_text), "NO_ID", null));
                            } else {
                                // Setting the adapter again makes the pager rebuild its pages from
                                // the changed list. Dots are attached only for two or more pages.
                                reminderViewPager.setAdapter(reminderAdapter);
                                if (reminders.size() > 1) {
                                    indicatorReminder.setViewPager(reminderViewPager);
                                    registerReminderIndicator();
                                }
                                reminderViewPager.destroyDrawingCache();
                            }
                        } catch (Exception e2) {
                            ThrowableExtension.printStackTrace(e2);
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                // A parse error in any case above, such as a missing field or separator, is
                // reported to Firebase crash reporting and logged with the action name. The screen
                // keeps its previous state.
                FirebaseCrash.report(new Exception("Exception during parse the result of " + action + "in Home at: " + e.getMessage()));
                Timber.tag("Ela").e("Exception during parse the result of " + action + " in Home at: " + e.getMessage());
            }

        }
    };

    /**
     * Set by the first back press on an empty back stack and cleared 2000 ms later. A second press
     * while it is true leaves the screen.
     */
    boolean exitPending = false;

    /**
     * Retries used so far. fetchUserData retries while this is below 2 and fetchLatestArticles
     * while it is below 1, and both add to this single counter.
     */
    int retryCount = 0;

    private void updateGenderLabels() {
        // A male user always sees the partner best-days text. For anyone else the goal is checked
        // by substring in the order Pregnant, Avoid, Track, so a goal naming more than one takes
        // the first match. A goal with none of the three leaves the best-days card as it was, but
        // still sets the female health-meter title.
        if (ElaApp.getGender(context).equalsIgnoreCase("male")) {
            tvBestDaysText.setText(getResources().getString(R.string.best_days_partner_msg));
            cvBestDays.setVisibility(View.VISIBLE);
            llBestDaysDivider.setVisibility(View.VISIBLE);
            tvHealthMeterTitle.setText(getResources().getString(R.string.health_meter_male));
        } else {
            if (ElaApp.getUserGoal(context).contains("Pregnant")) {
                tvBestDaysText.setText(getResources().getString(R.string.best_days_to_conceive));
                cvBestDays.setVisibility(View.VISIBLE);
                llBestDaysDivider.setVisibility(View.VISIBLE);
            } else {
                if (ElaApp.getUserGoal(context).contains("Avoid")) {
                    tvBestDaysText.setText(getResources().getString(R.string.imp_days_to_avoid));
                    cvBestDays.setVisibility(View.VISIBLE);
                    llBestDaysDivider.setVisibility(View.VISIBLE);
                } else {
                    // A tracking-only goal hides the best-days card and its divider.
                    if (ElaApp.getUserGoal(context).contains("Track")) {
                        cvBestDays.setVisibility(View.GONE);
                        llBestDaysDivider.setVisibility(View.GONE);
                    }
                }
            }
            tvHealthMeterTitle.setText(getResources().getString(R.string.health_meter_female));
        }
    }

    private void scrollToTop() {
        // Used by the toolbar tap, pull-to-refresh, onResume and the article reply to bring the
        // ring back into view.
        mainScroll.smoothScrollTo(0, 0);
        mainScroll.smoothScrollTo(0, 0);
    }

    private void showIntroTour() {
        // Chains three spotlight steps: the ring, the calendar menu item and the community tab.
        // Each step is built in the previous step's listener, so the steps appear one after
        // another rather than all at once. setIdempotent with a usage id lets the library record
        // each step, so a step already shown is not shown again on later launches.
        new MaterialIntroView.Builder(this)
                .dismissOnTouch(false)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.NORMAL)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(false)
                .setIdempotent(true)
                .enableDotAnimation(true)
                .setTextColor(getResources().getColor(R.color.black_text))
                .setInfoText(getResources().getString(R.string.home_cycle_info))
                .setInfoTextSize(14)
                .setMaskColor(getResources().getColor(R.color.overlay_color))
                .setShape(ShapeType.CIRCLE)
                .setTarget(seekArc)
                .setUsageId("home_circle_view")
                .setListener(materialIntroView -> new MaterialIntroView.Builder(this)
                        .dismissOnTouch(false)
                        .enableIcon(false)
                        .setFocusGravity(FocusGravity.CENTER)
                        .setFocusType(Focus.NORMAL)
                        .setDelayMillis(500)
                        .setIdempotent(true)
                        .enableFadeAnimation(true)
                        .performClick(false)
                        .enableDotAnimation(true)
                        .setTextColor(getResources().getColor(R.color.black_text))
                        .setInfoText(getResources().getString(R.string.home_calendar_info))
                        .setInfoTextSize(14)
                        .setMaskColor(getResources().getColor(R.color.overlay_color))
                        .setShape(ShapeType.CIRCLE)
                        .setTarget(findViewById(R.id.view_month))
                        .setUsageId("home_calendar_view")
                        .setListener(materialIntroView1 -> new MaterialIntroView.Builder(this)
                                .dismissOnTouch(false)
                                .enableIcon(false)
                                .setFocusGravity(FocusGravity.CENTER)
                                .setFocusType(Focus.NORMAL)
                                .setDelayMillis(500)
                                .enableFadeAnimation(true)
                                .setIdempotent(true)
                                .performClick(false)
                                .enableDotAnimation(true)
                                .setTextColor(getResources().getColor(R.color.black_text))
                                .setInfoText(getResources().getString(R.string.home_comm_info))
                                .setInfoTextSize(14)
                                .setMaskColor(getResources().getColor(R.color.overlay_color))
                                .setShape(ShapeType.CIRCLE)
                                .setTarget(findViewById(R.id.btm_community_ll))
                                .setUsageId("home_community_view")
                                .show())
                        .show())
                .show();
    }

    private void checkPassCode() {
        // ElaApp.skipPassCodeCheck is a one-shot pass: when it is set, this call skips the lock
        // and clears the flag, so the next creation checks again. Otherwise, with a passcode on, a
        // PassCodeFragment in check state covers the whole content view and goes on the back
        // stack. onBackPressed relies on that entry to finish the activity instead of popping the
        // lock.
        if (!ElaApp.skipPassCodeCheck && SecuritySettingFragment.isPasscodeEnabled(this)) {
            FragmentManager fm = getSupportFragmentManager();
            assert fm != null;
            Bundle bundle = new Bundle();
            bundle.putString("state", "check");
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment fragment = new PassCodeFragment();
            fragment.setArguments(bundle);
            transaction.addToBackStack(null);
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        } else {
            ElaApp.skipPassCodeCheck = false;
        }
    }

    private void loadCycleData(int type) {
        try {
            // A type of 0 shows the cycle that covers today. Any other value shows the cycle a FAB
            // already placed in the field, starting at day 1. After filling the ring, the method
            // asks for fertile days and daily data for the chosen date, and toggles the cards that
            // apply only to started cycles.
            if (type == 0) {
                // When the shown cycle's period range contains the current time, the cycle is
                // looked up again by that time. Otherwise today is trimmed to midnight first and
                // looked up fresh.
                if (cycle != null && (todayCalendar.getTimeInMillis() >= cycle.getMensStartDate() && todayCalendar.getTimeInMillis() <= cycle.getMensEndDate())) {
                    cycle = RealmDataStore.findCycleForDate(todayCalendar.getTimeInMillis());
                    seekArc.setProgressColor(getResources().getColor(R.color.cycle_purple));
                    seekArc.setArcColor(getResources().getColor(R.color.cycle_purple));
                } else {
                    todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    todayCalendar.set(Calendar.MINUTE, 0);
                    todayCalendar.set(Calendar.SECOND, 0);
                    todayCalendar.set(Calendar.MILLISECOND, 0);
                    cycle = RealmDataStore.findCycleForDate(todayCalendar.getTimeInMillis());
                    // No stored cycle covers today. The ring then shows a dash, a no-data label
                    // and a zero maximum, with a white-to-red gradient behind its center.
                    if (cycle == null) {
                        //Reset cycleDay and SeekArc
                        tv_cycle_day.setText("-");
                        tv_cycle_month.setText(getResources().getString(R.string.home_cycle_no_data));
                        seekArc.setMax(0);
                        seekArc.setProgressColor(getResources().getColor(R.color.cycle_purple));
                        seekArc.setArcColor(getResources().getColor(R.color.cycle_purple));
                        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.cycle_red)});
                        gradientDrawable.setCornerRadius((float) 150);
                        seekInnerRelativeLayout.setBackgroundDrawable(gradientDrawable);
                    } else {
                        seekArc.setProgressColor(getResources().getColor(R.color.cycle_purple));
                        seekArc.setArcColor(getResources().getColor(R.color.cycle_purple));
                    }
                    if (cycle != null) {
                        // cycleEndCalendar ends one day after the period end: an end on Mar 5
                        // gives Mar 6.
                        cycleEndCalendar.setTimeInMillis(cycle.getMensEndDate());
                        cycleEndCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
            }

            if (cycle != null) {
                cycleStartCalendar.setTimeInMillis(cycle.getMensStartDate());
                long day;
                if (type == 0) {
                    todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    todayCalendar.set(Calendar.MINUTE, 0);
                    todayCalendar.set(Calendar.SECOND, 0);
                    todayCalendar.set(Calendar.MILLISECOND, 0);
                    // Day within the cycle, counted from 1. With the period starting on Mar 1 at
                    // midnight and today trimmed to Mar 5 at midnight, the difference is 4 days,
                    // so this is day 5. toDays truncates, and the midnight trim keeps the hour of
                    // day from adding a partial day.
                    day = TimeUnit.MILLISECONDS.toDays(todayCalendar.getTimeInMillis() - cycle.getMensStartDate()) + 1;
                    tv_cycle_day.setText("" + day);
                } else {
                    // A cycle reached through a FAB always opens on its first day.
                    day = 1;
                    tv_cycle_day.setText("" + day);
                }
                // The ring's maximum is the cycle length and its progress is the day, so day 5 of
                // a 28-day cycle fills 5 of 28 steps.
                seekArc.setMax(cycle.getMenstruationCycleLength());
                if (type == 0) {
                    tv_cycle_month.setText(monthFormat.format(todayCalendar.getTime()));
                } else {
                    tv_cycle_month.setText(monthFormat.format(cycle.getMensStartDate()));
                }
                seekArc.setProgress((int) day);
                // setmPD takes the period duration. setmFSP and setmFEP take the first and last
                // fertile days as cycle days, and updateSeekBackground compares the progress
                // against them.
                seekArc.setmPD(cycle.getPeriodDuration());
                if (cycle.getFertileWindow().size() > 0) {
                    long size = cycle.getFertileWindow().size() - 1;
                    // Fertile start as a cycle day: a window that opens on Mar 12, in a cycle
                    // starting Mar 1, gives 11 + 1 = 12. The end uses the last entry of the
                    // window, so the ring reads the window in list order.
                    long fertileStartDate = TimeUnit.MILLISECONDS.toDays(cycle.getFertileWindow().get(0).getDate() - cycle.getMensStartDate()) + 1;
                    seekArc.setmFSP((int) fertileStartDate);
                    if (size != -1) {
                        long fertileEndDate = TimeUnit.MILLISECONDS.toDays(cycle.getFertileWindow().get((int) size).getDate() - cycle.getMensStartDate()) + 1;
                        seekArc.setmFEP((int) fertileEndDate);
                    } else {
                        seekArc.setmFEP((int) fertileStartDate);
                    }
                } else if (cycle.getOvulationDate() != null && cycle.getOvulationDate().getDate() != null) {
                    long ovulationDay = TimeUnit.MILLISECONDS.toDays(cycle.getOvulationDate().getDate() - cycle.getMensStartDate()) + 1;
                    seekArc.setmFSP((int) ovulationDay);
                    seekArc.setmFEP((int) ovulationDay);
                }
            }

            if (type == 0) {
                if (cycle != null) {
                    // fetchLatestCycleDays rebuilds the heart list for this cycle. fetchDailyData
                    // then cancels any earlier daily request and asks for today's reminders,
                    // insights, tips and health meter.
                    fetchLatestCycleDays(cycle);

                    todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    todayCalendar.set(Calendar.MINUTE, 0);
                    todayCalendar.set(Calendar.SECOND, 0);
                    todayCalendar.set(Calendar.MILLISECOND, 0);
                    selectedDateMillis = todayCalendar.getTimeInMillis();
                    fetchDailyData(selectedDateMillis);
                    // A cycle whose period has not started by today hides the add-log card and the
                    // reminders. A cycle that has started shows the add-log card.
                    if (cycle.getMensStartDate() <= todayCalendar.getTimeInMillis()) {
                        rlAddHealthMeter.setVisibility(View.VISIBLE);
                    } else {
                        rlReminderMain.setVisibility(View.GONE);
                        llReminderDivider.setVisibility(View.GONE);
                        rlAddHealthMeter.setVisibility(View.GONE);
                    }
                } else {
                    // Without a cycle there are no fertile days to show, so the best-days card is
                    // hidden.
                    llBestDaysDivider.setVisibility(View.GONE);
                    cvBestDays.setVisibility(View.GONE);
                }
            } else {
                if (cycle != null) {
                    fetchLatestCycleDays(cycle);
                    // selectedDateMillis comes from getStartDate, while the request uses
                    // getMensStartDate. Logs and answers sent later use the former.
                    selectedDateMillis = cycle.getStartDate();
                    fetchDailyData(cycle.getMensStartDate());

                    if (cycle.getMensStartDate() <= todayCalendar.getTimeInMillis()) {
                        rlAddHealthMeter.setVisibility(View.VISIBLE);
                    } else {
                        rlReminderMain.setVisibility(View.GONE);
                        llReminderDivider.setVisibility(View.GONE);
                        rlAddHealthMeter.setVisibility(View.GONE);
                    }
                } else {
                    // With no cycle to show, every card tied to a date is hidden, including the
                    // swipe and best-days cards.
                    rlReminderMain.setVisibility(View.GONE);
                    llReminderDivider.setVisibility(View.GONE);
                    rlAddHealthMeter.setVisibility(View.GONE);
                    cvSwipeCard.setVisibility(View.GONE);
                    llSwipeDivider.setVisibility(View.GONE);
                    llBestDaysDivider.setVisibility(View.GONE);
                    cvBestDays.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure while loading leaves no cycle selected, so later code treats the screen
            // as having no data.
            cycle = null;
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void fetchDailyData(long selectedDateMillis) {
        // Sends the date and the shown cycle's id to cycle_date_data, and rebuilds the reminder,
        // insight and swipe cards from the reply. The cards are hidden before the request so that
        // stale ones for another date do not show while it runs. When offline, or when building
        // the request throws, every such card ends up hidden.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                if (cycleDateCall != null) {
                    // Cancelling the earlier call makes Retrofit report it through its onFailure,
                    // which hides the cards. Only the newest date's response then fills them.
                    cycleDateCall.cancel();
                }
                rlReminderMain.setVisibility(View.GONE);
                llReminderDivider.setVisibility(View.GONE);
                cvSwipeCard.setVisibility(View.GONE);
                llSwipeDivider.setVisibility(View.GONE);
                if (!reminders.isEmpty()) {
                    reminders.clear();
                    // The shown pager holds this list, so it must hear that the list changed.
                    if (reminderAdapter != null) {
                        reminderAdapter.notifyDataSetChanged();
                    }
                }
                if (!swipeItems.isEmpty()) {
                    swipeItems.clear();
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("date", AppUtils.formatDate(selectedDateMillis));
                // cycle must be set here. A null cycle throws, the catch reports it, and the cards
                // stay hidden.
                jsonObject.put("cycle_id", cycle.getId());
                cycleDateCall = RetrofitClientFactory.createRetrofit(this, "cycle_date_data").create(APIInterface.class)
                        .getCycleDateData(jsonObject.toString());
                cycleDateCall.enqueue(new retrofit2.Callback<CycleDateDataResponse>() {
                    @Override
                    public void onFailure(Call<CycleDateDataResponse> call, Throwable t) {
                        Timber.tag("ElaWoman").e("%s", t.getMessage());
                        rlReminderMain.setVisibility(View.GONE);
                        llReminderDivider.setVisibility(View.GONE);
                        cvSwipeCard.setVisibility(View.GONE);
                        llSwipeDivider.setVisibility(View.GONE);

                        rlInsightMain.setVisibility(View.GONE);
                        llInsightDivider.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Call<CycleDateDataResponse> call, Response<CycleDateDataResponse> response) {
                        if (response.isSuccessful()) {
                            CycleDateDataResponse cycleDateData = response.body();
                            if (cycleDateData != null && cycleDateData.getStatus() && cycleDateData.getErrorCode() == null && cycleDateData.getData() != null) {
                                // The lists are cleared again when the reply arrives, so items
                                // other callbacks added after the request was sent are replaced by
                                // this response.
                                if (!reminders.isEmpty()) {
                                    reminders.clear();
                                    if (reminderAdapter != null) {
                                        reminderAdapter.notifyDataSetChanged();
                                    }
                                }
                                if (!swipeItems.isEmpty()) {
                                    swipeItems.clear();
                                }
                                ReminderAnswerData answerData;
                                if (cycleDateData.getData().getReminderQuestions().size() > 0) {
                                    for (int i = 0; i < cycleDateData.getData().getReminderQuestions().size(); i++) {
                                        ReminderQuestion question = cycleDateData.getData().getReminderQuestions().get(i);
                                        answerData = null;
                                        if (question.getAnswer() != null) {
                                            answerData = new ReminderAnswerData(question.getAnswer().getError(),
                                                    question.getAnswer().getAnswer());
                                        }
                                        reminders.add(new ReminderData(question.getQuestion(), question.getId(), answerData));
                                    }
                                }

                                if (!reminders.isEmpty()) {
                                    rlReminderMain.setVisibility(View.VISIBLE);
                                    llReminderDivider.setVisibility(View.VISIBLE);
                                }

                                //Update Insights
                                if (!insights.isEmpty()) {
                                    insights.clear();
                                }
                                // getInsights must not be null here. An empty list hides the
                                // insight card.
                                insights.addAll(cycleDateData.getData().getInsights());
                                if (!insights.isEmpty()) {
                                    rlInsightMain.setVisibility(View.VISIBLE);
                                    llInsightDivider.setVisibility(View.VISIBLE);
                                } else {
                                    rlInsightMain.setVisibility(View.GONE);
                                    llInsightDivider.setVisibility(View.GONE);
                                }
                                try {
                                    // Insights show only while the shown cycle is the one that
                                    // covered today at launch (cycleId). Browsing to another cycle
                                    // hides them even when the reply has some.
                                    if (cycle != null && cycleId.equalsIgnoreCase(cycle.getId())) {
                                        rlInsightMain.setVisibility(View.VISIBLE);
                                        llInsightDivider.setVisibility(View.VISIBLE);
                                        if (!insights.isEmpty()) {
                                            rlInsightMain.setVisibility(View.VISIBLE);
                                            llInsightDivider.setVisibility(View.VISIBLE);
                                        } else {
                                            rlInsightMain.setVisibility(View.GONE);
                                            llInsightDivider.setVisibility(View.GONE);
                                        }
                                    } else {
                                        rlInsightMain.setVisibility(View.GONE);
                                        llInsightDivider.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    rlInsightMain.setVisibility(View.GONE);
                                    llInsightDivider.setVisibility(View.GONE);
                                }
                                try {
                                    // A new adapter over the shared insights list is built on
                                    // every response, and insightListener handles dismissals.
                                    insightAdapter = new InsightsPagerAdapter(context, insights, insightListener);
                                    vpInsight.setAdapter(insightAdapter);
                                    ciInsight.setViewPager(vpInsight);
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                try {
                                    if (insights.size() > 1) {
                                        ciInsight.setViewPager(vpInsight);
                                        ciInsight.setVisibility(View.VISIBLE);
                                        try {
                                            // Unregistering first avoids the exception that
                                            // registering the same observer twice would throw. If
                                            // the unregister throws because nothing was
                                            // registered, the catch registers the observer on its
                                            // own.
                                            insightAdapter.unregisterDataSetObserver(ciInsight.getDataSetObserver());
                                            insightAdapter.registerDataSetObserver(ciInsight.getDataSetObserver());
                                        } catch (Exception e) {
                                            insightAdapter.registerDataSetObserver(ciInsight.getDataSetObserver());
                                        }
                                    } else {
                                        ciInsight.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }

                                if (!reminders.isEmpty()) {
                                    // Reminder answers go to reminderAnswerListener and taps go to
                                    // reminderEventListener, both assigned in onCreate.
                                    reminderAdapter = new ReminderPagerAdapter(context,
                                            reminderAnswerListener, reminderEventListener, reminders);
                                    reminderViewPager.setAdapter(reminderAdapter);
                                    if (reminders.size() > 1) {
                                        indicatorReminder.setViewPager(reminderViewPager);
                                        registerReminderIndicator();
                                    }
                                } else {
                                    rlReminderMain.setVisibility(View.GONE);
                                    llReminderDivider.setVisibility(View.GONE);
                                }
                                // Each pointer becomes one swipe page holding an image and text.
                                // getPointers must not be null.
                                for (int i = 0; i < cycleDateData.getData().getPointers().size(); i++) {
                                    Pointer p = cycleDateData.getData().getPointers().get(i);
                                    swipeItems.add(new SwipePagerData(p.getImage(), p.getPointer()));
                                }
                                if (!swipeItems.isEmpty()) {
                                    cvSwipeCard.setVisibility(View.VISIBLE);
                                    llSwipeDivider.setVisibility(View.VISIBLE);
                                }
                                swipeAdapter = new SwipePagerAdapter(context, swipeItems);
                                swipeViewPager.setAdapter(swipeAdapter);
                                if (swipeItems.size() > 1) {
                                    indicatorSwipe.setViewPager(swipeViewPager);
                                    indicatorSwipe.setVisibility(View.VISIBLE);
                                    // The dots' observer is registered only on the fresh adapter
                                    // built just above, so it is registered once.
                                    swipeAdapter.registerDataSetObserver(indicatorSwipe.getDataSetObserver());
                                } else {
                                    indicatorSwipe.setVisibility(View.GONE);
                                }

                                tvHealthMeterToday.setText("0%");
                                tvHealthMeterCycle.setText("0%");

                                //Update Health Meter UI
                                HealthLogData healthLogData = cycleDateData.getData().getHealthLogData();
                                // Both values are shown as the server sends them. The today value
                                // must parse as an integer once the % sign is stripped: 45% gives
                                // 45.
                                tvHealthMeterToday.setText(healthLogData.getThisDayHealthLogPercentage());
                                tvHealthMeterCycle.setText(healthLogData.getThisCycleFilledHealthLogs());
                                int percent = Integer.parseInt(tvHealthMeterToday.getText().toString().replaceAll("%", ""));
                                // A value of 100 shows the full icon, 2 to 99 show the partial
                                // icon, and 0 or 1 show the empty state with the add icon.
                                // healthLogged then decides whether the add-log card opens AddLog
                                // in view mode.
                                if (percent == 100) {
                                    tvHealthMeterToday.
                                            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_today_meter_full, 0, 0, 0);
                                    healthLogged = true;
                                    tvHealthLogTitle.setText(getResources().getString(R.string.home_health_meter_stage_one));
                                    ivAddHealthMeter.setImageDrawable(getResources().
                                            getDrawable(R.drawable.ic_view_log));
                                    ivAddHealthMeter.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
                                } else if (percent > 1) {
                                    tvHealthMeterToday.
                                            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_health_meter_today, 0, 0, 0);
                                    healthLogged = true;
                                    tvHealthLogTitle.setText(getResources().getString(R.string.home_health_meter_stage_one));
                                    ivAddHealthMeter.setImageDrawable(getResources().
                                            getDrawable(R.drawable.ic_view_log));
                                    ivAddHealthMeter.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
                                } else {
                                    tvHealthMeterToday.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_today_meter_zero, 0, 0, 0);
                                    healthLogged = false;
                                    tvHealthLogTitle.setText(getResources().getString(R.string.home_health_meter_stage_two));
                                    ivAddHealthMeter.setImageDrawable(getResources().
                                            getDrawable(R.drawable.ic_add_black_36dp));
                                    ivAddHealthMeter.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
                                }

                            } else {
                                assert cycleDateData != null;
                                // An error code goes to AppUtils.handleErrorCode and every daily
                                // card is hidden. A false status without a code leaves the cards
                                // as they were.
                                if (cycleDateData.getErrorCode() != null && !cycleDateData.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, cycleDateData.getErrorCode().toString());
                                    rlReminderMain.setVisibility(View.GONE);
                                    llReminderDivider.setVisibility(View.GONE);
                                    cvSwipeCard.setVisibility(View.GONE);
                                    llSwipeDivider.setVisibility(View.GONE);
                                    rlInsightMain.setVisibility(View.GONE);
                                    llInsightDivider.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
                return;
            } catch (Exception e2) {
                FirebaseCrash.report(new Exception("Exception during create request to cycle_date_data in Home at: " + e2.getMessage()));
                Timber.tag("Ela").e("Exception during create request to cycle_date_data in Home at: " + e2.getMessage());
            }
        }
        // Reached when offline or when building the request threw.
        rlReminderMain.setVisibility(View.GONE);
        llReminderDivider.setVisibility(View.GONE);
        cvSwipeCard.setVisibility(View.GONE);
        llSwipeDivider.setVisibility(View.GONE);
        rlInsightMain.setVisibility(View.GONE);
        llInsightDivider.setVisibility(View.GONE);
    }

    private void fetchLatestCycleDays(Cycle2Model cycle) {
        // Builds heartDates from the fertile window, inserts the ovulation day marked as best day,
        // and hands the list to setupHeartRecycler. A cycle with neither a window nor an ovulation
        // date hides the best-days card instead.
        if (cycle != null && (cycle.getFertileWindow() != null && cycle.getFertileWindow().size() > 0 ||
                cycle.getOvulationDate() != null)) {
            if (heartDates.size() > 0) {
                heartDates.clear();
            }
            for (int i = 0; i < cycle.getFertileWindow().size(); i++) {
                heartDates.add(new HeartDateModel(this.cycle.getFertileWindow().get(i).getDate(), cycle.getFertileWindow().get(i).getFertilityPercentage(), false, false));
            }

            if (cycle.getOvulationDate() != null) {
                HeartDateModel heartDateModel = new HeartDateModel();
                heartDateModel.setDate(cycle.getOvulationDate().getDate());
                heartDateModel.setFertilityPercentage(cycle.getOvulationDate().getFertilityPercentage());
                heartDateModel.setSelected(false);
                heartDateModel.setBestDay(true);
                if (heartDates.size() > 0) {
                    // The ovulation day goes before the last window entry when that entry is
                    // later, and at the end otherwise. With window days 10 to 14 and ovulation on
                    // day 13, the list becomes 10, 11, 12, 13, 13 (best), 14.
                    if (heartDates.get(heartDates.size() - 1).getDate() > heartDateModel.getDate()) {
                        heartDates.add(heartDates.size() - 1, heartDateModel);
                    } else {
                        heartDates.add(heartDates.size(), heartDateModel);
                    }
                } else {
                    heartDates.add(heartDateModel);
                }
            }
            // Every rebuild sets a new adapter and layout manager, so the row shows the list just
            // built.
            setupHeartRecycler();
        } else {
            llBestDaysDivider.setVisibility(View.GONE);
            cvBestDays.setVisibility(View.GONE);
        }
    }

    private void setupArticles(ArrayList<Article> articles) {
        // Shows the given articles in a vertical list that does not nest-scroll, with one divider,
        // and swaps the loading row for the list and its heading.
        try {
            HomeArticlesAdapter adapter = new HomeArticlesAdapter(NewHome.this, articles);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(NewHome.this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            articleItemDecoration = new DividerItemDecoration(
                    rvDailyArticle.getContext(),
                    mLayoutManager.getOrientation()
            );
            rvDailyArticle.addItemDecoration(articleItemDecoration);
            rvDailyArticle.setLayoutManager(mLayoutManager);
            rvDailyArticle.setNestedScrollingEnabled(false);
            rvDailyArticle.setAdapter(adapter);
            rlDailyProgress.setVisibility(View.GONE);
            dailyProgressBar.setVisibility(View.GONE);
            rlDailyMain.setVisibility(View.VISIBLE);
            rvDailyArticle.setVisibility(View.VISIBLE);
            tvRecommendedArticle.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void submitRating(int stars, String feedBack) {
        try {
            // Logs the rating to Crashlytics Answers with the user's name, email and gender, then
            // posts the rating and description under the rating action. apiCallback has no case
            // for rating, so the reply is ignored.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rating", stars);
            jsonObject.put("description", feedBack);
            try {
                Answers.getInstance().logRating(new RatingEvent()
                        .putRating(stars)
                        .putContentName("Ela user app rating")
                        .putCustomAttribute("UserName", ElaApp.getName(context))
                        .putCustomAttribute("UserEmail", ElaApp.getEmail(context))
                        .putCustomAttribute("gender", ElaApp.getGender(context))
                        .putContentType("Ela rating"));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            new ConnectivityRequestTask(context, "rating", jsonObject.toString(), apiCallback).execute();
        } catch (Exception e) {
            Timber.tag("Ela").e("Exception during create json to get AppUrls.API_APP_RATING at:%s", e.getMessage());
        }
    }

    private void fetchHeartDates(String cycleId) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cycle_id", cycleId);
                // The request is sent only when an id is given. Its result comes back in
                // apiCallback under member_sex_get and marks the heart days.
                if (cycleId != null) {
                    new ConnectivityRequestTask(this, "member_sex_get", jsonObject.toString(), apiCallback).execute();
                }
            } catch (Exception e) {
                FirebaseCrash.report(new Exception("Exception during create request to member_sex_get in Home at: " + e.getMessage()));
                Timber.tag("Ela").e("Exception during create request to member_sex_get in Home at: " + e.getMessage());
            }
        }

    }

    private void initViews() {
        // Must run before loadCycleData, which uses the calendars and month format created here
        // without null checks.
        todayCalendar = Calendar.getInstance();
        cycleEndCalendar = Calendar.getInstance();
        cycleStartCalendar = Calendar.getInstance();
        selectedCalendar = Calendar.getInstance();
        currentCalendar = Calendar.getInstance();
        monthFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());

        elaHomeWhite.setImageResource(R.drawable.ic_ela_white);
        ivAddHealthMeter.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh));
        tv_cycle_month.setText(monthFormat.format(todayCalendar.getTime()));
        selectedDateMillis = todayCalendar.getTimeInMillis();
    }

    private void setupToolbar() {
        toolbar.setTitle(context.getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        // Tapping the toolbar scrolls back to the ring.
        toolbar.setOnClickListener(view -> scrollToTop());
    }

    private void setupHeartRecycler() {
        try {
            // Horizontal row without nested scrolling, so the outer scroll view handles vertical
            // drags.
            heartAdapter = new HeartDateAdapter(this, heartDates);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rvHeartRecycler.setLayoutManager(mLayoutManager);
            rvHeartRecycler.setNestedScrollingEnabled(false);
            rvHeartRecycler.setAdapter(heartAdapter);
            rvHeartRecycler.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void updateSeekBackground() {
        GradientDrawable gradientDrawable = null;
        // Chooses the radial tint behind the ring's center from the current progress. Period days
        // up to getmPD are red, a single-day fertile mark is green, a fertile range is blue, and
        // any other day is purple. With a 5-day period and fertile days 12 to 17, day 3 is red,
        // day 14 blue and day 20 purple. The period is checked first, so a day in both ranges
        // shows red.
        if (seekArc.getProgress() <= seekArc.getmPD()) {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColors(new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.cycle_red_in)});
            gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        } else {
            if (seekArc.getProgress() >= seekArc.getmFSP() && seekArc.getProgress() <= seekArc.getmFEP() &&
                    seekArc.getmFSP() == seekArc.getmFEP()) {
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setColors(new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.cycle_green_in)});
                gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            } else {
                if (seekArc.getProgress() >= seekArc.getmFSP() && seekArc.getProgress() <= seekArc.getmFEP()) {
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColors(new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.cycle_blue_in)});
                    gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                } else {
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColors(new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.cycle_purple_in)});
                    gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                }
            }
        }
        // Shared shape settings: a 150-pixel radius, corner and size. The transparent 1-pixel
        // stroke draws no visible border.
        gradientDrawable.setGradientRadius((float) 150);
        gradientDrawable.setCornerRadius((float) 150);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(1, Color.TRANSPARENT);
        gradientDrawable.setSize(150, 150);
        seekInnerRelativeLayout.setBackgroundDrawable(gradientDrawable);
    }

    private void showRateUsDialog() {
        try {
            // Opens a star dialog set to 5 stars. Ratings above 3 send the rating and open the
            // store; ratings of 3 or less show a feedback box and send its text. Closing the
            // dialog without submitting while online postpones the review popup through
            // AppUtils.postponePopup.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rate_us_window);
            final RatingBar bar = (RatingBar) dialog.findViewById(R.id.rate_us_bar);
            final EditText feedBackET = (EditText) dialog.findViewById(R.id.et_rate_feedback);
            final TextViewWithCustomFont helpTV = (TextViewWithCustomFont) dialog.findViewById(R.id.rate_help_text);
            LayerDrawable stars = (LayerDrawable) bar.getProgressDrawable();
            // Layers 0, 1 and 2 of a RatingBar's drawable are the background, secondary progress
            // and progress. Filled stars turn green and empty ones light blue.
            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.blue_light), PorterDuff.Mode.SRC_ATOP);
            final Button rateBtn = (Button) dialog.findViewById(R.id.rate_btn);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.show();
            bar.setRating(5);
            helpTV.setText(getResources().getString(R.string.rating_5));
            bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A rating of zero is pushed back up to 1. Whole values pick a label; a half
                    // value such as 2.5 matches none and keeps the previous text.
                    if (ratingBar.getRating() < 1.0f) {
                        ratingBar.setRating(1);
                        helpTV.setText(getResources().getString(R.string.rating_1));
                    } else {
                        if (ratingBar.getRating() == 1) {
                            helpTV.setText(getResources().getString(R.string.rating_1));
                        } else if (ratingBar.getRating() == 2) {
                            helpTV.setText(getResources().getString(R.string.rating_2));
                        } else if (ratingBar.getRating() == 3) {
                            helpTV.setText(getResources().getString(R.string.rating_3));
                        } else if (ratingBar.getRating() == 4) {
                            helpTV.setText(getResources().getString(R.string.rating_4));
                        } else if (ratingBar.getRating() == 5) {
                            helpTV.setText(getResources().getString(R.string.rating_5));
                        }
                    }
                    // onClick reads the button text to pick a branch. For example, 4 stars sets
                    // action 1 and hides the feedback box.
                    if (ratingBar.getRating() > 3) {
                        rateBtn.setText(getResources().getString(R.string.rating_btn_action_1));
                        feedBackET.setVisibility(View.GONE);
                    } else {
                        rateBtn.setText(getResources().getString(R.string.rating_btn_action_2));
                        feedBackET.setVisibility(View.VISIBLE);
                    }
                }
            });
            rateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss so that the dismiss listener sees it and does not
                    // postpone the popup.
                    ratingSubmitted = true;
                    if (rateBtn.getText().toString().equalsIgnoreCase(getResources().getString(R.string.rating_btn_action_1))) {
                        if (AppUtils.isNetworkAvailable(context)) {
                            // Math.round turns 4.5 stars into 5 before sending.
                            submitRating(Math.round(bar.getRating()), "");
                        }
                        dialog.dismiss();
                        openAppStore(context);
                    } else {
                        if (AppUtils.isNetworkAvailable(context)) {
                            submitRating(Math.round(bar.getRating()), feedBackET.getText().toString().trim());
                        }
                        dialog.dismiss();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!ratingSubmitted && AppUtils.isNetworkAvailable(context)) {
                        AppUtils.postponePopup(context, "review");
                    }
                }
            });
        } catch (Exception e) {
            Timber.tag("Ela").e("Exception while creating custom Rate Us dialog box at:%s", e.getMessage());
        }
    }

    private void fetchUserData() {
        // Runs only when online, with a stored user, and while requestBlocked is clear.
        if (AppUtils.isNetworkAvailable(context) && !ElaApp.getUser(context).equalsIgnoreCase("") && !requestBlocked) {
            try {
                RetrofitClientFactory.createRetrofit(this, "get_user_data_api").create(APIInterface.class)
                        .getAllUserData(new JSONObject().toString()).enqueue(new Callback<GetAllUserData>() {
                    @Override
                    public void onFailure(Call<GetAllUserData> call, Throwable t) {
                        if (retryCount < 2 && AppUtils.isNetworkAvailable(context)) {
                            // A Retrofit Call can be enqueued only once, so the retry enqueues a
                            // clone with this same callback.
                            call.clone().enqueue(this);
                            retryCount++;
                        } else {
                            Timber.tag("ElaWoman").e("%s", t.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call<GetAllUserData> call, Response<GetAllUserData> response) {
                        if (response.isSuccessful()) {
                            GetAllUserData data = response.body();
                            if (data != null && data.getStatus() && data.getErrorCode() == null &&
                                    data.getData() != null) {
                                // The session is saved before updatePremiumCard runs, so the card
                                // reads the new premium state. The groups are kept in the static
                                // ElaApp.postGroups.
                                AppUtils.saveUserSession(context, data.getData());
                                updatePremiumCard();
                                ElaApp.postGroups = data.getData().getGroups();
                            } else {
                                assert data != null;
                                if (data.getErrorCode() != null && !data.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, data.getErrorCode().toString());
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void registerFcmToken() {
        // Writes the current FCM token under FCM_TOKEN, then sends the stored token to store_gcm
        // when ElaApp returns a non-empty one. The reply is ignored both ways.
        runOnUiThread(() -> {
            try {
                String token = FirebaseInstanceId.getInstance().getToken();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putString("FCM_TOKEN", token);
                editor.apply();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (ElaApp.getFcmToken(context) != null && !ElaApp.getFcmToken(context).equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("gcmId", ElaApp.getFcmToken(context));

                    new ConnectivityRequestTask(context, "store_gcm", jsonObject.toString(), new RequestCallback() {
                        @Override
                        public void onFailure(String action, String msg) {
                        }

                        @Override
                        public void onComplete(String action, String msg) {
                        }
                    }).execute();
                } catch (Exception e) {
                    Timber.tag("Ela").e("Exception during send request of voting at:%s", e.getMessage());
                }

            }
        });

    }

    private void storePhoneInfo() {
        if (AppUtils.isNetworkAvailable(context) && !ElaApp.getUser(context).equalsIgnoreCase("") && !requestBlocked) {
            try {
                // Sends device name, OS, screen size, account email, keyboard type, DPI, root
                // state and network type as one JSON body. A successful reply sets
                // PHONE_INFO_STORED.
                APIInterface apiService =
                        RetrofitClientFactory.createRetrofit(this, "store_phone_info").create(APIInterface.class);
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonDataObject = new JSONObject();

                jsonDataObject.put("Device Name", AppUtils.getDeviceName());
                jsonDataObject.put("Device OS", AppUtils.getDeviceOs());
                jsonDataObject.put("Screen Dimension", AppUtils.getScreenDimension(this));
                jsonDataObject.put("Primary Email", AppUtils.getGoogleAccountEmail(context));
                jsonDataObject.put("Keyboard Type", AppUtils.getKeyboardType(context));
                jsonDataObject.put("Device DPI", AppUtils.getDeviceDpi(context));
                jsonObject.put("phone_info", jsonDataObject);
                jsonObject.put("is_rooted", AppUtils.isRooted());
                jsonObject.put("network_type", AppUtils.getNetworkType(context));
                apiService.storeDeviceData(jsonObject.toString()).enqueue(new retrofit2.Callback<GenericResponse>() {
                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                        Timber.tag("ElaWoman").e("%s", t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            GenericResponse data = response.body();
                            if (data != null && data.getStatus() && data.getErrorCode() == null) {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                editor.putBoolean(AppConstants.PHONE_INFO_STORED, true);
                                editor.apply();
                            } else if (data != null && data.getErrorCode() != null && !data.getErrorCode().toString().equals("")) {
                                AppUtils.handleErrorCode(context, data.getErrorCode().toString());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void checkPendingDialogs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows at most one pending popup per call, in the order update, share, review, chosen by
        // flags in the default preferences. Share also needs a connection, because shareApp
        // fetches its text.
        if (preferences.getBoolean("update", false)) {
            AppUtils.showUpdateDialog(context, preferences.getString("msg", null),
                    preferences.getString("update_title", getResources().getString(R.string.update_app_title)));
        } else if (preferences.getBoolean("share", false)) {
            if (AppUtils.isNetworkAvailable(context)) {
                shareApp();
            }
        } else if (preferences.getBoolean("review", false)) {
            showRateUsDialog();
        }
    }

    private void fetchAllCycles() {
        try {
            // Downloads every cycle, stores it through saveCycles, saves the new cycle version,
            // then redraws today's ring and heart days.
            RetrofitClientFactory.createRetrofit(this, "get_all_cycles").create(APIInterface.class)
                    .getAllCycles(new JSONObject().toString()).enqueue(new Callback<GetAllCycleResponse>() {
                @Override
                public void onFailure(Call<GetAllCycleResponse> call, Throwable t) {
                    Timber.tag("ElaWoman").e("%s", t.getMessage());
                }

                @Override
                public void onResponse(Call<GetAllCycleResponse> call, Response<GetAllCycleResponse> response) {
                    if (response.isSuccessful()) {
                        GetAllCycleResponse getAllCycle = response.body();
                        if (getAllCycle != null && getAllCycle.getStatus() && getAllCycle.getErrorCode() == null &&
                                getAllCycle.getCycleData() != null) {
                            // saveCycles receives the whole cycle list from the reply.
                            RealmDataStore.saveCycles(getAllCycle.getCycleData().getCycles());

                            int version = getAllCycle.getCycleData().getCycleVer();
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putInt("GET_CYCLE_VERSION", version);
                            editor.apply();

                            // The redraw goes through runOnUiThread, so the views are touched on
                            // the main thread.
                            runOnUiThread(() -> {
                                // The best-days card, hidden while no cycle was stored, follows the goal again.
                                updateGenderLabels();
                                loadCycleData(0);
                                if (cycle != null) {
                                    fetchHeartDates(cycle.getId());
                                }
                            });
                        } else {
                            assert getAllCycle != null;
                            if (getAllCycle.getErrorCode() != null && !getAllCycle.getErrorCode().toString().equals("")) {
                                AppUtils.handleErrorCode(context, getAllCycle.getErrorCode().toString());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Timber.tag("Ela").e("Exception during create json to get post detail at: %s", e.getMessage());
        } finally {
            // The finally block runs as soon as the request is queued. The ring first shows the
            // cycles already stored, and is drawn again when the download lands.
            loadCycleData(0);
        }
    }

    private void showArticleFailure() {
        // Stops the refresh spinner and replaces both article loaders with their retry buttons.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        rlTrendingProgress.setVisibility(View.VISIBLE);
        rlDailyProgress.setVisibility(View.VISIBLE);
        trendingProgressBar.setVisibility(View.GONE);
        dailyProgressBar.setVisibility(View.GONE);
        trendingProgressFail.setVisibility(View.VISIBLE);
        dailyProgressFail.setVisibility(View.VISIBLE);
    }

    private void fetchLatestArticles() {
        if (AppUtils.isNetworkAvailable(context) && !ElaApp.getUser(context).equalsIgnoreCase("")) {
            try {
                // Shows the loading row and hides the list and heading while
                // get_latest_posts_articles runs. After the single retry, a failure shows the
                // retry buttons, and so do an unsuccessful reply and being offline.
                dailyProgressFail.setVisibility(View.GONE);
                rlDailyProgress.setVisibility(View.VISIBLE);
                dailyProgressBar.setVisibility(View.VISIBLE);
                rvDailyArticle.setVisibility(View.GONE);
                if (articleItemDecoration != null) {
                    rvDailyArticle.removeItemDecoration(articleItemDecoration);
                }
                tvRecommendedArticle.setVisibility(View.GONE);
                RetrofitClientFactory.createRetrofit(this, "get_latest_posts_articles").create(APIInterface.class)
                        .getLatestPostArticle(new JSONObject().toString()).enqueue(new Callback<GetLatestPostArticleResponse>() {
                    @Override
                    public void onFailure(Call<GetLatestPostArticleResponse> call, Throwable t) {
                        if (retryCount < 1 && AppUtils.isNetworkAvailable(context)) {
                            call.clone().enqueue(this);
                            retryCount++;
                        } else {
                            Timber.tag("ElaWoman").e("%s", t.getMessage());
                            showArticleFailure();
                        }
                    }

                    @Override
                    public void onResponse(Call<GetLatestPostArticleResponse> call, Response<GetLatestPostArticleResponse> response) {
                        if (response.isSuccessful()) {
                            GetLatestPostArticleResponse articleResponse = response.body();
                            if (articleResponse != null && articleResponse.getStatus() && articleResponse.getErrorCode() == null &&
                                    articleResponse.getData() != null) {
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    // The scroll to the top follows only a pull-to-refresh.
                                    scrollToTop();
                                }
                                if (!articles.isEmpty()) {
                                    articles.clear();
                                }
                                setupArticles(articleResponse.getData().getArticles());
                            } else {
                                showArticleFailure();
                                assert articleResponse != null;
                                if (articleResponse.getErrorCode() != null && !articleResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, articleResponse.getErrorCode().toString());
                                }

                            }
                        } else {
                            showArticleFailure();
                        }
                    }
                });

            } catch (Exception e) {
                showArticleFailure();
                FirebaseCrash.report(new Exception("Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage()));
                Timber.tag("Ela").e("Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage());
            }

        } else {
            showArticleFailure();
        }

    }

    private void goToToday() {
        try {
            // Returns to the cycle that covered today at launch and reloads it with type 0. It
            // then asks again for today's daily data and heart statuses; this second daily request
            // cancels the one loadCycleData just queued.
            cycle = RealmDataStore.findCycleById(cycleId);
            loadCycleData(0);
            if (cycle != null) {
                todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                todayCalendar.set(Calendar.MINUTE, 0);
                todayCalendar.set(Calendar.SECOND, 0);
                todayCalendar.set(Calendar.MILLISECOND, 0);
                fetchDailyData(todayCalendar.getTimeInMillis());
                fetchHeartDates(cycle.getId());
            } else {
                rlReminderMain.setVisibility(View.GONE);
                llReminderDivider.setVisibility(View.GONE);
                cvSwipeCard.setVisibility(View.GONE);
                llSwipeDivider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // The return bars and the today marker are hidden even when the reload failed.
            llPastCycleView.setVisibility(View.GONE);
            llFutureCycleView.setVisibility(View.GONE);
            llTodayCycleDay.setVisibility(View.GONE);
        }
    }

    private void sendTimezone() {
        if (AppUtils.isNetworkAvailable(context) && !ElaApp.getUser(context).equalsIgnoreCase("")) {
            try {
                // Joda's DateTime uses the default zone, and JSONObject writes the zone through
                // its string form, which is its id, such as Europe/Paris.
                DateTime dateTime = new DateTime();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("timezone", dateTime.getZone());
                RetrofitClientFactory.createRetrofit(this, "set_user_timezone").create(APIInterface.class)
                        .setTimeZone(jsonObject.toString()).enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                        Timber.tag("ElaWoman").e("%s", t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            GenericResponse genericResponse = response.body();
                            if (genericResponse != null && genericResponse.getStatus() && genericResponse.getErrorCode() == null) {

                                Timber.tag("ElaWoman").e("TimeZone Set");
                            } else {
                                assert genericResponse != null;
                                if (genericResponse.getErrorCode() != null && !genericResponse.getErrorCode().toString().equals("")) {
                                    String error = genericResponse.getErrorCode().toString();
                                    // E103 or E105 also blocks fetchUserData and storePhoneInfo
                                    // until onStop clears requestBlocked.
                                    if (error.equals("E103") || error.equals("E105")) {
                                        requestBlocked = true;
                                    }
                                    AppUtils.handleErrorCode(context, error);
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Timber.tag("ElaWoman").e("TimeZone Set");
        }
    }

    private void updatePremiumCard() {
        // Non-premium users see the T1 and T2 texts from ElaApp and an unlock button with a 3500
        // ms shimmer. Premium users see the congratulations texts, a benefits button without
        // icons, and no shimmer. The card is visible either way.
        if (!ElaApp.isPremiumUser(context)) {
            tvPGoalT1.setText(ElaApp.getT1Value(context));
            tvPGoalT2.setText(ElaApp.getT2Value(context));
            rlPCard.setVisibility(View.VISIBLE);
            rlPDivider.setVisibility(View.VISIBLE);
            tvHomePremiumButton.setText(getResources().getString(R.string.home_unlock_preium));
            mShimmerViewContainer.setShimmerAnimationDuration(3500);
            mShimmerViewContainer.setShimmerColor(context.getResources().getColor(R.color.shimmer_color2));
            mShimmerViewContainer.startShimmerAnimation();
        } else {
            tvPGoalT1.setText(getResources().getString(R.string.congo));
            tvPGoalT2.setText(getResources().getString(R.string.you_become_premium));
            rlPCard.setVisibility(View.VISIBLE);
            rlPDivider.setVisibility(View.VISIBLE);
            tvHomePremiumButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvHomePremiumButton.setText(getResources().getString(R.string.benifits));
            mShimmerViewContainer.stopShimmerAnimation();
        }
    }

    private void logScreenAnalytics() {
        //Screen view tracking
        try {
            // Each analytics call sits in its own try, so one failing service does not stop the
            // others.
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("New Home")
                    .putContentType("New Home").putCustomAttribute("gender", ElaApp.getGender(context)).putCustomAttribute("discover_view_by", ElaApp.getName(context)));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            Map<String, String> keys = new HashMap<>();
            keys.put("memRef", ElaApp.getCustomerRef(this));
            keys.put("NickName", ElaApp.getNickName(this));
            keys.put("email", ElaApp.getEmail(this));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            // Get tracker.
            Tracker tracker = ((ElaApp) getApplication()).getTracker();

            tracker.setScreenName("New Home");

            //Send a screen view.
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "New Home");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("User view home")
                    .putContentType("Home Screen").putCustomAttribute("home_view_by_user", ElaApp.getName(context)));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        Timber.tag("TEST").d("in LOG User");
    }

    public void openAppStore(Context context) {
        // Opens the store app's page for this package, or the web page when no app handles the
        // market scheme. The flags open it as a separate task with no history entry.
        String appId = context.getPackageName();
        Uri link = Uri.parse("market://details?id=" + appId);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, link);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }

    @SuppressLint("InflateParams")
    public void showInvitePopup(final Context context, String referralCode, String text, final String message, String imageUrl) {
        try {
            // Shows a dialog with the banner image and text from share_api. The invite button
            // opens a share chooser with the message as plain text. Closing the dialog without
            // sharing while online postpones the share popup.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE));
            View view = inflater.inflate(R.layout.generic_dialog_layout, null);
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.db_profile_iv);
            imageView.setImageURI(Uri.parse(imageUrl));
            TextView textView = (TextView) view.findViewById(R.id.tv_message);
            textView.setText(text);
            view.findViewById(R.id.invite_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before dismiss so the dismiss listener sees the share and does not
                    // postpone the popup.
                    shareSubmitted = true;
                    dialog.dismiss();
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setData(Uri.parse("mailto:"));
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.invite_friend));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.invite_share)));
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!shareSubmitted && AppUtils.isNetworkAvailable(context)) {
                        AppUtils.postponePopup(context, "share");
                    }
                }
            });

            dialog.setContentView(view);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            if (!dialog.isShowing()) {
                dialog.show();
            }

        } catch (Exception e) {
            Timber.tag("Ela").e("Exception while creating showAppPopup at:%s", e.getMessage());
        }
    }

    @Override
    public void onEvent(String s, int i) {
        // Assumes the fragment on top of the content view is a UserProfileFragment. Any other
        // fragment there, or none, makes the cast or the call throw.
        UserProfileFragment fragment = (UserProfileFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.updateFollowCount(s, i);
    }

    /**
     * Registers the reminder dots' observer with the reminder adapter. The same adapter comes back here after each
     * answer, and registering an observer twice throws, so an earlier registration is dropped first.
     */
    private void registerReminderIndicator() {
        try {
            reminderAdapter.unregisterDataSetObserver(indicatorReminder.getDataSetObserver());
        } catch (IllegalStateException notRegistered) {
            // First registration for this adapter.
        }
        reminderAdapter.registerDataSetObserver(indicatorReminder.getDataSetObserver());
    }

    public void storeReminderAnswer(String id, boolean answer) {
        // Sends the answer with the selected date and the shown cycle's id. Any follow-up
        // questions in the reply are appended to reminders and the pager is rebuilt. cycle must be
        // set, because its id is read before the date check.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("date", AppUtils.formatDate(selectedDateMillis));
                jsonObject.put("question_id", id);
                jsonObject.put("answer", answer);
                jsonObject.put("cycle_id", cycle.getId());

                // A date of 0 means no day was set yet, so nothing is sent.
                if (selectedDateMillis != 0) {
                    RetrofitClientFactory.createRetrofit(this, "answer_questions").create(APIInterface.class)
                            .storeReminderAnswer(jsonObject.toString()).enqueue(new Callback<AnswerApiResponse>() {
                        @Override
                        public void onFailure(Call<AnswerApiResponse> call, Throwable t) {
                            Timber.e("%s", t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<AnswerApiResponse> call, Response<AnswerApiResponse> response) {
                            if (response.isSuccessful()) {
                                AnswerApiResponse data = response.body();
                                if (data != null && data.getStatus() && data.getErrorCode() == null && data.getData() != null) {
                                    for (int i = 0; i < data.getData().size(); i++) {
                                        ReminderAnswerData answerData = null;

                                        if (data.getData().get(i).getAnswer() != null) {
                                            answerData = new ReminderAnswerData(data.getData().get(i).getAnswer().getError(),
                                                    data.getData().get(i).getAnswer().getAnswer());
                                        }
                                        reminders.add(new ReminderData(data.getData().get(i).getQuestion(), data.getData().get(i).getId(), answerData));
                                        rlReminderMain.setVisibility(View.VISIBLE);
                                        llReminderDivider.setVisibility(View.VISIBLE);
                                    }
                                    // reminders is empty only when the last item was removed and
                                    // no follow-up came back. A NO_ID placeholder then fills the
                                    // list.
                                    if (reminders.isEmpty()) {
                                        rlReminderMain.setVisibility(View.VISIBLE);
                                        llReminderDivider.setVisibility(View.VISIBLE);
                                        reminders.add(new ReminderData(getString(R.string.no_more_reminder_text), "NO_ID", null));
                                    } else {
                                        reminderViewPager.setAdapter(reminderAdapter);
                                        try {
                                            if (reminders.size() > 1) {
                                                indicatorReminder.setViewPager(reminderViewPager);
                                                registerReminderIndicator();
                                            }
                                        } catch (Exception e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                        reminderViewPager.destroyDrawingCache();
                                    }
                                } else {
                                    assert data != null;
                                    if (data.getErrorCode() != null && !data.getErrorCode().toString().equals("")) {
                                        AppUtils.handleErrorCode(context, data.getErrorCode().toString());
                                    }
                                }
                            }
                        }
                    });
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                FirebaseCrash.report(new Exception("Exception during create request to answer_questions in Home at: " + e.getMessage()));
                Timber.tag("Ela").e("Exception during create request to answer_questions in Home at: " + e.getMessage());
            }
        }
    }

    public void updateCoverImage() {
        // Called from onResume, so a cover changed on another screen shows on return.
        sdvBackgroundImage.setImageURI(Uri.parse(ElaApp.getCoverPic(context)));
    }

    public void shareApp() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Asks share_api for invite text and a banner, then shows them through
            // showInvitePopup. A failure shows nothing.
            new ConnectivityRequestTask(this, "share_api", jsonObject.toString(), new RequestCallback() {
                @Override
                public void onComplete(String action, String msg) {
                    try {
                        // The body follows the response separator; referral_code, text, message
                        // and banner must all be present, or nothing is shown.
                        JSONObject result = new JSONObject(msg.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                        showInvitePopup(context, result.getString("referral_code"), result.getString("text"),
                                result.getString("message"), result.getString("banner"));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailure(String action, String msg) {
                }
            }).execute();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void checkCycleVersion() {
        // Compares the server's cycle version with the one ElaApp stores. A difference starts
        // fetchAllCycles, which stores the new version after saving the cycles. Equal versions are
        // written back unchanged.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                RetrofitClientFactory.createRetrofit(this, "check_cycle_version").create(APIInterface.class)
                        .checkCycleVersion(new JSONObject().toString()).enqueue(new Callback<CheckVersionResponse>() {
                    @Override
                    public void onFailure(Call<CheckVersionResponse> call, Throwable t) {
                        Timber.tag("ElaWoman").e("%s", t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<CheckVersionResponse> call, Response<CheckVersionResponse> response) {
                        if (response.isSuccessful()) {
                            CheckVersionResponse data = response.body();
                            if (data != null && data.getStatus() && data.getErrorCode() == null &&
                                    data.getData() != null) {

                                int version = data.getData().getCycleVer();

                                if (ElaApp.getCycleVersion(context) != version) {
                                    if (AppUtils.isNetworkAvailable(context)) {

                                        fetchAllCycles();
                                    }
                                } else {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                    editor.putInt("GET_CYCLE_VERSION", version);
                                    editor.apply();
                                }

                            } else {
                                assert data != null;
                                if (data.getErrorCode() != null && !data.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, data.getErrorCode().toString());
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            RealmDataStore.hasCycles();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // With fragments stacked, a passcode screen that is the only entry ends the activity, so
        // back cannot uncover home behind the lock. Otherwise the top fragment is popped and the
        // ring scrolled into view.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1 && PassCodeFragment.passCodeVisible) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
                mainScroll.smoothScrollTo(0, 0);
                mainScroll.smoothScrollTo(0, 0);
            }
        } else {
            // On home itself, the first press shows a toast and arms exitPending for 2000 ms. A
            // second press within that time clears the consult popup state and leaves.
            if (!exitPending) {
                exitPending = true;
                exitToast = Toast.makeText(this, context.getResources().getString(R.string.exit_app_toast), Toast.LENGTH_SHORT);
                exitToast.show();
                new Handler().postDelayed(() -> exitPending = false, 2000);
            } else {
                ElaApp.clearPopConsult();
                super.onBackPressed();
            }
        }
    }

    @OnClick({R.id.btm_blog_ll, R.id.btm_community_ll, R.id.btm_insight_ll, R.id.btm_services_ll})
    public void onBottomBarClick(View view) {
        Intent intent;
        // Tabs map to activities as follows: btm_blog_ll opens ProfileBaseActivity,
        // btm_community_ll opens CommunityBaseActivity, btm_insight_ll opens ServiceBaseActivity
        // and btm_services_ll opens ConsultIAPScreen. All of them open without animation.
        switch (view.getId()) {
            case R.id.btm_blog_ll:
                intent = new Intent(this, ProfileBaseActivity.class);
                break;
            case R.id.btm_community_ll:
                intent = new Intent(this, CommunityBaseActivity.class);
                break;
            case R.id.btm_insight_ll:
                intent = new Intent(this, ServiceBaseActivity.class);
                break;
            case R.id.btm_services_ll:
                intent = new Intent(this, ConsultIAPScreen.class);
                break;
            default:
                return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_home);
        // Binding must come before anything touches the view fields.
        ButterKnife.bind(this);
        // Set before the helpers below, which pass it on.
        context = this;
        logScreenAnalytics();
        // The lock goes up before data loading, so its fragment covers the screen while the rest
        // fills in.
        checkPassCode();
        // Creates the calendars that loadCycleData below relies on.
        initViews();
        setupToolbar();
        AppUtils.prepareActivity(this);
        // sendTimezone is asynchronous. storePhoneInfo and fetchUserData right after it run before
        // its reply could set requestBlocked.
        sendTimezone();
        storePhoneInfo();
        fetchUserData();
        if (ElaApp.getCoverPic(context) != null && !ElaApp.getCoverPic(context).equalsIgnoreCase("")) {
            sdvBackgroundImage.setImageURI(Uri.parse(ElaApp.getCoverPic(context)));
        }
        updateGenderLabels();
        // Token registration and the version check need a connection and a logged-in user.
        if (AppUtils.isNetworkAvailable(context) && !ElaApp.getUser(context).equalsIgnoreCase("")) {
            registerFcmToken();
            checkCycleVersion();
        }

        fetchLatestArticles();
        checkPendingDialogs();
        // Draws today's cycle. cycleId is taken from the result afterwards, so it names the cycle
        // that covered today at launch.
        loadCycleData(0);
        if (cycle != null) {
            fetchHeartDates(cycle.getId());
            cycleId = cycle.getId();
        }
        // Devices above Lollipop use a 20-pixel arc, and shrink the premium texts to 13 when
        // AppUtils.getScreenWidth gives 580 or less. Older devices use 25.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (AppUtils.getScreenWidth(this) <= 580) {
                seekArc.setArcWidth(20);
                seekArc.setProgressWidth(20);
                tvPGoalT1.setTextSize(13);
                tvPGoalT2.setTextSize(13);
                tvHomePremiumButton.setTextSize(13);
            } else {
                seekArc.setArcWidth(20);
                seekArc.setProgressWidth(20);
            }
        } else {
            seekArc.setArcWidth(25);
            seekArc.setProgressWidth(25);
        }

        // Rounded ends and purple colors are the ring's base look; updateSeekBackground then tints
        // the center for the current day.
        seekArc.setRoundedEdges(true);
        seekArc.setTouchInSide(false);
        seekArc.setProgressColor(getResources().getColor(R.color.cycle_purple));
        seekArc.setArcColor(getResources().getColor(R.color.cycle_purple));
        tv_cycle_day.setText(String.valueOf(seekArc.getProgress()));
        // Remembered so the release handler can tell whether the user moved later or earlier than
        // the day first shown.
        lastProgress = seekArc.getProgress();
        updateSeekBackground();
        seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                // Insights belong to the date shown before the drag, so they are hidden as soon as
                // dragging starts.
                llInsightDivider.setVisibility(View.GONE);
                rlInsightMain.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // While dragging, only the label and the center tint follow; data is fetched on
                // release.
                tv_cycle_day.setText(String.valueOf(progress));
                updateSeekBackground();
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                try {
                    if (cycle != null) {
                        // Direction bars apply only while browsing today's cycle. A later day
                        // shows llPastCycleView, an earlier day shows llFutureCycleView, and the
                        // same day shows neither.
                        if (cycleId.equalsIgnoreCase(cycle.getId())) {
                            if (seekArc.getProgress() > lastProgress) {
                                llPastCycleView.setVisibility(View.VISIBLE);
                                llFutureCycleView.setVisibility(View.GONE);
                            } else {
                                if (seekArc.getProgress() < lastProgress) {
                                    llFutureCycleView.setVisibility(View.VISIBLE);
                                    llPastCycleView.setVisibility(View.GONE);
                                } else {
                                    llPastCycleView.setVisibility(View.GONE);
                                    llFutureCycleView.setVisibility(View.GONE);
                                }
                            }
                        }
                        currentCalendar.set(Calendar.HOUR_OF_DAY, 00);
                        currentCalendar.set(Calendar.MINUTE, 00);
                        currentCalendar.set(Calendar.SECOND, 00);
                        currentCalendar.set(Calendar.MILLISECOND, 0000);
                        tv_cycle_day.setText(String.valueOf(seekArc.getProgress()));
                        // The picked date is the cycle start plus (progress - 1) days: a start of
                        // Mar 1 with progress 10 gives Mar 10. That date is shown as the label and
                        // stored in selectedDateMillis.
                        selectedCalendar.setTimeInMillis(cycleStartCalendar.getTimeInMillis());
                        selectedCalendar.add(Calendar.DAY_OF_MONTH, seekArc.getProgress() - 1);
                        tv_cycle_month.setText(monthFormat.format(selectedCalendar.getTime()));
                        selectedDateMillis = selectedCalendar.getTimeInMillis();
                        Timber.tag("ElaWoman").e("selected date %s", selectedDateMillis);
                        if (cycle != null) {
                            selectedCalendar.set(Calendar.HOUR_OF_DAY, 00);
                            selectedCalendar.set(Calendar.MINUTE, 00);
                            selectedCalendar.set(Calendar.SECOND, 00);
                            selectedCalendar.set(Calendar.MILLISECOND, 0000);
                            fetchDailyData(selectedCalendar.getTimeInMillis());
                        } else {
                            rlReminderMain.setVisibility(View.GONE);
                            llReminderDivider.setVisibility(View.GONE);
                            cvSwipeCard.setVisibility(View.GONE);
                            llSwipeDivider.setVisibility(View.GONE);
                        }
                        // Days after today hide the add-log card and the reminders; today and
                        // earlier days show the card.
                        if (selectedCalendar.getTimeInMillis() <= todayCalendar.getTimeInMillis()) {
                            rlAddHealthMeter.setVisibility(View.VISIBLE);
                        } else {
                            rlReminderMain.setVisibility(View.GONE);
                            llReminderDivider.setVisibility(View.GONE);
                            rlAddHealthMeter.setVisibility(View.GONE);
                        }
                        // Reset to the cycle start so the next release adds days from the same
                        // base.
                        selectedCalendar.setTimeInMillis(cycleStartCalendar.getTimeInMillis());
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });

        reminderAnswerListener = (position, question, questionId, answer) -> {
            try {
                // Runs when a reminder is answered. The item leaves the list, the lowercased
                // question is matched for keywords that add follow-ups, the pager is rebuilt, and
                // the answer is sent through storeReminderAnswer.
                reminders.remove(position);
                Pattern healthPattern = Pattern.compile("health meter");
                Pattern positivePattern = Pattern.compile("positive");
                Pattern earlyPattern = Pattern.compile("early");
                Pattern latePattern = Pattern.compile("late");
                // A question containing late, answered no, opens the calendar. Yes to late or to
                // early re-checks the cycle version and confirms with a toast. Matching is by
                // substring, so Is your period late? counts.
                if (latePattern.matcher(question.toLowerCase()).find() && !answer) {
                    Intent intent = new Intent(context, CustomCalendarActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", "reminder");
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // A negative request code makes this act like startActivity, so no result
                    // comes back to onActivityResult.
                    startActivityForResult(intent, -1);
                }
                if (latePattern.matcher(question.toLowerCase()).find() && answer) {
                    checkCycleVersion();
                    AppUtils.showToastText(context, getResources().getString(R.string.p_date_updated));
                }
                if (earlyPattern.matcher(question.toLowerCase()).find() && answer) {
                    checkCycleVersion();
                    AppUtils.showToastText(context, getResources().getString(R.string.p_date_updated));
                }
                // No to a health meter question adds a local row with id health_log; yes to a
                // question containing positive adds a preg_test row with a consult message. Both
                // rows carry a prefilled answer.
                if (healthPattern.matcher(question.toLowerCase()).find() && !answer) {
                    ReminderAnswerData answerData = new ReminderAnswerData(getResources().getString(R.string.log_health_msg),
                            false);
                    reminders.add(new ReminderData("Health Log Question", "health_log", answerData));
                }
                if (positivePattern.matcher(question.toLowerCase()).find() && answer) {
                    ReminderAnswerData answerData = new ReminderAnswerData(getResources().getString(R.string.consult_doc_msg),
                            true);
                    reminders.add(new ReminderData("Pregnancy test positive ", "preg_test", answerData));
                }
                if (reminders.isEmpty()) {
                    rlReminderMain.setVisibility(View.GONE);
                    llReminderDivider.setVisibility(View.GONE);
                } else {
                    // Setting the same adapter again makes the pager redraw from the changed list.
                    reminderViewPager.setAdapter(reminderAdapter);
                    if (reminders.size() > 1) {
                        indicatorReminder.setViewPager(reminderViewPager);
                        registerReminderIndicator();
                    }
                    reminderViewPager.destroyDrawingCache();
                }
                // The answer is sent after the local change, so the card updates before the reply,
                // and the reply may append more questions.
                storeReminderAnswer(questionId, answer);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        };

        reminderEventListener = (position, question, answer) -> {
            try {
                // Handles taps on a reminder's action. A question mentioning period opens the
                // calendar; one mentioning health meter opens AddLog for the selected date in add
                // mode. A question mentioning both opens both screens.
                Pattern periodPattern = Pattern.compile("period");
                Pattern healthPattern = Pattern.compile("health meter");
                if (periodPattern.matcher(question.toLowerCase()).find()) {
                    Intent intent = new Intent(context, CustomCalendarActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", "reminder");
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(intent, -1);
                }
                if (healthPattern.matcher(question.toLowerCase()).find()) {
                    Intent intent = new Intent(context, AddLog.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", "reminder");
                    bundle.putLong("date", selectedDateMillis);
                    bundle.putBoolean("view", false);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(intent, -1);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        };

        insightListener = (position, insightId) -> {
            try {
                // Dismissing an insight removes it by position and rebuilds the pager and dots;
                // removing the last one hides the card. refreshRequested is set when the selected
                // date equals the time in currentCalendar.
                if (currentCalendar.getTimeInMillis() == selectedDateMillis) {
                    refreshRequested = true;
                }
                insights.remove(position);
                insightAdapter.notifyDataSetChanged();
                vpInsight.setAdapter(insightAdapter);
                ciInsight.setViewPager(vpInsight);
                vpInsight.destroyDrawingCache();
                if (insights.size() > 1) {
                    ciInsight.setViewPager(vpInsight);
                    ciInsight.setVisibility(View.VISIBLE);
                    try {
                        insightAdapter.unregisterDataSetObserver(ciInsight.getDataSetObserver());
                        insightAdapter.registerDataSetObserver(ciInsight.getDataSetObserver());
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else {
                    ciInsight.setVisibility(View.GONE);
                }
                if (insights.isEmpty()) {
                    llInsightDivider.setVisibility(View.GONE);
                    rlInsightMain.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        };

        updatePremiumCard();
        accuracyAnimation = AnimationUtils.loadAnimation(this, R.anim.acc_rotation);
        accuracyAnimation.reset();
        accuracyAnimation.setRepeatCount(2);
        // Pull-to-refresh reloads user data, articles, the cover image and all cycles, hides the
        // return bars and scrolls up. fetchLatestArticles stops the spinner when its reply lands
        // or fails.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            fetchUserData();
            fetchLatestArticles();
            sdvBackgroundImage.setImageURI(Uri.parse(ElaApp.getCoverPic(context)));
            fetchAllCycles();
            llPastCycleView.setVisibility(View.GONE);
            llFutureCycleView.setVisibility(View.GONE);
            llTodayCycleDay.setVisibility(View.GONE);
            scrollToTop();
            updatePremiumCard();
        });
        showIntroTour();
        // A push tapped while Home is not running starts it afresh with the type that onNewIntent reads.
        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The accuracy item's action view replaces the normal menu click, so its click and
        // long-click handlers are set here. onPrepareOptionsMenu sets them again on every menu
        // refresh.
        accuracyIcon = (ImageView) menu.findItem(R.id.iv_acc).getActionView();
        if (accuracyIcon != null) {
            accuracyIcon.setImageResource(R.drawable.ic_action_accuracy);
            accuracyIcon.setPadding(8, 0, 8, 0);
            accuracyIcon.startAnimation(accuracyAnimation);
            accuracyIcon.setOnClickListener(view -> {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = new ElaAccuracy();
                transaction.addToBackStack(null);
                transaction.add(android.R.id.content, fragment);
                transaction.commit();
            });
            accuracyIcon.setOnLongClickListener(view -> {
                AppUtils.showToastText(context, getResources().getString(R.string.home_ela_accuracy));
                // Returning false lets the long press go on to other handling after the toast.
                return false;
            });
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            refreshTask.cancel();
            handler.removeCallbacks(refreshRunnable);
        }
        // Cancelled so the exit toast does not outlive the screen.
        if (exitToast != null) {
            exitToast.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.fab_future, R.id.fab_past})
    public void onFABClicked(View view) {
        // The past FAB asks findLatestCycleStartingAt with the shown cycle's period start, or with
        // today when there is no cycle. The future FAB asks findEarliestCycleFrom with the period
        // end, or with today. When nothing is found, the current cycle is reloaded at day 1.
        switch (view.getId()) {
            case R.id.fab_past:
                try {
                    // A FAB that threw stays off through its failed flag until the other FAB
                    // succeeds and clears it.
                    if (!pastFabFailed) {
                        Cycle2Model pastCycle = RealmDataStore.findLatestCycleStartingAt(cycle != null ? cycle.getMensStartDate() : todayCalendar.getTimeInMillis());
                        if (pastCycle != null) {
                            cycle = pastCycle;
                        }
                        loadCycleData(-1);
                        if (cycle != null) {
                            fetchHeartDates(cycle.getId());
                        }
                        futureFabFailed = false;
                        llTodayCycleDay.setVisibility(View.GONE);
                        // On today's cycle no bar is needed; on any other cycle the bar that
                        // returns to today is shown.
                        if (cycle != null && cycleId.equalsIgnoreCase(cycle.getId())) {
                            llPastCycleView.setVisibility(View.GONE);
                            llFutureCycleView.setVisibility(View.GONE);
                        } else {
                            llFutureCycleView.setVisibility(View.VISIBLE);
                            llPastCycleView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    pastFabFailed = true;
                    ThrowableExtension.printStackTrace(e);
                }
                break;

            case R.id.fab_future:
                try {
                    if (!futureFabFailed) {
                        Cycle2Model futureCycle = RealmDataStore.findEarliestCycleFrom(cycle != null ?
                                cycle.getMensEndDate() : todayCalendar.getTimeInMillis());
                        if (futureCycle != null) {
                            cycle = futureCycle;
                        }
                        loadCycleData(1);
                        if (cycle != null) {
                            fetchHeartDates(cycle.getId());
                        }
                        pastFabFailed = false;
                        llTodayCycleDay.setVisibility(View.GONE);
                        if (cycle != null && cycleId.equalsIgnoreCase(cycle.getId())) {
                            llPastCycleView.setVisibility(View.GONE);
                            llFutureCycleView.setVisibility(View.GONE);
                        } else {
                            llPastCycleView.setVisibility(View.VISIBLE);
                            llFutureCycleView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    futureFabFailed = true;
                    ThrowableExtension.printStackTrace(e);
                }
                break;
        }
    }

    @OnClick({R.id.iv_info_health, R.id.iv_info_view})
    public void onHealthLogClick(View view) {
        Bundle bundle;
        Fragment fragment;
        // Opens an info page in WebViewFragment over the content: either the health meter info, or
        // the best-days page chosen by goal. A goal with neither Pregnant nor Avoid sends only the
        // path, with no title or link.
        switch (view.getId()) {
            case R.id.iv_info_health:
                bundle = new Bundle();
                bundle.putString("path", "info");
                bundle.putString("qTitle", getResources().getString(R.string.health_meter_title));
                bundle.putString("qLink", AppConstants.HEALTH_METER_INFO_LINK);
                fragment = new WebViewFragment();
                break;
            case R.id.iv_info_view:
                bundle = new Bundle();
                bundle.putString("path", "info");
                if (ElaApp.getUserGoal(context).contains("Pregnant")) {
                    bundle.putString("qTitle", getResources().getString(R.string.best_days_title));
                    bundle.putString("qLink", AppConstants.BEST_DAYS_INFO_LINK);
                } else if (ElaApp.getUserGoal(context).contains("Avoid")) {
                    bundle.putString("qTitle", getResources().getString(R.string.best_days_title_avoid));
                    bundle.putString("qLink", AppConstants.AVOID_DAYS_INFO_LINK);
                }
                fragment = new WebViewFragment();
                break;
            default:
                return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay, R.anim.slide_down);
        transaction.addToBackStack(null);
        fragment.setArguments(bundle);
        transaction.add(android.R.id.content, fragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls see this intent rather than the one that started
        // the activity.
        super.onNewIntent(intent);
        setIntent(intent);
        // Routing by type: invite_friends and notification_screen open fragments with fade
        // animations, and Member_invitation opens InvitePartnerFragment with its msg.
        // premium_popup starts PurchaseScreen, and any other type does nothing. Each fragment
        // receives the id and type extras.
        if (getIntent().hasExtra("type")) {
            FragmentTransaction transaction;
            Fragment fragment = null;
            if (getIntent().getStringExtra("type").equals(
                    "invite_friends")) {
                fragment = new InviteFriendsFragment();
                transaction = getSupportFragmentManager()
                        .beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("id", getIntent().getStringExtra("id"));
                bundle.putString("type",
                        getIntent().getStringExtra("type"));
                fragment.setArguments(bundle);
                transaction.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out, android.R.anim.fade_in,
                        android.R.anim.fade_out);
            } else if (getIntent().getStringExtra("type").equals("notification_screen")) {
                fragment = new NotificationsFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("id", getIntent().getStringExtra("id"));
                bundle.putString(
                        "type", getIntent().getStringExtra("type"));
                fragment.setArguments(bundle);
                transaction.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out, android.R.anim.fade_in,
                        android.R.anim.fade_out);
            } else if (!getIntent().getStringExtra("type").equals("Member_invitation")) {
                if (getIntent().getStringExtra("type").equals("premium_popup")) {
                    Intent intent1 = new Intent(this, PurchaseScreen.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", getIntent().getStringExtra("id"));
                    bundle.putString(
                            "type", getIntent().getStringExtra("type"));
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                }
                return;
            } else {
                fragment = new InvitePartnerFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("msg", getIntent().getStringExtra("msg"));
                bundle.putString("id", getIntent().getStringExtra("id"));
                bundle.putString("type",
                        getIntent().getStringExtra("type"));
                fragment.setArguments(bundle);
                transaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay, R.anim.slide_down);
            }
            transaction.addToBackStack(null);
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        // Items that open fragments add them over the content on the back stack. view_month and
        // iv_insight start activities instead, and iv_heath_meter, edit_period and
        // notification_refresh do nothing here. Returning false leaves the event unconsumed.
        switch (item.getItemId()) {
            case R.id.iv_notification:
                fragment = new NotificationsFragment();
                break;

            case R.id.iv_chat:
                fragment = new ChatHomeFragment();
                break;

            case R.id.view_month:
                Intent intent = new Intent(context, CustomCalendarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", "toolbar");
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, -1);
                break;

            case R.id.iv_insight:
                Intent intent1 = new Intent(this, InsightBaseActivity.class);
                intent1.putExtra("openFitbit", false);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent1);
                return false;

            case R.id.iv_acc:
                fragment = new ElaAccuracy();
                break;

            case R.id.iv_heath_meter:
                break;

            case R.id.edit_period:
                break;

            case R.id.notification_refresh:
                break;
        }
        if (fragment != null) {
            transaction.addToBackStack(null);
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Pausing stops the shimmer and any pending exit toast. updatePremiumCard in onResume
        // restarts the shimmer for non-premium users.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        mShimmerViewContainer.stopShimmerAnimation();
        if (exitToast != null) {
            exitToast.cancel();
        }
        super.onPause();
    }

    @OnClick(R.id.tv_home_premium_button)
    public void onPremiumClicked(View view) {
        // Premium users see the benefits fragment; everyone else goes to PurchaseScreen with a
        // slide-up animation.
        if (ElaApp.isPremiumUser(context)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            PremiumFeature feature = new PremiumFeature();
            transaction.addToBackStack(null);
            transaction.add(android.R.id.content, feature);
            transaction.commit();
            return;
        }
        startActivity(new Intent(this, PurchaseScreen.class));
        overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // invalidateOptionsMenu in onResume leads here, so the icon's animation restarts on each
        // return.
        if (accuracyIcon != null) {
            accuracyIcon.setImageResource(R.drawable.ic_action_accuracy);
            accuracyIcon.setPadding(8, 0, 8, 0);
            accuracyIcon.startAnimation(accuracyAnimation);
            accuracyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new ElaAccuracy();
                    transaction.addToBackStack(null);
                    transaction.add(android.R.id.content, fragment);
                    transaction.commit();
                }
            });

            accuracyIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AppUtils.showToastText(context, getResources().getString(R.string.home_ela_accuracy));
                    return false;
                }
            });
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The community dot stays visible until ElaApp reports the community as seen.
        if (ElaApp.isCommunitySeen()) {
            findViewById(R.id.comm_dot).setVisibility(View.GONE);
        } else {
            findViewById(R.id.comm_dot).setVisibility(View.VISIBLE);
        }
        updateCoverImage();
        updatePremiumCard();
        invalidateOptionsMenu();
        updateGenderLabels();
        try {
            scrollToTop();
            // Cycles are re-checked and reloaded only when no fragment covers the screen.
            // fetchAllCycles also redraws through its finally block, so the ring is drawn more
            // than once here.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                llPastCycleView.setVisibility(View.GONE);
                llFutureCycleView.setVisibility(View.GONE);
                checkCycleVersion();
                fetchAllCycles();
                runOnUiThread(() -> {
                    loadCycleData(0);
                    if (cycle != null) {
                        fetchHeartDates(cycle.getId());
                    }
                });

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @OnClick({R.id.fail_daily_progress, R.id.failTrendingProgress})
    public void onRetryClicked(View view) {
        // Both retry buttons rerun the same articles request.
        fetchLatestArticles();
    }

    @Override
    protected void onStop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Clearing the block lets the next start send user and device requests again.
        requestBlocked = false;
        super.onStop();
    }

    @OnClick({R.id.rlDivider, R.id.rlDivider1, R.id.rl_membermeter})
    public void onTodayClicked(View view) {
        goToToday();
    }

    @OnClick({R.id.rl_add_health_meter, R.id.rl_seek_inner, R.id.tv_recommended_article})
    public void onViewClickListener(View view) {
        try {
            Intent intent;
            Bundle bundle;
            switch (view.getId()) {
                // The add-log card opens AddLog for the selected date, in view mode once something
                // was logged. The ring's center opens the calendar, and the article heading opens
                // the article list. The first two go through startActivityForResult with -1, like
                // the rest of this screen.
                case R.id.rl_add_health_meter:
                    intent = new Intent(context, AddLog.class);
                    bundle = new Bundle();
                    bundle.putString("path", "reminder");
                    bundle.putLong("date", selectedDateMillis);
                    bundle.putBoolean("view", healthLogged);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case R.id.rl_seek_inner:
                    intent = new Intent(context, CustomCalendarActivity.class);
                    bundle = new Bundle();
                    bundle.putString("path", "toolbar");
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case R.id.tv_recommended_article:
                    Intent articleIntent = new Intent(this, ArticleBaseActivity.class);
                    articleIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(articleIntent);
                    return;
                default:
                    return;
            }
            startActivityForResult(intent, -1);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
