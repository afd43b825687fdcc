/*
 * Fills a ListView with diet plans. Each row is inflated from list_item_consult_diet_plan once and
 * then reused. On each getView, a holder looks up the row's two text views and sets the plan's
 * name and info, and the name gets the typeface passed to the constructor.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valmerel.android.R;
import com.valmerel.android.models.DietPlanModel;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

import java.util.List;

public class DietPlanAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<DietPlanModel> dietPlans;
    private Typeface typeface;

    public DietPlanAdapter(Activity activity, List<DietPlanModel> dietPlans, Typeface typeface) {
        this.dietPlans = dietPlans;
        this.typeface = typeface;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Typed access to the list the adapter was given; that list is used directly, so changes to it
     * show after the next refresh.
     */
    public DietPlanModel getDietPlan(int i) {
        return dietPlans.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getDietPlan(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getCount() {
        return dietPlans.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_consult_diet_plan, parent, false);

        }

        // The holder is not stored on the row, so its view lookups run again on every call,
        // recycled rows included.
        DietPlanHolder holder = new DietPlanHolder(convertView);

        DietPlanModel item = dietPlans.get(position);
        holder.reset();
        holder.nameText.setText(item.getName());
        holder.nameInfoText.setText(item.getNameInfo());
        // Only the name uses the given typeface; the info text keeps the font its layout defines.
        holder.nameText.setTypeface(typeface);
        return convertView;
    }

    public class DietPlanHolder {
        private TextViewWithCustomFont nameText;
        private TextViewWithCustomFont nameInfoText;

        private DietPlanHolder(View parent) {
            nameText = (TextViewWithCustomFont) parent.findViewById(R.id.name_ctv);
            nameInfoText = (TextViewWithCustomFont) parent.findViewById(R.id.name_info_ctv);
        }

        public void reset() {
        }
    }
}
