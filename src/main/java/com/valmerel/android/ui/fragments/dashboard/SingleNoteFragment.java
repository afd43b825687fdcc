/*
 * Lets the user edit a single note in a rich editor and hands the text to AddLog when Save is
 * pressed. onViewCreated sets up the toolbar, fills the editor from the arguments when the path is
 * "healthLog", styles the editor and opens the keyboard. Both Save and the toolbar's up arrow hide
 * the keyboard and pop the back stack, but only Save stores the text.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.ui.activities.AddLog;
import com.valmerel.android.ui.fragments.ElaFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.spyglass.ui.RichEditorView;

public class SingleNoteFragment extends ElaFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.note_view)
    RichEditorView noteView;
    @BindView(R.id.save_btn)
    Button saveBtn;
    Unbinder unbinder;
    /**
     * Set in onViewCreated and cast to AppCompatActivity in setupToolbar, so the host must be an
     * AppCompatActivity.
     */
    private Activity activity;

    private void setupToolbar() {

        toolbar.setTitle("");
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow closes the screen without saving.
        toolbar.setNavigationOnClickListener(view -> hideKeyboardAndClose());
    }

    private void hideKeyboardAndClose() {
        AppUtils.hideKeyboard(activity, saveBtn);
        // getFragmentManager is null once the fragment is detached, and in that case the pop is
        // skipped.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public String getScreenName() {
        return super.getScreenName();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes any items already added to it by the host or other fragments.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_single_note, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        setupToolbar();
        Bundle bundle = getArguments();
        // The arguments bundle must be set, because it is read without a null check. A missing
        // path or value just skips filling the editor.
        if (bundle.getString("path") != null && bundle.getString("path").equals("healthLog")) {
            if (bundle.getString("value") != null) {
                noteView.setText(bundle.getString("value"));
                AppUtils.showKeyboard(activity, noteView);
            }
        }
        // The editor uses one text color within its count limit and another beyond it.
        noteView.setWithinCountLimitTextColor(getResources().getColor(R.color.blue_dark));
        noteView.setBeyondCountLimitTextColor(getResources().getColor(R.color.red_period_dark));
        noteView.setHint("Write a note here ...");
        noteView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        noteView.requestFocus();
        AppUtils.showKeyboard(activity, noteView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.save_btn)
    public void onViewClicked() {
        // The text is passed to AddLog through a static setter, and then the screen closes.
        AddLog.setNoteText(noteView.getText().toString());
        hideKeyboardAndClose();
    }
}
