/*
 * Connects SearchUserFragment to its layout. The back image is assigned to ivBack and given a
 * debounced click listener that calls onViewClicked. The search box, list and two progress bars
 * are looked up by id and type into the fragment's fields. unbind nulls each field, detaches the
 * back listener and throws if called twice.
 */
package com.valmerel.android.ui.fragments.community.userprofile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;

public class SearchUserFragment_ViewBinding implements Unbinder {
    private SearchUserFragment target;

    private View backView;

    public SearchUserFragment_ViewBinding(final SearchUserFragment target, View source) {
        this.target = target;

        View view;
        // The back view is looked up once and serves both as a field and as a click target.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Kept so unbind can detach the click listener from the back view.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // Each lookup fails with a message naming the field if the layout lacks the id or holds a
        // view of another type.
        target.searchEditBox = Utils.findRequiredViewAsType(source, R.id.et_search_box, "field 'searchEditBox'", EditText.class);
        target.rvSearchedItems = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'rvSearchedItems'", RecyclerView.class);
        target.sProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_search_loader, "field 'sProgressBar'", ElaProgressBar.class);
        target.btmProgressBar = Utils.findRequiredViewAsType(source, R.id.btm_progress_bar, "field 'btmProgressBar'", ElaProgressBar.class);
    }

    @Override
    public void unbind() {
        SearchUserFragment target = this.target;
        // target is cleared before the fields, so a repeat call always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.searchEditBox = null;
        target.rvSearchedItems = null;
        target.sProgressBar = null;
        target.btmProgressBar = null;

        // Removing the listener drops its hold on the fragment captured by the anonymous class.
        backView.setOnClickListener(null);
        backView = null;
    }
}
