/*
 * Holds the views of one notification row, found once when the row is created. It also resets the
 * parts that vary by click action, so a recycled row starts clean before the adapter binds a new
 * record.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;

class NotificationViewHolder extends RecyclerView.ViewHolder {
    ImageView picture;
    TextView title;
    TextView description;
    TextView createdAt;
    RelativeLayout root;
    LinearLayout pendingRequest;
    Button clickButton, acceptButton, rejectButton;

    /**
     * Every id must exist in the inflated row layout. Otherwise findViewById returns null and
     * binding throws NullPointerException.
     */
    NotificationViewHolder(View v) {
        super(v);
        picture = (ImageView) v.findViewById(R.id.pic_iv);
        title = (TextView) v.findViewById(R.id.tv_title);
        description = (TextView) v.findViewById(R.id.tv_description);
        createdAt = (TextView) v.findViewById(R.id.tv_created_at);
        root = (RelativeLayout) v.findViewById(R.id.rl_notification_root);
        pendingRequest = (LinearLayout) v.findViewById(R.id.rl_pending_request);
        clickButton = (Button) v.findViewById(R.id.notification_click_action);
        acceptButton = (Button) v.findViewById(R.id.notification_click_yes_action);
        rejectButton = (Button) v.findViewById(R.id.notification_click_no_action);

    }

    // Clears state left over from a recycled row
    public void resetViews() {
        this.picture.setImageDrawable(null);
        this.picture.clearColorFilter();
        // Hiding the panel hides accept and reject too; their listeners are not cleared.
        this.clickButton.setVisibility(View.GONE);
        this.pendingRequest.setVisibility(View.GONE);
    }

}
