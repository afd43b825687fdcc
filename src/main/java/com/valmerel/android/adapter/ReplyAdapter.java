/*
 * Feeds a RecyclerView with reply rows, or with one placeholder row when the reply list is empty.
 * getItemCount and getItemViewType decide between the two cases, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills a reply row and wires a like toggle plus a popup
 * menu. The menu's copy, report, delete and hide actions confirm through dialogs and send JSON
 * requests. A result starting with "true" removes the reply from the shared list and redraws every
 * row. The list handed to the constructor is stored by reference, so those removals change the
 * caller's list too.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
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
import android.widget.PopupMenu;
import android.widget.Toast;

import com.valmerel.android.R;
import com.valmerel.android.models.ArticleReply;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.DampedOscillationInterpolator;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Context for inflating menus, building dialogs, reading resources, showing toasts and running
     * the request tasks.
     */
    private Activity activity;
    /**
     * Shared with the caller rather than copied. Menu callbacks remove items from it in place, and
     * an empty list switches the adapter to its single placeholder row.
     */
    private ArrayList<ArticleReply> replies;
    public ReplyAdapter(Activity activity, ArrayList<ArticleReply> replies){
        this.replies = replies;
        this.activity = activity;
    }
    /**
     * Builds and shows the action menu for one reply. Copy is always shown and edit always hidden.
     * For the user's own reply, delete is shown and report and hide are hidden. For anyone else's
     * reply, those three keep the visibility set in the menu resource.
     */
    private void showReplyMenu(View v, ArticleReply reply){
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_reply, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.copy).setVisible(true);
        popupMenu.getMenu().findItem(R.id.edit).setVisible(false);
        if (reply.getIsMine()){
            popupMenu.getMenu().findItem(R.id.delete).setVisible(true);
            popupMenu.getMenu().findItem(R.id.report).setVisible(false);
            popupMenu.getMenu().findItem(R.id.hide).setVisible(false);
        }
        // The listener is attached after show(), which still catches every choice because item
        // clicks only arrive later from the user.
        popupMenu.show();
        // Each case starts its own flow for the captured reply. The listener returns false for
        // every item, handled or not.
        popupMenu.setOnMenuItemClickListener(item -> {
                int itemId = item.getItemId();
                switch (itemId){
                    case R.id.copy:
                        // Copies the raw reply text, not the cleaned version shown in the row.
                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(reply.getText());
                        Toast.makeText(activity, activity.getResources().getString(R.string.copy_clipboard_msg), Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.report:
                        // Any exception while building the reason list is printed, and the menu
                        // action simply ends.
                        try {
                            final AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
                            builderSingle.setTitle(activity.getResources().getString(R.string.report_user_msg));
                            // The dialog's `which` index picks the reason string from this same
                            // list, so the adapter and the lookup must share one list.
                            final List<String> reportList = Arrays.asList(activity.getResources().getStringArray(R.array.report_list));
                            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, reportList);
                            // Item 0 starts checked, but a tap on any entry dismisses the list at
                            // once and continues with that choice; this dialog has no separate
                            // confirm button.
                            builderSingle.setSingleChoiceItems(arrayAdapter, 0, (dialog, which) -> {
                                    dialog.dismiss();
                                    String strName = reportList.get(which);
                                    // Only an entry exactly equal to "Other" opens the free-text
                                    // prompt; every other entry goes to the confirm branch below.
                                    if (strName.equals("Other")) {
                                        AlertDialog.Builder builderInner = new AlertDialog.Builder(activity);
                                        builderInner.setTitle(activity.getResources().getString(R.string.report_other_reason_msg));
                                        LinearLayout layout = new LinearLayout(activity);
                                        layout.setOrientation(LinearLayout.VERTICAL);
                                        layout.setGravity(Gravity.CENTER_HORIZONTAL);
                                        final EditText text = new EditText(activity);
                                        // Padding is given in raw pixels, 50 on the left and
                                        // right, so the hint field does not touch the dialog
                                        // edges.
                                        layout.setPadding(50, 0, 50, 0);
                                        text.setHint(activity.getResources().getString(R.string.reason_hint_txt));
                                        layout.addView(text);
                                        builderInner.setView(layout);
                                        builderInner.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // The keyboard is hidden before the text is read, so
                                                // it closes on both the blank and the valid path.
                                                AppUtils.hideKeyboard(activity, text);
                                                String reason = text.getEditableText().toString();
                                                // Only a completely empty string counts as blank. A
                                                // reason made only of spaces passes this test and is
                                                // sent.
                                                if (reason.equals("")){
                                                    Toast.makeText(activity, activity.getResources().getString(R.string.reason_blank_error_msg),
                                                            Toast.LENGTH_LONG).show();
                                                }else {
                                                    dialog.dismiss();
                                                    try {
                                                        // The report request carries the reply id, the
                                                        // object type "reply" and the typed reason.
                                                        JSONObject obj = new JSONObject();
                                                        obj.put("id", reply.getId());
                                                        obj.put("type", "reply");
                                                        obj.put("reason", reason);
                                                        new InviteRequestTask(activity, "report", obj.toString(), new RequestCallback() {
                                                            @Override
                                                            public void onComplete(String url, String result) {
                                                                // Only a result starting with "true" removes the
                                                                // reply. Any other result, or a call to the empty
                                                                // onFailure, leaves the list as it was.
                                                                if (result.startsWith("true")){
                                                                    // ArrayList.remove(Object) drops the first element
                                                                    // equal to this reply. The whole list is then
                                                                    // redrawn, because the row's position is not tracked
                                                                    // here.
                                                                    replies.remove(reply);
                                                                    notifyDataSetChanged();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(String url, String error) {

                                                            }
                                                        }).execute();
                                                    } catch (Exception e) {
                                                        // Reached if building the JSON or starting the task
                                                        // throws; nothing is shown to the user.
                                                        Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                                                    }
                                                }
                                            }
                                        });
                                        builderInner.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {


                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                        builderInner.create().show();
                                    }else {
                                        // A fixed reason still needs a second confirmation before
                                        // anything is sent.
                                        AlertDialog.Builder builderInner = new AlertDialog.Builder(activity);
                                        builderInner.setMessage(activity.getResources().getString(R.string.report_msg_alert));
                                        builderInner.setPositiveButton(activity.getResources().getString(R.string.report_title),
                                        (dialog1, which1) -> {
                                            dialog1.dismiss();
                                            try {
                                                JSONObject obj = new JSONObject();
                                                obj.put("id", reply.getId());
                                                obj.put("type", "reply");
                                                // `which` here is the index chosen in the outer
                                                // reason list, not the button index `which1` of this
                                                // confirm dialog.
                                                obj.put("reason", reportList.get(which));
                                                new InviteRequestTask(activity, "report", obj.toString(), new RequestCallback() {
                                                    @Override
                                                    public void onComplete(String url, String result) {
                                                        if (result.startsWith("true")){
                                                            replies.remove(reply);
                                                            notifyDataSetChanged();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(String url, String error) {

                                                    }
                                                }).execute();
                                            } catch (Exception e) {
                                                Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                                            }
                                        });
                                        // Cancel only closes the confirm dialog; no request is
                                        // sent.
                                        builderInner.setNegativeButton(activity.getResources().getString(R.string.cancel), (dialog12, which12) -> dialog12.dismiss());
                                        builderInner.show();
                                    }
                            });
                            builderSingle.show();
                        }catch (Exception ex){
                            ThrowableExtension.printStackTrace(ex);
                        }

                        break;
                    // Delete asks for confirmation, then sends the "delete_obj" action with only
                    // the id and type, so no reason is included.
                    case R.id.delete:
                        new AlertDialog.Builder(activity).setMessage(activity.getResources().getString(R.string.delete_rpy_msg))
                                .setPositiveButton(activity.getResources().getString(R.string.str_delete), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        try {
                                            JSONObject obj = new JSONObject();
                                            obj.put("id", reply.getId());
                                            obj.put("type", "reply");
                                            new InviteRequestTask(activity, "delete_obj", obj.toString(), new RequestCallback() {
                                                @Override
                                                public void onComplete(String url, String result) {
                                                    // The same "true" prefix rule as for reports decides
                                                    // whether the row disappears.
                                                    if (result.startsWith("true")){
                                                        replies.remove(reply);
                                                        notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(String url, String error) {

                                                }
                                            }).execute();
                                        } catch (Exception e) {
                                            Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                                        }
                                    }
                                })
                                .setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        break;
                    // Hide mirrors delete but sends the "hide_obj" action; a successful result
                    // likewise removes the reply locally.
                    case R.id.hide:
                        new AlertDialog.Builder(activity).setMessage(activity.getResources().getString(R.string.hide_rpy_msg))
                                .setPositiveButton(activity.getResources().getString(R.string.str_hide),
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            try {
                                                JSONObject obj = new JSONObject();
                                                obj.put("id", reply.getId());
                                                obj.put("type", "reply");
                                                new InviteRequestTask(activity, "hide_obj", obj.toString(), new RequestCallback() {
                                                    @Override
                                                    public void onComplete(String url, String result) {
                                                        if (result.startsWith("true")){
                                                            replies.remove(reply);
                                                            notifyDataSetChanged();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(String url, String error) {

                                                    }
                                                }).execute();
                                            } catch (Exception e) {
                                                Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                                            }
                                        })
                                .setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        break;

                }

                // Returning false reports the click as not consumed, for every item including
                // unhandled ones.
                return false;
        });
    }
    /**
     * Never returns less than one: 3 replies give 3 rows, and 0 replies give the 1 placeholder
     * row.
     */
    @Override
    public int getItemCount() {
        if (this.replies.size() > 0)
            return this.replies.size();
        return 1;
    }

    /**
     * Type 88 is used only while the list is empty, where the count of 1 means just position 0
     * asks for it. Otherwise the default type from super (0) is returned for every position.
     */
    @Override
    public int getItemViewType(int position) {
        if(this.replies.size() == 0)
            return 88;
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a null holder before any cast below.
        if (holder == null) return;
        // The placeholder text is set and then hidden with GONE, so the empty row shows no label.
        if(holder.getItemViewType() == 88){
            EmptyLabelHolder holderInflate = (EmptyLabelHolder) holder;
            holderInflate.emptyText.setText(activity.getResources().getString(R.string.no_data_available_msg));
            holderInflate.emptyText.setVisibility(View.GONE);
            return;
        }
        // Safe to cast because onCreateViewHolder builds a PostListViewHolder for every type
        // except 88.
        PostListViewHolder holderInflate = (PostListViewHolder) holder;
        ArticleReply reply = this.replies.get(position);
        // Runs on every bind before the last-row check below, which may set the separator to GONE.
        holderInflate.showSeparator();
        try {
            // If cleanText throws, the failure is only printed, and the view keeps whatever text
            // it held before.
            holderInflate.descText.setText(AppUtils.cleanText(reply.getText()));
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
        }
        // Shows the part before the first comma. For example, "2 days, 4 hours" becomes "2 days",
        // and a string with no comma is shown whole.
        holderInflate.daysAgoText.setText(reply.getOld().split(",")[0]);
        holderInflate.levelIcon.setImageURI(Uri.parse(reply.getUserLevel().getIcon()));
        // Only the last row hides its separator, and position 0 is excluded. With 4 replies,
        // position 3 hides it; with 1 reply, position 0 is also last but keeps it.
        if (position != 0) {
            if (position == getItemCount() - 1)
                holderInflate.separator.setVisibility(View.GONE);
        }
        // The image area is visible only when the reply has at least one photo.
        if (reply.getPhotos().size() == 0)
            holderInflate.imageContainer.setVisibility(View.GONE);
        else
            holderInflate.imageContainer.setVisibility(View.VISIBLE);
        if (reply.getIsCreatorPremium())
            holderInflate.crownIcon.setVisibility(View.VISIBLE);
        else
            holderInflate.crownIcon.setVisibility(View.GONE);

        // Anonymous replies show a fixed label instead of the screen name.
        if (reply.getIsAnonyous()){
            holderInflate.nameText.setText(R.string.anonymous);
        }else {
            holderInflate.nameText.setText(reply.getScreenName());
        }
        // An empty address passes a null URI instead of parsing an empty string. A non-empty one
        // is parsed and turned back into a string for the view.
        if(reply.getProfilePic().length() != 0){
            Uri source = Uri.parse(reply.getProfilePic());
            holderInflate.profileImage.setImageURI(source.toString());
        }else {
            holderInflate.profileImage.setImageURI((String) null);
        }



        // Each bind makes a new pager adapter over this reply's photo list.
        ImagePagerAdapter2 adapter2 = new ImagePagerAdapter2(activity, replies.get(position).getPhotos());
        holderInflate.imagePager.setAdapter(adapter2);
        holderInflate.imagePager.setClipToPadding(false);
        // Pages sit 1 pixel apart, and with clip-to-padding off, neighbouring pages can show
        // inside the padding.
        holderInflate.imagePager.setPageMargin(1);

        // Both branches build the same label and differ only in icon. The count shows only above
        // 0, and the plural string only above 1: 0 gives the bare singular word, 1 gives "1" plus
        // the singular word, and 5 gives "5" plus the plural word.
        if (reply.getIsUpvote()) {
            holderInflate.likeButton.setText(String.valueOf(reply.getUpvoteCount() > 0 ? reply.getUpvoteCount() : "")
                    + (reply.getUpvoteCount() > 1 ? activity.getResources().getString(R.string.str_likes) : activity.getResources().getString(R.string.str_like)));
            holderInflate.likesActionIcon.setImageResource(R.drawable.ic_new_like_red);
        }else{
            holderInflate.likeButton.setText(String.valueOf(reply.getUpvoteCount() > 0 ? reply.getUpvoteCount() : "")
                    + (reply.getUpvoteCount() > 1 ? activity.getResources().getString(R.string.str_likes) : activity.getResources().getString(R.string.str_like)));
            holderInflate.likesActionIcon.setImageResource(R.drawable.ic_new_like);
        }
        // The toggle is applied locally first. The flag, count, icon and label change before any
        // request, and none of it is undone if the request fails or the device is offline.
        holderInflate.likeLayout.setOnClickListener(v -> {
            Boolean isLike = !reply.getIsUpvote();
            reply.setIsUpvote(isLike);
            if (reply.getIsUpvote()) {
                holderInflate.likesActionIcon.setImageResource(R.drawable.ic_new_like_red);
                Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                // Liking and unliking use the same bounce animation but different interpolator
                // arguments.
                DampedOscillationInterpolator interpolator = new DampedOscillationInterpolator(0.2, 20);
                myAnim.setInterpolator(interpolator);

                holderInflate.likesActionIcon.startAnimation(myAnim);
                reply.setUpvoteCount(reply.getUpvoteCount() + 1);
            }else {
                holderInflate.likesActionIcon.setImageResource(R.drawable.ic_new_like);
                Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                DampedOscillationInterpolator interpolator = new DampedOscillationInterpolator(0.1, 10);
                myAnim.setInterpolator(interpolator);

                holderInflate.likesActionIcon.startAnimation(myAnim);
                // Unliking never takes the count below 0; a count of 0 stays at 0.
                reply.setUpvoteCount(reply.getUpvoteCount() > 0 ? reply.getUpvoteCount() - 1 : 0);
            }
            holderInflate.likeButton.setText(String.valueOf(reply.getUpvoteCount() > 0 ? reply.getUpvoteCount() : "")
                    + (reply.getUpvoteCount() > 1 ? activity.getResources().getString(R.string.str_likes) : activity.getResources().getString(R.string.str_like)));

            // Without a network connection, only the local change is kept and no vote is sent.
            if (AppUtils.isNetworkAvailable(activity)){
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("id", reply.getId());
                    obj.put("type", "reply");
                    obj.put("updown", "up");
                    // The value sent is the new state, true after a like and false after an
                    // unlike.
                    obj.put("value", isLike);
                    new ConnectivityRequestTask(activity, "voting", obj.toString(), new RequestCallback() {
                        @Override
                        public void onComplete(String url, String result) {
                            // The parsed object is thrown away. A result without the delimiter
                            // makes index 1 out of bounds, and that exception is caught and logged
                            // below.
                            try {
                                // the JSON payload follows the "|*+^+*|" delimiter
                                new JSONObject(result.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                            } catch (Exception e) {
                                Log.e("Ela", "Exception during parse the result of voting at: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String url, String error) {

                        }
                    }).execute();
                } catch (Exception e) {
                    Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                }
            }
        });
        // The icon held in dislikeIcon opens the action menu anchored to itself.
        holderInflate.dislikeIcon.setOnClickListener(v -> showReplyMenu(holderInflate.dislikeIcon, reply));

        // A long press on the whole row opens the same menu, still anchored to that icon.
        // Returning false leaves the long click unconsumed.
        holderInflate.baseLayout.setOnLongClickListener(v -> {
            showReplyMenu(holderInflate.dislikeIcon, reply);
            return false;
        });
    }

    /**
     * Pairs with getItemViewType: type 88 inflates the empty-view layout into an EmptyLabelHolder,
     * and every other type inflates a reply row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if(viewType==88){
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_recycler_empty_view, parent, false);
            return new EmptyLabelHolder(layout);
        }
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_post_detail, parent, false);
        return new PostListViewHolder(inflatedView);
    }


}
