/*
 * Connects ProductsAddReviewFragment's annotated fields to the views in its inflated layout and
 * forwards submit clicks to onViewClicked. The constructor fills the fields, and unbind clears
 * them along with the click listener; unbind may run only once, since a second call throws
 * IllegalStateException.
 */
package com.valmerel.android.ui.fragments.services;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.EditTextWithCustomFont;

public class ProductsAddReviewFragment_ViewBinding implements Unbinder {
  private ProductsAddReviewFragment target;

  private View submitView;

  public ProductsAddReviewFragment_ViewBinding(final ProductsAddReviewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is missing
    // from the layout or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.descEt = Utils.findRequiredViewAsType(source, R.id.desc_et, "field 'descEt'", EditTextWithCustomFont.class);
    target.rbRating = Utils.findRequiredViewAsType(source, R.id.rb_rating, "field 'rbRating'", RatingBar.class);
    View view;
    // The submit button is looked up once and serves both the field and the click listener;
    // submitView keeps it so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    submitView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // does not submit the review twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProductsAddReviewFragment target = this.target;
    // target also serves as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.descEt = null;
    target.rbRating = null;
    target.submitBtn = null;

    // Removing the listener means the button no longer calls onViewClicked after the fields are
    // cleared.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
