/*
 * Drives the partner-invitation screen: it asks the server for the current relation state, stores
 * it, and redraws one of three layouts (nothing sent yet, invite pending, partner connected).
 * applyPartnerData and clearPartnerState write the relation flags into ElaApp statics and default
 * SharedPreferences, and updateInviteState reads them back through ElaApp.hasPendingRelation,
 * hasPendingRelationMine and hasPartner to pick the layout. Each user action (send, accept,
 * reject, cancel, disinvite) posts a JSON string through a Retrofit client built for a named
 * endpoint, and on success updates the stored state and the layout. Opening the screen with a
 * "type" argument sets isFromArguments, which shows the accept dialog at once, changes the JSON
 * key sent on accept or reject, and makes leaving the screen start a home activity. Most callbacks
 * first check isVisible() and skip all view work once the fragment is hidden or its views are
 * unbound.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.models.response.InvitePartnerData;
import com.valmerel.android.models.response.InvitePartnerResponse;
import com.valmerel.android.models.response.InvitedPartner;
import com.valmerel.android.models.response.InvitedPartnerDetailResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * {@link Fragment} for inviting partner
 */

public class InvitePartnerFragment extends Fragment implements View.OnClickListener {

    /**
     * Set to true only when the arguments carry a "type" entry, and back to false by navigateBack.
     * While true, accept and reject send the id under "id" instead of "relationship_id", the
     * accept link uses inviteId instead of relationshipId, and leaving the screen starts a home
     * activity.
     */
    private Boolean isFromArguments = false;
    /**
     * Text from the "msg" argument. It is shown in the dialog opened at start-up, and if it
     * contains "reject" it changes the accept link's label.
     */
    private String inviteMessage = "";
    /**
     * Invite id from the "id" argument. An empty value makes the start-up dialog show only an OK
     * button, and a missing key leaves it null.
     */
    private String inviteId = "";
    /**
     * Captured in onViewCreated and used as the Context for every dialog, preference and network
     * call, so none of those may run before onViewCreated.
     */
    private Activity hostActivity;
    /**
     * Made visible only in the pending state where this user sent the invite; its tap reaches
     * onViewClicked.
     */
    @BindView(R.id.cancel_invite_btn)
    TextViewWithCustomFont cancelInviteBtn;
    @BindView(R.id.invitePartnerMsg)
    TextViewWithCustomFont invitedPartnerMsg;
    @BindView(R.id.rlPartnerConnect)
    RelativeLayout rlPartnerConnect;
    @BindView(R.id.rl_no_partner_connect)
    RelativeLayout rlNoPartnerConnect;
    @BindView(R.id.disinvite_partner_btn)
    Button disinvitePartnerBtn;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView. After that the
     * bound views must not be touched, which is why callbacks check isVisible() first.
     */
    Unbinder unbinder;
    @BindView(R.id.llMaleDisinviteHelpText)
    LinearLayout llMaleDisinviteHelpText;
    @BindView(R.id.loadProgressBar)
    ElaProgressBar loadProgressBar;
    @BindView(R.id.inviteNameTv)
    TextViewWithCustomFont inviteNameTv;
    @BindView(R.id.invite_profile_iv)
    SimpleDraweeView inviteProfileIv;
    @BindView(R.id.invited_head)
    LinearLayout invitedHead;
    @BindView(R.id.invite_static_img)
    ImageView inviteStaticImg;
    /**
     * Unlike the annotated fields, this view and invitePartnerButton are found by hand in
     * onViewCreated and routed to this fragment's onClick.
     */
    private TextView acceptInviteTv;
    /**
     * Opposite of the user's gender, used only by buildPartnerName. Any stored gender other than
     * "male" (ignoring case) gives "male".
     */
    private String partnerGender;
    private Button invitePartnerButton;
    /**
     * Holds the accept/reject dialog so that a successful accept or reject can close it.
     * showInviteDialog uses its own local dialog, so this field never refers to the send-invite
     * dialog.
     */
    private Dialog dialog;
    private View rootView;
    /**
     * Server id of the current relation, or empty when there is none. Cancel is ignored while it
     * is null or empty, and it is the id the accept link sends when the screen was not opened from
     * arguments.
     */
    private String relationshipId = "";
    /**
     * Partner's name from the last server data that included a partner, or empty after
     * clearPartnerState. buildPartnerName uses it for the accept dialog text.
     */
    private String partnerName = "";

