// Stand-in for MPAndroidChart (com.github.mikephil.charting), a third-party chart renderer that
// Maven Central does not serve: only the members that the app calls, drawn plainly by BarChart.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/**
 * The bar sets that a BarChart draws, and the bar width in x-axis units.
 */
public class BarData {

    private final List<BarDataSet> mDataSets;
    private final float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return mDataSets;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** The number of bars in all sets. */
    public int getEntryCount() {
        int count = 0;
        for (BarDataSet set : mDataSets) {
            count += set.getValues().size();
        }
        return count;
    }
}
