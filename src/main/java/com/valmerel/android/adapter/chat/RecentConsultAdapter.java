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
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

/**
 * Lists consultations. consultMessages, unreadCounts and lastMessages are parallel lists read by
 * the same position, and the item count comes only from consultMessages.
 */
public class RecentConsultAdapter extends RecyclerView.Adapter {

    private ArrayList<RecentConsultMessage> consultMessages;
    private ArrayList<Integer> unreadCounts;
    private ArrayList<String> lastMessages;
    private Context context;

    public RecentConsultAdapter(Context context, ArrayList<RecentConsultMessage> consultMessages, ArrayList<Integer> unreadCounts, ArrayList<String> lastMessages) {
        this.consultMessages = consultMessages;
        this.unreadCounts = unreadCounts;
        this.lastMessages = lastMessages;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public RecentChatConsultViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_recent, parent, false);
        return new RecentChatConsultViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        bindViewHolder((RecentChatConsultViewHolder) _holder, position);
    }

    public void bindViewHolder(final RecentChatConsultViewHolder holder, final int position) {
        if (holder != null) {
            holder.resetViews();

            final RecentConsultMessage consultMessage = consultMessages.get(position);
            int unreadCount = unreadCounts.get(position);
            // The preview text comes from lastMessages, not from the consultation object.
            String lastCMessage = lastMessages.get(position);

            holder.tvUserName.setText(consultMessage.getExpert().getName());
            holder.ivProfile.setImageURI(Uri.parse(consultMessage.getExpert().getProfilePic()));
            if(unreadCount > 0) {
                holder.tvCount.setText(unreadCount + "");
                holder.tvCount.setVisibility(View.VISIBLE);
            }
            holder.tvChatMsg.setText(lastCMessage);


            // Any failure while parsing or formatting the timestamp is caught, so one bad row
            // keeps whatever time text resetViews left instead of crashing the bind.
            try {
                // Started chats show the date, scheduled ones show the planned time
                if(consultMessage.getTimeStamp() != null) {
                    // The scheduled text is built as HTML and rendered through fromHtmlText so
                    // that the planned date and time appear in bold after the label.
                    holder.tvTime.setText( consultMessage.getHasStarted() ?
                            AppUtils.formatDate(AppUtils.toLongValue(Long.parseLong(consultMessage.getTimeStamp())))
                            :   AppUtils.fromHtmlText(context.getResources().getString(R.string.scheduled_at) +" <strong>"
                            + AppUtils.formatDateTime(AppUtils.toLongValue(Long.parseLong(consultMessage.getTimeStamp()))) +"</strong>"));
                }
            }catch (Exception ex) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only started consultations open the chat screen. Unstarted ones show a
                    // dialog instead.
                    if(consultMessage.getHasStarted()) {
                        Fragment conultChatFragment = new ConsultChatFragment();
                        FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("expert", consultMessage.getExpert());
                        // Always true here because of the branch above. It is still passed so the
                        // chat screen gets both flags.
                        bundle.putBoolean("has_started",consultMessage.getHasStarted());
                        bundle.putBoolean("has_ended",consultMessage.getHasEnded());
                        conultChatFragment.setArguments(bundle);
                        // Attaches to the platform android.R.id.content, not the app's
                        // R.id.content used by the other chat adapters.
                        transaction.add(android.R.id.content, conultChatFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        AppUtils.showMessageDialog(context, context.getResources().getString(R.string.expert_cht_not_started_msg));
                    }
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
        return consultMessages.size();
    }
}
