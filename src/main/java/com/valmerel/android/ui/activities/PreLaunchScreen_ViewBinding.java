/*
 * Binds the PreLaunchScreen button and background view by id, and routes clicks on the get-started
 * button and the sign-in view to onViewClicked through debounced listeners. unbind clears those
 * fields and listeners once and throws if called again.
 */
package com.valmerel.android.ui.activities;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.flaviofaria.kenburnsview.KenBurnsView;

public class PreLaunchScreen_ViewBinding implements Unbinder {
  private PreLaunchScreen target;

  private View viewGetStarted;

  private View viewSignIn;

  public PreLaunchScreen_ViewBinding(final PreLaunchScreen target, View source) {
    this.target = target;

    // The get-started button is both a field and a click source. The sign-in view below is only a
    // click source, held in viewSignIn for unbind.
    View view = Utils.findRequiredView(source, R.id.btn_getStarted_click, "field 'getStartedButton' and method 'onViewClicked'");
    target.getStartedButton = Utils.castView(view, R.id.btn_getStarted_click, "field 'getStartedButton'", AppCompatButton.class);
    viewGetStarted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mKenBurnsView = Utils.findRequiredViewAsType(source, R.id.kenBurnsView, "field 'mKenBurnsView'", KenBurnsView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_click, "method 'onViewClicked'");
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PreLaunchScreen target = this.target;
    // target is cleared before the views, so a second unbind fails here instead of reaching the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getStartedButton = null;
    target.mKenBurnsView = null;

    viewGetStarted.setOnClickListener(null);
    viewGetStarted = null;
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
  }
}
