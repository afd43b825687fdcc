/*
 * Shows four user levels, each with an icon, a label and a points range, all fetched in one server
 * request. onCreateView inflates the layout and keeps its root. onViewCreated then looks up the
 * text views, makes the layout's toolbar the activity's action bar and starts loadLevelDetails.
 * That method hides the scroll view behind the progress bar until a successful response fills the
 * icons and texts and swaps the two back. The close icon pops this fragment off the back stack.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.models.response.LevelResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The only click source handled is the close icon, which onViewCreated registers.
 */
public class LevelsDetailFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    private ScrollView scrollView;
    private ElaProgressBar progressBar;
    /**
     * Kept from onCreateView so the response callback can look up the four icon views, which are
     * not held in fields.
     */
    private View rootView;

    /**
     * The label and points views are numbered 0 to 3 to match positions in the response's data
     * list.
     */
    private TextView levelText0;
    private TextView levelText1;
    private TextView levelText2;
    private TextView levelText3;
    private TextView pointsText0;
    private TextView pointsText1;
    private TextView pointsText2;
    private TextView pointsText3;

    /**
     * Must run after onViewCreated has assigned scrollView, progressBar and the text views,
     * because it uses them at once and again in the callback.
     */
    private void loadLevelDetails() {

        try {
            scrollView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // an empty JSON object is sent as the request body
            JSONObject jsonObject = new JSONObject();
            // The request is enqueued, so this method returns at once and the result arrives later
            // in onResponse or onFailure; the string passed with the activity names the request to
            // the factory.
            RetrofitClientFactory.createRetrofit(activity, "get_level_details").create(APIInterface.class)
                    .getLevelDetails(jsonObject.toString()).enqueue(new Callback<LevelResponse>() {
                @Override
                public void onResponse(Call<LevelResponse> call, Response<LevelResponse> response) {
                    if (response.isSuccessful()) {
                        LevelResponse body = response.body();
                        // Data is shown only when there is a body, its status flag is true, no
                        // error code is set and a data list is present. A false status with no
                        // error code changes nothing on screen.
                        if (body != null && body.getStatus() && body.getErrorCode() == null && body.getData() != null) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // Entries 0 to 3 of the data list are read by index, so the list is
                            // expected to hold at least four levels; entry n fills icon n, level
                            // text n and points text n.
                            SimpleDraweeView ivLevel0 = rootView.findViewById(R.id.iv_level0);
                            ivLevel0.setImageURI(body.getData().get(0).getIcon());

                            SimpleDraweeView ivLevel1 = rootView.findViewById(R.id.iv_level1);
                            ivLevel1.setImageURI(body.getData().get(1).getIcon());

                            SimpleDraweeView ivLevel2 = rootView.findViewById(R.id.iv_level2);
                            ivLevel2.setImageURI(body.getData().get(2).getIcon());

                            SimpleDraweeView ivLevel3 = rootView.findViewById(R.id.iv_level3);
                            ivLevel3.setImageURI(body.getData().get(3).getIcon());

                            levelText0.setText(body.getData().get(0).getText());
                            levelText1.setText(body.getData().get(1).getText());
                            levelText2.setText(body.getData().get(2).getText());
                            levelText3.setText(body.getData().get(3).getText());

                            pointsText0.setText(body.getData().get(0).getRange());
                            pointsText1.setText(body.getData().get(1).getRange());
                            pointsText2.setText(body.getData().get(2).getRange());
                            pointsText3.setText(body.getData().get(3).getRange());

                            // Only on this path is the scroll view made visible again.
                            progressBar.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                        } else if (body != null && body.getErrorCode() != null && !body.getErrorCode().toString().equals("")) {
                            AppUtils.handleErrorCode(activity, body.getErrorCode().toString());
                        }
                    }
                }

                @Override
                public void onFailure(Call<LevelResponse> call, Throwable t) {
                    // Failures that Retrofit reports for this call are only logged with the
                    // throwable's message.
                    Timber.e("%s", t.getMessage());
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or enqueuing the request, not ones raised
            // later inside the callbacks.
            progressBar.setVisibility(View.VISIBLE);
            Timber.e("Exception during create request to get_level_details in Home at: " + e.getMessage());
        }
    }

    /**
     * getFragmentManager returns null when the fragment is not attached, and the pop is skipped in
     * that case.
     */
    private void goBack() {
        if (getFragmentManager() != null)
            getFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cross_iv:
                goBack();
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing drops menu items added by the host activity or other fragments, so this screen
        // shows none. The callback only runs because onCreateView calls setHasOptionsMenu(true).
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.dialog_user_level, container, false);
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is cached for the network factory and for error handling. The casts below
        // require the host to be an AppCompatActivity.
        activity = getActivity();
        progressBar = (ElaProgressBar) view.findViewById(R.id.pb_main_loader);
        scrollView = (ScrollView) view.findViewById(R.id.sv_root);

        levelText0 = (TextView) view.findViewById(R.id.tv_level0);
        levelText1 = (TextView) view.findViewById(R.id.tv_level1);
        levelText2 = (TextView) view.findViewById(R.id.tv_level2);
        levelText3 = (TextView) view.findViewById(R.id.tv_level3);

        pointsText0 = (TextView) view.findViewById(R.id.tv_points0);
        pointsText1 = (TextView) view.findViewById(R.id.tv_points1);
        pointsText2 = (TextView) view.findViewById(R.id.tv_points2);
        pointsText3 = (TextView) view.findViewById(R.id.tv_points3);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);

        view.findViewById(R.id.cross_iv).setOnClickListener(this);
        // Loading starts only after every view field it touches has been assigned.
        loadLevelDetails();

    }
}
