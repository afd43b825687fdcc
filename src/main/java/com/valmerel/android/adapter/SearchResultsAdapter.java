/*
 * Displays paged search results as clinic rows or doctor rows, or as a single "nothing found" row
 * when there are no results. getItemViewType maps each result's mode to type 1 (clinic) or 2
 * (doctor), with 88 for the empty state. onCreateViewHolder inflates the matching layout and keeps
 * the parent for later resource lookups. onBindViewHolder resets a holder's optional views before
 * filling them. The items list and the nextPage builder are shared with the caller, which changes
 * them. Binding the last row while nextPage is not "0" asks pagingListener for more, and row taps
 * go to the SearchDataFragment.
 */
package com.valmerel.android.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.callback.ActionListener;
import com.valmerel.android.callback.ViewClickListener;
import com.valmerel.android.ui.fragments.services.SearchDataFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.CustomRatingBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so results the fragment appends appear once it notifies the adapter.
     */
    private ArrayList<SearchDataFragment.SearchResult> items;
    private ViewClickListener clickListener;
    /**
     * A StringBuilder lets the caller update the next-page marker in place; the value "0" means
     * there are no more pages.
     */
    private StringBuilder nextPage;
    private ActionListener pagingListener;
    private ViewGroup parent;

    public SearchResultsAdapter(ArrayList<SearchDataFragment.SearchResult> items,
                                SearchDataFragment clickListener,
                                StringBuilder nextPage,
                                ActionListener pagingListener) {
        this.items = items;
        this.clickListener = clickListener;
        this.nextPage = nextPage;
        this.pagingListener = pagingListener;
    }

    /**
     * Images are decoded at 50x50 with progressive rendering, and passing the view's old
     * controller lets Fresco reuse it when the holder is recycled.
     */
    private void loadImage(String url, SimpleDraweeView view) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(50, 50))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController()).setImageRequest(imageRequest).build();

        view.setController(controller);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With no results the adapter shows one placeholder at position 0, and getItemCount
        // reports 1 for that case, so items is never indexed while it is empty.
        if (items.size() == 0) {
            return 88;
        } else if (items.get(position).getMode().equals("clinic_details")) {
            return 1;
        } else if (items.get(position).getMode().equals("doctor_details")) {
            return 2;
        }
        // Any other mode is shown as a doctor, as ServiceDetailsFragment asks a doctor for it.
        return 2;
    }

    @Override
    public int getItemCount() {
        // For example, 0 results gives a count of 1 (the empty row) and 12 results gives 12.
        int actualSize = items.size();
        if (actualSize > 0) {
            return actualSize;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            int type = holder.getItemViewType();
            if (type == 88) {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.clearText();
                // parent is set in onCreateViewHolder, which always runs before a holder is bound,
                // so its context is available here.
                emptyViewHolder.emptyText.setText(parent.getContext().getResources().getString(R.string.nothing_found));
            } else {
                SearchResultsAdapter.ResultViewHolder actualHolder = (SearchResultsAdapter.ResultViewHolder) holder;
                int actualHolderType = actualHolder.getItemViewType();
                // Every optional view is made visible again because the branches below can only
                // hide views. A recycled row would otherwise keep another result's hidden fields.
                actualHolder.resetForType(actualHolderType);
                // With 20 results, binding position 19 calls onAction unless nextPage is "0". This
                // happens every time that row is bound, so the listener can receive repeated calls
                // for the same page.
                if (position == getItemCount() - 1) {
                    if (!(nextPage.toString()).equals("0")) {
                        pagingListener.onAction();
                    }
                }
                SearchDataFragment.SearchResult item = items.get(position);
                switch (actualHolderType) {
                    case 1:

                        // Without a photo, the image stays cleared by resetForType.
                        if (item.getPhoto() != null) {
                            loadImage(item.getPhoto(), actualHolder.clinicImage);
                        }

                        if (item.getLocation() == null || item.getLocation().equalsIgnoreCase("")) {
                            actualHolder.addressText.setVisibility(View.GONE);
                        } else {
                            actualHolder.addressText.setText(item.getLocation().trim());
                        }

                        // The result text is trimmed without a null check, so every result must
                        // carry text.
                        actualHolder.nameText.setText(item.getText().trim());

                        if (item.getRating() == null || item.getRating().equalsIgnoreCase("")) {
                            actualHolder.clinicRating.setVisibility(View.GONE);
                            actualHolder.ratedText.setVisibility(View.GONE);
                        } else {
                            // Float.valueOf throws NumberFormatException if the rating is not a
                            // number, so a non-empty rating must parse as a float.
                            actualHolder.clinicRating.setScore(Float.valueOf(item.getRating()));
                            actualHolder.ratedText.setText("(" + item.getRating() + ")");
                        }

                        // The fee is hidden when it is null, empty or "N/A" in any case. Values
                        // that AppUtils.isNumeric accepts get an "INR " prefix, and anything else
                        // is shown as it is.
                        if (item.getConsultationFee() == null || item.getConsultationFee().equalsIgnoreCase("N/A") || item.getConsultationFee().equals("")) {
                            actualHolder.costText.setVisibility(View.GONE);
                        } else {
                            if (!AppUtils.isNumeric(item.getConsultationFee().trim())) {
                                actualHolder.costText.setText(item.getConsultationFee().trim());
                            } else {
                                actualHolder.costText.setText("INR " + item.getConsultationFee().trim());
                            }
                        }

                        break;

                    // The doctor branch applies the same empty and format rules to the doctor
                    // layout's views, with an extra optional clinic name.
                    case 2:

                        if (item.getPhoto() != null) {
                            loadImage(item.getPhoto(), actualHolder.doctorImage);
                        }

                        if (item.getRating() == null || item.getRating().equalsIgnoreCase("")) {
                            actualHolder.doctorRating.setVisibility(View.GONE);
                            actualHolder.reviewPointText.setVisibility(View.GONE);
                        } else {
                            actualHolder.doctorRating.setScore(Float.valueOf(item.getRating()));
                            actualHolder.reviewPointText.setText("(" + item.getRating() + ")");
                        }

                        actualHolder.doctorNameText.setText(item.getText().trim());

                        if (item.getClinicName() == null || item.getClinicName().equalsIgnoreCase("")) {
                            actualHolder.clinicNameText.setVisibility(View.GONE);
                        } else {
                            actualHolder.clinicNameText.setText(item.getClinicName().trim());
                        }
                        if (item.getLocation() == null || item.getLocation().equalsIgnoreCase("")) {
                            actualHolder.locationText.setVisibility(View.GONE);
                        } else {
                            actualHolder.locationText.setText(item.getLocation().trim());
                        }
                        if (item.getConsultationFee() == null || item.getConsultationFee().equalsIgnoreCase("N/A") || item.getConsultationFee().equals("")) {
                            actualHolder.feeText.setVisibility(View.GONE);
                        } else {
                            if (!AppUtils.isNumeric(item.getConsultationFee().trim())) {
                                actualHolder.feeText.setText(item.getConsultationFee().trim());
                            } else {
                                actualHolder.feeText.setText("INR " + item.getConsultationFee().trim());
                            }
                        }

                        break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is kept so the empty row can look up its string resource when bound.
        this.parent = parent;
        View row = null;
        // The empty row returns early without a click listener, so tapping it does nothing.
        if (viewType == 88) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_recycler_empty_view, parent, false);
            return new EmptyViewHolder(row);
        } else {
            switch (viewType) {
                case 1:
                    row = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_services_data, parent, false);
                    break;

                case 2:
                    row = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_doctor, parent, false);
                    break;
            }
        }
        assert row != null;
        // The whole row's view is forwarded to the fragment, which works out the tapped result
        // from it.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onViewClick(v);
            }
        });

        // Passing the view type makes the holder look up only the views that exist in that layout.
        return new ResultViewHolder(row, viewType);
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView emptyText;

        EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
        }

        public void clearText() {
            this.emptyText.setText("");
        }
    }

    /**
     * One holder class serves both layouts, and only the fields for its own type are filled.
     * resetForType and the bind switch must therefore be called with the holder's own view type.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView addressText;
        private TextView ratingText;
        private TextView ratedText;
        private TextView costText;
        CustomRatingBar clinicRating;
        CustomRatingBar doctorRating;
        SimpleDraweeView clinicImage;
        SimpleDraweeView doctorImage;
        private TextView doctorNameText;
        private TextView clinicNameText;
        private TextView locationText;
        private TextView feeText;
        private TextView reviewPointText;
        private TextView experienceText;

        public ResultViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 1) {
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                ratingText = (TextView) itemView.findViewById(R.id.rating);
                ratedText = (TextView) itemView.findViewById(R.id.tv_rated);
                addressText = (TextView) itemView.findViewById(R.id.tv_address);
                costText = (TextView) itemView.findViewById(R.id.tv_cost);
                clinicImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_clinic);
                clinicRating = (CustomRatingBar) itemView.findViewById(R.id.rating_bar);
            }
            if (type == 2) {
                doctorImage = (SimpleDraweeView) itemView.findViewById(R.id.dv_doctor);
                doctorRating = (CustomRatingBar) itemView.findViewById(R.id.dr_rating_bar);
                reviewPointText = (TextView) itemView.findViewById(R.id.tv_revw_point);
                doctorNameText = (TextView) itemView.findViewById(R.id.dr_name);
                experienceText = (TextView) itemView.findViewById(R.id.yr_of_exp);
                clinicNameText = (TextView) itemView.findViewById(R.id.names_clinic);
                locationText = (TextView) itemView.findViewById(R.id.tv_location);
                feeText = (TextView) itemView.findViewById(R.id.tv_cunsultation_fee);
            }
        }

        /**
         * Clears the image and shows every optional view for the given type, undoing any hiding
         * from an earlier bind.
         */
        public void resetForType(int viewType) {
            if (viewType == 1) {
                clinicImage.setImageURI("");
                clinicRating.setVisibility(View.VISIBLE);
                ratedText.setVisibility(View.VISIBLE);
                addressText.setVisibility(View.VISIBLE);
                costText.setVisibility(View.VISIBLE);
            }
            if (viewType == 2) {
                doctorImage.setImageURI("");
                reviewPointText.setVisibility(View.VISIBLE);
                doctorRating.setVisibility(View.VISIBLE);
                clinicNameText.setVisibility(View.VISIBLE);
                locationText.setVisibility(View.VISIBLE);
                feeText.setVisibility(View.VISIBLE);
            }
        }
    }
}
