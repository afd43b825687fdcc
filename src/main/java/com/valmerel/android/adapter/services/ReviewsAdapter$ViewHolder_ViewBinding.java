/*
 * Connects the eight views of a ReviewsAdapter row holder to its fields and later disconnects
 * them. The constructor looks up each id in the row view and assigns it to the holder field.
 * Lookup fails at once if an id is missing from list_item_reviews or has the wrong view type.
 * unbind clears every field and may run only once.
 */
package com.valmerel.android.adapter.services;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.CustomRatingBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReviewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReviewsAdapter.ViewHolder target;

  /**
   * The quoted field names are used only in the failure message when a lookup does not find its
   * view.
   */
  public ReviewsAdapter$ViewHolder_ViewBinding(ReviewsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", SimpleDraweeView.class);
    target.ivRatings = Utils.findRequiredViewAsType(source, R.id.iv_ratings, "field 'ivRatings'", CustomRatingBar.class);
    target.tvRatings = Utils.findRequiredViewAsType(source, R.id.tv_ratings, "field 'tvRatings'", TextViewWithCustomFont.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextViewWithCustomFont.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextViewWithCustomFont.class);
    target.tvReviewDesc = Utils.findRequiredViewAsType(source, R.id.tv_review_desc, "field 'tvReviewDesc'", TextViewWithCustomFont.class);
    // The like action is requested as a plain ImageView, unlike the custom-font text views around
    // it.
    target.ivLikesAction = Utils.findRequiredViewAsType(source, R.id.iv_likes_action, "field 'ivLikesAction'", ImageView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tvLikes'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    ReviewsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call fail on the guard above.
    this.target = null;

    // All eight fields are nulled so the holder stops referencing views of a row that was unbound.
    target.ivProfile = null;
    target.ivRatings = null;
    target.tvRatings = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvReviewDesc = null;
    target.ivLikesAction = null;
    target.tvLikes = null;
  }
}
