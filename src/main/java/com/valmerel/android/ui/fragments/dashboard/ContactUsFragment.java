/*
 * Inflates the contact layout and gives it a back-arrow toolbar that pops the back stack. A tap on
 * the e-mail row builds a plain-text body from stored profile fields and device info, then hands
 * it to a mail app through a chooser.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.utilities.AppUtils;

/**
 * Contact page opened from the profile screen. The e-mail row opens a mail to support whose body
 * carries the user's and the device's details, as the consult help page does.
 */
public class ContactUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.contact_us_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
        view.findViewById(R.id.tv_contact_email).setOnClickListener(v -> sendSupportMail());
    }

    private void sendSupportMail() {
        // Each detail line is a label followed by its value and a newline. The divider line
        // separates these filled-in details from the user's own text, which starts after the issue
        // hint.
        String body = getString(R.string.phone_no_mail_hint) + ElaApp.getMobile(getActivity()) + "\n"
                + getString(R.string.name_no_mail_hint) + ElaApp.getName(getActivity()) + "\n"
                + "App Version :" + AppUtils.getVersionName(getActivity()) + "\n"
                + "App Version Code :" + AppUtils.getVersionCode(getActivity()) + "\n"
                + "Device Name :" + AppUtils.getDeviceName() + "\n"
                + "Device OS :" + AppUtils.getDeviceOs() + "\n"
                + "-- Please don't edit anything above this line, to help us serve you better -- \n"
                + getString(R.string.issue_mail_hint);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle e-mail rather than every
        // app that accepts text.
        emailIntent.setType("message/rfc822");
        // EXTRA_EMAIL takes an array of recipients, here a single support address.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"care@support.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_us_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        // The chooser asks each time instead of using a saved default app, and its title comes
        // from a string resource.
        startActivity(Intent.createChooser(emailIntent, getString(R.string.support_mail_title)));
    }
}
