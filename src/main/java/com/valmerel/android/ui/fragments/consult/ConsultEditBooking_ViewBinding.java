/*
 * Binds the ConsultEditBooking layout's views into the fragment's fields and wires four clickable
 * views to its handlers through debounced listeners. The close icon goes to onCancelClicked, the
 * date and time labels to the pickers, and the book button to onViewClicked. A missing or wrongly
 * typed view makes ButterKnife throw, and the quoted description names the field and method.
 * unbind clears every field and listener and may run only once.
 */
package com.valmerel.android.ui.fragments.consult;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class ConsultEditBooking_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and checked there so that a second call throws.
   */
  private ConsultEditBooking target;

  /**
   * These references exist only so unbind can detach the listeners later.
   */
  private View closeEditView;

  private View actionDateView;

  private View actionTimeView;

  private View editBookView;

  public ConsultEditBooking_ViewBinding(final ConsultEditBooking target, View source) {
    this.target = target;

    View view;
    target.tvTitleBooking = Utils.findRequiredViewAsType(source, R.id.tv_title_booking, "field 'tvTitleBooking'", TextViewWithCustomFont.class);
    view = Utils.findRequiredView(source, R.id.iv_close_edit, "field 'ivCloseEdit' and method 'onCancelClicked'");
    target.ivCloseEdit = Utils.castView(view, R.id.iv_close_edit, "field 'ivCloseEdit'", ImageView.class);
    closeEditView = view;
    // The close icon leads to onCancelClicked, which pops the back stack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tvDateHead = Utils.findRequiredViewAsType(source, R.id.tv_date_head, "field 'tvDateHead'", TextViewWithCustomFont.class);
    view = Utils.findRequiredView(source, R.id.tv_action_date, "field 'tvActionDate' and method 'onDateClick'");
    target.tvActionDate = Utils.castView(view, R.id.tv_action_date, "field 'tvActionDate'", TextViewWithCustomFont.class);
    actionDateView = view;
    // The date label is both a bound field and a click target; a tap opens the date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick();
      }
    });
    target.tvTimeHead = Utils.findRequiredViewAsType(source, R.id.tv_time_head, "field 'tvTimeHead'", TextViewWithCustomFont.class);
    view = Utils.findRequiredView(source, R.id.tv_action_time, "field 'tvActionTime' and method 'onTimeClick'");
    target.tvActionTime = Utils.castView(view, R.id.tv_action_time, "field 'tvActionTime'", TextViewWithCustomFont.class);
    actionTimeView = view;
    // Tapping the time label either opens the slot spinner or shows a message explaining why no
    // slot can be chosen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_book, "field 'btnEditBook' and method 'onViewClicked'");
    target.btnEditBook = Utils.castView(view, R.id.btn_edit_book, "field 'btnEditBook'", Button.class);
    editBookView = view;
    // The book button runs the label check and then the reschedule request. Debouncing keeps a
    // double tap from sending the request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.slotPB = Utils.findRequiredViewAsType(source, R.id.pb_slot_wait, "field 'slotPB'", ElaProgressBar.class);
    // The spinner is bound as a field only; onTimeClick sets its adapter and selection listener
    // later.
    target.slotsSpinner = Utils.findRequiredViewAsType(source, R.id.acs_slots, "field 'slotsSpinner'", AppCompatSpinner.class);
  }

  @Override
  public void unbind() {
    ConsultEditBooking target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleBooking = null;
    target.ivCloseEdit = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.tvDateHead = null;
    target.tvActionDate = null;
    target.tvTimeHead = null;
    target.tvActionTime = null;
    target.btnEditBook = null;
    // Once slotPB is null, the slot-loading callbacks skip touching the progress bar.
    target.slotPB = null;
    target.slotsSpinner = null;

    // Detaching the listeners stops the views from calling into the fragment through them after
    // unbind.
    closeEditView.setOnClickListener(null);
    closeEditView = null;
    actionDateView.setOnClickListener(null);
    actionDateView = null;
    actionTimeView.setOnClickListener(null);
    actionTimeView = null;
    editBookView.setOnClickListener(null);
    editBookView = null;
  }
}
