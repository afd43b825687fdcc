/*
 * Shows products as rows with image, brand name, price, rounded rating, and counts of ratings and
 * views. Tapping a row adds the product detail screen on top of the R.id.content container of the
 * host AppCompatActivity. Unlike the medicine suggestion list, the tap does not check for a stored
 * country. The Context does two jobs: it supplies the string resources used to build the labels,
 * and it is cast to reach the fragment manager.
 */
package com.valmerel.android.adapter.services;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.models.response.ServiceProductsData;
import com.valmerel.android.ui.fragments.services.ProductsDetailFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.CustomRatingBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Products list
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {
    private ArrayList<ServiceProductsData> products;
    private Context context;

    public ProductsAdapter(Context context, ArrayList<ServiceProductsData> products) {
        this.products = products;
        this.context = context;
    }

    @Override
    public ProductsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ProductsAdapter.ViewHolder holder, int position) {
        populateViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Reads products without a null check, so the list must be non-null before the first
        // layout pass.
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default view type, so every row shares one type and one layout.
        return super.getItemViewType(position);
    }

    public ViewHolder buildViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_product, viewGroup, false);
        return new ViewHolder(view);
    }

    public void populateViewHolder(final ViewHolder holder, int i) {
        // Binding is skipped for an empty list; otherwise i must be a valid index, which
        // RecyclerView guarantees by staying below getItemCount.
        if (holder != null && products.size() > 0) {

            final ServiceProductsData product = products.get(i);
            // The reset comes before the conditional load, so an item without images does not keep
            // the recycled row's picture.
            holder.resetImage();
            if (product.getImages().size() > 0)
                holder.ivMedicine.setImageURI(Uri.parse(product.getImages().get(0)));

            holder.tvMedicineName.setText(product.getBrandName());

            // The separator comes from the space string resource rather than a literal, so it can
            // differ by locale.
            holder.tvPrice.setText(product.getCurrency() + context.getResources().getString(R.string.space) + product.getPrice());
            holder.ivRatings.setScore(product.getRating());
            // The bar gets the raw rating, while the label shows it rounded by
            // AppUtils.roundFloat; the conversion to float goes through floatValue.
            holder.tvRatings.setText("(" + AppUtils.roundFloat(product.getRating().floatValue()) + ")");
            // The plural suffix alpha_s is added only when the count is above 1. A count of 3
            // gives count + str_rating + alpha_s, while 1 or 0 gives count + str_rating.
            holder.tvRatingsCount.setText(product.getRatingsCount() + context.getResources().getString(R.string.str_rating) + (product.getRatingsCount() > 1 ? context.getResources().getString(R.string.alpha_s) : ""));
            // Uses the same singular-or-plural rule as the ratings count, with str_view as the
            // base word.
            holder.tvViewsCount.setText(product.getViewsCount() + context.getResources().getString(R.string.str_view) + (product.getViewsCount() > 1 ? context.getResources().getString(R.string.alpha_s) : ""));

            // The product is captured final, so a tap always opens the item bound most recently to
            // this holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Fragment fragment = new ProductsDetailFragment();
                    android.support.v4.app.FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("id", product.getId());
                    args.putString("name", product.getBrandName());
                    fragment.setArguments(args);
                    // The detail fragment is added rather than replacing the content, so the list
                    // stays underneath. The back stack entry lets Back remove the detail screen.
                    ft.add(R.id.content, fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });


        }


    }

    /**
     * Package-private because only this adapter and its binding class in the same package use it.
     * ButterKnife fills the fields in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.tv_views_count)
        TextViewWithCustomFont tvViewsCount;
        @BindView(R.id.tv_ratings_count)
        TextViewWithCustomFont tvRatingsCount;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void resetImage() {
            ivMedicine.setImageURI("");
        }

    }
}
