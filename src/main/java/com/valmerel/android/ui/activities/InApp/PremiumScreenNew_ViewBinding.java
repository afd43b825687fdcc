/*
 * Connects PremiumScreenNew to its layout for ButterKnife. The constructor finds each required
 * view in source, casts it and stores it in the activity's field, then attaches debouncing click
 * listeners that call onPremiumPlanSelect or onParentClick. The views that got listeners are kept
 * so unbind can remove the listeners again. unbind clears the activity's fields and the listeners,
 * and it can run once per binding.
 */
package com.valmerel.android.ui.activities.InApp;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;

public class PremiumScreenNew_ViewBinding implements Unbinder {
  private PremiumScreenNew target;

  private View cardOneView;

  private View cardTwoView;

  private View cardThreeView;

  private View parentView;

  public PremiumScreenNew_ViewBinding(final PremiumScreenNew target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.card_view_one, "field 'cardViewOne' and method 'onPremiumPlanSelect'");
    target.cardViewOne = Utils.castView(view, R.id.card_view_one, "field 'cardViewOne'", CardView.class);
    cardOneView = view;
    // A DebouncingOnClickListener ignores rapid repeat taps, so each tap passes the card to
    // onPremiumPlanSelect, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPremiumPlanSelect(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_two, "field 'cardViewTwo' and method 'onPremiumPlanSelect'");
    target.cardViewTwo = Utils.castView(view, R.id.card_view_two, "field 'cardViewTwo'", CardView.class);
    cardTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPremiumPlanSelect(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_three, "field 'cardViewThree' and method 'onPremiumPlanSelect'");
    target.cardViewThree = Utils.castView(view, R.id.card_view_three, "field 'cardViewThree'", CardView.class);
    cardThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPremiumPlanSelect(clickedView);
      }
    });
    target.tvPopu = Utils.findRequiredViewAsType(source, R.id.popu_tag, "field 'tvPopu'", TextView.class);
    // The parent container has no field; it is looked up only to attach the onParentClick
    // listener.
    view = Utils.findRequiredView(source, R.id.parent_premium_view, "method 'onParentClick'");
    parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onParentClick();
      }
    });
  }

  @Override
  public void unbind() {
    PremiumScreenNew target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardViewOne = null;
    target.cardViewTwo = null;
    target.cardViewThree = null;
    target.tvPopu = null;

    cardOneView.setOnClickListener(null);
    cardOneView = null;
    cardTwoView.setOnClickListener(null);
    cardTwoView = null;
    cardThreeView.setOnClickListener(null);
    cardThreeView = null;
    parentView.setOnClickListener(null);
    parentView = null;
  }
}
