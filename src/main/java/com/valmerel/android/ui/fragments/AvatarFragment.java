/*
 * Lets the user pick a profile picture from a list of avatar URLs supplied by the server. When the
 * view is created, it fetches the URLs through Retrofit if the network is up, fills avatarUrls and
 * shows them in a three-column grid. Tapping a tile reports its position through onViewClick,
 * which is kept in selectedIndex. The set button sends the chosen URL in an edit_user_profile
 * request through DialogRequestTask. Its resultListener saves the returned profilePic to ElaApp
 * and the default SharedPreferences, refreshes MyProfileFragment and pops this fragment. The close
 * icon only pops it.
 */
package com.valmerel.android.ui.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valmerel.android.R;
import com.valmerel.android.adapter.AvatarAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.callback.ViewClickListener;
import com.valmerel.android.models.response.StaticPicUrlResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.network2.DialogRequestTask;
import com.valmerel.android.ui.fragments.dashboard.MyProfileFragment;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class AvatarFragment extends Fragment implements View.OnClickListener, ViewClickListener {

    private Activity activity;
    private RecyclerView recyclerView;
    private ElaProgressBar progressBar;
    private RelativeLayout container;
    private ArrayList<String> avatarUrls = new ArrayList<>();
    /**
     * Position of the tapped tile in avatarUrls; it stays -1 until a tile is tapped.
     */
    private int selectedIndex = -1;
    private String currentPicUrl = "";

    /**
     * Receives DialogRequestTask results; s names the request, and only edit_user_profile results
     * are acted on.
     */
    private RequestCallback resultListener = new RequestCallback() {
        @Override
        public void onComplete(String s, String result) {
           try {
               // Results that arrive after the fragment stops being visible are dropped, so no
               // preferences or views are touched then.
               if (isVisible()) {
                  switch (s){
                      case "edit_user_profile":
                          try {
                              // The JSON payload is the second segment when the result is split on
                              // the |*+^+*| separator; a result without the separator makes index
                              // 1 out of range, and the outer catch logs the exception.
                              JSONObject object = new JSONObject(result.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                              SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                              SharedPreferences.Editor editor = preferences.edit();
                              String profilePic = object.getString("profilePic");
                              // Empty values, or values containing profilepic/None, are not
                              // stored, so ElaApp and the profile_pic preference keep the previous
                              // picture.
                              if(profilePic!= null && !profilePic.equalsIgnoreCase("") && !profilePic.contains("profilepic/None")) {
                                  ElaApp.profilePic = profilePic;
                                  editor.putString("profile_pic", profilePic);
                              }
                              editor.apply();
                              // Passes ElaApp.profilePic rather than the local value, so after a
                              // rejected value the profile screen is given the old picture again.
                              MyProfileFragment.setProfileImage(ElaApp.profilePic);
                              closeFragment();
                          } catch (JSONException e) {
                              ThrowableExtension.printStackTrace(e);
                          }
                          break;
                  }
               }
           }catch (Exception e){
                   ThrowableExtension.printStackTrace(e);
           }
        }

        @Override
        public void onFailure(String s, String s1) {
            Timber.e(s +"----"+s1);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_avatar, container, false);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        recyclerView = view.findViewById(R.id.rv_avatar);
        progressBar = view.findViewById(R.id.pb_loader);
        ImageView imageView = view.findViewById(R.id.iv_close);
        Button button = view.findViewById(R.id.btn_set_avatar);
        container = view.findViewById(R.id.rl_container);

        imageView.setOnClickListener(this);
        button.setOnClickListener(this);

        if (AppUtils.isNetworkAvailable(activity)) {
            loadAvatars();
        } else AppUtils.showNetworkDialog(activity);
    }

    private void setupGrid() {

        // Three avatars per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        AvatarAdapter avatarAdapter = new AvatarAdapter(this, activity, avatarUrls);
        recyclerView.setAdapter(avatarAdapter);
        progressBar.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    private void closeFragment() {
        getFragmentManager().popBackStack();
    }

    private void loadAvatars() {

        try {
            // The spinner stays visible until setupGrid runs, which happens only when a response
            // carries data.
            progressBar.setVisibility(View.VISIBLE);
            // The request body is an empty JSON object, "{}".
            RetrofitClientFactory.createRetrofit(activity, "get_avatar")
                    .create(APIInterface.class)
                    .getAllAvatar(new JSONObject().toString())
                    .enqueue(new Callback<StaticPicUrlResponse>() {
                        @Override
                        public void onResponse(Call<StaticPicUrlResponse> call, Response<StaticPicUrlResponse> response) {
                            if (response.isSuccessful()) {
                                StaticPicUrlResponse staticPicUrlResponse = response.body();

                                // Success needs status true and no error code; a null data list
                                // leaves the grid hidden.
                                if (staticPicUrlResponse.getStatus() && staticPicUrlResponse.getErrorCode() == null) {
                                    if (staticPicUrlResponse.getData() != null) {
                                        avatarUrls.addAll(staticPicUrlResponse.getData());
                                        setupGrid();
                                    }
                                } else if (staticPicUrlResponse.getErrorCode() != null && !staticPicUrlResponse.getErrorCode().toString().equals("")) {
                                    // Only a non-empty error code is passed on, so a false status
                                    // with a null code shows nothing.
                                    AppUtils.handleErrorCode(activity, staticPicUrlResponse.getErrorCode().toString());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<StaticPicUrlResponse> call, Throwable t) {
                            Timber.e( "%s", t.getMessage());
                        }
                    });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onViewClick(View view) {
        // The tile's tag must hold an Integer, its index in avatarUrls; the cast unboxes it.
        selectedIndex = (int) view.getTag();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                closeFragment();
                break;
            case R.id.btn_set_avatar:
                try {
                // The chosen URL is sent as profile_pic_avatar_url, and the reply comes back
                // through resultListener. If no tile was tapped, selectedIndex is -1, so get
                // throws; the catch below logs it and no request is sent.
                JSONObject in = new JSONObject()
                                .put("profile_pic_avatar_url", avatarUrls.get(selectedIndex));

                new DialogRequestTask(activity, "edit_user_profile", in.toString(), "", "", resultListener).execute();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
        }
    }
}
