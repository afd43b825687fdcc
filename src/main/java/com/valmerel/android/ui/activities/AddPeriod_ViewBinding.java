/*
 * Connects the AddPeriod screen's views to the activity's fields and forwards clicks to two
 * handlers. The start-date label, end-date label and add button all go to onViewClicked, while the
 * previous and next buttons go to onButtonViewClicked, so each handler must tell its callers apart
 * by the view it receives. The other eight views are only assigned and get no listener. Every
 * lookup is required, so a layout lacking any of these ids fails in the constructor rather than
 * later. unbind clears all fields and listeners and may run only once.
 */
package com.valmerel.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class AddPeriod_ViewBinding implements Unbinder {
  private AddPeriod target;

  /**
   * Each of these five view fields exists only so unbind can remove the listener set in the
   * constructor; views without a listener get no field here.
   */
  private View startDateTvView;

  private View endDateTvView;

  private View addPeriodBtnView;

  private View btnPPreviousView;

  private View btnPNextView;

  public AddPeriod_ViewBinding(final AddPeriod target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description string only appears in the error raised when the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.start_date_tv, "field 'startDateTv' and method 'onViewClicked'");
    target.startDateTv = Utils.castView(view, R.id.start_date_tv, "field 'startDateTv'", TextViewWithCustomFont.class);
    startDateTvView = view;
    // The debouncing listener drops further clicks until a re-enable it posts to the view has run,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSuggHead = Utils.findRequiredViewAsType(source, R.id.tv_sugg_head, "field 'tvSuggHead'", TextViewWithCustomFont.class);
    target.rvPeriodSuggestion = Utils.findRequiredViewAsType(source, R.id.rv_period_suggestion, "field 'rvPeriodSuggestion'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.end_date_tv, "field 'endDateTv' and method 'onViewClicked'");
    target.endDateTv = Utils.castView(view, R.id.end_date_tv, "field 'endDateTv'", TextViewWithCustomFont.class);
    endDateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_period_btn, "field 'addPeriodBtn' and method 'onViewClicked'");
    target.addPeriodBtn = Utils.castView(view, R.id.add_period_btn, "field 'addPeriodBtn'", Button.class);
    addPeriodBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    // Previous and next share one handler, separate from the one used by the date labels and the
    // add button above.
    view = Utils.findRequiredView(source, R.id.btn_p_previous, "field 'btnPPrevious' and method 'onButtonViewClicked'");
    target.btnPPrevious = Utils.castView(view, R.id.btn_p_previous, "field 'btnPPrevious'", Button.class);
    btnPPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onButtonViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_p_next, "field 'btnPNext' and method 'onButtonViewClicked'");
    target.btnPNext = Utils.castView(view, R.id.btn_p_next, "field 'btnPNext'", Button.class);
    btnPNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onButtonViewClicked(v);
      }
    });
    target.startDateTvStatic = Utils.findRequiredViewAsType(source, R.id.start_date_tv_static, "field 'startDateTvStatic'", TextViewWithCustomFont.class);
    target.llStartView = Utils.findRequiredViewAsType(source, R.id.ll_start_view, "field 'llStartView'", LinearLayout.class);
    target.endDateTvStatic = Utils.findRequiredViewAsType(source, R.id.end_date_tv_static, "field 'endDateTvStatic'", TextViewWithCustomFont.class);
    target.llEndView = Utils.findRequiredViewAsType(source, R.id.ll_end_view, "field 'llEndView'", LinearLayout.class);
    target.tvNoPeriod = Utils.findRequiredViewAsType(source, R.id.tv_no_sugg, "field 'tvNoPeriod'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    AddPeriod target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes a repeated unbind fail at the check above
    // instead of touching the activity again.
    this.target = null;

    target.toolbar = null;
    target.startDateTv = null;
    target.tvSuggHead = null;
    target.rvPeriodSuggestion = null;
    target.endDateTv = null;
    target.addPeriodBtn = null;
    target.btnPPrevious = null;
    target.btnPNext = null;
    target.startDateTvStatic = null;
    target.llStartView = null;
    target.endDateTvStatic = null;
    target.llEndView = null;
    target.tvNoPeriod = null;

    // Each anonymous listener captured the activity, so removing it lets the views drop that
    // reference.
    startDateTvView.setOnClickListener(null);
    startDateTvView = null;
    endDateTvView.setOnClickListener(null);
    endDateTvView = null;
    addPeriodBtnView.setOnClickListener(null);
    addPeriodBtnView = null;
    btnPPreviousView.setOnClickListener(null);
    btnPPreviousView = null;
    btnPNextView.setOnClickListener(null);
    btnPNextView = null;
  }
}
