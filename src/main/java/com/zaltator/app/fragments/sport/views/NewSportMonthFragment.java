/*
 * Builds one bar per day of the current month from dayKilometres. The bar count follows the
 * month's length.
 */
package com.zaltator.app.fragments.sport.views;

import android.content.Context;

import com.cylatec.ctfit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.zaltator.app.fragments.sport.SportChartUtility;

import java.util.Calendar;

/**
 * The distance of each day of this month, the 1st at 0.
 */
public class NewSportMonthFragment extends SportChartFragment {

    public NewSportMonthFragment() {
        super(R.string.unit_km, "%.2f");
    }

    @Override
    protected void initChart(Context context, BarChart chart) {
        // The sibling pages pass 1, 2 and 3 to the same setup; this page passes 2.
        SportChartUtility.initIntervalChart(2, context, chart);
    }

    @Override
    protected float[] loadValues() {
        Calendar first = Calendar.getInstance();
        // Only the day changes; the time of day stays as it is now. For a leap-year February,
        // getActualMaximum gives 29, so there are bars 0..28.
        first.set(Calendar.DAY_OF_MONTH, 1);
        return dayKilometres(first, first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
