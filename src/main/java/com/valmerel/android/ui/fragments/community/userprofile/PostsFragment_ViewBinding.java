/*
 * Connects PostsFragment to its inflated layout. The constructor looks up each required view by
 * id, checks its type and writes it straight into the fragment's package-visible fields, then
 * wires the retry button to onRetryClick through a debouncing listener. unbind reverses this,
 * nulling those fields and detaching the click listener. A second unbind on the same instance
 * throws.
 */
package com.valmerel.android.ui.fragments.community.userprofile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class PostsFragment_ViewBinding implements Unbinder {
    private PostsFragment target;

    /**
     * Kept so unbind can remove the listener set on the retry button.
     */
    private View retryView;

    public PostsFragment_ViewBinding(final PostsFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with a message naming the field if the layout lacks the id or holds a
        // view of another type.
        target.rvProfilePosts = Utils.findRequiredViewAsType(source, R.id.rv_profile_posts, "field 'rvProfilePosts'", RecyclerView.class);
        target.rlProgressView = Utils.findRequiredViewAsType(source, R.id.pb_main_loader, "field 'rlProgressView'", ElaProgressBar.class);
        target.rlViewToShown = Utils.findRequiredViewAsType(source, R.id.rl_view_to_shown, "field 'rlViewToShown'", FrameLayout.class);
        target.errorTxtCause = Utils.findRequiredViewAsType(source, R.id.error_txt_cause, "field 'errorTxtCause'", TextViewWithCustomFont.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'emptyText'", TextViewWithCustomFont.class);
        view = Utils.findRequiredView(source, R.id.error_btn_retry, "method 'onRetryClick'");
        retryView = view;
        // The debouncing listener ignores clicks that follow a handled one too quickly, so a fast
        // double tap starts one retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryClick();
            }
        });
    }

    @Override
    public void unbind() {
        PostsFragment target = this.target;
        // target is cleared before the fields, so any repeat call finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvProfilePosts = null;
        target.rlProgressView = null;
        target.rlViewToShown = null;
        target.errorTxtCause = null;
        target.errorLayout = null;
        target.emptyLayout = null;
        target.emptyText = null;

        // Detaching the listener drops its hold on the fragment captured by the anonymous class.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
