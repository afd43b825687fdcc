/*
 * Shows search suggestions from SelectServicesFragment as rows with a name, an optional type label
 * and an icon. Each row's root view forwards taps to the fragment's onViewTap with the tapped
 * view. Binding labels a row "Doctor" for mode "doctor_details" and "Clinic" for "clinic_details".
 * The icon shows only for ids "doctor" and "clinic". The "all_results" row is colored pink and
 * every other row gray.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.callback.ViewListener;
import com.valmerel.android.ui.fragments.services.SelectServicesFragment;

import java.util.ArrayList;

public class SelectServicesAdapter extends RecyclerView.Adapter {

    private ArrayList<SelectServicesFragment.Suggestion> services = new ArrayList<>();

    private ViewListener clickListener;
    private Activity activity;
    /**
     * Shared by all rows, not stored per row. A row whose mode is neither "doctor_details" nor
     * "clinic_details" shows no type.
     */
    private String currentType = "";

    public SelectServicesAdapter(Activity activity, SelectServicesFragment listener, ArrayList<SelectServicesFragment.Suggestion> services) {
        // The caller's list replaces the empty default and is used by reference.
        this.services = services;
        this.clickListener = listener;
        this.activity = activity;
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView iconView;
        private TextView typeText;


        public ServiceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_service);
            iconView = (ImageView) itemView.findViewById(R.id.search_icon);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
        }

        /**
         * Hides the type label, so a recycled row shows none unless this bind sets one.
         */
        public void clearState() {
            typeText.setText("");
            typeText.setVisibility(View.GONE);
        }
    }

    public ServiceViewHolder createServiceViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.list_services_items, parent, false);
        // The listener is attached once per created view, not per bind, and passes on the view
        // rather than a position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onViewTap(view);
            }
        });
        ServiceViewHolder viewHolder = new ServiceViewHolder(view);
        return viewHolder;
    }

    public void bindServiceViewHolder(ServiceViewHolder holder, int position) {
        SelectServicesFragment.Suggestion service = services.get(position);
        if (holder != null) {
            // clearState runs first, so a row with a null mode keeps the label hidden.
            holder.clearState();
            holder.nameText.setText(service.getText());

            if (service.getMode() != null) {
                // Reset for each row, so a type from the previous row never carries over to this
                // one.
                currentType = "";
                if (service.getMode().equals("doctor_details")) {
                    currentType = "Doctor";
                } else if (service.getMode().equals("clinic_details")) {
                    currentType = "Clinic";

                }
                if (!currentType.isEmpty()) {
                    holder.typeText.setVisibility(View.VISIBLE);
                    holder.typeText.setText(currentType);
                }
            }

            if (service.getId().equals("doctor") || service.getId().equals("clinic")) {
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space in the layout, so row spacing is the same
                // whether or not the icon shows.
                holder.iconView.setVisibility(View.INVISIBLE);
            }

            // Both branches set a color, so a recycled row never keeps the pink of an earlier
            // all_results row.
            if (service.getId().equals("all_results")) {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.pink));
            } else {
                holder.nameText.setTextColor(Color.GRAY);
            }
        }
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ServiceViewHolder.
        bindServiceViewHolder((ServiceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createServiceViewHolder(parent, viewType);
    }
}
