/*
 * Inflates the about layout, gives it a back-arrow toolbar that pops the back stack, and fills the
 * version line from the installed version name.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.utilities.AppUtils;

/**
 * Static page about the app and its installed version, opened from the profile screen.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.about_us_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Popping returns to whichever screen added this fragment with a back stack entry; with no
        // entry on the stack, the call does nothing.
        toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
        ((TextView) view.findViewById(R.id.tv_app_version))
                .setText(getString(R.string.app_version_text, AppUtils.getVersionName(getActivity())));
    }
}
