/*
 * Lists nearest-cycle suggestions as single-choice radio cards, or a single empty-message row when
 * there are no cycles. selectedPosition records the chosen row, and each bind checks or unchecks
 * its radio button against it. Choices are reported to the AddPeriod activity, which serves as
 * both the context and the CycleClickListener. A card's tag holds its position, so the listener
 * can tell which cycle the clicked view belongs to.
 */
package com.valmerel.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.callback.CycleClickListener;
import com.valmerel.android.models.NearestCycleModel;
import com.valmerel.android.ui.activities.AddPeriod;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

public class PeriodSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private CycleClickListener listener;
    private ArrayList<NearestCycleModel> cycles;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public PeriodSuggestionAdapter(ArrayList<NearestCycleModel> cycles, AddPeriod context) {
        this.listener = context;
        this.cycles = cycles;
        this.context = context;
    }

    public void clearSelection() {
        selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        // When there are no cycles, one row is still reported so that the empty view can appear;
        // getItemViewType gives that row type 88.
        if (cycles.size() > 0) {
            return cycles.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (cycles.size() == 0) {
            // 88 marks the empty row and must match the check in onCreateViewHolder and
            // onBindViewHolder.
            return 88;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder.getItemViewType() == 88) {
            return;
        }
        PeriodSuggestionViewHolder newholder = (PeriodSuggestionViewHolder) holder;
        newholder.reset();
        final NearestCycleModel cycle = cycles.get(position);

        String startDate = AppUtils.formatDayMonth(AppUtils.toLongValue(cycle.getStartDate()));
        String endDate = AppUtils.formatDayMonth(AppUtils.toLongValue(cycle.getEndDate()));

        newholder.radioButton.setText(startDate + " - " + endDate);

        // A cycle that the model flags as selected is applied once. Its flag is cleared so that
        // later binds do not fire the listener again, and the tag is set before the call because
        // the listener receives the card view.
        if (cycle.isSelected()) {
            selectedPosition = newholder.getAdapterPosition();
            newholder.radioButton.setChecked(true);
            cycle.setSelected(false);
            newholder.cardView.setTag(position);

            listener.onCycleClick(newholder.cardView);
        }


        // Every bind sets the checked state in one direction or the other, so a reused holder does
        // not keep a stale check.
        if (selectedPosition != -1 && selectedPosition == position) {
            newholder.radioButton.setChecked(true);
        } else {
            newholder.radioButton.setChecked(false);
        }

        newholder.cardView.setTag(position);
        newholder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = newholder.getAdapterPosition();
                // Rebinding every row unchecks the row chosen before, which keeps the choice
                // single.
                notifyDataSetChanged();
                listener.onCycleClick(view);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 88) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_recycler_empty_view, parent, false);
            holder = new EmptyMessageHolder(itemView);
            return holder;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.period_suggestion_view, parent, false);
        holder = new PeriodSuggestionViewHolder(itemView);
        return holder;
    }
}
