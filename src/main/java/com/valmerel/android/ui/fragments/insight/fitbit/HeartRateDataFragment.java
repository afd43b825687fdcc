/*
 * A fragment that shows heart-rate readings for one menstrual cycle. It loads the cycle that
 * contains a date from Realm, reads the stored heart-rate entries for that cycle's range, and
 * shows the latest, lowest, highest and average readings. It also draws those readings as a line
 * graph with shaded period and fertile bands. On view creation it requests intraday data from the
 * Fitbit client when today's data is not stored yet, and onResult saves that data and redraws.
 * Field state set by loadCycle and showHeartRates must be in place before drawGraph runs, and the
 * Realm opened in onViewCreated is closed in onDestroyView.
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
import com.valmerel.android.databinding.HeartRateDataLayoutBinding;
import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiCallback;
import com.valmerel.android.fitbit_lib.fitbit_api.MissingScopesException;
import com.valmerel.android.fitbit_lib.fitbit_api.models.HeartRateIntradayResponse;
import com.valmerel.android.fitbit_lib.fitbit_api.models.HeartRateResponse;
import com.valmerel.android.fitbit_lib.fitbit_api.services.FitbitHeartRateClient;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.AccessToken;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.Scope;
import com.valmerel.android.models.realm.Cycle2Model;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.utilities.AppUtils;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.google.common.base.Joiner;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HeartRateDataFragment extends Fragment implements View.OnClickListener, FitbitApiCallback {

    /**
     * Root of the inflated binding; drawGraph looks the graph up through it.
     */
    private View rootView;
    private Activity activity;
    private HeartRateDataLayoutBinding binding;
    /**
     * Epoch-millisecond bounds of the cycle being shown, set by loadCycle. They are the range for
     * every stored-data query, the span of the graph and the base for prev/next steps.
     */
    private long mensStart = 0;
    private long mensEnd = 0;
    /**
     * Holds the current time at creation, then the date one day outside the cycle when prev or
     * next is clicked.
     */
    private Calendar calendar;
    private HeartRateResponse heartRateResponse;
    /**
     * Opened in onViewCreated, closed in onDestroyView, and passed to each RealmDataStore call
     * that takes it.
     */
    private Realm realm;

    /**
     * Dates of the first and last period entries; they are the edges of the red band.
     */
    private long periodStart = 0;
    private long periodEnd = 0;

    /**
     * Dates of the first and last fertile-window entries; they are the edges of the blue band.
     */
    private long fertileStart = 0;
    private long fertileEnd = 0;
    /**
     * Manual Y bounds of the viewport, computed by showHeartRates and also used as the height of
     * the band series.
     */
    private int minY, maxY;
    /**
     * Every parsed reading, zeros included, is appended here by showHeartRates on each call.
     */
    private List<Integer> heartRates;
    private GraphView graphView;

    /**
     * Shows the granted scopes in the unit field, then starts a request only if the heartrate
     * scope is present. The client reports back through onResult or onError. Otherwise the spinner
     * is cleared and a toast names the missing scope.
     */
    private void fetchHeartRate() {
        AccessToken accessToken = FitbitAuthManager.getAccessToken();
        binding.setUnit(Joiner.on(", ").join(accessToken.getScopes()));
        try {
            if (FitbitAuthManager.getAccessToken().getScopes().contains(Scope.heartrate)) {
                FitbitHeartRateClient.requestHeartRate(activity, this);
            } else {
                binding.setLoading(Boolean.valueOf(false));
                Toast.makeText(activity, String.format(getString(R.string.scopes_missing_format), Scope.heartrate),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (MissingScopesException e) {
            binding.setLoading(Boolean.valueOf(false));
            Toast.makeText(activity, String.format(getString(R.string.scopes_missing_format),
                    Joiner.on("`, `").join(e.getMissingScopes())), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Copies the bounds of the cycle containing selectedDate into the fields. If no cycle exists,
     * or its period or fertile lists are empty, an exception is thrown. Every caller catches it.
     */
    private void loadCycle(long selectedDate) {
        Cycle2Model cycleModel = RealmDataStore.findCycleForDate(selectedDate);
        mensStart = cycleModel.getMensStartDate();
        mensEnd = cycleModel.getMensEndDate();

        // The first and last list entries are taken as the band edges, so each band matches its
        // dates only if the list is in date order.
        periodStart = cycleModel.getPeriodDates().get(0).getDate();
        periodEnd = cycleModel.getPeriodDates().get(cycleModel.getPeriodDates().size() - 1).getDate();

        fertileStart = cycleModel.getFertileWindow().get(0).getDate();
        fertileEnd = cycleModel.getFertileWindow().get(cycleModel.getFertileWindow().size() - 1).getDate();

        // The prev arrow is visible only when a cycle is stored for the day before mensStart.
        if (RealmDataStore.findCycleForDate(mensStart - 86400000L) == null) {
            binding.prevIv.setVisibility(View.INVISIBLE);
        } else {
            binding.prevIv.setVisibility(View.VISIBLE);
        }

        // The next arrow is hidden while the cycle's end is still in the future, so the user
        // cannot step past the current cycle.
        Calendar cal = Calendar.getInstance();
        if (mensEnd > cal.getTimeInMillis()) {
            binding.nextIv.setVisibility(View.INVISIBLE);
        } else {
            binding.nextIv.setVisibility(View.VISIBLE);
        }

        // The header reads as the bold start date, the localized "to" text and the bold end date,
        // built as HTML.
        binding.cycleDateTv.setText(AppUtils.fromHtmlText
                ("<b>" + AppUtils.formatDate(mensStart) + "</b> "
                        + activity.getResources().getString(R.string.to_tag) + " <b>" + AppUtils.formatDate(mensEnd) + "</b>"));

        System.out.println("Alex: start-> " + AppUtils.formatDate(mensStart) + " end-> " + AppUtils.formatDate(mensEnd) + " :" + mensStart + ":" + mensEnd + ":" + periodStart + ":" + periodEnd + ":" + fertileStart + ":" + fertileEnd);
    }

    /**
     * Zero readings are left out of the minimum, maximum and average but not out of the title. For
     * values 0, 62, 70, 0, 66, l is [62, 70, 66]; the title shows 66, the value shows 62 and the
     * status shows 70. An empty entry list makes the title line throw.
     */
    private void showStatistics(HeartRateResponse r) {

        List<Integer> l = new ArrayList<>();
        for (int i = 0; i < r.getEntries().size(); i++) {
            // A value that is not an integer string throws NumberFormatException here.
            if (Integer.parseInt(r.getEntries().get(i).getValue()) != 0) {
                l.add(Integer.parseInt(r.getEntries().get(i).getValue()));
            }
        }

        binding.setTitle(String.valueOf(r.getEntries().get(r.getEntries().size() - 1).getValue()) + activity.getResources().getString(R.string.bmp_value));
        binding.setRange(String.valueOf(AppUtils.average(l)) + activity.getResources().getString(R.string.bmp_value));

        // When every reading is zero, the minimum and maximum fields show " 0" instead of calling
        // Collections.min/max on an empty list.
        if (l.size() > 0) {
            binding.setValue(String.valueOf(Collections.min(l)) + activity.getResources().getString(R.string.bmp_value));
            binding.setStatus(String.valueOf(Collections.max(l)) + activity.getResources().getString(R.string.bmp_value));
        } else {
            binding.setValue(" 0" + activity.getResources().getString(R.string.bmp_value));
            binding.setStatus(" 0" + activity.getResources().getString(R.string.bmp_value));
        }
    }

    /**
     * Each run of non-zero readings becomes its own series, so the graph has a gap wherever a
     * reading is zero. For values 60, 0, 70, 72, zero at index 1 flushes [60]. The last index then
     * flushes [70, 72], giving two series. When zeros fill the end with no pending points, the
     * last index adds a series with no points.
     */
    private void drawGraph(List<HeartRateResponse.HeartRateEntry> hrData) {
        graphView = (GraphView) rootView.findViewById(R.id.graph);
        graphView.removeAllSeries();

        List<DataPoint> temp = new ArrayList<>();
        List<LineGraphSeries> dataPointSeries = new ArrayList<>();

        // Zero readings split the heart rate line into separate series
        for (int i = 0; i < hrData.size(); i++) {
            // dateTime must be epoch milliseconds as a string; any other format throws here.
            long time = Long.parseLong(hrData.get(i).getDateTime());
            float hr = Integer.parseInt(hrData.get(i).getValue());

            if (hr != 0) {
                temp.add(new DataPoint(new Date(time), hr));
            }

            if (hr == 0 && temp.size() > 0) {
                DataPoint[] tempa = new DataPoint[temp.size()];

                for (int j = 0; j < temp.size(); j++) {
                    tempa[j] = temp.get(j);
                }

                dataPointSeries.add(new LineGraphSeries(tempa));
                temp = new ArrayList<>();
            } else if (i == hrData.size() - 1) {
                DataPoint[] tempa = new DataPoint[temp.size()];

                for (int j = 0; j < temp.size(); j++) {
                    tempa[j] = temp.get(j);
                }

                dataPointSeries.add(new LineGraphSeries(tempa));
            }
        }

        for (int i = 0; i < dataPointSeries.size(); i++) {
            LineGraphSeries d = dataPointSeries.get(i);

            d.setDrawDataPoints(true);
            d.setThickness(3);
            d.setDataPointsRadius(5);

            graphView.addSeries(d);
        }


        // This transparent, zero-thickness line at maxY runs from mensStart to mensEnd, so the
        // plotted data covers the whole cycle even where readings are missing.
        LineGraphSeries fmds = new LineGraphSeries(new DataPoint[]{
                new DataPoint(new Date(mensStart), maxY),
                new DataPoint(new Date(mensEnd), maxY)
        });

        Date d1 = new Date(mensStart);
        Date d2 = new Date(mensEnd);

        Log.e("sam", d1.toString() + ":" + d2.toString() + ":" + AppUtils.daysBetween(mensStart, mensEnd));

        fmds.setColor(getResources().getColor(R.color.trans));
        fmds.setThickness(0);
        graphView.addSeries(fmds);

        // Shaded bands for the period and the fertile window
        LineGraphSeries period = new LineGraphSeries(new DataPoint[]{
                new DataPoint(new Date(periodStart), maxY),
                new DataPoint(new Date(periodEnd), maxY)
        });
        period.setColor(getResources().getColor(R.color.trans));
        period.setThickness(0);
        // With background drawing on, the area below the invisible line at maxY is filled, which
        // shows the period as a coloured band.
        period.setDrawBackground(true);
        period.setBackgroundColor(getResources().getColor(R.color.trans_red_period_dark));
        graphView.addSeries(period);

        LineGraphSeries fertile = new LineGraphSeries(new DataPoint[]{
                new DataPoint(new Date(fertileStart), maxY),
                new DataPoint(new Date(fertileEnd), maxY)
        });

        fertile.setColor(getResources().getColor(R.color.trans));
        fertile.setThickness(0);
        fertile.setDrawBackground(true);
        fertile.setBackgroundColor(getResources().getColor(R.color.trans_blue_true));
        graphView.addSeries(fertile);

        // Must follow the series additions because it sets the manual bounds that frame them.
        configureGraph();
    }

    private void configureGraph() {
        graphView.getGridLabelRenderer().setHorizontalAxisTitle(activity.getResources().getString(R.string.days_tag));
        graphView.getGridLabelRenderer().setVerticalAxisTitle(activity.getResources().getString(R.string.hr_tag));
        graphView.getGridLabelRenderer().setVerticalLabelsColor(getResources().getColor(R.color.gray_text));
        graphView.getGridLabelRenderer().setHorizontalLabelsColor(getResources().getColor(R.color.gray_text));
        graphView.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.black));
        graphView.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(activity));
        // The visible window spans ten days from the cycle start
        graphView.getGridLabelRenderer().setNumHorizontalLabels(AppUtils.daysBetween(mensStart, mensStart + 864000000L) + 1);
        graphView.getGridLabelRenderer().setNumVerticalLabels(6);
        graphView.getGridLabelRenderer().setTextSize(26f);
        graphView.getGridLabelRenderer().setLabelsSpace(5);
        graphView.getGridLabelRenderer().setHorizontalLabelsVisible(false);
        // X bounds are manual: only ten days from mensStart show at once, and scrolling reaches
        // the rest of the cycle. Y is fixed to minY..maxY and zoom is disabled.
        graphView.getViewport().setXAxisBoundsManual(true);
        graphView.getViewport().setMinY(minY);
        graphView.getViewport().setMaxY(maxY);
        graphView.getViewport().setScrollable(true);
        graphView.getViewport().setMinX(mensStart);
        graphView.getViewport().setMaxX(mensStart + 864000000L);
        graphView.getViewport().setYAxisBoundsManual(true);
        graphView.getViewport().setScalable(false);

        // X values are epoch milliseconds, so X labels show the two-digit day of the month in the
        // default time zone. Y labels use the default formatting.
        graphView.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd");
                    Calendar cal = Calendar.getInstance();

                    long millis = (long) value;

                    try {
                        cal.setTimeInMillis(millis);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return formatter.format(cal.getTime());
                } else {
                    return super.formatLabel(value, isValueX);
                }
            }
        });
    }

    private void showHeartRates(HeartRateResponse r) {
        // maxY and minY must be set before drawGraph, because the band series and the viewport
        // bounds both read them. The Y bounds are manual, so they start at 45–65 bpm and widen to
        // hold every non-zero reading of the range drawn.
        maxY = 65;
        minY = 45;
        // For readings 0, 72, 40, maxY becomes 72 and minY becomes 40. The zero is appended to
        // heartRates but does not move the bounds.
        for (int i = 0; i < r.getEntries().size(); i++) {
            int hr = Integer.parseInt(r.getEntries().get(i).getValue());
            heartRates.add(hr);
            if (hr != 0) {
                maxY = Math.max(maxY, hr);
                minY = Math.min(minY, hr);
            }
        }

        drawGraph(r.getEntries());
    }

    /**
     * Used for the toolbar's up button, when the user is not logged in and when setup fails.
     */
    private void closeFragment() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onResult(Object dataType) {
        if (dataType instanceof HeartRateIntradayResponse) {
            try {
                HeartRateIntradayResponse data = (HeartRateIntradayResponse) dataType;

                List<HeartRateResponse.HeartRateEntry> list = new ArrayList<>();
                HeartRateResponse heartRateResponse = new HeartRateResponse();

                for (int i = 0; i < data.getEntries().size(); i++) {
                    HeartRateResponse.HeartRateEntry entry = new HeartRateResponse.HeartRateEntry();
                    // Each intraday entry becomes a plain entry whose dateTime is date, "T", then
                    // time. A null bpm is stored as 0, so that gap later splits the graph and is
                    // left out of the statistics.
                    entry.setDateTime(data.getEntries().get(i).getDateTime() + "T" + data.getEntries().get(i).getTime());
                    entry.setValue(String.valueOf(data.getEntries().get(i).getValue().getBpm() != null
                            ? data.getEntries().get(i).getValue().getBpm() : 0));
                    list.add(entry);
                }

                heartRateResponse.setEntries(list);

                Log.d("ElaWoman", heartRateResponse.getEntries().toString());
                // After saving, the display is rebuilt from Realm for the whole cycle range, not
                // just the fetched entries.
                RealmDataStore.saveHeartRateData(realm, heartRateResponse);
                heartRateResponse = RealmDataStore.getHeartRateDataInRange(realm, mensStart, mensEnd);
                showStatistics(heartRateResponse);
                showHeartRates(heartRateResponse);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                binding.setLoading(Boolean.valueOf(false));
            }

        }
    }

    @Override
    public void onError(String msg) {
        binding.setLoading(Boolean.valueOf(false));
        AppUtils.showMessageDialog(activity, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next: {
                try {
                    calendar.setTimeInMillis(mensEnd + 86400000L);
                    loadCycle(calendar.getTimeInMillis());

                    HeartRateResponse hrd = RealmDataStore.getHeartRateDataInRange(realm, mensStart, mensEnd);

                    if (hrd != null) {
                        showStatistics(hrd);
                        showHeartRates(hrd);
                    } else {
                        graphView.removeAllSeries();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.tv_prev: {
                try {
                    calendar.setTimeInMillis(mensStart - 86400000L);
                    loadCycle(calendar.getTimeInMillis());

                    HeartRateResponse hrd = RealmDataStore.getHeartRateDataInRange(realm, mensStart, mensEnd);

                    if (hrd != null) {
                        showStatistics(hrd);
                        showHeartRates(hrd);
                    } else {
                        graphView.removeAllSeries();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the host activity's menu items so the toolbar only shows this screen's
        // navigation.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned root to the
        // container.
        binding = DataBindingUtil.inflate(inflater, R.layout.heart_rate_data_layout, container, false);
        rootView = binding.getRoot();
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.heart_head_text);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        binding.prevIv.setOnClickListener(this);
        binding.nextIv.setOnClickListener(this);

        graphView = (GraphView) view.findViewById(R.id.graph);
        heartRates = new ArrayList<>();

        calendar = Calendar.getInstance();
        realm = Realm.getDefaultInstance();

        try {
            // Must run before either branch below, since both read mensStart and mensEnd.
            loadCycle(calendar.getTimeInMillis());
            if (FitbitAuthManager.isLoggedIn()) {
                heartRateResponse = RealmDataStore.getHeartRateData(realm, calendar.getTimeInMillis());
                // isTodaysData is true only when stored data exists and its last entry falls on
                // today's date.
                boolean isTodaysData = false;
                if (heartRateResponse != null) {
                    Calendar todayCal = Calendar.getInstance();
                    // The entry's dateTime is parsed as epoch milliseconds. Comparing YEAR and
                    // DAY_OF_YEAR checks for the same calendar day in the default time zone.
                    todayCal.setTimeInMillis(Long.parseLong(com.google.common.collect.Iterables.getLast(heartRateResponse.getEntries()).getDateTime()));
                    if (calendar.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) &&
                            calendar.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR)) {
                        isTodaysData = true;
                    }
                }

                // Fetch from Fitbit only when today's data is not stored yet
                if (!isTodaysData) {
                    // The spinner stays on until fetchHeartRate reports a missing scope or the
                    // client calls onResult or onError.
                    binding.setLoading(Boolean.valueOf(true));
                    fetchHeartRate();
                } else {
                    binding.setLoading(Boolean.valueOf(false));
                    heartRateResponse = RealmDataStore.getHeartRateDataInRange(realm, mensStart, mensEnd);
                    showStatistics(heartRateResponse);
                    showHeartRates(heartRateResponse);
                }
            } else {
                closeFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realm != null) {
            realm.close();
        }
    }
}
