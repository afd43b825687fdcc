/*
 * Shows a list of users, each with a profile picture, a name, a level icon, a follow button and a
 * chat button. Each button runs an InviteRequestTask. On success the callback changes the same
 * DiscoverUsers object that the row was bound from, setting its friendship id or its following
 * flag. Later taps and rebinds of that row then see the new state without reloading the list.
 * Users whose level is 4 are handled as private profiles: their chat and follow taps only show a
 * dialog, and a row tap opens the profile with the private flag set.
 */
package com.valmerel.android.adapter.communityProfile;

import android.content.Context;
import android.content.DialogInterface;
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
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.response.DiscoverUsers;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.utilities.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverUsersAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself, not a copy, so the caller's changes show up after a notify
     * call. The click handlers also change these entries in place.
     */
    private ArrayList<DiscoverUsers> users;
    private Context context;

    public DiscoverUsersAdapter(Context context, ArrayList<DiscoverUsers> discoverUsers) {
        this.users = discoverUsers;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the root layout params of the row are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_profile_discover, parent, false);

        return new DiscoverViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DiscoverViewHolder vh = (DiscoverViewHolder) holder;
        if (vh != null) {

            final DiscoverUsers user = users.get(position);

            vh.ivProfile.setImageURI(Uri.parse(user.getProfilePic()));
            vh.tvUserName.setText(user.getName());
            vh.ivLevel.setImageURI(Uri.parse(user.getUserLevel().getIcon()));

            // Both styles are set explicitly because holders are recycled. Without the else
            // branch, a row last bound to a followed user would keep the following look.
            if (user.getIsFollowing()) AppUtils.setFollowingButtonStyle(context, vh.btnFollow);
            else AppUtils.setFollowButtonStyle(context, vh.btnFollow);

            // Hides the follow button when this user's id equals the customer reference held by
            // ElaApp. The VISIBLE case restores the button on a recycled holder.
            vh.btnFollow.setVisibility(ElaApp.getCustomerRef(context).equals(user.getId()) ? View.GONE : View.VISIBLE);

            vh.btnChat.setOnClickListener(view -> {
                // Level 4 takes this branch before any request is built, so no chat or friendship
                // request is sent for such users.
                if (user.getUserLevel().getLevel() == 4)
                    AppUtils.showPrivateProfileDialog(context);
                else {
                    // A non-empty friendship id means a request already exists, so this branch
                    // offers to cancel it. An empty id leads to the send path below.
                    if (!user.getFriendshipId().equals("")) {
                        new AlertDialog.Builder(context)
                                .setTitle(context.getResources().getString(R.string.cancel_request_msg))
                                .setMessage(context.getResources().getString(R.string.cancel_request_confirm_msg))
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    try {
                                        JSONObject params = new JSONObject();
                                        // Cancelling uses the friendship id as its key, not the
                                        // user id.
                                        params.put("friendship_id", user.getFriendshipId());
                                        new InviteRequestTask(context, "reject_friend", params.toString(), new RequestCallback() {
                                            @Override
                                            public void onComplete(String url, String result) {
                                                // Clearing the id makes the next chat tap take the
                                                // send path. The row is not rebound because the bind
                                                // step does not style the chat button from this id.
                                                // A failure leaves the id unchanged.
                                                user.setFriendshipId("");
                                                AppUtils.showToastText(context, "Request cancelled");
                                            }

                                            @Override
                                            public void onFailure(String url, String result) {
                                            }
                                        }).execute();
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                })
                                .setNegativeButton(R.string.no, null)
                                .show();
                    } else {
                        // Sending is allowed when either the listed user or the current app user
                        // is premium. Otherwise the upsell dialog below is shown.
                        if (user.getIsPremiumUser() || ElaApp.isPremiumUser(context)) {
                            new AlertDialog.Builder(context)
                                    .setTitle(null)
                                    .setMessage(context.getResources().getString(R.string.friend_request_chat_msg) + " " + user.getNickname())
                                    .setPositiveButton(R.string.send_request, (dialog, which) -> {
                                        try {
                                            JSONObject params = new JSONObject();
                                            params.put("id", user.getId());
                                            new InviteRequestTask(context, "invite_friend", params.toString(), new RequestCallback() {
                                                @Override
                                                public void onComplete(String url, String result) {
                                                    try {
                                                        // The result is split on the literal marker |*+^+*|,
                                                        // escaped for the regex, and the second piece is
                                                        // parsed as the JSON body.
                                                        JSONObject response = new JSONObject(result.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                                                        // Storing the returned id makes the next chat tap on
                                                        // this row offer to cancel instead of sending again.
                                                        user.setFriendshipId(response.getString("friendship_id"));
                                                        AppUtils.showToastText(context, "Request sent successfully");
                                                    } catch (JSONException e) {
                                                        ThrowableExtension.printStackTrace(e);
                                                    }

                                                }

                                                @Override
                                                public void onFailure(String url, String result) {
                                                }
                                            }).execute();
                                        } catch (JSONException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .show();
                        } else {
                            new AlertDialog.Builder(context)
                                    .setTitle(context.getResources().getString(R.string.send_request_to_msg) + user.getNickname())
                                    .setMessage(R.string.discover_befriend)
                                    .setPositiveButton(context.getResources().getString(R.string.go_premium_msg), (dialog, which) -> {
                                        // Both this call and the cast below need the adapter's
                                        // context to be an AppCompatActivity. The animation pair
                                        // slides the purchase screen up while the current screen
                                        // stays in place.
                                        context.startActivity(new Intent(context, PurchaseScreen.class));
                                        ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .show();
                        }
                    }
                }
            });

            vh.btnFollow.setOnClickListener(view -> {
                if (user.getUserLevel().getLevel() == 4) {
                    AppUtils.showPrivateProfileDialog(context);
                } else {
                    // Unfollowing asks for confirmation first. Following, in the else branch,
                    // sends the request at once.
                    if (user.getIsFollowing()) {
                        new AlertDialog.Builder(context)
                                .setTitle(context.getResources().getString(R.string.unfollow_title))
                                .setMessage(R.string.unfollow_msg)
                                .setPositiveButton(R.string.unfollow, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            JSONObject params = new JSONObject();
                                            params.put("id", user.getId());
                                            params.put("follow", false);
                                            new InviteRequestTask(context, "follow_user", params.toString(), new RequestCallback() {
                                                @Override
                                                public void onComplete(String url, String result) {
                                                    // On success the button and the model are both
                                                    // switched back to the not-following state. A
                                                    // failure changes neither.
                                                    AppUtils.setFollowButtonStyle(context, vh.btnFollow);
                                                    user.setIsFollowing(false);
                                                }

                                                @Override
                                                public void onFailure(String url, String result) {
                                                }
                                            }).execute();
                                        } catch (JSONException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    } else {
                        try {

                            JSONObject params = new JSONObject();
                            params.put("id", user.getId());
                            params.put("follow", true);

                            new InviteRequestTask(context, "follow_user", params.toString(), new RequestCallback() {
                                @Override
                                public void onComplete(String url, String result) {
                                    // The request finishes later, when this holder may have been
                                    // recycled for another user. sameRow checks that the holder's
                                    // current position still maps to this same object before
                                    // restyling. For example, tap follow on user A at position 3,
                                    // then scroll until the holder is rebound to position 12.
                                    // users.get(12) is not A, so the button is left alone, while
                                    // A's flag is still updated.
                                    int pos = vh.getAdapterPosition();
                                    boolean sameRow = pos != RecyclerView.NO_POSITION && pos < users.size() && users.get(pos) == user;
                                    // A private account only gets the requested look, and
                                    // isFollowing stays false. A later tap therefore takes the
                                    // follow path again instead of offering to unfollow.
                                    if (user.getIsAccountPrivate()) {
                                        if (sameRow) AppUtils.setRequestedButtonStyle(context, vh.btnFollow);
                                    } else {
                                        if (sameRow) AppUtils.setFollowingButtonStyle(context, vh.btnFollow);
                                        user.setIsFollowing(true);
                                    }
                                }

                                @Override
                                public void onFailure(String url, String result) {
                                }
                            }).execute();

                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            });

            vh.itemView.setOnClickListener(view -> {
                // The profile screen gets the same level 4 test as the buttons, passed as its
                // private flag.
                boolean isPrivate = user.getUserLevel().getLevel() == 4;
                AppUtils.openUserProfile(context, user.getId(), isPrivate, false);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row per user.
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type 0 for every row, so onCreateViewHolder can ignore viewType.
        return super.getItemViewType(position);
    }
}
