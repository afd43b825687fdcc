/*
 * Shows sleep data from Fitbit, cached in Realm, over one menstrual cycle, as summary figures and
 * a line graph shaded for period and fertile days. onViewCreated loads the cycle containing today
 * into the range fields. If the newest stored entry is from today, it draws straight from Realm.
 * Otherwise it checks the sleep scope and launches the Fitbit flow with itself as callback, and
 * onResult saves the response and re-reads Realm for the cycle range. The arrow handlers step one
 * day outside the current cycle, reload the ranges and redraw from Realm only, while
 * loadSleepEntries always sets the Y bounds before the graph methods read them.
 */
package com.valmerel.android.ui.fragments.insight.fitbit;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valmerel.android.R;
import com.valmerel.android.databinding.SleepDataLayoutBinding;
import com.valmerel.android.fitbit_lib.fitbit_api.MissingScopesException;
import com.valmerel.android.fitbit_lib.fitbit_api.models.HeartRateResponse;
import com.valmerel.android.fitbit_lib.fitbit_api.services.FitbitLoginLauncher;
import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiCallback;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.AccessToken;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.Scope;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;
import com.valmerel.android.models.realm.Cycle2Model;
import com.valmerel.android.models.realm.CycleDateModel;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.utilities.AppUtils;
import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.google.common.base.Joiner;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the cycle arrows and as the FitbitApiCallback passed to the
 * login launcher.
 */
public class SleepDataFragment extends Fragment implements View.OnClickListener, FitbitApiCallback {

    /**
     * Host activity cached in onViewCreated; the toolbar setup, loadCycle and the stats code cast
     * through it or read resources from it, so they must run after it is set.
     */
    private Activity activity;
    private View rootView;
    private SleepDataLayoutBinding binding;
    /**
     * Realm sleep data checked for freshness at startup; the arrow handlers use a local of the
     * same name instead.
     */
    private HeartRateResponse sleepResponse;
    /**
     * Default Realm opened in onViewCreated and closed in onDestroyView; every Realm read and
     * write here that takes an instance uses this one.
     */
    private Realm realm;
    /**
     * Reused to hold the lookup date: now at startup, then one day beyond the current cycle on
     * each arrow press.
     */
    private Calendar calendar;
    private GraphView graphView;
    /**
     * Y axis bounds in hours, set to 0 and 24 by loadSleepEntries; the cycle bands are drawn at
     * maxY so they reach the top of the graph.
     */
    private int maxY, minY;
    private List<Integer> sleepHours;

    /**
     * Cycle bounds in epoch milliseconds, zero until loadCycle fills them; they select the Realm
     * range and anchor the graph's X axis.
     */
    private long mensStartDate = 0, mensEndDate = 0;
    /**
     * First and last dates of the cycle's period list, used for the red band.
     */
    private long periodStart = 0, periodEnd = 0;
    /**
     * First and last dates of the fertile window, used for the blue band.
     */
    private long fertileStart = 0, fertileEnd = 0;


