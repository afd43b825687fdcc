/*
 * Shows stored Fitbit BMI values for one menstrual cycle as a line graph over shaded period and
 * fertile-window bands, with the latest BMI, the weight it implies and a range description. On
 * view creation it loads the cycle containing today. It then uses Realm data whose last entry is
 * from today, or else calls the Fitbit weight API, whose onResult stores the reply and reads back
 * the entries inside the cycle. Prev and next step one day past either end of the cycle and redraw
 * from stored data. Every query and drawing step reads the cycle bound fields, so loadCycleData
 * must run first.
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
import com.valmerel.android.databinding.BmiDataLayoutBinding;
import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiCallback;
import com.valmerel.android.fitbit_lib.fitbit_api.MissingScopesException;
import com.valmerel.android.fitbit_lib.fitbit_api.models.BmiSeries;
import com.valmerel.android.fitbit_lib.fitbit_api.services.FitbitWeightApi;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.AccessToken;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.Scope;
import com.valmerel.android.models.realm.Cycle2Model;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.utilities.AppUtils;
import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.google.common.base.Joiner;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BmiDataFragment extends Fragment implements View.OnClickListener, FitbitApiCallback {

  /**
   * Root of the data-bound layout, and the graph and toolbar are looked up from it.
   */
  private View rootView;
  private BmiDataLayoutBinding binding;
  private GraphView graphView;
  /**
   * Epoch-millisecond bounds of the shown cycle, together with the first and last dates of its
   * period and fertile window. loadCycleData sets all of them, and the Realm range queries and the
   * graph overlays read them.
   */
  private long mensStartDate = 0;
  private long mensEndDate = 0;
  private long periodStart = 0;
  private long periodEnd = 0;
  private long fertileStart = 0;
  private long fertileEnd = 0;
  /**
   * height comes from the "height" argument and is multiplied by the BMI twice in
   * showLatestWeight, so it must be set before any data is shown.
   */
  private Double height, weight;
  /**
   * Starts at the current time and is reused as the cursor when moving between cycles.
   */
  private Calendar calendar;
  private Activity activity;
  /**
   * Holds the stored BMI series for the shown cycle when onViewCreated takes the cached path.
   */
  private BmiSeries weightResponse;
  /**
   * Fixed vertical bounds of the graph, set to 0 and 50 by processWeightResponse before drawing.
   * The overlay bands are drawn at maxY, so they fill the full height.
   */
  private int minY;
  private int maxY;
  /**
   * Created in onViewCreated, and processWeightResponse appends to it.
   */
  private List<Double> weights;
  /**
   * Opened in onViewCreated and closed in onDestroyView, and onResult and the navigation handlers
   * use it between those two points.
   */
  private Realm realm;

  /**
   * Every branch includes its lower bound and excludes its upper bound, so a BMI of exactly 15,
   * 16, 18.5, 25, 30, 35 or 40 falls in the range starting there.
   */
  private String bmiRangeText(double bmi) {

    // The range texts come from the activity's resources, so activity must already be set by
    // onViewCreated.
    if (bmi < new Double(15)) {
      return activity.getResources().getString(R.string.bmi_range_one);
    } else if (bmi >= new Double(15) && bmi < new Double(16)) {
      return activity.getResources().getString(R.string.bmi_range_two);
    } else if (bmi >= new Double(16) && (bmi < new Double(18.5))) {
      return activity.getResources().getString(R.string.bmi_range_three);
    } else if (bmi >= new Double(18.5) && (bmi < new Double(25))) {
      return activity.getResources().getString(R.string.bmi_range_four);
    } else if (bmi >= new Double(25) && (bmi < new Double(30))) {
      return activity.getResources().getString(R.string.bmi_range_four_next);
    } else if (bmi >= new Double(30) && (bmi < new Double(35))) {
      return activity.getResources().getString(R.string.bmi_range_five);
    } else if (bmi >= new Double(35) && (bmi < new Double(40))) {
      return activity.getResources().getString(R.string.bmi_range_six);
    } else if (bmi >= new Double(40)) {
      return activity.getResources().getString(R.string.bmi_range_seven);
    } else {
      // Any real number meets one of the branches above, so only NaN, which fails every
      // comparison, reaches this empty string.
      return "";
    }

  }

  private void fetchFitbitWeight() {
    AccessToken accessToken = FitbitAuthManager.getAccessToken();
    // The scopes granted to the stored token are shown in the layout before the weight scope is
    // checked.
    binding.setScopesText(Joiner.on(", ").join(accessToken.getScopes()));

    try {
      if (FitbitAuthManager.getAccessToken().getScopes().contains(Scope.weight)) {
        // The request goes to FitbitWeightApi with this fragment as the callback, so the outcome
        // arrives in onResult or onError.
        FitbitWeightApi.fetchWeight(activity, this);
      } else {
        // No request is made without the scope, so the flag set before this call is cleared here.
        binding.setIsValid(false);
        Toast.makeText(activity, String.format(getString(R.string.scopes_missing_format),
            Scope.weight), Toast.LENGTH_SHORT).show();
      }
    } catch (MissingScopesException e) {
      // Raised when the API call itself finds scopes missing, and each missing scope is listed in
      // the toast, joined by a backtick, comma and backtick.
      Toast.makeText(activity, String.format(getString(R.string.scopes_missing_format),
          Joiner.on("`, `").join(e.getMissingScopes())), Toast.LENGTH_SHORT).show();
    }

  }

  private void loadCycleData(long startTime) {
    // If the date has no cycle, or the cycle's period or fertile list is empty, the lines below
    // throw. Every caller runs this inside a try block.
    Cycle2Model cycleModel = RealmDataStore.findCycleForDate(startTime);


    mensStartDate = cycleModel.getMensStartDate();
    mensEndDate = cycleModel.getMensEndDate();
    // The period and fertile bounds are taken from the first and last entries of each list.
    periodStart = cycleModel.getPeriodDates().get(0).getDate();
    periodEnd = cycleModel.getPeriodDates().get(cycleModel.getPeriodDates().size() - 1).getDate();
    fertileStart = cycleModel.getFertileWindow().get(0).getDate();
    fertileEnd = cycleModel.getFertileWindow().get(cycleModel.getFertileWindow().size() - 1).getDate();



    // 24 × 60 × 60 × 1000 is 86,400,000 ms, one day, so this asks whether any cycle covers the day
    // before this one starts. If none does, the prev button is hidden.
    if (RealmDataStore.findCycleForDate(mensStartDate - (24 * 60 * 60 * 1000)) == null) {
      binding.prevButton.setVisibility(View.INVISIBLE);
    } else {
      binding.prevButton.setVisibility(View.VISIBLE);
    }

    Calendar now = Calendar.getInstance();
    // A cycle that ends after now is the latest one, so next is hidden.
    if (mensEndDate > now.getTimeInMillis()) {
      binding.nextButton.setVisibility(View.INVISIBLE);
    } else {
      binding.nextButton.setVisibility(View.VISIBLE);
    }

    // Both bounds are shown in bold through an HTML string.
    binding.cycleDateText.setText(AppUtils.fromHtmlText("<b>" + AppUtils.formatDate(mensStartDate) + "</b>" + "  to  " + "<b>" + AppUtils
        .formatDate(mensEndDate) + "</b>"));

  }

  /**
   * Skips entries whose value is "0" and shows the last one that remains. If none remain, the
   * labels are cleared.
   */
  private void showLatestWeight(BmiSeries weightResponse) {

    List<Double> entries = new ArrayList<>();
    for (int i = 0; i < weightResponse.getEntries().size(); i++) {
      // Values are kept as strings in the series and are parsed here.
      if (!weightResponse.getEntries().get(i).getValue().equals("0")) {
        entries.add(Double.parseDouble(weightResponse.getEntries().get(i).getValue()));
      }
    }
    if (entries.isEmpty()) {
      binding.setStatusText("");
      binding.setBmiText("");
      binding.setAdvice("");
      return;
    }

    // The entries hold BMI values, so weight is BMI times height squared, rounded to one decimal.
    // With a height of 1.65 and a last BMI of 22.04, 22.04 × 2.7225 = 60.0039, and times 10 this
    // rounds to 600, giving 60.0. Height must be in metres for the kg label to hold.
    double weight = Math.round(entries.get(entries.size() - 1) * height * height * 10d) / 10d;
    binding.setStatusText(weight + "kg");
    // The shown BMI is rounded to two decimals, but the range text uses the unrounded value. So
    // 24.996 displays as 25.0 yet is described by the 18.5 to 25 range.
    double bmi = Math.round(entries.get(entries.size() - 1) * 100d) / 100d;

    binding.setBmiText(bmi + "");
    binding.setAdvice(bmiRangeText(entries.get(entries.size() - 1)));
  }

  private void drawWeightGraph(List<BmiSeries.BmiEntry> list) {


    // The graph is looked up again and emptied, so that redrawing after prev or next does not pile
    // new series onto the previous cycle's.
    graphView = (GraphView) rootView.findViewById(R.id.graph);
    graphView.removeAllSeries();



    List<DataPoint> dataPoints = new ArrayList<>();
    List<LineGraphSeries> dataPointSeries = new ArrayList<>();
    // Entries are split into separate line series at zero values, so a missing reading leaves a
    // gap instead of a line bridging it. For example, the values 20, 21, 0 and 22 give one series
    // of 20 and 21 and another of 22.
    for (int i = 0; i < list.size(); i++) {
      // Timestamps are stored as strings of epoch milliseconds, and they also become the x values.
      long timestamp = Long.parseLong(list.get(i).getTimestamp());
      double value = Double.parseDouble(list.get(i).getValue());
      if (value != 0)
        dataPoints.add(new DataPoint(new Date(timestamp), value));

      // a zero value ends the current segment of the line
      if (value == 0 && dataPoints.size() > 0) {
        DataPoint[] tempArray = new DataPoint[dataPoints.size()];
        for (int k = 0; k < dataPoints.size(); k++) {
          tempArray[k] = dataPoints.get(k);

        }
        dataPointSeries.add(new LineGraphSeries(tempArray));
        dataPoints = new ArrayList<>();



      } else if (i == list.size() - 1) {
        DataPoint[] tempArray = new DataPoint[dataPoints.size()];
        for (int k = 0; k < dataPoints.size(); k++) {
          tempArray[k] = dataPoints.get(k);
        }
        dataPointSeries.add(new LineGraphSeries(tempArray));

      }

    }



    // Each segment gets the same style, with its points drawn as dots.
    for (int i = 0; i < dataPointSeries.size(); i++) {
      LineGraphSeries series = dataPointSeries.get(i);
      series.setDrawDataPoints(true);
      series.setThickness(3);
      series.setDataPointsRadius(5f);
      graphView.addSeries(series);

    }

    // Overlays and axis settings are added after the data lines, and they rely on minY and maxY
    // having been set already.
    configureGraph();

  }

  private void configureGraph() {
    LineGraphSeries seriesMensStart;
    LineGraphSeries seriesPeriodStart;
    LineGraphSeries seriesFertileStart;

    Date mstart = new Date(mensStartDate);
    Date mend = new Date(mensEndDate);

    // Each overlay is a two-point line at maxY that spans a date range. With zero thickness and
    // the transparent colour, the line itself is not seen.
    seriesMensStart = new LineGraphSeries<>(new DataPoint[]{

        new DataPoint(mstart, maxY),
        new DataPoint(mend, maxY)


    });



    Log.e("golu", mstart.toString() + ":" + mend.toString() + ":" + AppUtils.daysBetween(mensStartDate, mensEndDate));
    seriesMensStart.setColor(getResources().getColor(R.color.trans));
    seriesMensStart.setThickness(0);
    graphView.addSeries(seriesMensStart);

    seriesPeriodStart = new LineGraphSeries<>(new DataPoint[]{

        new DataPoint(new Date(periodStart), maxY),

        new DataPoint(new Date(periodEnd), maxY)


    });

    seriesPeriodStart.setColor(getResources().getColor(R.color.trans));
    seriesPeriodStart.setThickness(0);
    // Filling below a line that runs along maxY shades the whole plot height between the period
    // dates.
    seriesPeriodStart.setDrawBackground(true);
    seriesPeriodStart.setBackgroundColor(getResources().getColor(R.color.trans_red_period_dark));
    graphView.addSeries(seriesPeriodStart);



    seriesFertileStart = new LineGraphSeries<>(new DataPoint[]{

        new DataPoint(new Date(fertileStart), maxY),
        new DataPoint(new Date(fertileEnd), maxY)


    });

    seriesFertileStart.setColor(getResources().getColor(R.color.trans));
    seriesFertileStart.setThickness(0);
    // The fertile window uses the same band technique in its own colour.
    seriesFertileStart.setDrawBackground(true);
    seriesFertileStart.setBackgroundColor(getResources().getColor(R.color.trans_blue_true));
    graphView.addSeries(seriesFertileStart);

    graphView.getGridLabelRenderer().setHorizontalAxisTitle("Days");
    graphView.getGridLabelRenderer().setVerticalAxisTitle("BMI");
    graphView.getGridLabelRenderer().setVerticalAxisTitleColor(getResources().getColor(R.color.gray_text));
    graphView.getGridLabelRenderer().setHorizontalAxisTitleColor(getResources().getColor(R.color.gray_text));
    graphView.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.black));

    // 2 × 432,000,000 ms is 864,000,000 ms, or ten days, so the visible x range covers the first
    // ten days of the cycle. The label count is taken from that same span plus one.
    graphView.getGridLabelRenderer().setNumHorizontalLabels(AppUtils.daysBetween(mensStartDate, mensStartDate + (2 * 432000000)) + 1);
    graphView.getGridLabelRenderer().setNumVerticalLabels(6);
    graphView.getGridLabelRenderer().setTextSize(26f);
    graphView.getGridLabelRenderer().setPadding(5);
    graphView.getGridLabelRenderer().setHumanRounding(false);
    // Manual bounds stop the graph from rescaling itself to fit the data.
    graphView.getViewport().setYAxisBoundsManual(true);

    graphView.getViewport().setMinY(minY);
    graphView.getViewport().setMaxY(maxY);
    graphView.getViewport().setXAxisBoundsManual(true);
    graphView.getViewport().setMinX(mensStartDate);
    graphView.getViewport().setMaxX(mensStartDate + (2 * 432000000));
    // Horizontal scrolling reaches dates past the ten-day window, while zooming stays off.
    graphView.getViewport().setScrollable(true);
    graphView.getViewport().setScalable(false);


    graphView.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
      @Override
      public String formatLabel(double value, boolean isValueX) {

        // X values are epoch milliseconds, so they are shown as the two-digit day of the month,
        // and y labels keep the default format.
        if (isValueX) {
          SimpleDateFormat sdfx = new SimpleDateFormat("dd");
          Calendar c = Calendar.getInstance();

          long l = (long) value;
          try {
            c.setTimeInMillis(l);
          } catch (Exception e) {
            e.printStackTrace();
          }

          return sdfx.format(c.getTime());
        } else {
          return super.formatLabel(value, isValueX);
        }
      }
    });



  }

  private void processWeightResponse(BmiSeries
      bmiSeriesResponse) {

    // Values are appended to weights on every call.
    for (int i = 0; i < bmiSeriesResponse.getEntries().size(); i++) {
      weights.add(Double.parseDouble(bmiSeriesResponse.getEntries().get(i).getValue()));
    }

    // The BMI axis is fixed at 0 to 50 whatever the data holds.
    maxY = 50;
    minY = 0;
    drawWeightGraph(bmiSeriesResponse.getEntries());

  }

  private void setupToolbar() {
    // The host must be an AppCompatActivity, because the toolbar is installed as its support
    // action bar.
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.bmi_head_text);
    ((AppCompatActivity) activity).setSupportActionBar(toolbar);
    ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The navigation icon pops the fragment back stack.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goBack();
      }
    });
  }

  private void goBack() {
    getFragmentManager().popBackStack();
  }

  @Override
  public void onResult(Object object) {
    // Results of any other type are ignored.
    if (object instanceof BmiSeries) {
      try {
        BmiSeries o = (BmiSeries) object;
        // The fresh reply is saved first, and then only the entries inside the shown cycle are
        // read back, so the screen covers the same range as the navigation handlers.
        RealmDataStore.saveBmiData(realm, o);
        BmiSeries useddata = RealmDataStore.getBmiDataInRange(realm, mensStartDate, mensEndDate);

        showLatestWeight(useddata);
        processWeightResponse(useddata);
      } catch (Exception e) {
        e.printStackTrace();
      }
      finally {
        // The flag set true before the fetch is cleared whether drawing succeeded or threw.
        binding.setIsValid(false);
      }
    }
    return;
  }

  @Override
  public void onError(String error) {
    // Clears the same flag as the success path and shows the error text in a dialog.
    binding.setIsValid(false);
    AppUtils.showMessageDialog(activity, error);
  }

  /**
   * Used when no stored data exists for the newly selected cycle.
   */
  private void clearBmiViews() {
    graphView.removeAllSeries();
    binding.setStatusText("");
    binding.setBmiText("");
    binding.setAdvice("");
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.tv_prev:
        try {
          // The cycle found for the day before the current start becomes current. loadCycleData
          // must run before the range query, because the query reads the bounds that loadCycleData
          // sets.
          calendar.setTimeInMillis(mensStartDate - (24 * 60 * 60 * 1000));

          loadCycleData(calendar.getTimeInMillis());
          BmiSeries data = RealmDataStore.getBmiDataInRange(realm, mensStartDate, mensEndDate);
          // When no data exists for the range, the BMI labels and the graph are cleared.
          if (data != null) {

            processWeightResponse(data);
            showLatestWeight(data);
          } else {
            clearBmiViews();
          }
        } catch (Exception e) {
          // An exception, such as no cycle for that day, is only logged.
          e.printStackTrace();
        }
        break;
      case R.id.tv_next:
        try {
          // One day after the current cycle's end selects the cycle that covers that day.
          calendar.setTimeInMillis(mensEndDate + (24 * 60 * 60 * 1000));
          loadCycleData(calendar.getTimeInMillis());
          BmiSeries data = RealmDataStore.getBmiDataInRange(realm, mensStartDate, mensEndDate);
          if (data != null) {
            processWeightResponse(data);
            showLatestWeight(data);
          } else {
            clearBmiViews();
          }
        } catch (Exception e) {

          e.printStackTrace();
        }
        break;
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Removes the items already in the menu, so this screen shows none of them.
    menu.clear();
    super.onCreateOptionsMenu(menu, inflater);


  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // Inflated through data binding, so the status, BMI, advice and scope texts and the isValid
    // flag can be set on the binding.
    binding = DataBindingUtil.inflate(inflater, R.layout.bmi_data_layout, container, false);
    rootView = binding.getRoot();
    // Needed for onCreateOptionsMenu to be called for this fragment.
    setHasOptionsMenu(true);
    return rootView;

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The null check covers a view that was destroyed before onViewCreated opened the Realm.
    if (realm != null) {
      realm.close();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // activity is set first, because setupToolbar and every resource and toast call read it.
    activity = getActivity();
    setupToolbar();
    binding.prevButton.setOnClickListener(this);
    binding.nextButton.setOnClickListener(this);
    graphView = (GraphView) view.findViewById(R.id.graph);
    weights = new ArrayList<>();
    realm = Realm.getDefaultInstance();
    calendar = Calendar.getInstance();
    // Both arguments arrive as strings and are parsed to doubles.
    if (getArguments() != null) {
      height = Double.parseDouble(getArguments().getString("height"));
      weight = Double.parseDouble(getArguments().getString("weight"));
    }

    try {
      // Starts at the cycle containing now, and if there is none, the exception below sends the
      // user back.
      loadCycleData(calendar.getTimeInMillis());
      if (FitbitAuthManager.isLoggedIn()) {

        Calendar weightFetchedDate = Calendar.getInstance();
        // Looks up stored BMI data for the current time, and whether it is recent is judged from
        // its last entry.
        weightResponse = RealmDataStore.getBmiData(realm, calendar.getTimeInMillis());


        boolean is_latest = false;

        if (weightResponse != null) {

          // Guava's getLast throws on an empty entry list, which also ends in goBack.
          weightFetchedDate.setTimeInMillis(Long.parseLong(com.google.common.collect.Iterables.getLast(weightResponse.getEntries()).getTimestamp()));


          // stored data is current only if it was fetched today
          is_latest = (calendar.get(Calendar.YEAR) == weightFetchedDate.get(Calendar.YEAR) &&
              calendar.get(Calendar.DAY_OF_YEAR) ==
                  weightFetchedDate.get(Calendar.DAY_OF_YEAR));


        }

        // Stale or missing data is fetched from Fitbit, with the flag set true until onResult or
        // onError clears it. Current data is drawn from Realm without a request.
        if (!is_latest) {
          binding.setIsValid(true);
          fetchFitbitWeight();
        } else {
          binding.setIsValid(false);
          weightResponse = RealmDataStore.getBmiDataInRange(realm, mensStartDate, mensEndDate);
          showLatestWeight(weightResponse);
          processWeightResponse(weightResponse);
        }


      } else {
        // Without a Fitbit login, the screen is left at once.
        goBack();
      }
    } catch (Exception e) {
      // Any failure while loading, such as no cycle for today, also returns to the previous
      // screen.
      e.printStackTrace();
      goBack();
    }

  }

}
