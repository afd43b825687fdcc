/*
 * Shows a two-button prompt that either opens the due-date entry screen or returns to the previous
 * screen. onCreateView inflates the prompt layout and binds the buttons through ButterKnife, and
 * onDestroyView releases that binding. A single click handler tells the two buttons apart by view
 * id.
 */
package com.valmerel.android.ui.fragments.pregnancy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;

public class ActivatePregScreen extends Fragment {


    /**
     * Holds the binding made in onCreateView so onDestroyView can release it; it is null until the
     * view is created.
     */
    Unbinder unbinder;
    View view;
    Activity activity;

    @BindView(R.id.btn_go)
    ButtonWithCustomFont btnGo;
    @BindView(R.id.btn_cancel)
    ButtonWithCustomFont btnCancel;


    /**
     * Pops the top back-stack entry, which returns to whatever screen added this fragment.
     */
    private void goBack() {
        FragmentManager fm = getFragmentManager();
        fm.popBackStack();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_preg_popup, container, false);
        // Binding must follow inflation because it looks up the buttons inside this view and
        // attaches their click listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the button fields and detaches their listeners.
        unbinder.unbind();
    }

    /**
     * One handler serves both buttons, so the switch on the clicked view's id picks the action.
     */
    @OnClick({R.id.btn_go, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_go:
                Fragment dueDateFragment = new DueDateFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle b = new Bundle();
                b.putString("action", "create");
                // Any path other than "goalchange" makes DueDateFragment run in create mode and
                // compute its own default dates.
                b.putString("path", "activate");
                dueDateFragment.setArguments(b);
                // Recording the transaction on the back stack lets the next screen's back
                // navigation pop back here; add places it over this fragment in the same
                // container.
                transaction.addToBackStack(null);
                transaction.add(R.id.content, dueDateFragment);
                transaction.commit();
                break;
            case R.id.btn_cancel:
                goBack();
                break;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
    }
}
