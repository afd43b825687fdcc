/*
 * Shows period history in a RecyclerView four entries at a time. The constructor copies up to four
 * items from allPeriods into periods, which the adapter actually displays. The last shown row
 * offers a "load previous" control while more entries remain, and tapping it calls loadNextPage to
 * append the next four and refresh. Each row shows the duration, the cycle length and a date range
 * derived from the period's start date and duration.
 */
package com.valmerel.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.models.advancechart.PeriodData;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PeriodAdapter extends RecyclerView.Adapter {

    private List<PeriodData> allPeriods;
    private List<PeriodData> periods;
    private Context context;
    /**
     * Counts the pages of four already copied into periods, starting at 1 after the constructor
     * loads the first page.
     */
    private int page=1;

    public PeriodAdapter(Context context, List<PeriodData> allPeriods) {
        this.allPeriods = allPeriods;
        periods = new ArrayList<PeriodData>();
        for(int i=0;i<4 && i<allPeriods.size();i++)
            periods.add(allPeriods.get(i));
        this.context = context;
    }



    /**
     * Page p copies the indices from (p-1)*4 up to p*4-1, capped at the list size. For example, on
     * the second call with 10 periods, page 3 copies indices 8 and 9 only.
     */
    private void loadNextPage() {
        page++;
        for(int i=(page-1)*4;i< page*4 && i<allPeriods.size();i++)
            periods.add(allPeriods.get(i));
        notifyDataSetChanged();
    }

    public PeriodViewHolder createPeriodViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mycycle_period, parent, false);
        return new PeriodViewHolder(v);
    }

    public void bindPeriodViewHolder(PeriodViewHolder holder, int position) {
        if (holder != null) {
            PeriodData period=periods.get(position);
            // Concatenating with an empty string turns the numbers into text for setText.
            holder.tvDuration.setText(""+period.getDuration());
            holder.tvCycleLength.setText(""+period.getCycleLength());
            try {
                // With no locale given, month names follow the device default.
                SimpleDateFormat sdf=new SimpleDateFormat("MMM dd");
                Calendar c=Calendar.getInstance();
                c.setTimeInMillis(AppUtils.toLongValue(period.getPeriodDate()));
                String startDate=sdf.format(c.getTime());
                // The end is the start plus duration minus one day. For example, a start of Mar 01
                // with a duration of 5 gives "Mar 01 - Mar 05".
                c.add(Calendar.DATE,period.getDuration()-1);
                String endDate=sdf.format(c.getTime());
                holder.tvDates.setText(startDate+" - "+endDate);
            }catch (Exception e){
                // If the start date cannot be converted or formatted, the exception is printed and
                // the date text keeps whatever the recycled row showed before.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            TextViewWithCustomFont tvLoadPrev = holder.tvLoadPrev;
            // Shows the control only on the last loaded row, and only while unloaded periods
            // remain. With 10 periods and 4 loaded, row 3 shows it; once all 10 are loaded, row 9
            // is the real end and hides it.
            if(position == periods.size() -1 && position!=allPeriods.size() -1) {
                tvLoadPrev.setVisibility(View.VISIBLE);
            }else
                tvLoadPrev.setVisibility(View.GONE);
            holder.tvLoadPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadNextPage();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return periods.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default, so every row has the same view type and uses the same holder.
        return super.getItemViewType(position);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindPeriodViewHolder((PeriodViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPeriodViewHolder(parent, viewType);
    }
}
