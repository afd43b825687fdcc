/*
 * Displays one menstrual cycle as two scrollable charts: daily basal body temperatures with shaded
 * period and fertile bands, and a grid of logged symptoms per day. onResume drives loading through
 * updateLockState and loadData, which either reloads the remembered cycle or fills the cycle
 * spinner, whose selection calls loadCycle. loadCycle reads the cycle from the local Realm store
 * into per-day timestamps and bounds, then fetchChartData posts the cycle id and unit to the
 * server. On a good reply the BBT series and then the health log series are drawn, with chart data
 * matched to days purely by list position. Non-premium users, and premium users with an empty BBT
 * or health log set, get an overlay over sample random points instead of their readings.
 */
package com.valmerel.android.ui.fragments.insight.charts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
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
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.PointsGraphSeries;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class BBTChartFragment extends Fragment {
    @BindView(R.id.label_y_bbt)
    TextViewWithCustomFont labelYBbt;
    @BindView(R.id.label_x_bbt)
    VerticalTextView labelXBbt;
    @BindView(R.id.sp_cycle)
    AppCompatSpinner spCycle;
    @BindView(R.id.graph)
    GraphView mBBTgraph;
    @BindView(R.id.graph2)
    GraphView mHealthLogGraph;
    @BindView(R.id.tv_unlock)
    TextView tvUnlock;
    @BindView(R.id.btn_unlock)
    Button btnUnlock;
    @BindView(R.id.rl_trans)
    RelativeLayout rlTrans;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pb_loader)
    ElaProgressBar pbLoader;
    @BindView(R.id.cv_root)
    CardView cvRoot;
    /**
     * Released in onDestroyView.
     */
    Unbinder binding;
    /**
     * Host activity, cached in onViewCreated; the drawing, menu and click code all need it set
     * first.
     */
    private Activity activity;
    private Menu menu;
    /**
     * Y bounds of the BBT graph, set by updateTempRange: 96 to 100 for Fahrenheit, 36 to 39 for
     * Celsius; drawCycleMarkers also draws its samples from this range.
     */
    private int minTemp = 0;
    private int maxTemp = 0;
    /**
     * Epoch-millisecond bounds copied from the loaded cycle by loadCycle; cycleStart anchors the x
     * window of both graphs, the period and fertile pairs bound the shaded bands, and cycleEnd
     * caps the date handed to AddLog.
     */
    private long cycleStart = 0;
    private long cycleEnd = 0;
    private long periodStart = 0;
    private long periodEnd = 0;
    private long fertileStart = 0;
    private long fertileEnd = 0;
    /**
     * One map per cycle day, each holding only the cycleDateKey timestamp; when drawing, position
     * i here is paired with position i of chartData.
     */
    private ArrayList<HashMap<String, Long>> cycleDates;
    private final String cycleDateKey = "cycle_date";
    /**
     * Set by drawBbtSeries and drawHealthLogSeries to record whether any value was found;
     * updateUnlockMessage reads both to pick the overlay text.
     */
    private Boolean bbtEmpty=true;
    private Boolean healthLogEmpty=true;
    private List<ChartData> chartData;
    /**
     * Read from resources in onViewCreated; pointSize sizes the CustomDrawer marks and
     * healthLogPointSize the red symptom dots.
     */
    int textSize;
    int pointSize;
    int healthLogPointSize;
    /**
     * Unit codes: 1 is Celsius, 0 is Fahrenheit; tempType starts at 0, so Fahrenheit is shown
     * first.
     */
    int tempTypeCelsius = 1;
    int tempTypeFahrenheit = 0;
    private int tempType = 0;
    /**
     * True only after a unit toggle, telling loadData to reload selectedCycleStart instead of
     * rebuilding the spinner; a spinner pick resets it to false.
     */
    private boolean cycleChosen=false;
    private long selectedCycleStart=0;

    /**
     * Male users get a dialog that removes this fragment, and no chart is loaded. Otherwise the
     * remembered cycle is reloaded when cycleChosen is set and a start is stored, which happens
     * after a unit toggle; in every other case the spinner is rebuilt and its selection listener
     * loads a cycle.
     */
    private void loadData() {
        if (ElaApp.getGender(activity).equals("male")) {
            AppUtils.showRemoveFragmentDialog((AppCompatActivity) activity, this, activity.getResources().getString(R.string.gender_msg));
            return;
        }

        if(cycleChosen && selectedCycleStart!=0) {
            loadCycle(selectedCycleStart);
        }else{
            loadCycleSpinner();
        }
    }


    /**
     * Adds the two shaded bands and configures axes, labels and scrolling on the BBT graph.
     * Callers add the temperature point series first, and loadCycle and updateTempRange must
     * already have set the cycle bounds and minTemp/maxTemp. type_temp only picks the vertical
     * label count and the unit caption.
     */
    private void drawBbtGraph(int type_temp) {
        // A flat line at maxTemp with zero thickness and a filled background leaves only the
        // filled area, shading the period dates from the top of the y range downward.
        LineGraphSeries periodPointSeries = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(new Date(periodStart), maxTemp),
                new DataPoint(new Date(periodEnd), maxTemp),
        });

        periodPointSeries.setColor(getResources().getColor(R.color.trans_red_period_dark));
        periodPointSeries.setThickness(0);

        periodPointSeries.setDrawBackground(true);
        periodPointSeries.setBackgroundColor(getResources().getColor(R.color.trans_red_period_dark));
        mBBTgraph.addSeries(periodPointSeries);

        // Same technique for the fertile window in translucent blue, added after the period band
        // so it is drawn over it.
        LineGraphSeries fertilePointSeries = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(new Date(fertileStart), maxTemp),
                new DataPoint(new Date(fertileEnd), maxTemp),
        });

        fertilePointSeries.setColor(getResources().getColor(R.color.trans_blue_true));
        fertilePointSeries.setThickness(0);

        fertilePointSeries.setDrawBackground(true);
        fertilePointSeries.setBackgroundColor(getResources().getColor(R.color.trans_blue_true));
        mBBTgraph.addSeries(fertilePointSeries);

        mBBTgraph.getGridLabelRenderer().setHumanRounding(false);
        // Manual bounds keep the y range fixed at minTemp..maxTemp whatever the points hold, so
        // days plotted with a reading of 0 lie below it.
        mBBTgraph.getViewport().setXAxisBoundsManual(true);
        mBBTgraph.getViewport().setYAxisBoundsManual(true);
        mBBTgraph.getViewport().setMinY(minTemp);
        mBBTgraph.getViewport().setMaxY(maxTemp);
        // boxed so that the colour overload is chosen, not the numeric bound one
        mBBTgraph.getViewport().setBorderColor(Integer.valueOf(getResources().getColor(R.color.gray_list)));
        mBBTgraph.getGridLabelRenderer().setHorizontalLabelsAngle(135);
        mBBTgraph.getGridLabelRenderer().setVerticalAxisTitle("");
        mBBTgraph.getGridLabelRenderer().setVerticalAxisTitleColor(getResources().getColor(R.color.gray_text));
        mBBTgraph.getGridLabelRenderer().setHorizontalAxisTitleColor(getResources().getColor(R.color.gray_text));
        mBBTgraph.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.gray_list));

        mBBTgraph.getGridLabelRenderer().setVerticalLabelsColor(activity.getResources().getColor(R.color.black_gray));
        mBBTgraph.getGridLabelRenderer().setHorizontalLabelsColor(activity.getResources().getColor(R.color.black_gray));

        // Fahrenheit spans 96 to 100, so 5 labels give one per degree; Celsius spans 36 to 39, so
        // 7 labels step by 0.5.
        if (type_temp == tempTypeFahrenheit) {
            mBBTgraph.getGridLabelRenderer().setNumVerticalLabels(5);
        } else {
            mBBTgraph.getGridLabelRenderer().setNumVerticalLabels(7);
        }

        // the visible range spans eight days from the cycle start
        mBBTgraph.getViewport().setMinX(cycleStart);
        // 691200000 equals 8 × 86,400,000 ms; with scrolling enabled the user pans across the rest
        // of the cycle beyond this window.
        mBBTgraph.getViewport().setMaxX(cycleStart + 691200000L);

        // One more label than the day count, so both ends of the window carry a label.
        mBBTgraph.getGridLabelRenderer().setNumHorizontalLabels(AppUtils.daysBetween(cycleStart, cycleStart + 691200000L)+1);

        mBBTgraph.getGridLabelRenderer().setTextSize((float) textSize);

        mBBTgraph.getGridLabelRenderer().setPadding(8);
        mBBTgraph.getGridLabelRenderer().setLabelsSpace(6);

        // Scrolling without scaling keeps the window width fixed and only moves its position.
        mBBTgraph.getViewport().setScrollable(true);
        mBBTgraph.getViewport().setScalable(false);

        // X values are epoch milliseconds, shown as the two-digit day of the month in the default
        // locale; y values fall back to the default numeric format.
        mBBTgraph.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    SimpleDateFormat formatter;
                    Calendar calendar = Calendar.getInstance();
                    formatter = new SimpleDateFormat("dd", Locale.getDefault());
                    long longValue = (long) value;
                   try {
                       calendar.setTimeInMillis(longValue);
                   }catch(Exception e){
                       ThrowableExtension.printStackTrace(e);
                   }                //timestamp
                    return formatter.format(calendar.getTime());
                } else {
                    return super.formatLabel(value, false);
                }
            }
        });

        // Applies the renderer colours, sizes and angles set above in one pass.
        mBBTgraph.getGridLabelRenderer().reloadStyles();
        // The caption shows the unit that matches the label count chosen above.
        labelXBbt.setText(type_temp == tempTypeFahrenheit ? activity.getResources().getString(R.string.bbt_tag_in_f) : activity.getResources().getString(R.string.bbt_tag_in_c));
        labelXBbt.setVisibility(View.VISIBLE);
        labelYBbt.setVisibility(View.VISIBLE);
        mBBTgraph.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the cycle containing date, copies its start, end, period and fertile bounds into
     * fields, builds one cycleDates entry per day from the start, and requests that cycle's chart
     * data. If no cycle is found, nothing more happens and the BBT graph stays hidden.
     */
    private void loadCycle(long date){
        try {
            mBBTgraph.setVisibility(View.GONE);
            // cycleDates is replaced on each call, so the later drawing pass pairs chartData index
            // i with day i of this cycle only.
            cycleDates = new ArrayList<>();
            Cycle2Model model=null;
            model= RealmDataStore.findCycleForDate(date);
            Calendar calendar = Calendar.getInstance();
            if(model!=null) {
                calendar.setTimeInMillis(model.getMensStartDate());
                HashMap<String, Long> dateMap;
                cycleStart=model.getMensStartDate();
                cycleEnd=model.getMensEndDate();
                // An empty period or fertile list throws on get(0); the catch below then hides the
                // loader, and no request is made.
                periodStart=model.getPeriodDates().get(0).getDate();
                periodEnd=model.getPeriodDates().get(model.getPeriodDates().size()-1).getDate();
                fertileStart=model.getFertileWindow().get(0).getDate();
                fertileEnd=model.getFertileWindow().get(model.getFertileWindow().size()-1).getDate();
                // At most getMenstruationCycleLength days, stopping once a day passes mensEndDate;
                // for example, length 28 with an end exactly 5 days after the start yields 6
                // entries, day 0 through day 5.
                for (int i = 0; i < model.getMenstruationCycleLength(); i++) {
                    if(calendar.getTimeInMillis() > model.getMensEndDate())
                        break;
                    dateMap = new HashMap<>();
                    dateMap.put(cycleDateKey,(calendar.getTimeInMillis()));
                    cycleDates.add(dateMap);
                    calendar.add(Calendar.DAY_OF_MONTH,1);
                }
                fetchChartData(model.getId());
            }
        }
        catch(Exception e){
            ThrowableExtension.printStackTrace(e);
            pbLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the chart card behind the loader, then posts the cycle id and unit letter as a JSON
     * string. Callbacks arrive later, when the view may be gone, so their UI updates check
     * isVisible() or a null pbLoader first. Without a network, the loader and card are hidden and
     * nothing is requested.
     */
    private void fetchChartData(String cycleId){
        pbLoader.setVisibility(View.VISIBLE);
        mBBTgraph.setVisibility(View.GONE);
        cvRoot.setVisibility(View.GONE);

        // Clearing the old list means that, until a new reply arrives, chartData holds no values
        // from an earlier cycle.
        if(chartData!=null && chartData.size()>0){
            chartData.clear();
        }

        if(AppUtils.isNetworkAvailable(activity)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cycle_id", cycleId);
                // temp_type is "F" while tempType is 0 and "C" otherwise.
                jsonObject.put("temp_type", tempType == tempTypeFahrenheit ? "F" : "C");

                RetrofitClientFactory.createRetrofit(activity, "get_cycle_bbt_weight").create(APIInterface.class)
                        .getChartData(jsonObject.toString()).enqueue(
                        new Callback<ChartResponse>() {
                            @Override
                            public void onResponse(Call<ChartResponse> call, Response<ChartResponse> response) {
                                if (response.isSuccessful()) {
                                    ChartResponse chartResponse = response.body();
                                    // A reply counts only when the fragment is still shown, the
                                    // status is true, no error code is set and data is present.
                                    if (isVisible() && chartResponse != null &&
                                            chartResponse.getStatus() &&
                                            chartResponse.getErrorCode() == null &&
                                            chartResponse.getData() != null) {
                                        try {
                                            chartData=chartResponse.getData();
                                            // The BBT series must be drawn first:
                                            // drawHealthLogSeries calls updateUnlockMessage, which
                                            // reads the bbtEmpty flag set here.
                                            drawBbtSeries();
                                            drawHealthLogSeries();
                                            pbLoader.setVisibility(View.GONE);
                                            cvRoot.setVisibility(View.VISIBLE);

                                            return;
                                        } catch (Exception e) {

                                        }
                                        // Reached only when drawing threw; the exception is
                                        // swallowed and the card stays hidden.
                                        pbLoader.setVisibility(View.GONE);
                                    } else {
                                        // A non-empty error code goes to the app-wide handler even
                                        // when the fragment is no longer visible.
                                        if (chartResponse != null && chartResponse.getErrorCode() != null && !chartResponse.getErrorCode().toString().equals("")) {
                                            AppUtils.handleErrorCode(activity, chartResponse.getErrorCode().toString());
                                        }
                                        if (isVisible()) {
                                            pbLoader.setVisibility(View.GONE);
                                            cvRoot.setVisibility(View.GONE);

                                        }
                                    }
                                }else {
                                    // ButterKnife's unbind clears bound fields after
                                    // onDestroyView, so a late reply finds pbLoader null and stops
                                    // here.
                                    if(pbLoader==null){
                                        return;
                                    }
                                    pbLoader.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<ChartResponse> call, Throwable t) {
                                // Failures are only logged and the card hidden; no retry is made.
                                timber.log.Timber.tag("LumoTracker").e(t.getMessage() + "");
                                if (isVisible()) {
                                    pbLoader.setVisibility(View.GONE);
                                    cvRoot.setVisibility(View.GONE);
                                }
                            }
                        }
                );
            }catch(Exception e){
                if (isVisible()) {
                    pbLoader.setVisibility(View.GONE);
                    cvRoot.setVisibility(View.GONE);
                }
                Log.e("Lumo","Exception during create request to get_cycle_bbt_weight"+e.getMessage());
            }

        }
        else{
            if(isVisible()) {
                pbLoader.setVisibility(View.GONE);
                cvRoot.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Premium users with both BBT and health log data keep their real chart, and the method
     * returns early. Premium users missing either get the overlay prompting them to log, with BBT
     * checked first; non-premium users skip the text changes here. In both of those cases
     * drawCycleMarkers then replaces the BBT series with sample points.
     */
    private void updateUnlockMessage() {
        if (ElaApp.isPremiumUser(activity)) {
            if (bbtEmpty) {
                tvUnlock.setText(activity.getResources().getString(R.string.chart_bbt_msg));
                btnUnlock.setText(activity.getResources().getString(R.string.log_now));
                rlTrans.setVisibility(View.VISIBLE);
            } else if (healthLogEmpty) {
                tvUnlock.setText(activity.getResources().getString(R.string.chart_log_msg));
                btnUnlock.setText(activity.getResources().getString(R.string.log_now));
                rlTrans.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        }
        drawCycleMarkers();
    }

    /**
     * Runs on every resume and after a unit toggle; the overlay state set here can be changed
     * again by updateUnlockMessage once data arrives. Premium users see the spinner at once, while
     * for other users loadCycleSpinner shows it.
     */
    private void updateLockState() {
        if (ElaApp.isPremiumUser(activity)) {
            rlTrans.setVisibility(View.GONE);
            spCycle.setVisibility(View.VISIBLE);
        } else {
            rlTrans.setVisibility(View.VISIBLE);
        }
        loadData();
    }

    /**
     * Builds one "dd MMM - dd MMM" label per cycle returned from the store, plus a parallel list
     * of start times, so spinner position i maps to cycleSt.get(i). A null or empty result leaves
     * the spinner untouched, and exceptions are printed and swallowed.
     */
    private void loadCycleSpinner() {
        try {
            List<String> cycles = new ArrayList<>();
            List<Long> cycleSt = new ArrayList<>();

            List<Cycle2Model> cycleList = RealmDataStore.getCyclesSince((new Date()).getTime());

            if (cycleList != null && cycleList.size() > 0) {
                for (int i = 0; i < cycleList.size(); i++) {
                    String cycle = "";
                    Cycle2Model curCycle = cycleList.get(i);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(curCycle.getMensStartDate());
                    cycle += simpleDateFormat.format(calendar.getTime());
                    calendar.setTimeInMillis(curCycle.getMensEndDate());
                    cycle += " - " + simpleDateFormat.format(calendar.getTime());

                    cycleSt.add(curCycle.getMensStartDate());
                    cycles.add(cycle);
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner_selected, cycles);
                adapter.setDropDownViewResource(R.layout.custom_simple_spinner);
                spCycle.setAdapter(adapter);

                if (!ElaApp.isPremiumUser(activity)) {
                    spCycle.setVisibility(View.VISIBLE);
                }

                // Preselects the last cycle in the list.
                spCycle.setSelection(cycleSt.size()-1);

                spCycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // With cycleChosen cleared, the next resume rebuilds the spinner rather
                        // than reloading this cycle directly; selectedCycleStart is still kept for
                        // a later unit toggle.
                        cycleChosen=false;
                        selectedCycleStart=cycleSt.get(i);
                        loadCycle(selectedCycleStart);
                        // For non-premium users the spinner is hidden after each pick until the
                        // next rebuild shows it again.
                        if (!ElaApp.isPremiumUser(activity)) {
                            spCycle.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        }
        catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    // fills the chart with random sample temperatures shown behind the unlock overlay
    private void drawCycleMarkers() {
        // Old series are removed first, so the samples are not drawn on top of earlier data.
        mBBTgraph.removeAllSeries();

        final List<PointsGraphSeries> pgs = new ArrayList<>();
        List<DataPoint> points = new ArrayList<>();

        for (int i = 0; i < cycleDates.size(); i++) {
            long timeInMillis = cycleDates.get(i).get(cycleDateKey);
            Random r = new Random();
            // Uniform integer in minTemp..maxTemp inclusive; for Celsius, nextInt(4) + 36 yields
            // 36, 37, 38 or 39.
            int result = r.nextInt(maxTemp - minTemp+1) + minTemp;
            points.add(new DataPoint(new Date(timeInMillis), result));

            // Each pass copies every point so far into a new series, so day k's point ends up in
            // cycleDates.size() − k series; for example, 3 days give series of 1, 2 and 3 points.
            DataPoint[] dataPoints = new DataPoint[points.size()];
            for (int j = 0; j < points.size(); j++) {
                dataPoints[j] = points.get(j);
            }
            PointsGraphSeries<DataPoint> pointsGraphSeries = new PointsGraphSeries<>(dataPoints);
            pgs.add(pointsGraphSeries);
        }

        for (int i = 0; i < pgs.size(); i++) {
            PointsGraphSeries pointsGraphSeries = pgs.get(i);
            pointsGraphSeries.setColor(activity.getResources().getColor(R.color.green_dark));
            pointsGraphSeries.setCustomShape(new CustomDrawer());

            mBBTgraph.addSeries(pointsGraphSeries);
        }

        // The bands and axes are added after the points, using the current unit.
        drawBbtGraph(tempType);
    }

    /**
     * Plots one single-point series per cycle day from the BBT text in chartData, matched to
     * cycleDates by index, and records in bbtEmpty whether any day had a non-zero value.
     */
    private void drawBbtSeries() {
        bbtEmpty=true;
        mBBTgraph.removeAllSeries();

        final List<PointsGraphSeries> pgs = new ArrayList<>();
        List<DataPoint> points = new ArrayList<>();

        int size=chartData.size();
        if (size > 0) {

            for (int i = 0; i < cycleDates.size(); i++) {
                long timeInMillis = cycleDates.get(i).get(cycleDateKey);

                double result = 0.0;
                // Days past the end of chartData, null entries and empty strings give 0.0;
                // otherwise the text before the first space is parsed, so "36.5 C" gives 36.5.
                // Unparseable text throws up to the reply handler, which swallows it.
                if(chartData!=null && chartData.size()>i && chartData.get(i)!=null && ! chartData.get(i).getBbt().equals("") )
                    result = Double.parseDouble(chartData.get(i).getBbt().split(" ")[0]);
                if (result != 0.0) {
                    bbtEmpty = false;
                }
                points.add(new DataPoint(new Date(timeInMillis), result));
                // Always true after the add; points is reset right after, so each series holds
                // exactly one day.
                if (points.size() > 0) {
                    DataPoint[] dataPoints = new DataPoint[points.size()];
                    for (int j = 0; j < points.size(); j++) {
                        dataPoints[j] = points.get(j);
                    }
                    PointsGraphSeries<DataPoint> pointsGraphSeries = new PointsGraphSeries<>(dataPoints);
                    pgs.add(pointsGraphSeries);
                    points = new ArrayList<>();
                }

            }
        }

        for (int i = 0; i < pgs.size(); i++) {
            PointsGraphSeries pointsGraphSeries = pgs.get(i);
            pointsGraphSeries.setColor(activity.getResources().getColor(R.color.green_dark));
            pointsGraphSeries.setCustomShape(new CustomDrawer());
            mBBTgraph.addSeries(pointsGraphSeries);
        }
        // tempType only ever holds one of the two constants, so this passes it through unchanged.
        drawBbtGraph(tempType == tempTypeFahrenheit ? tempTypeFahrenheit : tempTypeCelsius);

    }


    /**
     * Puts every log point into one red series on the second graph, one row per symptom, and
     * leaves healthLogEmpty true when no day has any flag set.
     */
    private void drawHealthLogSeries() {
        healthLogEmpty = true;
        List<DataPoint> points = new ArrayList<>();
        if (chartData.size() > 0) {
            // Bounded by both lists, so a short reply or a short cycle limits the days drawn.
            for (int i = 0; i < chartData.size() && i < cycleDates.size(); i++) {
                long timeInMillis = cycleDates.get(i).get(cycleDateKey);
                // Each day gets a baseline point at 0, below the 1 to 8 y range set further down;
                // rows 1 to 8 follow for each flag equal to 1, matching the labels bbt_value_1 to
                // bbt_value_8.
                points.add(new DataPoint(new Date(timeInMillis), 0.0));
                if (chartData.get(i).getSex() == 1) {
                    points.add(new DataPoint(new Date(timeInMillis), 1.0));
                }
                if (chartData.get(i).getDiscomfort() == 1) {
                    points.add(new DataPoint(new Date(timeInMillis), 2.0));
                }
                if (chartData.get(i).getCP() == 1) {
                    points.add(new DataPoint(new Date(timeInMillis), 3.0));
                }
                if (chartData.get(i).getBleeding() == 1) {
                    points.add(new DataPoint(new Date(timeInMillis), 4.0));
                }
                if (chartData.get(i).getOvulationTest() == 1) {
                    points.add(new DataPoint(new Date(timeInMillis), 5.0));
                }
                if (chartData.get(i).getOrgasm() == 1) {
                    points.add(new DataPoint(new Date(timeInMillis), 6.0));
                }
                if (chartData.get(i).getSexPosition() == 1) {
                    points.add(new DataPoint(new Date(timeInMillis), 7.0));
                }
                if (chartData.get(i).getDischarge() == 1) {
                    points.add(new DataPoint(new Date(timeInMillis), 8.0));
                }
                // After day i the list holds at least i+1 baseline points, so any extra point
                // means some day up to i had a flag; for example, at i = 2 with no flags the size
                // is 3, and with one flag it is 4.
                if(points.size()>i+1){
                    healthLogEmpty=false;
                }
            }
        }

        DataPoint[] dataPoints = new DataPoint[points.size()];
        // Called once both empty flags are final; it may redraw the BBT graph with sample points.
        updateUnlockMessage();
        for (int j = 0; j < points.size(); j++) {
            dataPoints[j] = points.get(j);
        }

        PointsGraphSeries<DataPoint> series = new PointsGraphSeries<>(dataPoints);
        series.setColor(Color.RED);
        series.setSize(healthLogPointSize);
        mHealthLogGraph.removeAllSeries();
        mHealthLogGraph.addSeries(series);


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
        // boxed so that the colour overload is chosen, not the numeric bound one
        mHealthLogGraph.getViewport().setBorderColor(Integer.valueOf(activity.getResources().getColor(R.color.gray_list)));
        mHealthLogGraph.getGridLabelRenderer().reloadStyles();

        // Y bounds 1 to 8 with 8 labels give one label per integer row.
        mHealthLogGraph.getViewport().setMinY(1.0);
        mHealthLogGraph.getViewport().setMaxY(8.0);

        mHealthLogGraph.getGridLabelRenderer().setNumVerticalLabels(8);

        // the visible range spans eight days from the cycle start
        mHealthLogGraph.getViewport().setMinX(cycleStart);
        mHealthLogGraph.getViewport().setMaxX(cycleStart + 691200000L);
        mHealthLogGraph.getGridLabelRenderer().setNumHorizontalLabels(AppUtils.daysBetween(cycleStart, cycleStart + 691200000L)+1);

        mHealthLogGraph.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat formatter = new SimpleDateFormat("dd", Locale.getDefault());
                    long longValue = (long) value;
                    try {
                        calendar.setTimeInMillis(longValue);
                    }catch(Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }    //timestamp
                    return formatter.format(calendar.getTime());
                } else {
                    // Y values are cast to int, so only whole values 1 to 8 get text; anything
                    // else is blank.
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
                    }
                }
                return "";
            }
        });
        mHealthLogGraph.setVisibility(View.VISIBLE);

    }

    /**
     * Requires the host to be an AppCompatActivity and activity to be set, as onViewCreated does
     * before calling this; the up arrow pops the back stack.
     */
    private void setupToolbar() {
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack();
            }
        });
    }

    private void navigateBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * Does nothing until onPrepareOptionsMenu has stored the menu; the title follows the current
     * unit, using change_bbt_0 while Fahrenheit is shown.
     */
    private void updateMenuTitle() {
        if (menu != null) {
            MenuItem mitem = menu.findItem(R.id.change_type);
            mitem.setTitle(tempType == tempTypeFahrenheit ?
                    activity.getResources().getString(R.string.change_bbt_0) :
                    activity.getResources().getString(R.string.change_bbt_1));
        }
    }

    /**
     * Sets the y bounds for the current unit, then retitles the menu. On first creation
     * cycleChosen is false, so this call from onViewCreated does no loading and onResume loads
     * instead.
     */
    private void updateTempRange() {
        if (tempType == tempTypeFahrenheit) {
            minTemp = 96;
            maxTemp = 100;
        } else {
            minTemp = 36;
            maxTemp = 39;
        }
        updateMenuTitle();
		if(cycleChosen) {
            updateLockState();
        }
    }

    /**
     * Overlay button: non-premium users go to the purchase screen with a slide-up animation;
     * premium users open AddLog dated at the cycle end if that is before today's midnight,
     * otherwise at today's midnight.
     */
    @OnClick
    public void onBtnClick() {
        if (!ElaApp.isPremiumUser(activity)) {
            activity.startActivity(new Intent(activity, PurchaseScreen.class));
            ((AppCompatActivity) activity).overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
        } else {
            Intent intent = new Intent(activity, AddLog.class);
            Bundle bundle = new Bundle();

            bundle.putString("path", "reminder");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY,0);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);

            if(cycleEnd<calendar.getTimeInMillis()){
                bundle.putLong("date", cycleEnd);
            }else {
                bundle.putLong("date", calendar.getTimeInMillis());
            }
            bundle.putBoolean("view", true);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by other fragments before inflating this chart's menu.
        menu.clear();
        inflater.inflate(R.menu.add_log_chart_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called on this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.chart_bbt_layout, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; late network callbacks then see null fields.
        binding.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Adds the info screen over R.id.content on the back stack, so back or the up arrow
            // removes it.
            case R.id.chart_info:
                Bundle bundle = new Bundle();
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();

                Fragment fragment = new ChartsInfoFragment();
                bundle.putString("path", "bbt");
                fragmentTransaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay, R.anim.slide_down);
                fragment.setArguments(bundle);
                fragmentTransaction.add(R.id.content, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case R.id.change_type:
                // Set before the reload so loadData reloads selectedCycleStart instead of
                // rebuilding the spinner.
                cycleChosen=true;
                tempType = tempType == tempTypeFahrenheit ? tempTypeCelsius : tempTypeFahrenheit;
                updateTempRange();
                break;
            case R.id.add_log_chart:
                try {
                    Intent intent = new Intent(activity, AddLog.class);
                    Bundle bundleNew = new Bundle();
                    bundleNew.putString("path", "reminder");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // A cycleEnd of 0 means no cycle has been loaded, so today is used.
                    if (cycleEnd != 0 && cycleEnd < calendar.getTimeInMillis()) {
                        bundleNew.putLong("date", cycleEnd);
                    } else {
                        bundleNew.putLong("date", calendar.getTimeInMillis());
                    }
                    bundleNew.putBoolean("view", true);
                    intent.putExtras(bundleNew);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
                catch(Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
        }
        // Returns false on every path, including the items handled above.
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Keeps the menu so later unit toggles can retitle it.
        this.menu = menu;
        updateMenuTitle();
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from AddLog or the purchase screen redraws with
        // fresh data and the current premium state.
        updateLockState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity must be set here, before any method that uses it, including updateTempRange
        // below.
        activity = getActivity();
        setupToolbar();
        // The dimension in pixels, truncated to int.
        textSize = (int) getResources().getDimension(R.dimen.text_size_1);
        pointSize = getResources().getInteger(R.integer.bbt_point_size);
        healthLogPointSize = getResources().getInteger(R.integer.health_log_point_size);
        updateTempRange();
    }

    // draws each BBT point as an X
    class CustomDrawer implements PointsGraphSeries.CustomShape {
        @Override
        public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
            // Each stroke runs pointSize pixels each way from the centre, so the mark fills a
            // square 2·pointSize wide; the stroke width uses integer division, so pointSize 5
            // gives 2.
            paint.setStrokeWidth(pointSize / 2);
            canvas.drawLine(x - pointSize, y - pointSize, x + pointSize, y + pointSize, paint);
            canvas.drawLine(x + pointSize, y - pointSize, x - pointSize, y + pointSize, paint);
        }
    }
}
