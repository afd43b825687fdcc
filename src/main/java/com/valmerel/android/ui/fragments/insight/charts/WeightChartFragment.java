/*
 * Shows one menstrual cycle's weight readings and daily health-log flags on two date-based
 * GraphView charts, with a shaded period band and a shaded fertile band. onViewCreated caches the
 * activity and sets the weight range; onResume then calls refreshCycleView and loadChart.
 * loadChart either reloads the cycle last picked in the spinner or rebuilds the spinner, whose
 * listener calls loadCycle. loadCycle reads the cycle from RealmDataStore, fills the date bounds
 * and cycleDays, and calls fetchChartData, which posts the cycle id and weight unit and draws both
 * charts in the Retrofit callback. The fields cycleDays, chartData, the range and date bounds and
 * the two no-data flags carry state between these steps, so plotWeightPoints must run before
 * buildHealthLogGraph, which reads its flag.
 */
package com.valmerel.android.ui.fragments.insight.charts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.valmerel.android.models.advancechart.ChartData;
import com.valmerel.android.models.advancechart.ChartResponse;
import com.valmerel.android.models.realm.Cycle2Model;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.AddLog;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.VerticalTextView;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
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
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeightChartFragment extends Fragment {

    /**
     * Key of the single entry in each cycleDays map; both the weight chart and the health-log
     * chart read the day's timestamp back through it.
     */
    private final String cycleDateKey = "cycle_date";
    @BindView(R.id.mWeightGraph)
    GraphView mWeightGraph;
    @BindView(R.id.mHealthLogGraph)
    GraphView mHealthLogGraph;
    @BindView(R.id.labelXWeight)
    VerticalTextView labelXWeight;
    @BindView(R.id.labelYWeight)
    TextViewWithCustomFont labelYWeight;
    @BindView(R.id.tvUnlock)
    TextView tvUnlock;
    @BindView(R.id.btnUnlock)
    Button btnUnlock;
    @BindView(R.id.pbLoader)
    ElaProgressBar pbLoader;
    @BindView(R.id.spCycle)
    AppCompatSpinner spCycle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlTrans)
    RelativeLayout rlTrans;
    @BindView(R.id.cvRoot)
    CardView cvRoot;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Server rows for the loaded cycle; row i is matched by position to cycleDays entry i, so row
     * 0 is the cycle's first day.
     */
    private List<ChartData> chartData;
    private Activity activity;
    /**
     * Y-axis bounds of the weight chart, set by applyUnitRange: 80 to 300 in pounds and 40 to 140
     * in kilograms. They also bound the random placeholder weights and set the height of the
     * shaded bands.
     */
    private int minRange = 0, maxRange = 0;
    /**
     * Cycle bounds in epoch milliseconds from loadCycle. mensStart anchors the x-axis of both
     * charts, and mensEnd is the date handed to AddLog when it lies before today.
     */
    private long mensStart = 0, mensEnd = 0;
    /**
     * First and last entries of the cycle's period dates, drawn as the red shaded band.
     */
    private long periodStart = 0, periodEnd = 0;
    /**
     * Only overwritten when the cycle has a non-empty fertile window; otherwise the previous
     * cycle's values stay in place.
     */
    private long fertileStart = 0, fertileEnd = 0;
    /**
     * Each map holds one day from mensStart up to mensEnd, one calendar day apart, and is rebuilt
     * on every loadCycle call.
     */
    private ArrayList<HashMap<String, Long>> cycleDays = new ArrayList<>(); // List of cycle date
    /**
     * Stays null until onPrepareOptionsMenu runs, which is why updateUnitMenuTitle checks it.
     */
    private Menu optionsMenu;
    /**
     * Resource-defined sizes read in onViewCreated, before any chart is drawn.
     */
    int pointSize;
    int textSize;
    int healthLogPointSize;
    /**
     * Start as true and are reset to true at the start of plotWeightPoints and buildHealthLogGraph
     * respectively. showUnlockPrompt reads both to choose its message.
     */
    private Boolean noWeightData = true;
    private Boolean noLogData = true;
    /**
     * Unit codes compared against unitType. The unit starts at lbUnit, so pounds is the first unit
     * shown and requested.
     */
    int lbUnit = 0;
    int kgUnit = 1;
    private int unitType = 0;
    /**
     * Set to true by the unit toggle so that the next loadChart reloads selectedCycleStart instead
     * of rebuilding the spinner. A spinner selection sets it back to false.
     */
    private boolean cycleSelected = false;
    /**
     * Menstruation start of the cycle picked in the spinner; 0 means no cycle has been picked yet.
     */
    private long selectedCycleStart = 0;

    /**
     * Fragment subclasses need a public no-argument constructor so the framework can recreate
     * them.
     */
    public WeightChartFragment() {

    }

    /**
     * For a user whose gender is "male", shows the gender dialog and loads nothing. Otherwise it
     * either reloads the current cycle after a unit change or rebuilds the spinner and leaves
     * loading to its selection listener.
     */
    private void loadChart() {
        if (ElaApp.getGender(activity).equals("male")) {
            AppUtils.showRemoveFragmentDialog((AppCompatActivity) activity, this, activity.getResources().getString(R.string.gender_msg));
            return;
        }
        if (cycleSelected && selectedCycleStart != 0)
            loadCycle(selectedCycleStart);
        else loadCycleSpinner();
    }

    /**
     * Adds the period and fertile bands on top of whatever point series are already on the chart
     * and configures the axes. The caller must clear the old series and add the weight points
     * first, because this method removes nothing. The unitType parameter shadows the field and is
     * used only to choose the axis label.
     */
    private void drawWeightGraph(int unitType) {
        // Two points at maxRange with the background fill turned on make the area below the line
        // shaded between periodStart and periodEnd, so the band covers the full visible height.
        LineGraphSeries<DataPoint> periodSeries = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(new Date(periodStart), maxRange),
                new DataPoint(new Date(periodEnd), maxRange),});
        periodSeries.setColor(getResources().getColor(R.color.trans_red_period_dark));
        // A thickness of 0 hides the line itself and leaves only the filled area.
        periodSeries.setThickness(0);
        periodSeries.setDrawBackground(true);
        periodSeries.setBackgroundColor(getResources().getColor(R.color.trans_red_period_dark));
        mWeightGraph.addSeries(periodSeries);

        LineGraphSeries<DataPoint> fertileSeries = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(new Date(fertileStart), maxRange),
                new DataPoint(new Date(fertileEnd), maxRange),

        });
        fertileSeries.setColor(getResources().getColor(R.color.trans_blue_true));
        fertileSeries.setThickness(0);
        fertileSeries.setDrawBackground(true);
        fertileSeries.setBackgroundColor(getResources().getColor(R.color.trans_blue_true));
        mWeightGraph.addSeries(fertileSeries);

        // Manual bounds keep the y-axis fixed at minRange to maxRange. Without them, zero weights
        // or random placeholders would rescale the chart.
        mWeightGraph.getGridLabelRenderer().setHumanRounding(false);
        mWeightGraph.getViewport().setXAxisBoundsManual(true);
        mWeightGraph.getViewport().setYAxisBoundsManual(true);
        Log.d("ElaWoman", minRange + "--" + maxRange);
        mWeightGraph.getViewport().setMinY(minRange);
        mWeightGraph.getViewport().setMaxY(maxRange);
        mWeightGraph.getViewport().setBorderColor(Integer.valueOf(getResources().getColor(R.color.gray_list)));
        mWeightGraph.getGridLabelRenderer().setHorizontalLabelsAngle(135);
        mWeightGraph.getGridLabelRenderer().setVerticalAxisTitle("");
        mWeightGraph.getGridLabelRenderer().setVerticalAxisTitleColor(getResources().getColor(R.color.gray_text));
        mWeightGraph.getGridLabelRenderer().setHorizontalAxisTitleColor(getResources().getColor(R.color.gray_text));
        mWeightGraph.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.gray_list));
        mWeightGraph.getGridLabelRenderer().setVerticalLabelsColor(activity.getResources().getColor(R.color.black_gray));
        mWeightGraph.getGridLabelRenderer().setHorizontalLabelsColor(activity.getResources().getColor(R.color.black_gray));
        mWeightGraph.getGridLabelRenderer().setNumVerticalLabels(10);
        // The window is eight days wide starting at mensStart, and scrolling without zoom lets the
        // user pan through the rest of the cycle. If daysBetween returns 8 for this span, the
        // chart gets 9 horizontal labels, one per day.
        mWeightGraph.getViewport().setMinX(mensStart);
        mWeightGraph.getViewport().setMaxX(mensStart + TimeUnit.DAYS.toMillis(8));
        mWeightGraph.getGridLabelRenderer().setNumHorizontalLabels(AppUtils.daysBetween(mensStart, mensStart + TimeUnit.DAYS.toMillis(8)) + 1);
        mWeightGraph.getGridLabelRenderer().setTextSize((float) textSize);
        mWeightGraph.getGridLabelRenderer().setPadding(8);
        mWeightGraph.getGridLabelRenderer().setLabelsSpace(6);
        mWeightGraph.getViewport().setScrollable(true);
        mWeightGraph.getViewport().setScalable(false);
        // X values are epoch milliseconds because each DataPoint is built from a Date, so the
        // formatter turns them into the day of the month. For example, a point on the 5th shows
        // "05". Y values use the default number format.
        mWeightGraph.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {

            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
                    Calendar c = Calendar.getInstance();
                    long longVal = (long) value;
                    try {
                        c.setTimeInMillis(longVal);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    return sdf.format(c.getTime());
                } else return super.formatLabel(value, false);

            }

        });
        // Applies the style changes made above to the renderer.
        mWeightGraph.getGridLabelRenderer().reloadStyles();
        // Uses the parameter, not the field, to choose between the pound and kilogram label.
        if (unitType == lbUnit)
            labelXWeight.setText(activity.getResources().getText(R.string.weight_tag_in_lbs));
        else
            labelXWeight.setText(activity.getResources().getText(R.string.weight_tag_in_kg));
        labelXWeight.setVisibility(View.VISIBLE);
        labelYWeight.setVisibility(View.VISIBLE);
        mWeightGraph.setVisibility(View.VISIBLE);
    }


    /**
     * Fills the cycle bounds and cycleDays for the cycle containing startDate, then starts the
     * network fetch. The chart is hidden until the callback draws it. If no cycle comes back or
     * the period list is empty, the exception is caught and only the loader is hidden.
     */
    private void loadCycle(long startDate) {
        try {
            mWeightGraph.setVisibility(View.GONE);
            cycleDays = new ArrayList<>();
            // Assumed to return the cycle containing startDate; its id is what fetchChartData
            // posts.
            Cycle2Model cycleModel = RealmDataStore.findCycleForDate(startDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(cycleModel.getMensStartDate());
            mensStart = cycleModel.getMensStartDate();
            mensEnd = cycleModel.getMensEndDate();
            periodStart = cycleModel.getPeriodDates().get(0).getDate();
            periodEnd = cycleModel.getPeriodDates().get(cycleModel.getPeriodDates().size() - 1).getDate();
            if (cycleModel.getFertileWindow().size() > 0) {
                fertileStart = cycleModel.getFertileWindow().get(0).getDate();
                fertileEnd = cycleModel.getFertileWindow().get(cycleModel.getFertileWindow().size() - 1).getDate();
            }
            // Adds at most getMenstruationCycleLength() days and stops at the first day past
            // mensEnd. For example, a cycle running from the 1st to the 5th with a length of 28
            // gives five entries, the 1st through the 5th, each keeping mensStart's time of day.
            for (int i = 0; i < cycleModel.getMenstruationCycleLength(); i++) {
                if (calendar.getTimeInMillis() <= cycleModel.getMensEndDate()) {
                    HashMap<String, Long> map = new HashMap<>();
                    map.put(cycleDateKey, calendar.getTimeInMillis());
                    cycleDays.add(map);
                    calendar.add(Calendar.DATE, 1);
                } else break;
            }
            // Asynchronous; the charts are drawn later in the Retrofit callback, not here.
            fetchChartData(cycleModel.getId());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            pbLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loader and hides the chart card, then posts a JSON body with cycle_id and
     * weight_type ("lb" or "kg" from unitType) to the get_cycle_bbt_weight request. With no
     * network, it only hides the loader and card, and nothing is drawn.
     */
    private void fetchChartData(String cycleId) {
        pbLoader.setVisibility(View.VISIBLE);
        mWeightGraph.setVisibility(View.GONE);
        cvRoot.setVisibility(View.GONE);
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cycle_id", cycleId);
                jsonObject.put("weight_type", unitType == lbUnit ? "lb" : "kg");
                APIInterface apiInterface = RetrofitClientFactory.createRetrofit(activity, "get_cycle_bbt_weight").create(APIInterface.class);
                Call<ChartResponse> call = apiInterface.getChartData(jsonObject.toString());
                call.enqueue(new Callback<ChartResponse>() {
                    @Override
                    public void onResponse(Call<ChartResponse> call, Response<ChartResponse> response) {
                        if (response.isSuccessful()) {
                            ChartResponse chartResponse = response.body();
                            // The callback arrives asynchronously, so isVisible() keeps it from
                            // touching views once the fragment is no longer shown. The data is
                            // plotted only when the status is true, no error code is set and the
                            // data list is present.
                            if (isVisible() && chartResponse != null && chartResponse.getStatus() && chartResponse.getErrorCode() == null && chartResponse.getData() != null) {
                                try {
                                    chartData = chartResponse.getData();
                                    // Must run before buildHealthLogGraph, whose call to
                                    // showUnlockPrompt reads the noWeightData value this sets.
                                    plotWeightPoints();
                                    buildHealthLogGraph();
                                    pbLoader.setVisibility(View.GONE);
                                    mWeightGraph.setVisibility(View.VISIBLE);
                                    cvRoot.setVisibility(View.VISIBLE);
                                } catch (Exception exception) {
                                    pbLoader.setVisibility(View.GONE);
                                }
                            } else {
                                // A non-empty server error code is passed to
                                // AppUtils.handleErrorCode. The views are still reset only if the
                                // fragment is visible.
                                if (chartResponse != null && chartResponse.getErrorCode() != null && !chartResponse.getErrorCode().toString().equals(""))
                                    AppUtils.handleErrorCode(activity, chartResponse.getErrorCode().toString());
                                if (isVisible()) {
                                    pbLoader.setVisibility(View.GONE);
                                    cvRoot.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // ButterKnife sets bound fields to null on unbind, so after
                            // onDestroyView pbLoader is null and the callback returns here.
                            if (pbLoader == null) return;
                            pbLoader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChartResponse> call, Throwable t) {
                        // A transport failure: logs the message and, if still visible, hides the
                        // loader and card.
                        Log.e("ElaWoman", t.getMessage() + "");
                        if (isVisible()) {
                            pbLoader.setVisibility(View.GONE);
                            cvRoot.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                if (isVisible()) {
                    pbLoader.setVisibility(View.GONE);
                    cvRoot.setVisibility(View.GONE);
                }
                Log.e("Ela", "Exception during create request to get_cycle_bbt_weight" + e.getMessage());
            }
        } else {
            if (isVisible()) {
                pbLoader.setVisibility(View.GONE);
                cvRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides whether placeholder weights are drawn. A premium user with real weight and log data
     * gets no placeholders. A premium user missing either kind of data sees the matching prompt on
     * the overlay, and then placeholders are drawn. A non-premium user goes straight to
     * placeholders, and the overlay set by refreshCycleView covers them.
     */
    private void showUnlockPrompt() {
        if (ElaApp.isPremiumUser(activity)) {
            // Missing weight is checked first, so when both kinds of data are missing the weight
            // message is the one shown.
            if (noWeightData) {
                tvUnlock.setText(activity.getResources().getString(R.string.chart_weight_msg));
                btnUnlock.setText(activity.getResources().getString(R.string.log_now));
                rlTrans.setVisibility(View.VISIBLE);
            } else if (noLogData) {
                tvUnlock.setText(activity.getResources().getString(R.string.chart_log_msg));
                btnUnlock.setText(activity.getResources().getString(R.string.log_now));
                rlTrans.setVisibility(View.VISIBLE);
            } else {
                // Real data is present, so no placeholder points are drawn
                return;
            }
        }
        plotRandomWeights();
    }

    /**
     * Premium users get the overlay hidden and the spinner shown; other users get the overlay
     * shown. Either way the chart then reloads. Runs on every resume and after a unit change.
     */
    private void refreshCycleView() {
        if (ElaApp.isPremiumUser(activity)) {
            rlTrans.setVisibility(View.GONE);
            spCycle.setVisibility(View.VISIBLE);
        } else
            rlTrans.setVisibility(View.VISIBLE);
        loadChart();
    }

    /**
     * Fills the spinner with every cycle returned by getCyclesSince for the current time. Each
     * label reads "dd MMM - dd MMM", for example "01 Mar - 05 Mar". tempCycle is a parallel list
     * of menstruation start dates, so spinner position i maps to tempCycle entry i.
     */
    private void loadCycleSpinner() {
        try {
            List<String> cycles = new ArrayList<>();
            final List<Long> tempCycle = new ArrayList<>();
            List<Cycle2Model> cycleModels = RealmDataStore.getCyclesSince(new Date().getTime());
            for (int i = 0; i < cycleModels.size(); i++) {
                Cycle2Model model = cycleModels.get(i);
                String cycleString = "";
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(model.getMensStartDate());
                cycleString += sdf.format(c.getTime());
                c = Calendar.getInstance();
                c.setTimeInMillis(model.getMensEndDate());
                cycleString += " - " + sdf.format(c.getTime());
                tempCycle.add(model.getMensStartDate());
                cycles.add(cycleString);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner_selected, cycles);
            dataAdapter.setDropDownViewResource(R.layout.custom_simple_spinner);
            spCycle.setAdapter(dataAdapter);
            // Non-premium users see the spinner only until they pick a cycle; the listener hides
            // it again.
            if (!ElaApp.isPremiumUser(activity))
                spCycle.setVisibility(View.VISIBLE);
            // Preselects the last cycle in the list.
            spCycle.setSelection(tempCycle.size() - 1);
            spCycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Clears the unit-toggle flag so a later resume rebuilds the spinner, and
                    // stores the chosen start so a unit change can reload the same cycle.
                    cycleSelected = false;
                    selectedCycleStart = tempCycle.get(i);
                    loadCycle(selectedCycleStart);
                    if (!ElaApp.isPremiumUser(activity))
                        spCycle.setVisibility(View.GONE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Draws one random triangle per cycle day so the chart is not empty behind a prompt or the
     * paywall overlay. Each weight is nextInt(maxRange - minRange + 1) + minRange, so in pounds
     * nextInt(221) + 80 gives a value from 80 to 300, always inside the visible range.
     */
    private void plotRandomWeights() {
        mWeightGraph.removeAllSeries();
        List<DataPoint> weightPoints = new ArrayList<>();
        List<PointsGraphSeries<DataPoint>> series = new ArrayList<>();
        for (int i = 0; i < cycleDays.size(); i++) {
            long cycle_date = cycleDays.get(i).get(cycleDateKey);
            int weight;
            Random r = new Random();
            weight = r.nextInt(maxRange - minRange + 1) + minRange;
            weightPoints.add(new DataPoint(new Date(cycle_date), weight));
            DataPoint[] weightArray = new DataPoint[weightPoints.size()];
            for (int x = 0; x < weightPoints.size(); x++) {
                weightArray[x] = weightPoints.get(x);
            }
            series.add(new PointsGraphSeries<>(weightArray));
        }
        for (int i = 0; i < series.size(); i++) {
            PointsGraphSeries<DataPoint> dataPointPointsGraphSeries = series.get(i);
            dataPointPointsGraphSeries.setSize(pointSize);
            dataPointPointsGraphSeries.setShape(PointsGraphSeries.Shape.TRIANGLE);
            dataPointPointsGraphSeries.setColor(activity.getResources().getColor(R.color.blue_dark));
            mWeightGraph.addSeries(dataPointPointsGraphSeries);
        }
        // Placeholder points use the label of the current unitType.
        drawWeightGraph(unitType);
    }

    /**
     * Builds one single-point series per cycle day from the server rows, then adds the bands and
     * axes. The weight is the first space-separated token of getWeight(), so "62.5 kg" becomes
     * 62.5. Days with no row or an empty weight are plotted at 0.0, which lies below minRange and
     * so outside the fixed viewport. Any non-zero weight clears noWeightData.
     */
    private void plotWeightPoints() {
        noWeightData = true;
        mWeightGraph.removeAllSeries();
        List<DataPoint> weightPoints = new ArrayList<>();
        List<PointsGraphSeries<DataPoint>> series = new ArrayList<>();
        if (chartData.size() > 0) {
            for (int i = 0; i < cycleDays.size(); i++) {
                long cycle_date = cycleDays.get(i).get(cycleDateKey);
                double weight = 0.0;
                if (chartData != null && chartData.size() > i && chartData.get(i) != null && !chartData.get(i).getWeight().equals("")) {
                    String toBreak = chartData.get(i).getWeight();
                    weight = Double.parseDouble(toBreak.split(" ")[0]);
                }
                if (weight != 0.0) noWeightData = false;
                weightPoints.add(new DataPoint(new Date(cycle_date), weight));
                if (weightPoints.size() > 0) {
                    DataPoint[] weightArray = new DataPoint[weightPoints.size()];
                    for (int x = 0; x < weightPoints.size(); x++) {
                        weightArray[x] = weightPoints.get(x);
                    }
                    series.add(new PointsGraphSeries<>(weightArray));
                    // Resetting the list after each day keeps every series to a single point.
                    weightPoints = new ArrayList<>();
                }
            }
        } else tvUnlock.setText(activity.getResources().getString(R.string.chart_weight_msg));


        for (int i = 0; i < series.size(); i++) {
            PointsGraphSeries<DataPoint> dataPointPointsGraphSeries = series.get(i);
            dataPointPointsGraphSeries.setSize(pointSize);
            dataPointPointsGraphSeries.setShape(PointsGraphSeries.Shape.TRIANGLE);
            dataPointPointsGraphSeries.setColor(activity.getResources().getColor(R.color.blue_dark));
            mWeightGraph.addSeries(dataPointPointsGraphSeries);
        }
        // drawWeightGraph only uses it to pick the axis label.
        int unitCode = unitType == lbUnit ? lbUnit : kgUnit;
        drawWeightGraph(unitCode);
    }

    /**
     * Plots each day's logged flags as points on rows 1 to 8: sex 1, discomfort 2, CP 3, bleeding
     * 4, ovulation test 5, orgasm 6, sex position 7 and discharge 8. Each day also gets a baseline
     * point at 0, which lies below the minimum y of 1 and is not visible. Only days present in
     * both chartData and cycleDays are plotted.
     */
    private void buildHealthLogGraph() {
        noLogData = true;
        List<DataPoint> graphEntries = new ArrayList<>();
        if (chartData.size() > 0) {
            for (int i = 0; i < chartData.size() && i < cycleDays.size(); i++) {
                long cycle = cycleDays.get(i).get(cycleDateKey);
                graphEntries.add(new DataPoint(new Date(cycle), 0));
                if (chartData.get(i).getSex() == 1) {
                    graphEntries.add(new DataPoint(new Date(cycle), 1));
                }
                if (chartData.get(i).getDiscomfort() == 1) {
                    graphEntries.add(new DataPoint(new Date(cycle), 2));
                }
                if (chartData.get(i).getCP() == 1) {
                    graphEntries.add(new DataPoint(new Date(cycle), 3));
                }
                if (chartData.get(i).getBleeding() == 1) {
                    graphEntries.add(new DataPoint(new Date(cycle), 4));
                }
                if (chartData.get(i).getOvulationTest() == 1) {
                    graphEntries.add(new DataPoint(new Date(cycle), 5));
                }
                if (chartData.get(i).getOrgasm() == 1) {
                    graphEntries.add(new DataPoint(new Date(cycle), 6));
                }
                if (chartData.get(i).getSexPosition() == 1) {
                    graphEntries.add(new DataPoint(new Date(cycle), 7));
                }
                if (chartData.get(i).getDischarge() == 1) {
                    graphEntries.add(new DataPoint(new Date(cycle), 8));
                }
                // The count includes one baseline point per day, so it exceeds i + 1 only once a
                // flag has been set, and then noLogData becomes false.
                if (graphEntries.size() > i + 1)
                    noLogData = false;
            }
        }
        DataPoint[] dataPoints = new DataPoint[graphEntries.size()];
        // Runs after the loop so that noLogData is final. It may redraw the weight chart with
        // placeholders before this chart is built.
        showUnlockPrompt();
        for (int i = 0; i < graphEntries.size(); i++) {
            dataPoints[i] = graphEntries.get(i);
        }
        PointsGraphSeries<DataPoint> mSeries1 = new PointsGraphSeries<>(dataPoints);
        mSeries1.setColor(Color.RED);
        mSeries1.setSize(healthLogPointSize);
        mHealthLogGraph.removeAllSeries();
        mHealthLogGraph.addSeries(mSeries1);
        mHealthLogGraph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.BOTH);
        mHealthLogGraph.getGridLabelRenderer().setHighlightZeroLines(false);
        mHealthLogGraph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        mHealthLogGraph.getGridLabelRenderer().setVerticalLabelsVisible(true);
        mHealthLogGraph.getGridLabelRenderer().setHumanRounding(false);
        mHealthLogGraph.getGridLabelRenderer().setTextSize((float) textSize);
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
        // Fixing the range at 1 to 8 with 8 labels gives one labelled row per flag, numbered as in
        // the loop above.
        mHealthLogGraph.getViewport().setMinY(1.0);
        mHealthLogGraph.getViewport().setMaxY(8.0);
        mHealthLogGraph.getGridLabelRenderer().setNumVerticalLabels(8);
        // Same eight-day window and label count as the weight chart, so the columns of the two
        // charts line up day for day.
        mHealthLogGraph.getViewport().setMinX(mensStart);
        mHealthLogGraph.getViewport().setMaxX(mensStart + TimeUnit.DAYS.toMillis(8));
        mHealthLogGraph.getGridLabelRenderer().setNumHorizontalLabels(AppUtils.daysBetween(mensStart, mensStart + TimeUnit.DAYS.toMillis(8)) + 1);
        mHealthLogGraph.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {

            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
                    Calendar c = Calendar.getInstance();
                    long longVal = (long) value;
                    try {
                        c.setTimeInMillis(longVal);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    return sdf.format(c.getTime());
                } else {
                    // Maps each row number to its string resource, so value 3 shows bbt_value_3,
                    // the row used for the CP flag. Any other value, including the baseline 0,
                    // gets an empty label.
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
     * Casts the host to AppCompatActivity, so the fragment must live in one. The up arrow pops
     * this fragment off the back stack.
     */
    private void setupToolbar() {
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    private void goBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * While the unit is pounds the item shows change_weight_0, otherwise change_weight_1.
     */
    private void updateUnitMenuTitle() {
        if (optionsMenu != null) {
            MenuItem menuItem = optionsMenu.findItem(R.id.change_type);
            menuItem.setTitle(unitType == lbUnit ? activity.getResources().getString(R.string.change_weight_0) : activity.getResources().getString(R.string.change_weight_1));
        }
    }

    /**
     * Sets the y-range for the current unit, for example 40 to 140 in kilograms. It reloads only
     * after a unit toggle: the first call from onViewCreated leaves loading to onResume, which
     * runs later.
     */
    private void applyUnitRange() {
        minRange = unitType == lbUnit ? 80 : 40;
        maxRange = unitType == lbUnit ? 300 : 140;
        updateUnitMenuTitle();
        if (cycleSelected) {
            refreshCycleView();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu so only this chart's items are shown.
        menu.clear();
        inflater.inflate(R.menu.add_log_chart_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, the options-menu callbacks below would not be called for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.chart_weight_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, and nulls the bound views, which is what the null check in the network
        // callback relies on.
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.change_type:
                // Flags the toggle so refreshCycleView reloads the selected cycle. applyUnitRange
                // then triggers a new fetch with the new weight_type.
                cycleSelected = true;
                unitType = unitType == lbUnit ? kgUnit : lbUnit;
                applyUnitRange();
                return false;
            // Opens ChartsInfoFragment with path "weight" over R.id.content and adds it to the
            // back stack, so Back removes it.
            case R.id.chart_info:
                Bundle bundle = new Bundle();
                FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                Fragment chartsInfoFragment = new ChartsInfoFragment();
                bundle.putString("path", "weight");
                transaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay, R.anim.slide_down);
                chartsInfoFragment.setArguments(bundle);
                transaction.add(R.id.content, chartsInfoFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                return false;
            // Opens AddLog for today at midnight. If a cycle is loaded and its mensEnd is earlier
            // than today, that date is used instead: viewing a past cycle that ended on the 5th
            // while today is the 20th opens the log for the 5th.
            case R.id.add_log_chart:
                try {
                    Intent intent = new Intent(activity, AddLog.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("path", "reminder");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    if (mensEnd != 0 && mensEnd < calendar.getTimeInMillis())
                        mBundle.putLong("date", mensEnd);
                    else mBundle.putLong("date", calendar.getTimeInMillis());
                    mBundle.putBoolean("view", true);
                    intent.putExtras(mBundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return false;
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Keeps the menu so updateUnitMenuTitle can rename the unit item later.
        optionsMenu = menu;
        updateUnitMenuTitle();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from AddLog or PurchaseScreen, so new logs
        // or a new premium status show up.
        refreshCycleView();
    }

    /**
     * Non-premium users are sent to PurchaseScreen with a slide-up transition. Premium users open
     * AddLog for today, or for mensEnd when it is earlier.
     */
    @OnClick(R.id.btnUnlock)
    public void onViewClicked() {
        if (!ElaApp.isPremiumUser(activity)) {
            activity.startActivity(new Intent(activity, PurchaseScreen.class));
            ((AppCompatActivity) activity).overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
        } else {
            Intent intent = new Intent(activity, AddLog.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("path", "reminder");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (mensEnd < calendar.getTimeInMillis())
                mBundle.putLong("date", mensEnd);
            else mBundle.putLong("date", calendar.getTimeInMillis());
            mBundle.putBoolean("view", true);
            intent.putExtras(mBundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is cached here, before every other call that needs it. The chart loading
        // itself waits for onResume.
        activity = getActivity();
        setupToolbar();
        // Sizes are read here, before any drawing happens in onResume.
        textSize = (int) getResources().getDimension(R.dimen.text_size_2);
        pointSize = getResources().getInteger(R.integer.weight_point_size);
        healthLogPointSize = getResources().getInteger(R.integer.health_log_point_size);
        applyUnitRange();
    }
}
