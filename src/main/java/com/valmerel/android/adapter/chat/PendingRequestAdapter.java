/*
 * Lists pending follow and friend requests, each with accept and reject buttons, and shows a
 * single empty-state row when there are none. Binding checks each item's class to choose what the
 * row shows, which action name and JSON id an InviteRequestTask sends, and which profile a tap
 * opens. When a task completes, its callback passes the answered item to removeItem, which updates
 * the list and notifies the RecyclerView. View type 88 marks the empty-state row, and
 * getItemViewType, onCreateViewHolder and onBindViewHolder must all agree on it.
 */
package com.valmerel.android.adapter.chat;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.response.PendingFollowing;
import com.valmerel.android.models.response.PendingFriend;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The constructor replaces this initial list. The field then holds the caller's own list, so
     * removals made here also change that list.
     */
    private ArrayList items = new ArrayList<>();

    /**
     * Accepts any element type, but binding treats every item that is not a PendingFollowing as a
     * PendingFriend and casts it.
     */
    public <T> PendingRequestAdapter(Activity activity, ArrayList<T> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, which is where the empty-state row appears. For
        // example, zero items give a count of 1, and getItemViewType(0) returns 88.
        if (items.size() > 0) {
            return items.size();
        }
        return 1; //to display empty state
    }

    @Override
    public int getItemViewType(int position) {
        // 88 is the view type of the empty state row
        if (items.size() == 0) return 88;
        // Request rows get the default type, which is 0 for every position.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            // Checks the holder's own type, which onCreateViewHolder set, so the casts that follow
            // match the holder.
            if (holder.getItemViewType() == 88) {
                EmptyStateViewHolder emptyStateViewHolder = (EmptyStateViewHolder) holder;
                emptyStateViewHolder.emptyText.setText(activity.getResources().getString(R.string.no_requests));
                emptyStateViewHolder.emptyText.setVisibility(View.VISIBLE);
                return;
            }
            final PendingRequestView cell = (PendingRequestView) holder;
            View.OnClickListener openUserProfileListener;
            // getAdapterPosition gives the row's place in the adapter at this moment, which can
            // differ from the position passed in once other rows have been removed.
            if (items.get(cell.getAdapterPosition()) instanceof PendingFollowing) {
                final PendingFollowing following = (PendingFollowing) items.get(cell.getAdapterPosition());
                cell.ivProfile.setImageURI(Uri.parse(following.getProfilePic()));
                cell.tvUserName.setText(following.getNickname());
                cell.ivLevel.setImageURI(Uri.parse(following.getUserLevel().getIcon()));
                // Each bind sets new listeners that replace those left from the row's previous
                // item, so a recycled row acts on the item it shows now.
                cell.btnAccept.setOnClickListener(v-> {
                    try {
                        JSONObject json = new JSONObject();
                        // Follow requests are answered by user id under the key "id". Friend
                        // requests below send their friendship id instead.
                        json.put("id", following.getUserId());
                        new InviteRequestTask(activity, "accept_follower", json.toString(), new RequestCallback() {
                            @Override
                            public void onComplete(String message, String response) {
                                // The captured item is passed, not a position, so removeItem finds
                                // it wherever it sits when the response comes back.
                                removeItem(following);
                            }

                            @Override
                            public void onFailure(String message, String response) {
                            }
                        }).execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

                cell.btnReject.setOnClickListener(v-> {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("id", following.getUserId());
                        new InviteRequestTask(activity, "reject_follower", json.toString(), new RequestCallback() {
                            @Override
                            public void onComplete(String message, String response) {
                                removeItem(following);
                            }

                            @Override
                            public void onFailure(String message, String response) {

                            }
                        }).execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });


                // This listener, and the one in the friend branch, is attached after the branch to
                // the name, the profile picture and the level icon.
                openUserProfileListener = v -> {
                    // A user level of 4 marks the profile to open as private.
                    boolean isPrivate = following.getUserLevel().getLevel() == 4;
                    AppUtils.openUserProfile(activity, following.getUserId(), isPrivate, false);
                };

            } else {
                final PendingFriend friend = (PendingFriend) items.get(position);
                cell.ivProfile.setImageURI(Uri.parse(friend.getProfilePic()));
                cell.tvUserName.setText(friend.getName());
                cell.ivLevel.setImageURI(Uri.parse(friend.getUserLevel().getIcon()));
                cell.btnAccept.setOnClickListener(v-> {
                    try {
                        JSONObject json = new JSONObject();
                        // Friend requests use the actions "accept_friend" and "reject_friend" with
                        // the key "friendship_id".
                        json.put("friendship_id", friend.getFriendshipId());
                        new InviteRequestTask(activity, "accept_friend", json.toString(), new RequestCallback() {
                            @Override
                            public void onComplete(String message, String response) {
                                removeItem(friend);
                            }

                            @Override
                            public void onFailure(String message, String response) {

                            }
                        }).execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

                cell.btnReject.setOnClickListener(v-> {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("friendship_id", friend.getFriendshipId());
                        new InviteRequestTask(activity, "reject_friend", json.toString(), new RequestCallback() {
                            @Override
                            public void onComplete(String message, String response) {
                                removeItem(friend);
                            }

                            @Override
                            public void onFailure(String message, String response) {

                            }
                        }).execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

                openUserProfileListener = v-> {
                    // Uses the same level test for a private profile as the follow branch.
                    boolean isPrivate = friend.getUserLevel().getLevel() == 4;
                    AppUtils.openUserProfile(activity, friend.getUserId(), isPrivate, false);
                };
            }
            // Attached after both branches, so in either case all three views open the profile of
            // the user shown in the row.
            cell.tvUserName.setOnClickListener(openUserProfileListener);
            cell.ivProfile.setOnClickListener(openUserProfileListener);
            cell.ivLevel.setOnClickListener(openUserProfileListener);
        }
    }

    /**
     * Removes the answered request where it stands now, so a second answer or an earlier removal
     * cannot take another row. The last one gives way to the empty-state row.
     */
    private void removeItem(Object item) {
        // indexOf matches by equals. With items [a, b, c], answering b finds index 1, and after
        // the removal c moves up to index 1.
        int position = items.indexOf(item);
        if (position < 0) {
            return;
        }
        items.remove(position);
        // Removing the only item leaves the count at 1 because of the empty-state rule, so row 0
        // is reported as changed rather than removed and is bound again as type 88.
        if (items.isEmpty()) {
            notifyItemChanged(position);
        } else {
            notifyItemRemoved(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 88 comes from getItemViewType only when the list is empty.
        if (viewType == 88) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_recycler_empty_view, parent, false);
            return new EmptyStateViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_pending, parent, false);
        return new PendingRequestView(view);
    }
}
