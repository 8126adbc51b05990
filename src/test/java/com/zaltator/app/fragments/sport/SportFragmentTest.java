package com.zaltator.app.fragments.sport;

import static org.junit.Assert.assertEquals;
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

import com.cylatec.ctfit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.zaltator.app.MainActivity;
import com.zaltator.app.utils.AppUtils;
import com.zaltator.protocol.s.S_Tools;
import com.zaltator.protocol.s.datamodel.SportDetails;
import com.zaltator.protocol.s.datamodel.SportTotal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    private final SportFragment sport = (SportFragment) home.get().getSupportFragmentManager().findFragmentById(android.R.id.content);

    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    private BarChart chart(int page) {
        return sport.mFragments.get(page).getView().findViewById(R.id.sportChart_barChart);
    }

    private String averageTexts(int page) {
        ViewGroup item = sport.mFragments.get(page).getView().findViewById(R.id.sportChart_averageItem);
        return ((TextView) item.findViewById(R.id.sportAverageItem_textView_average)).getText() + " / "
                + ((TextView) item.findViewById(R.id.sportAverageItem_textView_total)).getText();
    }

    private List<String> bars(int page) {
        List<String> bars = new ArrayList<>();
        for (BarEntry entry : chart(page).getData().getDataSets().get(0).getValues()) {
            bars.add((int) entry.getX() + "=" + entry.getY());
        }
        return bars;
    }

    private static void saveHour(String date, int hour, int steps) {
        SportDetails details = new SportDetails();
        details.setDateStr(date);
        details.setCurHour(hour);
        details.setOmnSteps(steps);
        details.save();
    }

    @Test
    public void pagesShowTheStoredSportOfTheirPeriod() {
        RadioGroup radioGroup = home.get().findViewById(R.id.sliceView_radioGroup);
        ViewPager pager = home.get().findViewById(R.id.sportFragment_viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 0; page < 4; page++) {
            assertNull(chart(page).getData());
            assertEquals(context.getString(R.string.sport_no_data), chart(page).getNoDataText());
        }
        assertEquals("Average 0 steps / Total 0 steps", averageTexts(0));
        assertEquals(25, chart(0).getXAxis().getLabelCount());
        assertEquals(15f, chart(1).getAxisRight().getAxisMaximum(), 0f);
        assertEquals(400f, chart(3).getAxisRight().getAxisMaximum(), 0f);

        Calendar today = Calendar.getInstance();
        String date = S_Tools.getDateTime(today.getTimeInMillis());
        saveHour(date, 8, 1200);
        saveHour(date, 9, 800);
        for (int distance : new int[]{2000, 3500}) {
            SportTotal total = new SportTotal();
            total.setDateStr(date);
            total.setStarTime(today.getTimeInMillis() / 1000 + distance);
            total.setDistance(distance);
            total.save();
        }

        // a checked button turns the pager, and the page selected reads its data again
        radioGroup.check(R.id.sliceView_radioButton_week);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of((today.get(Calendar.DAY_OF_WEEK) - 1) + "=3.5"), bars(1));
        assertEquals("Average 3.50 km / Total 3.50 km", averageTexts(1));
        // a turned pager checks the button
        pager.setCurrentItem(2);
        assertEquals(R.id.sliceView_radioButton_month, radioGroup.getCheckedRadioButtonId());
        assertEquals(List.of((today.get(Calendar.DAY_OF_MONTH) - 1) + "=3.5"), bars(2));
        pager.setCurrentItem(3);
        assertEquals(R.id.sliceView_radioButton_year, radioGroup.getCheckedRadioButtonId());
        assertEquals(List.of(today.get(Calendar.MONTH) + "=3.5"), bars(3));
        radioGroup.check(R.id.sliceView_radioButton_day);
        assertEquals(List.of("8=1200.0", "9=800.0"), bars(0));
        assertEquals("Average 1000 steps / Total 2000 steps", averageTexts(0));
    }

    /** FileProvider keeps the roots of the first test that used it, each test has its own. */
    private static void clearFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void shareButtonSharesAScreenshot() throws Exception {
        clearFileProviderRoots();
        ViewGroup navigationBar = (ViewGroup) ((ViewGroup) sport.getView()).getChildAt(0);
        navigationBar.getChildAt(1).performClick();
        Intent chooser = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri screenshot = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", screenshot.getScheme());
        assertTrue(AppUtils.isShare);
        clearFileProviderRoots();
    }
}
