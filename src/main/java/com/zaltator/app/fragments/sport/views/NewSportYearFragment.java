/*
 * Builds twelve monthly bars, each the sum of one dayKilometres query over that month's days.
 */
package com.zaltator.app.fragments.sport.views;

import android.content.Context;

import com.cylatec.ctfit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.zaltator.app.fragments.sport.SportChartUtility;

import java.util.Calendar;

/**
 * The distance of each month of this year, January at 0: the sum of its days' totals.
 */
public class NewSportYearFragment extends SportChartFragment {

    public NewSportYearFragment() {
        super(R.string.unit_km, "%.2f");
    }

    @Override
    protected void initChart(Context context, BarChart chart) {
        // The sibling pages pass 1, 2 and 3 to the same setup; this page passes 3.
        SportChartUtility.initIntervalChart(3, context, chart);
    }

    @Override
    protected float[] loadValues() {
        float[] months = new float[12];
        Calendar first = Calendar.getInstance();
        // Day 1 is set before the month changes. Otherwise today being the 31st would turn
        // February into a day in March.
        first.set(Calendar.DAY_OF_MONTH, 1);
        for (int month = 0; month < 12; month++) {
            first.set(Calendar.MONTH, month);
            // This runs one query per month, so twelve queries per load, each of 28 to 31 dates.
            for (float km : dayKilometres(first, first.getActualMaximum(Calendar.DAY_OF_MONTH))) {
                months[month] += km;
            }
        }
        // A month with no stored totals stays 0, and showValues leaves it out of both the bars and
        // the average.
        return months;
    }
}
