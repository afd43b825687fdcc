/*
 * Runs the settings screen: a passcode switch, a private-account switch and five notification
 * switches. Switch states are first restored from default SharedPreferences, then overwritten from
 * the server via get_user_settings, then saved back. A switch the user taps sends one change to
 * set_user_settings; only a successful reply keeps the new state and stores it locally, otherwise
 * the switch goes back. The passcode switch and the change link open a PassCodeFragment instead,
 * and the static settingsUpdater lets that fragment ask this screen to refresh the passcode switch
 * after it writes preferences. Handlers act only on presses, so programmatic setChecked calls do
 * not send requests.
 */
package com.valmerel.android.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.callback.CompletionListener;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.models.response.UserSettingsResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class SecuritySettingFragment extends Fragment {
    /**
     * Defaults when nothing is stored: private off, the first three notification switches on, and
     * both "no_general_notification" and "no_notification" off.
     */
    public static void loadSwitchStates(Context context,
                                        SwitchCompat privateSwitch, SwitchCompat nOneSwitch, SwitchCompat nTwoSwitch, SwitchCompat nThreeSwitch,
                                        SwitchCompat nFourSwitch, SwitchCompat nFiveSwitch) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Restoring 'checked' statuses
        privateSwitch.setChecked(preferences.getBoolean("is_account_private", false));
        nOneSwitch.setChecked(preferences.getBoolean("post_notification", true));
        nTwoSwitch.setChecked(preferences.getBoolean("follower_post_notification", true));
        nThreeSwitch.setChecked(preferences.getBoolean("new_follower_notification", true));
        nFourSwitch.setChecked(preferences.getBoolean("no_general_notification", false));
        nFiveSwitch.setChecked(preferences.getBoolean("no_notification", false));

    }

    public static void storeSetting(Context context,
                                    String key, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Any key except the private flag is a notification setting, and changing one also clears
        // "no_notification", matching the extra field sendSetting sends when it gets the fifth
        // switch.
        if (!"is_account_private".equals(key))
            editor.putBoolean("no_notification", false);
        editor.putBoolean(key, value);
        editor.apply();

    }

    /**
     * Sends one setting and shows it only once the server accepts it; switchCompat_nFive is passed
     * for the notification switches and null for the private switch. Nothing is sent when no
     * network is available.
     */
    static void sendSetting(Context context, String key, Boolean value, SwitchCompat switchCompat, SwitchCompat switchCompat_nFive) {
        if(AppUtils.isNetworkAvailable(context)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(key, value);
                // Turning on any single notification setting also switches off the global "no
                // notifications" setting on the server.
                if (switchCompat_nFive != null)
                    jsonObject.put("no_notification",false);
                Retrofit retrofit = RetrofitClientFactory.createRetrofit(context, "set_user_settings");
                retrofit.create(APIInterface.class).setUserSettings(jsonObject.toString()).enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                        Timber.e("%s", t.getMessage());
                        // The switch already shows the tapped value, so a failed request flips it
                        // back.
                        switchCompat.setChecked(!value);
                    }

                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        // A reply with a false status is a rejection, like an HTTP error.
                        if(response.isSuccessful() && response.body() != null && Boolean.TRUE.equals(response.body().getStatus())){
                            switchCompat.setChecked(value);
                            if(switchCompat_nFive != null)
                                switchCompat_nFive.setChecked(false);
                            // Preferences are written only after a successful reply, so local
                            // state follows what the server accepted.
                            storeSetting(context,key, value);
                        } else {
                            switchCompat.setChecked(!value);
                        }
                    }
                });
            } catch (Exception e) {
                Timber.e("Exception during create request to set_user_settings Exception - " + e.getMessage());
            }
        }
    }
    /**
     * Handles the "no notifications" switch: turning it on also sends false for the other four
     * notification keys, and on success clears those switches and preferences too.
     */
    static void sendNotificationSetting(Context context, String key, Boolean value,
                                    SwitchCompat nOneSwitch,
                                    SwitchCompat nTwoSwitch,
                                    SwitchCompat nThreeSwitch,
                                    SwitchCompat nFourSwitch,
                                    SwitchCompat nFiveSwitch) {
        if(AppUtils.isNetworkAvailable(context)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(key, value);
                if(value) {
                    jsonObject.put("post_notification", false);
                    jsonObject.put("follower_post_notification", false);
                    jsonObject.put("new_follower_notification", false);
                    jsonObject.put("no_general_notification", false);
                }

                Retrofit retrofit = RetrofitClientFactory.createRetrofit(context, "set_user_settings");
                retrofit.create(APIInterface.class).setUserSettings(jsonObject.toString()).enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                        Timber.e("%s", t.getMessage());
                        // Reverts only the fifth switch, because the other four were not changed
                        // before the reply.
                        nFiveSwitch.setChecked(!value);
                    }

                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        // A reply with a false status is a rejection, like an HTTP error.
                        if(response.isSuccessful() && response.body() != null && Boolean.TRUE.equals(response.body().getStatus())){
                            nFiveSwitch.setChecked(value);
                            // The other switches are cleared only when "no notifications" turns
                            // on; turning it off leaves them unchanged.
                            if(value) {
                                nOneSwitch.setChecked(false);
                                nTwoSwitch.setChecked(false);
                                nThreeSwitch.setChecked(false);
                                nFourSwitch.setChecked(false);
                            }
                            storeNotificationSetting(context,key, value);
                        } else {
                            nFiveSwitch.setChecked(!value);
                        }
                    }
                });
            } catch (Exception e) {
                Timber.e("Exception during create request to set_user_settings Exception - " + e.getMessage());
            }
        }
    }

    /**
     * Reads the same key that PassCodeFragment writes when a code is saved or removed.
     */
    public static boolean isPasscodeEnabled(Context context) {
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_PASSCODE_ENABLE", false));
    }

    // Binder instance
    Unbinder unbinder;


    View rootView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.switch_security)
    SwitchCompat switchSecurity;

    @BindView(R.id.tv_security_enable)
    TextViewWithCustomFont tvSecurityEnable;

    @BindView(R.id.switch_private)
    SwitchCompat switchPrivate;

    @BindView(R.id.tv_private_enable)
    TextViewWithCustomFont tvPrivateEnable;

    @BindView(R.id.switch_n_one)
    SwitchCompat switchNOne;

    @BindView(R.id.switch_n_two)
    SwitchCompat switchNTwo;

    @BindView(R.id.switch_n_three)
    SwitchCompat switchNThree;

    @BindView(R.id.switch_n_four)
    SwitchCompat switchNFour;

    @BindView(R.id.switch_n_five)
    SwitchCompat switchNFive;

    Activity activity;
    /**
     * Static hook that PassCodeFragment calls after passcode changes; it is assigned in
     * onViewCreated and set to null in onDestroyView.
     */
    public static CompletionListener settingsUpdater;


    private void fetchUserSettings(){
        if(AppUtils.isNetworkAvailable(activity)){
            try {
                // The request body is an empty JSON object.
                JSONObject jsonObject = new JSONObject();
                Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "get_user_settings");
                retrofit.create(APIInterface.class).getUserSettings(jsonObject.toString()).enqueue(new Callback<UserSettingsResponse>() {
                    @Override
                    public void onFailure(Call<UserSettingsResponse> call, Throwable t) {
                        Timber.e("%s", t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<UserSettingsResponse> call, Response<UserSettingsResponse> response) {
                        if(response.isSuccessful()){
                            UserSettingsResponse userSettingsResponse = response.body();
                            // isVisible keeps the reply from touching the switches once this
                            // screen is hidden or gone; a reply with a false status or an error
                            // code skips the update.
                            if (isVisible() && userSettingsResponse!=null &&
                                    userSettingsResponse.getStatus()
                                    && userSettingsResponse.getErrorCode() == null
                                    && userSettingsResponse.getData() != null) {

                                // Each field is applied only if present, so a missing field keeps
                                // the state loaded from preferences.
                                if (userSettingsResponse.getData() != null && userSettingsResponse.getData().getIsAccountPrivate() != null) {
                                    switchPrivate.setChecked(userSettingsResponse.getData().getIsAccountPrivate());
                                }
                                if (userSettingsResponse.getData() != null && userSettingsResponse.getData().getPostNotification() != null) {
                                    switchNOne.setChecked(userSettingsResponse.getData().getPostNotification());
                                }
                                if (userSettingsResponse.getData() != null && userSettingsResponse.getData().getFollowerPostNotification() != null) {
                                    switchNTwo.setChecked(userSettingsResponse.getData().getFollowerPostNotification());
                                }
                                if (userSettingsResponse.getData() != null && userSettingsResponse.getData().getNewFollowerNotification() != null) {
                                    switchNThree.setChecked(userSettingsResponse.getData().getNewFollowerNotification());
                                }
                                if (userSettingsResponse.getData() != null && userSettingsResponse.getData().getNoGeneralNotification() != null) {
                                    switchNFour.setChecked(userSettingsResponse.getData().getNoGeneralNotification());
                                }
                                if (userSettingsResponse.getData() != null && userSettingsResponse.getData().getNoNotification() != null) {
                                    switchNFive.setChecked(userSettingsResponse.getData().getNoNotification());
                                }
                                // Persists all six switches, including those the reply left
                                // unchanged, so preferences mirror the screen.
                                saveSwitchStates(activity, switchPrivate, switchNOne, switchNTwo, switchNThree, switchNFour, switchNFive);

                            } else if (userSettingsResponse != null && userSettingsResponse.getErrorCode() != null && !userSettingsResponse.getErrorCode().toString().equals("")) {

                                AppUtils.handleErrorCode(activity, userSettingsResponse.getErrorCode().toString());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Timber.e("Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage());
            }
        }

    }
    /**
     * Writes all six switch states and then loads them back into the same switches.
     */
    public static void saveSwitchStates(Context context,
                                        SwitchCompat privateSwitch, SwitchCompat nOneSwitch, SwitchCompat nTwoSwitch, SwitchCompat nThreeSwitch,
                                        SwitchCompat nFourSwitch, SwitchCompat nFiveSwitch) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("is_account_private", privateSwitch.isChecked());
        editor.putBoolean("post_notification", nOneSwitch.isChecked());
        editor.putBoolean("follower_post_notification", nTwoSwitch.isChecked());
        editor.putBoolean("new_follower_notification", nThreeSwitch.isChecked());
        editor.putBoolean("no_general_notification", nFourSwitch.isChecked());
        editor.putBoolean("no_notification", nFiveSwitch.isChecked());
        editor.apply();
        // apply updates the in-memory preferences at once, so this read gets the values just
        // written and the switches do not change.
        loadSwitchStates(context, privateSwitch, nOneSwitch, nTwoSwitch, nThreeSwitch, nFourSwitch, nFiveSwitch);
    }

    /**
     * Stores a "no notifications" change; when it is true the four other notification keys are
     * also stored as false, matching the request sent.
     */
    public static void storeNotificationSetting(Context context,
                                                String key, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        if(value){
            editor.putBoolean("post_notification", false);
            editor.putBoolean("follower_post_notification", false);
            editor.putBoolean("new_follower_notification", false);
            editor.putBoolean("no_general_notification", false);
        }
        editor.apply();
    }

    private void updateSecurityLabel() {
        if (switchSecurity.isChecked())
            tvSecurityEnable.setText("Disable Passcode");
        else
            tvSecurityEnable.setText("Enable Passcode");
    }

    /**
     * The passcode switch always follows the stored flag, not the last tap; the label text is
     * derived from it.
     */
    public void refreshPasscodeSwitch() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        switchSecurity.setChecked(preferences.getBoolean("IS_PASSCODE_ENABLE", false));
        updateSecurityLabel();
    }

    @OnClick(R.id.tv_change_passcode)
    public void onChangePassCode() {
        // Changing needs an existing passcode; otherwise only a message dialog is shown.
        if (switchSecurity.isChecked()) {
            FragmentManager fragmentManager = getFragmentManager();
            assert fragmentManager != null;
            Bundle bundle = new Bundle();
            bundle.putString("state", "change");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new PassCodeFragment();
            fragment.setArguments(bundle);
            transaction.addToBackStack(null);
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        } else {
            AppUtils.showMessageDialog(activity, "Please enable passcode first!");
        }
    }

    @OnCheckedChanged(R.id.switch_private)
    public void onChangePrivate(CompoundButton button, boolean checked) {
        // isPressed separates a user tap from setChecked calls made in callbacks and while
        // loading, so restoring a state never sends another request.
        if(button.isPressed())
            sendSetting(activity, "is_account_private", checked, switchPrivate, null );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding so PassCodeFragment stops reaching this instance once its views
        // are released.
        settingsUpdater = null;
        unbinder.unbind();
    }


    @OnCheckedChanged({R.id.switch_n_one, R.id.switch_n_two, R.id.switch_n_three, R.id.switch_n_four, R.id.switch_n_five})
    public void onNotifCheckChange(CompoundButton button, boolean checked) {
        // Same press check as for the private switch; the first four switches go through
        // sendSetting with the fifth switch, and the fifth has its own handler.
        if(button.isPressed())
            switch (button.getId()) {
                case R.id.switch_n_one:
                    sendSetting(activity, "post_notification", checked, switchNOne, switchNFive);
                    break;
                case R.id.switch_n_two:
                    sendSetting(activity, "follower_post_notification", checked, switchNTwo, switchNFive);
                    break;
                case R.id.switch_n_three:
                    sendSetting(activity, "new_follower_notification", checked, switchNThree, switchNFive);
                    break;
                case R.id.switch_n_four:
                    sendSetting(activity, "no_general_notification", checked, switchNFour, switchNFive);
                    break;
                case R.id.switch_n_five:
                    sendNotificationSetting(activity, "no_notification", checked,
                            switchNOne,  switchNTwo,  switchNThree,  switchNFour, switchNFive);
                    break;
            }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnCheckedChanged(R.id.switch_security)
    public void onSwitchChange(CompoundButton button, boolean checked) {
        if(button.isPressed()) {
            Bundle bundle;
            FragmentTransaction transaction;
            Fragment fragment;
            // Turning the switch on starts the two-step setup ("fresh1"), turning it off opens a
            // confirmation screen ("remove").
            if (checked) {
                FragmentManager fragmentManager = getFragmentManager();
                assert fragmentManager != null;
                bundle = new Bundle();
                bundle.putString("state", "fresh1");
                transaction = fragmentManager.beginTransaction();
                fragment = new PassCodeFragment();
                fragment.setArguments(bundle);
                transaction.addToBackStack(null);
                transaction.add(android.R.id.content, fragment);
            } else {
                FragmentManager fragmentManager = getFragmentManager();
                assert fragmentManager != null;
                bundle = new Bundle();
                bundle.putString("state", "remove");
                transaction = fragmentManager.beginTransaction();
                fragment = new PassCodeFragment();
                fragment.setArguments(bundle);
                transaction.addToBackStack(null);
                transaction.add(android.R.id.content, fragment);
            }
            transaction.commit();
            // Sets the switch back to the stored flag at once; it changes for good only when the
            // passcode screen saves and calls settingsUpdater.
            refreshPasscodeSwitch();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        toolbar.setTitle("App Settings");
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());

        // Local values show first, then the passcode flag, then the server reply, when it arrives,
        // overrides the other switches.
        loadSwitchStates(activity, switchPrivate, switchNOne, switchNTwo, switchNThree, switchNFour, switchNFive);
        refreshPasscodeSwitch();
        fetchUserSettings();
        // Assigned last, after the views are bound and set up, since it refreshes the passcode
        // switch and its label.
        settingsUpdater = () -> refreshPasscodeSwitch();
    }
}
