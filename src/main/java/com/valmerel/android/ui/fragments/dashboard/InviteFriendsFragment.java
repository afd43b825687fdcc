/*
 * Runs the invite-and-earn screen and the reward claim that goes with it. On view creation it
 * binds the views, registers an SMS listener and requests the referral details. referralCallback
 * then fills in the referral code, the points balance, the reward lines and the share message. To
 * claim a reward the user needs a stored mobile number; without one a number popup opens, a valid
 * "+91" number gets an OTP, the OTP is verified and a redeem dialog sends a service request whose
 * success marks the user premium. The fields mobileNumber, canClaim and shareMessage carry state
 * between the network callbacks and the click handlers, and receiverRegistered keeps SMS receiver
 * registration paired with unregistration.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.json.JSONObject;

public class InviteFriendsFragment extends Fragment implements View.OnClickListener {

    private TextViewWithCustomFont earnText, friendGetText, youGetText, referralCodeText, myPointsText;
    private RelativeLayout resultLayout, enterNumberLayout, enterOtpLayout, popupShadowLayout, mainLayout;
    private ElaProgressBar progressBar;
    private PhoneNumberUtil phoneNumberUtil;
    private EditText mobileEditText, otpEditText;
    /**
     * showPremiumOnBack is set when the fragment arguments carry any "type" value, and it makes
     * closeFragment start a home activity. showEntryPopup is true while the number popup is open,
     * and it decides whether closeFragment hides the popups or releases the SMS receiver.
     */
    private Boolean showPremiumOnBack = false, showEntryPopup = false;
    private Button sendOtpButton;
    private BroadcastReceiver smsReceiver;
    private Spinner countryCodeSpinner;
    /**
     * canClaim comes from the server response. receiverRegistered records whether smsReceiver is
     * currently registered, so that each of the three places that unregister it does so at most
     * once.
     */
    private boolean canClaim = false, receiverRegistered;
    /**
     * mobileNumber is read from ElaApp.getMobile when the view is created. An empty value sends a
     * claim through number entry and OTP verification instead of straight to the redeem dialog.
     */
    private String shareMessage, mobileNumber;
    private Activity activity;
    private View rootView;

    /**
     * Handles the "invite_and_earn2" response. The isVisible guard skips all view updates once the
     * fragment is no longer shown.
     */
    private RequestCallback referralCallback = new RequestCallback() {
        @Override
        public void onComplete(String action, String result) {
            try {
                if (isVisible()) {
                    // The raw result is split on the literal separator "|*+^+*|", and the JSON
                    // payload is taken from the second segment. A result without the separator
                    // throws at index 1, lands in the catch below and is only logged, so the
                    // progress bar stays visible.
                    String[] resultStringArray = result.split("\\|\\*\\+\\^\\+\\*\\|");
                    JSONObject object = new JSONObject(resultStringArray[1]);

                    mainLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    referralCodeText.setText(AppUtils.fromHtmlText("<font color='#ffffff'><big><b>" + object.getString("referral_code") + "</b></big></font>"));
                    myPointsText.setText(AppUtils.fromHtmlText("<font color='#f15994'><big><b>" + object.getString("balance") + "</b></big></font>"));
                    // The unit label depends on the count: a friend_get of 5 picks points_tag,
                    // while 1 (and also 0, since 0 > 1 is false) picks point_tag. youGetText below
                    // follows the same rule.
                    friendGetText.setText("Friend signs up & gets " + object.getInt("friend_get") + (object.getInt("friend_get") > 1 ? activity.getResources().getString(R.string.points_tag) : activity.getResources().getString(R.string.point_tag)));
                    youGetText.setText("You get " + object.getInt("you_get") + (object.getInt("you_get") > 1 ? activity.getResources().getString(R.string.points_tag) : activity.getResources().getString(R.string.point_tag)) + activity.getResources().getString(R.string.ref_point_msg));
                    earnText.setText(object.getString("text"));
                    // The claim label is only ever made visible here. Hiding it again happens in
                    // showRedeemSuccess.
                    canClaim = object.getBoolean("can_claim");
                    if (canClaim) {
                        rootView.findViewById(R.id.tv_claim).setVisibility(View.VISIBLE);
                    }
                    shareMessage = object.getString("message");
                    resultLayout.setVisibility(View.VISIBLE);

                    // When show_premium is true, the runnable runs at once on the callback's
                    // thread. It creates a Handler there and posts a task that fires 2000 ms
                    // later. That task checks isVisible again, because the user may have left the
                    // screen during the delay.
                    Runnable runnable = new Runnable() {
                        public void run() {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (isVisible()) {
                                        AppUtils.showSliderPopup(activity, 6);
                                        AppUtils.incrementPopupCount(activity);
                                    }
                                }
                            }, 2000);
                        }
                    };
                    if (object.getBoolean("show_premium")) {
                            runnable.run();
                    }
                }
            } catch (Exception e) {
                Log.e("Ela", "Exception during parse the result of post detail at: " + e.getMessage());
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onFailure(String action, String errorMessage) {

        }
    };

    /**
     * Dispatches on the action name that was passed to InviteRequestTask, and ignores null
     * results. An unknown action falls through the switch with no effect.
     */
    private RequestCallback otpCallback = new RequestCallback() {
        @Override
        public void onComplete(String action, String result) {
            try {
                if (result != null) {
                    switch (action) {
                        case "resend_otp":
                            // Repeats the layout switch that resendOtp already made when it sent
                            // the request.
                            enterNumberLayout.setVisibility(View.GONE);
                            enterOtpLayout.setVisibility(View.VISIBLE);
                            break;
                        case "verify_otp":
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor editor = prefs.edit();
                            // The number is saved under "MOBILE" only after the server accepts the
                            // OTP. Only then does the redeem dialog open.
                            editor.putString("MOBILE", mobileNumber);
                            editor.apply();

                            showRedeemDialog();
                            break;
                        case "receive_service_request":
                            // A successful service request grants premium and closes any open
                            // number or OTP popup.
                            showRedeemSuccess();

                            hidePopups();
                            break;
                    }
                }
            } catch (Exception e) {
                Log.e("Ela", "Exception during parse the result of mobile verify at: " + e.getMessage());
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onFailure(String action, String errorMessage) {

        }
    };

    private void loadInviteDetails() {

        // Only the presence of a "type" argument is checked, never its value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.get("type") != null) {
                showPremiumOnBack = true;
            }
        }

        // Tapping the referral code copies its displayed text using the deprecated text-only
        // ClipboardManager.setText, then confirms with a toast.
        referralCodeText.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(referralCodeText.getText());
                Toast.makeText(activity, activity.getResources().getString(R.string.copy_clipboard_msg), Toast.LENGTH_SHORT).show();
            }
        });

        try {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject object = new JSONObject();
            // Sends an empty JSON body. The progress bar shown just above is hidden again only by
            // a successful parse in referralCallback.
            new ConnectivityRequestTask(activity, "invite_and_earn2", object.toString(), referralCallback).execute();

        } catch (Exception e) {
            Log.e("Ela", "Exception during create json to get post detail at: " + e.getMessage());
        }
    }

    /**
     * Sends the number for an OTP and switches to the OTP layout straight away, without waiting
     * for the response.
     */
    private void resendOtp(String mobileNumber) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mobileNumber);
            new InviteRequestTask(activity, "resend_otp", jsonObject.toString(), otpCallback).execute();

            enterNumberLayout.setVisibility(View.GONE);
            enterOtpLayout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Log.e("Ela", "Exception during create json to get mobile verify at: " + e.getMessage());
        }
    }

    /**
     * A stored number skips OTP entry entirely and goes straight to the redeem dialog.
     */
    private void onClaimClicked() {
        if (mobileNumber.equalsIgnoreCase("")) {
            popupShadowLayout.setVisibility(View.VISIBLE);
            enterNumberLayout.setVisibility(View.VISIBLE);
            showEntryPopup = true;
        } else {
            showRedeemDialog();
        }
    }

    /**
     * Clears the claim state, then sets and persists the premium flag. It shows a dialog that
     * can't be dismissed; its button pushes PremiumFeature into R.id.content through the child
     * fragment manager, with a back stack entry.
     */
    private void showRedeemSuccess() {
        canClaim = false;
        rootView.findViewById(R.id.tv_claim).setVisibility(View.GONE);
        ElaApp.premiumUser = true;
        ElaApp.storePremiumUser(activity);
        new AlertDialog.Builder(activity)
                .setTitle(null)
                .setMessage(getResources().getString(R.string.invite_friend_redeem_success))
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.check_premium_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        PremiumFeature premiumFeature = new PremiumFeature();
                        transaction.addToBackStack(null);
                        transaction.add(R.id.content, premiumFeature);
                        transaction.commit();
                    }
                }
                )
                .show();
    }

    /**
     * The positive button sends a "receive_service_request" with a fixed service string and the
     * current mobileNumber, and otpCallback handles the reply. The cancel button only closes the
     * dialog.
     */
    private void showRedeemDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(null)
                .setMessage(getResources().getString(R.string.invite_friends_redeem_text))
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.reedem_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("service_str", "ELA Premium Request");
                            jsonObject.put("mobile", mobileNumber);
                            new InviteRequestTask(activity, "receive_service_request", jsonObject.toString(), otpCallback).execute();

                        } catch (Exception e) {
                            Log.e("Ela", "Exception during create json to get mobile verify at: " + e.getMessage());
                        }
                    }
                }
                )
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .show();
    }

    /**
     * Also resets showEntryPopup, so a later closeFragment releases the SMS receiver instead of
     * hiding popups.
     */
    private void hidePopups() {
        popupShadowLayout.setVisibility(View.GONE);
        enterNumberLayout.setVisibility(View.GONE);
        enterOtpLayout.setVisibility(View.GONE);
        showEntryPopup = false;
    }

    /**
     * The home activity is chosen by pregnancy mode. showPremiumOnBack is cleared so that the
     * launch happens only once.
     */
    private void closeFragment() {

        if (showPremiumOnBack) {
            if (!ElaApp.isPregnancyActivated(activity)) {
                startActivity(new Intent(activity, NewHome.class));
            } else {
                startActivity(new Intent(activity, PregModeHome.class));
            }
            showPremiumOnBack = false;
        }

        if (showEntryPopup) {
            hidePopups();
        } else {
            if (receiverRegistered && smsReceiver != null) {
                activity.unregisterReceiver(smsReceiver);
            }
            smsReceiver = null;
        }
        // The back stack is popped in both branches, so closing from an open popup also leaves the
        // fragment.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_send_otp:
                AppUtils.hideKeyboard(activity, sendOtpButton);

                // The country code and the trimmed input are joined, for example "+91" and
                // "9876543210" become "+919876543210". Because parse gets a null default region,
                // it succeeds only if the joined string starts with '+'. Otherwise
                // NumberParseException leads to the error dialog.
                String phoneNumber = mobileEditText.getText().toString().trim();
                String completeNumber = countryCodeSpinner.getSelectedItem().toString() + phoneNumber;
                try {
                    Phonenumber.PhoneNumber phoneNumberProto = phoneNumberUtil.parse(completeNumber, null);

                    boolean isValid = phoneNumberUtil.isValidNumber(phoneNumberProto);
                    if (isValid) {
                        mobileNumber = countryCodeSpinner.getSelectedItem().toString() + mobileEditText.getText().toString().trim();
                        // Only "+91" numbers get an OTP. Any other valid number is saved under
                        // "MOBILE" without verification, and a message dialog is shown instead.
                        if (countryCodeSpinner.getSelectedItem().toString().equalsIgnoreCase("+91")) {
                            resendOtp(mobileNumber);

                        } else {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("MOBILE", mobileNumber);
                            editor.apply();
                            AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.offer_not_appli));
                        }
                    } else {
                        AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.phone_no_error));
                    }
                } catch (NumberParseException e) {
                    Log.e("Ela", "NumberParseException was thrown: " + e.toString());
                    AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.phone_no_error));
                }
                break;
            // A non-empty OTP is sent together with mobileNumber, which the send step set earlier.
            // The "verify_otp" reply is handled in otpCallback.
            case R.id.btn_verify_otp:

                AppUtils.hideKeyboard(activity, sendOtpButton);

                if (otpEditText.getText() != null) {
                    if (!otpEditText.getText().toString().equalsIgnoreCase("")) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("mobile", mobileNumber);
                            jsonObject.put("otp", otpEditText.getText().toString());
                            new InviteRequestTask(activity, "verify_otp", jsonObject.toString(), otpCallback).execute();

                            enterNumberLayout.setVisibility(View.GONE);
                            enterOtpLayout.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            Log.e("Ela", "Exception during create json to get mobile verify at: " + e.getMessage());
                        }
                    }
                }
                break;
            case R.id.tv_claim:
                onClaimClicked();
                break;

            // Both close icons hide the shadow and the OTP layout and clear both inputs.
            // enterNumberLayout and showEntryPopup are left as they are.
            case R.id.iv_close_view:
            case R.id.iv_close_view_otp:
                popupShadowLayout.setVisibility(View.GONE);
                enterOtpLayout.setVisibility(View.GONE);
                mobileEditText.setText("");
                otpEditText.setText("");
                break;
            // The shadow has a click listener but no action, so taps on it are consumed and don't
            // reach the views behind it.
            case R.id.rl_popup_shadow:
                break;
            case R.id.tv_share:
                // Intent.setType clears the mailto data set just before it. The chooser therefore
                // lists any app that accepts plain text carrying shareMessage.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_TITLE, this.activity.getResources().getString(R.string.invite_friend_mail_tag));
                emailIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getString(R.string.invite_friend_mail_tag));
                startActivity(Intent.createChooser(emailIntent, this.activity.getResources().getString(R.string.invite_share_tag)));
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears the activity's menu items while this fragment is shown. This only takes effect
        // because onCreateView calls setHasOptionsMenu(true).
        menu.clear();
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.invite_friends, container, false);
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onPause() {
        // Unregisters only if still registered, because the receiver may already have removed
        // itself after filling the OTP.
        super.onPause();
        if (receiverRegistered && smsReceiver != null) {
            activity.unregisterReceiver(smsReceiver);
        }
        receiverRegistered = false;
        smsReceiver = null;
    }

    @Override
    public void onResume() {
        // onViewCreated has already registered a receiver, so the first onResume skips this.
        // Re-registration happens only after onPause has released it.
        super.onResume();
        if (!receiverRegistered && activity != null) {
            smsReceiver = new SmsReceiver();
            activity.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
            receiverRegistered = true;
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // The activity is captured here, and every callback and click handler uses it afterwards.
        activity = getActivity();
        AppUtils.restartToSplash(activity);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.db_my_invite_friends);

        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        phoneNumberUtil = PhoneNumberUtil.getInstance();
        // mobileNumber has to be set before any click handler or dialog reads it.
        mobileNumber = ElaApp.getMobile(activity);

        TextViewWithCustomFont shareText = (TextViewWithCustomFont) rootView.findViewById(R.id.tv_share);
        myPointsText = (TextViewWithCustomFont) rootView.findViewById(R.id.tv_my_points);
        referralCodeText = (TextViewWithCustomFont) rootView.findViewById(R.id.tv_referral_code);
        earnText = (TextViewWithCustomFont) rootView.findViewById(R.id.tv_earn_text);
        friendGetText = (TextViewWithCustomFont) rootView.findViewById(R.id.tv_friend_get);
        youGetText = (TextViewWithCustomFont) rootView.findViewById(R.id.tv_you_get);
        resultLayout = (RelativeLayout) rootView.findViewById(R.id.rl_view);
        SimpleDraweeView meterImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_meter);
        popupShadowLayout = (RelativeLayout) rootView.findViewById(R.id.rl_popup_shadow);
        enterNumberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_enter_no_lay);
        enterOtpLayout = (RelativeLayout) rootView.findViewById(R.id.rl_enter_otp_lay);
        Button verifyOtpButton = (Button) rootView.findViewById(R.id.btn_verify_otp);
        sendOtpButton = (Button) rootView.findViewById(R.id.btn_send_otp);
        ImageView closeOtpImage = (ImageView) rootView.findViewById(R.id.iv_close_view_otp);
        ImageView closeImage = (ImageView) rootView.findViewById(R.id.iv_close_view);
        mobileEditText = (EditText) rootView.findViewById(R.id.et_enter_mobile);
        countryCodeSpinner = (Spinner) rootView.findViewById(R.id.country_code_spinner);
        otpEditText = (EditText) rootView.findViewById(R.id.ed_otp_box);

        mainLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main_layout);
        progressBar = (ElaProgressBar) rootView.findViewById(R.id.wait_progress_bar);

        verifyOtpButton.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        closeOtpImage.setOnClickListener(this);
        popupShadowLayout.setOnClickListener(this);

        // The first registration happens here, and onPause, closeFragment or the receiver itself
        // undoes it.
        smsReceiver = new SmsReceiver();
        activity.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        receiverRegistered = true;


        shareText.setOnClickListener(this);
        rootView.findViewById(R.id.tv_claim).setOnClickListener(this);

        // The details request is asynchronous, so the spinner setup below finishes before
        // referralCallback runs.
        loadInviteDetails();

        // Each entry of the country code array is shown as typed. The selected entry's text is
        // prefixed to the typed number when sending an OTP.
        String[] countryCodeArr = getResources().getStringArray(R.array.country_code_arr);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity,
                R.layout.spinner_selected_item, countryCodeArr);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        countryCodeSpinner.setAdapter(dataAdapter);

    }

    // Fills the OTP box from the verification SMS and then stops listening
    private class SmsReceiver extends BroadcastReceiver {
        /**
         * Fills the OTP field from a matching incoming SMS and then unregisters itself.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                StringBuilder otp = new StringBuilder();
                // "pdus" holds one raw PDU per part of the message. The bodies are appended in
                // order, so a multipart SMS is read as one text.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                SmsMessage[] messages = new SmsMessage[pdusObj.length];
                for (int i = 0; i < messages.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    otp.append(messages[i].getMessageBody());
                }
                // Only the first part's sender address is checked for the fixed tag. The body must
                // also contain the otp_msg_body string.
                if (messages[0].getOriginatingAddress().contains("-ELAAPP")) {
                    if (otp.toString().contains(context.getString(R.string.otp_msg_body))) {
                        // The first six characters of the joined body are taken as the code. A
                        // body that begins "482913 ..." fills "482913".
                        otpEditText.setText(otp.substring(0, 6));

                        // Unregisters through the receiving context and clears the fields, so
                        // onPause and closeFragment skip unregistering later.
                        if (receiverRegistered && smsReceiver != null) {
                            context.unregisterReceiver(smsReceiver);
                        }
                        receiverRegistered = false;
                        smsReceiver = null;
                    }
                }
            }
        }
    }
}
