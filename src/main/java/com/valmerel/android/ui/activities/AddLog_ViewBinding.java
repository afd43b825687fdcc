/*
 * Binds the AddLog screen's save button, toolbar and mucus label into the activity's fields and
 * sends save clicks to onFABClick. The constructor does every lookup at once and unbind undoes it,
 * so the two run in that order and unbind runs only once.
 */
package com.valmerel.android.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.github.clans.fab.FloatingActionButton;

public class AddLog_ViewBinding implements Unbinder {
  private AddLog target;

  /**
   * Kept only so unbind can detach the click listener, which holds the activity.
   */
  private View fabSaveView;

  public AddLog_ViewBinding(final AddLog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab_save, "field 'fabSave' and method 'onFABClick'");
    target.fabSave = Utils.castView(view, R.id.fab_save, "field 'fabSave'", FloatingActionButton.class);
    fabSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onFABClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvMucus = Utils.findRequiredViewAsType(source, R.id.tv_cervical_mucus, "field 'tvMucus'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    AddLog target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabSave = null;
    target.toolbar = null;
    target.tvMucus = null;

    fabSaveView.setOnClickListener(null);
    fabSaveView = null;
  }
}
