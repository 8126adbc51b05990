/*
 * Builds seven daily distance bars, starting from the Sunday on or before today.
 */
package com.zaltator.app.fragments.sport.views;

import android.content.Context;

import com.cylatec.ctfit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.zaltator.app.fragments.sport.SportChartUtility;

import java.util.Calendar;

/**
 * The distance of each day of this week, Sunday (0) to Saturday (6).
 */
public class NewSportWeekFragment extends SportChartFragment {

    public NewSportWeekFragment() {
        super(R.string.unit_km, "%.2f");
    }

    @Override
    protected void initChart(Context context, BarChart chart) {
        // The sibling pages pass 1, 2 and 3 to the same setup; this page passes 1.
        SportChartUtility.initIntervalChart(1, context, chart);
    }

    @Override
    protected float[] loadValues() {
        Calendar sunday = Calendar.getInstance();
        // This steps back to Sunday whatever the locale's first weekday is. On a Wednesday,
        // DAY_OF_WEEK is 4, so it adds 1 − 4 = −3 days; on a Sunday it adds 0.
        sunday.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK));
        return dayKilometres(sunday, 7);
    }
}
