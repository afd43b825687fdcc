/*
 * Connects the calendar screen's delete, edit and add menu buttons, the early/late button,
 * rlProgress and menuDummy to the activity's fields. Delete, edit and add clicks all reach
 * onViewClicked with the clicked view, so that handler picks its action by id. The early/late
 * button alone reaches onButtonEarlyClicked. The constructor binds and unbind releases, once.
 */
package com.valmerel.android.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.github.clans.fab.FloatingActionButton;

public class CustomCalendarActivity_ViewBinding implements Unbinder {
  private CustomCalendarActivity target;

  /**
   * One view field per listener holds the view whose listener unbind must remove; rlProgress and
   * menuDummy need none.
   */
  private View menuDeleteView;

  private View menuEditView;

  private View menuAddView;

  private View btnEarlyLateView;

  public CustomCalendarActivity_ViewBinding(final CustomCalendarActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws here, with the quoted field and method names in the
    // message.
    view = Utils.findRequiredView(source, R.id.menu_delete, "field 'menuDelete' and method 'onViewClicked'");
    target.menuDelete = Utils.castView(view, R.id.menu_delete, "field 'menuDelete'", FloatingActionButton.class);
    menuDeleteView = view;
    // Clicks arriving before the debouncer re-enables itself are dropped, so the handler runs once
    // per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_edit, "field 'menuEdit' and method 'onViewClicked'");
    target.menuEdit = Utils.castView(view, R.id.menu_edit, "field 'menuEdit'", FloatingActionButton.class);
    menuEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_add, "field 'menuAdd' and method 'onViewClicked'");
    target.menuAdd = Utils.castView(view, R.id.menu_add, "field 'menuAdd'", FloatingActionButton.class);
    menuAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_early_late, "field 'btnEarlyLate' and method 'onButtonEarlyClicked'");
    target.btnEarlyLate = Utils.castView(view, R.id.btn_early_late, "field 'btnEarlyLate'", Button.class);
    btnEarlyLateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onButtonEarlyClicked(v);
      }
    });
    // rlProgress and menuDummy are plain lookups with no click handling.
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id._rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.menuDummy = Utils.findRequiredViewAsType(source, R.id.menu_dummy, "field 'menuDummy'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    CustomCalendarActivity target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuDelete = null;
    target.menuEdit = null;
    target.menuAdd = null;
    target.btnEarlyLate = null;
    target.rlProgress = null;
    target.menuDummy = null;

    // Removing each listener drops the reference to the activity that the anonymous listener
    // captured; the view field is then nulled too.
    menuDeleteView.setOnClickListener(null);
    menuDeleteView = null;
    menuEditView.setOnClickListener(null);
    menuEditView = null;
    menuAddView.setOnClickListener(null);
    menuAddView = null;
    btnEarlyLateView.setOnClickListener(null);
    btnEarlyLateView = null;
  }
}
