/*
 * Checks the sport screen inside MainActivity: a view pager of four period pages linked to a radio
 * group, each page's bar chart and average item, the day page filled from a simulated S watch's
 * step totals, and the share button sending a screenshot. Each test builds its own home and
 * destroys it afterwards, and the S watch runs only inside a try block that stops it.
 */
package com.zaltator.app.fragments.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import ce.com.cenewbluesdk.device.SSeriesWatch;

import com.cylatec.ctfit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.zaltator.app.MainActivity;
import com.zaltator.app.utils.AppUtils;
import com.zaltator.protocol.s.data.SWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The sport screen as the home shows it: its pages, their charts of the stored data, and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class SportFragmentTest {

    /**
     * A new home is set up for every test, and the fragment is taken from the content view.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    private final SportFragment sport = (SportFragment) home.get().getSupportFragmentManager().findFragmentById(android.R.id.content);

    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    /**
     * Finds a page's chart by id inside that page fragment's view.
     */
    private BarChart chart(int page) {
        return sport.mFragments.get(page).getView().findViewById(R.id.sportChart_barChart);
    }

    /**
     * Joins the average and total texts as "average / total".
     */
    private String averageTexts(int page) {
        ViewGroup item = sport.mFragments.get(page).getView().findViewById(R.id.sportChart_averageItem);
        return ((TextView) item.findViewById(R.id.sportAverageItem_textView_average)).getText() + " / "
                + ((TextView) item.findViewById(R.id.sportAverageItem_textView_total)).getText();
    }

    /**
     * Lists the first data set's bars as "x=y", x as an integer.
     */
    private List<String> bars(int page) {
        List<String> bars = new ArrayList<>();
        for (BarEntry entry : chart(page).getData().getDataSets().get(0).getValues()) {
            bars.add((int) entry.getX() + "=" + entry.getY());
        }
        return bars;
    }

    @Test
    public void pagesShowTheWatchsSportOfTheirPeriod() throws Exception {
        RadioGroup radioGroup = home.get().findViewById(R.id.sliceView_radioGroup);
        ViewPager pager = home.get().findViewById(R.id.sportFragment_viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 0; page < 4; page++) {
            // Before any data arrives, every page has no chart data and shows the no-data text.
            assertNull(chart(page).getData());
            assertEquals(context.getString(R.string.sport_no_data), chart(page).getNoDataText());
        }
        assertEquals("Average 0 steps / Total 0 steps", averageTexts(0));
        // The pages keep the settings from SportChartUtility: 25 hourly labels, 15 for week and
        // month, 400 for year.
        assertEquals(25, chart(0).getXAxis().getLabelCount());
        assertEquals(15f, chart(1).getAxisRight().getAxisMaximum(), 0f);
        assertEquals(400f, chart(3).getAxisRight().getAxisMaximum(), 0f);

        // the S watch's running totals of three hours of today reach the Day page showing
        SSeriesWatch watch = SWatch.start(context);
        try {
            // The three records hold running totals at 8:10, 9:30 and 10:05 today.
            watch.send(0x05, SWatch.list(SWatch.sport(SWatch.at(0, 8, 10), 1200), SWatch.sport(SWatch.at(0, 9, 30), 2000),
                    SWatch.sport(SWatch.at(0, 10, 5), 3500)));
            // Lets the data from the watch be processed before the charts are read.
            SWatch.settle();
            // Each bar is the rise from the previous total: 2000 - 1200 = 800 and 3500 - 2000 =
            // 1500.
            assertEquals(List.of("8=1200.0", "9=800.0", "10=1500.0"), bars(0));
            // 3500 over three hours is 1166.7, shown as 1167.
            assertEquals("Average 1167 steps / Total 3500 steps", averageTexts(0));
            // No parsing exception was logged while the data was handled.
            for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
                assertFalse(log.msg, log.msg.startsWith("AnalysiDevData exception"));
            }

            // a checked button turns the pager, and the page selected reads its data again
            Calendar today = Calendar.getInstance();
            radioGroup.check(R.id.sliceView_radioButton_week);
            assertEquals(1, pager.getCurrentItem());
            // The week bar sits at today's day of week counted from 0, Sunday being 0.
            assertEquals(List.of((today.get(Calendar.DAY_OF_WEEK) - 1) + "=1.75"), bars(1));
            assertEquals("Average 1.75 km / Total 1.75 km", averageTexts(1));
            // a turned pager checks the button
            pager.setCurrentItem(2);
            assertEquals(R.id.sliceView_radioButton_month, radioGroup.getCheckedRadioButtonId());
            // The month bar sits at today's date minus one.
            assertEquals(List.of((today.get(Calendar.DAY_OF_MONTH) - 1) + "=1.75"), bars(2));
            pager.setCurrentItem(3);
            assertEquals(R.id.sliceView_radioButton_year, radioGroup.getCheckedRadioButtonId());
            // The year bar sits at today's month, which Calendar counts from 0.
            assertEquals(List.of(today.get(Calendar.MONTH) + "=1.75"), bars(3));
        } finally {
            // Stopping in finally keeps a failed assert from leaving the watch running.
            SWatch.stop();
        }
    }

    @Test
    public void aRecreatedViewKeepsFourPages() {
        // Detaching and attaching in turn destroys the fragment's view and builds it again.
        home.get().getSupportFragmentManager().beginTransaction().detach(sport).commitNow();
        home.get().getSupportFragmentManager().beginTransaction().attach(sport).commitNow();
        ViewPager pager = home.get().findViewById(R.id.sportFragment_viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        ((RadioGroup) home.get().findViewById(R.id.sliceView_radioGroup)).check(R.id.sliceView_radioButton_year);
        // The radio group of the rebuilt view still drives the pager.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(400f, chart(3).getAxisRight().getAxisMaximum(), 0f);
    }

    /** FileProvider keeps the roots of the first test that used it, each test has its own. */
    private static void clearFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void shareButtonSharesAScreenshot() throws Exception {
        // Cleared before and after, so this test's roots are used and not left to later tests.
        clearFileProviderRoots();
        // The share button is the second child of the navigation bar, which is the fragment view's
        // first child.
        ViewGroup navigationBar = (ViewGroup) ((ViewGroup) sport.getView()).getChildAt(0);
        navigationBar.getChildAt(1).performClick();
        Intent chooser = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri screenshot = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The screenshot is shared as a content URI from FileProvider, not a file path.
        assertEquals("content", screenshot.getScheme());
        assertTrue(AppUtils.isShare);
        clearFileProviderRoots();
    }
}