    /**
     * The ButterKnife fields are null until bind runs here. setHasOptionsMenu(true) is needed so
     * that onCreateOptionsMenu is called and can clear the host's menu.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.invite_partner, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind(); // 关闭ButterKnife
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stored first because every step below, including the gender lookup and the toolbar cast,
        // needs the host activity.
        hostActivity = getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        invitePartnerButton = (Button) view.findViewById(R.id.invite_partner_btn);
        acceptInviteTv = (TextView) view.findViewById(R.id.accept_invite_btn);

        invitePartnerButton.setOnClickListener(this);
        acceptInviteTv.setOnClickListener(this);

        String myGender = ElaApp.getGender(hostActivity);
        // Example: a stored gender of "Female" is not "male", so partnerGender becomes "male".
        partnerGender = myGender.equalsIgnoreCase("male") ? "female" : "male";

        // 从上个界面传过来的接受、拒绝参数，设置按钮UI信息
        Bundle arguments = getArguments();
        // Only the presence of "type" matters; its value is never read.
        if (arguments != null && arguments.get("type") != null) {

            isFromArguments = true;
            acceptInviteTv.setVisibility(View.VISIBLE);

            // getString returns null when the key is absent, so both fields can become null here.
            inviteMessage = arguments.getString("msg");
            inviteId = arguments.getString("id");

            // The underline and the possible reject label apply only to a non-null, empty id,
            // which marks a notice with nothing to accept. For example, a message containing
            // "reject" relabels the link as the reject text.
            if (inviteId != null && inviteId.equalsIgnoreCase("")) {
                if (inviteMessage.contains("reject")) {
                    acceptInviteTv.setText(getString(R.string.reject_invite));
                }
                acceptInviteTv.setPaintFlags(acceptInviteTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //Underlined
            }

            // The dialog opens before the first status sync finishes. With an empty id it shows
            // only OK; otherwise it shows accept and reject.
            if (AppUtils.isNetworkAvailable(hostActivity)) {
                showAcceptInviteDialog(inviteMessage, inviteId);
            } else {
                AppUtils.showNetworkDialog(hostActivity);
            }
        }

        // Installing the toolbar as the support action bar requires the host to be an
        // AppCompatActivity, or the cast below throws.
        toolbar.setTitle(R.string.btm_invite_partner_title);
        ((AppCompatActivity) hostActivity).setSupportActionBar(toolbar);
        ((AppCompatActivity) hostActivity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow takes the same path as the back view in onClick, so leaving from
        // arguments always restarts home.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });

        // Runs each time the view is created, so the layout always reflects the server after
        // returning to this screen.
        syncInvitationStatus();

        // Analytics is wrapped so that any error there is only printed and the screen still
        // finishes setting up.
        try {
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("User view invite partner")
                    .putContentType("Invite Partner Screen")
                    .putCustomAttribute("gender", ElaApp.getGender(hostActivity))
                    .putCustomAttribute("screen_view_by", ElaApp.getName(hostActivity)));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Posts an empty JSON object to "partner_invitation_details". Success with data stores the
     * data and redraws. An error code clears the stored state and returns without redrawing, so
     * the layout stays as it was. A false status with no error code, or a null body, does nothing.
     * An HTTP error shows a toast, and a network failure redraws from the flags already stored.
     */
    private void syncInvitationStatus() {
        if (!AppUtils.isNetworkAvailable(hostActivity)) {
            AppUtils.showNetworkDialog(hostActivity);
            return;
        }

        try {
            JSONObject mainJObj = new JSONObject();
            RetrofitClientFactory
                    .createRetrofit(hostActivity, "partner_invitation_details")
                    .create(APIInterface.class)
                    .updateInvitation(mainJObj.toString())
                    .enqueue(new Callback<InvitePartnerResponse>() {
                        @Override
                        public void onResponse(Call<InvitePartnerResponse> call, Response<InvitePartnerResponse> response) {

                            // isVisible() is false once the fragment is hidden or its view is
                            // destroyed. Returning here keeps the callback away from unbound views
                            // and from a missing activity.
                            if (!isVisible()) { //check if fragment is still visible
                                return;
                            }

                            if (response.isSuccessful()) {
                                InvitePartnerResponse infoResponse = response.body();
                                if (infoResponse != null && infoResponse.getStatus() && infoResponse.getErrorCode() == null && infoResponse.getData() != null) {

                                    applyPartnerData(infoResponse.getData());

                                    AppUtils.dismissProgress();

                                } else if (infoResponse != null && infoResponse.getErrorCode() != null && !infoResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.dismissProgress();
                                    clearPartnerState();
                                    return;
                                } else {
                                    return;
                                }
                            } else {
                                AppUtils.dismissProgress();
                                AppUtils.showToastText(hostActivity, hostActivity.getResources().getString(R.string.generic_failure_msg));
                            }

                            // Reached after storing fresh data and after an HTTP error; in the
                            // second case the layout is drawn from flags stored earlier.
                            updateInviteState();

                        }

                        @Override
                        public void onFailure(Call<InvitePartnerResponse> call, Throwable t) {
                            Timber.tag("ElaWoman").e("%s", t.getMessage());

                            if (!isVisible()) { //check if fragment is still visible
                                return;
                            }

                            AppUtils.dismissProgress();
                            // Without a response, the screen falls back to whatever the stored
                            // flags say, so an offline user still sees the last known state.
                            updateInviteState();
                        }
                    });

        } catch (Exception ex) {
            AppUtils.dismissProgress();
            // Covers failures while building the request; the layout is left untouched.
            Timber.tag("Ela").e("Exception during create json to get post detail at: %s", ex.getMessage());
            return;
        }
    }

