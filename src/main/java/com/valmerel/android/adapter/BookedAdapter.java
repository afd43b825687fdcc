/*
 * Lists a user's consultation bookings, one row per booking, or a single placeholder row when the
 * list is empty. Each row formats the booking's timestamp into a date and a time, shows type,
 * status and agent, and depending on the booking offers an edit button, a status hint and, for
 * chat bookings, a tap that opens the chat. getItemCount and getItemViewType must agree: an empty
 * list counts as one item of type 88, which onCreateViewHolder turns into the empty view and
 * onBindViewHolder skips.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.models.response.BookedListData;
import com.valmerel.android.ui.fragments.consult.ConsultEditBooking;
import com.valmerel.android.ui.fragments.consult.chat.ConsultChatHomeFragment;
import com.google.common.primitives.Longs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BookedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<BookedListData> bookings;

    public BookedAdapter(Activity activity, ArrayList<BookedListData> bookings) {
        this.bookings = bookings;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 88 is the view type of the empty placeholder row
        if (viewType == 88) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_recycler_empty_view, parent, false);
            return new EmptyTextHolder(emptyView);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.booked_consult_list_index, parent, false);
        return new BookedHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null != holder) {
            // The placeholder has no booking behind it: bookings is empty, so
            // bookings.get(position) can't be read.
            if (holder.getItemViewType() == 88) {
                return;
            }
            BookedHolder itemHolder = (BookedHolder) holder;
            itemHolder.hideEditAndHint();
            final BookedListData booking = bookings.get(position);
            long[] arrList = new long[booking.getHolidays().size()];
            // Holidays are copied to a primitive array because the edit screen receives them
            // through Bundle.putLongArray; the final copy is captured by the edit listener.
            final long[] finalHolidayList = Longs.toArray(booking.getHolidays());

            // The timestamp is formatted as epoch milliseconds in the device locale and time zone:
            // the date as weekday, day and month abbreviation, the time as a 12-hour clock with an
            // AM/PM marker.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());
            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

            String dateTime = simpleDateFormat.format(booking.getTimestamp());
            String time = simpleTimeFormat.format(booking.getTimestamp());
            itemHolder.tvConStatusValue.setText(booking.getType() + " " + booking.getConsultationStatus());
            itemHolder.tvElaExpertValue.setText(booking.getAgentName());
            itemHolder.tvDateValue.setText(dateTime);
            itemHolder.tvTimeValue.setText(time);

            // Status matching ignores case, so "Booked" and "BOOKED" both show the hint.
            if (booking.getConsultationStatus().equalsIgnoreCase("booked")) {
                itemHolder.tvHint.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvHint.setVisibility(View.GONE);
            }
            if (booking.getEditable()) {
                Drawable img = activity.getResources().getDrawable(R.drawable.ic_edit_profile_item);
                // setCompoundDrawables uses the drawable's own bounds, so they are set first; the
                // edit icon is drawn at 40 by 40 pixels and tinted gray.
                img.setBounds(0, 0, 40, 40);
                img.setColorFilter(activity.getResources().getColor(R.color.gray_text), PorterDuff.Mode.SRC_ATOP);
                itemHolder.editBooking.setCompoundDrawables(img, null, null, null);
                itemHolder.editBooking.setVisibility(View.VISIBLE);
            } else {
                itemHolder.editBooking.setVisibility(View.GONE);
            }
            // Opens the edit screen over the whole activity content, passing the booking's
            // timestamp as previous_timestamp along with its start and end times, id and holidays.
            itemHolder.editBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment editBookingFragment = new ConsultEditBooking();
                    FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Bundle b = new Bundle();
                    b.putString("path", "edit");
                    b.putLong("previous_timestamp", booking.getTimestamp());
                    b.putLong("start_time", booking.getStartTime());
                    b.putLong("end_time", booking.getEndTime());
                    b.putString("id", booking.getId());
                    b.putLongArray("holidays", finalHolidayList);
                    editBookingFragment.setArguments(b);
                    // Custom animations apply only to operations added after this call, so it has
                    // to come before add.
                    transaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay, R.anim.slide_down);
                    transaction.addToBackStack(null);
                    transaction.add(android.R.id.content, editBookingFragment);
                    transaction.commit();
                }
            });
            // The type is compared in lower case, so "Chat" also counts as chat; any other type
            // gets the call icon and no row tap.
            if (booking.getType().toLowerCase().equals("chat")) {
                Drawable leftDrawable = activity.getResources().getDrawable(R.drawable.ic_consult_chat);
                // Bounds are taken from the icon's intrinsic size because setCompoundDrawables
                // doesn't size the drawable itself.
                leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
                leftDrawable.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                itemHolder.tvType.setCompoundDrawables(leftDrawable, null, null, null);
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment consultChatFragment = new ConsultChatHomeFragment();
                        FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        Bundle b = new Bundle();
                        b.putString("path", "consult");
                        b.putString("id", booking.getId());
                        consultChatFragment.setArguments(b);
                        transaction.addToBackStack(null);
                        transaction.add(android.R.id.content, consultChatFragment);
                        transaction.commit();
                    }
                });

            } else {
                Drawable leftDrawable = activity.getResources().getDrawable(R.drawable.ic_consult_call);
                leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
                leftDrawable.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                itemHolder.tvType.setCompoundDrawables(leftDrawable, null, null, null);
                // Clearing the listener matters because holders are recycled: a row last bound to
                // a chat booking would otherwise still open that chat.
                itemHolder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (bookings.size() == 0) {
            return 88;
        }
        // Non-empty lists use the default type, so every booking row inflates a BookedHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (bookings.size() > 0) {
            return bookings.size();
        } else {
            // Returns 1 for an empty list so that the placeholder row is shown.
            return 1;
        }
    }
}
