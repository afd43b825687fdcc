/*
 * Binds a row of fertility-day entries and lets the user toggle any day whose timestamp is not
 * after the start of today. Each entry shows a date, a percentage and a heart icon tinted by its
 * state. A tap flips the model's selected flag, retints the icon at once and sends the new state
 * as a member_sex_set request on the thread pool. On success the response may schedule a delayed
 * premium popup. On failure the flag is flipped back on the UI thread and the whole list is
 * redrawn.
 */
package com.valmerel.android.adapter.home;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.HeartDateModel;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.utilities.AppUtils;
import com.google.firebase.crash.FirebaseCrash;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import timber.log.Timber;

public class HeartDateAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * The caller's list reference is kept as is, so the selection changes made by clicks and
     * failure rollbacks are visible to whoever passed it in.
     */
    private ArrayList<HeartDateModel> heartDates;

    public HeartDateAdapter(Activity activity, ArrayList<HeartDateModel> heartDates) {
        this.activity = activity;
        this.heartDates = heartDates;
    }

    /**
     * Does nothing without a network connection. The JSON body is built before the date check, so
     * a zero date still goes through the put calls but sends no request. Errors while building the
     * body or starting the task are reported and swallowed, so the caller never sees them.
     */
    private void postDateStatus(long date, Boolean status) {
        if (AppUtils.isNetworkAvailable(this.activity)) {
            try {
                JSONObject data = new JSONObject();
                data.put("date", AppUtils.toLongValue(date));
                data.put("status", status);
                // When the date is zero the local toggle stays as it is, because no request is
                // made and so onFailure can never revert it.
                if (date != 0) {
                    new ConnectivityRequestTask(this.activity, "member_sex_set", data.toString(), new RequestCallback() {
                        @Override
                        public void onComplete(String requestName, String resultString) {
                            try {
                                // The result string is split on the escaped literal delimiter, and
                                // the text after the first delimiter is parsed as JSON. If there
                                // is no delimiter, indexing [1] throws, and the catch below prints
                                // the trace instead.
                                JSONObject response = new JSONObject(resultString.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                                Runnable showPopup = new Runnable() {
                                    public void run() {
                                        // The popup appears 3000 ms after the handler is posted,
                                        // and the popup counter is incremented only once the popup
                                        // is shown, not when it is scheduled.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                AppUtils.showSliderPopup(HeartDateAdapter.this.activity, 2);
                                                AppUtils.incrementPopupCount(HeartDateAdapter.this.activity);
                                            }
                                        }, 3000);
                                    }
                                };
                                // getBoolean throws JSONException when show_premium is absent, so
                                // in that case no popup is scheduled.
                                if (response.getBoolean("show_premium")) {
                                    showPopup.run();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String requestName, String resultString) {
                            // The rollback touches only entries whose date equals the sent date
                            // and whose flag still equals the sent status. For example, if true
                            // was sent for date D, entry D goes back to false only if it is still
                            // true, so a second tap made in the meantime is not undone.
                            HeartDateAdapter.this.activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    for (HeartDateModel heartDate : HeartDateAdapter.this.heartDates) {
                                        if (heartDate.getDate().longValue() == date && heartDate.getSelected().booleanValue() == status.booleanValue()) {
                                            heartDate.setSelected(!status.booleanValue());
                                        }
                                    }
                                    HeartDateAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            } catch (Exception e) {
                FirebaseCrash.report(new Exception("Exception during create request to member_sex_set in Home at: " + e.getMessage()));
                Timber.tag("Ela").e("Exception during create request to member_sex_set in Home at: " + e.getMessage());
            }
        }
    }

    public HeartRecyclerViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_heart_item_view, parent, false);
        // Each item gets an equal share of the parent's measured width and its full height. For
        // example, a 700 px wide parent with 7 dates gives items 100 px wide.
        view.setLayoutParams(new RecyclerView.LayoutParams(parent.getMeasuredWidth() / this.heartDates.size(), parent.getMeasuredHeight()));
        return new HeartRecyclerViewHolder(view);
    }

    public void bindHolder(HeartRecyclerViewHolder holder, int position) {
        if (holder != null) {
            // A recycled holder may still carry a tint from its previous entry, so the tint is
            // cleared before the colour rules below run.
            holder.clearHighlight();
            final Calendar todayCalendar = Calendar.getInstance();
            Calendar dateCalendar = Calendar.getInstance();
            // Clearing hour of day, minute, second and millisecond makes todayCalendar the start
            // of today.
            todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            todayCalendar.set(Calendar.MINUTE, 0);
            todayCalendar.set(Calendar.SECOND, 0);
            todayCalendar.set(Calendar.MILLISECOND, 0);
            dateCalendar.setTimeInMillis(0);
            // The date is formatted as day of month plus short month name, using the device
            // locale.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM", Locale.getDefault());
            dateCalendar.setTimeInMillis(this.heartDates.get(position).getDate().longValue());
            holder.conceiveDayTv.setText(format.format(dateCalendar.getTime()));
            holder.conceiveDayPercTv.setText(this.heartDates.get(position).getFertilityPercentage() + this.activity.getResources().getString(R.string.percentage_sign));
            // Selected entries end up pink even on a best day. The chain below overrides this
            // green tint: pink if selected, green if best day, otherwise no tint.
            if (this.heartDates.get(position).getBestDay().booleanValue()) {
                holder.ivConceiveDayH.setColorFilter(this.activity.getResources().getColor(R.color.green_dark), PorterDuff.Mode.SRC_ATOP);
            }
            if (this.heartDates.get(position).getSelected().booleanValue()) {
                holder.ivConceiveDayH.setColorFilter(this.activity.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
            } else if (!this.heartDates.get(position).getBestDay().booleanValue()) {
                holder.ivConceiveDayH.clearColorFilter();
            } else {
                holder.ivConceiveDayH.setColorFilter(this.activity.getResources().getColor(R.color.green_dark), PorterDuff.Mode.SRC_ATOP);
            }
            // The listener captures the bind-time position and todayCalendar, which is midnight of
            // the bind day. An entry stamped exactly at that midnight can be toggled; one stamped
            // later that day, or on any later day, shows the error dialog.
            holder.ivConceiveDayH.setOnClickListener(view -> {
                // future dates cannot be marked
                if (heartDates.get(position).getDate() > todayCalendar.getTimeInMillis()) {
                    AppUtils.showMessageDialog(HeartDateAdapter.this.activity, HeartDateAdapter.this.activity.getResources().getString(R.string.mark_error_msg));
                    return;
                }
                // The model is toggled first, so both the recolouring and the request read the new
                // state. The three-way tint rule repeats the one used during binding.
                HeartDateAdapter.this.heartDates.get(position).setSelected(!HeartDateAdapter.this.heartDates.get(position).getSelected());
                if (HeartDateAdapter.this.heartDates.get(position).getSelected().booleanValue()) {
                    holder.ivConceiveDayH.setColorFilter(HeartDateAdapter.this.activity.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
                } else if (!HeartDateAdapter.this.heartDates.get(position).getBestDay().booleanValue()) {
                    holder.ivConceiveDayH.clearColorFilter();
                } else {
                    holder.ivConceiveDayH.setColorFilter(HeartDateAdapter.this.activity.getResources().getColor(R.color.green_dark), PorterDuff.Mode.SRC_ATOP);
                }
                HeartDateAdapter.this.postDateStatus(HeartDateAdapter.this.heartDates.get(position).getDate().longValue(), HeartDateAdapter.this.heartDates.get(position).getSelected());
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the framework default, so every entry shares one view type and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return this.heartDates.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns HeartRecyclerViewHolder.
        bindHolder((HeartRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}
