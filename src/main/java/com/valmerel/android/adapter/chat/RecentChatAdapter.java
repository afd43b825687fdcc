/*
 * Feeds a RecyclerView with one row per recent conversation, pairing each RecentMessage with the
 * unread count at the same index of a parallel list. onCreateViewHolder inflates the row into a
 * RecentChatViewHolder and onBindViewHolder fills it with the participant who is not the current
 * customer, the last text, a formatted time and a badge when messages are unread. Tapping a row
 * opens MyChatFragment on top of the list, with that participant passed as the "user" argument.
 * The context must be an AppCompatActivity, because the click handler casts it to reach the
 * support fragment manager.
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
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.chat.RecentMessage;
import com.valmerel.android.ui.fragments.community.chat.MyChatFragment;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

public class RecentChatAdapter extends RecyclerView.Adapter {

    private ArrayList<RecentMessage> recentMessages;
    /**
     * Parallel to recentMessages: entry i is the unread count for message i, so this list needs at
     * least as many entries or binding that row throws IndexOutOfBoundsException.
     */
    private ArrayList<Integer> unreadCounts;
    private Context context;

    public RecentChatAdapter(Context context,ArrayList<RecentMessage> recentMessages, ArrayList<Integer> unreadCounts) {
        this.recentMessages = recentMessages;
        this.unreadCounts = unreadCounts;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public RecentChatViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_recent, parent, false);
        return new RecentChatViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a RecentChatViewHolder.
        bindViewHolder((RecentChatViewHolder) _holder, position);
    }

    public void bindViewHolder(final RecentChatViewHolder holder, final  int position) {
        if (holder != null) {
            // Runs first because holders are recycled and the steps below set only what applies;
            // the badge, for instance, is only ever shown in this method, never hidden.
            holder.resetViews();

            RecentMessage recentMessage = recentMessages.get(position);
            int unreadCount = unreadCounts.get(position);

            // Show the other participant of the conversation
            if(!recentMessage.getReceiver().getId().equals(ElaApp.getCustomerRef(context))) {
                holder.tvUserName.setText(recentMessage.getReceiver().getName());
                holder.ivProfile.setImageURI(Uri.parse(recentMessage.getReceiver().getProfilePic()));
            }
            else {
                holder.tvUserName.setText(recentMessage.getSender().getName());
                holder.ivProfile.setImageURI(Uri.parse(recentMessage.getSender().getProfilePic()));
            }
            // A count of 3 puts the text "3" in the badge and shows it; zero or less skips this
            // and leaves the badge as resetViews set it.
            if(unreadCount > 0) {
                holder.tvCount.setText(unreadCount + "");
                holder.tvCount.setVisibility(View.VISIBLE);
            }
            holder.tvChatMsg.setText(recentMessage.getChatText());
            // The timestamp is a string holding a long, parsed before formatting; a null or
            // non-numeric value throws NumberFormatException during binding.
            holder.tvTime.setText(AppUtils.formatDate(Long.parseLong(recentMessage.getTimeStamp())));


            // Each bind sets a new listener, replacing the one a recycled row held, so a tap uses
            // this row's message.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment myCHatFragment = new MyChatFragment();
                    FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                    Bundle bundle=new Bundle();
                    // Picks the same participant as the display branch above: the receiver, unless
                    // the receiver is the current customer, in which case the sender.
                    bundle.putSerializable("user",
                            !recentMessage.getReceiver().getId().equals(ElaApp.getCustomerRef(context))
                                    ? recentMessage.getReceiver()
                                    : recentMessage.getSender()
                            );
                    myCHatFragment.setArguments(bundle);
                    // add to the container holding the list keeps the list underneath, and
                    // addToBackStack lets Back pop the chat and return to the list.
                    transaction.add(AppUtils.containerOf(v), myCHatFragment);
                    transaction.addToBackStack(null);
                    // commit is asynchronous, so the fragment is attached on a later pass of the
                    // main thread, not before this method returns.
                    transaction.commit();
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return recentMessages.size();
    }
}
