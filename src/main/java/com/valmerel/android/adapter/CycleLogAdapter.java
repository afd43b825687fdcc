/*
 * Lists cycles in a RecyclerView as date-range rows and passes the tapped cycle to a
 * Cycle2Listener. onCreateViewHolder inflates layout_cyc_log into a CycleLogViewHolder.
 * onBindViewHolder formats the cycle's start and end millis as a range and colours the row pink
 * when its id matches the cycle RealmDataStore gives for the current time, and gray otherwise. The
 * list is kept by reference, so changes the caller makes to it show after a notify call.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.valmerel.android.R;
import com.valmerel.android.callback.Cycle2Listener;
import com.valmerel.android.models.realm.Cycle2Model;
import com.valmerel.android.realm.RealmDataStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CycleLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Cycle2Model> cycles;
    private int selectedPosition = -1;
    private Context context;
    private Cycle2Listener listener;

    /**
     * The list is stored, not copied; getItemCount and the click handler both read its current
     * contents.
     */
    public CycleLogAdapter(Activity activity, ArrayList<Cycle2Model> cycles, Cycle2Listener listener) {
        this.cycles = cycles;
        this.context = activity;
        this.listener = listener;

    }

    public class CycleLogViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView cycleText;

        public CycleLogViewHolder(View itemView) {
            super(itemView);
            cycleText = itemView.findViewById(R.id.cyc);
        }

        /**
         * Sets the default gray so that a recycled holder starts without the pink of the row it
         * showed before.
         */
        public void resetTextColor() {
            cycleText.setTextColor(context.getResources().getColor(R.color.gray_text));
        }
    }

    @Override
    public int getItemCount() {
        return cycles.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            // The cast works because onCreateViewHolder only ever creates CycleLogViewHolder
            // instances.
            final CycleLogViewHolder cycleHolder = (CycleLogViewHolder) holder;
            cycleHolder.resetTextColor();
            cycleHolder.cycleText.setChecked(false);
            final Cycle2Model cycle = cycles.get(position);
            String cycleDuration = "";
            // The month name follows the device locale. For example, a start on 3 March and an end
            // on 7 March in an English locale produce "03 Mar - 07 Mar".
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(cycle.getMensStartDate());
            cycleDuration = cycleDuration + sdf.format(calendar.getTime());
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(cycle.getMensEndDate());
            cycleDuration = cycleDuration + " - " + sdf.format(calendar.getTime());
            // The current-cycle id is looked up again for the present time on every bind, and the
            // ids are compared without regard to case.
            if (cycle.getId().equalsIgnoreCase(RealmDataStore.getCycleId(Calendar.getInstance().getTimeInMillis())))
                cycleHolder.cycleText.setTextColor(context.getResources().getColor(R.color.pink));
            else
                cycleHolder.cycleText.setTextColor(context.getResources().getColor(R.color.gray_text));
            cycleHolder.cycleText.setText(cycleDuration);
            cycleHolder.cycleText.setTag(position);
            // The lambda keeps the position from bind time and reads the cycle at that index again
            // only when the row is tapped.
            cycleHolder.cycleText.setOnClickListener(view -> listener.onCycle(cycles.get(position)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cyc_log, parent, false);
        return new CycleLogViewHolder(v);
    }
}
