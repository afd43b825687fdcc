/*
 * Builds one onboarding page entirely in code. newInstance stores the item in the fragment's
 * arguments, and onCreateView reads it back to fill a vertical, centred column of image, title and
 * description. Keeping the item in the arguments rather than in a field lets the page be rebuilt
 * from the same bundle when the framework recreates the fragment.
 */
package com.valmerel.android.utilities.IntroLib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerel.android.R;

/**
 * Shows one OnboardItem: its image above its title and description, centred.
 */
public class OnboardFragment extends Fragment {

    private static final String ARG_ITEM = "onboard_item";

    public static OnboardFragment newInstance(OnboardItem item) {
        OnboardFragment fragment = new OnboardFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment came from newInstance; without arguments, getArguments returns null
        // and this line throws.
        OnboardItem item = (OnboardItem) getArguments().getSerializable(ARG_ITEM);
        // This is 24 dp in pixels, e.g. 48 at a density of 2.0; it also gives the title a full gap
        // above and half a gap below.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(padding, padding, padding, padding);

        ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.iv_onboarder_image);
        imageView.setImageResource(item.getImageResId());
        page.addView(imageView);

        TextView titleView = new TextView(getContext());
        titleView.setId(R.id.tv_onboarder_title);
        titleView.setText(item.getTitle());
        // TextView.setTextSize(float) reads the value as sp, matching the units of the item's
        // sizes.
        titleView.setTextSize(item.getTitleTextSize());
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, padding, 0, padding / 2);
        page.addView(titleView);

        TextView descriptionView = new TextView(getContext());
        descriptionView.setId(R.id.tv_onboarder_description);
        descriptionView.setText(item.getDescription());
        descriptionView.setTextSize(item.getDescriptionTextSize());
        descriptionView.setGravity(Gravity.CENTER);
        page.addView(descriptionView);
        return page;
    }
}
