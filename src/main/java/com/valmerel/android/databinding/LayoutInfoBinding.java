/*
 * Fills a two-line info row: a label loaded from a string resource id, and a value taken from a
 * CharSequence. Each setter sets its own dirty bit and requests a rebind. executeBindings then
 * rewrites only the text views whose bit, or the full-rebind bit, is set.
 */
package com.valmerel.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LayoutInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No id lookup table is used; all three views are reached through their binding tags.
     */
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Bits: 1 text, 2 textResId, 4 full rebind.
     */
    private long dirtyFlags = -1;
    private final LinearLayout container;
    private final TextView labelTv;
    private final TextView valueTv;
    private CharSequence text;
    private int textResId;

    public LayoutInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the container and slots 1 and 2 are the label and value views; their tags are
        // cleared once mapped.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.labelTv = (TextView) bindings[1];
        this.labelTv.setTag(null);
        this.valueTv = (TextView) bindings[2];
        this.valueTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 appears in both masks in executeBindings, so this refreshes both views.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static LayoutInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/layout_info_0".equals(view.getTag())) {
            return new LayoutInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setText(CharSequence text) {
        this.text = text;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CharSequence currentText = this.text;
        int currentTextResId = this.textResId;
        // Mask 5 is text (1) or full rebind (4). For example, flags 1 gives 1 and flags 2 gives 0.
        long textFlags = 5 & flags;
        if ((flags & 6) != 0) {
            // setText(int) looks up a string resource, so textResId must hold a valid string id
            // whenever mask 6 matches, including the first full rebind.
            this.labelTv.setText(currentTextResId);
        }
        if (textFlags != 0) {
            TextViewBindingAdapter.setText(this.valueTv, currentText);
        }
    }
}
