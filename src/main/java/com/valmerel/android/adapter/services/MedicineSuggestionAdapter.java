/*
 * Shows suggested medicines as rows with image, brand name, price and rating. A tap becomes a
 * fragment transaction on the host activity's R.id.content container. If a country is stored, the
 * tap opens the product detail screen for that medicine; otherwise it adds the country selection
 * screen. The Context passed in must be an AppCompatActivity, because the click handler casts it
 * to reach the support fragment manager.
 */
package com.valmerel.android.adapter.services;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.ServiceProductsData;
import com.valmerel.android.ui.fragments.services.CountrySelectionFragment;
import com.valmerel.android.ui.fragments.services.ProductsDetailFragment;
import com.valmerel.android.utilities.CustomRatingBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MedicineSuggestionAdapter extends RecyclerView.Adapter<MedicineSuggestionAdapter.ViewHolder> {
    private ArrayList<ServiceProductsData> medicines;
    private Context context;

    public MedicineSuggestionAdapter(Context context, ArrayList<ServiceProductsData> medicines) {
        this.context = context;
        this.medicines = medicines;
    }

    @Override
    public MedicineSuggestionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MedicineSuggestionAdapter.ViewHolder holder, int position) {
        populateViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Unlike populateViewHolder, this reads medicines without a null check, so a null list
        // fails here.
        return medicines.size();
    }


    public ViewHolder buildViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_medicine_suggestion, viewGroup, false);
        return new ViewHolder(view);
    }

    public void populateViewHolder(final ViewHolder holder, int i) {
        if (medicines != null) {

            final ServiceProductsData medicine = medicines.get(i);
            // The reset runs before the conditional load. An item with an empty image list
            // therefore gets whatever resetImage sets, not the image of the row this holder was
            // recycled from.
            holder.resetImage();
            // Only the first image is shown; the others are not used in the row.
            if (medicine.getImages().size() > 0)
                holder.ivMedicine.setImageURI(Uri.parse(medicine.getImages().get(0)));

            holder.tvMedicineName.setText(medicine.getBrandName());

            // Joins currency and price with one space. For example, currency "USD" and price 12
            // give "USD 12".
            holder.tvPrice.setText(medicine.getCurrency() + " " + medicine.getPrice());
            holder.ivRatings.setScore(medicine.getRating());
            // The rating goes to the bar unchanged and to the label in parentheses; for example,
            // 4.5 shows as "(4.5)".
            holder.tvRatings.setText("(" + medicine.getRating() + ")");


            // Each bind installs a new listener that replaces the old one. The final medicine
            // captured here is the item this tap acts on.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The country is read at tap time, not at bind time, so choosing a country
                    // later affects rows that are already on screen.
                    if (!ElaApp.getCountry(context).equalsIgnoreCase("")) {
                        Fragment fragment = new ProductsDetailFragment();
                        // The context cast throws ClassCastException if the adapter was built with
                        // a context that is not an AppCompatActivity.
                        android.support.v4.app.FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                        Bundle args = new Bundle();
                        // ProductsDetailFragment reads the product through these "id" and "name"
                        // argument keys.
                        args.putString("id", medicine.getId());
                        args.putString("name", medicine.getBrandName());
                        fragment.setArguments(args);
                        // replace removes what is currently in the content container; adding to
                        // the back stack lets Back bring it back.
                        ft.replace(R.id.content, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    } else {

                        // Here the country screen is added on top of the current content instead
                        // of replacing it. The four fade animations cover entering, exiting and
                        // both directions of a back-stack pop.
                        FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();

                        CountrySelectionFragment fragment = new CountrySelectionFragment();
                        ft.addToBackStack(null);
                        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                android.R.anim.fade_in, android.R.anim.fade_out);
                        ft.add(R.id.content, fragment);
                        ft.commit();
                    }
                }
            });


        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, so they are non-null only after
     * that call.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_medicine)
        SimpleDraweeView ivMedicine;
        @BindView(R.id.tv_medicine_name)
        TextViewWithCustomFont tvMedicineName;
        @BindView(R.id.iv_ratings)
        CustomRatingBar ivRatings;
        @BindView(R.id.tv_ratings)
        TextViewWithCustomFont tvRatings;
        @BindView(R.id.tv_price)
        TextViewWithCustomFont tvPrice;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void resetImage() {
            // Called at the start of each bind so the recycled image view does not keep the
            // previous item's picture.
            ivMedicine.setImageURI("");
        }
    }
}
