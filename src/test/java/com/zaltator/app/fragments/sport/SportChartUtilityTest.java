/*
 * Checks how SportChartUtility configures MPAndroidChart bar charts: the day chart with hourly
 * labels and a steps scale, and the interval charts for types 1 to 3 with their ranges, day or
 * month labels and kilometre markers. Values are read back from the chart, its axes and the
 * BalloonMarker it installs. Types outside 1 to 3 must leave the chart as built.
 */
package com.zaltator.app.fragments.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cylatec.ctfit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.zaltator.app.fragments.chart.BalloonMarker;
import com.zaltator.app.fragments.chart.ChartUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The sport charts as SportChartUtility sets them up: base styling, ranges, labels and markers.
 */
@RunWith(RobolectricTestRunner.class)
public class SportChartUtilityTest {

    /**
     * The application is the only context the charts need here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A delta of 0 requires exact float equality.
     */
    private static void assertRange(YAxis axis, float min, float max) {
        assertEquals(min, axis.getAxisMinimum(), 0f);
        assertEquals(max, axis.getAxisMaximum(), 0f);
    }

    /**
     * Feeds one bar value to the chart's marker, then reads the private mText the marker built
     * from it.
     */
    private static String markerText(BarChart chart, float value) {
        BalloonMarker marker = (BalloonMarker) chart.getMarker();
        marker.refreshContent(new BarEntry(0f, value));
        try {
            Field text = BalloonMarker.class.getDeclaredField("mText");
            text.setAccessible(true);
            return (String) text.get(marker);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    @Test
    public void dayChartLabelsEveryThirdHourOverFixedStepRange() {
        BarChart chart = new BarChart(context);
        SportChartUtility.initSportDayChart(context, chart);

        assertEquals(context.getString(R.string.sport_no_data), chart.getNoDataText());
        // the font from assets reached every axis
        assertNotNull(chart.getXAxis().getTypeface());
        assertNotNull(chart.getAxisRight().getTypeface());

        XAxis x = chart.getXAxis();
        // Half steps around 0 to 23 centre each hour's bar on a whole number.
        assertEquals(-0.5f, x.getAxisMinimum(), 0f);
        assertEquals(23.5f, x.getAxisMaximum(), 0f);
        // 25 labels, one at each edge from -0.5 to 23.5.
        assertEquals(25, x.getLabelCount());
        List<String> labels = new ArrayList<>();
        // Visits the 25 label positions -0.5, 0.5, up to 23.5.
        for (float v = -0.5f; v <= 23.5f; v += 1f) {
            labels.add(x.getFormattedLabel(v));
        }
        List<String> expected = new ArrayList<>();
        for (int hour = 0; hour <= 24; hour++) {
            // Position v has index v + 0.5, so 2.5 gives index 3 and the label "3"; 23.5 gives 24,
            // which stays empty.
            expected.add(hour % 3 == 0 && hour < 24 ? Integer.toString(hour) : "");
        }
        assertEquals(expected, labels);
        // values below the first or past the last hour have no label
        assertEquals("", x.getFormattedLabel(-3f));

        assertFalse(chart.getAxisLeft().isEnabled());
        // The hidden left axis shares the right axis's fixed 0 to 8000 range.
        assertRange(chart.getAxisLeft(), 0f, 8000f);
        assertRange(chart.getAxisRight(), 0f, 8000f);
        assertEquals(5, chart.getAxisRight().getLabelCount());
        assertFalse(chart.getLegend().isEnabled());
        assertFalse(chart.getDescription().isEnabled());
        // 1234.4 is shown as a whole number of steps, "1234".
        assertEquals("1234 " + context.getString(R.string.unit_steps), markerText(chart, 1234.4f));
    }

    @Test
    public void intervalChartsSetRangesAndKilometreMarkers() {
        // chart type, axis maximum, label count of the visible right axis
        float[][] cases = {{1, 15f, 6}, {2, 15f, 6}, {3, 400f, 5}};
        String km = context.getString(R.string.unit_km);
        for (float[] c : cases) {
            BarChart chart = new BarChart(context);
            // Types 1 and 2 share the 0 to 15 km range; type 3 uses 0 to 400.
            SportChartUtility.initIntervalChart((int) c[0], context, chart);
            String type = "type " + (int) c[0];

            assertEquals(type, context.getString(R.string.sport_no_data), chart.getNoDataText());
            assertFalse(type, chart.getAxisLeft().isEnabled());
            assertTrue(type, chart.getAxisRight().isEnabled());
            assertRange(chart.getAxisLeft(), 0f, c[1]);
            assertRange(chart.getAxisRight(), 0f, c[1]);
            assertEquals(type, (int) c[2], chart.getAxisRight().getLabelCount());
            // The marker always shows two decimals, so 2.5 becomes "2.50".
            assertEquals(type, "2.50 " + km, markerText(chart, 2.5f));
        }
    }

    @Test
    public void intervalChartsLabelTheirDaysAndMonths() {
        BarChart week = new BarChart(context);
        SportChartUtility.initIntervalChart(1, context, week);
        assertEquals(-0.5f, week.getXAxis().getAxisMinimum(), 0f);
        // Seven days centred on 0 to 6.
        assertEquals(6.5f, week.getXAxis().getAxisMaximum(), 0f);
        // The label at -0.5 is the first day and at 5.5 the last, so 6.5 is past the labels and
        // empty.
        assertEquals("Sun", week.getXAxis().getFormattedLabel(-0.5f));
        assertEquals("Sat", week.getXAxis().getFormattedLabel(5.5f));
        assertEquals("", week.getXAxis().getFormattedLabel(6.5f));

        BarChart month = new BarChart(context);
        SportChartUtility.initIntervalChart(2, context, month);
        assertTrue(month.getXAxis().getValueFormatter() instanceof ChartUtility.MonthXAxisFormatter);
        // Month labels sit on whole numbers: 0 gives day "1" and 30 gives "31".
        assertEquals("1", month.getXAxis().getFormattedLabel(0f));
        assertEquals("31", month.getXAxis().getFormattedLabel(30f));
        assertEquals("", month.getXAxis().getFormattedLabel(31f));

        BarChart year = new BarChart(context);
        SportChartUtility.initIntervalChart(3, context, year);
        assertEquals(11.5f, year.getXAxis().getAxisMaximum(), 0f);
        // As with weeks, labels sit at half steps: -0.5 gives Jan and 10.5 gives Dec.
        assertEquals("Jan", year.getXAxis().getFormattedLabel(-0.5f));
        assertEquals("Dec", year.getXAxis().getFormattedLabel(10.5f));
    }

    @Test
    public void otherChartTypesLeaveTheChartUntouched() {
        // Type 0, type 4 and a negative type cover values on both sides of the supported range.
        for (int type : new int[]{0, 4, -1}) {
            BarChart chart = new BarChart(context);
            String noData = chart.getNoDataText();
            SportChartUtility.initIntervalChart(type, context, chart);
            assertEquals(noData, chart.getNoDataText());
            assertNull(chart.getMarker());
            assertTrue(chart.getAxisLeft().isEnabled());
            // An unset axis maximum reads back as NaN, showing that no range was set.
            assertTrue(Float.isNaN(chart.getAxisRight().getAxisMaximum()));
        }
    }
}
