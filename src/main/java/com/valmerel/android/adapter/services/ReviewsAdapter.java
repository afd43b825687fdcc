/*
 * Lists reviews, each row showing the reviewer's photo and name, the review text, the rating, the
 * like count and a relative-time label. populateViewHolder reads the reviewer through getCreatedBy
 * for both the photo and the name. The Context is used only to read the "ago" suffix from string
 * resources.
 */
package com.valmerel.android.adapter.services;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.models.response.Review;
import com.valmerel.android.utilities.CustomRatingBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ViewHolder> {
    private ArrayList<Review> reviews;
    private Context context;

    public ReviewsAdapter(Context context, ArrayList<Review> reviews) {
        this.reviews = reviews;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        populateViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Reads reviews without a null check, so a null list fails on the first layout pass.
        return reviews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so all rows share one view type and the list_item_reviews layout.
        return super.getItemViewType(position);
    }

    public ViewHolder buildViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_reviews, viewGroup, false);
        return new ViewHolder(view);
    }

    public void populateViewHolder(final ViewHolder holder, int i) {
        // Binding does nothing for an empty list; for a non-empty one, i stays below getItemCount
        // and is a valid index.
        if (holder != null && reviews.size() > 0) {

            Review review = reviews.get(i);
            // Runs before the new photo is set, so the profile view starts from a reset state on
            // every bind.
            holder.resetImage();
            holder.ivProfile.setImageURI(Uri.parse(review.getCreatedBy().getProfilePic()));
            holder.tvName.setText(review.getCreatedBy().getName());
            holder.tvReviewDesc.setText(review.getText());
            // The rating appears in parentheses without rounding, for example "(4)", and the bar
            // gets the same value.
            holder.tvRatings.setText("(" + review.getRating() + ")");
            holder.ivRatings.setScore(review.getRating());
            // String.valueOf makes sure a text value reaches setText; an int passed directly would
            // be treated as a string resource id.
            holder.tvLikes.setText(String.valueOf(review.getLikeCount()));

            // Keeps only the text before the first comma and adds the "ago" resource. For example,
            // "2 days, 3 hours" becomes "2 days" followed by that suffix.
            holder.tvTime.setText(review.getOldStr().split(",")[0] + context.getResources().getString(R.string.ago));


        }


    }

    /**
     * A static nested holder, so it keeps no reference to the adapter. ivLikesAction is bound
     * here, but populateViewHolder does not write to it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_profile)
        SimpleDraweeView ivProfile;
        @BindView(R.id.iv_ratings)
        CustomRatingBar ivRatings;
        @BindView(R.id.tv_ratings)
        TextViewWithCustomFont tvRatings;
        @BindView(R.id.tv_name)
        TextViewWithCustomFont tvName;
        @BindView(R.id.tv_time)
        TextViewWithCustomFont tvTime;
        @BindView(R.id.tv_review_desc)
        TextViewWithCustomFont tvReviewDesc;
        @BindView(R.id.iv_likes_action)
        ImageView ivLikesAction;
        @BindView(R.id.tv_likes)
        TextViewWithCustomFont tvLikes;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void resetImage() {
            // Called at the start of each bind, before the reviewer's photo is set.
            ivProfile.setImageURI("");
        }
    }
}
