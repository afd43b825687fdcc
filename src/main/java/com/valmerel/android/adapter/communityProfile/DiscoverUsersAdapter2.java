/*
 * A RecyclerView adapter that lists discovered users with a follow button and a chat button, or
 * shows one empty-state row when the list is empty. The user list and the nextPage builder come
 * from the caller and are kept by reference. Binding the last row fires the load-more listener
 * unless nextPage reads "0". Follow and chat taps send InviteRequestTask requests and update the
 * DiscoverUsers model in their callbacks. isBoundTo keeps those late callbacks from restyling a
 * holder that now shows someone else.
 */
package com.valmerel.android.adapter.communityProfile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.ActionListener;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.response.DiscoverUsers;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row count and view type both depend on whether the list is empty, so an empty list yields one
 * row of view type 88 that binds the empty-state holder instead of a user row.
 */
public class DiscoverUsersAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This holds the caller's list by reference, so users the caller appends show up once the
     * adapter is notified; the constructor replaces the initial empty list.
     */
    private List<DiscoverUsers> users = new ArrayList<>();
    private Context context;
    private ActionListener loadMoreListener;
    /**
     * This is shared with the caller and read as text each time the last row binds; the value "0"
     * stops further load-more calls, and any other value lets them fire.
     */
    private StringBuilder nextPage;

    public DiscoverUsersAdapter2(Context context, List<DiscoverUsers> users, StringBuilder nextPage, ActionListener loadMoreListener) {
        this.context = context;
        this.users = users;
        this.nextPage = nextPage;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        // With no users this reports one row, which getItemViewType turns into the empty-state
        // row; with 12 users it reports 12.
        if (users.size() > 0)
            return users.size();
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        if (holderBase != null) {
            int viewType = holderBase.getItemViewType();
            // The empty-state row has no user behind it, so binding stops here before users.get is
            // reached.
            if (viewType == 88) {
                EmptyStateViewHolder holder = (EmptyStateViewHolder) holderBase;
                holder.emptyText.setText("No users found");
                holder.emptyText.setVisibility(View.VISIBLE);
                return;
            }

            final DiscoverUsers user=users.get(position);
            final DiscoverUserViewHolder holder=(DiscoverUserViewHolder) holderBase;
            holder.recycle();

            // Reaching the last row asks for the next page: with 20 users, binding position 19
            // calls the listener unless nextPage reads "0". This runs on every bind of that row,
            // so the listener can be called again if the row is rebound before more users arrive.
            if(position==getItemCount()-1 && !nextPage.toString().equals("0")){
                loadMoreListener.onAction();
            }

            holder.ivProfile.setImageURI(Uri.parse(user.getProfilePic()));
            holder.tvUserName.setText(user.getNickname());
            holder.ivLevel.setImageURI(Uri.parse(user.getUserLevel().getIcon()));

            if(user.getIsFollowing()){
                AppUtils.setFollowingButtonStyle(context,holder.btnFollow);
            }else{
                AppUtils.setFollowButtonStyle(context,holder.btnFollow);
            }
            // The follow button is hidden on the signed-in user's own row, found by comparing the
            // stored customer reference with the user id.
            holder.btnFollow.setVisibility(ElaApp.getCustomerRef(context).equals(user.getId()) ? View.GONE : View.VISIBLE);
            holder.btnChat.setOnClickListener(view -> {
                // Level-4 users get the private-profile dialog instead of any chat action; the
                // follow button and the profile click check the same level.
                if(user.getUserLevel().getLevel()==4){
                    AppUtils.showPrivateProfileDialog(context);
                }else{
                    // A non-empty friendship id marks a pending request, so the chat button offers
                    // to cancel it; on success the id is cleared, so the next tap offers a new
                    // request.
                    if(!user.getFriendshipId().equals("")){ // request pending
                        new AlertDialog.Builder(context)
                                .setTitle(context.getResources().getString(R.string.cancel_request_msg))
                                .setMessage(context.getResources().getString(R.string.cancel_request_confirm_msg))
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    try {
                                        JSONObject request = new JSONObject();
                                        request.put("friendship_id",user.getFriendshipId());
                                        new InviteRequestTask(context, "reject_friend", request.toString(), new RequestCallback() {
                                            @Override
                                            public void onComplete(String title, String result) {
                                                user.setFriendshipId("");
                                            }
                                            @Override
                                            public void onFailure(String title, String result) {}
                                        }).execute();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                })
                                .setNegativeButton(R.string.no, null).show();
                    }else if(user.getIsPremiumUser() || ElaApp.isPremiumUser(context)){
                        new AlertDialog.Builder(context)
                                .setTitle((CharSequence) null)
                                .setMessage(context.getResources().getString(R.string.friend_request_chat_msg) + " " + user.getNickname())
                                .setPositiveButton(R.string.send_request, (dialog, which) -> {
                                    try {
                                        JSONObject request = new JSONObject();
                                        request.put("id",user.getId());
                                        new InviteRequestTask(context, "invite_friend", request.toString(), new RequestCallback() {
                                            @Override
                                            public void onComplete(String title, String result) {
                                                try{
                                                    // The response text is split on a literal delimiter
                                                    // and its second segment is parsed as JSON. The
                                                    // friendship id stored from it makes the next chat
                                                    // tap offer cancellation, and a JSON error leaves
                                                    // the id empty.
                                                    JSONObject response=new JSONObject(result.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                                                    user.setFriendshipId(response.getString("friendship_id"));
                                                }catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            @Override
                                            public void onFailure(String title, String result) {}
                                        }).execute();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null).show();
                    }else{
                        new AlertDialog.Builder(context)
                                .setTitle(context.getResources().getString(R.string.send_request_to_msg) + user.getNickname())
                                .setMessage(R.string.discover_befriend)
                                .setPositiveButton(context.getResources().getString(R.string.go_premium_msg), (dialog, which) -> {
                                    // The cast requires the context given to the constructor to be
                                    // an AppCompatActivity.
                                    context.startActivity(new Intent(context, PurchaseScreen.class));
                                    ((AppCompatActivity)context).overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                                })
                                .setNegativeButton(R.string.cancel, null).show();
                    }
                }

            });

            holder.btnFollow.setOnClickListener(view -> {
                if(user.getUserLevel().getLevel()==4){
                    AppUtils.showPrivateProfileDialog(context);
                }else{
                    // Unfollowing asks for confirmation first, while a follow in the else branch
                    // is sent at once.
                    if(user.getIsFollowing()){
                        new AlertDialog.Builder(context)
                                .setTitle(context.getResources().getString(R.string.unfollow_title))
                                .setMessage(R.string.unfollow_msg)
                                .setPositiveButton(R.string.unfollow, (dialog, which) -> {
                                    try {
                                        JSONObject request = new JSONObject();
                                        request.put("id",user.getId());
                                        request.put("follow",false);
                                        new InviteRequestTask(context, "follow_user", request.toString(), new RequestCallback() {
                                            @Override
                                            public void onComplete(String title, String result) {
                                                // The holder may have been recycled for another user
                                                // while the request ran, so the button is restyled
                                                // only if it still shows this user; the model is
                                                // updated either way.
                                                if (isBoundTo(holder, user)) AppUtils.setFollowButtonStyle(context,holder.btnFollow);
                                                user.setIsFollowing(false);
                                            }
                                            @Override
                                            public void onFailure(String title, String result) {

                                            }
                                        }).execute();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null).show();
                    }else{
                        try {
                            JSONObject request = new JSONObject();
                            request.put("id",user.getId());
                            request.put("follow",true);
                            new InviteRequestTask(context, "follow_user", request.toString(), new RequestCallback() {
                                @Override
                                public void onComplete(String title, String result) {
                                    // For a private account the follow becomes a request: the
                                    // button shows the requested style and isFollowing stays
                                    // false, so a later tap sends another follow request rather
                                    // than an unfollow.
                                    if (user.getIsAccountPrivate()) {
                                        if (isBoundTo(holder, user)) AppUtils.setRequestedButtonStyle(context,holder.btnFollow);
                                    } else {
                                        if (isBoundTo(holder, user)) AppUtils.setFollowingButtonStyle(context,holder.btnFollow);
                                        user.setIsFollowing(true);
                                    }
                                }
                                @Override
                                public void onFailure(String title, String result) {
                                }
                            }).execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Tapping the whole row hides the keyboard and then opens the user's profile, passing
            // whether the user is level 4.
            View.OnClickListener onProfileClick = view -> {
                AppUtils.hideKeyboard(context, holder.ivProfile);
                boolean isLevel4=user.getUserLevel().getLevel()==4;
                AppUtils.openUserProfile(context, user.getId(), isLevel4, false);
            };

            holder.itemView.setOnClickListener(onProfileClick);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 88) {
            View emptyView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.generic_recycler_empty_view, parent, false);
            return new EmptyStateViewHolder(emptyView);
        }
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_profile_discover, parent, false);
        return new DiscoverUserViewHolder(view);
    }

    /**
     * Checks by object identity that the holder's current adapter position still holds this user.
     * It returns false when the holder is unbound (NO_POSITION), when the position is past the end
     * of the list, or when another object now sits there.
     */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, DiscoverUsers user) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < users.size() && users.get(pos) == user;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns 88 only for an empty list, matching the single row from getItemCount; otherwise the
     * base class's default type is used, which onCreateViewHolder maps to a user row.
     */
    @Override
    public int getItemViewType(int position) {
        if (users.size() == 0) {
            return 88;
        }
        return super.getItemViewType(position);
    }
}
