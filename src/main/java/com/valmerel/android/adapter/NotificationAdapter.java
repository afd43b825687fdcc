/*
 * Binds a list of notification records to the rows of a RecyclerView, and shows a single
 * placeholder row when the list is empty. Each row gets its title, message and time, then an icon
 * and an optional action button chosen by the record's click action. Friend and follower requests
 * get accept and reject buttons instead; each sends a request, and when it completes the record is
 * dropped through removeNotification. A tap on the row, or on its action button, is dispatched
 * again on the same click action: it either starts an activity or adds a fragment over the list.
 * The list passed in is kept by reference, so removals here change the caller's list too.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.constants.ExtraKeys;
import com.valmerel.android.models.response.NotificationData;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.ui.activities.AddLog;
import com.valmerel.android.ui.activities.AddPeriod;
import com.valmerel.android.ui.activities.ElaPremiumPopUp;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.Splash;
import com.valmerel.android.ui.activities.article.ArticleBaseActivity;
import com.valmerel.android.ui.activities.community.CommunityBaseActivity;
import com.valmerel.android.ui.activities.consult.ConsultIAPScreen;
import com.valmerel.android.ui.activities.insight.InsightBaseActivity;
import com.valmerel.android.ui.activities.services.ServiceBaseActivity;
import com.valmerel.android.ui.fragments.community.UserProfileFragment;
import com.valmerel.android.ui.fragments.community.chat.ChatHomeFragment;
import com.valmerel.android.ui.fragments.community.userprofile.DiscoverFragment;
import com.valmerel.android.ui.fragments.dashboard.InvitePartnerFragment;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference and changed in place by removeNotification. getItemCount and
     * getItemViewType read its size on every call, so each removal must be reported to
     * RecyclerView right after it.
     */
    private ArrayList<NotificationData> notifications;
    /**
     * Used for resources and for starting activities. The row click handler also casts it to
     * AppCompatActivity to get the fragment manager, so a tap throws ClassCastException if it is
     * any other kind of Activity.
     */
    private Activity activity;

    /**
     * The activity and the list must be non-null, since every bind and every count dereferences
     * them.
     */
    public NotificationAdapter(Activity activity, ArrayList<NotificationData> notifications) {
        this.notifications = notifications;
        this.activity = activity;
    }

    // An empty list still shows one placeholder row
    @Override
    public int getItemCount() {
        // Example: three records give a count of 3, and zero records give 1. That one row is
        // position 0, which getItemViewType marks as the placeholder.
        if (notifications.size() > 0)
            return notifications.size();
        else
            return 1;
    }

    // 88 is the view type of the empty-list placeholder
    @Override
    public int getItemViewType(int position) {
        // The position is ignored. When the list is empty the only position is 0. Every real row
        // gets the default type 0 from super, so a single row layout serves all click actions.
        if (notifications.size() == 0)
            return 88;
        return super.getItemViewType(position);
    }

    /**
     * Holders come from onCreateViewHolder for the same view type, so the casts below match. Type
     * 88 is an EmptyMessageHolder and anything else is a NotificationViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (holder.getItemViewType() == 88) {
                EmptyMessageHolder emptyMessageHolder = (EmptyMessageHolder) holder;
                emptyMessageHolder.emptyText.setText(activity.getResources().getString(R.string.no_notification));
                emptyMessageHolder.emptyText.setVisibility(View.VISIBLE);
            } else {
                NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
                // resetViews must run before the switch. Each case sets only what it needs, so
                // without the reset a recycled row would keep another record's tint, visible
                // button or request panel.
                viewHolder.resetViews();
                // Indexing the list directly is valid here because the placeholder case has been
                // handled: with a non-empty list, getItemCount equals its size.
                final NotificationData data = notifications.get(position);
                viewHolder.title.setText(AppUtils.cleanText(data.getTitle()));
                viewHolder.description.setText(data.getMessage());
                viewHolder.createdAt.setText(data.getCreatedAt());

                // getClickAction must not return null, because a switch on a null String throws
                // NullPointerException. This switch only sets how the row looks. The listeners
                // further down switch on the same value again when tapped.
                switch (data.getClickAction()) {
                    case "post_detail":

                        viewHolder.picture.setImageResource(R.drawable.ic_no_community);
                        viewHolder.clickButton.setVisibility(View.VISIBLE);
                        viewHolder.clickButton.setText(activity.getResources().getString(R.string.btn_post));
                        break;
                    case "article_detail":
                        viewHolder.picture.setImageResource(R.drawable.ic_no_article);
                        viewHolder.clickButton.setVisibility(View.VISIBLE);
                        viewHolder.clickButton.setText(activity.getResources().getString(R.string.btn_article));
                        break;
                    case "add_period":
                        viewHolder.picture.setImageResource(R.drawable.ic_no_period);
                        viewHolder.clickButton.setVisibility(View.VISIBLE);
                        viewHolder.clickButton.setText(activity.getResources().getString(R.string.btn_add_period));
                        break;
                    case "add_health_log":
                        viewHolder.picture.setImageResource(R.drawable.ic_no_health);
                        viewHolder.clickButton.setVisibility(View.VISIBLE);
                        viewHolder.clickButton.setText(activity.getResources().getString(R.string.btn_health_meter));
                        break;
                    // No button and no tint. The drawable shows as it is, because resetViews
                    // cleared any colour filter left by an earlier bind.
                    case "connect_tracker":
                        viewHolder.picture.setImageResource(R.drawable.db_connect_device);
                        break;
                    case "services":
                        viewHolder.picture.setImageResource(R.drawable.ic_services_grey);
                        // SRC_ATOP paints pink only over the drawable's opaque pixels, so the icon
                        // keeps its shape.
                        viewHolder.picture.setColorFilter(activity.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case "home":
                    case "invite_friends":
                        viewHolder.picture.setImageResource(R.drawable.ic_home_grey);
                        viewHolder.picture.setColorFilter(activity.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case "notification_update":
                        viewHolder.picture.setImageResource(R.drawable.ic_home_grey);
                        viewHolder.picture.setColorFilter(activity.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
                        viewHolder.clickButton.setVisibility(View.VISIBLE);
                        viewHolder.clickButton.setText(activity.getResources().getString(R.string.btn_update_now));
                        break;
                    // Request rows hide the generic button and show the accept/reject panel.
                    // Accept and reject listeners are set only in the two request cases, so other
                    // rows keep the stale listeners of a recycled holder. resetViews hides the
                    // panel, which keeps those buttons out of reach.
                    case "follower_request":
                        viewHolder.picture.setImageResource(R.drawable.ic_no_community);
                        viewHolder.clickButton.setVisibility(View.GONE);
                        viewHolder.pendingRequest.setVisibility(View.VISIBLE);
                        // The lambda captures the record of this bind. Rebinding the holder
                        // replaces the listener, so a tap always answers the record currently
                        // shown.
                        viewHolder.acceptButton.setOnClickListener(view -> {
                            try {
                                JSONObject object = new JSONObject();
                                // The follower actions send the payload id under the key id. The
                                // friend actions below send the same id under friendship_id.
                                object.put("id", data.getPayload().getId());
                                // The second argument names the server action and the JSON string
                                // is the body. Only onComplete changes the list; after onFailure
                                // the row and its buttons stay as they were.
                                InviteRequestTask task = new InviteRequestTask(activity, "accept_follower", object.toString(), new RequestCallback() {
                                    @Override
                                    public void onComplete(String code, String message) {
                                        // The position is looked up when the request completes,
                                        // not when the row was bound, because rows above may have
                                        // been removed in the meantime.
                                        removeNotification(data);
                                    }

                                    @Override
                                    public void onFailure(String code, String message) {
                                    }
                                });
                                // Each tap builds and runs a new task, so two quick taps send two
                                // requests. Once the record has been removed, the second
                                // completion finds no index and removeNotification returns without
                                // touching the list.
                                task.execute();
                            } catch (JSONException e) {
                                // If building the body fails, no task is created. Nothing is sent
                                // and the row stays.
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        });
                        // Same flow as accept, but with the reject_follower action. Either answer
                        // removes the row on completion.
                        viewHolder.rejectButton.setOnClickListener(view -> {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("id", data.getPayload().getId());
                                InviteRequestTask task = new InviteRequestTask(activity, "reject_follower", object.toString(), new RequestCallback() {
                                    @Override
                                    public void onComplete(String code, String message) {
                                        removeNotification(data);
                                    }

                                    @Override
                                    public void onFailure(String code, String message) {
                                    }
                                });
                                task.execute();
                            } catch (JSONException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        });
                        break;
                    case "friend_request":
                        viewHolder.picture.setImageResource(R.drawable.ic_no_community);
                        viewHolder.clickButton.setVisibility(View.GONE);
                        viewHolder.pendingRequest.setVisibility(View.VISIBLE);
                        viewHolder.acceptButton.setOnClickListener(view -> {
                            try {
                                JSONObject object = new JSONObject();
                                // Friend requests follow the follower flow exactly, differing only
                                // in the body key and the accept_friend / reject_friend action
                                // names.
                                object.put("friendship_id", data.getPayload().getId());
                                InviteRequestTask task = new InviteRequestTask(activity, "accept_friend", object.toString(), new RequestCallback() {
                                    @Override
                                    public void onComplete(String code, String message) {
                                        removeNotification(data);
                                    }

                                    @Override
                                    public void onFailure(String code, String message) {
                                    }
                                });
                                task.execute();
                            } catch (JSONException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        });
                        viewHolder.rejectButton.setOnClickListener(view -> {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("friendship_id", data.getPayload().getId());
                                InviteRequestTask task = new InviteRequestTask(activity, "reject_friend", object.toString(), new RequestCallback() {
                                    @Override
                                    public void onComplete(String code, String message) {
                                        removeNotification(data);
                                    }

                                    @Override
                                    public void onFailure(String code, String message) {
                                    }
                                });
                                task.execute();
                            } catch (JSONException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        });
                        break;
                    // Any action not listed above lands here with the tinted home icon and no
                    // button. That includes actions handled only on tap, such as
                    // Member_invitation, chat_window or premium_popup.
                    default:
                        viewHolder.picture.setImageResource(R.drawable.ic_home_grey);
                        viewHolder.picture.setColorFilter(activity.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
                        break;
                }

                // The whole row reacts to a tap. Activity cases start a screen without a
                // transition animation. Fragment cases add a fragment on the back stack above the
                // list.
                viewHolder.root.setOnClickListener(view -> {
                    FragmentManager manager = ((AppCompatActivity) NotificationAdapter.this.activity).getSupportFragmentManager();
                    // The transaction is begun before the case is known. Activity cases never
                    // commit it, so it is simply discarded.
                    FragmentTransaction transaction = manager.beginTransaction();

                    Intent intent;

                    // Shared argument bundle for the fragment cases. chat_window and
                    // discover_users receive it empty.
                    Bundle b = new Bundle();
                    // Each case ends in break or return, so at most one screen or fragment opens
                    // per tap.
                    switch (data.getClickAction()) {
                        case "post_detail":
                            intent = new Intent(activity, CommunityBaseActivity.class);
                            // The profile, post and article cases dereference getPayload(), so the
                            // payload must be non-null for those click actions.
                            intent.putExtra("id", data.getPayload().getId());
                            intent.putExtra("type", data.getPayload().getType());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "article_detail":
                            intent = new Intent(activity, ArticleBaseActivity.class);
                            intent.putExtra("id", data.getPayload().getId());
                            intent.putExtra("type", data.getPayload().getType());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "add_period":
                            intent = new Intent(activity, AddPeriod.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(ExtraKeys.action, "add_period");
                            bundle.putLong(ExtraKeys.startValue, 0);
                            bundle.putBoolean(ExtraKeys.isAdd, true);
                            bundle.putInt(ExtraKeys.periodDuration, 0);

                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                            activity.startActivity(intent);
                            break;
                        case "add_health_log":
                            intent = new Intent(activity, AddLog.class);
                            Bundle b3 = new Bundle();
                            b3.putString("path", "notification");
                            // The date extra is the notification's creation time, not the time of
                            // the tap.
                            b3.putLong("date", data.getCreationTimestamp());
                            b3.putBoolean("view", false);
                            intent.putExtras(b3);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                            activity.startActivity(intent);
                            break;
                        case "connect_tracker":
                            intent = new Intent(activity, InsightBaseActivity.class);
                            // Only the row tap sets this boolean extra. The button's
                            // connect_tracker case starts the same activity without it.
                            intent.putExtra("openFitbit", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "services":
                            intent = new Intent(activity, ServiceBaseActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "home":
                            intent = new Intent(activity, NewHome.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "invite_friends":
                            intent = new Intent(activity, NewHome.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "notification_update":
                            // ACTION_VIEW on an https URI lets the system pick the handling app.
                            // startActivity throws ActivityNotFoundException if no app can handle
                            // it.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valmerel.android"));
                            activity.startActivity(intent);
                            break;
                        // String case labels match exactly, so only the capitalised
                        // Member_invitation reaches this branch.
                        case "Member_invitation":
                            Fragment fragment = new InvitePartnerFragment();
                            // bundle is the variable declared in the add_period case. A switch
                            // block is one scope in Java, so this case assigns it a fresh Bundle
                            // instead of declaring a new one.
                            bundle = new Bundle();
                            bundle.putString("msg",data.getMessage());
                            bundle.putString("type",data.getPayload().getType());
                            bundle.putString("id",data.getPayload().getId());
                            fragment.setArguments(bundle);
                            // The order is enter, exit, pop enter, pop exit: the fragment slides
                            // up when added and slides down when popped, while the list stays
                            // still.
                            transaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay, R.anim.slide_down);
                            // Back pops the fragment. It is added to the container holding this list,
                            // on top of it, wherever the list was opened.
                            transaction.addToBackStack(null);
                            transaction.add(AppUtils.containerOf(view), fragment);
                            transaction.commit();
                            break;
                        case "follower_request":
                            // fragment is the variable declared in the Member_invitation case,
                            // reused here. The three profile cases call getPayloadData() without a
                            // check, so it must be non-null for these actions; notification_screen
                            // is the only case that checks it.
                            fragment = new UserProfileFragment();
                            b.putString("user_id", data.getPayload().getPayloadData().getUserId());
                            fragment.setArguments(b);
                            transaction.addToBackStack(null);
                            transaction.add(AppUtils.containerOf(view), fragment);
                            transaction.commit();
                            break;
                        case "friend_request":
                            fragment = new UserProfileFragment();
                            b.putString("user_id", data.getPayload().getPayloadData().getUserId());
                            fragment.setArguments(b);
                            transaction.addToBackStack(null);
                            transaction.add(AppUtils.containerOf(view), fragment);
                            transaction.commit();
                            break;
                        case "community_profile":
                            fragment = new UserProfileFragment();
                            b.putString("user_id", data.getPayload().getPayloadData().getUserId());
                            fragment.setArguments(b);
                            transaction.addToBackStack(null);
                            transaction.add(AppUtils.containerOf(view), fragment);
                            transaction.commit();
                            break;
                        case "chat_window":
                            fragment = new ChatHomeFragment();
                            fragment.setArguments(b);
                            transaction.addToBackStack(null);
                            transaction.add(AppUtils.containerOf(view), fragment);
                            transaction.commit();
                            break;
                        case "discover_users":
                            fragment = new DiscoverFragment();
                            fragment.setArguments(b);
                            transaction.addToBackStack(null);
                            transaction.add(AppUtils.containerOf(view), fragment);
                            transaction.commit();
                            break;
                        case "ela_consult":
                            intent = new Intent(activity, ConsultIAPScreen.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "premium_popup":
                            intent = new Intent(activity, ElaPremiumPopUp.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "notification_screen":
                            // Opens the sender's profile when the payload names a user
                            if (data.getPayload().getPayloadData() != null) {
                                // A null user id returns from the listener before committing, so
                                // the tap does nothing. A null payload data skips the block and
                                // also shows nothing.
                                if (data.getPayload().getPayloadData().getUserId() == null)
                                    return;
                                UserProfileFragment userProfileFragment = new UserProfileFragment();
                                b.putString("user_id", data.getPayload().getPayloadData().getUserId());
                                userProfileFragment.setArguments(b);
                                transaction.addToBackStack(null);
                                transaction.add(AppUtils.containerOf(view), userProfileFragment);
                                transaction.commit();
                            }
                            break;
                        default:
                            // An unrecognised action restarts at Splash rather than being ignored.
                            intent = new Intent(activity, Splash.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                    }
                });

                // The button repeats the row's activity cases. It is visible only for post_detail,
                // article_detail, add_period, add_health_log and notification_update, as set by
                // the first switch. The remaining cases here therefore open nothing from the
                // button.
                viewHolder.clickButton.setOnClickListener(view -> {
                    Intent intent;
                    switch (data.getClickAction()) {
                        case "post_detail":
                            intent = new Intent(activity, CommunityBaseActivity.class);
                            intent.putExtra("id", data.getPayload().getId());
                            intent.putExtra("type", data.getPayload().getType());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "article_detail":
                            intent = new Intent(activity, ArticleBaseActivity.class);
                            intent.putExtra("id", data.getPayload().getId());
                            intent.putExtra("type", data.getPayload().getType());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "add_period":
                            intent = new Intent(activity, AddPeriod.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(ExtraKeys.action, "add");
                            bundle.putLong(ExtraKeys.startValue, 0);
                            bundle.putBoolean(ExtraKeys.isAdd, true);
                            bundle.putInt(ExtraKeys.periodDuration, 0);

                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                            activity.startActivity(intent);
                            break;
                        case "add_health_log":
                            intent = new Intent(activity, AddLog.class);
                            Bundle b = new Bundle();
                            b.putString("path", "notification");
                            // As on the row tap, the date extra is the notification's creation
                            // time.
                            b.putLong("date", data.getCreationTimestamp());
                            b.putBoolean("view", false);
                            intent.putExtras(b);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                            activity.startActivity(intent);
                            break;
                        case "connect_tracker":
                            intent = new Intent(activity, InsightBaseActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "services":
                            intent = new Intent(activity, ServiceBaseActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "home":
                            intent = new Intent(activity, NewHome.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "invite_friends":
                            intent = new Intent(activity, NewHome.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                        case "notification_update":
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valmerel.android"));
                            activity.startActivity(intent);
                            break;
                        case "notification_screen":
                            return;
                        default:
                            intent = new Intent(activity, Splash.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivity(intent);
                            break;
                    }
                });
            }
        }
    }

    /**
     * Removes the answered request where it stands now, so a second answer or an earlier removal
     * cannot take another row. The last one gives way to the placeholder row.
     */
    private void removeNotification(NotificationData data) {
        // Example: with [A, B, C], answering B finds position 1, removes it, and
        // notifyItemRemoved(1) animates that row away, leaving a count of 2. With only [A], the
        // list empties, but getItemCount still returns 1. The row count stays the same, so
        // notifyItemChanged(0) rebinds position 0, which now reports view type 88 and becomes the
        // placeholder.
        int position = notifications.indexOf(data);
        // -1 means the record is already gone, for example when a second completion arrives for
        // the same answer.
        if (position < 0) {
            return;
        }
        notifications.remove(position);
        if (notifications.isEmpty()) {
            notifyItemChanged(position);
        } else {
            notifyItemRemoved(position);
        }
    }

    /**
     * Builds the holder type that onBindViewHolder casts to for the same view type. Layouts are
     * inflated with attachToRoot false because RecyclerView attaches rows itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 88) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.generic_recycler_empty_view, viewGroup, false);
            return new EmptyMessageHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.notification_list_index, viewGroup, false);
            return new NotificationViewHolder(v);
        }

    }


}
