/*
 * Shows the doctors of a service, one row each with photo, name, first listed speciality and years
 * of experience. The Activity is kept only to read the experience suffix from string resources.
 * Each bind rewrites the photo, either by loading it or by clearing it, because recycled rows
 * would otherwise keep the previous doctor's picture.
 */
package com.valmerel.android.adapter.services;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.models.ServiceDetail;
import com.valmerel.android.utilities.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class DoctorsAdapter extends RecyclerView.Adapter<DoctorsAdapter.DoctorViewHolder> {
    private ArrayList<ServiceDetail.Doctor> doctors;
    private Activity activity;

    public DoctorsAdapter(Activity activity, ArrayList<ServiceDetail.Doctor> doctors) {
        this.doctors = doctors;
        this.activity = activity;
    }


    @Override
    public DoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DoctorViewHolder holder, int position) {
        populateViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Unlike populateViewHolder, this reads doctors without a null check, so a null list fails
        // here first.
        return doctors.size();
    }

    /**
     * Inflates list_item_doctor_profile without attaching it; the RecyclerView adds the row
     * itself. viewType is ignored because all rows share one layout.
     */
    public DoctorViewHolder buildViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_doctor_profile, viewGroup, false);
        return new DoctorViewHolder(view);
    }

    public void populateViewHolder(final DoctorViewHolder holder, int i) {
        if (doctors != null) {

            ServiceDetail.Doctor doctor = doctors.get(i);
            // A photo loads only when the list has a non-null first entry. Otherwise the image
            // view is cleared.
            if (doctor.getPhoto().size() != 0 && doctor.getPhoto().get(0) != null) {
                AppUtils.loadFrescoImage(doctor.getPhoto().get(0), holder.photo);
            } else {
                // Clearing is needed because holders are reused, so a doctor without a photo must
                // not show the image left by the row's previous doctor.
                holder.photo.setImageURI((Uri) null);
            }
            holder.name.setText(doctor.getName());
            // Keeps only the text before the first "/" and adds a comma. For example,
            // "Cardiology/Internal Medicine" becomes "Cardiology,", and a value without a slash is
            // shown whole with the comma added.
            holder.speciality.setText(doctor.getSpecialities().split("/")[0] + ",");
            // The experience value is joined directly to the localized suffix, so any space
            // between them must come from the string resource.
            holder.experience.setText(doctor.getExp() + activity.getResources().getString(R.string.years_doc_ex));
        }

    }

    /**
     * Looks up the four row views by id once, when the row is inflated.
     */
    public class DoctorViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView photo;
        TextView name;
        TextView speciality;
        TextView experience;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.iv_dr_photo);
            name = (TextView) itemView.findViewById(R.id.tv_dr_name);
            speciality = (TextView) itemView.findViewById(R.id.dr_speciality);
            experience = (TextView) itemView.findViewById(R.id.dr_exp);
        }
    }
}
