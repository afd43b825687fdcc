/*
 * Shows a checkable list of medical conditions, where the flags on the items of the given list are
 * the selection state. Two entries, matched by name without regard to case against string
 * resources, follow special rules: choosing none clears every choice, and choosing any other entry
 * clears none. The entry named other also shows a text input, whose trimmed text is saved on that
 * item through a single watcher kept in the input's tag. Clicks change the models and request a
 * refresh, and getView rebuilds each row's look from the models.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.valmerel.android.R;
import com.valmerel.android.models.MedCondition;
import com.valmerel.android.utilities.customview.EditTextWithCustomFont;

import java.util.List;

public class MedConditionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MedCondition> conditions;
    private Typeface typeface;
    private Activity activity;

    public MedConditionAdapter(Activity activity, List<MedCondition> conditions, Typeface typeface) {
        this.conditions = conditions;
        this.typeface = typeface;
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MedCondition getCondition(int i) {
        return conditions.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getCondition(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getCount() {
        return conditions.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item_consult_med_condition, parent, false);
        }

        // No holder is cached on the row, so each call looks up the views again and also replaces
        // the click listener below.
        final MedConditionHolder holder = new MedConditionHolder(convertView);

        MedCondition item = conditions.get(position);
        // The input starts hidden so that a recycled row which showed it for another item does not
        // keep it.
        holder.hideOtherInput();
        holder.checkBox.setText(item.getName());
        holder.checkBox.setChecked(item.isSelected());
        holder.checkBox.setTypeface(typeface);
        if (item.isSelected() && item.getName().equalsIgnoreCase(activity.getResources().getString(R.string.consult_other))) {
            holder.otherInput.setVisibility(View.VISIBLE);
            // The old watcher is removed before setText; a watcher still bound to the item this
            // row showed before would otherwise copy this item's text into that item.
            holder.otherInput.removeTextChangedListener((TextWatcher) holder.otherInput.getTag(R.id.editTextOthers));
            holder.otherInput.setText(item.getNameValue());
            watchOtherInput(holder.otherInput, item);
            holder.otherInput.setFocusableInTouchMode(true);
            holder.otherInput.setFocusable(true);
            holder.otherInput.requestFocus();
        } else {
            holder.otherInput.setVisibility(View.GONE);
            holder.otherInput.setFocusableInTouchMode(false);
            holder.otherInput.setFocusable(false);
        }

        final View finalConvertView = convertView;
        final MedCondition finalItem = item;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with A and other selected, tapping none clears A, other and none
                // itself; the toggle below then checks none, because its view showed unchecked,
                // leaving only none selected. Tapping a checked none clears everything and the
                // toggle unchecks it.
                if (finalItem.getName().equalsIgnoreCase(activity.getResources().getString(R.string.consult_none))) {
                    for (int ll = 0; ll < conditions.size(); ll++) {
                        conditions.get(ll).setSelected(false);
                        notifyDataSetChanged();
                    }
                } else if (finalItem.getName().equalsIgnoreCase(activity.getResources().getString(R.string.consult_other))) {
                    for (int l = 0; l < conditions.size(); l++) {
                        if (conditions.get(l).getName().equalsIgnoreCase(activity.getResources().getString(R.string.consult_none)) && conditions.get(l).isSelected()) {
                            conditions.get(l).setSelected(false);
                            notifyDataSetChanged();
                        }
                    }

                    // The item's flag still holds the state from before this tap, so selected here
                    // means other is being unchecked: the input is hidden and both its text and
                    // the stored value are cleared.
                    if (finalItem.isSelected()) {
                        holder.otherInput.setVisibility(View.GONE);
                        holder.otherInput.setFocusableInTouchMode(false);
                        holder.otherInput.setText("");
                        finalItem.setNameValue("");
                    } else {
                        holder.otherInput.setVisibility(View.VISIBLE);
                        holder.otherInput.setFocusableInTouchMode(true);
                        holder.otherInput.setFocusable(true);
                        holder.otherInput.requestFocus();
                    }


                    // Tapping the input toggles the soft keyboard through the input method
                    // service.
                    holder.otherInput.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }
                    });

                    // Binds the watcher to this item again after the text may have been cleared
                    // above.
                    watchOtherInput(holder.otherInput, finalItem);
                } else {
                    for (int l = 0; l < conditions.size(); l++) {
                        if (conditions.get(l).getName().equalsIgnoreCase(activity.getResources().getString(R.string.consult_none)) && conditions.get(l).isSelected()) {
                            conditions.get(l).setSelected(false);
                            notifyDataSetChanged();
                        }
                    }
                }

                // This is the same name_ctv view as holder.checkBox. Its state is flipped and
                // copied to the model, so the model follows what the row shows; the refreshes
                // requested above rebind rows from these flags.
                CheckedTextView checkedTextView = (CheckedTextView) finalConvertView.findViewById(R.id.name_ctv);
                checkedTextView.toggle();
                finalItem.setSelected(checkedTextView.isChecked());
            }
        });

        return convertView;
    }

    // Each edit stores the trimmed text on the model, so "  knee  " is saved as
    // "knee". The input keeps a single watcher, bound to the row's current item.
    private void watchOtherInput(EditTextWithCustomFont input, final MedCondition item) {
        input.removeTextChangedListener((TextWatcher) input.getTag(R.id.editTextOthers));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setNameValue(s.toString().trim());
            }
        };
        input.addTextChangedListener(watcher);
        input.setTag(R.id.editTextOthers, watcher);
    }

    public class MedConditionHolder {
        private CheckedTextView checkBox;
        private EditTextWithCustomFont otherInput;

        private MedConditionHolder(View parent) {
            checkBox = (CheckedTextView) parent.findViewById(R.id.name_ctv);
            otherInput = (EditTextWithCustomFont) parent.findViewById(R.id.editTextOthers);
        }

        /**
         * Hides only the input; its text, watcher and focus settings are left to getView.
         */
        public void hideOtherInput() {
            otherInput.setVisibility(View.GONE);
        }
    }
}
