/*
 * Shows a screen for reviewing one product: the user picks a star rating and writes text, and
 * Submit posts both with the product id to the server, going back to the previous screen once the
 * request completes. ButterKnife fills the view fields in onCreateView and clears them in
 * onDestroyView, while onViewCreated reads the product id from the arguments, sets up the toolbar
 * and colors the rating bar. The rating field follows the bar through a change listener that keeps
 * it at one star or more.
 */
package com.valmerel.android.ui.fragments.services;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.utilities.customview.EditTextWithCustomFont;
import com.valmerel.android.utilities.AppUtils;

import org.json.JSONObject;

public class ProductsAddReviewFragment extends Fragment{
    View rootView;
    Activity activity;
    @BindView(R.id.rb_rating) RatingBar rbRating;
    @BindView(R.id.desc_et) EditTextWithCustomFont descEt;
    @BindView(R.id.submit_btn) Button submitBtn;
    @BindView(R.id.toolbar) Toolbar toolbar;
    Unbinder unbinder;

    /**
     * Stays empty when the fragment has no arguments; an argument bundle with no id key sets it to
     * null.
     */
    String productId = "";
    /**
     * Value sent with the review; set to 5 at the end of onViewCreated and then follows the rating
     * bar.
     */
    double rating = 0;

    private void setupToolbar() {
        toolbar.setTitle(activity.getResources().getString(R.string.product_review_title));
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void goBack() {
        getFragmentManager().popBackStack();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_product_add_reviews, container, false);
        // Binds the annotated fields and the submit click; the returned Unbinder is kept so
        // onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.submit_btn)
    public void onViewClicked() {
        // Blank or whitespace-only text shows a toast instead of sending; the text is trimmed
        // again for the request body.
        if(descEt.getText().toString().trim().length() > 0) {
            try {
                JSONObject object = new JSONObject();
                object.put("id", productId);
                object.put("text", descEt.getText().toString().trim());
                object.put("rating", rating);
                // On completion the callback pops this fragment off the back stack.
                new InviteRequestTask(activity, "review_product", object.toString(),
                        new RequestCallback() {
                            @Override
                            public void onComplete(String actionTag, String response) {
                                goBack();
                            }

                            @Override
                            public void onFailure(String actionTag, String response) {

                            }
                        }).execute();
            } catch (Exception e) {
                Log.e("Ela", "Exception during create json to get_notifications at: " +
                        e.getMessage());
            }
        } else {
            AppUtils.showToastText(activity, activity.getResources().
                    getString(R.string.blank_review_error));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // Needs the toolbar bound in onCreateView; setupToolbar makes it the activity's action
        // bar, with an up arrow that pops the back stack.
        setupToolbar();

        if (getArguments() != null) {
            productId = getArguments().getString("id");
        }

        // Layers of the rating bar's progress drawable: index 2 (filled stars) and 1 (partly
        // filled) are tinted pink and index 0 (empty stars) gray; SRC_ATOP keeps each star's shape
        // and replaces its color.
        LayerDrawable stars = (LayerDrawable) rbRating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().
                getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().
                getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(getResources().
                getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);

        // Keeps the rating at one star or more
        rbRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rat, boolean fromUser) {
                // A value under one star, e.g. 0.5, is pushed back to 1.0; setRating calls this
                // listener again with 1, and that value is stored.
                if (ratingBar.getRating() < 1.0f) {
                    ratingBar.setRating(1);
                }
                rating = ratingBar.getRating();
            }
        });

        // Sets the sent value to five stars without reading the bar, so a review submitted before
        // the bar changes carries 5.
        rating = 5;
    }
}
