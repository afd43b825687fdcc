/*
 * Shows a list of specialization strings in a RecyclerView, one row per string. Each row inflates
 * list_item_specializations, and its holder looks up the tv_specialization TextView once, so
 * binding only has to set the text.
 */
package com.valmerel.android.adapter.services;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmerel.android.R;

import java.util.ArrayList;

public class SpecializationAdapter extends RecyclerView.Adapter<SpecializationAdapter.SpecializationViewHolder> {

    private final ArrayList<String> specializations;

    /**
     * Keeps the caller's own list, not a copy, so later changes to it show up only after the
     * adapter is notified.
     */
    public SpecializationAdapter(ArrayList<String> specializations) {
        this.specializations = specializations;
    }

    @Override
    public SpecializationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_specializations, parent, false);
        return new SpecializationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecializationViewHolder holder, int position) {

        // The position indexes the list directly, which is valid because getItemCount reports the
        // size of the same list.
        holder.specializationText.setText(specializations.get(position));
    }

    @Override
    public int getItemCount() {
        return specializations.size();
    }

    public class SpecializationViewHolder extends RecyclerView.ViewHolder {

        TextView specializationText;

        public SpecializationViewHolder(View itemView) {
            super(itemView);
            specializationText = (TextView) itemView.findViewById(R.id.tv_specialization);

        }
    }
}
