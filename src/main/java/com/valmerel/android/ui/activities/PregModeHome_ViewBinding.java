/*
 * Binds the PregModeHome screen's views and click handlers using Butter Knife's Unbinder contract.
 * The constructor searches the source view tree by resource ID, stores each result in a field of
 * the target, and attaches debounced click listeners that forward to the target's handler methods.
 * Views that got a listener are also kept in this object's own fields, so unbind can later detach
 * every listener. unbind clears both the target's view fields and those kept views. It works only
 * once after construction, and a second call throws.
 */
package com.valmerel.android.ui.activities;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import io.supercharge.shimmerlayout.ShimmerLayout;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.clans.fab.FloatingActionButton;

import me.relex.circleindicator.CircleIndicator;

public class PregModeHome_ViewBinding implements Unbinder {

    /**
     * The bound screen, kept until unbind; null means the bindings were already cleared, which is
     * what unbind checks first.
     */
    private PregModeHome target;

    /**
     * Each of these fields holds a view that got a click listener, only so that unbind can detach
     * that listener later.
     */
    private View premiumButtonView;

    private View futureFabView;

    private View pastFabView;

    private View pastCycleView;

    private View futureCycleView;

    /**
     * The premium tile and crown views get no field on the target, so these references are the
     * only way unbind can reach them.
     */
    private View premiumTileView;

    private View crownView;

    private View communityBarView;

    private View insightBarView;

    private View servicesBarView;

    private View blogBarView;

