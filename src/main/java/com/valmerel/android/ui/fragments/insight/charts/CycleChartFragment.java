/*
 * Shows, for one cycle picked from a spinner, a fertility-score line chart with shaded period and
 * fertile-window bands, plus a dot grid of daily health-log flags. Premium users get the spinner
 * and charts directly, while others see an unlock overlay. On each resume, refreshLockState leads
 * to checkGenderPrompt, then populateCycleSpinner, and selecting an entry runs loadCycleData. That
 * method reads the stored cycle, fills the cycle, period and fertile bound fields and cycleDates,
 * then loadChartData fetches per-day rows into chartData and calls plotScoreSeries and
 * plotHealthLog. Both plots match cycleDates and chartData by index, and both use the same 8-day
 * scrolling window starting at cycleStart.
 */
package com.valmerel.android.ui.fragments.insight.charts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.models.advancechart.ChartData;
import com.valmerel.android.models.advancechart.ChartResponse;
import com.valmerel.android.models.realm.Cycle2Model;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.activities.AddLog;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.VerticalTextView;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.AppUtils;
import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.PointsGraphSeries;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are bound in onCreateView and released in onDestroyView. The response callback and
 * hideProgress check isVisible before touching them, because a reply can arrive after the view is
 * gone.
 */
public class CycleChartFragment extends Fragment {
    @BindView(R.id.label_x_score)
    VerticalTextView labelXScore;
    @BindView(R.id.label_y_score)
    TextViewWithCustomFont labelYScore;
    @BindView(R.id.btn_unlock)
    Button mBtnUnlock;
    @BindView(R.id.cv_root)
    CardView mCvRoot;
    @BindView(R.id.graph2)
    GraphView mHealthLogGraph;
    @BindView(R.id.pb_loader)
    ElaProgressBar mPbLoader;
    @BindView(R.id.rl_trans)
    RelativeLayout mRlTrans;
    @BindView(R.id.graph)
    GraphView mScoreGraph;
    @BindView(R.id.sp_cycle)
    AppCompatSpinner mSpCycle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_unlock)
    TextView mTvUnlock;
    Unbinder unbinder;
    /**
     * Point sizes and the label text size are read from resources in onViewCreated and applied
     * each time a graph is redrawn.
     */
    int healthLogPointSize;
    int labelTextSize;
    int scorePointSize;
    private Activity activity;
    /**
     * Holds one entry per calendar day of the selected cycle, each map holding only that day's
     * timestamp under cycleDateKey; position i lines up with chartData entry i.
     */
    private ArrayList<HashMap<String, Long>> cycleDates;
    /**
     * Per-day rows from the server for the selected cycle, in the same order as cycleDates; null
     * until the first successful response.
     */
    private List<ChartData> chartData;
    private Menu menu;
    /**
     * Fixed Y range of the score graph; scoreMaxY also sets the height of the period and fertile
     * bands, so they fill the whole plot.
     */
    private int scoreMinY = 0;
    private int scoreMaxY = 40;
    /**
     * Bounds of the selected cycle in epoch milliseconds, copied from the stored cycle in
     * loadCycleData; a value of 0 means nothing has been loaded yet.
     */
    private long cycleStart = 0L;
    private long cycleEnd = 0L;
    private long periodStart = 0L;
    private long periodEnd = 0L;
    private long fertileStart = 0L;
    private long fertileEnd = 0L;
    private final String cycleDateKey = "cycle_date";
    private final String cycleScoreKey = "cycle_score";
    /**
     * Reset to true at the start of each plotHealthLog run and cleared once any day has a flag
     * set; showEmptyPrompt reads it.
     */
    private Boolean emptyState = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that this fragment's onCreateOptionsMenu and onOptionsItemSelected are called.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.chart_chart_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        setupToolbar();
        // getDimension returns pixels as a float; the cast truncates it before it is later passed
        // to setTextSize.
        labelTextSize = (int) getResources().getDimension(R.dimen.text_size_2);
        scorePointSize = getResources().getInteger(R.integer.score_point_size);
        healthLogPointSize = getResources().getInteger(R.integer.health_log_point_size);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Kept so hideChangeTypeItem can reach the menu items; the item is hidden again on every
        // prepare pass.
        this.menu = menu;
        hideChangeTypeItem();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the purchase screen or from AddLog checks
        // premium state again and rebuilds the spinner, which reloads the chart.
        refreshLockState();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the host activity, so only this chart's menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.add_log_chart_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void refreshLockState() {
        // Premium users get the spinner and no overlay. Others see the overlay with its unlock
        // text and button, and populateCycleSpinner decides the spinner's visibility for them.
        if (ElaApp.isPremiumUser(activity)) {

            mSpCycle.setVisibility(View.VISIBLE);
            mRlTrans.setVisibility(View.GONE);
        } else {
            mRlTrans.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the cycle list is built even for non-premium users behind the
        // overlay.
        checkGenderPrompt();


    }


    /**
     * Finds the stored cycle that contains startTime, records its bounds in fields, lists its days
     * and then requests the chart rows for it. When no cycle is found, nothing else happens and
     * the score graph stays hidden.
     */
    private void loadCycleData(long startTime) {
        try {
            mScoreGraph.setVisibility(View.GONE);
            cycleDates = new ArrayList<>();
            Cycle2Model cycleModel = RealmDataStore.findCycleForDate(startTime);

            Calendar cal = Calendar.getInstance();

            if (cycleModel != null) {
                cal.setTimeInMillis(cycleModel.getMensStartDate());
                cycleStart = cycleModel.getMensStartDate();
                cycleEnd = cycleModel.getMensEndDate();
                // get(0) needs a non-empty period list; an empty list throws, and the catch below
                // only hides the loader.
                periodStart = cycleModel.getPeriodDates().get(0).getDate();
                periodEnd = cycleModel.getPeriodDates().get(cycleModel.getPeriodDates().size() - 1).getDate();
                // With no fertile window, fertileStart and fertileEnd keep their earlier values (0
                // before any cycle has set them), and setupScoreGraph draws the band from those.
                if (cycleModel.getFertileWindow().size() > 0) {

                    fertileStart = cycleModel.getFertileWindow().get(0).getDate();
                    fertileEnd = cycleModel.getFertileWindow().get(cycleModel.getFertileWindow().size() - 1).getDate();
                }

                // Stops at whichever comes first: the stored cycle length or passing the end date.
                // For example, a start on the 1st, an end on the 5th at the same time of day and a
                // length of 28 give five days, since the end is inclusive. Calendar.add steps by
                // calendar day.
                for (int i = 0; i < cycleModel.getMenstruationCycleLength() && cal.getTimeInMillis() <= cycleModel.getMensEndDate(); i++) {

                    HashMap<String, Long> map = new HashMap<>();
                    map.put(cycleDateKey, cal.getTimeInMillis());
                    cycleDates.add(map);
                    cal.add(Calendar.DATE, 1);

                }
                // The request is sent only after cycleDates is complete, because both plotting
                // methods read it when the response arrives.
                loadChartData(cycleModel.getId());

            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            hideProgress();
        }
    }

    /**
     * Shows the loader, hides the chart areas and fetches the rows for one cycle id in the
     * background; plotting happens only in the response callback.
     */
    private void loadChartData(String cycleId) {
        mPbLoader.setVisibility(View.VISIBLE);
        mScoreGraph.setVisibility(View.GONE);
        mCvRoot.setVisibility(View.GONE);
        if (AppUtils.isNetworkAvailable(activity)) {
            try {

                JSONObject jObj = new JSONObject();
                // The body is a JSON object carrying only the cycle id, sent as a string to the
                // endpoint named below.
                jObj.put("cycle_id", cycleId);
                APIInterface api = RetrofitClientFactory.createRetrofit(activity, "get_cycle_bbt_weight").create(APIInterface.class);
                Call<ChartResponse> call = api.getChartData(jObj.toString());
                // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure
                // on the main thread, so the callbacks can update views directly.
                call.enqueue(new Callback<ChartResponse>() {
                    @Override
                    public void onResponse(Call<ChartResponse> call, Response<ChartResponse> response) {

                        if (response.isSuccessful()) {
                            ChartResponse responseBean = response.body();
                            // Plotting needs all of these: the fragment still visible, a body,
                            // status true, no error code and a data list. Any other case ends in
                            // hideProgress, which leaves the graph and card hidden.
                            if (isVisible() && responseBean != null && responseBean.getStatus() && responseBean.getErrorCode() == null && responseBean.getData() != null) {
                                chartData = responseBean.getData();
                                plotScoreSeries();
                                plotHealthLog();
                                mPbLoader.setVisibility(View.GONE);
                                mScoreGraph.setVisibility(View.VISIBLE);
                                mCvRoot.setVisibility(View.VISIBLE);
                            } else {
                                if (responseBean != null) {
                                    // Only a non-empty error code is passed on to the app-wide
                                    // handler; without one, the loader is simply hidden.
                                    if (responseBean.getErrorCode() != null && !responseBean.getErrorCode().toString().equals(""))
                                        AppUtils.handleErrorCode(activity, responseBean.getErrorCode().toString());
                                }
                                hideProgress();
                            }
                        } else {
                            hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<ChartResponse> call, Throwable t) {
                        hideProgress();
                    }
                });

            } catch (Exception e) {
                hideProgress();
                Log.e("Ela", "Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage());
            }
        } else {
            // With no network the request is skipped, and the graph and card hidden above stay
            // hidden.
            AppUtils.showNetworkDialog(activity);
            hideProgress();

        }
    }

    /**
     * A stored gender of "male" shows a dialog that removes this fragment instead of building the
     * chart; any other value goes on to the cycle list.
     */
    private void checkGenderPrompt() {

        if (ElaApp.getGender(activity).equals("male")) {
            AppUtils.showRemoveFragmentDialog((AppCompatActivity) activity, this, activity.getResources().getString(R.string.gender_msg));
        } else {
            populateCycleSpinner();
        }
    }

    /**
     * Builds one "dd MMM - dd MMM" label per stored cycle returned for the current time. It keeps
     * the start dates in a parallel list so a selected position maps back to a cycle, then
     * preselects the last entry. Errors are only printed, and the spinner is left as it was.
     */
    private void populateCycleSpinner() {
        try {

            final List list = new ArrayList<String>();
            final List startDates = new ArrayList();

            // If the store returns no cycles, the spinner gets no adapter and no chart is loaded.
            List<Cycle2Model> cycleModels = RealmDataStore.getCyclesSince(new Date().getTime());

            if (cycleModels != null && cycleModels.size() > 0) {

                for (int i = 0; i < cycleModels.size(); i++) {
                    Cycle2Model cycleModel = cycleModels.get(i);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(cycleModel.getMensStartDate());
                    String time = "" + sdf.format(cal.getTime());
                    Calendar calEnd = Calendar.getInstance();
                    calEnd.setTimeInMillis(cycleModel.getMensEndDate());
                    // For example, a cycle from 3 Apr to 30 Apr is shown as "03 Apr - 30 Apr" in
                    // an English locale.
                    time = time + " - " + sdf.format(calEnd.getTime());
                    // startDates and list grow together, so adapter position i matches start date
                    // i.
                    startDates.add(cycleModel.getMensStartDate());
                    list.add(time);
                }


                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner_selected, list);
                dataAdapter.setDropDownViewResource(R.layout.custom_simple_spinner);
                mSpCycle.setAdapter(dataAdapter);
                // For non-premium users the spinner is shown here only until a cycle is chosen;
                // the listener hides it again.
                if (!ElaApp.isPremiumUser(activity)) {
                    mSpCycle.setVisibility(View.VISIBLE);
                }
                // Selects the final entry; the chart is loaded by the listener below, not by this
                // call.
                mSpCycle.setSelection(startDates.size() - 1);
                mSpCycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The cast unboxes the Long stored in the raw list.
                        loadCycleData((long) startDates.get(position));

                        if (!ElaApp.isPremiumUser(activity)) {
                            mSpCycle.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reuses the unlock overlay as a prompt to log data, but only for premium users whose cycle
     * has no health-log flags. Non-premium users already see the overlay with its unlock text.
     */
    private void showEmptyPrompt() {


        if (emptyState && ElaApp.isPremiumUser(activity)) {
            mTvUnlock.setText(activity.getResources().getString(R.string.chart_log_msg));
            mBtnUnlock.setText(activity.getResources().getString(R.string.log_now));
            mRlTrans.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides the loader and never reveals the graph or card. The visibility and null checks
     * skip the call once the view is destroyed and the bound fields are cleared.
     */
    private void hideProgress() {

        if (isVisible() && mPbLoader != null && mScoreGraph != null && mCvRoot != null) {
            mPbLoader.setVisibility(View.GONE);
        }

    }

    /**
     * Turns per-day fertility scores into line segments, so a day without a score breaks the line.
     * Tracing scores 5, 7, 0, 0, 9: days one and two collect points, day three closes a two-point
     * series, and day four has nothing pending. Day five, being the last, closes a one-point
     * series.
     */
    private void plotScoreSeries() {


        mScoreGraph.removeAllSeries();
        List<DataPoint> dataPoints = new ArrayList<>();
        List<LineGraphSeries> seriesList = new ArrayList<>();

        for (int i = 0; i < cycleDates.size(); i++) {
            long day = cycleDates.get(i).get(cycleDateKey);
            float score = 0.0f;
            // Days past the end of chartData, or with a null row, keep a score of 0 and count as
            // gaps.
            if (chartData != null && chartData.size() > i) {
                if (chartData.get(i) != null) {
                    if (!chartData.get(i).getFertilityScore().equals("")) {
                        score = chartData.get(i).getFertilityScore();
                    }
                }
            }
            if (score != 0) {
                // The x value is the day's timestamp in milliseconds, which matches the viewport
                // bounds and the date label formatter.
                dataPoints.add(new DataPoint(new Date(day), score));
            }
            // a zero score closes the current segment so gaps are not bridged
            if (score == 0 && dataPoints.size() > 0) {
                DataPoint[] points = new DataPoint[dataPoints.size()];
                for (int j = 0; j < dataPoints.size(); j++) {
                    points[j] = dataPoints.get(j);
                }
                seriesList.add(new LineGraphSeries(points));
                dataPoints = new ArrayList<>();
            } else if (i == cycleDates.size() - 1) {
                DataPoint[] points = new DataPoint[dataPoints.size()];
                for (int j = 0; j < dataPoints.size(); j++) {
                    points[j] = dataPoints.get(j);
                }
                seriesList.add(new LineGraphSeries(points));
            }
        }

        // Every segment gets the same style, so the pieces read as one broken line.
        for (int i = 0; i < seriesList.size(); i++) {
            LineGraphSeries series = seriesList.get(i);
            series.setDrawDataPoints(true);
            series.setAnimated(false);
            series.setThickness(3);
            series.setColor(activity.getResources().getColor(R.color.purple));
            series.setDataPointsRadius((float) scorePointSize);
            mScoreGraph.addSeries(series);
        }
        // Bands and axis settings are added after the score lines and sit on the same graph beside
        // them.
        setupScoreGraph();
    }

    /**
     * Adds the period and fertile bands and fixes both axes; it is called only after the score
     * series are in place.
     */
    private void setupScoreGraph() {
        // A flat two-point line at scoreMaxY, drawn with zero thickness and a filled background,
        // paints a column down from the top of the plot across the period days.
        DataPoint[] pointsPeriod = {new DataPoint(new Date(this.periodStart), scoreMaxY), new DataPoint(new Date(this.periodEnd), scoreMaxY)};
        LineGraphSeries seriesP = new LineGraphSeries(pointsPeriod);
        seriesP.setColor(getResources().getColor(R.color.trans_red_period_dark));
        seriesP.setThickness(0);
        seriesP.setDrawBackground(true);
        seriesP.setBackgroundColor(getResources().getColor(R.color.trans_red_period_dark));
        mScoreGraph.addSeries(seriesP);

        // Same technique as the period band, spanning the fertile-window dates in a blue tint.
        DataPoint[] pointsFertile = {new DataPoint(new Date(this.fertileStart), scoreMaxY), new DataPoint(new Date(this.fertileEnd), scoreMaxY)};
        LineGraphSeries seriesF = new LineGraphSeries(pointsFertile);
        seriesF.setColor(getResources().getColor(R.color.trans_blue_true));
        seriesF.setThickness(0);
        seriesF.setDrawBackground(true);
        seriesF.setBackgroundColor(getResources().getColor(R.color.trans_blue_true));
        mScoreGraph.addSeries(seriesF);

        // Human rounding is off, so the manual bounds and label counts are used exactly as given.
        mScoreGraph.getGridLabelRenderer().setHumanRounding(false);
        mScoreGraph.getViewport().setXAxisBoundsManual(true);
        mScoreGraph.getViewport().setYAxisBoundsManual(true);

        mScoreGraph.getViewport().setMinY(scoreMinY);
        mScoreGraph.getViewport().setMaxY(scoreMaxY);
        mScoreGraph.getViewport().setBorderColor(Integer.valueOf(getResources().getColor(R.color.gray_list)));
        mScoreGraph.getGridLabelRenderer().setHorizontalLabelsAngle(135);
        mScoreGraph.getGridLabelRenderer().setVerticalAxisTitle("");
        mScoreGraph.getGridLabelRenderer().setVerticalAxisTitleColor(getResources().getColor(R.color.gray_text));
        mScoreGraph.getGridLabelRenderer().setHorizontalAxisTitleColor(getResources().getColor(R.color.gray_text));
        mScoreGraph.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.gray_list));
        mScoreGraph.getGridLabelRenderer().setVerticalLabelsColor(activity.getResources().getColor(R.color.black_gray));
        mScoreGraph.getGridLabelRenderer().setHorizontalLabelsColor(activity.getResources().getColor(R.color.black_gray));
        // Eleven labels over 0 to 40 place a label every 4 points: 0, 4, 8 and so on up to 40.
        mScoreGraph.getGridLabelRenderer().setNumVerticalLabels(11);

        // The visible window starts at the cycle's first day and spans 8 days. 1000*60*60*24 is
        // 86,400,000, which fits in an int before the long 8 widens the product to 691,200,000 ms.
        mScoreGraph.getViewport().setMinX(this.cycleStart);
        mScoreGraph.getViewport().setMaxX(this.cycleStart + (1000 * 60 * 60 * 24 * ((long) 8)));
        // The label count is AppUtils.daysBetween over the same 8-day span plus one, so both
        // window edges get a label.
        mScoreGraph.getGridLabelRenderer().setNumHorizontalLabels(AppUtils.daysBetween(this.cycleStart, this.cycleStart + (1000 * 60 * 60 * 24 * ((long) 8))) + 1);
        mScoreGraph.getGridLabelRenderer().setTextSize((float) labelTextSize);
        mScoreGraph.getGridLabelRenderer().setPadding(8);
        mScoreGraph.getGridLabelRenderer().setLabelsSpace(6);
        mScoreGraph.getViewport().setScrollable(true);
        // Scrolling moves the window along the cycle, while zoom stays off so the 8-day width and
        // label count stay in step.
        mScoreGraph.getViewport().setScalable(false);
        // Applies the text size, padding and label spacing set above.
        mScoreGraph.getGridLabelRenderer().reloadStyles();

        // X values are epoch milliseconds shown as day of month ("dd") in the default locale; Y
        // values keep the library's default number format.
        mScoreGraph.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
                    Calendar cal = Calendar.getInstance();
                    try {
                        cal.setTimeInMillis((long) value);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    return sdf.format(cal.getTime());
                } else {
                    return super.formatLabel(value, isValueX);
                }
            }
        });
        mScoreGraph.setVisibility(View.VISIBLE);
        labelXScore.setVisibility(View.VISIBLE);
        labelYScore.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a dot grid of daily flags: each set flag on day i becomes a point at that day, with y
     * equal to the flag's row, from 1 for sex to 8 for discharge. It also decides emptyState for
     * the log prompt.
     */
    private void plotHealthLog() {
        emptyState = true;
        List<DataPoint> dataPoints = new ArrayList<>();
        if (chartData.size() > 0) {
            // Stops at the shorter of the two lists, so rows beyond the cycle's days, or days
            // without rows, are skipped.
            for (int i = 0; i < chartData.size() && i < cycleDates.size(); i++) {
                long day = cycleDates.get(i).get(cycleDateKey);
                // Every day gets a point at y 0, below the 1-to-8 viewport, so it stays out of
                // view; the emptyState test below depends on this one point per day.
                dataPoints.add(new DataPoint(new Date(day), 0d));
                // Only the value 1 counts as set; any other number leaves that row empty for the
                // day.
                if (chartData.get(i).getSex().intValue() == 1)
                    dataPoints.add(new DataPoint(new Date(day), 1d));
                if (chartData.get(i).getDiscomfort().intValue() == 1)
                    dataPoints.add(new DataPoint(new Date(day), 2d));
                if (chartData.get(i).getCP().intValue() == 1)
                    dataPoints.add(new DataPoint(new Date(day), 3d));
                if (chartData.get(i).getBleeding().intValue() == 1)
                    dataPoints.add(new DataPoint(new Date(day), 4d));
                if (chartData.get(i).getOvulationTest().intValue() == 1)
                    dataPoints.add(new DataPoint(new Date(day), 5d));
                if (chartData.get(i).getOrgasm().intValue() == 1)
                    dataPoints.add(new DataPoint(new Date(day), 6d));
                if (chartData.get(i).getSexPosition().intValue() == 1)
                    dataPoints.add(new DataPoint(new Date(day), 7d));
                if (chartData.get(i).getDischarge().intValue() == 1)
                    dataPoints.add(new DataPoint(new Date(day), 8d));
                // One zero point is added per day, so the list is longer than i + 1 only once a flag
                // has been set.
                if (dataPoints.size() > i + 1)
                    emptyState = false;
            }

        }
        DataPoint[] points = new DataPoint[dataPoints.size()];
        // Runs after the loop, so it sees the emptyState just computed for this cycle.
        showEmptyPrompt();
        for (int i = 0; i < dataPoints.size(); i++) {
            points[i] = dataPoints.get(i);
        }
        // A points series draws dots without connecting lines, one for each set flag.
        PointsGraphSeries<DataPoint> series = new PointsGraphSeries<>(points);
        series.setColor(Color.RED);
        series.setSize(healthLogPointSize);
        // Old series are removed first, so a newly chosen cycle does not stack on the previous
        // cycle's dots.
        mHealthLogGraph.removeAllSeries();
        mHealthLogGraph.addSeries(series);
        mHealthLogGraph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.BOTH);
        mHealthLogGraph.getGridLabelRenderer().setHighlightZeroLines(false);
        mHealthLogGraph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        mHealthLogGraph.getGridLabelRenderer().setVerticalLabelsVisible(true);
        mHealthLogGraph.getGridLabelRenderer().setHumanRounding(false);
        mHealthLogGraph.getGridLabelRenderer().setTextSize((float) labelTextSize);
        mHealthLogGraph.getGridLabelRenderer().setLabelsSpace(6);
        mHealthLogGraph.getGridLabelRenderer().setVerticalLabelsAlign(Paint.Align.RIGHT);
        mHealthLogGraph.getGridLabelRenderer().setVerticalLabelsColor(activity.getResources().getColor(R.color.black_gray));
        mHealthLogGraph.getGridLabelRenderer().setHorizontalLabelsColor(activity.getResources().getColor(R.color.black_gray));
        mHealthLogGraph.getGridLabelRenderer().setHorizontalLabelsAngle(135);
        mHealthLogGraph.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.gray_list));
        mHealthLogGraph.getViewport().setXAxisBoundsManual(true);
        mHealthLogGraph.getViewport().setYAxisBoundsManual(true);

        mHealthLogGraph.getViewport().setScrollable(true);
        mHealthLogGraph.getViewport().setScalable(false);
        mHealthLogGraph.getViewport().setDrawBorder(true);
        mHealthLogGraph.getViewport().setBorderColor(Integer.valueOf(activity.getResources().getColor(R.color.gray_list)));
        mHealthLogGraph.getGridLabelRenderer().reloadStyles();

        // Y runs from 1 to 8 with 8 labels, so each flag row gets one label, turned into text by
        // the formatter below.
        mHealthLogGraph.getViewport().setMinY(1d);
        mHealthLogGraph.getViewport().setMaxY(8d);

        mHealthLogGraph.getGridLabelRenderer().setNumVerticalLabels(8);
        // Uses the same 8-day window from cycleStart as the score graph, so both charts show the
        // same days.
        mHealthLogGraph.getViewport().setMinX(this.cycleStart);
        mHealthLogGraph.getViewport().setMaxX(this.cycleStart + (1000 * 60 * 60 * 24 * ((long) 8)));
        mHealthLogGraph.getGridLabelRenderer().setNumHorizontalLabels(AppUtils.daysBetween(this.cycleStart, this.cycleStart + (1000 * 60 * 60 * 24 * ((long) 8))) + 1);
        mHealthLogGraph.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
                    Calendar cal = Calendar.getInstance();
                    try {
                        cal.setTimeInMillis((long) value);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    return sdf.format(cal.getTime());
                } else {
                    // The cast truncates the label value, and with eight labels from 1 to 8 each
                    // falls on a whole row number; any other value gets an empty label.
                    switch ((int) value) {
                        case 1:
                            return activity.getResources().getString(R.string.bbt_value_1);
                        case 2:
                            return activity.getResources().getString(R.string.bbt_value_2);
                        case 3:
                            return activity.getResources().getString(R.string.bbt_value_3);
                        case 4:
                            return activity.getResources().getString(R.string.bbt_value_4);
                        case 5:
                            return activity.getResources().getString(R.string.bbt_value_5);
                        case 6:
                            return activity.getResources().getString(R.string.bbt_value_6);
                        case 7:
                            return activity.getResources().getString(R.string.bbt_value_7);
                        case 8:
                            return activity.getResources().getString(R.string.bbt_value_8);
                        default:
                            return "";
                    }
                }
            }
        });
        mHealthLogGraph.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the fragment's toolbar the activity's action bar without a title; the up arrow leaves
     * through goBack.
     */
    private void setupToolbar() {
        ((AppCompatActivity) activity).setSupportActionBar(mToolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setContentInsetStartWithNavigation(0);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void goBack() {

        // Pops the fragment back stack, so this leaves the chart only when it was added with
        // addToBackStack.
        getFragmentManager().popBackStack();
    }

    private void hideChangeTypeItem() {
        // Does nothing until onPrepareOptionsMenu has stored the menu.
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.change_type);
            item.setVisible(false);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Opens AddLog for a date: the end of the loaded cycle if it falls before today's
            // midnight, otherwise today's midnight. A cycleEnd of 0 means nothing is loaded, so
            // today is used.
            case R.id.add_log_chart:
                try {

                    Intent i = new Intent(activity, AddLog.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", "reminder");
                    Calendar calendarNow = Calendar.getInstance();
                    // Zeroing the time fields makes both the comparison and the date passed fall
                    // on midnight of the current day in the default time zone.
                    calendarNow.set(Calendar.HOUR_OF_DAY, 0);
                    calendarNow.set(Calendar.MINUTE, 0);
                    calendarNow.set(Calendar.SECOND, 0);
                    calendarNow.set(Calendar.MILLISECOND, 0);
                    if (cycleEnd != 0 && cycleEnd < calendarNow.getTimeInMillis()) {
                        bundle.putLong("date", cycleEnd);
                    } else {
                        bundle.putLong("date", calendarNow.getTimeInMillis());
                    }
                    bundle.putBoolean("view", true);
                    i.putExtras(bundle);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return false;
            // Adds ChartsInfoFragment over this one in R.id.content with a slide-up entry. The
            // back-stack entry lets the back key remove it with the slide-down exit.
            case R.id.chart_info:
                Bundle bundle = new Bundle();
                FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                Fragment fragment = new ChartsInfoFragment();
                bundle.putString("path", "score");
                transaction.setCustomAnimations(
                        R.anim.slide_up_nw,
                        R.anim.stay,
                        R.anim.stay,
                        R.anim.slide_down
                );
                fragment.setArguments(bundle);
                transaction.add(R.id.content, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                return false;
            default:

                return false;
        }
    }

    /**
     * Non-premium users go to the purchase screen with a slide-up transition. Premium users open
     * AddLog: with a cycle ending 10 March and today 20 March, 10 March is passed, while a cycle
     * ending in the future passes today's midnight.
     */
    @OnClick
    public void onBtnClick() {
        if (!ElaApp.isPremiumUser(activity)) {
            activity.startActivity(new Intent(activity, PurchaseScreen.class));
            ((AppCompatActivity) activity).overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
        } else {
            Intent i = new Intent(activity, AddLog.class);
            Bundle bundle = new Bundle();
            bundle.putString("path", "reminder");
            Calendar calendarNow = Calendar.getInstance();
            calendarNow.set(Calendar.HOUR_OF_DAY, 0);
            calendarNow.set(Calendar.MINUTE, 0);
            calendarNow.set(Calendar.SECOND, 0);
            calendarNow.set(Calendar.MILLISECOND, 0);
            if (cycleEnd < calendarNow.getTimeInMillis()) {
                bundle.putLong("date", cycleEnd);
            } else {
                bundle.putLong("date", calendarNow.getTimeInMillis());

            }
            bundle.putBoolean("view", true);
            i.putExtras(bundle);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);

        }
    }

}
