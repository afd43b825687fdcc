/*
 * Lists the user's friends in a RecyclerView so that one can be picked to start a chat. Each row
 * shows the friend's name, profile picture, level icon and a crown for premium users. A tap first
 * stores the friend through ChatDatabaseHelper, then turns it into a ChatUser and opens
 * MyChatFragment on top of the list with that user as the "user" argument, pushed to the back
 * stack. The context must be an AppCompatActivity for the cast in the click handler.
 */
package com.valmerel.android.adapter.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.models.chat.ChatUser;
import com.valmerel.android.models.chat.UserFriend;
import com.valmerel.android.ui.fragments.community.chat.MyChatFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ChatDatabaseHelper;

import java.util.ArrayList;

public class SelectContactAdapter extends RecyclerView.Adapter {

    private ArrayList<UserFriend> friends;
    private Context context;

    public SelectContactAdapter(Context context, ArrayList<UserFriend> friends) {
        this.friends = friends;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the default type, so every row shares the list_item_chat_contact layout.
        return super.getItemViewType(position);
    }

    public SelectContactViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_contact, parent, false);
        return new SelectContactViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a SelectContactViewHolder.
        bindViewHolder((SelectContactViewHolder) _holder, position);
    }

    public void bindViewHolder(final SelectContactViewHolder holder, final  int position) {
        if (holder != null) {
            // Runs first because holders are recycled and a row may still show a previous friend's
            // state.
            holder.resetViews();

            final UserFriend friend = friends.get(position);

            holder.tvUserName.setText(friend.getName());
            holder.ivProfile.setImageURI(Uri.parse(friend.getProfilePic()));
            holder.ivLevel.setImageURI(Uri.parse(friend.getUserLevel().getIcon()));
            // Both branches set the visibility, so a recycled row never keeps the crown of the
            // friend it showed before.
            holder.ivCrown.setVisibility(friend.getIsPremiumUser() ? View.VISIBLE : View.GONE);


            holder.itemView.setOnClickListener(v -> {
                // Runs on every tap, before the chat fragment is built.
                ChatDatabaseHelper.saveUserFriend(ChatDatabaseHelper.rootRef,friend);
                Fragment myCHatFragment = new MyChatFragment();
                FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                Bundle bundle=new Bundle();
                // Copies chat id, friendship id, user id, name, picture and token, in that order,
                // into the ChatUser form that MyChatFragment receives.
                ChatUser user = new ChatUser(friend.getChatId(), friend.getFriendshipId(),
                        friend.getId(), friend.getName(), friend.getProfilePic(),friend.getFirebaseToken());
                Log.d("ElaWoman","-->"+user.toString());
                bundle.putSerializable("user",user);
                myCHatFragment.setArguments(bundle);
                // The chat is added to the container holding the chat list, on top of it, and
                // pushed to the back stack, so Back returns to this list.
                transaction.add(AppUtils.containerOf(v), myCHatFragment);
                transaction.addToBackStack(null);
                // commit is asynchronous; the chat fragment appears on a later pass of the main
                // thread.
                transaction.commit();
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }
}
