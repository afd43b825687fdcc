/*
 * Shows and edits the signed-in user's profile. The profile is loaded from the server into local
 * string fields, and each field is rendered as a label above a small grey value. Changes are
 * written back through the single request built in saveProfile. Name, display name and bio are
 * edited in a bottom-sheet text dialog and the birth year in a wheel dialog. Email and phone
 * change only after an Account Kit verification round trip. Picture changes go through a
 * permission check, a source picker, camera or gallery, compression and cropping, with imageTarget
 * recording which picture is being replaced. The results of all launched activities meet in
 * onActivityResult, told apart by the request-code constants.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.MyProfileResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.network2.DialogRequestTask;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.ui.fragments.AvatarFragment;
import com.valmerel.android.ui.fragments.BackWallFragment;
import com.valmerel.android.ui.fragments.CycleProfileFragment;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;
import com.valmerel.android.utilities.customview.EditTextWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.wheelview.adapter.WheelAdapter;
import com.valmerel.android.utilities.wheelview.widget.WheelView;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * The request codes tell the launched activities apart when their results come back to
     * onActivityResult. MULTI_PER_REQUEST is used only for the storage permission request.
     */
    private static final int CAPTURE_IMAGE_REQUEST = 4;
    private static final int PICK_IMAGE_REQUEST = 5; //gallery activity
    private static final int MULTI_PER_REQUEST = 101;
    private static final int ACCOUNT_KIT_ACTIVITY_CODE = 99;
    private static final int PROFILE_SCREEN_REQUEST_CODE = 1;
    /**
     * These fields are filled by ButterKnife in onCreateView and nulled by unbinder in
     * onDestroyView, so they are usable only while the view exists.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.profile_pic_box)
    RelativeLayout profilePicBox;
    @BindView(R.id.db_profile_iv)
    SimpleDraweeView dbProfileIv;
    @BindView(R.id.profile_pic_edit_img)
    AppCompatImageView profilePicEditImg;
    @BindView(R.id.cover_iv)
    SimpleDraweeView coverIv;
    @BindView(R.id.waitProgressBar)
    ElaProgressBar waitProgressBar;
    @BindView(R.id.cv_pro)
    LinearLayout cvPro;
    @BindView(R.id.card_container)
    LinearLayout cardContainer;
    @BindView(R.id.premium_tv)
    TextViewWithCustomFont tvPremium;
    @BindView(R.id.name_tv)
    TextViewWithCustomFont tvName;
    @BindView(R.id.disp_name_tv)
    TextViewWithCustomFont tvDisplayName;
    @BindView(R.id.bio_tv)
    TextViewWithCustomFont tvBio;
    @BindView(R.id.age_tv)
    TextViewWithCustomFont tvAge;
    @BindView(R.id.mobile_tv)
    TextViewWithCustomFont tvMobileVerification;
    @BindView(R.id.email_tv)
    TextViewWithCustomFont tvEmailVerification;
    @BindView(R.id.srl)
    FrameLayout mainFrameLayout;
    @BindView(R.id.svContent)
    ScrollView svContent;
    /**
     * These are static and assigned in bindViews, so the static setProfileImage and setCoverImage
     * write to whichever views were bound last.
     */
    public static SimpleDraweeView profilePicView, coverPicView;
    private Activity activity;
    /**
     * These hold the editable profile state that saveProfile sends. All start as empty strings
     * except age, which stays null until the server returns a positive age or the user picks a
     * year. birthYear stays empty until the age dialog saves, and until then no year is sent.
     */
    private String lastName = "", name = "", nickName = "", email = "", bio = "", mobile = "", profilePicPath = "", coverPicPath = "", age, birthYear = "";
    /**
     * imageTarget is 1 for the profile picture and 2 for the cover. Code that only tests for 1
     * treats any other value as the cover. ageIndex is the wheel position in buildYearList. The
     * default 36 selects the entry 1955 + 36.
     */
    private int imageTarget, ageIndex = 36;
    /**
     * Set before launching Account Kit so the shared ACCOUNT_KIT_ACTIVITY_CODE result knows
     * whether to update the phone or the email.
     */
    private Boolean verifyingMobile = false;
    /**
     * Set from the crop result and consumed by saveProfile, which copies its path into the picture
     * path for imageTarget and then resets it to null.
     */
    private Uri croppedUri = null;
    Unbinder unbinder;
    /**
     * Created when the camera option is chosen, and read back when CAPTURE_IMAGE_REQUEST returns,
     * because the camera writes into this file rather than returning data.
     */
    File cameraImageFile;
    private View rootView;
    private Boolean emailVerified = false, mobileVerified = false;
    /**
     * Handles the reply to saveProfile's request. The result is split on a delimiter pattern, and
     * the second piece is parsed as the JSON profile. A reply with fewer than two pieces throws
     * inside the outer try and is only logged.
     */
    private RequestCallback uploadCallback = new RequestCallback() {
        @Override
        public void onComplete(String tag, String result) {

            // Replies that arrive after the fragment stops being visible are dropped, so no views
            // or preferences are updated from them.
            if (isVisible()) {
                try {
                    switch (tag) {
                        case "edit_user_profile":
                            try {
                                JSONObject jsonObject = new JSONObject(result.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                                // false re-renders the text views without calling saveProfile
                                // again, which would otherwise start another request from inside
                                // this reply.
                                refreshProfileViews(false);
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                                String profilePic = jsonObject.getString("profilePic");
                                // A picture URL is stored in ElaApp and the preferences only if it
                                // is non-empty and does not contain "profilepic/None". Otherwise
                                // the cached picture is kept.
                                if (profilePic != null && !profilePic.equalsIgnoreCase("") && !profilePic.contains("profilepic/None")) {
                                    ElaApp.profilePic = profilePic;
                                    editor.putString("profile_pic", profilePic);
                                }
                                String coverPic = jsonObject.getString("coverPic");
                                if (coverPic != null && !coverPic.equalsIgnoreCase("") && !coverPic.contains("profilepic/None")) {
                                    ElaApp.coverPic = coverPic;
                                    editor.putString("cover_pic", jsonObject.getString("coverPic"));
                                }
                                // ElaApp takes the name and nickname from the local fields, while
                                // the preferences take the values the server returned. The two
                                // agree only if the server echoes what was sent.
                                ElaApp.name = name.trim();
                                ElaApp.nickName = nickName.trim();
                                editor.putString("NAME", jsonObject.getString("name"));
                                editor.putString("NICK_NAME", jsonObject.getString("nick_name"));
                                editor.apply();
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Log.e("ElaWoman", "Exception during parse the result of post detail at: " + e.getMessage());
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        @Override
        public void onFailure(String tag, String exception) {

        }
    };

    /**
     * whichField chooses the value, hint and input type. 1 is the name, 2 is the display name and
     * 3 is the bio. Any other value opens an empty dialog with default settings. Both the keyboard
     * action and the Save button end in saveEditedField with the same dialog and holder.
     */
    private void showEditDialog(final int whichField) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View contentView = activity.getLayoutInflater().inflate(R.layout.edit_profile_bottom_popup, null);
        dialog.setContentView(contentView);
        final EditProfilePopupViewHolder holder = new EditProfilePopupViewHolder(contentView);

        switch (whichField) {
            case 1: //name
                // A stored value is prefilled trimmed, with the cursor placed at its end. An empty
                // value leaves the field blank so the hint shows.
                if (!name.trim().equals("")) {
                    holder.inputField.setText(name.trim());
                    holder.inputField.setSelection(holder.inputField.getText().toString().trim().length());
                }
                holder.inputWrapper.setHint(activity.getResources().getString(R.string.edit_profile_name_tag));
                holder.inputField.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                break;
            case 2: //display name
                if (!nickName.trim().equals("")) {
                    holder.inputField.setText(nickName.trim());
                    holder.inputField.setSelection(holder.inputField.getText().toString().trim().length());
                }
                holder.inputWrapper.setHint(activity.getResources().getString(R.string.edit_profile_d_name_tag));
                holder.inputField.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                break;
            case 3: //bio
                if (!bio.trim().equals("")) {
                    holder.inputField.setText(bio.trim());
                    holder.inputField.setSelection(holder.inputField.getText().toString().trim().length());
                }
                holder.inputWrapper.setHint(activity.getResources().getString(R.string.edit_profile_bio_tag));
                holder.inputField.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                break;
            default:
                break;
        }

        // The Enter key or the IME Done action saves. Returning false lets the editor carry on
        // with its default handling of the action.
        holder.inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        Log.i("ElaWoman", "Enter pressed");
                        saveEditedField(dialog, holder, whichField);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return false;
            }
        });

        holder.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveEditedField(dialog, holder, whichField);
            }
        });

        dialog.show();
    }

    /**
     * The dialog is dismissed only when the field saves. Blank input, or a bio over the limit,
     * sets an error on the wrapper and returns with the dialog still open so the user can correct
     * it.
     */
    private void saveEditedField(BottomSheetDialog dialog, EditProfilePopupViewHolder holder, int whichField) {
        AppUtils.hideKeyboard(activity, holder.inputField);
        try {
            switch (whichField) {
                case 1: //name
                    if (!isBlank(holder.inputField)) {
                        holder.inputWrapper.setErrorEnabled(false);
                        name = holder.inputField.getEditableText().toString().trim();
                        // true makes refreshProfileViews call saveProfile, so one accepted edit
                        // both updates the screen and sends the full profile.
                        refreshProfileViews(true);
                    } else {
                        holder.inputWrapper.setError(activity.getResources().getString(R.string.edit_profile_name_tag) + activity.getResources().getString(R.string.edit_profile_blank_msg));
                        return;
                    }
                    break;
                case 2: //display name

                    if (!isBlank(holder.inputField)) {
                        holder.inputWrapper.setErrorEnabled(false);
                        nickName = holder.inputField.getEditableText().toString().trim();
                        refreshProfileViews(true);
                    } else {
                        holder.inputWrapper.setError(activity.getResources().getString(R.string.edit_profile_d_name_tag) + activity.getResources().getString(R.string.edit_profile_blank_msg));
                        return;
                    }
                    break;
                case 3: //bio
                    if (!isBlank(holder.inputField)) {
                        holder.inputWrapper.setErrorEnabled(false);
                        String currentInput = holder.inputField.getEditableText().toString();
                        // The limit is applied to the trimmed text. 300 characters are accepted
                        // and 301 are rejected.
                        if (currentInput != null && currentInput.trim().length() > 300) {
                            holder.inputWrapper.setError(activity.getResources().getString(R.string.edit_profile_max_bio_length));
                            return;
                        } else {
                            holder.inputWrapper.setErrorEnabled(false);
                            bio = currentInput.trim();
                            // The bio takes a different path from the names. It saves directly and
                            // redraws only tvBio, not the other text views.
                            saveProfile();
                            tvBio.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_bio_tag) + "<br/><font color='#9E9E9E'><small>"
                                    + bio.trim() + "</small></font>"));
                        }
                    } else {
                        holder.inputWrapper.setError(activity.getResources().getString(R.string.edit_profile_bio_tag) + activity.getResources().getString(R.string.edit_profile_blank_msg));
                        return;
                    }
                    break;
                default:
                    // An unknown field number returns before the dismiss, so the dialog stays
                    // open.
                    return;
            }
            dialog.dismiss();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Each line is built as HTML: the label, a line break, then the value in small grey text.
     * Empty name, email and nickname leave the existing text untouched. An empty bio or mobile
     * shows an italic hint instead. When saveToServer is true, the whole profile is then sent
     * through saveProfile.
     */
    private void refreshProfileViews(Boolean saveToServer) {
        if (name != null && !name.trim().equalsIgnoreCase("")) {
            tvName.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_name_tag) + "<br/><font color='#9E9E9E'><small>" + name.trim() + "</small></font>"));
        }
        if (email != null && !email.trim().equalsIgnoreCase("")) {
            tvEmailVerification.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_email_tag) + "<br/><font color='#9E9E9E'><small>" + email.trim() + "</small></font>"));
        }
        if (nickName != null && !nickName.trim().equalsIgnoreCase("")) {
            tvDisplayName.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_d_name_tag) + "<br/><font color='#9E9E9E'><small>" + nickName.trim() + "</small></font>"));
        }
        if (bio != null && !bio.trim().equalsIgnoreCase("")) {
            tvBio.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_bio_tag) + "<br/><font color='#9E9E9E'><small>" + bio.trim() + "</small></font>"));
        } else {
            tvBio.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_bio_tag) + "<br/><font color='#9E9E9E'><small><i>" + activity.getResources().getString(R.string.no_bio_hint_msg) + "</i></small></font>"));
        }
        if (mobile != null && !mobile.trim().equalsIgnoreCase("")) {
            tvMobileVerification.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_mobile_tag) + "<br/><font color='#9E9E9E'><small>" + mobile.trim() + "</small></font>"));
        } else {
            tvMobileVerification.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_mobile_tag) + "<br/><font color='#9E9E9E'><small><i>" + activity.getResources().getString(R.string.no_phone_hint_msg) + "</i></small></font>"));
        }
        if (saveToServer) {
            saveProfile();
        }
    }

    /**
     * The string is parsed to a Uri and turned back into a string for the drawee. profilePicView
     * must already have been set by bindViews, or this throws.
     */
    public static void setProfileImage(String imageURI) {
        Uri sdImageURI = Uri.parse(imageURI);
        profilePicView.setImageURI(sdImageURI.toString());
    }

    /**
     * The content is hidden behind the progress bar while the request runs. The request body is an
     * empty JSON object, and the "get_user_profile" tag is passed to the Retrofit factory. The
     * callback runs asynchronously and fills the fields and views only when the reply is valid.
     */
    private void loadProfile() {
        //load profile details from server
        try {
            waitProgressBar.setVisibility(View.VISIBLE);
            svContent.setVisibility(View.GONE);
            APIInterface apiService = RetrofitClientFactory.createRetrofit(activity, "get_user_profile").create(APIInterface.class);
            Call<MyProfileResponse> call = apiService.getMyProfile(new JSONObject().toString());
            call.enqueue(new Callback<MyProfileResponse>() {
                @Override
                public void onResponse(Call<MyProfileResponse> call, Response<MyProfileResponse> response) {
                    if (response.isSuccessful()) {
                        MyProfileResponse myProfileResponse = response.body();
                        // A reply counts as valid when it has a true status, no error code and
                        // data, and the fragment is still visible. When it is valid but the
                        // fragment is not visible, neither branch runs and the progress bar keeps
                        // showing.
                        if (myProfileResponse != null && myProfileResponse.getStatus() && myProfileResponse.getErrorCode() == null && myProfileResponse.getData() != null
                                && isVisible()) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            name = myProfileResponse.getData().getName().trim();
                            email = myProfileResponse.getData().getEmail().trim();
                            nickName = myProfileResponse.getData().getNickName().trim();
                            bio = myProfileResponse.getData().getBio().trim();
                            mobile = myProfileResponse.getData().getMobile().trim();
                            emailVerified = myProfileResponse.getData().getEmailVerified();
                            mobileVerified = myProfileResponse.getData().getMobileVerified();
                            ElaApp.gender = myProfileResponse.getData().getGender();
                            editor.putString("GENDER", ElaApp.gender);

                            // The text views are rendered before the pictures and age, and before
                            // the mobile and email lines are rewritten below with their own rules.
                            refreshProfileViews(false);
                            String profilePic = myProfileResponse.getData().getProfilePic();
                            if (profilePic != null && !profilePic.equalsIgnoreCase("") && !profilePic.contains("profilepic/None")) {
                                setProfileImage(profilePic);
                                ElaApp.profilePic = profilePic;
                                editor.putString("profile_pic", profilePic);
                            } else {
                                // When the server has no usable picture, the value already held in
                                // ElaApp is shown instead.
                                setProfileImage(ElaApp.profilePic);
                            }
                            String coverPic = myProfileResponse.getData().getCoverPic();
                            if (coverPic != null && !coverPic.equalsIgnoreCase("") && !coverPic.contains("profilepic/None")) {
                                setCoverImage(coverPic);
                                ElaApp.coverPic = coverPic;
                                editor.putString("cover_pic", coverPic);
                            } else {
                                // The cover falls back to ElaApp.getCoverPic(activity), unlike the
                                // profile picture, which falls back to the static
                                // ElaApp.profilePic.
                                coverPicView.setImageURI(ElaApp.getCoverPic(activity));
                            }
                            ElaApp.name = name.trim();
                            editor.putString("NAME", name.trim());
                            editor.apply();
                            ElaApp.nickName = nickName.trim();
                            editor.putString("NICK_NAME", nickName.trim());
                            editor.apply();
                            // The age line and ageIndex change only when the server age is
                            // positive. Otherwise tvAge keeps its layout text and ageIndex keeps
                            // its last value.
                            int responseAge = myProfileResponse.getData().getAge();
                            if (responseAge > 0) {
                                age = "" + responseAge;
                                tvAge.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_age_tag)
                                        + "<br/><font color='#9E9E9E'><small>" + age + activity.getResources().getString(R.string.space)
                                        + activity.getResources().getString(R.string.years) + "</small></font>"));
                                // This equals the birth year minus 1955, the position of that year
                                // in buildYearList. An age that places the birth year before 1955
                                // gives a negative index.
                                ageIndex = Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(age) - 1955;
                            }
                            if (bio != null && !bio.trim().equalsIgnoreCase("")) {
                                tvBio.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_bio_tag)
                                        + "<br/><font color='#9E9E9E'><small>" + bio.trim() + "</small></font>"));
                            } else {
                                tvBio.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_bio_tag)
                                        + "<br/><font color='#9E9E9E'><small><i>" + activity.getResources().getString(R.string.no_bio_hint_msg) + "</i></small></font>"));
                            }
                            // This rewrites the mobile line from refreshProfileViews so that the
                            // literal value "None" shows the no-phone hint instead of being
                            // displayed.
                            if (mobile != null && !mobile.trim().equalsIgnoreCase("") && !mobile.equalsIgnoreCase("None")) {
                                tvMobileVerification.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_mobile_tag) +
                                        "<br/><font color='#9E9E9E'><small>" + mobile.trim() + "</small></font>"));
                            } else {
                                tvMobileVerification.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_mobile_tag) +
                                        "<br/><font color='#9E9E9E'><small><i>" + activity.getResources().getString(R.string.no_phone_hint_msg) + "</i></small></font>"));
                            }


                            // The email line is always redrawn here, even when the email is empty.
                            tvEmailVerification.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_email_tag) +
                                    "<br/><font color='#9E9E9E'><small>" + email.trim() + "</small></font>"));

                            // The icon on the right shows whether each contact detail is verified,
                            // based on the flags just copied from the reply.
                            if (emailVerified == false) {
                                tvEmailVerification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_not_verified, 0);
                            } else {
                                tvEmailVerification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified, 0);
                            }
                            if (mobileVerified == false) {
                                tvMobileVerification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_not_verified, 0);
                            } else {
                                tvMobileVerification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified, 0);
                            }
                            waitProgressBar.setVisibility(View.GONE);
                            svContent.setVisibility(View.VISIBLE);

                        } else if (myProfileResponse == null || !myProfileResponse.getStatus() || myProfileResponse.getErrorCode() != null || myProfileResponse.getData() == null) {
                            // A non-empty error code goes to AppUtils.handleErrorCode. Any other
                            // failure shows the generic failure message.
                            if (myProfileResponse != null && myProfileResponse.getErrorCode() != null && !myProfileResponse.getErrorCode().toString().equals("")) {
                                AppUtils.handleErrorCode(activity, myProfileResponse.getErrorCode().toString());
                            } else {
                                AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.generic_failure_msg));
                            }
                        }
                    } else {
                        AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<MyProfileResponse> call, Throwable e) {
                    // On a network failure the spinner is left visible, and only the failure
                    // dialog informs the user.
                    Log.e("ElaWoman", "" + e.getMessage());
                    AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } catch (Exception e) {
            AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.generic_failure_msg));
            Log.e("ElaWoman", "Exception during create json to get get_user_profile at: " + e.getMessage());
        }
    }

    public static void setCoverImage(String imageURI) {
        Uri sdImageURI = Uri.parse(imageURI);
        coverPicView.setImageURI(sdImageURI.toString());
    }

    /**
     * The two drawee views are looked up again from rootView into the static fields and routed to
     * this fragment's onClick. This is how a tap on either picture starts the image flow.
     */
    private void bindViews() {
        profilePicView = (SimpleDraweeView) rootView.findViewById(R.id.db_profile_iv);
        coverPicView = (SimpleDraweeView) rootView.findViewById(R.id.cover_iv);
        coverPicView.setOnClickListener(this);
        profilePicView.setOnClickListener(this);
    }

    /**
     * The dialog cannot be cancelled. Its only button closes it without retrying the permission
     * request.
     */
    private void showPermissionRationale(String message) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.per_request_title))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }

    /**
     * Every field is sent on each save, not only the changed one. Email and mobile are included
     * only while their verified flags are true, and yob only after a year has been picked. The
     * current picture paths go with every request, so a picture chosen earlier is sent again with
     * later text edits.
     */
    private void saveProfile() {
        String updatedFName = name;
        // The name is split only when it contains a space after trimming; otherwise the last name
        // is empty. The first name
        // is everything before the last space, and the last name is everything after it. "A B C"
        // gives first "A B" and last "C".
        lastName = "";
        if (name.trim().contains(" ")) {
            lastName = name.substring(name.lastIndexOf(" ") + 1);
            updatedFName = name.substring(0, name.lastIndexOf(' '));
        }
        try {
            JSONObject postData = new JSONObject();
            postData.put("first_name", updatedFName);
            postData.put("last_name", lastName);
            postData.put("nick_name", nickName);
            // Unverified email or mobile values are left out of the request, so loaded but
            // unverified contact details are never sent.
            if (emailVerified == true) {
                postData.put("email_verified", true);
                postData.put("email", email);
            }
            if (mobileVerified == true) {
                postData.put("mobile_verified", true);
                postData.put("mobile", mobile);
            }

            postData.put("bio", bio);
            if (!birthYear.equals("")) {
                postData.put("yob", birthYear);
            }
            // The cropped file's path replaces the raw picture path for imageTarget, so the
            // cropped image is what gets uploaded. Clearing croppedUri keeps a later save from
            // applying it again.
            if (croppedUri != null) {
                switch (imageTarget) {
                    case 1:
                        profilePicPath = croppedUri.getPath();
                        break;
                    case 2:
                        coverPicPath = croppedUri.getPath();
                        break;
                }
                croppedUri = null;
            }
            // The request task gets the fragment-level uploadCallback, which receives the reply
            // under the "edit_user_profile" tag.
            new DialogRequestTask(activity, "edit_user_profile", postData.toString(), profilePicPath,
                    coverPicPath, uploadCallback).execute();
        } catch (Exception e) {
            Log.e("ElaWoman", "Exception during create json to create post at: " + e.getMessage());
        }
    }

    /**
     * The host activity must be an AppCompatActivity, or these casts throw. The navigation arrow
     * pops this fragment instead of finishing the activity.
     */
    private void setupToolbar() {
        toolbar.setTitle(activity.getResources().getString(R.string.edit_profile_title));
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

    }

    private void goBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * The crop is skipped when the chosen picture has no path. The profile picture is cropped as a
     * 1:1 oval and the cover as a 4:3 rectangle. Starting with this fragment sends the result to
     * onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startImageCrop() {
        CropImage.ActivityBuilder cropImage = null;
        // Any imageTarget other than 1 is treated as the cover.
        if (imageTarget == 1) {
            if (profilePicPath.isEmpty()) {
                return;
            } else {
                cropImage = CropImage.activity(Uri.fromFile(new File(profilePicPath)))
                        .setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true).setAspectRatio(1, 1).setAutoZoomEnabled(true).setActivityTitle(activity.getResources().getString(R.string.crop_title)).setCropShape(CropImageView.CropShape.OVAL);
            }
        } else {
            if (coverPicPath.isEmpty()) {
                return;
            } else {
                cropImage = CropImage.activity(Uri.fromFile(new File(coverPicPath)))
                        .setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true).setAspectRatio(4, 3).setAutoZoomEnabled(true).setActivityTitle(activity.getResources().getString(R.string.crop_title));
            }
        }
        cropImage.setAllowFlipping(false).setMultiTouchEnabled(true).setInitialCropWindowPaddingRatio(0.0f).start(activity, this);
    }

    @OnClick(R.id.disp_name_tv)
    public void onEditDisplayName() {
        showEditDialog(2);
    }

    @OnClick(R.id.bio_tv)
    public void onEditBio() {
        showEditDialog(3);
    }

    /**
     * Opens Account Kit for phone login and tries to prefill the number stored in ElaApp. The
     * mobile field only decides whether prefilling is attempted.
     */
    @OnClick(R.id.mobile_tv)
    public void onEditMobile() {
        verifyingMobile = true;
        Intent intent = new Intent(getActivity(), AccountKitActivity.class);
        PhoneNumber phoneNumber = null;
        if (mobile != null && !mobile.equalsIgnoreCase("")) {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            String numberStr = mobile;
            try {
                // With an empty default region, libphonenumber needs the number in international
                // form starting with "+". Otherwise parse throws, the exception is caught, and the
                // screen opens without a prefilled number.
                Phonenumber.PhoneNumber number = phoneNumberUtil.parse(ElaApp.getMobile(activity), "");
                String countryCodeStr = phoneNumberUtil.getRegionCodeForCountryCode(number.getCountryCode());
                String countryCodeNum = "+" + number.getCountryCode();
                // The prefill is used only when the country code maps to a known region code.
                // Otherwise phoneNumber stays null and no initial number is set.
                if (!countryCodeStr.equalsIgnoreCase("")) {
                    phoneNumber = new PhoneNumber(String.valueOf(number.getCountryCode()), String.valueOf(number.getNationalNumber()), countryCodeStr);
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        if (phoneNumber != null) {
            configurationBuilder.setInitialPhoneNumber(phoneNumber);
        }
        final AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        startActivityForResult(intent, ACCOUNT_KIT_ACTIVITY_CODE);

    }

    /**
     * Email verification shares the Account Kit request code with phone verification, so
     * verifyingMobile is cleared to route the result to the email branch.
     */
    @OnClick(R.id.email_tv)
    public void onEditEmail() {
        verifyingMobile = false;
        Intent intent = new Intent(getActivity(), AccountKitActivity.class);
        final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.EMAIL, AccountKitActivity.ResponseType.TOKEN);
        configurationBuilder.setInitialEmail(this.email);
        final AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        startActivityForResult(intent, ACCOUNT_KIT_ACTIVITY_CODE);
    }

    @OnClick(R.id.name_tv)
    public void onEditName() {
        showEditDialog(1);
    }

    @OnClick(R.id.age_tv)
    public void onEditAge() {
        showAgeDialog();
    }

    /**
     * Builds a bottom sheet with a year wheel showing three rows, opened at ageIndex. Saving sets
     * birthYear, sends the profile, then shows the derived age and moves ageIndex to the chosen
     * year.
     */
    private void showAgeDialog() {

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View contentView = activity.getLayoutInflater().inflate(R.layout.edit_profile_age_bottom_popup, null);
        dialog.setContentView(contentView);

        final TextViewWithCustomFont hint_tv = (TextViewWithCustomFont) contentView.findViewById(R.id.hint_tv);
        final WheelView days_wv = (WheelView) contentView.findViewById(R.id.days_wv);
        final ButtonWithCustomFont btn_save = (ButtonWithCustomFont) contentView.findViewById(R.id.btn_save);

        final int dayTextColor = activity.getResources().getColor(R.color.gray_hint);
        final int dayTextSize = (int) activity.getResources().getDimension(R.dimen.text_size_3);
        final int dayPadding = (int) activity.getResources().getDimension(R.dimen.new_margin2);
        final int sliderTextSize = (int) activity.getResources().getDimension(R.dimen.text_size_edit_profile_slider);

        // Only the stored gender "male" changes the hint text. Any other value keeps the layout's
        // hint.
        if (ElaApp.getGender(activity).equals("male")) {
            hint_tv.setText(getString(R.string.which_year_born_partner));
        }
        days_wv.setWheelAdapter(new WheelAdapter<>(activity));
        days_wv.setSkin(WheelView.Skin.Selected);
        days_wv.setExtraText(getString(R.string.years), dayTextColor, dayTextSize,
                dayPadding);
        days_wv.setWheelData(buildYearList());
        days_wv.setWheelSize(3);
        days_wv.setSelection(ageIndex);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = sliderTextSize;
        style.textSize = sliderTextSize;
        style.selectedTextColor = activity.getResources().getColor(R.color.gray_text);
        style.textColor = activity.getResources().getColor(R.color.gray_text);
        style.textAlpha = 0.6f;
        style.backgroundColor = activity.getResources().getColor(R.color.white_light);
        style.borderColor = activity.getResources().getColor(R.color.white_light);
        days_wv.setStyle(style);

        // The age is the current calendar year minus the chosen year. ageIndex is then the current
        // year minus that age minus 1955, which reduces to the chosen year minus 1955. Choosing
        // "1990" always gives index 35.
        btn_save.setOnClickListener(v -> {
            String selectedYear = (String) days_wv.getSelectionItem();
            if ("Select".equalsIgnoreCase(selectedYear)) {
                AppUtils.showMessageDialog(activity, getString(R.string.select_option));
                return;
            }
            // birthYear is set before saveProfile, so the same request carries it as yob.
            birthYear = selectedYear;
            saveProfile();
            age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(selectedYear));
            tvAge.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_age_tag)
                    + "<br/><font color='#9E9E9E'><small>" + age + activity.getResources().getString(R.string.space)
                    + activity.getResources().getString(R.string.years) + "</small></font>"));
            ageIndex = Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(age) - 1955;
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Returns the years 1955 to 2005 inclusive as strings, 51 entries. Index 0 is "1955", matching
     * the offset used for ageIndex.
     */
    private List<String> buildYearList() {
        List<String> yearList = new ArrayList<>();
        for (int i = 1955; i <= 2005; i++) {
            yearList.add(String.valueOf(i));
        }
        return yearList;
    }

    /**
     * The purchase screen slides up while this screen stays in place behind it.
     */
    @OnClick(R.id.premium_tv)
    public void onPremiumClick() {
        startActivity(new Intent(getActivity(), PurchaseScreen.class));
        getActivity().overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
    }

    /**
     * Uses a pick intent over external images wrapped in a chooser with an empty initial-intent
     * list. The result returns to this fragment under PICK_IMAGE_REQUEST.
     */
    private void openGallery() throws IOException {
        // Start the Intent
        Intent buildIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        buildIntent.setType("image/*");
        Intent intent = Intent.createChooser(buildIntent, activity.getResources().getString(R.string.select_img_hint));
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{});
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera, gallery or crop leaves the state
     * unchanged. Camera and gallery results are compressed into a path for imageTarget and then
     * cropped. The crop result is uploaded. Account Kit results update the email or phone. Any
     * exception is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                // PROFILE_SCREEN_REQUEST_CODE reloads the whole profile from the server.
                if (requestCode == PROFILE_SCREEN_REQUEST_CODE) {
                    loadProfile();
                } else if (requestCode == CAPTURE_IMAGE_REQUEST) {
                    // If cameraImageFile is null, no path is stored. startImageCrop still runs and
                    // then returns early only if the old path for the target is empty.
                    if (cameraImageFile != null) {
                        String path = AppUtils.compressImageFile(cameraImageFile.getPath());
                        switch (imageTarget) {
                            case 1:
                                profilePicPath = path;
                                break;
                            default:
                                coverPicPath = path;
                                break;
                        }
                    }
                    startImageCrop();
                } else if (requestCode == PICK_IMAGE_REQUEST) {
                    // The picked image is decoded to a Bitmap, saved as a JPEG file, and that file
                    // is compressed. The final path replaces the picture path for imageTarget.
                    Uri selectedImage = data.getData();
                    Bitmap myBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), selectedImage);
                    if (selectedImage != null) {
                        String path = AppUtils.compressImageFile(AppUtils.saveBitmapAsJpeg(myBitmap));
                        switch (imageTarget) {
                            case 1:
                                profilePicPath = path;
                                break;
                            default:
                                coverPicPath = path;
                                break;
                        }
                    }
                    startImageCrop();
                } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    // The crop result is shown straight away in the matching view and then
                    // uploaded. saveProfile moves croppedUri into the picture path before sending.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    croppedUri = result.getUri();
                    if (croppedUri != null && imageTarget == 1) {
                        profilePicView.setImageURI(croppedUri);
                    } else if (croppedUri != null) {
                        coverPicView.setImageURI(croppedUri);
                    }
                    saveProfile();
                } else if (requestCode == ACCOUNT_KIT_ACTIVITY_CODE) {
                    // An error shows its type's message and a cancel shows a notice. Only a
                    // success fetches the account, asynchronously, to read the verified email or
                    // phone.
                    final AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
                    assert loginResult != null;
                    if (loginResult.getError() != null) {
                        final String toastMessage = loginResult.getError().getErrorType().getMessage();
                        Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
                    } else if (loginResult.wasCancelled()) {
                        final String toastMessage = getString(R.string.cancel_verification_msg);
                        Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
                    } else {
                        if (loginResult.getAccessToken() != null) {
                            loginResult.getAccessToken().getToken();
                        }
                        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                            @Override
                            public void onSuccess(Account account) {
                                // verifyingMobile, set when Account Kit was launched, chooses the
                                // branch. An account without the expected email or phone returns
                                // without changing anything or showing the success toast.
                                if (!verifyingMobile) {
                                    if (account != null && account.getEmail() != null) {
                                        email = account.getEmail();
                                        emailVerified = true;
                                        tvEmailVerification.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_email_tag) + "<br/><font color='#9E9E9E'><small>" + email.trim() + "</small></font>"));
                                        // true sends the profile now that emailVerified is set, so
                                        // the verified email is included in the request.
                                        refreshProfileViews(true);
                                        tvEmailVerification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified, 0);
                                        ElaApp.email = email.trim();
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                                        editor.putString("EMAIL", ElaApp.email);
                                        editor.apply();
                                    } else {
                                        return;
                                    }
                                } else {
                                    if (account != null && account.getPhoneNumber() != null) {
                                        PhoneNumber phoneNumber = account.getPhoneNumber();
                                        // The stored number is "+", then the country code, then
                                        // the national number. Country code "1" with number
                                        // "5550100" gives "+15550100".
                                        mobile = "+" + phoneNumber.getCountryCode() + phoneNumber.getPhoneNumber();
                                        mobileVerified = true;
                                        tvMobileVerification.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.edit_profile_mobile_tag) + "<br/><font color='#9E9E9E'><small>" + mobile.trim() + "</small></font>"));
                                        refreshProfileViews(true);
                                        tvMobileVerification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified, 0);
                                        ElaApp.mobile = mobile.trim();
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                                        editor.putString("MOBILE", ElaApp.mobile);
                                        editor.apply();
                                    } else {
                                        return;
                                    }
                                }
                                AppUtils.showToastText(activity, activity.getResources().getString(R.string.mobile_verification_success_msg));

                            }

                            @Override
                            public void onError(AccountKitError accountKitError) {

                            }
                        });
                    }

                }
            } catch (Exception e) {
                Log.e("ElaWoman", "Exception while either capture image or browse from gallery at:" + e.getMessage());
            }
        }
    }

    /**
     * The menu is rebuilt from scratch each time. The cycle-profile item is inflated only when
     * pregnancy mode is not activated.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        if (!ElaApp.isPregnancyActivated(activity)) {
            menuInflater.inflate(R.menu.menu_edit_profile, menu);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * The cycle profile fragment is added over R.id.content with "path" set to "profileScreen". It
     * is put on the back stack so Back returns here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.edit_cyc_profile) {
            android.support.v4.app.FragmentTransaction fragmentTransaction2 = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            CycleProfileFragment ecycleProfileFragment = new CycleProfileFragment();
            Bundle passingBundle = new Bundle();
            passingBundle.putString("path", "profileScreen");
            ecycleProfileFragment.setArguments(passingBundle);
            fragmentTransaction2.add(R.id.content, ecycleProfileFragment);
            fragmentTransaction2.addToBackStack(null);
            fragmentTransaction2.commit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * setHasOptionsMenu makes the host call onCreateOptionsMenu for this fragment. unbinder is
     * kept so onDestroyView can release the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * activity is assigned first because setupToolbar, bindViews and loadProfile all dereference
     * it. The edit icon is tinted with a source-atop filter. The analytics call is wrapped so a
     * failure there cannot stop the screen from loading.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        setupToolbar();
        bindViews();
        profilePicEditImg.setColorFilter(getResources().getColor(R.color.overlay_color2), PorterDuff.Mode.SRC_ATOP);
        loadProfile();
        try {
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("User edit profile")
                    .putContentType("Edit profile Screen")
                    .putCustomAttribute("gender", ElaApp.getGender(activity))
                    .putCustomAttribute("profile_view_by", ElaApp.getName(activity)));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * tvPremium can be null once the view is destroyed, so the label is set only while the view is
     * bound. It reads "update plans" for premium users and "go premium" otherwise.
     */
    @Override
    public void onResume() {
        if (tvPremium != null) {
            if (ElaApp.isPremiumUser(activity)) {
                tvPremium.setText(activity.getResources().getString(R.string.update_premium_plans));
            } else {
                tvPremium.setText(activity.getResources().getString(R.string.go_premium));
            }
        }
        super.onResume();
    }


    /**
     * Only the storage request code is handled. Since a single permission is requested, exactly
     * one granted result opens the picker. Anything else shows the rationale dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == MULTI_PER_REQUEST) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImagePicker();
            } else {
                showPermissionRationale(activity.getResources().getString(R.string.per_desc_msg));
            }
        }
    }

    /**
     * The sheet's header and avatar option change with imageTarget. 1 offers an avatar, and any
     * other value offers a background. The camera and gallery options start activities whose
     * results come back to onActivityResult.
     */
    private void showImagePicker() {
        try {
            final BottomSheetDialog dialog = new BottomSheetDialog(activity);
            View contentView = activity.getLayoutInflater().inflate(R.layout.bottom_image_picker, null);
            dialog.setContentView(contentView);
            final ImageViewHolder holder = new ImageViewHolder(contentView);

            if (imageTarget == 1) {
                holder.tvHead.setText(activity.getResources().getString(R.string.choose_profile_pic_from));
                holder.tvAvatar.setText(activity.getResources().getString(R.string.ela_avatar));
                holder.tvAvatar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_avatar_upload, 0, 0, 0);
            } else {
                holder.tvHead.setText(activity.getResources().getString(R.string.choose_cover_pic_from));
                holder.tvAvatar.setText(activity.getResources().getString(R.string.ela_background));
                holder.tvAvatar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bg_upload, 0, 0, 0);
            }
            // The avatar or background chooser opens only when the network is available. It is
            // added over R.id.content with "path" set to "profile" and is put on the back stack.
            holder.tvAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        Fragment fragment;
                        android.support.v4.app.FragmentTransaction fragmentTransaction;
                        Bundle passingBundle = new Bundle();
                        if (imageTarget == 1) {
                            fragment = new AvatarFragment();
                            fragmentTransaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                            passingBundle.putString("path", "profile");

                        } else {
                            fragment = new BackWallFragment();
                            fragmentTransaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                            passingBundle.putString("path", "profile");

                        }
                        fragment.setArguments(passingBundle);
                        fragmentTransaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay,
                                R.anim.stay, R.anim.slide_down);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.add(R.id.content, fragment);
                        fragmentTransaction.commit();
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        AppUtils.showNetworkDialog(activity);
                    }
                }
            });
            holder.tvCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The photo is written to a folder named "Ela" in external storage, created if
                    // missing. The file name carries the current time in milliseconds, so each
                    // capture gets a new file.
                    File familyFolder = new File(Environment.getExternalStorageDirectory(), "Ela");
                    if (!familyFolder.exists()) {
                        familyFolder.mkdirs();
                    }
                    String fileName = "image_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                    cameraImageFile = new File(familyFolder, fileName);
                    // The camera receives a content URI from the app's FileProvider authority, not
                    // a file URI. The file itself is remembered in cameraImageFile for the result.
                    Uri capturedImageUri = FileProvider.getUriForFile(activity, "com.valmerel.android.provider", cameraImageFile);
                    Intent imageIntent = AppUtils.buildCameraIntent(activity, capturedImageUri);

                    // When no camera intent can be built, the sheet is just dismissed and nothing
                    // is launched.
                    if (imageIntent != null) {
                        startActivityForResult(imageIntent, CAPTURE_IMAGE_REQUEST);
                        dialog.dismiss();
                    }
                    dialog.dismiss();
                }
            });
            holder.tvGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        openGallery();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            Log.e("ElaWoman", "Exception while creating custom add more dialog box at:" + e.getMessage());
        }
    }

    /**
     * The permission is requested through the fragment, so the answer reaches this fragment's
     * onRequestPermissionsResult under MULTI_PER_REQUEST.
     */
    private void requestStoragePermission() {
        //external
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MULTI_PER_REQUEST);
        } else {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MULTI_PER_REQUEST);
        }
    }

    /**
     * Without the storage permission, this requests it and returns. The picker is then opened from
     * onRequestPermissionsResult once the permission is granted.
     */
    public void pickImageSource() {
        // check for storage permission.
        if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
            return;
        }
        showImagePicker();
    }

    /**
     * The clicked view sets imageTarget before the picker opens. The profile picture sets 1, the
     * cover sets 2, and profile_pic_edit_img also sets 2. Any other view returns without opening
     * anything.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.db_profile_iv:
                imageTarget = 1;
                break;
            case R.id.cover_iv:
                imageTarget = 2;
                break;
            case R.id.profile_pic_edit_img:
                imageTarget = 2;
                break;
            default:
                return;
        }
        pickImageSource();
    }

    /**
     * True for empty text or text made only of whitespace, so "   " counts as blank.
     */
    public boolean isBlank(AppCompatEditText edittext) {
        return (edittext.getText().length() == 0) || edittext
                .getText().toString().trim().equals("");
    }

    /**
     * Each edit dialog creates a new holder whose three fields are filled from the dialog's
     * content view by ButterKnife.
     */
    static class EditProfilePopupViewHolder {
        @BindView(R.id.input_field)
        EditTextWithCustomFont inputField;
        @BindView(R.id.inputWrapper)
        TextInputLayout inputWrapper;
        @BindView(R.id.btn_save)
        AppCompatButton btnSave;

        EditProfilePopupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * A non-static inner holder for the image-source sheet. Its four labels are filled by
     * ButterKnife from the sheet's content view.
     */
    class ImageViewHolder {
        @BindView(R.id.tv_head)
        TextViewWithCustomFont tvHead;
        @BindView(R.id.tv_camera)
        TextViewWithCustomFont tvCamera;
        @BindView(R.id.tv_gallery)
        TextViewWithCustomFont tvGallery;
        @BindView(R.id.tv_avatar)
        TextViewWithCustomFont tvAvatar;

        ImageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
