/*
 * Connects the NewHome screen to its layout. The constructor looks up each view by id in the given
 * root, stores it into the matching NewHome field, and attaches debounced click listeners that
 * forward to NewHome handler methods. Every view that gets a listener is also kept in a field of
 * this object, so unbind can reach it later. unbind reverses all of this once: it drops the target
 * reference, nulls every bound field on NewHome and detaches every listener, and a second call
 * throws.
 */
package com.valmerel.android.ui.activities;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.SeekArc;
import io.supercharge.shimmerlayout.ShimmerLayout;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.clans.fab.FloatingActionButton;

import me.relex.circleindicator.CircleIndicator;

/**
 * One instance exists per bind of a NewHome to a view tree. Each View field below holds one view
 * that received a click listener, one field per listener, so unbind can remove exactly those
 * listeners.
 */
public class NewHome_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call; unbind sets it to null and uses that
   * to reject any later call.
   */
  private NewHome target;

  /**
   * Every field of this kind must be assigned in the constructor, because unbind calls
   * setOnClickListener on each one without a null check.
   */
  private View viewFabFuture;

  private View viewFabPast;

  private View viewSeekInner;

  private View viewPastCycle;

  private View viewTodayCycleDay;

  private View viewFutureCycle;

  private View viewDailyProgressFail;

  private View viewTrendingProgressFail;

  private View viewHomePremium;

  private View viewAddHealthMeter;

  private View viewRecommendedArticle;

  private View viewBottomCommunity;

  private View viewBottomInsight;

  private View viewBottomServices;

  private View viewBottomBlog;

  private View viewBottomHome;

  private View viewInfoView;

  private View viewInfoHealth;

  private View viewPremiumTile;

  private View viewCrown;

  /**
   * Looks up every view in source and assigns it into target in the order written. If a required
   * id is missing or has the wrong type, Utils throws, and binding stops partway with the earlier
   * fields already set.
   */
  public NewHome_ViewBinding(NewHome target, View source) {
    // The anonymous listeners capture the target parameter, not this field. They keep calling into
    // NewHome until unbind removes them from their views, even though unbind clears this field
    // first.
    this.target = target;

    // Reused for each view that needs both a typed field and a listener: it is fetched untyped,
    // then cast, then saved in a binding field and given its listener.
    View view;
    target.llInsightDivider = Utils.findRequiredViewAsType(source, R.id.ll_insight_divider, "field 'llInsightDivider'", LinearLayout.class);
    target.rlInsightMain = Utils.findRequiredViewAsType(source, R.id.rl_insight_main, "field 'rlInsightMain'", RelativeLayout.class);
    target.seekArc = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'seekArc'", SeekArc.class);
    // The description string only feeds the exception message, naming both the field and the
    // handler that depend on this id.
    view = Utils.findRequiredView(source, R.id.fab_future, "field 'futureCycleFAB' and method 'onFABClicked'");
    // The type check is separate from the lookup, so a mismatch is reported against the field
    // name, while a missing view is reported against both the field and the handler.
    target.futureCycleFAB = Utils.castView(view, R.id.fab_future, "field 'futureCycleFAB'", FloatingActionButton.class);
    viewFabFuture = view;
    // DebouncingOnClickListener keeps one library-wide flag. After a click is handled, further
    // clicks on this or any other debounced view are ignored until a re-enable task posted to the
    // main thread has run. So a quick double tap reaches onFABClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFABClicked(v);
      }
    });
    // Both floating buttons route to onFABClicked. The handler receives the clicked view, which is
    // how the two sources can be told apart.
    view = Utils.findRequiredView(source, R.id.fab_past, "field 'pastCycleFAB' and method 'onFABClicked'");
    target.pastCycleFAB = Utils.castView(view, R.id.fab_past, "field 'pastCycleFAB'", FloatingActionButton.class);
    viewFabPast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFABClicked(v);
      }
    });
    // The seek inner area, the add-health-meter row and the recommended-article text all share
    // onViewClickListener, each passing itself as the argument.
    view = Utils.findRequiredView(source, R.id.rl_seek_inner, "field 'seekInnerRelativeLayout' and method 'onViewClickListener'");
    target.seekInnerRelativeLayout = Utils.castView(view, R.id.rl_seek_inner, "field 'seekInnerRelativeLayout'", RelativeLayout.class);
    viewSeekInner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickListener(v);
      }
    });
    // tv_cycle_day is bound to id tv_cycle_day_value. Field names and ids differ in several places
    // here, so trace a field to the layout by its R.id, not by its name.
    target.tv_cycle_day = Utils.findRequiredViewAsType(source, R.id.tv_cycle_day_value, "field 'tv_cycle_day'", TextView.class);
    target.rvDailyArticle = Utils.findRequiredViewAsType(source, R.id.rv_daily, "field 'rvDailyArticle'", RecyclerView.class);
    target.rvTrendingPost = Utils.findRequiredViewAsType(source, R.id.rv_trending, "field 'rvTrendingPost'", RecyclerView.class);
    // The past, today and future cycle views all call onTodayClicked whichever one was tapped.
    // Only the view argument identifies the source.
    view = Utils.findRequiredView(source, R.id.ll_past_cycle_view, "field 'llPastCycleView' and method 'onTodayClicked'");
    target.llPastCycleView = Utils.castView(view, R.id.ll_past_cycle_view, "field 'llPastCycleView'", LinearLayout.class);
    viewPastCycle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTodayClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_today_cycle_day, "field 'llTodayCycleDay' and method 'onTodayClicked'");
    target.llTodayCycleDay = Utils.castView(view, R.id.ll_today_cycle_day, "field 'llTodayCycleDay'", LinearLayout.class);
    viewTodayCycleDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTodayClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_future_cycle_view, "field 'llFutureCycleView' and method 'onTodayClicked'");
    target.llFutureCycleView = Utils.castView(view, R.id.ll_future_cycle_view, "field 'llFutureCycleView'", LinearLayout.class);
    viewFutureCycle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTodayClicked(v);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Both load-failure buttons share onRetryClicked, and each is also stored as a Button field so
    // NewHome can refer to it directly.
    view = Utils.findRequiredView(source, R.id.dailyProgressFail, "field 'dailyProgressFail' and method 'onRetryClicked'");
    target.dailyProgressFail = Utils.castView(view, R.id.dailyProgressFail, "field 'dailyProgressFail'", Button.class);
    viewDailyProgressFail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.trendingProgressFail, "field 'trendingProgressFail' and method 'onRetryClicked'");
    target.trendingProgressFail = Utils.castView(view, R.id.trendingProgressFail, "field 'trendingProgressFail'", Button.class);
    viewTrendingProgressFail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClicked(v);
      }
    });
    target.rlPCard = Utils.findRequiredViewAsType(source, R.id.rl_p_card, "field 'rlPCard'", RelativeLayout.class);
    target.rlPDivider = Utils.findRequiredViewAsType(source, R.id.rl_p_divider, "field 'rlPDivider'", RelativeLayout.class);
    target.tvPGoalT1 = Utils.findRequiredViewAsType(source, R.id.tv_p_goal_t1, "field 'tvPGoalT1'", TextViewWithCustomFont.class);
    target.tvPGoalT2 = Utils.findRequiredViewAsType(source, R.id.tv_p_goal_t2, "field 'tvPGoalT2'", TextViewWithCustomFont.class);
    // The premium text, the premium tile and the crown icon all trigger onPremiumClicked. Only the
    // text is also stored as a NewHome field.
    view = Utils.findRequiredView(source, R.id.tv_home_premium, "field 'tvHomePremiumButton' and method 'onPremiumClicked'");
    target.tvHomePremiumButton = Utils.castView(view, R.id.tv_home_premium, "field 'tvHomePremiumButton'", TextViewWithCustomFont.class);
    viewHomePremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPremiumClicked(v);
      }
    });
    target.tvHealthMeterTitle = Utils.findRequiredViewAsType(source, R.id.tv_health_meter_title, "field 'tvHealthMeterTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.elaHomeWhite = Utils.findRequiredViewAsType(source, R.id.btm_home_iv, "field 'elaHomeWhite'", ImageView.class);
    // mainScroll is found by the id activity_new_home, and that view must be a NestedScrollView or
    // binding throws here.
    target.mainScroll = Utils.findRequiredViewAsType(source, R.id.activity_new_home, "field 'mainScroll'", NestedScrollView.class);
    target.sdvBackgroundImage = Utils.findRequiredViewAsType(source, R.id.sdv_background_image, "field 'sdvBackgroundImage'", SimpleDraweeView.class);
    target.cvSwipeCard = Utils.findRequiredViewAsType(source, R.id.cv_swipe_card, "field 'cvSwipeCard'", CardView.class);
    target.cvBestDays = Utils.findRequiredViewAsType(source, R.id.cv_best_days, "field 'cvBestDays'", CardView.class);
    target.trendingProgressBar = Utils.findRequiredViewAsType(source, R.id.trendingProgressBar, "field 'trendingProgressBar'", ElaProgressBar.class);
    target.dailyProgressBar = Utils.findRequiredViewAsType(source, R.id.dailyProgressBar, "field 'dailyProgressBar'", ElaProgressBar.class);
    target.llBestDaysDivider = Utils.findRequiredViewAsType(source, R.id.ll_best_days_divider, "field 'llBestDaysDivider'", LinearLayout.class);
    target.llReminderDivider = Utils.findRequiredViewAsType(source, R.id.ll_reminder_divider, "field 'llReminderDivider'", LinearLayout.class);
    target.llSwipeDivider = Utils.findRequiredViewAsType(source, R.id.ll_swipe_divider, "field 'llSwipeDivider'", LinearLayout.class);
    target.reminderViewPager = Utils.findRequiredViewAsType(source, R.id.vp_reminder, "field 'reminderViewPager'", ViewPager.class);
    target.indicatorReminder = Utils.findRequiredViewAsType(source, R.id.ci_reminder, "field 'indicatorReminder'", CircleIndicator.class);
    target.swipeViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'swipeViewPager'", ViewPager.class);
    target.indicatorSwipe = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorSwipe'", CircleIndicator.class);
    target.vpInsight = Utils.findRequiredViewAsType(source, R.id.vp_insight, "field 'vpInsight'", ViewPager.class);
    target.ciInsight = Utils.findRequiredViewAsType(source, R.id.ci_insight, "field 'ciInsight'", CircleIndicator.class);
    target.tvHealthMeterCycle = Utils.findRequiredViewAsType(source, R.id.tv_health_meter_cycle, "field 'tvHealthMeterCycle'", TextView.class);
    target.tvHealthMeterToday = Utils.findRequiredViewAsType(source, R.id.tv_health_meter_today, "field 'tvHealthMeterToday'", TextView.class);
    target.tvHealthLogTitle = Utils.findRequiredViewAsType(source, R.id.tv_health_log_title, "field 'tvHealthLogTitle'", TextView.class);
    target.ivAddHealthMeter = Utils.findRequiredViewAsType(source, R.id.iv_add_health_meter, "field 'ivAddHealthMeter'", ImageView.class);
    target.tvBestDaysText = Utils.findRequiredViewAsType(source, R.id.tv_best_days_title_text, "field 'tvBestDaysText'", TextView.class);
    // The listener is attached to rl_add_health_meter. The icon bound just above as
    // ivAddHealthMeter has no listener of its own.
    view = Utils.findRequiredView(source, R.id.rl_add_health_meter, "field 'rlAddHealthMeter' and method 'onViewClickListener'");
    target.rlAddHealthMeter = Utils.castView(view, R.id.rl_add_health_meter, "field 'rlAddHealthMeter'", RelativeLayout.class);
    viewAddHealthMeter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommended_article, "field 'tvRecommendedArticle' and method 'onViewClickListener'");
    target.tvRecommendedArticle = Utils.castView(view, R.id.tv_recommended_article, "field 'tvRecommendedArticle'", TextView.class);
    viewRecommendedArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickListener(v);
      }
    });
    // tv_cycle_month reads from id tv_cycle_day_month, the partner of the tv_cycle_day binding
    // above.
    target.tv_cycle_month = Utils.findRequiredViewAsType(source, R.id.tv_cycle_day_month, "field 'tv_cycle_month'", TextView.class);
    target.rlDailyMain = Utils.findRequiredViewAsType(source, R.id.rl_daily_main, "field 'rlDailyMain'", RelativeLayout.class);
    target.rlTrendingProgress = Utils.findRequiredViewAsType(source, R.id.rl_trending_progress, "field 'rlTrendingProgress'", RelativeLayout.class);
    target.rlDailyProgress = Utils.findRequiredViewAsType(source, R.id.rl_daily_progress, "field 'rlDailyProgress'", RelativeLayout.class);
    target.rlReminderMain = Utils.findRequiredViewAsType(source, R.id.rl_reminder_main, "field 'rlReminderMain'", RelativeLayout.class);
    target.mShimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerViewContainer'", ShimmerLayout.class);
    target.rvHeartRecycler = Utils.findRequiredViewAsType(source, R.id.conceive_data_recycler, "field 'rvHeartRecycler'", RecyclerView.class);
    // From here on, views are fetched only to attach a listener. They get no NewHome field, so the
    // binding fields are the only references unbind has to them. Five bottom-bar entries share
    // onBottomBarClick.
    view = Utils.findRequiredView(source, R.id.btm_community_ll, "method 'onBottomBarClick'");
    viewBottomCommunity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomBarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btm_insight_ll, "method 'onBottomBarClick'");
    viewBottomInsight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomBarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btm_services_ll, "method 'onBottomBarClick'");
    viewBottomServices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomBarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btm_blog_ll, "method 'onBottomBarClick'");
    viewBottomBlog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomBarClick(v);
      }
    });
    // The home entry also forwards to onBottomBarClick. The image with id btm_home_iv is bound
    // separately above as elaHomeWhite, with no listener.
    view = Utils.findRequiredView(source, R.id.btm_home_ll, "method 'onBottomBarClick'");
    viewBottomHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomBarClick(v);
      }
    });
    // Both info icons lead to the same onHealthLogClick handler.
    view = Utils.findRequiredView(source, R.id.iv_info_view, "method 'onHealthLogClick'");
    viewInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHealthLogClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_info_health, "method 'onHealthLogClick'");
    viewInfoHealth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHealthLogClick(v);
      }
    });
    // The tile and the crown below add two more sources for onPremiumClicked, alongside
    // tvHomePremiumButton.
    view = Utils.findRequiredView(source, R.id.sdv_premium_tile, "method 'onPremiumClicked'");
    viewPremiumTile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPremiumClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_crown, "method 'onPremiumClicked'");
    viewCrown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPremiumClicked(v);
      }
    });
  }

  /**
   * Undoes the constructor in two phases: first the NewHome fields, then the listeners, using only
   * references stored by the constructor.
   */
  @Override
  public void unbind() {
    // Copies target to a local before the field is cleared, so the rest of the method still has
    // the instance while any later call sees null.
    NewHome target = this.target;
    // Rejects a second unbind before it touches anything. The view fields below are already null
    // after the first call, and would otherwise fail with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every NewHome field set in the constructor is nulled here, so NewHome no longer holds views
    // of the torn-down layout. A field added to the constructor needs a matching line in this
    // list.
    target.llInsightDivider = null;
    target.rlInsightMain = null;
    target.seekArc = null;
    target.futureCycleFAB = null;
    target.pastCycleFAB = null;
    target.seekInnerRelativeLayout = null;
    target.tv_cycle_day = null;
    target.rvDailyArticle = null;
    target.rvTrendingPost = null;
    target.llPastCycleView = null;
    target.llTodayCycleDay = null;
    target.llFutureCycleView = null;
    target.swipeRefreshLayout = null;
    target.dailyProgressFail = null;
    target.trendingProgressFail = null;
    target.rlPCard = null;
    target.rlPDivider = null;
    target.tvPGoalT1 = null;
    target.tvPGoalT2 = null;
    target.tvHomePremiumButton = null;
    target.tvHealthMeterTitle = null;
    target.toolbar = null;
    target.elaHomeWhite = null;
    target.mainScroll = null;
    target.sdvBackgroundImage = null;
    target.cvSwipeCard = null;
    target.cvBestDays = null;
    target.trendingProgressBar = null;
    target.dailyProgressBar = null;
    target.llBestDaysDivider = null;
    target.llReminderDivider = null;
    target.llSwipeDivider = null;
    target.reminderViewPager = null;
    target.indicatorReminder = null;
    target.swipeViewPager = null;
    target.indicatorSwipe = null;
    target.vpInsight = null;
    target.ciInsight = null;
    target.tvHealthMeterCycle = null;
    target.tvHealthMeterToday = null;
    target.tvHealthLogTitle = null;
    target.ivAddHealthMeter = null;
    target.tvBestDaysText = null;
    target.rlAddHealthMeter = null;
    target.tvRecommendedArticle = null;
    target.tv_cycle_month = null;
    target.rlDailyMain = null;
    target.rlTrendingProgress = null;
    target.rlDailyProgress = null;
    target.rlReminderMain = null;
    target.mShimmerViewContainer = null;
    target.rvHeartRecycler = null;

    // Listeners are removed before the references are dropped. Each anonymous listener holds
    // NewHome, so leaving one on a view would keep NewHome reachable from that view tree.
    viewFabFuture.setOnClickListener(null);
    viewFabFuture = null;
    viewFabPast.setOnClickListener(null);
    viewFabPast = null;
    viewSeekInner.setOnClickListener(null);
    viewSeekInner = null;
    viewPastCycle.setOnClickListener(null);
    viewPastCycle = null;
    viewTodayCycleDay.setOnClickListener(null);
    viewTodayCycleDay = null;
    viewFutureCycle.setOnClickListener(null);
    viewFutureCycle = null;
    viewDailyProgressFail.setOnClickListener(null);
    viewDailyProgressFail = null;
    viewTrendingProgressFail.setOnClickListener(null);
    viewTrendingProgressFail = null;
    viewHomePremium.setOnClickListener(null);
    viewHomePremium = null;
    viewAddHealthMeter.setOnClickListener(null);
    viewAddHealthMeter = null;
    viewRecommendedArticle.setOnClickListener(null);
    viewRecommendedArticle = null;
    viewBottomCommunity.setOnClickListener(null);
    viewBottomCommunity = null;
    viewBottomInsight.setOnClickListener(null);
    viewBottomInsight = null;
    viewBottomServices.setOnClickListener(null);
    viewBottomServices = null;
    viewBottomBlog.setOnClickListener(null);
    viewBottomBlog = null;
    viewBottomHome.setOnClickListener(null);
    viewBottomHome = null;
    viewInfoView.setOnClickListener(null);
    viewInfoView = null;
    viewInfoHealth.setOnClickListener(null);
    viewInfoHealth = null;
    viewPremiumTile.setOnClickListener(null);
    viewPremiumTile = null;
    viewCrown.setOnClickListener(null);
    viewCrown = null;
  }
}
