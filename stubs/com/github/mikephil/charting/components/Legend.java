// Stand-in for MPAndroidChart (com.github.mikephil.charting), a third-party chart renderer that
// Maven Central does not serve: only the members that the app calls, drawn plainly by BarChart.
package com.github.mikephil.charting.components;

/**
 * The chart's legend; the stand-in draws none, it only keeps the enabled flag.
 */
public class Legend extends ComponentBase {
}
