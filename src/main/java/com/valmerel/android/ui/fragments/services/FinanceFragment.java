/*
 * Drives a finance screen in which the user accepts terms, gives a mobile number and in some cases
 * verifies it, and is then sent to a web view with a link the server returns. Taps arrive in
 * onClick, which either sends an OTP request (for +91 numbers) or saves the number and asks for
 * the service link directly. All network replies come back through the shared callback, keyed by
 * action tag, which chains verify_otp into receive_service_request. An SMS receiver, registered
 * while the fragment is active, copies the code from an incoming verification message into the OTP
 * box. The mobile field carries the number between the send, verify and service-request steps, so
 * it must be set before those requests go out.
 */
package com.valmerel.android.ui.fragments.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.telephony.SmsMessage;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.ui.activities.Terms;
import com.valmerel.android.ui.fragments.WebViewFragment;
import com.valmerel.android.utilities.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.json.JSONObject;

/**
 * Screen that requests a finance link for the user's verified mobile number
 * and opens it in a web view.
 */

public class FinanceFragment extends Fragment implements View.OnClickListener {
    private Button getFinanceBtn, sendOtpBtn, verifyOtpBtn;
    private EditText mobileEt;
    private Spinner countryCodeSpinner;
    private EditText otpEt;
    private ImageView closeViewOtpIv, closeFinanceIv, closeViewIv;
    private RelativeLayout enterNoLayout, popupShadow, enterOtpLayout;
    private AppCompatCheckBox termsCheckBox;
    /**
     * Becomes null once an OTP has been read or the screen is closed, which stops onResume from
     * registering it again.
     */
    private BroadcastReceiver smsReceiver;
    private Activity activity;
    private Context context;
    /**
     * Tracks whether smsReceiver is currently registered, so the lifecycle methods can skip a
     * second register or unregister call; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean receiverRegistered;
    /**
     * Set in onViewCreated and read by termsSpan when it draws, so the clickable text keeps the
     * same color as its ForegroundColorSpan.
     */
    private int linkColor;
    /**
     * Number put in each request body; loaded from ElaApp.getMobile when the view is created, and
     * replaced with country code plus typed digits when Send OTP accepts a number.
     */
    private String mobile;
    private View rootView;
    private FirebaseAnalytics analytics;
    private PhoneNumberUtil phoneNumberUtil;
    /**
     * Link part of the terms checkbox label: a tap opens the Terms activity with TARGET set to
     * TERMS_CONDITION, and drawing uses linkColor with no underline.
     */
    private ClickableSpan termsSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(activity, Terms.class);
            intent.putExtra("TARGET", "TERMS_CONDITION");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(false);
        }
    };

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_finance, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters only when both conditions hold; the flag is cleared either way so onResume
        // can register again.
        if (receiverRegistered && smsReceiver != null) {
            activity.unregisterReceiver(smsReceiver);
        }
        receiverRegistered = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again after a pause unless the receiver was dropped after reading an OTP or
        // closing the screen.
        if (!receiverRegistered && smsReceiver != null) {
            activity.registerReceiver(smsReceiver, new IntentFilter("android.provider" +
                    ".Telephony.SMS_RECEIVED"));
            receiverRegistered = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // initViews must run first: it sets context and countryCodeSpinner, which the steps below
        // read for the stored number and the spinner adapter.
        initViews();
        // Registered right away; setting the flag makes the onResume that follows skip a second
        // registration.
        smsReceiver = new SmsReceiver();
        activity.registerReceiver(smsReceiver, new IntentFilter("android.provider" +
                ".Telephony.SMS_RECEIVED"));
        receiverRegistered = true;
        String line = getString(R.string.terms_finance_main);
        // The link text must appear inside the full line, since indexOf gives -1 otherwise and
        // setSpan rejects a negative start; for link text of length 12 found at 18, the span
        // covers 18 to 30.
        int first = line.indexOf(getString(R.string.terms_finance));
        int last = first + getString(R.string.terms_finance).length();
        SpannableString spannable = new SpannableString(line);
        linkColor = getResources().getColor(R.color.blue_dark);
        spannable.setSpan(new ForegroundColorSpan(linkColor), first, last, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans use the same range; the LinkMovementMethod set below lets the checkbox pass
        // taps on that range to termsSpan.
        spannable.setSpan(termsSpan, first, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cb_terms);
        termsCheckBox.setText(spannable);
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        phoneNumberUtil = PhoneNumberUtil.getInstance();
        // Preloads the stored number so checkMobileAndProceed can request the service without
        // asking for it again.
        mobile = ElaApp.getMobile(context);
        String[] items = getResources().getStringArray(R.array.country_code_arr);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                R.layout.spinner_selected_item, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        countryCodeSpinner.setAdapter(adapter);
        // Analytics errors are printed and swallowed so they cannot stop the screen from loading.
        try {
            ElaApp application = (ElaApp) activity.getApplication();
            Tracker tracker = application.getTracker();
            tracker.setScreenName("Ela Finance");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            analytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Ela Finance");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the screen's views from rootView and routes the button, close and shadow taps to
     * onClick; it also sets context, which later steps depend on.
     */
    private void initViews() {
        context = activity;
        getFinanceBtn = (Button) rootView.findViewById(R.id.btn_get_finance);
        verifyOtpBtn = (Button) rootView.findViewById(R.id.btn_verify_otp);
        sendOtpBtn = (Button) rootView.findViewById(R.id.btn_send_otp);
        closeViewOtpIv = (ImageView) rootView.findViewById(R.id.iv_close_view_otp);
        closeFinanceIv = (ImageView) rootView.findViewById(R.id.iv_close_finance);
        closeViewIv = (ImageView) rootView.findViewById(R.id.iv_close_view);
        enterNoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_enter_no_lay);
        popupShadow = (RelativeLayout) rootView.findViewById(R.id.rl_popup_shadow);
        enterOtpLayout = (RelativeLayout) rootView.findViewById(R.id.rl_enter_otp_lay);
        mobileEt = (EditText) rootView.findViewById(R.id.et_enter_mobile);
        countryCodeSpinner = (Spinner) rootView.findViewById(R.id.country_code_spinner);
        otpEt = (EditText) rootView.findViewById(R.id.ed_otp_box);
        verifyOtpBtn.setOnClickListener(this);
        sendOtpBtn.setOnClickListener(this);
        closeFinanceIv.setOnClickListener(this);
        closeViewIv.setOnClickListener(this);
        closeViewOtpIv.setOnClickListener(this);
        popupShadow.setOnClickListener(this);
        getFinanceBtn.setOnClickListener(this);
    }

    // Fills in the OTP from an incoming verification SMS
    private class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            StringBuilder messageAppend = null;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // All PDUs are joined because a long SMS arrives in several parts; the sender is
                // checked on the first part only.
                messageAppend = new StringBuilder();
                Object[] pdus = (Object[]) extras.get("pdus");
                SmsMessage[] messageArr = new SmsMessage[pdus.length];
                for (int i = 0; i < messageArr.length; i++) {
                    messageArr[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    messageAppend.append(messageArr[i].getMessageBody());
                }
                // Accepts only messages whose sender address contains -ELAAPP and whose joined
                // body contains the otp_msg_body text; anything else is ignored and the receiver
                // stays registered.
                if (messageArr[0].getOriginatingAddress().contains("-ELAAPP")) {
                    if (messageAppend.toString().contains(context.getString(R.string
                            .otp_msg_body))) {
                        // The code is taken as the first six characters of the joined body, so the
                        // message must begin with the OTP.
                        otpEt.setText(messageAppend.substring(0, 6));
                        if (receiverRegistered) {
                            // After one successful read the receiver unregisters itself and is
                            // dropped, so later messages no longer overwrite the box and onResume
                            // does not bring it back.
                            context.unregisterReceiver(smsReceiver);
                        }
                        receiverRegistered = false;
                        smsReceiver = null;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        String message = null;
        switch (view.getId()) {
            case R.id.iv_close_finance:
                closeScreen();
                break;
            case R.id.btn_send_otp:
                AppUtils.hideKeyboard(context, sendOtpBtn);
                if (AppUtils.isNetworkAvailable(activity)) {
                    // The spinner's country code is put before the trimmed digits, e.g. +91 and
                    // 9876543210 give +919876543210; parsing with a null region relies on that
                    // prefix for the country code, and text that cannot be parsed lands in the
                    // NumberParseException branch.
                    String phoneNumber = countryCodeSpinner.getSelectedItem().toString() +
                            mobileEt.getText().toString().trim();
                    try {
                        Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(phoneNumber,
                                null);
                        if (phoneNumberUtil.isValidNumber(numberProto)) {
                            mobile = countryCodeSpinner.getSelectedItem().toString() +
                                    mobileEt.getText().toString().trim();
                            // +91 numbers go through OTP verification: resendOtp sends the code
                            // and shows the OTP box, and the number is stored only after
                            // verify_otp replies. Other numbers are stored at once and the service
                            // link is requested with no verification.
                            if (countryCodeSpinner.getSelectedItem().toString().
                                    equalsIgnoreCase("+91")) {
                                if (AppUtils.isNetworkAvailable(activity)) {
                                    resendOtp(mobile);
                                } else {
                                    AppUtils.showNetworkDialog(activity);
                                }
                            } else {
                                SharedPreferences.Editor editor = PreferenceManager
                                        .getDefaultSharedPreferences(context).edit();
                                editor.putString("MOBILE", mobile);
                                editor.apply();
                                requestServiceRequest();
                            }
                        } else {
                            // The number failed the validity check for its country: an error
                            // dialog is shown and mobile keeps its previous value.
                            message = activity.getResources().getString(R.string.phone_no_error);
                            AppUtils.showMessageDialog(context, message);
                        }
                    } catch (NumberParseException e) {
                        Log.e("Ela", "NumberParseException was thrown: " + e.toString());
                        message = activity.getResources().getString(R.string.phone_no_error);
                        AppUtils.showMessageDialog(context, message);
                    }
                } else {
                    AppUtils.showNetworkDialog(activity);
                }
                break;
            case R.id.btn_verify_otp:
                AppUtils.hideKeyboard(context, sendOtpBtn);
                if (AppUtils.isNetworkAvailable(activity)) {
                    // An empty OTP box does nothing here, and no dialog is shown.
                    if (otpEt.getText() != null && !otpEt.getText().toString().
                            equalsIgnoreCase("")) {
                        try {
                            JSONObject object = new JSONObject();
                            // Sends the number saved by the Send OTP step, not the current text of
                            // the number field.
                            object.put("mobile", mobile);
                            object.put("otp", otpEt.getText().toString());
                            if (AppUtils.isNetworkAvailable(activity)) {
                                new InviteRequestTask(context, "verify_otp", object.toString(),
                                        callback).execute();
                            } else {
                                AppUtils.showNetworkDialog(activity);
                            }
                            // The OTP panel stays visible while the reply is pending.
                            enterNoLayout.setVisibility(View.GONE);
                            enterOtpLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Log.e("Ela", "Exception during create json to get mobile " +
                                    "verify at: " + e.getMessage());
                        }
                    }
                } else {
                    AppUtils.showNetworkDialog(activity);
                }
                break;
            // Both close icons dismiss the whole popup and clear the number and OTP inputs, so the
            // next opening starts empty.
            case R.id.iv_close_view:
            case R.id.iv_close_view_otp:
                popupShadow.setVisibility(View.GONE);
                mobileEt.setText("");
                otpEt.setText("");
                break;
            case R.id.btn_get_finance:
                // The terms checkbox must be ticked before any number is asked for or any request
                // is sent.
                if (termsCheckBox.isChecked()) {
                    checkMobileAndProceed();
                } else {
                    message = activity.getResources().
                            getString(R.string.accept_tnc_error);
                    AppUtils.showMessageDialog(activity, message);
                }
                break;
        }
        // Runs after every tap, whichever branch was taken.
        AppUtils.hideKeyboard(activity, view);
    }

    /**
     * Unregisters the SMS receiver before leaving; setting it to null also makes onPause, run
     * later as the fragment is removed, skip its unregister call.
     */
    private void closeScreen() {
        if (receiverRegistered && smsReceiver != null) {
            activity.unregisterReceiver(smsReceiver);
        }
        smsReceiver = null;
        getFragmentManager().popBackStack();
    }

    // Asks for a mobile number unless one is already stored
    private void checkMobileAndProceed() {
        if (ElaApp.getMobile(context) == null || ElaApp.getMobile(context).
                equalsIgnoreCase("")) {
            // Shows the popup in its number-entry state, with the OTP panel hidden, so the flow
            // restarts from typing the number.
            popupShadow.setVisibility(View.VISIBLE);
            enterNoLayout.setVisibility(View.VISIBLE);
            enterOtpLayout.setVisibility(View.GONE);
        } else {
            // Uses the mobile field, which onViewCreated loaded from the same store.
            requestServiceRequest();
        }
    }

    /**
     * Posts the number under the resend_otp tag; the reply goes to callback, which shows the OTP
     * panel again. The panel is switched here too, even when there is no network and only the
     * network dialog appears.
     */
    private void resendOtp(String mobile) {
        try {
            JSONObject object = new JSONObject();
            object.put("mobile", mobile);
            if (AppUtils.isNetworkAvailable(activity)) {
                new InviteRequestTask(context, "resend_otp", object.toString(),
                        callback).execute();
            } else {
                AppUtils.showNetworkDialog(activity);
            }
            enterNoLayout.setVisibility(View.GONE);
            enterOtpLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("Ela", "Exception during create json to get mobile verify at: " +
                    e.getMessage());
        }
    }

    /**
     * Asks the server for the service link, sending the service name from AppConstants and the
     * current mobile field; the reply arrives in callback under receive_service_request.
     */
    private void requestServiceRequest() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                JSONObject object = new JSONObject();
                object.put("service_str", AppConstants.bankBazaarName);
                object.put("mobile", mobile);
                new InviteRequestTask(context, "receive_service_request",
                        object.toString(), callback).execute();
            } catch (Exception e) {
                Log.e("Ela", "Exception during create json to get mobile verify at: " +
                        e.getMessage());
            }
        } else {
            AppUtils.showNetworkDialog(activity);
        }
    }

    /**
     * Shared by all three requests; actionTag names the request a response belongs to. A null
     * response is dropped with no message, and any exception while handling a reply, including
     * JSON errors, is logged so the screen stays on its current step.
     */
    private RequestCallback callback = new RequestCallback() {
        @Override
        public void onComplete(String actionTag, String response) {
            String msg;
            JSONObject object;
            if (response == null) {
                return;
            }
            try {
                switch (actionTag) {
                    // Any non-null response under this tag stores the number under MOBILE in the
                    // default preferences and moves straight on to the service request.
                    case "verify_otp":
                        SharedPreferences.Editor editor =
                                PreferenceManager.getDefaultSharedPreferences(context).
                                        edit();
                        editor.putString("MOBILE", mobile);
                        editor.apply();
                        requestServiceRequest();
                        break;
                    case "receive_service_request":
                        // The response is split on the literal separator |*+^+*| and the part
                        // after the first separator is parsed as JSON; for ok|*+^+*|{...} data[1]
                        // is {...}. A response with no separator leaves data one element long, so
                        // data[1] throws and the catch below logs it.
                        String data[] = response.split("\\|\\*\\+\\^\\+\\*\\|");
                        object = new JSONObject(data[1]);
                        if (object.has("bank_bazaar_url")) {
                            String bbLink = object.getString("bank_bazaar_url");
                            popupShadow.setVisibility(View.GONE);
                            // Only a stored number with the +91 prefix opens the link; others see
                            // the service-unavailable message even though the server sent a link.
                            if (ElaApp.getMobile(context).startsWith("+91")) {
                                // The web view is added over this fragment in R.id.content and
                                // pushed on the back stack, so Back returns here; the bundle
                                // passes the link as bbLink with path finance.
                                Fragment fragment = new WebViewFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("path", "finance");
                                bundle.putString("bbLink", bbLink);
                                FragmentTransaction transaction =
                                        ((AppCompatActivity) activity).
                                                getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay,
                                        R.anim.stay, R.anim.slide_down);
                                fragment.setArguments(bundle);
                                transaction.addToBackStack(null);
                                transaction.add(R.id.content, fragment);
                                transaction.commit();
                            } else {
                                msg = activity.getResources().
                                        getString(R.string.service_unavail_msg);
                                AppUtils.showMessageDialog(context, msg);
                            }
                        } else {
                            msg = activity.getResources().
                                    getString(R.string.something_wrong_msg);
                            AppUtils.showMessageDialog(context, msg);
                        }
                        break;
                    // Keeps the OTP panel visible and logs the raw response; this is the last
                    // case, so no break is needed.
                    case "resend_otp":
                        enterNoLayout.setVisibility(View.GONE);
                        enterOtpLayout.setVisibility(View.VISIBLE);
                        Log.e("Ela", actionTag + ":: " + response);
                }
            } catch (Exception e) {
                Log.e("Ela", "Exception during parse the result of mobile verify at: " +
                        e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String actionTag, String response) {

        }
    };
}
