/*
 * Adapts a list of Item objects to a ListView of checkable medical conditions with special
 * handling for two names. Tapping "None" clears every selection, and any ordinary item clears the
 * entry at index 0. Tapping an unselected "Others" opens a dialog that appends a custom, already
 * selected condition; tapping it again trims the list back to its first nine entries. Each path
 * calls notifyDataSetChanged so the rows redraw from the updated items.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.valmerel.android.R;
import com.valmerel.android.models.Item;
import com.valmerel.android.utilities.customview.EditTextWithCustomFont;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to show & add medical conditions in {@link android.widget.ListView}
 */
public class NewMedConditionAdapter extends BaseAdapter {

    private Typeface typeface;
    private List<Item> items;
    private LayoutInflater inflater;

    private Activity activity;

    /**
     * The Activity is kept because the "Others" dialog needs it to build the AlertDialog and
     * inflate its view.
     */
    public NewMedConditionAdapter(Activity activity, List<Item> items, Typeface typeface) {
        this.items = items;
        this.typeface = typeface;
        this.activity = activity;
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
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_new_med_condition, parent, false);
        }

        // A new holder is created on each call and not kept on the view, so the checked text is
        // looked up on every bind.
        NewMedConditionViewHolder holder = new NewMedConditionViewHolder(convertView);
        final Item item = this.items.get(position);
        holder.checkedText.setText(item.getName());
        holder.checkedText.setChecked(item.isSelected());
        holder.checkedText.setTypeface(typeface);
        holder.checkedText.setOnClickListener(v -> {
            // Clears every item, including this one. The shared tail below then toggles the view,
            // so an unchecked "None" ends up as the only selected item, and a checked one leaves
            // everything cleared.
            if (item.getName().equalsIgnoreCase("None")) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelected(false);
                }
            } else if (item.getName().equalsIgnoreCase("Others")) {
                if (!item.isSelected()) {
                    // Clears the entry at index 0, the same one that ordinary items clear, before
                    // the dialog opens.
                    items.get(0).setSelected(false);
                    notifyDataSetChanged();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Enter other conditions");
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.medical_input, null);
                    builder.setView(dialogView);
                    final EditTextWithCustomFont input = dialogView.findViewById(R.id.input);
                    // A null listener is set here and the real one is attached after show(). This
                    // way a blank entry does not close the dialog automatically.
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel());
                    final AlertDialog alertDialog = builder.show();
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(b -> {
                        // Input that is only whitespace counts as blank, but a valid entry is
                        // stored untrimmed.
                        if (input.getText() != null && input.getText().toString().trim().length() > 0) {
                            input.setError(null);
                            alertDialog.dismiss();
                            // The custom condition is appended at the end of the list, already
                            // selected, and "Others" is then checked through the tapped view.
                            items.add(new Item(input.getText().toString(), true));
                            CheckedTextView checkedTextView = (CheckedTextView) v;
                            checkedTextView.toggle();
                            item.setSelected(checkedTextView.isChecked());
                            notifyDataSetChanged();
                        } else
                            input.setError("Field cannot be blank.");
                    });
                    // Returns before the shared tail, so "Others" is checked only after a valid
                    // OK, not when the dialog opens.
                    return;
                } else {
                    List<Item> list = new ArrayList<>();
                    // Keeps the first nine entries and drops the rest, which removes conditions
                    // added through the dialog. The list must hold at least nine items, or get
                    // throws.
                    for (int i = 0; i < 9; i++)
                        list.add(items.get(i));
                    items.clear();
                    items.addAll(list);
                    notifyDataSetChanged();
                    CheckedTextView checkedTextView = (CheckedTextView) v;
                    checkedTextView.toggle();
                    // The item is set to false directly instead of reading the toggled view, so
                    // "Others" ends up cleared.
                    item.setSelected(false);
                    return;
                }
            } else {
                // An ordinary condition clears the entry at index 0 and then falls through to
                // toggle itself.
                items.get(0).setSelected(false);
            }
            notifyDataSetChanged();
            CheckedTextView checkedTextView = (CheckedTextView) v;
            checkedTextView.toggle();
            item.setSelected(checkedTextView.isChecked());


        });
        return convertView;
    }

    /**
     * View holder pattern
     */
    public class NewMedConditionViewHolder {
        private CheckedTextView checkedText;

        private NewMedConditionViewHolder(View convertView) {
            this.checkedText = convertView.findViewById(R.id.name_ctv);
        }
    }
}
