/*
 * Wires PregnancyStatusChange's toolbar field and attaches debounced click listeners to its three
 * option views. Every listener forwards to the same onOptionClick method. unbind() clears the
 * toolbar field and detaches each listener, and it can succeed only once.
 */
package com.valmerel.android.ui.fragments.goal;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;

public class PregnancyStatusChange_ViewBinding implements Unbinder {
  private PregnancyStatusChange target;

  /**
   * Option views are bound for clicks only, not as fragment fields, so these references exist
   * solely for unbind().
   */
  private View optionOneClickSource;

  private View optionTwoClickSource;

  private View optionThreeClickSource;

  public PregnancyStatusChange_ViewBinding(final PregnancyStatusChange target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The clicked view is passed through, which is what lets onOptionClick tell the three options
    // apart by id.
    view = Utils.findRequiredView(source, R.id.option_one, "method 'onOptionClick'");
    optionOneClickSource = view;
    view.setOnClickListener( new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.option_two, "method 'onOptionClick'");
    optionTwoClickSource = view;
    view.setOnClickListener( new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.option_three, "method 'onOptionClick'");
    optionThreeClickSource = view;
    view.setOnClickListener( new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PregnancyStatusChange target = this.target;
    // Calling unbind() twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // Detaching the listeners drops their references to the fragment.
    optionOneClickSource.setOnClickListener(null);
    optionOneClickSource = null;
    optionTwoClickSource.setOnClickListener(null);
    optionTwoClickSource = null;
    optionThreeClickSource.setOnClickListener(null);
    optionThreeClickSource = null;
  }
}
