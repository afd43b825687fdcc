/*
 * Connects GoalSelectionQuestion to its layout. The constructor looks up each required view in
 * source, assigns the typed fields on target, and attaches debouncing click listeners to six
 * views; every listener forwards to onViewClicked. It keeps the clickable views so unbind can
 * detach their listeners. unbind clears the target's fields and works once; a second call throws
 * IllegalStateException.
 */
package com.valmerel.android.ui.activities.launch;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class GoalSelectionQuestion_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private GoalSelectionQuestion target;

  private View infoView;

  private View backView;

  private View tabCard1View;

  private View tabCard2View;

  private View tabCard3View;

  private View tabCard4View;

  public GoalSelectionQuestion_ViewBinding(final GoalSelectionQuestion target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error when the id is missing or the view has another type.
    // The quoted text names the field in that message.
    target.tab1Title = Utils.findRequiredViewAsType(source, R.id.tab_1_title, "field 'tab1Title'", TextViewWithCustomFont.class);
    target.tab1Desc = Utils.findRequiredViewAsType(source, R.id.tab_1_desc, "field 'tab1Desc'", TextViewWithCustomFont.class);
    target.tab2Title = Utils.findRequiredViewAsType(source, R.id.tab_2_title, "field 'tab2Title'", TextViewWithCustomFont.class);
    target.tab2Desc = Utils.findRequiredViewAsType(source, R.id.tab_2_desc, "field 'tab2Desc'", TextViewWithCustomFont.class);
    target.tab3Title = Utils.findRequiredViewAsType(source, R.id.tab_3_title, "field 'tab3Title'", TextViewWithCustomFont.class);
    target.tab3Desc = Utils.findRequiredViewAsType(source, R.id.tab_3_desc, "field 'tab3Desc'", TextViewWithCustomFont.class);
    target.tab4Title = Utils.findRequiredViewAsType(source, R.id.tab_4_title, "field 'tab4Title'", TextViewWithCustomFont.class);
    target.tab4Desc = Utils.findRequiredViewAsType(source, R.id.tab_4_desc, "field 'tab4Desc'", TextViewWithCustomFont.class);
    // iv_info is both a field and a click target, so it is found once, then cast for the field and
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.iv_info, "field 'ivInfo' and method 'onViewClicked'");
    target.ivInfo = Utils.castView(view, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    infoView = view;
    // A debouncing listener ignores further clicks until the main thread comes round again, so a
    // fast double tap cannot start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back_iv has no field on the target; only its listener is wired and tracked.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_card_1, "method 'onViewClicked'");
    tabCard1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_card_2, "method 'onViewClicked'");
    tabCard2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_card_3, "method 'onViewClicked'");
    tabCard3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_card_4, "method 'onViewClicked'");
    tabCard4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoalSelectionQuestion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab1Title = null;
    target.tab1Desc = null;
    target.tab2Title = null;
    target.tab2Desc = null;
    target.tab3Title = null;
    target.tab3Desc = null;
    target.tab4Title = null;
    target.tab4Desc = null;
    target.ivInfo = null;

    // Removing the listeners stops these views from holding the anonymous classes that point at
    // the old target.
    infoView.setOnClickListener(null);
    infoView = null;
    backView.setOnClickListener(null);
    backView = null;
    tabCard1View.setOnClickListener(null);
    tabCard1View = null;
    tabCard2View.setOnClickListener(null);
    tabCard2View = null;
    tabCard3View.setOnClickListener(null);
    tabCard3View = null;
    tabCard4View.setOnClickListener(null);
    tabCard4View = null;
  }
}
