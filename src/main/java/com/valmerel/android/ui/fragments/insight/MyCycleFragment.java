/*
 * Loads averaged cycle statistics from the network and shows the next period date, four rounded
 * averages and a newest-first list of past periods. It also makes part of two static labels
 * clickable so they open help dialogs. onCreateView inflates and binds the views. onViewCreated
 * caches the activity, starts fetchMyCycle and builds the link spans. The asynchronous callback
 * stores the response in cycleData, and showCycleData then fills the text views and hands the
 * period list to showPeriods. The activity field must be set before fetchMyCycle runs, because the
 * network check, the Retrofit setup and the adapter all use it.
 */
package com.valmerel.android.ui.fragments.insight;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.adapter.PeriodAdapter;
import com.valmerel.android.models.advancechart.MyCycleData;
import com.valmerel.android.models.advancechart.MyCycleResponse;
import com.valmerel.android.models.advancechart.PeriodData;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyCycleFragment extends Fragment {

    /**
     * Bound by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView,
     * so these fields can only be used while the view exists.
     */
    @BindView (R.id.tv_date) TextViewWithCustomFont tvDate;
    @BindView (R.id.tv_today) TextViewWithCustomFont tvToday;
    @BindView (R.id.tv_avg_cycle_days) TextViewWithCustomFont tvAvgCycleDays;
    @BindView (R.id.tv_avg_period_days) TextViewWithCustomFont tvAvgPeriodDays;
    @BindView (R.id.tv_avg_folicular) TextViewWithCustomFont tvAvgFolicular;
    @BindView (R.id.tv_avg_luteal) TextViewWithCustomFont tvAvgLuteal;
    @BindView (R.id.rv_dates_duration) RecyclerView rvDatesDuration;

    @BindView (R.id.sv_root) ScrollView svRoot;
    @BindView (R.id.pb_loader) ProgressBar pbLoader;
    @BindView (R.id.tv_static_foli_phase) TextViewWithCustomFont tvStaticFoliPhase;
    @BindView (R.id.tv_static_lue_phase) TextViewWithCustomFont tvStaticLuePhase;

    View rootView;
    private PeriodAdapter adapter;
    Unbinder unbinder;
    /**
     * Assigned in onViewCreated and then used by the request, the adapter, the span clicks and the
     * fallback click listeners.
     */
    Activity activity;
    /**
     * Set only when a response passes every check in onResponse, and read by showCycleData right
     * after.
     */
    private MyCycleData cycleData;

    /**
     * Read by both spans' updateDrawState. It is assigned in onViewCreated before either span is
     * attached, so drawing uses the gray text color instead of the default link color.
     */
    private int linkColor;


    /**
     * A click opens help topic 1. updateDrawState replaces the default link styling with linkColor
     * plus an underline.
     */
    private ClickableSpan follicularSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            AppUtils.showHelpWebDialog(activity, 1);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(true);
        }
    };

    /**
     * Same as follicularSpan, but it opens help topic 2.
     */
    private ClickableSpan lutealSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            AppUtils.showHelpWebDialog(activity, 2);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(true);
        }
    };


    /**
     * The arguments bundle is empty, and nothing in this class reads arguments.
     */
    public static MyCycleFragment newInstance() {
        MyCycleFragment fragment = new MyCycleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Collections.reverse works in place on the list passed in, not on a copy. For example,
     * periods [A, B, C] are displayed as C, B, A.
     */
    private void showPeriods(List<PeriodData> periodData) {

        // To show list periodic data in reverse order.
        Collections.reverse(periodData);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setSmoothScrollbarEnabled(true);
        adapter = new PeriodAdapter(activity, periodData);

        // Each call adds one more decoration to the RecyclerView. This method runs once per
        // successful fetch, and fetchMyCycle is started only from onViewCreated.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                activity, llm.getOrientation());
        itemDecoration.setDrawable(activity.getResources().getDrawable(R.drawable.view_divider_light));
        rvDatesDuration.addItemDecoration(itemDecoration);
        // Nested scrolling is turned off so the list scrolls together with the enclosing
        // ScrollView instead of on its own.
        rvDatesDuration.setNestedScrollingEnabled(false);
        rvDatesDuration.setLayoutManager(llm);
        rvDatesDuration.setHasFixedSize(true);

        rvDatesDuration.setAdapter(adapter);

    }

    /**
     * The content stays hidden until a response has status true, no error code
     * and non-null data. With no connection, no request is made.
     */
    private void fetchMyCycle() {

        // The loader is shown and the content hidden before the network check. With no connection,
        // nothing changes this state afterwards.
        pbLoader.setVisibility(View.VISIBLE);
        svRoot.setVisibility(View.GONE);

        if (AppUtils.isNetworkAvailable(activity)) {

            try {

                // The request body is an empty JSON object, "{}".
                JSONObject jsonObject = new JSONObject();

                Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "insights_my_cycle");
                APIInterface apiInterface = retrofit.create(APIInterface.class);
                Call<MyCycleResponse> call = apiInterface.getMyCycle(jsonObject.toString());

                // The request runs asynchronously, so the fragment may be hidden or its view
                // destroyed by the time a callback arrives. That is why views are touched only
                // after isVisible().
                call.enqueue(new Callback<MyCycleResponse>() {
                    @Override
                    public void onResponse(Call<MyCycleResponse> call, Response<MyCycleResponse> response) {

                        if (response.isSuccessful()) {

                            MyCycleResponse myCycleResponse = response.body();

                            // isVisible() is tested first, so no bound view is touched once the
                            // fragment is hidden. All five conditions must hold before the content
                            // is shown.
                            if (isVisible() && myCycleResponse != null && myCycleResponse.getStatus() && myCycleResponse.getErrorCode() == null && myCycleResponse.getData() != null) {

                                // The field must be assigned before showCycleData, because that
                                // method reads cycleData and not a parameter.
                                cycleData = myCycleResponse.getData();

                                showCycleData();
                                pbLoader.setVisibility(View.GONE);
                                svRoot.setVisibility(View.VISIBLE);

                            } else {

                                // An error code is passed to AppUtils.handleErrorCode only when it
                                // is non-null and its string form is not empty. The content stays
                                // hidden either way.
                                if (myCycleResponse != null
                                        && myCycleResponse.getErrorCode() != null
                                        && !myCycleResponse.getErrorCode().toString().equals("")) {

                                    AppUtils.handleErrorCode(activity, myCycleResponse.getErrorCode().toString());
                                }
                            }
                        }

                        // This runs for every HTTP response, successful or not, so the loader is
                        // always removed. The content only appears on the success path above.
                        if (isVisible()) {
                            pbLoader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<MyCycleResponse> call, Throwable t) {

                        // A transport failure is only logged and the loader hidden. There is no
                        // retry, and the content stays hidden.
                        Log.e("ElaWoman", "" + t.getMessage());

                        if (isVisible()) {
                            pbLoader.setVisibility(View.GONE);
                        }
                    }
                });

            } catch (Exception e) {

                // The catch restores the same loading state set at the start, so a failure while
                // building the request leaves the loader visible.
                pbLoader.setVisibility(View.VISIBLE);
                svRoot.setVisibility(View.GONE);

                Log.e("Ela", "Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage());
            }
        }
    }

    /**
     * Runs only after cycleData has been set. The next-period date goes through
     * AppUtils.toLongValue and is then formatted twice, once as day and month and once as a day
     * name.
     */
    private void showCycleData() {

        tvDate.setText(AppUtils.formatDayMonth(AppUtils.toLongValue(cycleData.getNextPeriodDate())));
        tvToday.setText(AppUtils.formatDayName(AppUtils.toLongValue(cycleData.getNextPeriodDate())));
        // Averages are floored and cast to long, so 28.7 shows as "28". Concatenating with ""
        // turns the number into text.
        tvAvgCycleDays.setText("" + (long) Math.floor(cycleData.getAvgCycleDays()) );
        tvAvgPeriodDays.setText("" + (long) Math.floor(cycleData.getAvgPeriodDays()));
        tvAvgFolicular.setText("" + (long) Math.floor(cycleData.getAvgFolicularPhase()) );
        tvAvgLuteal.setText("" + (long) Math.floor(cycleData.getAvgLutealPhase()) );

        showPeriods(cycleData.getPeriodData());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_mycycle, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets every bound field back to null, so callbacks after this point must not reach
        // those views. The isVisible() checks guard this.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must come before fetchMyCycle, which uses the activity at once.
        activity = getActivity();

        fetchMyCycle();

        try {
            // Link to follicular, luteal phase.
            String sFollicular = activity.getResources().getString(R.string.average_follicular_phase_tag);

            // The span range is where the short tag sits inside the full label. If the label were
            // "Average follicular phase" and the tag "follicular phase", start would be 8 and end
            // 24. If the tag is not found, start becomes -1 and setSpan throws, which sends
            // control to the fallback below.
            int foliStart = sFollicular.indexOf(activity.getResources().getString(R.string.follicular_phase_tag));
            int foliEnd = foliStart + activity.getResources().getString(R.string.follicular_phase_tag).length();
            String sLuteal = activity.getResources().getString(R.string.average_luteal_phase_tag);
            int lutealStart = sLuteal.indexOf(activity.getResources().getString(R.string.luteal_phase_tag));
            int lutealEnd = lutealStart + activity.getResources().getString(R.string.luteal_phase_tag).length();

            SpannableString ssFollicular = new SpannableString(sFollicular);
            // The value written here is the one the clickable spans read when drawing. The
            // ForegroundColorSpan covers the same range in the same color.
            linkColor = activity.getResources().getColor(R.color.gray_text);
            ssFollicular.setSpan(new ForegroundColorSpan(linkColor), foliStart, foliEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssFollicular.setSpan(follicularSpan, foliStart, foliEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString ssLuteal = new SpannableString(sLuteal);
            linkColor = activity.getResources().getColor(R.color.gray_text);
            ssLuteal.setSpan(new ForegroundColorSpan(linkColor), lutealStart, lutealEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssLuteal.setSpan(lutealSpan, lutealStart, lutealEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvStaticFoliPhase.setText(ssFollicular);
            // LinkMovementMethod is what sends touches on the text to ClickableSpan.onClick.
            // Without it the spans would be drawn but could not be clicked.
            tvStaticFoliPhase.setMovementMethod(LinkMovementMethod.getInstance());

            tvStaticLuePhase.setText(ssLuteal);
            tvStaticLuePhase.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e) {
            // Fallback: the whole label is underlined and clickable, and it opens the same help
            // topics, 1 and 2.
            ThrowableExtension.printStackTrace(e);

            tvStaticFoliPhase.setPaintFlags(tvStaticFoliPhase.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvStaticFoliPhase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showHelpWebDialog(activity, 1);
                }
            });

            tvStaticLuePhase.setPaintFlags(tvStaticLuePhase.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvStaticLuePhase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showHelpWebDialog(activity, 2);
                }
            });
        }
    }
}
