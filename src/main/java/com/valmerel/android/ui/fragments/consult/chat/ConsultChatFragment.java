/*
 * Runs a one-to-one consultation chat between the signed-in customer and an expert, over a
 * Firebase Realtime Database subtree keyed by the expert's chat id. onViewCreated reads the expert
 * and chat-state flags from the arguments, binds a FirebaseRecyclerAdapter to messages_list,
 * listens to recent_chat_list for expert updates and start/end state, and zeroes the customer's
 * unread counter. Sending writes the message, bumps the expert's unread count, rewrites the recent
 * entry and pushes a notification to the expert's token. hasStarted and hasEnded are shared by the
 * listeners, the send button and setStartStop, which switches between the reply bar and the
 * expired-chat banner. onDestroyView detaches the adapter and both persistent listeners before
 * unbinding the views.
 */
package com.valmerel.android.ui.fragments.consult.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.chat.ChatConsultMessage;
import com.valmerel.android.models.chat.ChatConsultUser;
import com.valmerel.android.models.chat.RecentConsultMessage;
import com.valmerel.android.services.FcmNotificationBuilder;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ChatDatabaseHelper;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.Date;

public class ConsultChatFragment extends Fragment {

    private LinearLayoutManager mLinearLayoutManager;
    private FirebaseRecyclerAdapter<ChatConsultMessage, MessageViewHolder> mFirebaseAdapter;
    /**
     * Initialised from the shared chat root; beginChat assigns the same root again before building
     * any reference.
     */
    private DatabaseReference mFirebaseDatabaseReference = ChatDatabaseHelper.rootConsultRef;
    private DatabaseReference recentChatRef, recentRef;
    /**
     * Kept so onDestroyView can remove the two persistent listeners. Single-value listeners are
     * not stored because they detach after their first callback.
     */
    private ValueEventListener recentChatListener, recentListener;
    private ChatConsultUser user, expert;
    /**
     * Seeded from the arguments, then overwritten by the recent-entry listener. That listener
     * skips null flags, so the boxed values stay non-null when unboxed in conditions.
     */
    private Boolean hasStarted = false, hasEnded = false;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Not bound by ButterKnife; onViewCreated looks it up from rootView.
     */
    RecyclerView mMessageRecyclerView;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.btn_send)
    FloatingActionButton mSendButton;
    @BindView(R.id.msg_input)
    EditText msgInput;
    @BindView(R.id.pb_main_loader)
    ElaProgressBar mProgressBar;
    @BindView(R.id.tv_no_data)
    TextViewWithCustomFont tvNoData;
    @BindView(R.id.reply_rl)
    RelativeLayout replyRV;
    @BindView(R.id.rl_chat_expire)
    RelativeLayout rlChatExpire;

    Activity ctx;
    Unbinder unbinder;
    View rootView;

    public ConsultChatFragment() {
    }

    /**
     * Pops this fragment and hides the soft keyboard, which may be open over the message input.
     */
    private void backKeyHandler() {
        getFragmentManager().popBackStack();
        AppUtils.hideKeyboard(ctx, rootView);
    }

    /**
     * Requires expert to be set, because every reference here is built from its chat id. Any
     * exception during setup is printed, and the list is then left without an adapter.
     */
    private void beginChat() {
        try {
            mFirebaseDatabaseReference = ChatDatabaseHelper.rootConsultRef;
            this.mFirebaseAdapter = new FirebaseRecyclerAdapter<ChatConsultMessage, MessageViewHolder>(ChatConsultMessage.class,
                    R.layout.list_item_chat_mychat, MessageViewHolder.class, mFirebaseDatabaseReference.child("messages_list").child(expert.getChatId())) {

                // Runs for each bound row. It hides the loader and empty-state text, renders the
                // text and time, and picks the bubble side by comparing the sender with the
                // customer ref. It also resets the customer's own unread count to zero, so showing
                // messages marks them seen. Rows whose text is null are left as inflated.
                @Override
                protected void populateViewHolder(MessageViewHolder viewHolder,
                                                  ChatConsultMessage chatMessage, int position) {
                    mProgressBar.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.GONE);
                    // This method will handle receiving of the message.
                    if (chatMessage.getMsgText() != null) {
                        viewHolder.messageTextView.setText(chatMessage.getMsgText());

                        // The stored timestamp is a decimal string; it is parsed and passed
                        // through AppUtils.toLongValue before formatting.
                        viewHolder.timeStampTextView.setText(AppUtils.formatTime(AppUtils.toLongValue(Long.parseLong(chatMessage.getTimestamp()))));
                        setMyChat(viewHolder, chatMessage.getSenderId().equals(ElaApp.getCustomerRef(ctx)) ? true : false);
                        updateCountAndSeen(ElaApp.getCustomerRef(ctx), false);
                    }
                }
            };
            // Auto-scrolls on insert only when nothing is fully visible yet or the user is already
            // at the bottom. Example: with 9 rows and row 8 fully visible, a new row at 9 gives a
            // count of 10; since 9 >= 9 and 8 == 8, the list scrolls. If the user had scrolled up
            // to row 5, it stays put.
            this.mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    int friendlyMessageCount = ConsultChatFragment.this.mFirebaseAdapter.getItemCount();
                    int lastVisiblePosition = ConsultChatFragment.this.mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisiblePosition == -1 || (positionStart >= friendlyMessageCount - 1
                            && lastVisiblePosition == positionStart - 1)) {
                        ConsultChatFragment.this.mMessageRecyclerView.scrollToPosition(positionStart);
                    }
                }
            });
            // One-time read that chooses between the list and the empty-state text, because
            // populateViewHolder never runs for an empty chat. The null checks cover a callback
            // arriving after unbind has cleared the views.
            mFirebaseDatabaseReference.child("messages_list").child(expert.getChatId()).addListenerForSingleValueEvent(new ValueEventListener() {
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (mProgressBar != null)
                        mProgressBar.setVisibility(View.GONE);
                    if (dataSnapshot.exists()) {
                        if (tvNoData != null)
                            tvNoData.setVisibility(View.GONE);
                    } else {
                        if (tvNoData != null)
                            tvNoData.setVisibility(View.VISIBLE);
                    }
                }

                public void onCancelled(DatabaseError databaseError) {
                }
            });
            recentChatRef = mFirebaseDatabaseReference.child("recent_chat_list").child(expert.getChatId());
            // Keeps expert in step with the copy stored in the recent entry, so later sends use
            // its latest token and ids. A missing entry or missing expert leaves the previous
            // value.
            recentChatListener = recentChatRef.addValueEventListener(new ValueEventListener() {
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        RecentConsultMessage recent = dataSnapshot.child("recent").getValue(RecentConsultMessage.class);
                        if (recent != null && recent.getExpert() != null)
                            expert = recent.getExpert();
                    }
                }

                public void onCancelled(DatabaseError databaseError) {
                }
            });
            // The layout manager must already exist; onViewCreated creates it before calling this
            // method.
            mMessageRecyclerView.setLayoutManager(mLinearLayoutManager);
            mMessageRecyclerView.setAdapter(this.mFirebaseAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens on the recent entry for the start and end flags. Updates are ignored while the
     * fragment is not visible, and absent flags keep their current values.
     */
    private void checkStartEndChat() {
        recentRef = mFirebaseDatabaseReference.child("recent_chat_list").child(expert.getChatId()).child("recent");
        recentListener = recentRef.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(isVisible()) {
                    RecentConsultMessage latestchat = dataSnapshot.getValue(RecentConsultMessage.class);
                    if (latestchat != null && latestchat.getHasStarted() != null)
                        hasStarted = latestchat.getHasStarted();
                    if (latestchat != null && latestchat.getHasEnded() != null)
                        hasEnded = latestchat.getHasEnded();
                    setStartStop();
                }
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Increments the counter at rootRef inside a transaction: a missing or zero value becomes 1,
     * otherwise one is added, so 3 becomes 4. The handler works only from mutableData because the
     * transaction can be rerun; the completion result is ignored.
     */
    private void increaseCount(DatabaseReference rootRef) {
        rootRef.runTransaction(new Transaction.Handler() {
            public Transaction.Result doTransaction(MutableData mutableData) {
                Object count = null;
                if (mutableData.getValue() == null || ((Long) mutableData.getValue()).longValue() == 0) {
                    count = 1;
                } else {
                    count = ((Long) mutableData.getValue()).longValue() + 1;
                }
                mutableData.setValue(count);
                return Transaction.success(mutableData);
            }

            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared while the chat is not in the foreground.
        ElaApp.setSecondSessionFlag(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the chat as in the foreground, then dismisses every notification this app has
        // posted.
        ElaApp.setSecondSessionFlag(true);
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // ctx must be set first. settingToolbar must run before beginChat, updateCountAndSeen and
        // checkStartEndChat, because it loads expert from the arguments.
        super.onViewCreated(view, savedInstanceState);
        ctx = getActivity();
        mMessageRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_chat);
        this.mLinearLayoutManager = new LinearLayoutManager(ctx);
        // Stacking from the end keeps the newest messages at the bottom of the list.
        mLinearLayoutManager.setStackFromEnd(true);

        settingToolbar();
        beginChat();
        updateCountAndSeen(ElaApp.getCustomerRef(ctx),false);
        checkStartEndChat();
        // Sends only while the chat has not ended and the trimmed input is not blank. When the
        // chat has ended, the expired banner is shown instead.
        mSendButton.setOnClickListener(view1 -> {
            if(hasEnded) {
                rlChatExpire.setVisibility(View.VISIBLE);
                return;
            }
            if(msgInput.getText().toString().trim().equals(""))
                return;
            long timesatmp = AppUtils.toLongValue(new Date().getTime());
            // The message is built before the input is cleared, so the database write, the recent
            // entry and the notification all take their text from it.
            ChatConsultMessage message = new ChatConsultMessage(ElaApp.getCustomerRef(ctx), ElaApp.getName(ctx), ElaApp.getProfilePic(ctx),
                    msgInput.getText().toString(), "" + timesatmp, hasStarted, hasEnded);

            ChatDatabaseHelper.sendConsultMessage(ChatDatabaseHelper.rootConsultRef, message, expert.getChatId());
            msgInput.setText("");
            RecentConsultMessage newrMessage = new RecentConsultMessage(expert.getChatId(), user, expert, message.getMsgText(),
                    "" + timesatmp, hasStarted, hasEnded);
            // Increments the expert's unread count, or initialises both counters when the expert
            // has none yet.
            updateCountAndSeen(expert.getId(), true);
            mFirebaseDatabaseReference.child("recent_chat_list").child(expert.getChatId()).child("lastMsg").setValue(message.getMsgText());
            // The recent object carries the current start and end flags alongside the text and
            // timestamp.
            mFirebaseDatabaseReference.child("recent_chat_list").child(expert.getChatId()).child("recent").setValue(newrMessage);
            // Pushes a notification to the expert's token, carrying both users, the customer's own
            // token and the same timestamp and flags.
            FcmNotificationBuilder.newBuilder()
                    .setTitle(user.getName())
                    .setText(message.getMsgText())
                    .setUser(user.toString())
                    .setExpert(expert.toString())
                    .setExtra(ElaApp.getFcmToken(ctx))
                    .setToken(expert.getFirebaseToken())
                    .setTimestamp("" + timesatmp)
                    .setHasStarted(hasStarted)
                    .setHasEnded(hasEnded)
                    .send();
        });
    }

    /**
     * Only two states change the layout: started and not ended shows the reply bar, while ended
     * shows the expired banner. A chat that has neither started nor ended keeps the visibility the
     * layout already has.
     */
    private void setStartStop() {
        if (hasStarted && !hasEnded) {
            rlChatExpire.setVisibility(View.GONE);
            replyRV.setVisibility(View.VISIBLE);
        } else if (hasEnded) {
            rlChatExpire.setVisibility(View.VISIBLE);
            replyRV.setVisibility(View.GONE);
        }
    }

    /**
     * Besides the toolbar, loads expert and the flags from the arguments and builds the local
     * user. The arguments must hold an expert, because expert.getChatId() is dereferenced right
     * after; missing booleans default to false.
     */
    private void settingToolbar() {
        if (getArguments() != null) {
            expert = (ChatConsultUser) getArguments().getSerializable("expert");
            hasStarted = getArguments().getBoolean("has_started");
            hasEnded = getArguments().getBoolean("has_ended");
        }
        user = new ChatConsultUser(expert.getChatId(), ElaApp.getCustomerRef(ctx),
                ElaApp.getName(ctx), ElaApp.getProfilePic(ctx), ElaApp.getFcmToken(ctx));
        setStartStop();
        toolbar.setTitle(expert.getName());
        ((AppCompatActivity) ctx).setSupportActionBar(toolbar);
        ((AppCompatActivity) ctx).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyHandler();
            }
        });
        // Tints the send button gray while the input is empty or only whitespace, and pink once it
        // holds visible text.
        this.msgInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String text = msgInput.getText().toString();
                if (text.trim().isEmpty()) {
                    mSendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_gray)));
                } else if (text.length() <= 0) {
                    return;
                } else {
                    mSendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
                }
            }
        });
    }

    /**
     * Reads msgCount/uid once. With incr false it writes 0 there, marking uid's messages seen.
     * With incr true and an existing value, it increments that value by transaction. With incr
     * true and no value, it sets the customer's counter to 0 and the expert's to 1, so the first
     * send in a fresh chat leaves 0 and 1.
     */
    private void updateCountAndSeen(String uid, boolean incr) {
        final DatabaseReference rootc = mFirebaseDatabaseReference.child("recent_chat_list").child(expert.getChatId()).child("msgCount").child(uid);
        rootc.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                DatabaseReference updateRef = rootc;
                Object obj = 0;
                if (incr) {
                    if (dataSnapshot.getValue() != null) {
                        increaseCount(rootc);
                        return;
                    } else {
                        updateRef = mFirebaseDatabaseReference.child("recent_chat_list")
                                .child(expert.getChatId()).child("msgCount").child(user.getId());
                        updateRef.setValue( 0);
                        updateRef = mFirebaseDatabaseReference.child("recent_chat_list")
                                .child(expert.getChatId()).child("msgCount").child(expert.getId());
                        obj = 1;
                    }
                }
                updateRef.setValue(obj);
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Clears menu items from the host while the chat is shown.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // remove icons options menu bar
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be invoked for this fragment.
        setHasOptionsMenu(true);
        this.rootView = inflater.inflate(R.layout.fragment_chat_mychat, container, false);
        // Binding must happen here, because onViewCreated uses the bound views. The unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return this.rootView;
    }

    /**
     * Stops the adapter's listener and removes both persistent listeners before the views are
     * unbound, so those listeners no longer fire into cleared fields.
     */
    @Override
    public void onDestroyView() {
        if (mFirebaseAdapter != null)
            mFirebaseAdapter.cleanup();
        if (recentChatRef != null && recentChatListener != null)
            recentChatRef.removeEventListener(recentChatListener);
        if (recentRef != null && recentListener != null)
            recentRef.removeEventListener(recentListener);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Holds the row views. The field initialisers run after super(v) has assigned itemView, so
     * each lookup searches the inflated row.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView messageTextView = (TextView) itemView.findViewById(R.id.tv_chat_msg);
        TextView timeStampTextView = (TextView) itemView.findViewById(R.id.tv_time);
        LinearLayout llLeft = (LinearLayout) itemView.findViewById(R.id.ll_left);
        LinearLayout llRight = (LinearLayout) itemView.findViewById(R.id.ll_right);
        ImageView ivLeft = (ImageView) itemView.findViewById(R.id.iv_left_icon);
        ImageView ivRight = (ImageView) itemView.findViewById(R.id.iv_right_icon);
        RelativeLayout rlChat = (RelativeLayout) itemView.findViewById(R.id.rl_chat);

        public MessageViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Hides both sides and both icons first, because recycled rows keep the previous message's
     * state. It then shows one side with its bubble and colours: pink for the customer's own
     * messages, gray for the others.
     */
    private void setMyChat(MessageViewHolder msgViewHolder, Boolean isMeFrom) {
        msgViewHolder.llLeft.setVisibility(View.GONE);
        msgViewHolder.llRight.setVisibility(View.GONE);
        msgViewHolder.ivLeft.setVisibility(View.GONE);
        msgViewHolder.ivRight.setVisibility(View.GONE);
        if (isMeFrom) {
            msgViewHolder.llLeft.setVisibility(View.VISIBLE);
            msgViewHolder.ivRight.setVisibility(View.VISIBLE);
            msgViewHolder.rlChat.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.pink_bubble));
            msgViewHolder.messageTextView.setTextColor(ctx.getResources().getColor(R.color.white));
            msgViewHolder.timeStampTextView.setTextColor(ctx.getResources().getColor(R.color.gray_list));
        } else {
            msgViewHolder.llRight.setVisibility(View.VISIBLE);
            msgViewHolder.ivLeft.setVisibility(View.VISIBLE);
            msgViewHolder.rlChat.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.gray_bubble));
            msgViewHolder.messageTextView.setTextColor(ctx.getResources().getColor(R.color.trans_black));
            msgViewHolder.timeStampTextView.setTextColor(ctx.getResources().getColor(R.color.black_gray));
        }
    }
}
