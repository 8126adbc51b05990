package com.zaltator.app.fragments.chart;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * X axes shared by the interval charts. Bars sit on whole indices: the week axis has one bar
 * per day, 0 = Sunday .. 6 = Saturday (Calendar.DAY_OF_WEEK - 1), the month axis one per day,
 * 0 = the 1st, and the year axis one per month, 0 = January (Calendar.MONTH).
 */
public class ChartUtility {

    /** Week: bars 0..6 with a half-unit margin, each labelled with its short weekday name. */
    public static void initWeekXAxis(XAxis xAxis) {
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(6.5f);
        // 8 forced labels over -0.5..6.5 are 1 apart; centred, each stands under its bar.
        xAxis.setLabelCount(8, true);
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int day = (int) (value + 0.5f);
                if (day >= 0 && day < 7) {
                    return DateFormatSymbols.getInstance().getShortWeekdays()[Calendar.SUNDAY + day];
                }
                return "";
            }
        });
    }

    /** Year: bars 0..11 with a half-unit margin, each labelled with its short month name. */
    public static void initYearXAxis(BarChart chart) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(11.5f);
        xAxis.setLabelCount(13, true);
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int month = (int) (value + 0.5f);
                if (month >= 0 && month < 12) {
                    return DateFormatSymbols.getInstance().getShortMonths()[month];
                }
                return "";
            }
        });
    }

    /**
     * Month: labels the day index (0 = the 1st) with its day of the month, 1..31.
     */
    public static class MonthXAxisFormatter extends ValueFormatter {

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            int day = (int) (value + 0.5f) + 1;
            if (day >= 1 && day <= 31) {
                return Integer.toString(day);
            }
            return "";
        }
    }
}
