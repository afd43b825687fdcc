/*
 * Shows an explanatory sample chart for one of three kinds, "bbt", "score" or "weight", chosen by
 * the "path" argument. After the view is created, a runnable posted with an 800 ms delay sets the
 * y range, fills in the labels and calls loadChartData. loadChartData clears the GraphView, adds
 * randomly valued sample points, then calls setupGraph to add two shaded bands and fix the axes.
 * lowerBound and upperBound are the state shared by these steps, so they must be set before
 * loadChartData runs. onDestroyView cancels the pending runnable before the views are unbound.
 */
package com.valmerel.android.ui.fragments.insight.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.utilities.VerticalTextView;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.PointsGraphSeries;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ChartsInfoFragment extends Fragment {

    @BindView(R.id.tv_title)
    TextViewWithCustomFont tvTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.graphDummy)
    GraphView graphDummy;
    @BindView(R.id.point_h_1)
    TextViewWithCustomFont pointH1;
    @BindView(R.id.point_h_2)
    TextViewWithCustomFont pointH2;
    @BindView(R.id.point_h_3)
    TextViewWithCustomFont pointH3;
    @BindView(R.id.label_x)
    TextViewWithCustomFont labelXBbt;
    @BindView(R.id.label_y)
    VerticalTextView labelYBbt;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.dummy_chart_y_text)
    TextViewWithCustomFont yLegendText;
    @BindView(R.id.dummy_chart_y_icon)
    View yLegendIcon;

    /**
     * context is taken from getActivity in onCreateView. The resource lookups inside the runnable
     * and loadChartData read it.
     */
    private Context context;
    Unbinder unbinder;
    /**
     * The runnable is kept so onDestroyView can cancel it if the fragment's view goes away within
     * the 800 ms delay.
     */
    private Runnable loadRunnable;
    int healthLogPointSize, gridTextSize, dummyPointSize;
    /**
     * Both bounds start at 0, and only the runnable posted in onCreateView sets them. Every random
     * value and every band height is derived from them.
     */
    int upperBound = 0;
    int lowerBound = 0;



    /**
     * Runs last in loadChartData, after the data series are added. It appends two bands and then
     * configures the viewport and labels for whatever series are present.
     */
    private void setupGraph() {
        // Each band is a two-point line at y = upperBound with thickness 0 and a filled
        // background. Only the filled area shows, spanning the interval between the two
        // timestamps. The seconds are multiplied by a long 1000 so the millisecond value is
        // computed without int overflow.
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(new Date(1506816000 * (long) 1000), upperBound),
                new DataPoint(new Date(1506902400 * (long) 1000), upperBound)
        });
        series.setColor(getResources().getColor(R.color.trans_red_period_dark));
        series.setThickness(0);
        series.setDrawBackground(true);
        series.setBackgroundColor(getResources().getColor(R.color.trans_red_period_dark));
        graphDummy.addSeries(series);


        // The second band starts 86,400 seconds after the first one ends, so the two colored areas
        // are separated by a one-day gap.
        series = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(new Date(1506988800 * (long) 1000), upperBound),
                new DataPoint(new Date(1507075200 * (long) 1000), upperBound)
        });
        series.setColor(getResources().getColor(R.color.trans_blue_true));
        series.setThickness(0);
        series.setDrawBackground(true);
        series.setBackgroundColor(getResources().getColor(R.color.trans_blue_true));
        graphDummy.addSeries(series);

        graphDummy.getGridLabelRenderer().setHumanRounding(false);
        // Manual bounds stop GraphView from fitting the axes to the series. The y range stays
        // exactly lowerBound to upperBound, so the bands reach the top edge.
        graphDummy.getViewport().setXAxisBoundsManual(true);
        graphDummy.getViewport().setYAxisBoundsManual(true);
        graphDummy.getViewport().setMinY(lowerBound);
        graphDummy.getViewport().setMaxY(upperBound);
        graphDummy.getViewport().setBorderColor(Integer.valueOf(getResources().getColor(R.color.gray_list)));
        graphDummy.getGridLabelRenderer().setHorizontalLabelsAngle(135);
        graphDummy.getGridLabelRenderer().setVerticalAxisTitle("");
        graphDummy.getGridLabelRenderer().setVerticalAxisTitleColor(getResources().getColor(R.color.gray_text));
        graphDummy.getGridLabelRenderer().setHorizontalAxisTitleColor(getResources().getColor(R.color.gray_text));
        graphDummy.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.gray_list));
        graphDummy.getGridLabelRenderer().setVerticalLabelsColor(context.getResources().getColor(R.color.black_gray));
        graphDummy.getGridLabelRenderer().setHorizontalLabelsColor(context.getResources().getColor(R.color.black_gray));
        graphDummy.getGridLabelRenderer().setNumVerticalLabels(3);
        // The x range covers the 4 days (345,600 seconds) from the first band's start through one
        // day past the second band's end. Every sample point falls inside it.
        graphDummy.getViewport().setMinX(1506816000 * (long) 1000);
        graphDummy.getViewport().setMaxX(1507161600 * (long) 1000);
        // The horizontal label count is one more than AppUtils.daysBetween applied to these two
        // epoch-second values.
        graphDummy.getGridLabelRenderer().setNumHorizontalLabels(com.valmerel.android.utilities.AppUtils.daysBetween(1506816000L,
                1852416000L) + 1);
        graphDummy.getGridLabelRenderer().setTextSize((float) gridTextSize);
        graphDummy.getGridLabelRenderer().setPadding(4);
        graphDummy.getGridLabelRenderer().setLabelsSpace(4);
        graphDummy.getViewport().setScrollable(false);
        graphDummy.getViewport().setScalable(false);
        // X values are epoch milliseconds, so x labels are rendered as the two-digit day of the
        // month in the default locale. Y values fall through to the default numeric formatting.
        graphDummy.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd", Locale.getDefault());
                    Calendar cal = Calendar.getInstance();
                    try {
                        cal.setTimeInMillis((long) value);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    String day = simpleDateFormat.format(cal.getTime());
                    return day;
                }
                return super.formatLabel(value, false);
            }
        });
        // reloadStyles is called after all the renderer settings so that the size, color and
        // formatter changes above take effect on the next draw.
        graphDummy.getGridLabelRenderer().reloadStyles();
        labelXBbt.setVisibility(View.VISIBLE);
        labelYBbt.setVisibility(View.VISIBLE);
        graphDummy.setVisibility(View.VISIBLE);


    }


    /**
     * path selects which sample series to build. A value matching none of the cases adds no
     * series, but the bands and axes are still set up.
     */
    private void loadChartData(String path) {
        DataPoint[] barEntityArray;
        PointsGraphSeries<DataPoint> entry;
        // Any series left from an earlier call are removed first, so repeated loads do not stack
        // points or bands.
        graphDummy.removeAllSeries();
        List<DataPoint> bbtPointList = new ArrayList<>();
        switch (path) {
            case "bbt":
                List<PointsGraphSeries<DataPoint>> bbtPointSeriesList = new ArrayList<>();
                // nextInt(upper - 2 - lower + 1) + lower yields values from lower to upper - 2.
                // With the bbt bounds 95 and 100 that is nextInt(4) + 95, giving 95 to 98, so the
                // point never touches the top edge.
                int dummyValKit = (new Random()).nextInt((upperBound - 2) - lowerBound + 1) + lowerBound;
                bbtPointList.add(new DataPoint(new Date(1506988800 * (long) 1000), (float) dummyValKit));
                barEntityArray = new DataPoint[bbtPointList.size()];
                for (int ii = 0; ii < bbtPointList.size(); ii++) {
                    barEntityArray[ii] = bbtPointList.get(ii);
                }
                entry = new PointsGraphSeries<>(barEntityArray);
                bbtPointSeriesList.add(entry);
                for (int i = 0; i < bbtPointSeriesList.size(); i++) {
                    PointsGraphSeries<DataPoint> series = bbtPointSeriesList.get(i);
                    series.setColor(context.getResources().getColor(R.color.green_dark));
                    // Each point is drawn as an X whose arms reach dummyPointSize pixels from the
                    // center in both directions, instead of the built-in shapes.
                    series.setCustomShape(new PointsGraphSeries.CustomShape() {
                        @Override
                        public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
                            // The integer division truncates, so a dummyPointSize of 5 draws with
                            // a stroke width of 2.
                            paint.setStrokeWidth(dummyPointSize / 2);
                            canvas.drawLine(x - dummyPointSize, y - dummyPointSize, x + dummyPointSize, y + dummyPointSize, paint);
                            canvas.drawLine(x + dummyPointSize, y - dummyPointSize, x - dummyPointSize, y + dummyPointSize, paint);
                        }
                    });
                    graphDummy.addSeries(series);
                }
                break;
            case "score":
                // Score points are split into separate line series at any zero score, so a zero
                // breaks the line. The three timestamps are one day apart.
                List<LineGraphSeries<DataPoint>> scorePointSeriesList = new ArrayList<>();
                List<Long> timeVals = new ArrayList<>();
                timeVals.add(1506902400 * (long) 1000);
                timeVals.add(1506988800 * (long) 1000);
                timeVals.add(1507075200 * (long) 1000);
                for (int position = 0; position < timeVals.size(); position++) {
                    int score = (new Random()).nextInt((upperBound - 2) - lowerBound + 1) + lowerBound;
                    bbtPointList.add(new DataPoint(new Date(timeVals.get(position)), (float) score));
                    // A zero score closes the current segment, including the zero point, and
                    // starts a new list. The else branch then flushes whatever remains at the last
                    // position. Example: scores 22, 25, 27 give no zero, so a single three-point
                    // series is created at position 2.
                    if (score == 0 && bbtPointList.size() > 0) {
                        barEntityArray = new DataPoint[bbtPointList.size()];
                        for (int ii = 0; ii < bbtPointList.size(); ii++) {
                            barEntityArray[ii] = bbtPointList.get(ii);
                        }
                        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(barEntityArray);
                        scorePointSeriesList.add(series);
                        bbtPointList = new ArrayList<>();
                    } else if (position == timeVals.size() - 1) {
                        barEntityArray = new DataPoint[bbtPointList.size()];
                        for (int ii = 0; ii < bbtPointList.size(); ii++) {
                            barEntityArray[ii] = bbtPointList.get(ii);
                        }
                        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(barEntityArray);
                        scorePointSeriesList.add(series);
                    }
                }
                // Every segment gets the same styling, with the data points drawn as circles of
                // radius dummyPointSize, so split segments look like one line.
                for (int i = 0; i < scorePointSeriesList.size(); i++) {
                    LineGraphSeries<DataPoint> series = scorePointSeriesList.get(i);
                    series.setDrawDataPoints(true);
                    series.setAnimated(false);
                    series.setThickness(3);
                    series.setColor(context.getResources().getColor(R.color.purple));
                    series.setDataPointsRadius((float) dummyPointSize);
                    graphDummy.addSeries(series);
                }
                break;
            case "weight":
                List<PointsGraphSeries<DataPoint>> wcPointSeriesList = new ArrayList<>();
                List<DataPoint> wcPointList = new ArrayList<>();
                // With the weight bounds 110 and 120 the range is nextInt(9) + 110, which gives
                // 110 to 118.
                int dummyValItem = (new Random()).nextInt((upperBound - 2) - lowerBound + 1) + lowerBound;
                wcPointList.add(new DataPoint(new Date(1506988800 * (long) 1000), (float) dummyValItem));
                barEntityArray = new DataPoint[wcPointList.size()];
                for (int ii = 0; ii < wcPointList.size(); ii++) {
                    barEntityArray[ii] = wcPointList.get(ii);
                }
                entry = new PointsGraphSeries<>(barEntityArray);
                wcPointSeriesList.add(entry);
                for (int i = 0; i < wcPointSeriesList.size(); i++) {
                    PointsGraphSeries<DataPoint> series = wcPointSeriesList.get(i);
                    series.setSize(dummyPointSize);
                    series.setShape(PointsGraphSeries.Shape.TRIANGLE);
                    series.setColor(context.getResources().getColor(R.color.blue_dark));
                    graphDummy.addSeries(series);
                }
                break;
        }
        // setupGraph must come after the data series are added. It does not clear series, and it
        // sets the viewport the sample points are drawn in.
        setupGraph();
    }


    /**
     * The "path" argument is required. A missing bundle or a null path throws a
     * NullPointerException at getString or at the string switch.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.chart_info_fragment, container, false);
        setHasOptionsMenu(true);
        context = getActivity();
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // The grid text size and the point size are read here, before anything is posted, because
        // setupGraph and the custom point shapes use them.
        gridTextSize = (int) getResources().getDimension(R.dimen.text_size_0);
        dummyPointSize = getResources().getInteger(R.integer.dummy_point);
        healthLogPointSize = getResources().getInteger(R.integer.health_log_point_size);
        String path = bundle.getString("path");

        // Each case posts its own runnable. For an unrecognized path nothing is posted,
        // loadRunnable stays null, and the progress bar is never hidden.
        switch (path) {
            case "bbt":
                // The runnable runs on the progress bar's message queue after 800 ms. Until then
                // only the progress bar is meant to show, because rlContent is made visible last.
                progressBar.postDelayed(loadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The bounds are assigned before loadChartData because both the random
                        // point values and the band heights read them.
                        lowerBound = 95;
                        upperBound = 100;

                        labelYBbt.setText(context.getResources().getString(R.string.bbt_tag));
                        loadChartData("bbt");
                        tvTitle.setText(context.getResources().getString(R.string.bbt_chart_info_title));
                        yLegendIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cross_chart));
                        yLegendText.setText(context.getResources().getString(R.string.bbt_chart_hint));
                        rlContent.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }, 800);
                break;

            case "score":
                progressBar.postDelayed(loadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        lowerBound = 20;
                        upperBound = 30;

                        labelYBbt.setText(context.getResources().getString(R.string.fertility_score_chart_dummy));
                        loadChartData("score");
                        tvTitle.setText(context.getResources().getString(R.string.score_chart_info_title));
                        yLegendIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_voilet_chart));
                        yLegendText.setText(context.getResources().getString(R.string.score_chart_hint));
                        rlContent.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }, 800);
                break;

            case "weight":
                progressBar.postDelayed(loadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        lowerBound = 110;
                        upperBound = 120;

                        labelYBbt.setText(context.getResources().getString(R.string.weight_chart_dummy));
                        loadChartData("weight");
                        tvTitle.setText(context.getResources().getString(R.string.weight_chart_info_title));
                        yLegendIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_triangle_chart));
                        // Only the weight legend rotates its icon 180 degrees. The other cases do
                        // not reset rotation, which works because each fragment view shows a
                        // single chart.
                        yLegendIcon.setRotation(180);
                        yLegendText.setText(context.getResources().getString(R.string.weight_chart_hint));
                        rlContent.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }, 800);
                break;
        }

        return view;
    }

    /**
     * Removing the pending callback first means a runnable that has not yet fired cannot touch
     * views that unbind is about to null.
     */
    @Override
    public void onDestroyView() {
        progressBar.removeCallbacks(loadRunnable);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Closing pops the fragment manager's back stack, returning to whatever screen added this
     * fragment there.
     */
    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        getFragmentManager().popBackStack();
    }

    /**
     * Each of the three hint icons is loaded and given a pink SRC_IN filter, which keeps the
     * icon's shape and replaces its color. They are then placed at the start of their text views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_swipe_arrows);
        drawable.setColorFilter(context.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_IN);
        pointH1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        drawable = ContextCompat.getDrawable(context, R.drawable.ic_drop_view);
        drawable.setColorFilter(context.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_IN);
        pointH2.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        drawable = ContextCompat.getDrawable(context, R.drawable.ic_three_dot_menu);
        drawable.setColorFilter(context.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_IN);
        pointH3.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
