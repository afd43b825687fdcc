/*
 * Lists a user's pregnancies in a RecyclerView. Each row shows the start and due dates, plus edit
 * and delete buttons depending on the row's flags. Edit opens DueDateFragment in edit mode with
 * the row's dates and id. Delete asks for confirmation and then sends a delete request. On
 * completion, the pregnancy flag is cleared in memory and in default shared preferences, and
 * cycles are deleted through RealmDataStore. After the user acknowledges, the app restarts at
 * Splash in a new task if the response text parses as expected.
 */
package com.valmerel.android.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.response.PregnancyData;
import com.valmerel.android.network2.MessageRequestTask;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.Splash;
import com.valmerel.android.ui.fragments.pregnancy.DueDateFragment;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class PregnancyAdapter extends RecyclerView.Adapter {

    /**
     * Formats each end of the date range as abbreviated month, two-digit day and four-digit year;
     * month names follow the device locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    private ArrayList<PregnancyData> pregnancies;
    private AppCompatActivity activity;

    /**
     * The list is kept by reference, and no method here changes it.
     */
    public PregnancyAdapter(AppCompatActivity activity, ArrayList<PregnancyData> pregnancies) {
        this.pregnancies = pregnancies;
        this.activity = activity;
    }

    /**
     * Sends {"pregnancy_id": id} under the command "delete_pregnancy_mode". onFailure is empty, so
     * a failed request changes no local state. An exception while building the JSON or starting
     * the task goes to ThrowableExtension.printStackTrace, and nothing is sent.
     */
    private void deletePregnancy(String pregnancyId) {
        try {
            JSONObject json = new JSONObject();
            json.put("pregnancy_id", pregnancyId);
            MessageRequestTask messageRequestTask = new MessageRequestTask(activity, "delete_pregnancy_mode",
                    json.toString(), "loading...",
                    new RequestCallback() {
                        @Override
                        public void onComplete(String command, String response) {
                            // The in-memory flag is cleared first, so it is false even if deleting
                            // the cycles throws.
                            ElaApp.pregnancyActivated = false;
                            try {
                                // A failure here is passed to ThrowableExtension.printStackTrace, and IS_PREGNANCY_ACTIVATED is
                                // still written as false.
                                RealmDataStore.deleteAllCycles();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            // apply() writes the preference in the background without blocking the
                            // UI thread.
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("IS_PREGNANCY_ACTIVATED", false);
                            editor.apply();
                            // The dialog cannot be cancelled, so it stays until OK is pressed, and
                            // only that button leads to the restart.
                            new AlertDialog.Builder(activity)
                                    .setTitle(null)
                                    .setMessage("Pregnancy is deleted.")
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                        try {
                                            ElaApp.unusedFlagO = true;
                                            // The escaped regex splits on the literal "|*+^+*|".
                                            // Without that separator parts has one element, so
                                            // parts[1] throws, the exception is caught and no
                                            // restart happens.
                                            String parts[] = response.split("\\|\\*\\+\\^\\+\\*\\|");
                                            // Fails (and skips the restart) if the payload part is not valid JSON
                                            new JSONObject(parts[1]);
                                            // NEW_TASK together with CLEAR_TASK drops every
                                            // activity of the current task so Splash starts fresh.
                                            // finish() and a zero transition make the switch
                                            // without animation.
                                            Intent i = new Intent(activity, Splash.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            activity.startActivity(i);
                                            activity.finish();
                                            activity.overridePendingTransition(0, 0);
                                        } catch (Exception e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    })
                                    .show();
                        }

                        @Override
                        public void onFailure(String command, String response) {

                        }
                    });
            messageRequestTask.execute();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Every row uses the same pregnant_index_layout; viewType is not read.
     */
    public PregnantViewHolder createPregnantViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.pregnant_index_layout, parent, false);
        PregnantViewHolder viewHolder = new PregnantViewHolder(view);
        return viewHolder;
    }

    public void bindPregnantViewHolder(PregnantViewHolder holder, int position) {
        // For an empty list, getItemCount reports one row but this check skips it, so that row
        // shows the layout exactly as inflated.
        if (holder != null && position < pregnancies.size()) {
            PregnancyData data = pregnancies.get(position);

            Calendar sCalendar = Calendar.getInstance();
            sCalendar.set(Calendar.HOUR_OF_DAY, 0);
            sCalendar.set(Calendar.MINUTE, 0);
            sCalendar.set(Calendar.SECOND, 0);
            sCalendar.set(Calendar.MILLISECOND, 0);

            Calendar eCalendar = Calendar.getInstance();
            eCalendar.set(Calendar.HOUR_OF_DAY, 0);
            eCalendar.set(Calendar.MINUTE, 0);
            eCalendar.set(Calendar.SECOND, 0);
            eCalendar.set(Calendar.MILLISECOND, 0);

            holder.clear();
            sCalendar.setTimeInMillis(data.getPregnancyStart());
            eCalendar.setTimeInMillis(data.getPregnancyDueDate());
            holder.tabPregDesc.setText(dateFormat.format(sCalendar.getTime()) + " - " + dateFormat.format(eCalendar.getTime()));

            if (data.getDeleteable()) {
                holder.tabPregTitle.setText("Pregnant");
                holder.deletePreg.setVisibility(View.VISIBLE);
            } else {
                holder.deletePreg.setVisibility(View.GONE);
            }
            if (data.getEditable()) {
                holder.tabPregTitle.setText("I'm Pregnant");
                holder.editPreg.setVisibility(View.VISIBLE);
            } else {
                holder.editPreg.setVisibility(View.GONE);
            }

            // Adds DueDateFragment over android.R.id.content on the back stack. It passes action
            // "edit", path "goalchange", the start and due millis as sDate and eDate, and the id
            // as pId.
            holder.editPreg.setOnClickListener(view -> {
                DueDateFragment fragment = new DueDateFragment();
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("action", "edit");
                bundle.putString("path", "goalchange");
                bundle.putLong("sDate", data.getPregnancyStart());
                bundle.putLong("eDate", data.getPregnancyDueDate());
                bundle.putString("pId", data.getPregnancyId());
                fragment.setArguments(bundle);
                transaction.addToBackStack(null);
                transaction.add(android.R.id.content, fragment);
                transaction.commit();
            });

            // Delete first asks for confirmation; only Yes calls deletePregnancy, and No just
            // closes the dialog.
            holder.deletePreg.setOnClickListener(view -> {
                new AlertDialog.Builder(activity)
                        .setTitle(null)
                        .setMessage("Are you sure to delete this?")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                            // The id comes from the data captured when this listener was set; a
                            // re-bound holder gets a new listener with its new row's id.
                            deletePregnancy(data.getPregnancyId());
                        })
                        .setNegativeButton(android.R.string.no, (dialog, which) -> {
                        })
                        .show();
            });
        }
    }

    @Override
    public int getItemCount() {
        if (pregnancies.size() > 0) {
            return pregnancies.size();
        }
        // One row is reported even for an empty list; the bind check decides that row gets no
        // data.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Always the default type, so a single holder class fills every row.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PregnantViewHolder.
        bindPregnantViewHolder((PregnantViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPregnantViewHolder(parent, viewType);
    }
}