    /**
     * Copies the three relation flags into ElaApp statics and into default preferences under the
     * same keys clearPartnerState uses. partnerName is replaced only when a partner object is
     * present; otherwise the previous name stays.
     */
    private void applyPartnerData(InvitePartnerData inviteData) {
        ElaApp.pendingRelationFlag = inviteData.getHasPendingRelation();
        ElaApp.pendingRelationMineFlag = inviteData.getHasPendingRelationMine();
        ElaApp.hasPartnerFlag = inviteData.getHasPartner();
        // Assigned even when the server sends null, which is why onViewClicked checks for null as
        // well as empty.
        relationshipId = inviteData.getRelationshipId();
        if (inviteData.getPartner() != null) {
            partnerName = inviteData.getPartner().getName();
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so reads straight after this see the new values.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(hostActivity).edit();
        editor.putBoolean("HAS_PENDING_RELATION", ElaApp.pendingRelationFlag);
        editor.putBoolean("HAS_PENDING_RELATION_MINE", ElaApp.pendingRelationMineFlag);
        editor.putBoolean("HAS_PARTNER", ElaApp.hasPartnerFlag);
        editor.apply();
    }

    /**
     * Resets to the no-relation state in both the statics and the preferences, with the same keys
     * applyPartnerData writes. It changes no views, so callers that need a redraw must do it
     * themselves.
     */
    private void clearPartnerState() {
        ElaApp.pendingRelationFlag = false;
        ElaApp.pendingRelationMineFlag = false;
        ElaApp.hasPartnerFlag = false;
        relationshipId = "";
        partnerName = "";

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(hostActivity).edit();
        editor.putBoolean("HAS_PENDING_RELATION", ElaApp.pendingRelationFlag);
        editor.putBoolean("HAS_PENDING_RELATION_MINE", ElaApp.pendingRelationMineFlag);
        editor.putBoolean("HAS_PARTNER", ElaApp.hasPartnerFlag);
        editor.apply();
    }

    /**
     * Turns the stored flags into one of three layouts. A pending invite sent by this user wins
     * even if hasPartner is also true. A pending invite from the partner gives way to connected
     * when hasPartner is true. With no pending relation, hasPartner alone means connected.
     * Example: pending=true, mine=false, partner=false gives a disabled pending button and a
     * visible accept link.
     */
    private void updateInviteState() {

        boolean pendingMine = false;
        boolean pending = false;
        boolean partnerConnected = false;

        if (ElaApp.hasPendingRelation(hostActivity)) {
            if (ElaApp.hasPendingRelationMine(hostActivity)) {
                pending = true;
                pendingMine = true;
            } else if (ElaApp.hasPartner(hostActivity)) {
                partnerConnected = true;
            } else {
                pending = true;
            }
        } else if (ElaApp.hasPartner(hostActivity)) {
            partnerConnected = true;
        }

        // Each branch changes only the views it names. The pending branches leave the accept link
        // or cancel button as they were before.
        if (partnerConnected) {
            showPartnerConnected();
        } else if (pending) {
            if (pendingMine) {
                // Both pending cases disable the invite button so a second invite cannot be sent;
                // only the extra control differs.
                invitePartnerButton.setText(hostActivity.getResources().getString(R.string.invite_btn_text_pending));
                invitePartnerButton.setEnabled(false);
                cancelInviteBtn.setVisibility(View.VISIBLE);
            } else {
                invitePartnerButton.setText(hostActivity.getResources().getString(R.string.invite_btn_text_pending));
                invitePartnerButton.setEnabled(false);
                acceptInviteTv.setVisibility(View.VISIBLE);
            }
        } else {
            // The no-relation state hides both accept and cancel and re-enables sending, undoing
            // either pending layout.
            acceptInviteTv.setVisibility(View.GONE);
            cancelInviteBtn.setVisibility(View.GONE);
            invitePartnerButton.setVisibility(View.VISIBLE);
            invitePartnerButton.setText(hostActivity.getResources().getString(R.string.invite_btn_text_invi));
            invitePartnerButton.setEnabled(true);
        }
    }

    /**
     * Clearing before calling super removes any items the host activity added, so this screen
     * shows no menu actions.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Handles the views that onViewCreated gives this listener by hand. The cancel and disinvite
     * buttons go through onViewClicked instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_partner_btn:

                // Both genders take the same path: premium users with a network get the send
                // dialog, others see the slider popup, and the popup counter goes up.
                if (ElaApp.getGender(hostActivity).equalsIgnoreCase("female")) {
                    if (ElaApp.isPremiumUser(hostActivity)) {
                        if (AppUtils.isNetworkAvailable(hostActivity)) {
                            showInviteDialog();
                        } else {
                            AppUtils.showNetworkDialog(hostActivity);
                        }
                    } else {
                        AppUtils.showSliderPopup(hostActivity, 4);
                        AppUtils.incrementPopupCount(hostActivity);
                    }
                } else {
                    if (ElaApp.isPremiumUser(hostActivity)) {
                        if (AppUtils.isNetworkAvailable(hostActivity)) {
                            showInviteDialog();
                        } else {
                            AppUtils.showNetworkDialog(hostActivity);
                        }
                    } else {
                        AppUtils.showSliderPopup(hostActivity, 4);
                        AppUtils.incrementPopupCount(hostActivity);
                    }
                }
                break;

            case R.id.accept_invite_btn:
                if (AppUtils.isNetworkAvailable(hostActivity)) {
                    // Chooses the id that fits how the screen was opened. The dialog text is the
                    // partner name plus a gendered suffix, not the original argument message.
                    String id = isFromArguments ? inviteId : relationshipId;
                    showAcceptInviteDialog(buildPartnerName(), id);
                } else {
                    AppUtils.showNetworkDialog(hostActivity);
                }
                break;
            case R.id.back_iv:
                navigateBack();
                break;
        }
    }

    /**
     * When opened from arguments, a fresh home activity is started first (the pregnancy home if
     * that mode is active), and the flag is cleared so a later back only pops. The back stack is
     * popped in both cases.
     */
    private void navigateBack() {
        if (isFromArguments) {

            Intent intent;
            if (ElaApp.isPregnancyActivated(hostActivity)) {
                intent = new Intent(hostActivity, PregModeHome.class);
            } else {
                intent = new Intent(hostActivity, NewHome.class);
            }

            startActivity(intent);
            isFromArguments = false;
        }
        getFragmentManager().popBackStack();
    }

    /**
     * Stores the dialog in the field so that accept and reject callbacks can close it. An empty id
     * shows only OK. A null id throws inside the try, so the catch logs it and no dialog appears.
     */
    private void showAcceptInviteDialog(String message, final String id) {
        try {

            dialog = new Dialog(hostActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.accept_invite_dialog);

            ImageView cross = (ImageView) dialog.findViewById(R.id.cross_iv);
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView messageTV = (TextView) dialog.findViewById(R.id.tv_message_text);
            messageTV.setText(message);
            // ScrollingMovementMethod lets a long message scroll inside its TextView instead of
            // being cut off.
            messageTV.setMovementMethod(new ScrollingMovementMethod());

            Button btnRejectInvite = (Button) dialog.findViewById(R.id.btn_reject);
            Button btnAcceptInvite = (Button) dialog.findViewById(R.id.btn_accept);
            Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);

            // An empty id means there is nothing to accept or reject, so only the OK button is
            // offered.
            if (id.equalsIgnoreCase("")) {
                btnAcceptInvite.setVisibility(View.GONE);
                btnRejectInvite.setVisibility(View.GONE);
                btnOk.setVisibility(View.VISIBLE);
            } else {
                btnAcceptInvite.setVisibility(View.VISIBLE);
                btnRejectInvite.setVisibility(View.VISIBLE);
                btnOk.setVisibility(View.GONE);
            }

            // 接受伴侣邀请
            btnAcceptInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Accept and reject both send the id captured when the dialog was built, even
                    // if relationshipId changes later.
                    acceptInvite2(id);
                }
            });

            // 拒绝伴侣邀请
            btnRejectInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    rejectInvite2(id);
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });

            // 展示伴侣邀请acceptDialog
            dialog.show();


        } catch (Exception e) {
            // Any failure while building the dialog is only logged; the user sees nothing.
            Log.e("Ela", "Exception while creating custom accept Invite Partner dialog box at:" + e.getMessage());
        }
    }

    // 展示伴侣那块
    private void showPartnerConnected() {
        rlNoPartnerConnect.setVisibility(View.GONE);
        rlPartnerConnect.setVisibility(View.VISIBLE);

        loadProgressBar.setVisibility(View.VISIBLE);
        loadPartnerDetails();
        // Only male users see the extra help text beside the disinvite button.
        if (ElaApp.getGender(hostActivity).equalsIgnoreCase("male")) {
            llMaleDisinviteHelpText.setVisibility(View.VISIBLE);
        } else {
            llMaleDisinviteHelpText.setVisibility(View.GONE);
        }

        disinvitePartnerBtn.setText(getResources().getString(R.string.disinvite_female_button_text));
    }

    /**
     * Accepts a partner invite. The body key depends on how the screen was opened: from arguments
     * with inviteId X it sends {"id": X}, otherwise {"relationship_id": relationshipId}. Success
     * stores the data, closes the accept dialog, shows a confirmation and redraws. An error code
     * goes to AppUtils.handleErrorCode and leaves the dialog open.
     */
    private void acceptInvite2(String id) {
        if (!AppUtils.isNetworkAvailable(hostActivity)) {
            AppUtils.showNetworkDialog(hostActivity);
            return;
        }

        try {
            JSONObject mainJObj = new JSONObject();
            if (isFromArguments) {
                mainJObj.put("id", id);
            } else {
                mainJObj.put("relationship_id", id);
            }

            // The loading indicator is shown before the request is queued; the response and
            // failure paths below dismiss it.
            AppUtils.showLoading(hostActivity);
            RetrofitClientFactory
                    .createRetrofit(hostActivity, "connect_partner")
                    .create(APIInterface.class)
                    .acceptInvite(mainJObj.toString())
                    .enqueue(new Callback<InvitePartnerResponse>() {
                        @Override
                        public void onResponse(Call<InvitePartnerResponse> call, Response<InvitePartnerResponse> response) {

                            if (!isVisible()) { //check if fragment is still visible
                                return;
                            }

                            if (response.isSuccessful()) {
                                InvitePartnerResponse infoResponse = response.body();
                                if (infoResponse != null && infoResponse.getStatus() && infoResponse.getErrorCode() == null && infoResponse.getData() != null) {

                                    applyPartnerData(infoResponse.getData());

                                    AppUtils.dismissProgress();

                                    // The field is set only by showAcceptInviteDialog, so it can
                                    // be null if accept was reached another way.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }

                                    AppUtils.showMessageDialog(hostActivity, hostActivity.getResources().getString(R.string.request_accept_msg));

                                    // Redrawing from the freshly stored flags usually moves the
                                    // screen to the connected layout if the server now reports a
                                    // partner.
                                    updateInviteState();

                                } else if (infoResponse != null && infoResponse.getErrorCode() != null && !infoResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.dismissProgress();
                                    AppUtils.handleErrorCode(hostActivity, infoResponse.getErrorCode().toString());
                                }
                            } else {
                                AppUtils.dismissProgress();
                                AppUtils.showToastText(hostActivity, hostActivity.getResources().getString(R.string.generic_failure_msg));
                            }
                        }

                        @Override
                        public void onFailure(Call<InvitePartnerResponse> call, Throwable t) {
                            // A network failure only removes the loading indicator; the dialog and
                            // layout stay as they were.
                            Timber.tag("ElaWoman").e("" + t.getMessage());
                            AppUtils.dismissProgress();
                        }
                    });

        } catch (Exception ex) {
            Timber.tag("Ela").e("Exception during create json to get post detail at: " + ex.getMessage());
            AppUtils.dismissProgress();
            return;
        }
    }

    /**
     * Rejects an invite using the same key rule as acceptInvite2 ("id" when opened from arguments,
     * else "relationship_id"), but posts to "reject_partner" and confirms with the reject message.
     */
    private void rejectInvite2(String id) {
        if (!AppUtils.isNetworkAvailable(hostActivity)) {
            AppUtils.showNetworkDialog(hostActivity);
            return;
        }

        try {
            JSONObject mainJObj = new JSONObject();

            if (isFromArguments) {
                mainJObj.put("id", id);
            } else {
                mainJObj.put("relationship_id", id);
            }

            AppUtils.showLoading(hostActivity);
            RetrofitClientFactory
                    .createRetrofit(hostActivity, "reject_partner")
                    .create(APIInterface.class)
                    .rejectInvite(mainJObj.toString())
                    .enqueue(new Callback<InvitePartnerResponse>() {
                        @Override
                        public void onResponse(Call<InvitePartnerResponse> call, Response<InvitePartnerResponse> response) {

                            if (!isVisible()) { //check if fragment is still visible
                                return;
                            }

                            if (response.isSuccessful()) {
                                InvitePartnerResponse infoResponse = response.body();
                                if (infoResponse != null && infoResponse.getStatus() && infoResponse.getErrorCode() == null && infoResponse.getData() != null) {

                                    // Storing the returned flags before the redraw lets
                                    // updateInviteState fall back to the no-relation layout once
                                    // the server drops the pending relation.
                                    applyPartnerData(infoResponse.getData());

                                    AppUtils.dismissProgress();

                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    AppUtils.showMessageDialog(hostActivity, hostActivity.getResources().getString(R.string.invite_reject_msg));

                                    updateInviteState();

                                } else if (infoResponse != null && infoResponse.getErrorCode() != null && !infoResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.dismissProgress();
                                    AppUtils.handleErrorCode(hostActivity, infoResponse.getErrorCode().toString());
                                }
                            } else {
                                AppUtils.dismissProgress();
                                AppUtils.showToastText(hostActivity, hostActivity.getResources().getString(R.string.generic_failure_msg));
                            }
                        }

                        @Override
                        public void onFailure(Call<InvitePartnerResponse> call, Throwable t) {
                            Timber.tag("ElaWoman").e("%s", t.getMessage());
                            AppUtils.dismissProgress();
                        }
                    });

        } catch (Exception ex) {
            Timber.tag("Ela").e("Exception during create json to get post detail at: " + ex.getMessage());
            AppUtils.dismissProgress();
            return;
        }
    }

    /**
     * Sends {"mobile": phone, "email": email} to "partner_inviti"; phone already includes the
     * country code chosen in the dialog. On success the stored data usually marks a pending invite
     * by this user, so the redraw shows the disabled pending button and the cancel option.
     */
    private void sendInvite(String phone, String email) {

        if (!AppUtils.isNetworkAvailable(hostActivity)) {
            AppUtils.showNetworkDialog(hostActivity);
            return;
        }
        try {

            AppUtils.showLoading(hostActivity);
            JSONObject mainJObj = new JSONObject();

            mainJObj.put("mobile", phone);
            mainJObj.put("email", email);

            RetrofitClientFactory.createRetrofit(hostActivity, "partner_inviti").create(APIInterface.class)
                    .hitInvitePartner(mainJObj.toString())
                    .enqueue(new Callback<InvitePartnerResponse>() {
                        @Override
                        public void onResponse(Call<InvitePartnerResponse> call, Response<InvitePartnerResponse> response) {

                            if (!isVisible()) { //check if fragment is still visible
                                return;
                            }

                            if (response.isSuccessful()) {
                                InvitePartnerResponse infoResponse = response.body();
                                if (infoResponse != null && infoResponse.getStatus() && infoResponse.getErrorCode() == null && infoResponse.getData() != null) {

                                    applyPartnerData(infoResponse.getData());

                                    AppUtils.dismissProgress();

                                    // The success message is shown before the analytics event so
                                    // that an analytics error cannot hide it.
                                    AppUtils.showMessageDialog(hostActivity, getResources().getString(R.string.partner_request_success_msg));

                                    try {
                                        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("User send invite  to partner")
                                                .putContentType("Invite Partner Screen")
                                                .putCustomAttribute("gender", ElaApp.getGender(hostActivity))
                                                .putCustomAttribute("invite_request_by", ElaApp.getName(hostActivity)));
                                    } catch (Exception e) {
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    }

                                    updateInviteState();

                                } else if (infoResponse != null && infoResponse.getErrorCode() != null && !infoResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.dismissProgress();
                                    AppUtils.handleErrorCode(hostActivity, infoResponse.getErrorCode().toString());
                                }
                            } else {
                                AppUtils.dismissProgress();
                                AppUtils.showToastText(hostActivity, hostActivity.getResources().getString(R.string.generic_failure_msg));
                            }
                        }

                        @Override
                        public void onFailure(Call<InvitePartnerResponse> call, Throwable t) {
                            // On a network failure the loading indicator is removed and nothing
                            // else changes, so the user can try again.
                            AppUtils.dismissProgress();
                            Timber.tag("ElaWoman").e("%s", t.getMessage());
                        }
                    });
        } catch (Exception ex) {
            AppUtils.dismissProgress();
            Log.e("Ela", "Exception during create json to get post detail at: " + ex.getMessage());
            return;
        }
    }

    /**
     * Builds the send-invite dialog. Its dialog is a local variable, separate from the field used
     * by the accept flow. Checks run in order: mobile present, email present, phone parses and is
     * valid, email matches the pattern. The first failing check marks its field and keeps the
     * dialog open.
     */
    private void showInviteDialog() {
        try {
            final Dialog dialog = new Dialog(hostActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.invite_partner_dialog);

            final EditText mobileET = (EditText) dialog.findViewById(R.id.et_partner_mobile);
            final EditText emailET = (EditText) dialog.findViewById(R.id.et_partner_mail);
            final Spinner countryCodeSpinner = (Spinner) dialog.findViewById(R.id.country_code_spinner);

            mobileET.setHint(hostActivity.getResources().getString(R.string.partner_phone_hint));
            emailET.setHint(hostActivity.getResources().getString(R.string.partner_email_hint));

            // PhoneNumberUtil.getInstance returns a shared instance, so getting it here costs
            // nothing per dialog.
            final PhoneNumberUtil pnu = PhoneNumberUtil.getInstance();
            String[] countryArr = getResources().getStringArray(R.array.country_code_arr);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(hostActivity, R.layout.spinner_selected_item, countryArr);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            countryCodeSpinner.setAdapter(adapter);

            ImageView cross = (ImageView) dialog.findViewById(R.id.cross_iv);
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // 通过电话号码、Emial进行伴侣邀请
            Button btnSendRequest = (Button) dialog.findViewById(R.id.invite_dialog_btn);
            btnSendRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Both fields are required; an empty one gets its own error message instead of
                    // being sent.
                    if (!AppUtils.isEmpty(mobileET)) {

                        if (!AppUtils.isEmpty(emailET)) {

                            // 检测手机号
                            String phoneNumber = countryCodeSpinner.getSelectedItem().toString() + mobileET.getText().toString().trim();
                            try {
                                Phonenumber.PhoneNumber phoneNumberProto = pnu.parse(phoneNumber, null);

                                // isValidNumber checks the parsed number against the metadata for
                                // its country, so a number that parses but has the wrong length
                                // still goes to the mobile error.
                                if (pnu.isValidNumber(phoneNumberProto)) {

                                    if (!(emailET.getText().toString().trim().length() == 0) &&
                                            !Patterns.EMAIL_ADDRESS.matcher(emailET.getText().toString().trim()).matches()) {
                                        // A bad email format marks the email field and keeps the
                                        // dialog open, so the user can correct it without typing
                                        // the phone again.
                                        emailET.setError(getResources().getString(R.string.alert_email));
                                    } else {
                                        // The phone is rebuilt exactly as it was validated, so the
                                        // server gets the same string that passed isValidNumber.
                                        sendInvite(countryCodeSpinner.getSelectedItem().toString() + mobileET.getText().toString().trim(),
                                                emailET.getText().toString().trim());
                                        dialog.dismiss();
                                    }

                                } else {
                                    mobileET.setError(hostActivity.getResources().getString(R.string.phone_no_error));
                                }
                            } catch (NumberParseException e) {
                                // A string that cannot be parsed at all closes the dialog without
                                // any message on screen; the exception is only logged.
                                dialog.dismiss();
                                Log.e("Ela", "NumberParseException was thrown: " + e.toString());
                            }
                        } else {
                            emailET.setError(hostActivity.getResources().getString(R.string.partner_mail_error));
                        }
                    } else {
                        mobileET.setError(hostActivity.getResources().getString(R.string.partner_phone_error));
                    }
                }
            });

            // 展示伴侣邀请dialog
            dialog.show();
        } catch (Exception e) {
            Log.e("Ela", "Exception while creating custom Invite Partner dialog box at:" + e.getMessage());
        }
    }


    /**
     * Withdraws this user's pending invite by sending {"relationship_id": relationshipId} to
     * "cancel_partner_inviti". onViewClicked calls it only when that id is non-empty. Success
     * stores the returned flags and redraws, which normally brings back the enabled invite button.
     */
    private void cancelInvite2() {

        if (AppUtils.isNetworkAvailable(hostActivity)) {

            try {

                AppUtils.showLoading(hostActivity);
                JSONObject mainJObj = new JSONObject();

                mainJObj.put("relationship_id", relationshipId);

                RetrofitClientFactory.createRetrofit(hostActivity, "cancel_partner_inviti").create(APIInterface.class)
                        .cancelInvite(mainJObj.toString())
                        .enqueue(new Callback<InvitePartnerResponse>() {
                            @Override
                            public void onResponse(Call<InvitePartnerResponse> call, Response<InvitePartnerResponse> response) {

                                if (!isVisible()) { //check if fragment is still visible
                                    return;
                                }

                                if (response.isSuccessful()) {
                                    InvitePartnerResponse infoResponse = response.body();
                                    if (infoResponse != null && infoResponse.getStatus() && infoResponse.getErrorCode() == null && infoResponse.getData() != null) {

                                        applyPartnerData(infoResponse.getData());

                                        AppUtils.dismissProgress();

                                        updateInviteState();

                                        // Only the home shows cycles to refresh; from Profile the
                                        // home checks the version when it resumes.
                                        if (getActivity() instanceof NewHome) {
                                            ((NewHome) getActivity()).checkCycleVersion();
                                        }

                                    } else if (infoResponse != null && infoResponse.getErrorCode() != null && !infoResponse.getErrorCode().toString().equals("")) {
                                        AppUtils.dismissProgress();
                                        AppUtils.handleErrorCode(hostActivity, infoResponse.getErrorCode().toString());
                                    }
                                } else {
                                    AppUtils.dismissProgress();
                                    AppUtils.showToastText(hostActivity, hostActivity.getResources().getString(R.string.generic_failure_msg));
                                }
                            }

                            @Override
                            public void onFailure(Call<InvitePartnerResponse> call, Throwable t) {
                                Timber.e("%s", t.getMessage());
                                AppUtils.dismissProgress();
                            }
                        });
            } catch (Exception ex) {
                // A failure while building the request is only logged.
                Timber.e("Exception during create json to get post detail at: %s", ex.getMessage());
                return;
            }
        } else {
            AppUtils.showNetworkDialog(hostActivity);
        }
    }

    /**
     * Loads the partner's picture and name for the connected layout. When
     * AppUtils.isNetworkAvailable is false, nothing is requested and no dialog is shown.
     */
    private void loadPartnerDetails() {

        if (AppUtils.isNetworkAvailable(hostActivity)) {
            try {
                JSONObject mainJObj = new JSONObject();
                RetrofitClientFactory
                        .createRetrofit(hostActivity, "partner_details")
                        .create(APIInterface.class)
                        .getInvitedPartnerDetail(mainJObj.toString())
                        .enqueue(new Callback<InvitedPartnerDetailResponse>() {
                            @Override
                            public void onResponse(Call<InvitedPartnerDetailResponse> call, Response<InvitedPartnerDetailResponse> response) {

                                if (!isVisible()) { //check if fragment is still visible
                                    return;
                                }

                                if (response.isSuccessful()) {
                                    InvitedPartnerDetailResponse infoResponse = response.body();
                                    // On success the partner's photo URI and name are filled in,
                                    // and only then are they shown in place of the spinner.
                                    if (infoResponse.getStatus() && infoResponse.getErrorCode() == null && infoResponse.getData() != null) {

                                        InvitedPartner invitedPartner = infoResponse.getData().getUser();
                                        // Uri.parse does not check the string; SimpleDraweeView
                                        // loads the image asynchronously from it.
                                        inviteProfileIv.setImageURI(Uri.parse(invitedPartner.getProfilePic()));
                                        inviteNameTv.setText(invitedPartner.getName());

                                        loadProgressBar.setVisibility(View.GONE);
                                        inviteProfileIv.setVisibility(View.VISIBLE);
                                        inviteNameTv.setVisibility(View.VISIBLE);

                                    } else if (infoResponse.getErrorCode() != null && !infoResponse.getErrorCode().toString().equals("")) {
                                        // With an error code the spinner is hidden and the photo
                                        // and name stay hidden.
                                        loadProgressBar.setVisibility(View.GONE);
                                        AppUtils.handleErrorCode(hostActivity, infoResponse.getErrorCode().toString());
                                    }
                                } else {
                                    loadProgressBar.setVisibility(View.GONE);
                                    AppUtils.showToastText(hostActivity, hostActivity.getResources().getString(R.string.generic_failure_msg));
                                }
                            }

                            @Override
                            public void onFailure(Call<InvitedPartnerDetailResponse> call, Throwable t) {
                                Log.e("ElaWoman", "" + t.getMessage());
                                if (!isVisible()) { //check if fragment is still visible
                                    return;
                                }

                                // A network failure hides the spinner and clears the stored flags,
                                // but the connected layout stays on screen until the next redraw.
                                loadProgressBar.setVisibility(View.GONE);
                                clearPartnerState();
                            }
                        });
            } catch (Exception e) {
                loadProgressBar.setVisibility(View.GONE);
                Log.e("Ela", "Exception during create request to partner_details at: " + e.getMessage());
            }
        }
    }

    /**
     * Ends the current partnership by sending an empty JSON object. Success swaps back to the
     * no-partner layout, clears the state and notifies NewHome when it is the host. An error code
     * or HTTP error also clears the state afterwards. A success with neither status nor error code
     * changes nothing.
     */
    private void disinvitePartner() {
        if (!AppUtils.isNetworkAvailable(hostActivity)) {
            AppUtils.showNetworkDialog(hostActivity);
            return;
        }

        try {
            AppUtils.showLoading(hostActivity);
            JSONObject mainJObj = new JSONObject();

            RetrofitClientFactory
                    .createRetrofit(hostActivity, "partner_disinvit")
                    .create(APIInterface.class)
                    .disInviteUser(mainJObj.toString())
                    .enqueue(new Callback<GenericResponse>() {
                        @Override
                        public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {

                            if (!isVisible()) { //check if fragment is still visible
                                return;
                            }

                            if (response.isSuccessful()) {
                                GenericResponse infoResponse = response.body();
                                if (infoResponse.getStatus() && infoResponse.getErrorCode() == null) {

                                    AppUtils.dismissProgress();

                                    // Swaps the layouts directly instead of calling
                                    // updateInviteState, so the change shows even though the flags
                                    // are cleared on the next line.
                                    rlNoPartnerConnect.setVisibility(View.VISIBLE);
                                    rlPartnerConnect.setVisibility(View.GONE);
                                    clearPartnerState();

                                    if (getActivity() instanceof NewHome) {
                                        ((NewHome) getActivity()).checkCycleVersion();
                                    }
                                    // The return skips the clearPartnerState call after the
                                    // if-block, which has already run on this path.
                                    return;

                                } else if (infoResponse.getErrorCode() != null && !infoResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.dismissProgress();
                                    AppUtils.handleErrorCode(hostActivity, infoResponse.getErrorCode().toString());
                                } else {
                                    return;
                                }
                            } else {
                                AppUtils.dismissProgress();
                                AppUtils.showToastText(hostActivity, hostActivity.getResources().getString(R.string.generic_failure_msg));
                            }
                            // Reached after an error code or an HTTP error, so the stored state is
                            // cleared even though the server may not have ended the relation.
                            clearPartnerState();
                        }

                        @Override
                        public void onFailure(Call<GenericResponse> call, Throwable t) {
                            Log.e("ElaWoman", "" + t.getMessage());
                            if (!isVisible()) { //check if fragment is still visible
                                return;
                            }

                            // A network failure also clears the stored flags but leaves the
                            // connected layout visible.
                            clearPartnerState();
                            AppUtils.dismissProgress();
                        }
                    });
        } catch (Exception ex) {
            // Building the request failed, so the flags are cleared and the loading indicator
            // removed, just as on a network failure.
            clearPartnerState();
            AppUtils.dismissProgress();
            Log.e("Ela", "Exception during create json to get post detail at: " + ex.getMessage());
            return;
        }
    }

    /**
     * Joins partnerName with a suffix string chosen by partnerGender. Before any sync has supplied
     * a name, partnerName is empty and the result is the suffix alone.
     */
    private String buildPartnerName() {
        String str;
        if (partnerGender.equalsIgnoreCase("female")) {
            str = (new StringBuilder().append(partnerName).append(hostActivity.getResources().getString(R.string.partner_name_female))).toString();
        } else {
            str = (new StringBuilder().append(partnerName).append(hostActivity.getResources().getString(R.string.partner_name_male))).toString();
        }
        return str;
    }

    /**
     * Bound by ButterKnife to the cancel and disinvite buttons, apart from the manual listener in
     * onClick.
     */
    @OnClick({R.id.cancel_invite_btn, R.id.disinvite_partner_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_invite_btn:
                // The cancel tap is ignored until a sync or action has supplied a non-empty
                // relationshipId, for example while the first status request is still running.
                if (relationshipId != null && !relationshipId.equalsIgnoreCase("")) {
                    cancelInvite2();
                }
                break;
            case R.id.disinvite_partner_btn:
                disinvitePartner();
                break;
        }
    }
}
