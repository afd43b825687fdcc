/*
 * Shows today's basal body temperature, weight and fertility score for the current cycle, and
 * opens one of three detailed charts when its card is tapped. On each resume, loadCurrentCycle
 * refreshes the preview image opacity, looks up the current cycle id in the local Realm store and
 * calls loadChartData. That method posts the id and displays the first entry dated today or later.
 * Every failure path ends in showRequestFailed, which shows placeholders and a Snackbar whose
 * Retry repeats the lookup and the request. The activity field is set in onViewCreated, and
 * onResume runs after that, so the field is set by the time it is used.
 */
package com.valmerel.android.ui.fragments.insight.charts;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.advancechart.ChartResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChartsHomeFragment extends Fragment {

    @BindView (R.id.tv_bbt) TextViewWithCustomFont tvBbt;
    @BindView (R.id.tv_weight) TextViewWithCustomFont tvWeight;
    @BindView (R.id.tv_score) TextViewWithCustomFont tvScore;
    @BindView (R.id.cl_cycle_chart) CardView clCycleChart;
    @BindView (R.id.cl_cycle_bbt) CardView clCycleBbt;
    @BindView (R.id.cl_cycle_weight) CardView clCycleWeight;
    @BindView (R.id.sv_root) ScrollView svRoot;
    /**
     * Bound in onCreateView and set to null in onDestroyView. showRequestFailed checks two of
     * these before using them.
     */
    @BindView (R.id.pb_loader) ElaProgressBar pbLoader;

    /**
     * Preview images whose opacity depends on premium status. See updateStaticImageAlpha.
     */
    @BindView (R.id.iv_cc_static_image) ImageView ivCcStaticImage;
    @BindView (R.id.iv_bbt_static_image) ImageView ivBbtStaticImage;
    @BindView (R.id.iv_wc_static_image) ImageView ivWcStaticImage;

    View rootView;
    Unbinder unbinder;
    Activity activity;

    public static ChartsHomeFragment newInstance() {
        ChartsHomeFragment fragment = new ChartsHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The body carries the cycle id and fixed units, Fahrenheit and pounds, so the value strings
     * returned should be in those units.
     */
    private void loadChartData(String cycleId) {

        // The loader stays up until a callback, or a failure path below, switches back to the
        // content.
        pbLoader.setVisibility(View.VISIBLE);
        svRoot.setVisibility(View.GONE);

        if (AppUtils.isNetworkAvailable(activity)) {

            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cycle_id", cycleId);
                jsonObject.put("temp_type", "F");
                jsonObject.put("weight_type", "lb");

                Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "get_cycle_bbt_weight");
                APIInterface apiInterface = retrofit.create(APIInterface.class);
                Call<ChartResponse> call = apiInterface.getChartData(jsonObject.toString());

                call.enqueue(new Callback<ChartResponse>() {
                    @Override
                    public void onResponse(Call<ChartResponse> call, Response<ChartResponse> response) {

                        if (response.isSuccessful()) {

                            ChartResponse chartResponse = response.body();

                            // The content is shown before the loop. If no entry is dated today or
                            // later, the loop writes nothing, and the three text views keep their
                            // layout or earlier text.
                            if (isVisible() && chartResponse != null && chartResponse.getStatus() && chartResponse.getErrorCode() == null && chartResponse.getData() != null) {

                                pbLoader.setVisibility(View.GONE);
                                svRoot.setVisibility(View.VISIBLE);

                                // Show the values of the first entry dated today or later.
                                for (int i = 0; i < chartResponse.getData().size(); i++) {
                                    if (isTodayOrLater(chartResponse.getData().get(i).getDate())) {

                                        String sBbt = chartResponse.getData().get(i).getBbt();
                                        // The first space-separated token is parsed and truncated
                                        // to long. So "98.6 F" is shown as is, while "0.0 F" or
                                        // "0.4 F" give 0 and show "--.-". An empty string shows
                                        // the placeholder without being parsed.
                                        if (!sBbt.equals("") && (long) Double.parseDouble(sBbt.split( " ")[0]) != 0) {
                                            tvBbt.setText(sBbt);
                                        } else {
                                            tvBbt.setText("--.-");
                                        }

                                        String sWeight = chartResponse.getData().get(i).getWeight();
                                        // Same rule as the temperature: for example, "0.5 lb"
                                        // truncates to 0 and shows the placeholder.
                                        if (!sWeight.equals("") && (long) Double.parseDouble(sWeight.split( " ")[0]) != 0) {
                                            tvWeight.setText(sWeight);
                                        } else {
                                            tvWeight.setText("--.-");
                                        }

                                        // Only a null score gets the placeholder. A score of 72.5
                                        // shows as "72.5 %".
                                        Float score = chartResponse.getData().get(i).getFertilityScore();
                                        if (score == null) {
                                            tvScore.setText("--.-");
                                        } else {
                                            tvScore.setText("" + score + " %");
                                        }

                                        break;
                                    }
                                }
                            } else {

                                // An error code is handled only when it is non-null and not empty.
                                // Both cases then fall through to the failure state with Retry.
                                if (chartResponse != null
                                        && chartResponse.getErrorCode() != null
                                        && !chartResponse.getErrorCode().toString().equals("")) {

                                    AppUtils.handleErrorCode(activity, chartResponse.getErrorCode().toString());
                                }
                                showRequestFailed();
                            }
                        } else {
                            // A non-2xx HTTP status also ends in the failure state.
                            showRequestFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<ChartResponse> call, Throwable t) {

                        Log.e("ElaWoman", "RES " + t.getMessage());
                        showRequestFailed();
                    }
                });

            } catch (Exception e) {

                showRequestFailed();
                Log.e("Ela", "Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage());
            }
        } else {
            // With no connection, the network dialog and the failure Snackbar are both shown. No
            // request is made.
            AppUtils.showNetworkDialog(activity);
            showRequestFailed();
        }
    }

    /**
     * Returns true for any instant from local midnight today onward. For example, 23:59 yesterday
     * is false and 00:00 today is true. The device's default time zone decides where midnight
     * falls.
     */
    public static boolean isTodayOrLater(long timestamp) {
        Calendar checkDate = Calendar.getInstance();
        checkDate.setTimeInMillis(timestamp);
        Date dateToCheck = checkDate.getTime();

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        Date todayDate = today.getTime();
        return dateToCheck.compareTo(todayDate) >= 0;
    }

    /**
     * Premium users see the previews at full opacity. Everyone else sees them at 0.3.
     */
    private void updateStaticImageAlpha() {

        if (ElaApp.isPremiumUser(activity)) {
            ivCcStaticImage.setAlpha(1f);
            ivBbtStaticImage.setAlpha(1f);
            ivWcStaticImage.setAlpha(1f);
        } else {
            ivCcStaticImage.setAlpha(0.3f);
            ivBbtStaticImage.setAlpha(0.3f);
            ivWcStaticImage.setAlpha(0.3f);
        }
    }

    /**
     * Runs on every resume. A null or empty cycle id skips the request and shows the failure
     * state. An exception from the lookup is only printed, which leaves the loader and content as
     * they were.
     */
    private void loadCurrentCycle() {

        Calendar cal = Calendar.getInstance();
        // Updated on every resume so that a change in premium status shows once the user comes
        // back to this screen.
        updateStaticImageAlpha();

        try {

            String cycleId = RealmDataStore.getCycleId(cal.getTimeInMillis());
            if (cycleId != null && !cycleId.equalsIgnoreCase("")) {

                loadChartData(cycleId);
            } else {
                showRequestFailed();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * This does nothing unless the fragment is visible and its views are still bound. It resets
     * temperature and weight to placeholders but leaves the score text unchanged.
     */
    private void showRequestFailed() {
        if (isVisible() && pbLoader != null && svRoot != null) {
            pbLoader.setVisibility(View.GONE);
            svRoot.setVisibility(View.VISIBLE);
            tvBbt.setText("--.-");
            tvWeight.setText("--.-");

            String msg = "Seems your request is failed.";
            Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG)
                    .setActionTextColor(activity.getResources().getColor(R.color.pink))
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Retry looks up the cycle id again at click time instead of reusing
                            // the earlier value, then goes straight to loadChartData without the
                            // empty check in loadCurrentCycle.
                            Calendar cal = Calendar.getInstance();
                            String cycleId = RealmDataStore.getCycleId(cal.getTimeInMillis());

                            loadChartData(cycleId);
                        }
                    })
                    .show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_charts_home, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Bound by ButterKnife to the three chart cards. Any other id returns before commit, so the
     * transaction begun below is dropped.
     */
    @OnClick (value = {R.id.cl_cycle_chart, R.id.cl_cycle_bbt, R.id.cl_cycle_weight
    })
    public void onGraphClick(View view) {

        Fragment fragment;

        // The host must be an AppCompatActivity, or this cast throws.
        FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();

        switch (view.getId()) {

            case R.id.cl_cycle_chart:
                fragment = new CycleChartFragment();
                break;

            case R.id.cl_cycle_bbt:
                fragment = new BBTChartFragment();
                break;

            case R.id.cl_cycle_weight:
                fragment = new WeightChartFragment();
                break;

            default:
                return;
        }
        // The chart fragment is added on top of R.id.content instead of replacing it. Because it
        // is on the back stack, pressing Back removes it and this screen shows again.
        ft.addToBackStack(null);
        ft.add(R.id.content, fragment);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Data is reloaded on every resume, not only when the view is first created.
        loadCurrentCycle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must be set before onResume, which needs the activity for the premium check and the
        // request.
        activity = getActivity();

        try {
            // An analytics content-view event is logged once per view creation. Any exception is
            // printed and ignored so it cannot stop the screen from loading.
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("User view charts")
                    .putContentType("Advanced charts Screen")
                    .putCustomAttribute("gender", ElaApp.getGender(activity))
                    .putCustomAttribute("charts_view_by", ElaApp.getName(activity))
            );
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
