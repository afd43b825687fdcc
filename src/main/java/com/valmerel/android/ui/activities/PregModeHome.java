/*
 * Runs the pregnancy-mode home screen. It shows one pregnancy week at a time, fetched from the
 * server by date, along with a premium card, bottom navigation and an optional passcode lock.
 * loadWeekData posts a date and hides the content behind placeholders. On success it fills the
 * week label, header date, coloured background, baby card, to-do pager, header images and article
 * list, and records the neighbouring weeks' start times that the two floating buttons later
 * request. The first successful week response anchors currentWeekStart, and each later week is
 * compared with it to decide which return-to-today view to offer. loadUserData runs separately on
 * create, resume, refresh and toolbar taps; it saves the session and redraws the premium card.
 */
package com.valmerel.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmerel.android.R;
import com.valmerel.android.adapter.ImagePagerAdapter;
import com.valmerel.android.adapter.SwipePagerAdapter;
import com.valmerel.android.adapter.PregnancyArticleAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.SwipePagerData;
import com.valmerel.android.models.response.GetAllUserData;
import com.valmerel.android.models.response.PregnancyArticle;
import com.valmerel.android.models.response.PregnancyBaby;
import com.valmerel.android.models.response.PregnancyTodo;
import com.valmerel.android.models.response.PregnancyWeekResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.activities.community.CommunityBaseActivity;
import com.valmerel.android.ui.activities.consult.ConsultIAPScreen;
import com.valmerel.android.ui.activities.profile.ProfileBaseActivity;
import com.valmerel.android.ui.activities.services.ServiceBaseActivity;
import com.valmerel.android.ui.fragments.PassCodeFragment;
import com.valmerel.android.ui.fragments.SecuritySettingFragment;
import com.valmerel.android.ui.fragments.dashboard.PremiumFeature;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import io.supercharge.shimmerlayout.ShimmerLayout;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.clans.fab.FloatingActionButton;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import timber.log.Timber;

