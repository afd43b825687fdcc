/*
 * Shows a post's replies in a RecyclerView and handles what a user can do with each one. Every row
 * uses one layout and one holder type. bindReply fills a row from the PostReply at that position
 * and wires the like toggle, the profile taps and the action menu. The menu built in showReplyMenu
 * copies text or opens an edit screen; for delete, hide and report it first asks for confirmation
 * and then sends a request through InviteRequestTask. The replies list is shared with the caller,
 * and a request whose response starts with "true" removes the reply from it and redraws the whole
 * list.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valmerel.android.R;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.PostReply;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.ui.fragments.community.CreateReplyFragment;
import com.valmerel.android.ui.fragments.community.PostDetailFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.DampedOscillationInterpolator;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class PostReplyAdapter extends RecyclerView.Adapter {

    /**
     * Context for dialogs, toasts, resources and requests. The edit action casts it to
     * AppCompatActivity, so that action only works when it is one.
     */
    private Activity activity;
    /**
     * Held by reference, so removals after a successful delete, hide or report also change the
     * caller's list.
     */
    private List<PostReply> replies;

    public PostReplyAdapter(Activity activity, List<PostReply> replies) {
        this.activity = activity;
        this.replies = replies;
    }

    /**
     * Builds and shows the action menu, anchored to the row's dislikeIcon, for the reply captured
     * when the row was bound. The user's own replies gain delete and edit and lose hide and
     * report. For other replies, item visibility is left as the menu resource sets it.
     */
    private void showReplyMenu(PostCardViewHolder holder, final PostReply reply, final int pos) {

        PopupMenu menu = new PopupMenu(activity, holder.dislikeIcon);
        menu.getMenuInflater().inflate(R.menu.menu_reply, menu.getMenu());
        if (reply.getIsMine()) {
            menu.getMenu().findItem(R.id.hide).setVisible(false);
            menu.getMenu().findItem(R.id.report).setVisible(false);
            menu.getMenu().findItem(R.id.delete).setVisible(true);
            menu.getMenu().findItem(R.id.edit).setVisible(true);
        }
        menu.show();


        // Each branch ends by returning false, so no item is reported as consumed.
        menu.setOnMenuItemClickListener(item -> {
            AlertDialog.Builder builder;
            switch (item.getItemId()) {
                case R.id.copy:
                    // Puts the reply text on the system clipboard under the clip_text_msg label,
                    // then confirms with a short toast.
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clip = ClipData.newPlainText(activity.getResources().getString(R.string.clip_text_msg), reply.getText());
                    assert clipboard != null;
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, activity.getResources().getString(R.string.copy_clipboard_msg), Toast.LENGTH_SHORT).show();


                    return false;
                case R.id.edit:
                    // Opens CreateReplyFragment in edit mode over R.id.content. The reply travels
                    // as a Parcelable. The post id is read from the static
                    // PostDetailFragment.postId, so that field must already hold the current post.
                    CreateReplyFragment createReply = new CreateReplyFragment();
                    FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();

                    Bundle arg = new Bundle();
                    arg.putString("action", "edit");
                    arg.putString("path", "detail");
                    arg.putParcelable("data", reply);
                    arg.putString("id", PostDetailFragment.postId);
                    createReply.setArguments(arg);

                    // add keeps the current fragment in place, and the back-stack entry lets Back
                    // close the editor and return to it.
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, createReply);
                    transaction.commit();

                    return false;

                case R.id.delete:

                    // Delete asks for confirmation first. The positive button sends the request
                    // only when a network is found; otherwise it shows the network dialog.
                    builder = new AlertDialog.Builder(activity)
                            .setMessage(activity.getResources().getString(R.string.delete_rpy_msg))
                            .setPositiveButton(activity.getResources().getString(R.string.str_delete), (dialog, which) -> {
                                dialog.dismiss();
                                if (AppUtils.isNetworkAvailable(activity)) {
                                    try {
                                        // The body is an object with the reply id and type
                                        // "reply". Hide sends the same shape, and report adds a
                                        // reason field.
                                        JSONObject obj = new JSONObject();
                                        obj.put("id", reply.getId());
                                        obj.put("type", "reply");
                                        new InviteRequestTask(activity, "delete_obj", obj.toString(), new RequestCallback() {
                                            @Override
                                            public void onComplete(String responseKey, String data) {
                                                // A response starting with "true" counts as success.
                                                // Removal goes by equals, so the first matching
                                                // reply leaves the list, and notifyDataSetChanged
                                                // rebinds every row.
                                                if (data.startsWith("true")) {
                                                    replies.remove(reply);
                                                    notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onFailure(String responseKey, String data) {

                                            }
                                        }).execute();
                                    } catch (Exception e) {
                                        // JSONObject.put can throw JSONException. Any failure here
                                        // is only logged, because the dialog has already been
                                        // dismissed.
                                        Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                                    }


                                } else {

                                    AppUtils.showNetworkDialog(activity);
                                }


                            })
                            .setNegativeButton(activity.getResources().getString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                            });
                    builder.show();


                    return false;

                case R.id.hide:

                    // Hide follows the delete flow step for step, differing only in the hide_obj
                    // request key and the messages. On success it also drops the reply from the
                    // list.
                    builder = new AlertDialog.Builder(activity)
                            .setMessage(activity.getResources().getString(R.string.hide_rpy_msg))
                            .setPositiveButton(activity.getResources().getString(R.string.str_hide), (dialog, which) -> {
                                dialog.dismiss();
                                if (AppUtils.isNetworkAvailable(activity)) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("id", reply.getId());
                                        obj.put("type", "reply");
                                        new InviteRequestTask(activity, "hide_obj", obj.toString(), new RequestCallback() {
                                            @Override
                                            public void onComplete(String responseKey, String data) {
                                                if (data.startsWith("true")) {
                                                    replies.remove(reply);
                                                    notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onFailure(String responseKey, String data) {

                                            }
                                        }).execute();
                                    } catch (Exception e) {
                                        Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                                    }


                                } else {

                                    AppUtils.showNetworkDialog(activity);
                                }


                            })
                            .setNegativeButton(activity.getResources().getString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                            });
                    builder.show();

                    return false;

                case R.id.report:
                    // Reporting takes two steps: pick an entry from report_list, then either type
                    // a free-text reason (for the "other" entry) or confirm the chosen entry.
                    AlertDialog.Builder reportBuilder = new AlertDialog.Builder(activity);
                    reportBuilder.setTitle(activity.getResources().getString(R.string.report_user_msg));

                    final List<String> list = Arrays.asList(activity.getResources().getStringArray(R.array.report_list));

                    // Entry 0 starts checked, but nothing happens until an entry is tapped, and
                    // that tap closes this list at once.
                    reportBuilder.setSingleChoiceItems(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, list), 0, (dialog, which) -> {
                        dialog.dismiss();
                        // The chosen entry is matched against other_msg by its text, so the array
                        // entry and that string must be identical.
                        if (list.get(which).equals(activity.getResources().getString(R.string.other_msg))) {
                            AlertDialog.Builder reasonBuilder = new AlertDialog.Builder(activity);
                            reasonBuilder.setTitle(activity.getResources().getString(R.string.report_other_reason_msg));
                            final LinearLayout layout = new LinearLayout(activity);
                            layout.setOrientation(LinearLayout.VERTICAL);
                            layout.setGravity(Gravity.CENTER_HORIZONTAL);
                            final EditText input = new EditText(activity);
                            // setPadding takes pixels, so the input's side inset varies with
                            // screen density.
                            layout.setPadding(50, 0, 50, 0);

                            input.setHint(activity.getResources().getString(R.string.reason_hint_txt));

                            layout.addView(input);
                            reasonBuilder.setView(layout);

                            reasonBuilder.setPositiveButton(activity.getResources().getString(R.string.ok), (dialog1, which12) -> {

                                AppUtils.hideKeyboard(activity, input);

                                String reason = input.getEditableText().toString();

                                // Only an exactly empty reason is refused with a toast, and then
                                // nothing is sent. Text made of spaces passes this check.
                                if (reason.equals("")) {
                                    Toast.makeText(activity, "Reason cannot be blank", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                dialog1.dismiss();
                                if (AppUtils.isNetworkAvailable(activity)) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("id", reply.getId());
                                        obj.put("type", "reply");
                                        // The typed text goes in the reason field in place of a
                                        // list entry.
                                        obj.put("reason", reason);
                                        new InviteRequestTask(activity, "report", obj.toString(), new RequestCallback() {
                                            @Override
                                            public void onComplete(String responseKey, String data) {
                                                if (data.startsWith("true")) {
                                                    replies.remove(reply);
                                                    notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onFailure(String responseKey, String data) {

                                            }
                                        }).execute();
                                    } catch (Exception e) {
                                        Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                                    }


                                } else {

                                    AppUtils.showNetworkDialog(activity);
                                }
                            });

                            reasonBuilder.setNegativeButton(activity.getResources().getString(R.string.cancel), (dialog12, which1) -> dialog12.dismiss());

                            reasonBuilder.create().show();
                        } else {

                            // For a listed entry, a second confirm dialog appears. Its positive
                            // button sends that entry's text as the reason.
                            AlertDialog.Builder rBuilder = new AlertDialog.Builder(activity)
                                    .setMessage(activity.getResources().getString(R.string.report_msg_alert))
                                    .setPositiveButton(activity.getResources().getString(R.string.report_title), (dialog13, which13) -> {
                                        dialog13.dismiss();
                                        if (AppUtils.isNetworkAvailable(activity)) {
                                            try {
                                                JSONObject obj = new JSONObject();
                                                obj.put("id", reply.getId());
                                                obj.put("type", "reply");
                                                // which is the index picked in the outer list,
                                                // captured by this lambda.
                                                obj.put("reason", list.get(which));
                                                new InviteRequestTask(activity, "report", obj.toString(), new RequestCallback() {
                                                    @Override
                                                    public void onComplete(String responseKey, String data) {
                                                        if (data.startsWith("true")) {
                                                            replies.remove(reply);
                                                            notifyDataSetChanged();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(String responseKey, String data) {

                                                    }
                                                }).execute();
                                            } catch (Exception e) {
                                                Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                                            }


                                        } else {

                                            AppUtils.showNetworkDialog(activity);
                                        }

                                    })
                                    .setNegativeButton(activity.getResources().getString(R.string.cancel), (dialog12, which1) -> {
                                        dialog12.dismiss();
                                    });
                            rBuilder.show();
                        }
                    });
                    reportBuilder.show();

                    return false;
            }

            return false;
        });
    }

    /**
     * The view type is ignored, and every row inflates list_item_post_detail. It is not attached
     * to parent here because RecyclerView attaches it itself.
     */
    public PostCardViewHolder createReplyViewHolder(ViewGroup parent, int irrelevant) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.list_item_post_detail, parent, false);
        return new PostCardViewHolder(itemView);
    }

    /**
     * Fills one reused row for replies[position] and replaces all its listeners, so they act on
     * this row's reply and not on one from an earlier bind. A null holder is skipped.
     */
    public void bindReply(final PostCardViewHolder holder, final int position) {
        if (holder != null) {
            final PostReply reply = replies.get(position);
            // Runs before the last-row check below, which can only hide the separator.
            holder.showSeparator();
            // Replies with tagging data get their mentions linked inside the cleaned text. Other
            // replies get the cleaned text alone.
            if (reply.getTaggingData()!=null && reply.getTaggingData().size()>0)
            {
                AppUtils.linkifyMentions(activity,holder.descText,AppUtils.cleanText(reply.getText()),reply.getTaggingData());
            }
            else
            {
                holder.descText.setText(AppUtils.cleanText(reply.getText()));
            }

            // Keeps the text before the first comma of getOld(). A value without a comma is shown
            // whole.
            holder.daysAgoText.setText(reply.getOld().split(",")[0]);
            holder.levelIcon.setImageURI(Uri.parse(reply.getUserLevel().getIcon()));

            // Hides the separator on the last row unless that row is also the first, so a lone
            // reply keeps it. With three replies, only position 2 hides it.
            if (position != 0 && position == getItemCount() - 1)
                holder.separator.setVisibility(View.GONE);

            // The photo area collapses when the reply has no photos. The pager below still gets an
            // adapter for the empty list.
            if (reply.getPhotos().size() == 0)
                holder.imageContainer.setVisibility(View.GONE);
            else holder.imageContainer.setVisibility(View.VISIBLE);

            if (reply.getIsCreatorPremium()) holder.crownIcon.setVisibility(View.VISIBLE);
            else holder.crownIcon.setVisibility(View.GONE);
            // The level icon, name and photo share one listener. Its private flag comes from the
            // user level, not from getIsCreatorPremium, which drives the crown.
            View.OnClickListener action = (view) -> {
                // Level 4 passes isPrivate as true; any other level passes false.
                final boolean isPrivate = reply.getUserLevel().getLevel() == 4;
                AppUtils.openUserProfile(activity, reply.getReplierId(), isPrivate, true);
            };
            holder.levelIcon.setOnClickListener(action);
            holder.nameText.setOnClickListener(action);
            holder.profileImage.setOnClickListener(action);

            // Anonymous replies show the anonymous string in place of the screen name, but the
            // profile taps above still open the replier's profile.
            if (reply.getIsAnonyous())
                holder.nameText.setText(R.string.anonymous);
            else
                holder.nameText.setText(reply.getScreenName());

            // An empty picture URL clears profileImage.
            if (reply.getProfilePic().length() != 0) {
                Uri imageUri = Uri.parse(reply.getProfilePic());
                holder.profileImage.setImageURI(imageUri.toString());
            } else {
                holder.profileImage.setImageURI((String) null);
            }

            // A new ImagePagerAdapter2 is built on each bind from this reply's photo list, with a
            // 1-pixel gap between pages.
            ImagePagerAdapter2 adapter = new ImagePagerAdapter2(activity, replies.get(position).getPhotos());
            holder.imagePager.setAdapter(adapter);
            holder.imagePager.setClipToPadding(false);
            holder.imagePager.setPageMargin(1);

            // Both branches build the same label and differ only in the icon. A count of 0 gives
            // just the str_like text, 1 gives "1" plus str_like, and 3 gives "3" plus str_likes.
            if (reply.getIsUpvote()) {
                holder.likeButton.setText(String.valueOf(reply.getUpvoteCount() > 0 ? reply.getUpvoteCount() : "") + (reply.getUpvoteCount() > 1 ? activity.getResources().getString(R.string.str_likes) : activity.getResources().getString(R.string.str_like)));
                holder.likesActionIcon.setImageResource(R.drawable.ic_new_like_red);
            } else {
                holder.likeButton.setText(String.valueOf(reply.getUpvoteCount() > 0 ? reply.getUpvoteCount() : "") + (reply.getUpvoteCount() > 1 ? activity.getResources().getString(R.string.str_likes) : activity.getResources().getString(R.string.str_like)));
                holder.likesActionIcon.setImageResource(R.drawable.ic_new_like);
            }

            // Toggles the like locally before any request: the flag flips, the icon swaps with a
            // bounce, and the count moves by one. Liking uses a stronger oscillation (0.2, 20)
            // than unliking (0.1, 10).
            holder.likeLayout.setOnClickListener(v -> {
                final Boolean isUpvote = !reply.getIsUpvote();
                reply.setIsUpvote(isUpvote);

                if (reply.getIsUpvote()) {
                    holder.likesActionIcon.setImageResource(R.drawable.ic_new_like_red);
                    Animation mAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                    DampedOscillationInterpolator mInterpolator = new DampedOscillationInterpolator(0.2, 20);
                    mAnimation.setInterpolator(mInterpolator);
                    holder.likesActionIcon.startAnimation(mAnimation);
                    reply.setUpvoteCount((reply.getUpvoteCount() + 1));

                } else {
                    holder.likesActionIcon.setImageResource(R.drawable.ic_new_like);
                    Animation mAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                    DampedOscillationInterpolator mInterpolator = new DampedOscillationInterpolator(0.1, 10);
                    mAnimation.setInterpolator(mInterpolator);
                    holder.likesActionIcon.startAnimation(mAnimation);
                    // Floors the count at 0, so unliking a reply shown with 0 likes leaves it at
                    // 0.
                    reply.setUpvoteCount(reply.getUpvoteCount() > 0 ? (reply.getUpvoteCount() - 1) : 0);

                }

                // Rebuilds the label from the updated count, using the same rule as the bind
                // above.
                holder.likeButton.setText(String.valueOf(reply.getUpvoteCount() > 0 ? reply.getUpvoteCount() : "") + (reply.getUpvoteCount() > 1 ? activity.getResources().getString(R.string.str_likes) : activity.getResources().getString(R.string.str_like)));
                // With no network, nothing is sent and no dialog appears, but the row keeps the
                // toggled state and count.
                if (AppUtils.isNetworkAvailable(activity)) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("id", reply.getId());
                        obj.put("type", "reply");
                        obj.put("updown", "up");
                        // value carries the new state, true for a like and false for an unlike.
                        // updown is "up" in both cases.
                        obj.put("value", isUpvote);
                        new ConnectivityRequestTask(activity, "voting", obj.toString(), new RequestCallback() {
                            @Override
                            public void onComplete(String responseKey, String data) {
                                try {
                                    // the JSON payload follows the "|*+^+*|" separator
                                    JSONObject obj = new JSONObject(data.split("\\|\\*\\+\\^\\+\\*\\|")[1]);

                                } catch (Exception e) {
                                    // A response without the separator throws
                                    // ArrayIndexOutOfBoundsException and is logged here.
                                    Log.e("Ela", "Exception during parse the result of voting at: " + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(String responseKey, String data) {

                            }
                        }).execute();
                    } catch (Exception e) {
                        Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                    }
                }

            });

            // The menu acts on the reply captured at bind time, whatever position the holder now
            // reports.
            holder.dislikeIcon.setOnClickListener(view -> {
                showReplyMenu(holder, reply, holder.getAdapterPosition());
            });

            // A long press anywhere on the row opens the same menu. Returning false leaves the
            // event unconsumed.
            holder.baseLayout.setOnLongClickListener(view -> {
                showReplyMenu(holder, reply, holder.getAdapterPosition());
                return false;
            });

        }

    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size directly, so the count drops as soon as a reply is removed
        // from it.
        return replies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createReplyViewHolder, so this cast holds for every row.
        bindReply((PostCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReplyViewHolder(parent, viewType);
    }
}
