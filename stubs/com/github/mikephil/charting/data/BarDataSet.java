// Stand-in for MPAndroidChart (com.github.mikephil.charting), a third-party chart renderer that
// Maven Central does not serve: only the members that the app calls, drawn plainly by BarChart.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of bars drawn in one colour; the label names the set in a legend, which the stand-in
 * does not draw.
 */
public class BarDataSet {

    private final List<BarEntry> mValues;
    private final int mColor = Color.rgb(0x1E, 0x88, 0xE5);

    public BarDataSet(List<BarEntry> values, String label) {
        mValues = values != null ? values : new ArrayList<BarEntry>();
    }

    public List<BarEntry> getValues() {
        return mValues;
    }

    public int getColor() {
        return mColor;
    }
}
