/*
 * Shows recent consult messages as a list, one row per message with the expert's name and profile
 * picture. RecyclerView calls onCreateViewHolder and onBindViewHolder, which pass the work to
 * inflateHolder and bindHolder. Tapping a row builds a ConsultChatFragment, passes it the expert
 * and the started and ended flags as arguments, and adds it over the activity's content on the
 * back stack. The adapter reads the list it was given directly and has no empty-state row, so an
 * empty list shows no rows.
 */
package com.valmerel.android.adapter.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.models.chat.RecentConsultMessage;
import com.valmerel.android.ui.fragments.consult.chat.ConsultChatFragment;

import java.util.ArrayList;

public class PastChatAdapter extends RecyclerView.Adapter {

    private ArrayList<RecentConsultMessage> items;
    private Context context;

    public PastChatAdapter(Context context, ArrayList<RecentConsultMessage> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Every row uses the same layout, because getItemViewType never returns anything but the
     * default type.
     */
    public PastChatViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_contact, parent, false);
        return new PastChatViewHolder(view, context);
    }

    public void bindHolder(PastChatViewHolder holder, int position) {
        if (holder != null) {
            // Runs before the new values are set, so state left over from the row's previous
            // message is replaced.
            holder.resetViews();
            // Final so the click listener below captures the message bound now, not whatever sits
            // at this position when the tap comes.
            final RecentConsultMessage message = items.get(position);
            holder.tvUserName.setText(message.getExpert().getName());
            holder.ivProfile.setImageURI(Uri.parse(message.getExpert().getProfilePic()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new ConsultChatFragment();
                    // The context is cast to AppCompatActivity, so the adapter must be built with
                    // such an activity or the tap throws ClassCastException.
                    FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("expert", message.getExpert());
                    bundle.putBoolean("has_started", message.getHasStarted());
                    bundle.putBoolean("has_ended", message.getHasEnded());
                    fragment.setArguments(bundle);
                    // The fragment is added on top of the activity's content view instead of
                    // replacing it, and the back-stack entry lets Back remove it again.
                    transaction.add(android.R.id.content, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a PastChatViewHolder.
        bindHolder((PastChatViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}
