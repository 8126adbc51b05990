/*
 * Configures bar charts from the charting library for sport data by day, week, month or year. Each
 * public entry first applies a shared base: font, no description or legend, no zoom or drag, a
 * dashed black x grid and a labelled right axis. Then the range-specific part adds a balloon
 * marker with its number format and unit, sets x-axis labels, and fixes both y axes to the same
 * range with a forced label count. The left axis is hidden but keeps that range, so it matches the
 * visible right axis. The base must run first, because the later steps override some of its
 * settings.
 */
package com.zaltator.app.fragments.sport;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.zaltator.app.fragments.chart.BalloonMarker;
import com.zaltator.app.fragments.chart.ChartUtility;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.cylatec.ctfit.R;

public class SportChartUtility extends ChartUtility {

    /**
     * Loads the font from assets on every call. It is applied to all three axes before any axis is
     * styled.
     */
    private static void initSportChartBase(Context context, BarChart chart) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        XAxis xAxis = chart.getXAxis();
        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        xAxis.setTypeface(typeface);
        leftAxis.setTypeface(typeface);
        rightAxis.setTypeface(typeface);

        chart.setNoDataText(context.getString(R.string.sport_no_data));
        chart.setNoDataTextColor(Color.parseColor("#000000"));

        chart.getDescription().setEnabled(false);
        // Turning off pinch, scale and drag leaves a fixed chart. The extra left and right offsets
        // keep the edge labels from being clipped.
        chart.setFitBars(true);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(false);
        chart.setExtraLeftOffset(12f);
        chart.setExtraRightOffset(12f);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        // Decorate x-axis
        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);
        // Dashes of 5 with gaps of 5 and a phase of 5, on both the grid and the axis line.
        xAxis.enableGridDashedLine(5f, 5f, 5f);
        xAxis.enableAxisLineDashedLine(5f, 5f, 5f);
        xAxis.setCenterAxisLabels(true);
        // Decorate right-axis
        YAxis axis = chart.getAxisRight();
        axis.setDrawAxisLine(true);

        axis.setDrawLabels(true);
        axis.setDrawTopYLabelEntry(true);
        axis.setDrawZeroLine(true);
        axis.setDrawGridLines(true);
        axis.setGridColor(Color.BLACK);
        axis.setAxisLineColor(Color.BLACK);
        axis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axis.setTextColor(Color.BLACK);
    }

    /* Sport day */
    public static void initSportDayChart(Context context, BarChart chart) {
        initSportChartBase(context, chart);
        BalloonMarker mv = new BalloonMarker(context);
        mv.setFormat("%.0f");
        mv.setSuffix(context.getText(R.string.unit_steps));
        chart.setMarker(mv);

        XAxis x = chart.getXAxis();
        x.setAxisMinimum(-0.5f);
        x.setAxisMaximum(23.5f);
        x.setLabelCount(25, true);
        x.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Adding 0.5 and truncating rounds to the nearest hour, so 2.98 becomes 3 and gets
                // the label "3", while 4.0 gets a blank. Only 0, 3, 6 and so on up to 21 are
                // labelled. The value 24 fails the less-than-24 test and gets a blank.
                int iValue = (int)(value + 0.5f);
                if (iValue >= 0 && iValue < 24 &&  iValue % 3 == 0) {
                    return Integer.toString(iValue);
                }else {
                    return "";
                }
            }
        });

        // Hide left-axis
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        leftAxis.setAxisMaximum(8000f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        rightAxis.setAxisMaximum(8000f);
        // Five forced labels over 0 to 8000 give ticks at 0, 2000, 4000, 6000 and 8000.
        rightAxis.setLabelCount(5, true);
    }

    /**
     * @param chartType 1 = week, 2 = month, 3 = year
     * @param chart  target chart
     */
    public static void initIntervalChart(int chartType, Context context, BarChart chart) {
        // Any chartType other than 1, 2 or 3 matches no branch and leaves the chart unconfigured.
        if (chartType == 1) {
            initSportWeekChart(context, chart);
        } else if (chartType == 2) {
            initSportMonthChart(context, chart);
        } else if (chartType == 3) {
            initSportYearChart(context, chart);
        }
    }

    /* Sport week */
    private static void initSportWeekChart(Context context, BarChart chart) {
        initSportChartBase(context, chart);

        BalloonMarker mv = new BalloonMarker(context);
        // Week, month and year markers show kilometres with two decimals, while the day marker
        // shows whole steps.
        mv.setFormat("%.2f");
        mv.setSuffix(context.getText(R.string.unit_km));
        chart.setMarker(mv);

        XAxis x = chart.getXAxis();
        initWeekXAxis(x);

        // Hide left-axis
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        leftAxis.setAxisMaximum(15f);

        YAxis rightAxis = chart.getAxisRight();
        // Six forced labels over 0 to 15 give ticks every 3 km.
        rightAxis.setLabelCount(6, true);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        rightAxis.setAxisMaximum(15f);
    }

    /* Sport month */
    private static void initSportMonthChart(Context context, BarChart chart) {
        initSportChartBase(context, chart);
        BalloonMarker mv = new BalloonMarker(context);
        mv.setFormat("%.2f");
        mv.setSuffix(context.getText(R.string.unit_km));
        chart.setMarker(mv);

        XAxis x = chart.getXAxis();
        x.setCenterAxisLabels(true);
        // MonthXAxisFormatter supplies the month labels in place of the hour formatter used for
        // the day chart.
        x.setValueFormatter(new MonthXAxisFormatter());

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        leftAxis.setAxisMaximum(15f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(6, true);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        rightAxis.setAxisMaximum(15f);
    }

    /* Sport year */
    private static void initSportYearChart(Context context, BarChart chart) {
        initSportChartBase(context, chart);

        BalloonMarker mv = new BalloonMarker(context);
        mv.setFormat("%.2f");
        mv.setSuffix(context.getText(R.string.unit_km));
        chart.setMarker(mv);

        // The year x axis is set on the chart itself, while the week setup passes only the XAxis.
        initYearXAxis(chart);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        leftAxis.setAxisMaximum(400f);

        YAxis rightAxis = chart.getAxisRight();
        // Five forced labels over 0 to 400 give ticks every 100 km.
        rightAxis.setLabelCount(5, true);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        rightAxis.setAxisMaximum(400f);
    }
}
