/*
 * Binds GoalChangeFragment's toolbar, four tab titles, four tab cards and pregnancy list to views
 * looked up in the given root view. Each tab card also gets a debounced click listener that calls
 * a handler on the fragment. unbind() reverses everything once: it nulls the fragment's view
 * fields and detaches the four listeners. It must run before the view hierarchy is dropped, and
 * only one time.
 */
package com.valmerel.android.ui.fragments.goal;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class GoalChangeFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run, which is how a second unbind() call is detected.
   */
  private GoalChangeFragment target;

  /**
   * The click source views are kept so unbind() can remove their listeners without looking the
   * views up again.
   */
  private View tabCard1ClickSource;

  private View tabCard2ClickSource;

  private View tabCard3ClickSource;

  private View tabCard4ClickSource;

  /**
   * Each lookup is required, so a layout missing any of these ids makes ButterKnife throw, and the
   * quoted description names the field or method involved.
   */
  public GoalChangeFragment_ViewBinding(final GoalChangeFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tab1Title = Utils.findRequiredViewAsType(source, R.id.tab_1_title, "field 'tab1Title'", TextViewWithCustomFont.class);
    // One lookup serves both the typed field and the click listener, so the cast and the listener
    // refer to the same card.
    view = Utils.findRequiredView(source, R.id.tab_card_1, "field 'tabCard1' and method 'onTabOneClick'");
    target.tabCard1 = Utils.castView(view, R.id.tab_card_1, "field 'tabCard1'", CardView.class);
    tabCard1ClickSource = view;
    // The debouncing listener filters rapid repeat clicks before calling the fragment's handler.
    view.setOnClickListener( new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabOneClick();
      }
    });
    target.tab2Title = Utils.findRequiredViewAsType(source, R.id.tab_2_title, "field 'tab2Title'", TextViewWithCustomFont.class);
    view = Utils.findRequiredView(source, R.id.tab_card_2, "field 'tabCard2' and method 'onTabTwoClick'");
    target.tabCard2 = Utils.castView(view, R.id.tab_card_2, "field 'tabCard2'", CardView.class);
    tabCard2ClickSource = view;
    view.setOnClickListener( new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabTwoClick();
      }
    });
    target.tab3Title = Utils.findRequiredViewAsType(source, R.id.tab_3_title, "field 'tab3Title'", TextViewWithCustomFont.class);
    view = Utils.findRequiredView(source, R.id.tab_card_3, "field 'tabCard3' and method 'onTabThreeClick'");
    target.tabCard3 = Utils.castView(view, R.id.tab_card_3, "field 'tabCard3'", CardView.class);
    tabCard3ClickSource = view;
    view.setOnClickListener( new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabThreeClick();
      }
    });
    target.tab4Title = Utils.findRequiredViewAsType(source, R.id.tab_4_title, "field 'tab4Title'", TextViewWithCustomFont.class);
    // The fourth card calls onTabPregnancy rather than a numbered handler like the other three.
    view = Utils.findRequiredView(source, R.id.tab_card_4, "field 'tabCard4' and method 'onTabPregnancy'");
    target.tabCard4 = Utils.castView(view, R.id.tab_card_4, "field 'tabCard4'", CardView.class);
    tabCard4ClickSource = view;
    view.setOnClickListener( new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabPregnancy();
      }
    });
    // The pregnancy list is bound as a field only and gets no click listener.
    target.rvPregnant = Utils.findRequiredViewAsType(source, R.id.rv_pregnant, "field 'rvPregnant'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GoalChangeFragment target = this.target;
    // A second unbind() throws because target was already cleared, so callers must unbind exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tab1Title = null;
    target.tabCard1 = null;
    target.tab2Title = null;
    target.tabCard2 = null;
    target.tab3Title = null;
    target.tabCard3 = null;
    target.tab4Title = null;
    target.tabCard4 = null;
    target.rvPregnant = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which reference
    // the fragment.
    tabCard1ClickSource.setOnClickListener(null);
    tabCard1ClickSource = null;
    tabCard2ClickSource.setOnClickListener(null);
    tabCard2ClickSource = null;
    tabCard3ClickSource.setOnClickListener(null);
    tabCard3ClickSource = null;
    tabCard4ClickSource.setOnClickListener(null);
    tabCard4ClickSource = null;
  }
}
