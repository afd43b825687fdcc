/*
 * Connects CommentsFragment's annotated fields to the views in its inflated layout and wires the
 * retry button to onRetryClick; unbind undoes both. Each lookup is required, so a missing id or a
 * wrong view type fails in the constructor, with the quoted field or method name in the message.
 * The binding keeps the target and the retry view so unbind can clear them.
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

public class CommentsFragment_ViewBinding implements Unbinder {
    private CommentsFragment target;
    /**
     * Kept only so that unbind can remove its click listener.
     */
    private View viewErrorBtnRetry;

    public CommentsFragment_ViewBinding(final CommentsFragment target, View source) {
        this.target = target;

        View view;
        target.rvCommentPosts = Utils.findRequiredViewAsType(source, R.id.rv_profile_posts, "field 'rvCommentPosts'", RecyclerView.class);
        target.rlProgressView = Utils.findRequiredViewAsType(source, R.id.pb_main_loader, "field 'rlProgressView'", ElaProgressBar.class);
        target.rlViewToShown = Utils
                .findRequiredViewAsType(source, R.id.rl_view_to_shown, "field 'rlViewToShown'", FrameLayout.class);
        target.errorTxtCause = Utils
                .findRequiredViewAsType(source, R.id.error_txt_cause, "field 'errorTxtCause'", TextViewWithCustomFont.class);
        target.errorLayout = Utils
                .findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
        target.emptyLayout = Utils
                .findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        target.emptyText = Utils
                .findRequiredViewAsType(source, R.id.tv_empty_text, "field 'emptyText'", TextViewWithCustomFont.class);
        view = Utils
                .findRequiredView(source, R.id.error_btn_retry, "method 'onRetryClick'");
        viewErrorBtnRetry = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // on retry calls onRetryClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryClick();
            }
        });
    }

    @Override
    public void unbind() {
        CommentsFragment target = this.target;
        // Unbinding twice throws, because target is set to null before the fields are cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvCommentPosts = null;
        target.rlProgressView = null;
        target.rlViewToShown = null;
        target.errorTxtCause = null;
        target.errorLayout = null;
        target.emptyLayout = null;
        target.emptyText = null;

        // Removing the listener drops its hold on the fragment, which it reaches through the final
        // target parameter.
        viewErrorBtnRetry.setOnClickListener(null);
        viewErrorBtnRetry = null;
    }
}
