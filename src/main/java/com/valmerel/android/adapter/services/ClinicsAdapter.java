/*
 * Shows a list of clinics in a RecyclerView. Each row inflates list_clinic_data, and the holder
 * looks up its views once per inflated row. Binding copies the name and address of the clinic at
 * that position into the row. The adapter keeps the list reference it was given rather than a
 * copy, so later changes to that list appear only after the owner notifies the adapter.
 */
package com.valmerel.android.adapter.services;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.models.DoctorDetails;
import com.valmerel.android.utilities.CustomRatingBar;

import java.util.ArrayList;

public class ClinicsAdapter extends RecyclerView.Adapter<ClinicsAdapter.ClinicViewHolder> {
    private ArrayList<DoctorDetails.Clinic> clinics;

    public ClinicsAdapter(ArrayList<DoctorDetails.Clinic> clinics) {
        this.clinics = clinics;
    }


    /**
     * Delegates to buildViewHolder. Every row uses the same layout, so viewType is passed along
     * but never read.
     */
    @Override
    public ClinicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ClinicViewHolder holder, int position) {
        populateViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the list with no null check, so the adapter needs a
        // non-null list before the first layout pass.
        return clinics.size();
    }

    public ClinicViewHolder buildViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while the RecyclerView attaches the row itself.
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_clinic_data, viewGroup, false);
        return new ClinicViewHolder(view);
    }

    public void populateViewHolder(final ClinicViewHolder holder, int i) {
        // RecyclerView only binds positions below getItemCount, so i is always a valid index into
        // clinics here.
        DoctorDetails.Clinic clinic = clinics.get(i);
        holder.name.setText(clinic.getName());
        holder.address.setText(clinic.getAddress());

    }

    /**
     * Holds the views of one row so a recycled row can be rebound without further lookups. Only
     * name and address are written by populateViewHolder.
     */
    public class ClinicViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView address;
        private TextView consultationFee;
        private TextView ratingCount;
        private TextView timing;
        CustomRatingBar ratingBar;

        public ClinicViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.cc_name);
            address = (TextView) itemView.findViewById(R.id.cc_addrss);
            consultationFee = (TextView) itemView.findViewById(R.id.consul_fee);
            ratingCount = (TextView) itemView.findViewById(R.id.rating_count);
            timing = (TextView) itemView.findViewById(R.id.cc_timing);
            ratingBar = (CustomRatingBar) itemView.findViewById(R.id.cc_rating_bar);
        }
    }
}
