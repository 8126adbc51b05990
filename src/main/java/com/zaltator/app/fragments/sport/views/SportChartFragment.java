package com.zaltator.app.fragments.sport.views;

import android.content.Context;

import com.cylatec.ctfit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.zaltator.app.fragments.BaseFragment;
import com.zaltator.app.fragments.sport.SportAverageItem;
import com.zaltator.protocol.s.S_Tools;
import com.zaltator.protocol.s.data.S_DataManager;
import com.zaltator.protocol.s.datamodel.SportTotal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A page of the sport screen: its chart, set up by SportChartUtility and given the stored values
 * of its period (one bar per index), and a SportAverageItem with the average of the bars that
 * have a value and their total. The values are read again whenever the page is selected.
 */
abstract class SportChartFragment extends BaseFragment {

    private final int mUnitId;
    private final String mFormat;
    private BarChart mChart;
    private SportAverageItem mAverageItem;

    /**
     * @param unitId unit of the values (string resource)
     * @param format format of the values, as the chart's marker has it
     */
    SportChartFragment(int unitId, String format) {
        mUnitId = unitId;
        mFormat = format;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_chart;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mChart = (BarChart) findViewById(R.id.sportChart_barChart);
        mAverageItem = (SportAverageItem) findViewById(R.id.sportChart_averageItem);
        initChart(getContext(), mChart);
        showValues();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        if (mChart != null) {
            showValues();
        }
    }

    /** Sets the chart up with SportChartUtility. */
    protected abstract void initChart(Context context, BarChart chart);

    /** The stored values of the page's period, one per bar. */
    protected abstract float[] loadValues();

    private void showValues() {
        float[] values = loadValues();
        List<BarEntry> entries = new ArrayList<>();
        float total = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] > 0) {
                entries.add(new BarEntry(i, values[i]));
                total += values[i];
            }
        }
        // Without any value the chart shows its no-data text.
        mChart.setData(entries.isEmpty() ? null : new BarData(new BarDataSet(entries, "")));
        float average = entries.isEmpty() ? 0 : total / entries.size();
        String unit = getString(mUnitId);
        mAverageItem.setValue(getString(R.string.sport_average, String.format(Locale.getDefault(), mFormat, average), unit));
        mAverageItem.setTotal(getString(R.string.sport_total, String.format(Locale.getDefault(), mFormat, total), unit));
    }

    /**
     * The distance in km of each of count days from the first, from each day's stored total
     * (0 for a day without one).
     */
    static float[] dayKilometres(Calendar first, int count) {
        Calendar day = (Calendar) first.clone();
        ArrayList<String> dates = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            dates.add(S_Tools.getDateTime(day.getTimeInMillis()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        List<SportTotal> totals = S_DataManager.getInstance().queryWeekSportTotal(dates);
        float[] km = new float[count];
        for (int i = 0; i < count; i++) {
            km[i] = totals.get(i) != null ? totals.get(i).getDistance() / 1000f : 0;
        }
        return km;
    }
}
