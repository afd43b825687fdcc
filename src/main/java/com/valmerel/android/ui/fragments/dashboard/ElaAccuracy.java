package com.valmerel.android.ui.fragments.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.models.realm.Cycle2Model;
import com.valmerel.android.realm.RealmDataStore;

/**
 * Explains how the predictions get more accurate, with the number of periods the user has
 * logged (stored cycles in "user" mode). It is laid over the home screen, so its toolbar only
 * closes it and leaves the home screen's action bar alone.
 */
public class ElaAccuracy extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ela_accuracy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ela_accuracy_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());

        int logged = 0;
        try {
            for (Cycle2Model cycle : RealmDataStore.getAllCycles()) {
                if ("user".equals(cycle.getMode())) {
                    logged++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.tv_accuracy)).setText(getString(R.string.ela_accuracy_logged, logged));
    }
}
