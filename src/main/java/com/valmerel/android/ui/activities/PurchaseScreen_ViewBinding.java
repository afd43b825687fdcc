/*
 * Wires the PurchaseScreen's views from a root view into the screen's fields, sends clicks on the
 * close icon and the three premium plan rows back to the screen, and undoes all of it on unbind.
 * The constructor looks up every ID under source in a fixed order and assigns each result straight
 * into a target field. A missing or wrongly typed view therefore stops construction with an
 * exception, and the fields already assigned stay set. Four views also get debounced click
 * listeners, and this object keeps those views in its own fields so unbind can detach the
 * listeners after clearing the screen's fields. unbind may run only once per instance.
 */
package com.valmerel.android.ui.activities;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

import me.relex.circleindicator.CircleIndicator;

public class PurchaseScreen_ViewBinding implements Unbinder
{
    /**
     * The screen being bound. unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private PurchaseScreen target;

    /**
     * Kept apart from the target's field so unbind can still reach the view to remove its listener
     * after target.ivCloseBtn has been nulled.
     */
    private View viewCloseBtn;
    private View viewPremiumOne;
    private View viewPremiumTwo;
    private View viewPremiumThree;

    /**
     * source is the root the IDs are searched under and must hold every ID below. Each lookup is a
     * required Butter Knife lookup, which throws an IllegalStateException naming the field when
     * the ID is absent or the view has another type.
     */
    public PurchaseScreen_ViewBinding(final PurchaseScreen target, View source)
    {
        this.target = target;

        // Scratch variable, reused for each view that needs both a field and a click listener.
        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ElaProgressBar.class);
        target.rlProgressView = Utils.findRequiredViewAsType(source, R.id.rl_progress_view, "field 'rlProgressView'", RelativeLayout.class);
        target.pagerPremium = Utils.findRequiredViewAsType(source, R.id.pager_premium, "field 'pagerPremium'", ViewPager.class);
        target.indicatorPremium = Utils.findRequiredViewAsType(source, R.id.indicator_premium, "field 'indicatorPremium'", CircleIndicator.class);
        target.vpLayout = Utils.findRequiredViewAsType(source, R.id.vp_layout, "field 'vpLayout'", RelativeLayout.class);
        // Looked up untyped first because the same view is both cast into the field and given a
        // listener. The description names both uses, so a failed lookup reports them.
        view = Utils.findRequiredView(source, R.id.iv_close_btn, "field 'ivCloseBtn' and method 'onCloseClick'");
        target.ivCloseBtn = Utils.castView(view, R.id.iv_close_btn, "field 'ivCloseBtn'", ImageView.class);
        viewCloseBtn = view;
        // The anonymous listener captures target, so while it is attached the view keeps the
        // screen reachable, and unbind removes it for that reason. Debouncing drops a repeat click
        // that arrives before the main thread re-enables clicks.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onCloseClick();
            }
        });
        target.ivCrownIcon = Utils.findRequiredViewAsType(source, R.id.iv_crown_icon, "field 'ivCrownIcon'", ImageView.class);
        target.rvPremiumMainList = Utils.findRequiredViewAsType(source, R.id.rv_premium_main_list, "field 'rvPremiumMainList'", RecyclerView.class);
        target.rlViewToShown = Utils.findRequiredViewAsType(source, R.id.rl_view_to_shown, "field 'rlViewToShown'", RelativeLayout.class);
        target.tvPlanADuration = Utils.findRequiredViewAsType(source, R.id.tv_plan_a_duration, "field 'tvPlanADuration'", TextViewWithCustomFont.class);
        target.tvPlanAAmount = Utils.findRequiredViewAsType(source, R.id.tv_plan_a_amount, "field 'tvPlanAAmount'", TextViewWithCustomFont.class);
        target.tvPlanACycle = Utils.findRequiredViewAsType(source, R.id.tv_plan_a_cycle, "field 'tvPlanACycle'", TextViewWithCustomFont.class);
        // All three plan rows call the same onViewClicked and pass the clicked view, so the screen
        // tells plan one, two and three apart by v rather than by separate handlers.
        view = Utils.findRequiredView(source, R.id.ll_premium_one, "field 'llPremiumOne' and method 'onViewClicked'");
        target.llPremiumOne = Utils.castView(view, R.id.ll_premium_one, "field 'llPremiumOne'", LinearLayout.class);
        viewPremiumOne = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });

        target.tvPlanBDuration = Utils.findRequiredViewAsType(source, R.id.tv_plan_b_duration, "field 'tvPlanBDuration'", TextViewWithCustomFont.class);
        target.tvPlanBAmount = Utils.findRequiredViewAsType(source, R.id.tv_plan_b_amount, "field 'tvPlanBAmount'", TextViewWithCustomFont.class);
        target.tvPlanBCycle = Utils.findRequiredViewAsType(source, R.id.tv_plan_b_cycle, "field 'tvPlanBCycle'", TextViewWithCustomFont.class);
        view = Utils.findRequiredView(source, R.id.ll_premium_two, "field 'llPremiumTwo' and method 'onViewClicked'");
        target.llPremiumTwo = Utils.castView(view, R.id.ll_premium_two, "field 'llPremiumTwo'", LinearLayout.class);
        viewPremiumTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });

        target.tvPlanCDuration = Utils.findRequiredViewAsType(source, R.id.tv_plan_c_duration, "field 'tvPlanCDuration'", TextViewWithCustomFont.class);
        target.tvPlanCAmount = Utils.findRequiredViewAsType(source, R.id.tv_plan_c_amount, "field 'tvPlanCAmount'", TextViewWithCustomFont.class);
        target.tvPlanCCycle = Utils.findRequiredViewAsType(source, R.id.tv_plan_c_cycle, "field 'tvPlanCCycle'", TextViewWithCustomFont.class);
        view = Utils.findRequiredView(source, R.id.ll_premium_three, "field 'llPremiumThree' and method 'onViewClicked'");
        target.llPremiumThree = Utils.castView(view, R.id.ll_premium_three, "field 'llPremiumThree'", LinearLayout.class);
        viewPremiumThree = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });

        // The remaining views, including one progress bar per plan row, are bound without
        // listeners.
        target.llPremiumBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_premium_bottom_bar, "field 'llPremiumBottomBar'", LinearLayout.class);
        target.pbPremiumOne = Utils.findRequiredViewAsType(source, R.id.pb_premium_one, "field 'pbPremiumOne'", ElaProgressBar.class);
        target.pbPremiumTwo = Utils.findRequiredViewAsType(source, R.id.pb_premium_two, "field 'pbPremiumTwo'", ElaProgressBar.class);
        target.pbPremiumThree = Utils.findRequiredViewAsType(source, R.id.pb_premium_three, "field 'pbPremiumThree'", ElaProgressBar.class);
        target.nsvPremium = Utils.findRequiredViewAsType(source, R.id.nsv_premium, "field 'nsvPremium'", NestedScrollView.class);
    }

    @Override
    public void unbind()
    {
        // Copied to a local before this.target is nulled, so the field assignments below still
        // have a receiver.
        PurchaseScreen target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // passing.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.target = null;
            target.progressBar = null;
            target.rlProgressView = null;
            target.pagerPremium = null;
            target.indicatorPremium = null;
            target.vpLayout = null;
            target.ivCloseBtn = null;
            target.ivCrownIcon = null;
            target.rvPremiumMainList = null;
            target.rlViewToShown = null;
            target.tvPlanADuration = null;
            target.tvPlanAAmount = null;
            target.tvPlanACycle = null;
            target.llPremiumOne = null;
            target.tvPlanBDuration = null;
            target.tvPlanBAmount = null;
            target.tvPlanBCycle = null;
            target.llPremiumTwo = null;
            target.tvPlanCDuration = null;
            target.tvPlanCAmount = null;
            target.tvPlanCCycle = null;
            target.llPremiumThree = null;
            target.llPremiumBottomBar = null;
            target.pbPremiumOne = null;
            target.pbPremiumTwo = null;
            target.pbPremiumThree = null;
            target.nsvPremium = null;
            // Detaching each listener drops its captured reference to the screen, so a view that
            // outlives the screen no longer keeps it alive.
            this.viewCloseBtn.setOnClickListener(null);
            this.viewCloseBtn = null;
            this.viewPremiumOne.setOnClickListener(null);
            this.viewPremiumOne = null;
            this.viewPremiumTwo.setOnClickListener(null);
            this.viewPremiumTwo = null;
            this.viewPremiumThree.setOnClickListener(null);
            this.viewPremiumThree = null;
        }
    }
}
