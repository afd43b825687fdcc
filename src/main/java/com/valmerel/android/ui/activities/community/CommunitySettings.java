/*
 * Shows a screen of four account switches (a private-account option and three notification
 * options) and keeps them in step with the server. The activity sets up a toolbar whose up arrow
 * and the back button both finish without animation, then adds a PreferenceFragment to its
 * container. The fragment inflates the switches from an XML resource and gives each one a click
 * listener that calls updateUserSetting with one JSON key and the switch's current state. It then
 * asks the server for the saved values and checks the switches to match. Both requests are skipped
 * when no network is reported, and their results arrive later through Retrofit callbacks.
 */
package com.valmerel.android.ui.activities.community;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.valmerel.android.R;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.models.response.UserSettingsResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunitySettings extends AppCompatActivity {

    // Sends a single setting to the server and reflects it on the switch once accepted.
    static void updateUserSetting(final Context context, final String identifier, final Boolean value,
                                  final SwitchPreference item) {
        // With no network the request is never sent, and the switch keeps whatever state the tap
        // gave it.
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        try {
            JSONObject bodyParams = new JSONObject();
            // The body is a one-key JSON object, for example {"post_notification":true} when that
            // switch reads checked.
            bodyParams.put(identifier, value);

            APIInterface service = RetrofitClientFactory.createRetrofit(context,
                    "set_user_settings").create(APIInterface.class);
            Call<GenericResponse> call = service.setUserSettings(bodyParams.toString());
            call.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    if (response.isSuccessful()) {
                        // The value is the state read in the click listener, so success confirms
                        // it. A non-2xx response leaves the switch as it is.
                        item.setChecked(value);
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    Log.e("ExampleHealth", "" + t.getMessage());
                    // On a transport failure the switch is set to the opposite of the value sent,
                    // undoing the tap locally.
                    item.setChecked(!value);
                }
            });
        } catch (Exception e) {
            // A failure while building the body or the client is only logged, and the switch is
            // not touched.
            Log.e("Example", "Exception during create request to set_user_settings Exception - " + e.getMessage());
        }
    }

    /**
     * Passing 0, 0 suppresses the exit transition, so the screen closes without animation.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back skips super.onBackPressed and closes directly.
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_settings);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setTitle(R.string.community_settings_title);
        setSupportActionBar(myToolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow does the same as closeActivity.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The framework fragment manager is used because PreferenceFragment is a framework
        // fragment, not a support one.
        ft.add(R.id.ll_container, new SettingFragment(), "COMMUNITY_SETTINGS");
        ft.commit();
    }

    /**
     * Static so the framework can recreate it without an outer activity instance. It reaches
     * updateUserSetting as a static helper.
     */
    public static class SettingFragment extends PreferenceFragment {

        /**
         * This is the host activity, captured in onCreate. It is used for network checks, Retrofit
         * clients and error handling.
         */
        Context context;
        /**
         * Assigned in onCreate from preference keys. Each switch maps to one server field in both
         * the load and the update requests.
         */
        SwitchPreference privatePref, likeCommentPref, followerPostPref, newFollowerPref;

        private void loadUserSettings() {
            if (!AppUtils.isNetworkAvailable(context)) {
                return;
            }
            try {
                APIInterface service = RetrofitClientFactory.createRetrofit(context,
                        "get_user_settings").create(APIInterface.class);
                JSONObject bodyParams = new JSONObject();
                // The request body is an empty JSON object, "{}".
                Call<UserSettingsResponse> call = service.getUserSettings(bodyParams.toString());
                call.enqueue(new Callback<UserSettingsResponse>() {
                    @Override
                    public void onResponse(Call<UserSettingsResponse> call, Response<UserSettingsResponse> response) {
                        if (response.isSuccessful()) {
                            UserSettingsResponse post = response.body();

                            // The isVisible check means a response that arrives after the fragment
                            // is no longer shown is dropped. All four switches are set only when
                            // status is true, there is no error code and data is present.
                            if (isVisible() && post != null && post.getStatus() && post.getErrorCode() == null &&
                                    post.getData() != null) {
                                privatePref.setChecked(post.getData().getIsAccountPrivate());
                                likeCommentPref.setChecked(post.getData().getPostNotification());
                                followerPostPref.setChecked(post.getData().getFollowerPostNotification());
                                newFollowerPref.setChecked(post.getData().getNewFollowerNotification());
                            } else if (post != null && post.getErrorCode() != null &&
                                    !post.getErrorCode().toString().equals("")) {
                                // An error code whose string is empty counts as no error and is
                                // ignored.
                                AppUtils.handleErrorCode(context, post.getErrorCode().toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserSettingsResponse> call, Throwable t) {
                        // On failure the switches keep the defaults from the XML.
                        Log.e("ExampleHealth", "" + t.getMessage());
                    }
                });
            } catch (Exception e) {
                Log.e("Example", "Exception during create request to " +
                        "get_latest_posts_articles in Home at: " + e.getMessage());
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            View rootView = getView();
            assert rootView != null;
            // PreferenceFragment shows its items in the list with id android.R.id.list. That list
            // exists by onActivityCreated, so its dividers can be removed here.
            ListView lv = rootView.findViewById(android.R.id.list);
            lv.setDivider(null);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = getActivity();
            // The switches must be inflated before findPreference can return them. Each cast
            // requires the key to belong to a SwitchPreference in the XML.
            addPreferencesFromResource(R.xml.community_settings);

            privatePref = (SwitchPreference) findPreference("pref_private");
            likeCommentPref = (SwitchPreference) findPreference("pref_like_comment_post");
            followerPostPref = (SwitchPreference) findPreference("pref_followers_new_post");
            newFollowerPref = (SwitchPreference) findPreference("pref_new_follower");

            privatePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    updateUserSetting(context, "is_account_private",
                            privatePref.isChecked(), privatePref);
                    // Returning false lets the framework continue its own click handling after the
                    // update is queued.
                    return false;
                }
            });

            likeCommentPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    updateUserSetting(context, "post_notification",
                            likeCommentPref.isChecked(), likeCommentPref);
                    return false;
                }
            });

            followerPostPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    updateUserSetting(context, "follower_post_notification",
                            followerPostPref.isChecked(), followerPostPref);
                    return false;
                }
            });

            newFollowerPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    updateUserSetting(context, "new_follower_notification",
                            newFollowerPref.isChecked(), newFollowerPref);
                    return false;
                }
            });

            // This runs after the listeners are attached. setChecked from the loaded data does not
            // fire the click listeners, so loading sends no updates.
            loadUserSettings();
        }
    }
}
