/*
 * Connects CycleProfileFragment's view fields to the inflated layout and routes clicks on the
 * Edit/Save label to onSaveEditClick. ButterKnife.bind constructs it with the fragment and its
 * root view, and unbind reverses every assignment. Each lookup is required, so a missing or
 * wrongly typed view fails at construction with a message naming the field.
 */
package com.valmerel.android.ui.fragments;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.shawnlin.numberpicker.NumberPicker;

public class CycleProfileFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a second unbind uses this to detect that the bindings are already
   * cleared.
   */
  private CycleProfileFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View saveEditView;

  public CycleProfileFragment_ViewBinding(CycleProfileFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlProgressBar = Utils.findRequiredViewAsType(source, R.id.rl_progress_bar, "field 'rlProgressBar'", RelativeLayout.class);
    View view;
    // One lookup serves both the field and the click method, and the view is then cast to the
    // field's type.
    view = Utils.findRequiredView(source, R.id.tv_editSave, "field 'tvEditSave' and method 'onSaveEditClick'");
    target.tvEditSave = Utils.castView(view, R.id.tv_editSave, "field 'tvEditSave'", TextViewWithCustomFont.class);
    saveEditView = view;
    // The debouncing listener ignores a repeated click fired in quick succession, so a double tap
    // does not run onSaveEditClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveEditClick();
      }
    });
    target.llGoalLayout = Utils.findRequiredViewAsType(source, R.id.ll_goal_layout, "field 'llGoalLayout'", LinearLayout.class);
    target.cvCycleLength = Utils.findRequiredViewAsType(source, R.id.cv_cycle_length, "field 'cvCycleLength'", CardView.class);
    target.numberPickerCl = Utils.findRequiredViewAsType(source, R.id.number_picker_cl, "field 'numberPickerCl'", NumberPicker.class);
    target.numberPickerPd = Utils.findRequiredViewAsType(source, R.id.number_picker_pd, "field 'numberPickerPd'", NumberPicker.class);
    target.tvEditGoal = Utils.findRequiredViewAsType(source, R.id.iv_edit_goal, "field 'tvEditGoal'", AppCompatImageView.class);
    target.tvSelectedGoal = Utils.findRequiredViewAsType(source, R.id.tv_selected_goal, "field 'tvSelectedGoal'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    CycleProfileFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlProgressBar = null;
    target.tvEditSave = null;
    target.llGoalLayout = null;
    target.cvCycleLength = null;
    target.numberPickerCl = null;
    target.numberPickerPd = null;
    target.tvEditGoal = null;
    target.tvSelectedGoal = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    saveEditView.setOnClickListener(null);
    saveEditView = null;
  }
}
