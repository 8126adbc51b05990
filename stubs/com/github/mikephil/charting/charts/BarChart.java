// Stand-in for MPAndroidChart (com.github.mikephil.charting), a third-party chart renderer that
// Maven Central does not serve: only the members that the app calls, drawn plainly by BarChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * A bar chart view. It keeps its settings and data and draws plain bars with their axes, or its
 * no-data text while it has no bars. A tap on a bar shows the marker over it. Zoom, drag and
 * pinch are never done, so their settings are only kept.
 */
public class BarChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    /**
     * The description and legend are kept only for their settings; onDraw never draws them,
     * whereas MPAndroidChart draws both by default.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = 0xFFF7BD33;
    private boolean mFitBars;
    private boolean mPinchZoom = true;
    private boolean mScaleEnabled = true;
    private boolean mDragEnabled = true;
    private float mExtraLeftOffset;
    private float mExtraRightOffset;
    private IMarker mMarker;
    private BarData mData;
    private BarEntry mHighlighted;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    /** Widens the x range by half a bar on each side when it follows the data. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** @param offset extra space left of the bars, in dp */
    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = offset;
    }

    /** @param offset extra space right of the bars, in dp */
    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = offset;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    /** Sets the bars to draw (null clears them) and redraws. */
    public void setData(BarData data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** The x range: the axis's own ends where set, else the data's (0..1 without data). */
    private float[] xRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        float half = mFitBars ? mData.getBarWidth() / 2f : 0f;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                min = Math.min(min, e.getX() - half);
                max = Math.max(max, e.getX() + half);
            }
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        return new float[]{Float.isNaN(mXAxis.getAxisMinimum()) ? min : mXAxis.getAxisMinimum(),
                Float.isNaN(mXAxis.getAxisMaximum()) ? max : mXAxis.getAxisMaximum()};
    }

    /** The y range that the bars plot against: the left axis's ends where set, else 0..data max. */
    private float[] yRange() {
        // An axis end that is not set becomes 0 at the bottom and the largest y at the top, with
        // no extra room, whereas MPAndroidChart takes both ends from the data and pads them by a
        // share of the range.
        float max = 0f;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                max = Math.max(max, e.getY());
            }
        }
        float min = Float.isNaN(mAxisLeft.getAxisMinimum()) ? 0f : mAxisLeft.getAxisMinimum();
        max = Float.isNaN(mAxisLeft.getAxisMaximum()) ? max : mAxisLeft.getAxisMaximum();
        return new float[]{min, max > min ? max : min + 1f};
    }

    /** The label values of an axis: its label count, evenly spaced over the range. */
    private float[] labelValues(AxisBase axis, float min, float max) {
        // Labels are always spaced evenly from min to max, whatever force flag setLabelCount was
        // given, whereas MPAndroidChart places labels that are not forced at rounded intervals.
        int count = axis.getLabelCount();
        float step = (max - min) / (count - 1);
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = min + i * step;
        }
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setTextSize(dp(10));
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mPaint.setColor(mNoDataTextColor);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setPathEffect(null);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        float textHeight = mPaint.getTextSize();
        float left = getPaddingLeft() + dp(mExtraLeftOffset) + (axisShown(mAxisLeft) ? dp(32) : 0);
        float right = getWidth() - getPaddingRight() - dp(mExtraRightOffset)
                - (axisShown(mAxisRight) ? dp(32) : 0);
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - (mXAxis.isEnabled() ? 2 * textHeight : 0);
        float[] xr = xRange();
        // Every data set is plotted against the left axis range here, whereas MPAndroidChart plots
        // each set against the axis its dependency names, left or right.
        float[] yr = yRange();
        float sx = (right - left) / (xr[1] - xr[0]);
        float sy = (bottom - top) / (yr[1] - yr[0]);

        // y axes: lines, grid and labels of their own ranges
        drawYAxis(canvas, mAxisLeft, left, left, right, top, bottom, Paint.Align.RIGHT);
        drawYAxis(canvas, mAxisRight, right, left, right, top, bottom, Paint.Align.LEFT);

        // x axis
        if (mXAxis.isEnabled()) {
            float[] values = labelValues(mXAxis, xr[0], xr[1]);
            float shift = mXAxis.isCenterAxisLabels() ? (values[1] - values[0]) / 2f : 0f;
            for (float value : values) {
                float x = left + (value - xr[0]) * sx;
                if (mXAxis.isDrawGridLines()) {
                    setLinePaint(mXAxis.getGridColor(), mXAxis.getGridDashPathEffect());
                    canvas.drawLine(x, top, x, bottom, mPaint);
                }
                float labelX = x + shift * sx;
                if (mXAxis.isDrawLabels() && labelX <= right + 1) {
                    setTextPaint(mXAxis, Paint.Align.CENTER);
                    canvas.drawText(mXAxis.getFormattedLabel(value), labelX, bottom + 1.5f * textHeight, mPaint);
                }
            }
            if (mXAxis.isDrawAxisLine()) {
                setLinePaint(mXAxis.getAxisLineColor(), mXAxis.getAxisLineDashPathEffect());
                canvas.drawLine(left, bottom, right, bottom, mPaint);
            }
        }

        // bars, clipped to the drawing area
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        float half = mData.getBarWidth() / 2f;
        for (BarDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                canvas.drawRect(left + (e.getX() - half - xr[0]) * sx,
                        bottom - (e.getY() - yr[0]) * sy,
                        left + (e.getX() + half - xr[0]) * sx, bottom, mPaint);
            }
        }
        canvas.restore();

        if (mMarker != null && mHighlighted != null) {
            mMarker.refreshContent(mHighlighted);
            mMarker.draw(canvas, left + (mHighlighted.getX() - xr[0]) * sx,
                    Math.max(top, bottom - (mHighlighted.getY() - yr[0]) * sy));
        }
    }

    private boolean axisShown(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabels();
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, float left, float right,
                           float top, float bottom, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        float min = Float.isNaN(axis.getAxisMinimum()) ? 0f : axis.getAxisMinimum();
        float max = Float.isNaN(axis.getAxisMaximum()) ? yRange()[1] : axis.getAxisMaximum();
        float[] values = labelValues(axis, min, max);
        for (int i = 0; i < values.length; i++) {
            float y = bottom - (values[i] - min) * (bottom - top) / (max - min);
            if (axis.isDrawGridLines() && i > 0) {
                setLinePaint(axis.getGridColor(), axis.getGridDashPathEffect());
                canvas.drawLine(left, y, right, y, mPaint);
            }
            if (axis.isDrawLabels() && (axis.isDrawTopYLabelEntry() || i < values.length - 1)) {
                setTextPaint(axis, align);
                float gap = align == Paint.Align.LEFT ? dp(4) : -dp(4);
                canvas.drawText(axis.getFormattedLabel(values[i]), x + gap, y + mPaint.getTextSize() / 3f, mPaint);
            }
        }
        if (axis.isDrawAxisLine()) {
            setLinePaint(axis.getAxisLineColor(), axis.getAxisLineDashPathEffect());
            canvas.drawLine(x, top, x, bottom, mPaint);
        }
    }

    private void setLinePaint(int color, android.graphics.PathEffect effect) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        mPaint.setColor(color);
        mPaint.setPathEffect(effect);
    }

    private void setTextPaint(AxisBase axis, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTypeface(axis.getTypeface());
        mPaint.setTextAlign(align);
    }

    /** A tap highlights the nearest bar (and shows the marker over it); a tap beside clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a marker a tap is not consumed and nothing is highlighted, whereas
        // MPAndroidChart highlights on tap whether or not a marker is set.
        if (mData == null || mMarker == null || event.getAction() != MotionEvent.ACTION_UP) {
            return mData != null && mMarker != null;
        }
        float left = getPaddingLeft() + dp(mExtraLeftOffset) + (axisShown(mAxisLeft) ? dp(32) : 0);
        float right = getWidth() - getPaddingRight() - dp(mExtraRightOffset)
                - (axisShown(mAxisRight) ? dp(32) : 0);
        float[] xr = xRange();
        float value = xr[0] + (event.getX() - left) * (xr[1] - xr[0]) / (right - left);
        BarEntry nearest = null;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                if (Math.abs(e.getX() - value) <= mData.getBarWidth() / 2f
                        && (nearest == null || e.getY() > nearest.getY())) {
                    nearest = e;
                }
            }
        }
        mHighlighted = nearest;
        invalidate();
        return true;
    }
}