    /**
     * Launches the Fitbit login flow only when the current token's scopes include sleep; otherwise
     * it ends the loading state and names the sleep scope in a toast.
     */
    private void checkSleepScope() {
        AccessToken accessToken = FitbitAuthManager.getAccessToken();
        // Shows the full granted scope list, comma separated, in the layout's unit field.
        binding.setUnit(Joiner.on(", ").join(accessToken.getScopes()));
        try {
            if (FitbitAuthManager.getAccessToken().getScopes().contains(Scope.sleep)) {
                // The fragment is passed as the FitbitApiCallback, and both its onResult and
                // onError paths end the loading state.
                FitbitLoginLauncher.launch(activity, this);
            } else {
                binding.setLoading(false);
                Toast.makeText(activity, String.format(getString(R.string.scopes_missing_format), Scope.sleep),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (MissingScopesException e) {
            // Lists every scope the exception reports, joined with a backtick, comma, space and
            // backtick between them.
            Toast.makeText(activity,
                    String.format(getString(R.string.scopes_missing_format), Joiner.on("`, `").join(e.getMissingScopes())),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills all six range fields from the cycle containing dateInms and updates the arrows and
     * caption; a null cycle or an empty period or fertile list throws before any field changes,
     * and every caller catches it.
     */
    private void loadCycle(long dateInms) {

        Cycle2Model model = RealmDataStore.findCycleForDate(dateInms);
        mensStartDate = model.getMensStartDate();
        mensEndDate = model.getMensEndDate();

        // The period and fertile lists are read in stored order, the first and last elements
        // becoming the band ends.
        periodStart = model.getPeriodDates().get(0).getDate();
        periodEnd = model.getPeriodDates().get(model.getPeriodDates().size() - 1).getDate();

        fertileStart = model.getFertileWindow().get(0).getDate();
        fertileEnd = model.getFertileWindow().get(model.getFertileWindow().size() - 1).getDate();

        // 86400000 ms is one day; the back arrow shows only when some cycle covers the day before
        // this one starts.
        if (RealmDataStore.findCycleForDate(mensStartDate - 86400000) == null) {
            binding.prevIv.setVisibility(View.INVISIBLE);
        } else {
            binding.prevIv.setVisibility(View.VISIBLE);
        }

        Calendar calCurrent = Calendar.getInstance();
        // The forward arrow hides while the cycle is still running, meaning its end lies after the
        // current time.
        if (mensEndDate > calCurrent.getTimeInMillis()) {
            binding.nextIv.setVisibility(View.INVISIBLE);
        } else {
            binding.nextIv.setVisibility(View.VISIBLE);
        }

        // Caption is the bold start date, the localized "to" word and the bold end date, rendered
        // from HTML.
        binding.cycleDateTv.setText(AppUtils.fromHtmlText("<b>" + AppUtils.formatDate(mensStartDate) + "</b>" + " " + activity.getResources().getString(R.string.to_tag) + " " + "<b>" + AppUtils.formatDate(mensEndDate) + "</b>"));

    }

    /**
     * Entry values are minutes of sleep; each figure is shown in hours to one decimal by
     * multiplying by ten, rounding and dividing back.
     */
    private void showSleepStats(HeartRateResponse response) {
        List<Integer> sleep = new ArrayList<Integer>();
        double tot;
        for (int i = 0; i < response.getEntries().size(); i++) {
            // Zero entries are left out of the average, minimum and maximum, so nights without
            // data do not pull them down.
            if (Integer.parseInt(response.getEntries().get(i).getValue()) != 0) {
                sleep.add(Integer.parseInt(response.getEntries().get(i).getValue()));
            }
        }
        // The title uses the last entry as it is: 450 minutes gives 450 / 60 = 7.5, times 10 is
        // 75, so 7.5 hours.
        double sleepTime = Double.parseDouble(response.getEntries().get(response.getEntries().size() - 1).getValue());
        tot = (double) Math.round((sleepTime / 60) * 10) / 10;
        binding.setTitle(tot + activity.getResources().getString(R.string.hrs_value));

        double average = AppUtils.average(sleep);
        // Average of the nonzero values, converted the same way.
        tot = (double) Math.round((average / 60) * 10) / 10;

        binding.setHours(tot + activity.getResources().getString(R.string.hrs_value));

        // Collections.min and max throw on an empty list, so with no nonzero values both labels
        // fall back to a literal zero.
        if (sleep.size() > 0) {
            int minVal = Collections.min(sleep);
            // Dividing by 60.0 avoids integer truncation; 425 minutes is about 7.083, times 10
            // rounds to 71, shown as 7.1.
            tot = (double) Math.round((minVal / 60.0) * 10) / 10;
            binding.setMinutes(tot + activity.getResources().getString(R.string.hrs_value));

            int maxVal = Collections.max(sleep);
            tot = (double) Math.round((maxVal / 60.0) * 10) / 10;
            binding.setQuality(tot + activity.getResources().getString(R.string.hrs_value));
        } else {
            binding.setMinutes(" 0" + activity.getResources().getString(R.string.hrs_value));
            binding.setQuality(" 0" + activity.getResources().getString(R.string.hrs_value));
        }

    }

    /**
     * Splits entries into runs of nonzero values, one LineGraphSeries per run, so the line breaks
     * at zeros instead of joining across them; values 0, 420, 480, 0, 450 give runs [7.0, 8.0] and
     * [7.5].
     */
    private void drawSleepGraph(List<HeartRateResponse.HeartRateEntry> data) {
        // Looked up again from rootView, and earlier series are removed so a redraw does not stack
        // on the last one.
        graphView = (GraphView) rootView.findViewById(R.id.graph);
        graphView.removeAllSeries();

        List<DataPoint> dataPointList = new ArrayList<>();
        List<LineGraphSeries> graphSeries = new ArrayList<>();
        long x;
        float y;
        for (int i = 0; i < data.size(); i++) {
            // dateTime holds epoch milliseconds as text, which becomes the X value.
            x = Long.parseLong(data.get(i).getDateTime());
            // Minutes become fractional hours, so 450 minutes plots as 7.5. Only zero entries
            // are treated as gaps.
            y = Integer.parseInt(data.get(i).getValue()) / 60f;

            if (y != 0) {
                dataPointList.add(new DataPoint(new Date(x), y));
            }

            // A zero closes the open run, if any, and starts a new list.
            if (y == 0.0 && dataPointList.size() > 0) {
                DataPoint[] dataPoint = new DataPoint[dataPointList.size()];
                for (int j = 0; j < dataPointList.size(); j++) {
                    dataPoint[j] = dataPointList.get(j);
                }

                graphSeries.add(new LineGraphSeries(dataPoint));
                dataPointList = new ArrayList<>();
            } else {
                // On the last entry the open run is flushed, since no later zero will close it.
                if (i == data.size() - 1) {
                    DataPoint[] dataPoint = new DataPoint[dataPointList.size()];
                    for (int j = 0; j < dataPointList.size(); j++) {
                        dataPoint[j] = dataPointList.get(j);
                    }

                    graphSeries.add(new LineGraphSeries(dataPoint));
                }
            }
        }

        // Every run gets the same style: drawn points of radius 5 on a line of width 3.
        for (int k = 0; k < graphSeries.size(); k++) {
            LineGraphSeries dps = graphSeries.get(k);
            dps.setDrawDataPoints(true);
            dps.setThickness(3);
            dps.setDataPointsRadius(5);
            graphView.addSeries(dps);
        }

        // drawCycleRanges reads maxY and minY, which loadSleepEntries sets before calling this
        // method.
        drawCycleRanges();

    }

    /**
     * Adds three flat series at maxY: an invisible one spanning the whole cycle, then filled ones
     * for the period and fertile spans, and finally fixes axes, labels and formatting.
     */
    private void drawCycleRanges() {

        Date date1 = new Date(mensStartDate);
        Date date2 = new Date(mensEndDate);

        // Transparent and zero thickness, so nothing shows; the series only adds the cycle's full
        // extent to the graph data.
        LineGraphSeries dps = new LineGraphSeries(new DataPoint[]{
                new DataPoint(date1, maxY),
                new DataPoint(date2, maxY),
        });

        Log.e("SleepDataFragment", date1.toString() + ":" + date2.toString() + ":" + AppUtils.daysBetween(mensStartDate, mensEndDate));
        dps.setColor(getResources().getColor(R.color.trans));
        dps.setThickness(0);
        graphView.addSeries(dps);


        date1 = new Date(periodStart);
        date2 = new Date(periodEnd);
        dps = new LineGraphSeries(new DataPoint[]{
                new DataPoint(date1, maxY),
                new DataPoint(date2, maxY),
        });
        dps.setColor(getResources().getColor(R.color.trans));
        dps.setThickness(0);
        // Filling the area under a line drawn at maxY turns the span into a full-height red band;
        // the fertile series below does the same in blue.
        dps.setDrawBackground(true);
        dps.setBackgroundColor(getResources().getColor(R.color.trans_red_period_dark));
        graphView.addSeries(dps);


        date1 = new Date(fertileStart);
        date2 = new Date(fertileEnd);
        dps = new LineGraphSeries(new DataPoint[]{
                new DataPoint(date1, maxY),
                new DataPoint(date2, maxY),
        });
        dps.setColor(getResources().getColor(R.color.trans));
        dps.setThickness(0);
        dps.setDrawBackground(true);
        dps.setBackgroundColor(getResources().getColor(R.color.trans_blue_true));
        graphView.addSeries(dps);


        graphView.getGridLabelRenderer().setHorizontalAxisTitle(activity.getResources().getString(R.string.days_tag));
        graphView.getGridLabelRenderer().setVerticalAxisTitle(activity.getResources().getString(R.string.sleep_tag));

        graphView.getGridLabelRenderer().setHorizontalLabelsColor(getResources().getColor(R.color.gray_text));
        graphView.getGridLabelRenderer().setVerticalLabelsColor(getResources().getColor(R.color.gray_text));
        graphView.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.black));
        // 864000000 ms is ten days, so the label count is the day count of that ten-day window
        // plus one.
        graphView.getGridLabelRenderer().setNumHorizontalLabels(AppUtils.daysBetween(mensStartDate, mensStartDate + 864000000) + 1);
        graphView.getGridLabelRenderer().setNumVerticalLabels(7);

        graphView.getGridLabelRenderer().setTextSize(26);
        graphView.getGridLabelRenderer().setPadding(5);
        graphView.getGridLabelRenderer().setHumanRounding(false);

        // Y is fixed to minY..maxY, 0 to 24 hours once loadSleepEntries has run, so every cycle
        // plots on the same scale.
        graphView.getViewport().setYAxisBoundsManual(true);
        graphView.getViewport().setMinY(minY);
        graphView.getViewport().setMaxY(maxY);
        graphView.getViewport().setScalable(true); // enable scaling

        // X is fixed to the ten days from cycle start and cannot be scrolled, though scaling stays
        // enabled.
        graphView.getViewport().setMinX(mensStartDate);
        graphView.getViewport().setMaxX(mensStartDate + 864000000);
        graphView.getViewport().setXAxisBoundsManual(true);
        graphView.getViewport().setScrollable(false);


        graphView.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                // X values are epoch milliseconds shown as a two-digit day of month; Y values keep
                // the default numeric format.
                if (isValueX) {
                    SimpleDateFormat format = new SimpleDateFormat("dd");
                    Calendar cal = Calendar.getInstance();
                    try {
                        cal.setTimeInMillis(((long) value));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    return format.format(cal.getTime());
                } else {
                    return super.formatLabel(value, isValueX);
                }
            }
        });
    }


    /**
     * Appends the raw minute values to sleepHours and sets the Y range to a full day, 0 to 24
     * hours, before drawSleepGraph and drawCycleRanges read it.
     */
    private void loadSleepEntries(HeartRateResponse response) {
        for (int i = 0; i < response.getEntries().size(); i++) {
            sleepHours.add(Integer.parseInt(response.getEntries().get(i).getValue()));
        }

        maxY = 24;
        minY = 0;
        drawSleepGraph(response.getEntries());
    }

    /*
     * Just a default toolbar setup to display a back arrow button and the toolbar title
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.sleep_head_text);

        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
    }

    /**
     * Pops the top back-stack entry; used by the up arrow and whenever startup cannot load a cycle
     * or finds no Fitbit login.
     */
    private void navigateBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onResult(Object response) {

        // Only a HeartRateResponse is handled; any other result leaves the loading state
        // unchanged.
        if (response instanceof HeartRateResponse) {
            try {
                HeartRateResponse heartRateResponse = (HeartRateResponse) response;
                // The fetched data is saved first and then re-read for the cycle range, so stats
                // and graph cover every stored day of the cycle, not only what this response
                // carried.
                RealmDataStore.saveSleepData(realm, heartRateResponse);
                heartRateResponse = RealmDataStore.getSleepDataInRange(realm, mensStartDate, mensEndDate);

                showSleepStats(heartRateResponse);
                loadSleepEntries(heartRateResponse);
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            } finally {
                // Runs after success or any exception, so loading always ends once a response of
                // this type arrives.
                binding.setLoading(false);
            }

        }
    }

    @Override
    public void onError(String message) {
        // Ends loading and shows the callback's message in a dialog.
        binding.setLoading(false);
        AppUtils.showMessageDialog(activity, message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_prev:
                try {
                    // One day before the start falls in the previous cycle; if no cycle is found
                    // there, loadCycle throws before changing any field and the exception is only
                    // printed.
                    calendar.setTimeInMillis(mensStartDate - 86400000);
                    loadCycle(calendar.getTimeInMillis());

                    // Arrow navigation reads only Realm and never starts a Fitbit request.
                    HeartRateResponse sleepResponse = RealmDataStore.getSleepDataInRange(realm, mensStartDate, mensEndDate);
                    // With no stored data for that cycle, the graph is cleared.
                    if (sleepResponse != null) {
                        loadSleepEntries(sleepResponse);
                        showSleepStats(sleepResponse);
                    } else {
                        graphView.removeAllSeries();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            case R.id.tv_next:
                try {
                    // One day after the end falls in the next cycle; the rest mirrors the previous
                    // case.
                    calendar.setTimeInMillis(mensEndDate + 86400000);
                    loadCycle(calendar.getTimeInMillis());

                    HeartRateResponse sleepResponse = RealmDataStore.getSleepDataInRange(realm, mensStartDate, mensEndDate);
                    if (sleepResponse != null) {
                        loadSleepEntries(sleepResponse);
                        showSleepStats(sleepResponse);
                    } else {
                        graphView.removeAllSeries();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                break;

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears every item already in the menu before the superclass call, so this screen shows
        // no options.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.sleep_data_layout, container, false);
        rootView = binding.getRoot();
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Realm is opened only in onViewCreated, so the null check covers a view destroyed before
        // that ran.
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before setupToolbar and loadCycle, which both use it.
        activity = getActivity();

        setupToolbar();

        binding.prevIv.setOnClickListener(this);
        binding.nextIv.setOnClickListener(this);

        graphView = (GraphView) view.findViewById(R.id.graph);
        sleepHours = new ArrayList<>();
        realm = Realm.getDefaultInstance();
        calendar = Calendar.getInstance();
        try {
            // If no cycle is found for today, this throws into the catch below, which leaves the
            // screen.
            loadCycle(calendar.getTimeInMillis());
            if (FitbitAuthManager.isLoggedIn()) {
                sleepResponse = RealmDataStore.getSleepData(realm, calendar.getTimeInMillis());
                boolean isSameDate = false;
                Calendar calData = Calendar.getInstance();
                if (sleepResponse != null) {
                    // The last stored entry's dateTime, in epoch milliseconds, counts as fresh
                    // when it falls on the same year and day of year as now.
                    calData.setTimeInMillis(Long.parseLong(com.google.common.collect.Iterables.getLast(sleepResponse.getEntries()).getDateTime()));
                    isSameDate = (calendar.get(Calendar.YEAR) == calData.get(Calendar.YEAR) &&
                            calendar.get(Calendar.DAY_OF_YEAR) == calData.get(Calendar.DAY_OF_YEAR));
                }

                // Absent or stale data triggers the scope check and Fitbit flow; fresh data is
                // drawn straight from Realm for the cycle range.
                if (!isSameDate) {
                    binding.setLoading(true);
                    checkSleepScope();
                } else {
                    binding.setLoading(false);
                    sleepResponse = RealmDataStore.getSleepDataInRange(realm, mensStartDate, mensEndDate);
                    showSleepStats(sleepResponse);
                    loadSleepEntries(sleepResponse);
                }
            } else {
                navigateBack();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            navigateBack();
        }
    }
}