public class PregModeHome extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_pGoalT1)
    TextViewWithCustomFont tvPGoalT1;
    @BindView(R.id.tv_pGoalT2)
    TextViewWithCustomFont tvPGoalT2;
    @BindView(R.id.tv_bab_size_value)
    TextViewWithCustomFont tvBabySize;
    @BindView(R.id.sdv_bab_size)
    SimpleDraweeView sdfBabySize;
    @BindView(R.id.tv_preg_rl_divider)
    RelativeLayout rlPDivider;
    @BindView(R.id.rv_weekly_article)
    RecyclerView rvWeeklyArticle;
    @BindView(R.id.daily_progressbar)
    com.valmerel.android.utilities.ProgressBar.ElaProgressBar dailyProgressBar;
    Context context;
    @BindView(R.id.sd_placeholder)
    SimpleDraweeView sdfPlaceHolder;
    @BindView(R.id.pb_place_holder)
    com.valmerel.android.utilities.ProgressBar.ElaProgressBar pbPlaceHolder;
    @BindView(R.id.swipelayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_daily_progress)
    RelativeLayout rlDailyProgress;
    @BindView(R.id.pb_circle)
    com.valmerel.android.utilities.ProgressBar.ElaProgressBar pbCircle;
    @BindView(R.id.tv_preg_baby_size)
    CardView babyCard;
    @BindView(R.id.rl_daily_main)
    RelativeLayout rlDailyMain;
    @BindView(R.id.tv_phome_premium_btn)
    TextViewWithCustomFont tvHomePremiumButton;
    @BindView(R.id.fab_future)
    FloatingActionButton fabFuture;
    @BindView(R.id.fab_past)
    FloatingActionButton fabPast;
    @BindView(R.id.tv_week_val)
    TextViewWithCustomFont tvWeeKValue;
    @BindView(R.id.tv_preg_today_day)
    TextViewWithCustomFont tvTodayDay;
    @BindView(R.id.tv_preg_today_date)
    TextViewWithCustomFont tvWeekDate;
    /**
     * Short day label for the small date badge, for example a Monday the 5th prints as "Mon 05" in
     * an English locale; like dateFormat it follows the device locale.
     */
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEE dd", Locale.getDefault());
    /**
     * Header date pattern: abbreviated month, two-digit day and four-digit year.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    @BindView(R.id.scroll_view)
    NestedScrollView mainScroll;
    @BindView(R.id.rl_preg_card)
    RelativeLayout rlPCard;
    @BindView(R.id.dash_mShimmerViewContainer)
    ShimmerLayout mShimmerViewContainer;
    @BindView(R.id.people_head_pager)
    ViewPager pHeaderImagePager;
    @BindView(R.id.indicator_profile_head)
    me.relex.circleindicator.CircleIndicator indicatorPHeadPager;

    /**
     * Rebuilt from scratch on each accepted week response that carries to-dos; the adapter below
     * is replaced at the same time.
     */
    private ArrayList<SwipePagerData> swipePagerItems;
    private SwipePagerAdapter swipePagerAdapter;
    @BindView(R.id.swipe_pager)
    ViewPager swipeViewPager;
    @BindView(R.id.indicator_swipe)
    me.relex.circleindicator.CircleIndicator indicatorSwipe;
    @BindView(R.id.rl_bg_home)
    RelativeLayout rlBGHome;
    @BindView(R.id.ll_future_cycle_view)
    LinearLayout llFutureCycleView;
    @BindView(R.id.ll_past_cycle_view)
    LinearLayout llPastCycleView;
    @BindView(R.id.todo_card)
    CardView todoCard;

    /**
     * Start times of the weeks on either side of the last week shown, copied from the response; 0
     * means none has been received yet, and the floating buttons then ignore taps.
     */
    private long nextWeekStart = 0;
    private long previousWeekStart = 0;
    /**
     * Start time of the week from the first accepted response in this activity instance; each
     * later week's start is compared with it to pick which return view appears.
     */
    private long currentWeekStart = 0;
    /**
     * Label of that anchored week, redrawn whenever a response with the same start comes back.
     */
    private String currentWeekText = "";
    /**
     * Set once the anchor is taken, so later responses for other weeks cannot move it; cleared
     * again in onDestroy.
     */
    Boolean weekLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_preg_mode_home);
        ButterKnife.bind(this);
        context = this;
        // Runs before any data loads; the passcode fragment is laid over the content while the
        // requests below still run behind it.
        showPassCodeIfNeeded();
        // Besides the title and tap handler, this hides both floating buttons, which stay hidden
        // until a week response or failure shows them.
        setupToolbar();
        loadUserData();
        updatePremiumCard();

        // Cuts today down to local midnight, so a launch at 14:37 asks for the same date as one at
        // 09:05 and the header shows the day without a time.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        tvWeekDate.setText(dateFormat.format(cal.getTimeInMillis()));
        // The first accepted response to this request becomes the anchored current week.
        loadWeekData(cal.getTimeInMillis());

        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh));
        // The spinner is stopped at once instead of waiting for the request, so the refresh
        // gesture never stays stuck on screen.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            // Only user data and the premium card are refreshed here; the week on screen is not
            // requested again.
            scrollToTopAndReload();
            updatePremiumCard();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets a new instance take a fresh anchor from its first response.
        weekLoaded = false;
    }

    private void loadWeekData(long epoch)
    {
        // Without a network nothing happens: no request, no message, and the views keep their
        // current state.
        if(AppUtils.isNetworkAvailable(context))
        {
            try{
                JSONObject jsonObjectParent = new JSONObject();

                // The request body has a single "date" field built from the given epoch
                // milliseconds.
                jsonObjectParent.put("date", AppUtils.toLongValue(epoch));
                // The placeholders and progress views stay up until a successful response; a
                // failed request ends the progress views too. The article area is swapped back in
                // only by showArticles.
                sdfPlaceHolder.setVisibility(View.VISIBLE);
                pbPlaceHolder.setVisibility(View.VISIBLE);
                pbCircle.setVisibility(View.VISIBLE);
                fabFuture.hide(true);
                fabPast.hide(true);
                rlDailyProgress.setVisibility(View.VISIBLE);
                dailyProgressBar.setVisibility(View.VISIBLE);
                rlDailyProgress.setVisibility(View.VISIBLE);
                dailyProgressBar.setVisibility(View.VISIBLE);
                rlDailyMain.setVisibility(View.GONE);
                rvWeeklyArticle.setVisibility(View.GONE);

                // A new Retrofit client is built for every call, tagged with this request's name.
                Retrofit retrofit = RetrofitClientFactory.createRetrofit(PregModeHome.this, "get_pregnancy_data");
                APIInterface apiInterface = retrofit.create(APIInterface.class);
                retrofit2.Call<PregnancyWeekResponse> userCall = apiInterface.getWeekData(jsonObjectParent.toString());
                // On Android, Retrofit delivers enqueue callbacks on the main thread, which is why
                // both callbacks change views directly.
                userCall.enqueue(new Callback<PregnancyWeekResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<PregnancyWeekResponse> call, Response<PregnancyWeekResponse> response) {
                        // A non-2xx response falls through with no view change, so the
                        // placeholders and progress views stay up and the buttons stay hidden.
                        if (response.isSuccessful()) {

                            PregnancyWeekResponse pUserData = response.body();

                            // A response is accepted only with a body, a true status, no error
                            // code and a data block; any other case goes to the error branch.
                            if (pUserData != null && pUserData.getStatus() && pUserData.getErrorCode() == null && pUserData.getData() != null) {
                                sdfPlaceHolder.setVisibility(View.GONE);
                                pbPlaceHolder.setVisibility(View.GONE);
                                pbCircle.setVisibility(View.GONE);
                                String htmlText = pUserData.getData().getWeek().getWeekText();
                                // remember the current week from the first response
                                if(pUserData.getData().getWeek().getStart() != null && !weekLoaded)
                                {
                                    currentWeekStart = pUserData.getData().getWeek().getStart();
                                    currentWeekText = htmlText;
                                    weekLoaded = true;
                                }
                                // break the week text onto two lines after the "&"
                                if(htmlText.contains("&"))
                                {
                                    String bigMsg[] = htmlText.split("&");
                                    tvWeeKValue.setText(bigMsg[0] + "&\n" + bigMsg[1]);
                                }
                                else
                                    tvWeeKValue.setText(htmlText);
                                // Defaults the header date to today at midnight; the branches
                                // below may replace it with the shown week's start.
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.HOUR_OF_DAY, 0);
                                cal.set(Calendar.MINUTE, 0);
                                cal.set(Calendar.SECOND, 0);
                                cal.set(Calendar.MILLISECOND, 0);

                                // A start earlier than the anchored week means an older week is
                                // shown, so only the view that leads forward is offered. A later
                                // start shows only the view that leads back. In both cases the
                                // header date becomes that week's start instead of today. A
                                // week without a start keeps its own label and today's date.
                                if(pUserData.getData().getWeek().getStart() != null && currentWeekStart > pUserData.getData().getWeek().getStart())
                                {
                                    // With an anchor of 1,000,000 ms and a response start of
                                    // 395,200 ms, the anchor is larger, so this branch shows the
                                    // forward view and dates the header 395,200.
                                    llPastCycleView.setVisibility(View.GONE);
                                    llFutureCycleView.setVisibility(View.VISIBLE);
                                    cal.setTimeInMillis(pUserData.getData().getWeek().getStart());
                                }
                                else if(pUserData.getData().getWeek().getStart() != null && currentWeekStart < pUserData.getData().getWeek().getStart())
                                {
                                    llPastCycleView.setVisibility(View.VISIBLE);
                                    llFutureCycleView.setVisibility(View.GONE);
                                    cal.setTimeInMillis(pUserData.getData().getWeek().getStart());
                                }
                                else if(pUserData.getData().getWeek().getStart() != null)
                                {
                                    llPastCycleView.setVisibility(View.GONE);
                                    llFutureCycleView.setVisibility(View.GONE);
                                    if(currentWeekText.contains("&"))
                                    {
                                        String bigMsg[] = currentWeekText.split("&");
                                        tvWeeKValue.setText(bigMsg[0] + "&\n" + bigMsg[1]);
                                    }
                                    else
                                        tvWeeKValue.setText(currentWeekText);
                                }
                                // Written after the branches so it reflects either today or the
                                // start of the week shown.
                                tvWeekDate.setText(dateFormat.format(cal.getTimeInMillis()));
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                // Both gradient stops use the week's colour string, so the fill is
                                // one solid colour; Color.parseColor takes forms such as
                                // "#RRGGBB".
                                gradientDrawable.setColors(new int[]{Color.parseColor(pUserData.getData().getWeek().getColor()), Color.parseColor(pUserData.getData().getWeek().getColor())});
                                gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                                gradientDrawable.setGradientRadius(250);
                                // With a 250-pixel square and a 250 corner radius the rectangle is
                                // fully rounded, outlined by a 10-pixel stroke.
                                gradientDrawable.setCornerRadius(250);
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setStroke(10, getResources().getColor(R.color.trans_light_4));
                                gradientDrawable.setSize(250, 250);
                                rlBGHome.setBackground(gradientDrawable);
                                // Uses the same calendar as the header date, so the day badge also
                                // moves to the week start when another week is shown.
                                tvTodayDay.setText(dayFormat.format(cal.getTime()));

                                // The baby card is shown only when the response carries baby data
                                // and is hidden otherwise.
                                if (pUserData.getData().getBaby() != null) {
                                    babyCard.setVisibility(View.VISIBLE);
                                    PregnancyBaby baby = pUserData.getData().getBaby();

                                    // Only the first image of the list is shown.
                                    if (baby.getImages() != null && baby.getImages().size() > 0) {
                                        sdfBabySize.setImageURI(Uri.parse(baby.getImages().get(0)));
                                    }

                                    if (baby.getSize() != null) {
                                        tvBabySize.setText(baby.getSize());
                                    }
                                } else {
                                    babyCard.setVisibility(View.GONE);
                                }

                                // Each to-do becomes one swipe page built from its image and text;
                                // with no to-dos the whole card is hidden.
                                if(pUserData.getData().getTodo() != null && pUserData.getData().getTodo().size() > 0) {
                                    swipePagerItems = new ArrayList<>();
                                    for(int i=0; i < pUserData.getData().getTodo().size(); i++)
                                    {
                                        SwipePagerData swipePagerData = new SwipePagerData(pUserData.getData().getTodo().get(i).getImage(), pUserData.getData().getTodo().get(i).getText());
                                        swipePagerItems.add(swipePagerData);
                                    }
                                    swipePagerAdapter = new SwipePagerAdapter(context, swipePagerItems);
                                    swipeViewPager.setAdapter(swipePagerAdapter);
                                    todoCard.setVisibility(View.VISIBLE);
                                    // Dots appear only with two or more pages; a single to-do
                                    // shows no indicator.
                                    if(swipePagerItems.size() > 1) {
                                        indicatorSwipe.setViewPager(swipeViewPager);
                                        indicatorSwipe.setVisibility(View.VISIBLE);
                                        swipePagerAdapter.registerDataSetObserver(indicatorSwipe.getDataSetObserver());
                                    }
                                    else
                                        indicatorSwipe.setVisibility(View.GONE);
                                }
                                else
                                    todoCard.setVisibility(View.GONE);


                                // The header pager is replaced only when images arrive; an empty
                                // or missing list leaves whatever pager was set before.
                                ArrayList<String> pHImages = new ArrayList<>();
                                if (pUserData.getData().getImages() != null && pUserData.getData().getImages().size() > 0)
                                {
                                    pHImages.addAll(pUserData.getData().getImages());

                                    ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter((AppCompatActivity) context, pHImages);
                                    pHeaderImagePager.setAdapter(imagePagerAdapter);
                                    pHeaderImagePager.setClipToPadding(false);

                                    // The indicator is attached even for one image but stays
                                    // hidden unless there are at least two.
                                    indicatorPHeadPager.setViewPager(pHeaderImagePager);
                                    if(pHImages.size() > 1) {
                                        indicatorPHeadPager.setVisibility(View.VISIBLE);
                                        imagePagerAdapter.registerDataSetObserver(indicatorPHeadPager.getDataSetObserver());
                                    }else
                                        indicatorPHeadPager.setVisibility(View.GONE);
                                }

                                // A missing neighbour keeps the value from an earlier response, so
                                // the buttons can still jump to a week recorded before.
                                if (pUserData.getData().getNextWeek() != null && pUserData.getData().getNextWeek().getStart() != null)
                                {
                                    nextWeekStart = pUserData.getData().getNextWeek().getStart();
                                }

                                if (pUserData.getData().getPreviousWeek() != null && pUserData.getData().getPreviousWeek().getStart() != null)
                                {
                                    previousWeekStart = pUserData.getData().getPreviousWeek().getStart();

                                }

                                // Only a non-empty list reaches showArticles.
                                if (pUserData.getData().getArticles() != null && pUserData.getData().getArticles().size() > 0) {
                                    showArticles(pUserData.getData().getArticles());
                                }
                                // The buttons come back only after an accepted response, so the
                                // user cannot ask for another week while this one is being filled.
                                fabFuture.show(true);
                                fabPast.show(true);
                            } else {
                                // A non-empty error code is passed to AppUtils.handleErrorCode; a
                                // rejected body without one changes nothing.
                                if (pUserData != null && pUserData.getErrorCode() != null && !pUserData.getErrorCode().toString().equals("")) {

                                    AppUtils.handleErrorCode(context, pUserData.getErrorCode().toString());
                                }

                            }


                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<PregnancyWeekResponse> call, Throwable t) {
                        // Ends the loading views and offers the week buttons again, so another
                        // week can be asked for.
                        pbPlaceHolder.setVisibility(View.GONE);
                        pbCircle.setVisibility(View.GONE);
                        dailyProgressBar.setVisibility(View.GONE);
                        fabFuture.show(true);
                        fabPast.show(true);
                        AppUtils.showToastText(context, R.string.something_wrong_msg);
                    }
                });
            }
            catch (Exception e)
            {
                // Catches failures while building or sending the request, such as a JSONException
                // from put; the views already switched to loading stay that way.
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    /**
     * Builds a new adapter on every call, replacing the previous week's articles rather than
     * adding to them.
     */
    private void showArticles(ArrayList<PregnancyArticle> pArticles) {
        try {
            com.valmerel.android.adapter.PregnancyArticleAdapter articleAdapter = new com.valmerel.android.adapter.PregnancyArticleAdapter(PregModeHome.this, pArticles);
            LinearLayoutManager linearMgr = new LinearLayoutManager(PregModeHome.this);
            linearMgr.setOrientation(LinearLayoutManager.VERTICAL);
            rvWeeklyArticle.setLayoutManager(linearMgr);
            // Nested scrolling is turned off so the outer scroll view moves the whole page, list
            // included.
            rvWeeklyArticle.setNestedScrollingEnabled(false);
            rvWeeklyArticle.setAdapter(articleAdapter);
            // Swaps the loading row for the main block and the list; loadWeekData hides these
            // again at the start of the next request.
            rlDailyProgress.setVisibility(View.GONE);
            dailyProgressBar.setVisibility(View.GONE);
            rlDailyMain.setVisibility(View.VISIBLE);
            rvWeeklyArticle.setVisibility(View.VISIBLE);

        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void setupToolbar()
    {
        // The title is set before setSupportActionBar so the action bar picks it up.
        toolbar.setTitle("Ela Pregnancy");
        setSupportActionBar(toolbar);

        // Tapping the toolbar does the same as a pull-to-refresh minus the premium card redraw.
        toolbar.setOnClickListener(v -> scrollToTopAndReload());
        // Both week buttons start hidden; a week response or failure is what shows them.
        fabFuture.hide(true);
        fabPast.hide(true);
    }

    /**
     * Brings the page back to the top and refreshes user data only; the week on screen is left as
     * it is.
     */
    private void scrollToTopAndReload() {
        mainScroll.smoothScrollTo(0, 0);
        mainScroll.smoothScrollTo(0, 0);

        loadUserData();
    }

    private void loadUserData()
    {
        // Runs only with a network and a non-empty stored user from ElaApp.getUser; otherwise
        // nothing is requested.
        if(AppUtils.isNetworkAvailable(context) && !ElaApp.getUser(context).equalsIgnoreCase(""))
        {
            try {
                // Sent as an empty JSON object, "{}".
                JSONObject jsonObjectParent = new JSONObject();


                Retrofit retrofit = RetrofitClientFactory.createRetrofit(PregModeHome.this, "get_user_data_api");
                APIInterface apiInterface = retrofit.create(APIInterface.class);
                retrofit2.Call<GetAllUserData> userCall = apiInterface.getAllUserData(jsonObjectParent.toString());
                userCall.enqueue(new Callback<GetAllUserData>() {
                    @Override
                    public void onResponse(retrofit2.Call<GetAllUserData> call, Response<GetAllUserData> response) {
                        if (response.isSuccessful()) {

                            GetAllUserData gUserData = response.body();

                            // Same acceptance rule as the week request: body, true status, no
                            // error code, and data present.
                            if (gUserData != null && gUserData.getStatus() && gUserData.getErrorCode() == null && gUserData.getData() != null) {
                                AppUtils.saveUserSession(context, gUserData.getData());
                                // ElaApp.postGroups is a shared static field, so other screens
                                // read the groups stored here.
                                ElaApp.postGroups = gUserData.getData().getGroups();
                                // Redraws the card after the session is saved, so it reflects the
                                // newest user data.
                                updatePremiumCard();
                            } else {
                                if (gUserData != null && gUserData.getErrorCode() != null && !gUserData.getErrorCode().toString().equals("")) {

                                    AppUtils.handleErrorCode(context, gUserData.getErrorCode().toString());
                                }

                            }


                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<GetAllUserData> call, Throwable t) {
                        // Failures are only logged; the screen shows nothing to the user.
                        Timber.tag("ElaWoman").e("%s", t.getMessage());
                    }
                });
            } catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    /**
     * The card is visible in both states; only its texts, button label and shimmer differ.
     */
    private void updatePremiumCard() {
        if (!ElaApp.isPremiumUser(context)) {
            tvPGoalT1.setText(ElaApp.getT1Value(context));
            tvPGoalT2.setText(ElaApp.getT2Value(context));
            rlPCard.setVisibility(View.VISIBLE);
            rlPDivider.setVisibility(View.VISIBLE);
            tvHomePremiumButton.setText(getResources().getString(R.string.home_unlock_preium));
            // One shimmer pass takes 3500 ms; onPause stops it, and it restarts only when this
            // method runs again for a non-premium user.
            mShimmerViewContainer.setShimmerAnimationDuration(3500);
            mShimmerViewContainer.setShimmerColor(context.getResources().getColor(R.color.shimmer_color2));
            mShimmerViewContainer.startShimmerAnimation();
        } else {

            tvPGoalT1.setText(getResources().getString(R.string.congo));
            tvPGoalT2.setText(getResources().getString(R.string.you_become_premium));
            rlPCard.setVisibility(View.VISIBLE);
            rlPDivider.setVisibility(View.VISIBLE);
            // Clears the button's compound drawables, so premium users see the label alone.
            tvHomePremiumButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvHomePremiumButton.setText(getResources().getString(R.string.benifits));
            mShimmerViewContainer.stopShimmerAnimation();
        }
    }

    private void showPassCodeIfNeeded() {
        // ElaApp.skipPassCodeOnce lets one launch skip the lock; the else branch clears it, so the
        // lock is checked again next time.
        if (!ElaApp.skipPassCodeOnce && SecuritySettingFragment.isPasscodeEnabled(this)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            assert fragmentManager != null;
            Bundle bundle = new Bundle();
            // The "check" state is passed to the fragment as its argument.
            bundle.putString("state", "check");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            PassCodeFragment fragment = new PassCodeFragment();
            fragment.setArguments(bundle);
            // Putting the lock on the back stack is what lets onBackPressed see it and finish the
            // activity instead of popping it.
            transaction.addToBackStack(null);
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        } else {
            ElaApp.skipPassCodeOnce = false;
        }
    }

    /**
     * True for two seconds after the first back press on the home screen itself; a second press
     * inside that window exits.
     */
    private boolean exitPending = false;
    /**
     * Kept so onPause can cancel the warning when the screen goes away.
     */
    private Toast exitToast;

    @Override
    public void onBackPressed() {
        // Back-stack entries are overlays such as the passcode or premium fragments added on top
        // of the content.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count > 0) {
            // With the passcode as the only overlay, back closes the activity instead of removing
            // the lock.
            if (count == 1 && PassCodeFragment.passCodeVisible) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
                mainScroll.smoothScrollTo(0, 0);
                mainScroll.smoothScrollTo(0, 0);
            }
        } else {
            // the first press only warns; a second press within two seconds exits
            if (!exitPending) {
                exitPending = true;
                exitToast = Toast.makeText(this, context.getResources().getString(R.string.exit_app_toast), Toast.LENGTH_SHORT);
                exitToast.show();
                // Posted on the main thread's Handler: a second press 1.5 s after the first exits,
                // while one after 2.5 s only shows the warning again.
                new Handler().postDelayed(
                        () -> exitPending = false,
                        2000);
            } else {
                // ElaApp.clearPopConsult runs before the default back handling finishes the
                // activity.
                ElaApp.clearPopConsult();
                super.onBackPressed();
            }
        }
    }

    /**
     * Destinations follow this switch: blog opens ProfileBaseActivity, community opens
     * CommunityBaseActivity, insight opens ServiceBaseActivity and services opens
     * ConsultIAPScreen.
     */
    @OnClick({R.id.btm_blog_ll, R.id.btm_community_ll, R.id.btm_insight_ll,R.id.btm_services_ll})
    public void onBottomBarClick(View view) {
        Intent intent = null;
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
        }
        if (intent != null) {
            // Opens the target without a transition animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_phome_premium_btn)
    public void onPremiumClicked(View view) {
        // Premium users get the PremiumFeature overlay, which back removes through onBackPressed;
        // others go to PurchaseScreen with a slide-up animation.
        if (ElaApp.isPremiumUser(context)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            PremiumFeature fragment = new PremiumFeature();
            transaction.addToBackStack(null);
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        } else {
            Intent tempIntent = new Intent(this, PurchaseScreen.class);
            startActivity(tempIntent);
            overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);

        }
    }

    @OnClick({R.id.ll_future_cycle_view, R.id.ll_past_cycle_view})
    public void onTodayViewClicked(View view) {
        // Both return views do the same thing: they reload the week for today's midnight, which
        // brings the anchored week back into view.
        switch (view.getId())
        {
            case R.id.ll_future_cycle_view:
            case R.id.ll_past_cycle_view:
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                loadWeekData(cal.getTimeInMillis());
                break;
        }
    }

    @OnClick({R.id.fab_future, R.id.fab_past})
    public void onViewClicked(View view) {
        switch (view.getId())
        {
            case R.id.fab_future:
                // A stored 0 means no neighbouring week has arrived yet, so the tap does nothing.
                if (nextWeekStart == 0)
                    return;
                loadWeekData(nextWeekStart);
                break;

            case R.id.fab_past:
                if (previousWeekStart == 0)
                    return;
                loadWeekData(previousWeekStart);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Also runs on first launch right after onCreate, so user data is requested from both
        // places then.
        super.onResume();
        scrollToTopAndReload();
    }

    @Override
    protected void onPause() {
        // Stops the shimmer and removes any pending exit warning while the screen is hidden;
        // exitPending itself is still cleared by its delayed task.
        mShimmerViewContainer.stopShimmerAnimation();
        if (exitToast != null) {
            exitToast.cancel();
        }
        super.onPause();
    }



}
