/*
 * Binds SingleNoteFragment's toolbar, editor and save button from its layout, and routes save
 * clicks to onViewClicked through a debouncing listener. Each lookup throws if its id is missing
 * or the view has another type. unbind nulls the three fields, detaches the save listener, and
 * throws if it is called a second time.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.spyglass.ui.RichEditorView;

public class SingleNoteFragment_ViewBinding implements Unbinder {
    private SingleNoteFragment target;

    private View saveBtnView;

    public SingleNoteFragment_ViewBinding(final SingleNoteFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.noteView = Utils.findRequiredViewAsType(source, R.id.note_view, "field 'noteView'", RichEditorView.class);
        view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
        target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SingleNoteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.noteView = null;
        target.saveBtn = null;

        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
    }
}
