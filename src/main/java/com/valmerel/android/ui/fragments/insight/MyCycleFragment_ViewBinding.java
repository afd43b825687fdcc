/*
 * Connects each bound field of MyCycleFragment to its view in the inflated layout, and clears
 * those fields again. An instance is the Unbinder that ButterKnife.bind returns in onCreateView,
 * and onDestroyView calls unbind on it.
 */
package com.valmerel.android.ui.fragments.insight;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class MyCycleFragment_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind. Afterwards it is null, which marks the bindings as cleared.
   */
  private MyCycleFragment target;

  public MyCycleFragment_ViewBinding(MyCycleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The description string names the field in that error.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextViewWithCustomFont.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextViewWithCustomFont.class);
    target.tvAvgCycleDays = Utils.findRequiredViewAsType(source, R.id.tv_avg_cycle_days, "field 'tvAvgCycleDays'", TextViewWithCustomFont.class);
    target.tvAvgPeriodDays = Utils.findRequiredViewAsType(source, R.id.tv_avg_period_days, "field 'tvAvgPeriodDays'", TextViewWithCustomFont.class);
    target.tvAvgFolicular = Utils.findRequiredViewAsType(source, R.id.tv_avg_folicular, "field 'tvAvgFolicular'", TextViewWithCustomFont.class);
    target.tvAvgLuteal = Utils.findRequiredViewAsType(source, R.id.tv_avg_luteal, "field 'tvAvgLuteal'", TextViewWithCustomFont.class);
    target.rvDatesDuration = Utils.findRequiredViewAsType(source, R.id.rv_dates_duration, "field 'rvDatesDuration'", RecyclerView.class);
    target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", ScrollView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'pbLoader'", ProgressBar.class);
    target.tvStaticFoliPhase = Utils.findRequiredViewAsType(source, R.id.tv_static_foli_phase, "field 'tvStaticFoliPhase'", TextViewWithCustomFont.class);
    target.tvStaticLuePhase = Utils.findRequiredViewAsType(source, R.id.tv_static_lue_phase, "field 'tvStaticLuePhase'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    MyCycleFragment target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this binding keeps no link to the fragment once unbind
    // finishes.
    this.target = null;

    target.tvDate = null;
    target.tvToday = null;
    target.tvAvgCycleDays = null;
    target.tvAvgPeriodDays = null;
    target.tvAvgFolicular = null;
    target.tvAvgLuteal = null;
    target.rvDatesDuration = null;
    target.svRoot = null;
    target.pbLoader = null;
    target.tvStaticFoliPhase = null;
    target.tvStaticLuePhase = null;
  }
}