    /**
     * Each required lookup throws if the ID is missing from source or the view has the wrong type,
     * and its description string names the field or method in that error. So a layout change that
     * drops or retypes one of these IDs fails here, when the screen binds, and not later.
     */
    public PregModeHome_ViewBinding(final PregModeHome target, View source) {
        this.target = target;

        // Scratch variable reused for each view that needs both a typed field and a click
        // listener.
        View view;
        // findRequiredViewAsType does the lookup and cast in one step, used for views that only
        // need a field and no listener.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.pHeaderImagePager = Utils.findRequiredViewAsType(source, R.id.p_header_image_pager, "field 'pHeaderImagePager'", ViewPager.class);
        target.indicatorPHeadPager = Utils.findRequiredViewAsType(source, R.id.indicator_p_head_pager, "field 'indicatorPHeadPager'", CircleIndicator.class);
        target.mainScroll = Utils.findRequiredViewAsType(source, R.id.nsv_p_mode_main, "field 'mainScroll'", NestedScrollView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rlPCard = Utils.findRequiredViewAsType(source, R.id.rl_p_card, "field 'rlPCard'", RelativeLayout.class);
        target.rlPDivider = Utils.findRequiredViewAsType(source, R.id.rl_p_divider, "field 'rlPDivider'", RelativeLayout.class);
        target.tvPGoalT1 = Utils.findRequiredViewAsType(source, R.id.tv_p_goal_t1, "field 'tvPGoalT1'", TextViewWithCustomFont.class);
        target.tvPGoalT2 = Utils.findRequiredViewAsType(source, R.id.tv_p_goal_t2, "field 'tvPGoalT2'", TextViewWithCustomFont.class);
        // The lookup and the cast are split here because the untyped view is also needed to attach
        // the listener and to keep for unbind.
        view = Utils.findRequiredView(source, R.id.tv_home_premium, "field 'tvHomePremiumButton' and method 'onPremiumClicked'");
        target.tvHomePremiumButton = Utils.castView(view, R.id.tv_home_premium, "field 'tvHomePremiumButton'", TextViewWithCustomFont.class);
        premiumButtonView = view;
        // Butter Knife's debouncing listener ignores a click while an earlier click on any such
        // listener is still pending re-enable on the main thread. So a quick double tap runs the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed on because three views share onPremiumClicked: this
                // button, the premium tile and the crown.
                target.onPremiumClicked(clickedView);
            }
        });
        // fabFuture and fabPast both call onViewClicked, so that handler must tell them apart by
        // the view it receives, for example by its ID.
        view = Utils.findRequiredView(source, R.id.fab_future, "field 'fabFuture' and method 'onViewClicked'");
        target.fabFuture = Utils.castView(view, R.id.fab_future, "field 'fabFuture'", FloatingActionButton.class);
        futureFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_past, "field 'fabPast' and method 'onViewClicked'");
        target.fabPast = Utils.castView(view, R.id.fab_past, "field 'fabPast'", FloatingActionButton.class);
        pastFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The past and future cycle layouts share onTodayViewClicked in the same way, so the
        // clicked view is their only difference.
        view = Utils.findRequiredView(source, R.id.ll_past_cycle_view, "field 'llPastCycleView' and method 'onTodayViewClicked'");
        target.llPastCycleView = Utils.castView(view, R.id.ll_past_cycle_view, "field 'llPastCycleView'", LinearLayout.class);
        pastCycleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTodayViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_future_cycle_view, "field 'llFutureCycleView' and method 'onTodayViewClicked'");
        target.llFutureCycleView = Utils.castView(view, R.id.ll_future_cycle_view, "field 'llFutureCycleView'", LinearLayout.class);
        futureCycleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTodayViewClicked(clickedView);
            }
        });
        // From here through sdfPlaceHolder the views get only a field on the target and no
        // listener, so unbind just nulls them.
        target.sdfBabySize = Utils.findRequiredViewAsType(source, R.id.iv_baby_size, "field 'sdfBabySize'", SimpleDraweeView.class);
        target.tvBabySize = Utils.findRequiredViewAsType(source, R.id.tv_baby_size, "field 'tvBabySize'", TextViewWithCustomFont.class);
        target.swipeViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'swipeViewPager'", ViewPager.class);
        target.indicatorSwipe = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorSwipe'", CircleIndicator.class);
        target.rvWeeklyArticle = Utils.findRequiredViewAsType(source, R.id.rv_weekly, "field 'rvWeeklyArticle'", RecyclerView.class);
        target.babyCard = Utils.findRequiredViewAsType(source, R.id.cv_baby_card, "field 'babyCard'", CardView.class);
        target.todoCard = Utils.findRequiredViewAsType(source, R.id.cv_todo_card, "field 'todoCard'", CardView.class);
        target.rlDailyMain = Utils.findRequiredViewAsType(source, R.id.rl_daily_main, "field 'rlDailyMain'", RelativeLayout.class);
        target.rlDailyProgress = Utils.findRequiredViewAsType(source, R.id.rl_daily_progress, "field 'rlDailyProgress'", RelativeLayout.class);
        target.dailyProgressBar = Utils.findRequiredViewAsType(source, R.id.dailyProgressBar, "field 'dailyProgressBar'", ElaProgressBar.class);
        target.tvWeeKValue = Utils.findRequiredViewAsType(source, R.id.tv_week_value, "field 'tvWeeKValue'", TextViewWithCustomFont.class);
        target.tvWeekDate = Utils.findRequiredViewAsType(source, R.id.tv_week_date, "field 'tvWeekDate'", TextViewWithCustomFont.class);
        target.tvTodayDay = Utils.findRequiredViewAsType(source, R.id.tv_week_day_month, "field 'tvTodayDay'", TextViewWithCustomFont.class);
        target.rlBGHome = Utils.findRequiredViewAsType(source, R.id.bg_home, "field 'rlBGHome'", RelativeLayout.class);
        target.mShimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerViewContainer'", ShimmerLayout.class);
        target.pbPlaceHolder = Utils.findRequiredViewAsType(source, R.id.pb_placeholder, "field 'pbPlaceHolder'", ElaProgressBar.class);
        target.pbCircle = Utils.findRequiredViewAsType(source, R.id.pb_p, "field 'pbCircle'", ElaProgressBar.class);
        target.sdfPlaceHolder = Utils.findRequiredViewAsType(source, R.id.ela_placeholder, "field 'sdfPlaceHolder'", SimpleDraweeView.class);
        // The description names only the method, because this view is bound for its click and not
        // stored on the target.
        view = Utils.findRequiredView(source, R.id.sdv_premium_tile, "method 'onPremiumClicked'");
        premiumTileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPremiumClicked(clickedView);
            }
        });
        // The crown is a third entry point to onPremiumClicked.
        view = Utils.findRequiredView(source, R.id.iv_crown, "method 'onPremiumClicked'");
        crownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPremiumClicked(clickedView);
            }
        });
        // The community, insight, services and blog bar items all route to onBottomBarClick, so
        // the handler picks the section from the clicked view.
        view = Utils.findRequiredView(source, R.id.btm_community_ll, "method 'onBottomBarClick'");
        communityBarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBottomBarClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btm_insight_ll, "method 'onBottomBarClick'");
        insightBarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBottomBarClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btm_services_ll, "method 'onBottomBarClick'");
        servicesBarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBottomBarClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btm_blog_ll, "method 'onBottomBarClick'");
        blogBarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBottomBarClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can still be cleared after this.target is set to null.
        PregModeHome target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be collected even if the screen object lives
        // on.
        target.toolbar = null;
        target.pHeaderImagePager = null;
        target.indicatorPHeadPager = null;
        target.mainScroll = null;
        target.swipeRefreshLayout = null;
        target.rlPCard = null;
        target.rlPDivider = null;
        target.tvPGoalT1 = null;
        target.tvPGoalT2 = null;
        target.tvHomePremiumButton = null;
        target.fabFuture = null;
        target.fabPast = null;
        target.llPastCycleView = null;
        target.llFutureCycleView = null;
        target.sdfBabySize = null;
        target.tvBabySize = null;
        target.swipeViewPager = null;
        target.indicatorSwipe = null;
        target.rvWeeklyArticle = null;
        target.babyCard = null;
        target.todoCard = null;
        target.rlDailyMain = null;
        target.rlDailyProgress = null;
        target.dailyProgressBar = null;
        target.tvWeeKValue = null;
        target.tvWeekDate = null;
        target.tvTodayDay = null;
        target.rlBGHome = null;
        target.mShimmerViewContainer = null;
        target.pbPlaceHolder = null;
        target.pbCircle = null;
        target.sdfPlaceHolder = null;

        // Each anonymous listener captures the final target parameter. Clearing it before dropping
        // the view reference breaks the link from the view back to the screen, so a view still
        // held elsewhere cannot keep PregModeHome alive.
        premiumButtonView.setOnClickListener(null);
        premiumButtonView = null;
        futureFabView.setOnClickListener(null);
        futureFabView = null;
        pastFabView.setOnClickListener(null);
        pastFabView = null;
        pastCycleView.setOnClickListener(null);
        pastCycleView = null;
        futureCycleView.setOnClickListener(null);
        futureCycleView = null;
        // The tile and crown listeners are cleared here too, even though the target never held
        // these views.
        premiumTileView.setOnClickListener(null);
        premiumTileView = null;
        crownView.setOnClickListener(null);
        crownView = null;
        // The four bottom bar listeners are cleared last, in the same order in which the
        // constructor set them.
        communityBarView.setOnClickListener(null);
        communityBarView = null;
        insightBarView.setOnClickListener(null);
        insightBarView = null;
        servicesBarView.setOnClickListener(null);
        servicesBarView = null;
        blogBarView.setOnClickListener(null);
        blogBarView = null;
    }
}
