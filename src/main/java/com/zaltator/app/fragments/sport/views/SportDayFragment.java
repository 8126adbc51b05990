/*
 * Turns the stored hourly steps of one day into one bar per array entry, taking the day from the
 * fragment arguments.
 */
package com.zaltator.app.fragments.sport.views;

import android.content.Context;

import com.cylatec.ctfit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.zaltator.app.fragments.sport.SportChartUtility;
import com.zaltator.protocol.s.S_Tools;
import com.zaltator.protocol.s.data.S_DataManager;

/**
 * The steps of each hour of a day: the day of the argument "EXTRA_TIME_MILLIES" (ms), else today.
 */
public class SportDayFragment extends SportChartFragment {

    public SportDayFragment() {
        super(R.string.unit_steps, "%.0f");
    }

    @Override
    protected void initChart(Context context, BarChart chart) {
        SportChartUtility.initSportDayChart(context, chart);
    }

    @Override
    protected float[] loadValues() {
        // Both a missing arguments bundle and a missing key give 0, since getLong defaults to 0.
        // Zero means today.
        long timeMillis = getArguments() != null ? getArguments().getLong("EXTRA_TIME_MILLIES") : 0;
        if (timeMillis == 0) {
            timeMillis = System.currentTimeMillis();
        }
        // The bar count is whatever length the returned hour array has.
        int[] steps = S_DataManager.getInstance().getHourStepsArray(S_Tools.getDateTime(timeMillis)).hourStepsArray;
        float[] values = new float[steps.length];
        for (int hour = 0; hour < steps.length; hour++) {
            // Step counts are widened to float. This is exact up to 16,777,216 steps per hour, and
            // the base class averages only the hours with steps.
            values[hour] = steps[hour];
        }
        return values;
    }
}
