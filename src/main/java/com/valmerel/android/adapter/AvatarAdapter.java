/*
 * Shows avatar images from URI strings and tracks a single selected avatar. A tap stores the
 * tapped row as selectedPosition, rebinds every row so only that one shows the selected overlay,
 * and then reports the tapped view to the AvatarFragment passed in as the click listener.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.callback.ViewClickListener;
import com.valmerel.android.ui.fragments.AvatarFragment;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> avatars;
    private ViewClickListener listener;
    /**
     * Stays -1 until the first tap; after that it holds the adapter position of the last tapped
     * avatar.
     */
    private int selectedPosition = -1; // no item selected
    private Context context;

    public AvatarAdapter(AvatarFragment listener, Activity activity, List<String> avatars) {
        this.listener = listener;
        this.context = activity;
        this.avatars = avatars;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_avatar, parent, false);
        return new AvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (null != holder) {
            final AvatarHolder itemHolder = (AvatarHolder) holder;
            final String avatar = avatars.get(position);
            itemHolder.avatarImage.setImageURI(avatar);

            // Every bind sets the overlay explicitly, so recycled holders for rows other than the
            // selected one hide it.
            if ((selectedPosition != -1) && (selectedPosition == position)) {
                itemHolder.selectedImage.setVisibility(View.VISIBLE);

            } else {
                itemHolder.selectedImage.setVisibility(View.GONE);
            }
            // The position is stored on the tapped view's tag, so the listener can tell which
            // avatar was chosen from the View alone.
            itemHolder.avatarImage.setTag(position);
            itemHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's current position, which can differ
                    // from the position captured at bind time if the list changed since.
                    selectedPosition = holder.getAdapterPosition();
                    // Redraws every row so the overlay of the previously selected avatar is
                    // cleared.
                    notifyDataSetChanged();

                    listener.onViewClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (avatars.size() > 0) {
            return avatars.size();
        } else {
            return 0;
        }
    }

    public class AvatarHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarImage;
        SimpleDraweeView selectedImage;
        ElaProgressBar progressBar;

        public AvatarHolder(View itemView) {
            super(itemView);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);
            selectedImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar_selected);
            progressBar = (ElaProgressBar) itemView.findViewById(R.id.pb_loading);
        }
    }
}
