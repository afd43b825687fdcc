/*
 * Shows who is being reviewed, collects a star rating and a text, and posts them as a review.
 * onViewCreated fills the header from the arguments and keeps the rating bar and text field in
 * fields. submitReview reads both, picks clinic or doctor from the "type" argument and sends the
 * request. On completion the fragment pops itself off the back stack.
 */
package com.valmerel.android.ui.fragments.services;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.utilities.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

/**
 * Writes a review of a clinic or a doctor, shown over the details screen. Arguments: "type" (the
 * details request, "get_clinic" for a clinic), "name", "logo" (URL or "default"), "clinic_id",
 * "doc_id" and, for a doctor, the optional "clinic" name. The review goes to review_service with
 * one to five stars; blank text is refused.
 */
public class ReviewPopupFragment extends Fragment {

    private RatingBar ratingBar;
    private EditText descEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_review_popup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.product_review_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());

        ((TextView) view.findViewById(R.id.tv_review_name)).setText(args.getString("name"));
        TextView clinicView = view.findViewById(R.id.tv_review_clinic);
        // Without a clinic name the clinic line is hidden.
        if (args.getString("clinic") != null) {
            clinicView.setText(args.getString("clinic"));
        } else {
            clinicView.setVisibility(View.GONE);
        }
        String logo = args.getString("logo");
        // A missing logo or "default" keeps the image the layout already has.
        if (logo != null && !logo.equals("default")) {
            ((SimpleDraweeView) view.findViewById(R.id.sdv_logo)).setImageURI(logo);
        }
        ratingBar = view.findViewById(R.id.rb_rating);
        // Keeps the rating at one star or more.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // A drag down to zero stars is set back to 1, so a review always has at least one
            // star.
            if (rating < 1.0f) {
                bar.setRating(1);
            }
        });
        // Set after the listener is attached; five stars passes its check unchanged.
        ratingBar.setRating(5);
        descEt = view.findViewById(R.id.desc_et);
        view.findViewById(R.id.submit_btn).setOnClickListener(v -> submitReview());
    }

    private void submitReview() {
        String text = descEt.getText().toString().trim();
        // Text is trimmed first, so whitespace-only input counts as blank and sends nothing.
        if (text.isEmpty()) {
            AppUtils.showToastText(getActivity(), getString(R.string.blank_review_error));
            return;
        }
        try {
            Bundle args = getArguments();
            // Any type other than "get_clinic", null included, is sent as a doctor review using
            // "doc_id".
            boolean isClinic = "get_clinic".equalsIgnoreCase(args.getString("type"));
            JSONObject object = new JSONObject();
            object.put("type", isClinic ? "clinic" : "doctor");
            object.put("id", isClinic ? args.getString("clinic_id") : args.getString("doc_id"));
            object.put("text", text);
            object.put("rating", ratingBar.getRating());
            new InviteRequestTask(getActivity(), "review_service", object.toString(), new RequestCallback() {
                @Override
                public void onComplete(String tag, String response) {
                    // The reply may come after the fragment is detached; isAdded keeps
                    // popBackStack from running then. Any completed reply closes the form,
                    // whatever its content.
                    if (isAdded()) {
                        getFragmentManager().popBackStack();
                    }
                }

                @Override
                public void onFailure(String tag, String error) {
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
