/*
 * Builds the chat screen from the serialized friend in the arguments. It derives the local user
 * from the friend's chat and friendship ids plus the stored profile, then wires a live message
 * list and a send button. beginChat attaches a Firebase adapter that keeps the list in sync, plus
 * a one-shot read that chooses between the empty hint and the list. sendMessage writes the
 * message, then the shared recent entry, the friend's counter and a push. The adapter, ctx and me
 * are shared across these paths, so onViewCreated sets ctx and me before beginChat runs, and
 * onDestroyView releases the adapter.
 */
package com.valmerel.android.ui.fragments.community.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.chat.ChatMessage;
import com.valmerel.android.models.chat.ChatUser;
import com.valmerel.android.models.chat.RecentMessage;
import com.valmerel.android.services.FcmNotificationBuilder;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ChatDatabaseHelper;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.Date;

/**
 * Chat with one friend (the "user" argument) over the Realtime Database. Messages live under
 * messages_list/<chatId>; recent_chat_list/<chatId> holds the last message for the chat list and
 * each side's unread count under msgCount/<userId>, which opening the chat clears for this user.
 */
public class MyChatFragment extends Fragment {

    /**
     * Shared root of the chat tree; every reference in this class is built under it, so messages,
     * recent entries and counts live in one database.
     */
    private final DatabaseReference rootRef = ChatDatabaseHelper.rootRef;
    private ChatUser friend, me;
    private RecyclerView messagesRecycler;
    private EditText msgInput;
    private View progressBar, tvNoData;
    private Activity ctx;
    private FirebaseRecyclerAdapter<ChatMessage, MessageViewHolder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_mychat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ctx is read by the ElaApp calls just below, by the adapter and by onResume, so it is
        // assigned first.
        ctx = getActivity();
        friend = (ChatUser) getArguments().getSerializable("user");
        // The local user reuses the friend's chat and friendship ids, so both sides address the
        // same messages_list and recent_chat_list nodes; its id is the stored customer reference,
        // which later tells own messages from the friend's.
        me = new ChatUser(friend.getChatId(), friend.getFriendshipId(), ElaApp.getCustomerRef(ctx),
                ElaApp.getName(ctx), ElaApp.getProfilePic(ctx), ElaApp.getFcmToken(ctx));

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(friend.getName());
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            AppUtils.hideKeyboard(ctx, view);
            getFragmentManager().popBackStack();
        });
        messagesRecycler = view.findViewById(R.id.rv_chat);
        msgInput = view.findViewById(R.id.msg_input);
        progressBar = view.findViewById(R.id.pb_main_loader);
        tvNoData = view.findViewById(R.id.tv_no_data);
        view.findViewById(R.id.rl_chat_expire).setVisibility(View.GONE);
        view.findViewById(R.id.btn_send).setOnClickListener(v -> sendMessage());

        beginChat();
        // Runs after beginChat and writes only this user's own counter, never the friend's.
        rootRef.child("recent_chat_list").child(friend.getChatId()).child("msgCount").child(me.getId()).setValue(0);
    }

    private void beginChat() {
        DatabaseReference messagesRef = rootRef.child("messages_list").child(friend.getChatId());
        // The adapter listens to messages_list/<chatId> for as long as it lives and binds each
        // child as a ChatMessage. Hiding the loader and the empty hint on each bind covers
        // messages that arrive after the one-shot read below found none.
        adapter = new FirebaseRecyclerAdapter<ChatMessage, MessageViewHolder>(ChatMessage.class,
                R.layout.list_item_chat_mychat, MessageViewHolder.class, messagesRef) {
            @Override
            protected void populateViewHolder(MessageViewHolder holder, ChatMessage message, int position) {
                progressBar.setVisibility(View.GONE);
                tvNoData.setVisibility(View.GONE);
                holder.bind(ctx, message, message.getSenderId().equals(me.getId()));
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        // Stacking from the end keeps the newest messages at the bottom and in view when the list
        // first fills.
        layoutManager.setStackFromEnd(true);
        // A new message scrolls the list down to it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Scrolling to positionStart shows the first inserted row; for a single new
                // message that is the last row.
                messagesRecycler.scrollToPosition(positionStart);
            }
        });
        // One read of the message node sets the first state: with no children the empty hint
        // shows, otherwise only the loader is hidden and the rows are left to the adapter.
        messagesRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                progressBar.setVisibility(View.GONE);
                tvNoData.setVisibility(dataSnapshot.exists() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        messagesRecycler.setLayoutManager(layoutManager);
        messagesRecycler.setAdapter(adapter);
    }

    /**
     * Stores the message, updates the chat's recent entry, adds one to the friend's unread count
     * and notifies the friend's device. Blank text is not sent.
     */
    private void sendMessage() {
        // Trimming first makes input of only spaces or newlines count as empty, so nothing is
        // written or sent.
        String text = msgInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // The timestamp is kept as a string and shared by the message, the recent entry and the
        // push, so all three carry the same time; bind parses it back with Long.parseLong.
        String timestamp = "" + AppUtils.toLongValue(new Date().getTime());
        ChatMessage message = new ChatMessage(me.getId(), me.getName(), me.getProfilePic(), text, timestamp);
        ChatDatabaseHelper.sendChatMessage(rootRef, message, friend.getChatId());
        // The field is cleared as soon as the write is issued, without waiting for the database to
        // confirm it.
        msgInput.setText("");

        DatabaseReference chatRef = rootRef.child("recent_chat_list").child(friend.getChatId());
        chatRef.child("recent").setValue(new RecentMessage(friend.getChatId(), friend.getFriendshipId(), me, friend, text, timestamp));
        // A transaction rather than a read then a write, so messages sent at the same moment from
        // several devices each add one: a missing counter becomes 1, and 3 becomes 4.
        chatRef.child("msgCount").child(friend.getId()).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Long count = (Long) mutableData.getValue();
                mutableData.setValue(count == null ? 1 : count + 1);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
            }
        });
        // "user" is the sender, so the friend's notification opens the chat with this user.
        FcmNotificationBuilder.newBuilder()
                .setConsult(false)
                .setTitle(me.getName())
                .setText(text)
                .setUser(me.toString())
                .setToken(friend.getFirebaseToken())
                .setTimestamp(timestamp)
                .send();
    }

    @Override
    public void onResume() {
        // cancelAll below removes every notification this app has posted, including those for
        // other chats.
        super.onResume();
        // While this chat is shown, incoming chat pushes raise no notification.
        ElaApp.setSessionFlag(true);
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset as soon as the chat leaves the foreground, so notifications for incoming messages
        // show again.
        ElaApp.setSessionFlag(false);
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            // cleanup detaches the adapter's database listener so no updates reach the destroyed
            // views; nulling it stops a second onDestroyView from cleaning up twice.
            adapter.cleanup();
            adapter = null;
        }
        super.onDestroyView();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(view) has set itemView, so these lookups find the
         * row's own views.
         */
        TextView messageText = itemView.findViewById(R.id.tv_chat_msg);
        TextView timeText = itemView.findViewById(R.id.tv_time);
        LinearLayout llLeft = itemView.findViewById(R.id.ll_left);
        LinearLayout llRight = itemView.findViewById(R.id.ll_right);
        View ivLeft = itemView.findViewById(R.id.iv_left_icon);
        View ivRight = itemView.findViewById(R.id.iv_right_icon);
        RelativeLayout rlChat = itemView.findViewById(R.id.rl_chat);

        public MessageViewHolder(View view) {
            super(view);
        }

        /**
         * Own messages get the pink bubble, the friend's the gray one.
         */
        void bind(Context context, ChatMessage message, boolean isMine) {
            messageText.setText(message.getMsgText());
            // Long.parseLong throws NumberFormatException if a stored timestamp is not a plain
            // number, so every writer must store digits only.
            timeText.setText(AppUtils.formatTime(AppUtils.toLongValue(Long.parseLong(message.getTimestamp()))));
            // Each pair is set opposite to the other, so each row shows one of the two layouts and
            // one of the two icons.
            llLeft.setVisibility(isMine ? View.VISIBLE : View.GONE);
            ivRight.setVisibility(isMine ? View.VISIBLE : View.GONE);
            llRight.setVisibility(isMine ? View.GONE : View.VISIBLE);
            ivLeft.setVisibility(isMine ? View.GONE : View.VISIBLE);
            rlChat.setBackgroundResource(isMine ? R.drawable.pink_bubble : R.drawable.gray_bubble);
            messageText.setTextColor(context.getResources().getColor(isMine ? R.color.white : R.color.trans_black));
            timeText.setTextColor(context.getResources().getColor(isMine ? R.color.gray_list : R.color.black_gray));
        }
    }
}
