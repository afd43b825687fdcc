/*
 * Wires a ReviewFragment to its layout. The constructor fills rvReviews, tvWriteReview and
 * tvNoReview from the source view and routes taps on tv_write_review to the fragment's
 * onViewClicked. The tapped view is kept in writeReviewView so that unbind can detach its listener
 * after nulling the fields and the target.
 */
package com.valmerel.android.ui.fragments.services;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class ProductsDetailFragment$ReviewFragment_ViewBinding implements Unbinder {
  private ProductsDetailFragment.ReviewFragment target;

  /**
   * Kept separately from the target so the click listener can still be removed after the target
   * reference is cleared.
   */
  private View writeReviewView;

  @UiThread
  public ProductsDetailFragment$ReviewFragment_ViewBinding(final ProductsDetailFragment.ReviewFragment target,
      View source) {
    this.target = target;

    target.rvReviews = Utils.findRequiredViewAsType(source, R.id.rv_reviews, "field 'rvReviews'", RecyclerView.class);
    View view;
    // Looked up once as a plain View so the same instance serves both the typed field and the
    // click listener; castView throws if it is not a TextViewWithCustomFont.
    view = Utils.findRequiredView(source, R.id.tv_write_review, "field 'tvWriteReview' and method 'onViewClicked'");
    target.tvWriteReview = Utils.castView(view, R.id.tv_write_review, "field 'tvWriteReview'", TextViewWithCustomFont.class);
    writeReviewView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap opens the review screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvNoReview = Utils.findRequiredViewAsType(source, R.id.tv_no_review, "field 'tvNoReview'", TextViewWithCustomFont.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsDetailFragment.ReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvReviews = null;
    target.tvWriteReview = null;
    target.tvNoReview = null;

    // Detaching the listener stops a later tap from calling onViewClicked on a fragment whose
    // views are gone.
    writeReviewView.setOnClickListener(null);
    writeReviewView = null;
  }
}
