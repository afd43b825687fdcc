/*
 * Binds MyNotesFragment's four view fields from a root view and wires the add button to
 * onNoteClick. unbind undoes both, and it may run only once.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.github.clans.fab.FloatingActionButton;

public class MyNotesFragment_ViewBinding implements Unbinder {
  private MyNotesFragment target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View addNotesView;

  public MyNotesFragment_ViewBinding(MyNotesFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvNotes, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView throws IllegalStateException, naming the field and the method, if the id is
    // absent; castView throws if the view is not a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.addNotes, "field 'addNotes' and method 'onNoteClick'");
    target.addNotes = Utils.castView(view, R.id.addNotes, "field 'addNotes'", FloatingActionButton.class);
    addNotesView = view;
    // The debouncing listener ignores further clicks until the next frame, so a fast double tap
    // calls onNoteClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view1) {
        target.onNoteClick();
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmptyText, "field 'tvEmpty'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    MyNotesFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.addNotes = null;
    target.tvEmpty = null;

    addNotesView.setOnClickListener(null);
    addNotesView = null;
  }
}
