/*
 * Checks that SportAverageItem inflates item_sport_average and copies its three styled attributes
 * into the views: the title attribute becomes the ImageView's background and the value and total
 * become text. The same ids are read with and without attributes, so the empty defaults are
 * covered too.
 */
package com.zaltator.app.fragments.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatec.ctfit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * SportAverageItem's styled attributes land in the right views of item_sport_average.
 */
@RunWith(RobolectricTestRunner.class)
public class SportAverageItemTest {

    /**
     * A plain started activity serves as the context for inflating the item.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Reads a TextView child of the item by id.
     */
    private static String text(SportAverageItem item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void styledAttributesFillTitleValueAndTotal() {
        // Attributes are built here instead of coming from XML; the title refers to a drawable.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sportAverageTitle, "@drawable/agps_ic_sport_running")
                .addAttribute(R.attr.sportAverageTotal, "42.0 km")
                .addAttribute(R.attr.sportAverageValue, "6.0 km")
                .build();
        SportAverageItem item = new SportAverageItem(activity, attrs);

        assertEquals("6.0 km", text(item, R.id.sportAverageItem_textView_average));
        assertEquals("42.0 km", text(item, R.id.sportAverageItem_textView_total));
        // The title id names an ImageView, which shows the drawable as its background.
        assertNotNull(((ImageView) item.findViewById(R.id.sportAverageItem_textView_title)).getBackground());
    }

    @Test
    public void itemWithoutAttributesStartsEmpty() {
        // Built without attributes, the item keeps no background and empty texts.
        SportAverageItem item = new SportAverageItem(activity);
        assertNull(((ImageView) item.findViewById(R.id.sportAverageItem_textView_title)).getBackground());
        assertEquals("", text(item, R.id.sportAverageItem_textView_average));
        assertEquals("", text(item, R.id.sportAverageItem_textView_total));
    }
}
