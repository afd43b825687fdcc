/*
 * Shows a help screen with a toolbar and two contact entries, and turns taps on those entries into
 * outgoing intents. onCreateView inflates the layout and enables the options menu. onViewCreated
 * captures the host activity, installs the toolbar and registers the fragment itself as click
 * listener for both entries. onClick dispatches on view id: one entry shares a fixed message
 * through a single messaging-app package, and the other composes a support email prefilled with
 * account and device details. The host must be an AppCompatActivity, and hostActivity must be set
 * before any click arrives.
 */
package com.valmerel.android.ui.fragments.consult;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.utilities.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NeedHelpFragment extends Fragment implements View.OnClickListener{

    private View rootView;
    private TextView emailContactView, whatsappContactView;
    /**
     * Captured in onViewCreated; setupToolbar and onClick both read it, so they depend on that
     * callback having run first.
     */
    private Activity hostActivity;

    public NeedHelpFragment() {
    }

    /**
     * Replaces the activity's action bar with this layout's toolbar, so the host must be an
     * AppCompatActivity or the cast fails. The navigation arrow pops this fragment's back stack
     * instead of going through the activity.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(hostActivity.getResources().getString(R.string.need_help_title));
        ((AppCompatActivity) hostActivity).setSupportActionBar(toolbar);
        ((AppCompatActivity) hostActivity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Pops the top entry of the fragment manager's back stack.
     */
    private void goBack() {
        getFragmentManager().popBackStack();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                goBack();
                break;
            // Shares the message through ACTION_SEND pinned to one package. If that package is not
            // installed, startActivity throws ActivityNotFoundException and a toast is shown
            // instead of a chooser.
            case R.id.contact_head_5:
                // Create the Intent.
                Intent whatsApp = new Intent(android.content.Intent.ACTION_SEND);
                // Set the MIME type
                whatsApp.setType("text/plain");
                // Set the package(com.whatsapp)
                whatsApp.setPackage("com.whatsapp");
                whatsApp.putExtra(Intent.EXTRA_TEXT, hostActivity.getResources().getString(R.string.issue_in_app_msg));
                try {
                    // Open WhatsApp directly
                    startActivity(whatsApp);
                } catch (android.content.ActivityNotFoundException ex) {
                    // WhatsApp is not installed
                    AppUtils.showToastText(hostActivity, R.string.toast_whatsapp);
                }
                break;
            // Composes a support email. Any exception from building the body or starting the
            // activity is only printed, so a failed tap shows nothing to the user.
            case R.id.contact_head_2:
                try {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // The body lists the user's mobile and name, the app version name and code,
                    // and device details, one per line. A separator follows, then a hint below
                    // which the user writes the issue.
                    String body = getResources().getString(R.string.phone_no_mail_hint) + ElaApp.getMobile(hostActivity)
                            + "\n" + getResources().getString(R.string.name_no_mail_hint) + ElaApp.getName(hostActivity) + "\n"
                            + "App Version :" + AppUtils.getVersionName(hostActivity) + "\n"
                            + "App Version Code :" + AppUtils.getVersionCode(hostActivity) + "\n"
                            + "Device ID :" + AppUtils.getDeviceId(hostActivity) + "\n"
                            + "Device Name :" + AppUtils.getDeviceName() + "\n"
                            + "Device OS :" + AppUtils.getDeviceOs() + "\n"
                            + "Device DPI :" + AppUtils.getDeviceDpi(hostActivity) + "\n"
                            + "Screen Dimension :" + AppUtils.getScreenDimension(hostActivity) + "\n"
                            + "Network Type :" + AppUtils.getNetworkType(hostActivity) + "\n"
                            + "-- Please don't edit anything above this line, to help us serve you better -- \n"
                            + getResources().getString(R.string.issue_mail_hint);

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits matching activities to mail handlers.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"care@support.example"});
                    // Title and subject get the same text: the current date in yyyy-MM-dd form, a
                    // colon, and the booking message string.
                    emailIntent.putExtra(
                            Intent.EXTRA_TITLE,
                            df.format(calendar.getTime())
                                    + ": "
                                    + hostActivity.getResources().getString(
                                    R.string.trying_book_consult_msg));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                    emailIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            df.format(calendar.getTime())
                                    + ": "
                                    + hostActivity.getResources().getString(
                                    R.string.trying_book_consult_msg));
                    // When the checked mail package is present, the intent goes straight to it.
                    // Otherwise a chooser lets the user pick any handler of the email type.
                    if (AppUtils.isPackageInstalled(hostActivity, "com.google.android.gm")) {
                        /** No need to check for device content
                         * as user can choose for email
                         * in else part of code */
                        emailIntent.setPackage("com.google.android.gm");
                        startActivity(emailIntent);
                    } else {
                        startActivity(Intent.createChooser(
                                emailIntent,
                                hostActivity.getResources().getString(
                                        R.string.support_mail_title)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Clearing the menu removes items contributed by the host activity while this screen is shown.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // remove icons options menu bar
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.need_help, container, false);
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
        return this.rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede setupToolbar, which reads hostActivity.
        this.hostActivity = getActivity();
        setupToolbar();
        emailContactView = (TextView) view.findViewById(R.id.contact_head_2);
        whatsappContactView = (TextView) view.findViewById(R.id.contact_head_5);

        emailContactView.setOnClickListener(this);
        whatsappContactView.setOnClickListener(this);
    }
}
