/*
 * Connects BabyBornFragment's views and click handlers to the inflated layout, and undoes that on
 * unbind. The constructor finds the toolbar and three text views by id, and wires tv_input_date to
 * onDateClick and btn_save to onSaveClick through debouncing listeners. unbind nulls those fields
 * and detaches both listeners.
 */
package com.valmerel.android.ui.fragments.goal;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class BabyBornFragment_ViewBinding implements Unbinder {
	private BabyBornFragment target;

	/**
	 * These two views are kept only so unbind can remove their click listeners.
	 */
	private View inputDateView;
	private View saveButton;

	public BabyBornFragment_ViewBinding(final BabyBornFragment target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.tvMSG = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMSG'", TextViewWithCustomFont.class);
		target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextViewWithCustomFont.class);
		View view;
		// One lookup serves both the tvInputDate field and its click handler, so the id must
		// resolve to a TextViewWithCustomFont.
		view = Utils.findRequiredView(source, R.id.tv_input_date, "field 'tvInputDate' and method 'onDateClick'");
		target.tvInputDate = Utils.castView(view, R.id.tv_input_date, "field 'tvInputDate'", TextViewWithCustomFont.class);
		inputDateView = view;
		// A debouncing listener ignores further clicks until the first one has been handled, so a
		// double tap does not open two pickers or send two saves.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onDateClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
		saveButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSaveClick();
			}
		});
	}

	@Override
	public void unbind() {
		BabyBornFragment target = this.target;
		// A second unbind throws, because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.tvMSG = null;
		target.tvText = null;
		target.tvInputDate = null;

		inputDateView.setOnClickListener(null);
		inputDateView = null;
		saveButton.setOnClickListener(null);
		saveButton = null;
	}
}
