// Stand-in for MPAndroidChart (com.github.mikephil.charting), a third-party chart renderer that
// Maven Central does not serve: only the members that the app calls, drawn plainly by BarChart.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

/**
 * What a chart draws over the bar that the user touched.
 */
public interface IMarker {

    /** Takes the values of the touched entry before it is drawn. */
    void refreshContent(Entry e);

    /** Draws the marker with its bottom centre at (posX, posY). */
    void draw(Canvas canvas, float posX, float posY);
}
