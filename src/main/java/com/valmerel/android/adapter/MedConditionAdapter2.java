/*
 * Adapts a list of Item objects to a ListView whose rows are CheckedTextViews. Each row shows the
 * item's name and checked state in the given typeface. A tap toggles the row and writes the new
 * state back into the same Item, so selections survive view recycling.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.valmerel.android.R;
import com.valmerel.android.models.Item;

import java.util.List;

/**
 * Adapter to show & select medical conditions in {@link android.widget.ListView}
 *
 */
public class MedConditionAdapter2 extends BaseAdapter {

    private Typeface typeface;
    private List<Item> items;
    private LayoutInflater inflater;

    /**
     * The items list is held by reference, so the caller reads the user's selections directly from
     * it.
     */
    public MedConditionAdapter2(Activity activity, List<Item> items, Typeface typeface) {
        this.items = items;
        this.typeface = typeface;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Item getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, since no item carries its own id here.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only when none is given is list_item_med_condition inflated,
        // not attached to the parent.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_med_condition, parent, false);
        }

        // A new holder is built on each call and not stored on the view, so findViewById runs on
        // every bind.
        MedConditionViewHolder holder = new MedConditionViewHolder(convertView);
        final Item item = this.items.get(position);
        holder.checkedText.setText(item.getName());
        holder.checkedText.setChecked(item.isSelected());
        holder.checkedText.setTypeface(typeface);
        // Each bind replaces the click listener, so it always refers to the item at the current
        // position.
        holder.checkedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckedTextView checkedTextView = (CheckedTextView) v;
                // The view is toggled first and its new checked state is copied into the item,
                // keeping the model and the UI the same.
                checkedTextView.toggle();
                item.setSelected(checkedTextView.isChecked());
            }
        });
        return convertView;
    }

    /**
     * View holder pattern
     *
     */
    public class MedConditionViewHolder {
        private CheckedTextView checkedText;

        private MedConditionViewHolder(View convertView) {
            this.checkedText = convertView.findViewById(R.id.name_ctv);
        }
    }
}
