/*
 * BalloonMarker keeps a single paint and a text string. refreshContent turns the touched entry
 * into mText, and draw paints that text at the touch point. Until refreshContent has run, mText is
 * empty, so draw paints a bare balloon only 2·pad wide.
 */
package com.zaltator.app.fragments.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;

import java.util.Locale;

/**
 * The balloon over a touched bar: the bar's value in the given format, then the unit suffix.
 */
public class BalloonMarker implements IMarker {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private String mFormat = "%.0f";
    private CharSequence mSuffix = "";
    private String mText = "";

    public BalloonMarker(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** @param format a String.format pattern for the value, e.g. "%.2f" */
    public void setFormat(String format) {
        mFormat = format;
    }

    /** @param suffix the unit shown after the value */
    public void setSuffix(CharSequence suffix) {
        mSuffix = suffix;
    }

    @Override
    public void refreshContent(Entry e) {
        // The value is formatted in the default locale. For example, with format "%.2f", y 3.456
        // and suffix "km" the text is "3.46 km", and a German locale gives "3,46 km". With the
        // default empty suffix the text ends in a space.
        mText = String.format(Locale.getDefault(), mFormat, e.getY()) + " " + mSuffix;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // The pad is 6 dp, so at density 2 it is 12 px. The balloon is then the text width plus 24
        // px wide and the text size plus 24 px high.
        float pad = 6 * mDensity;
        float width = mPaint.measureText(mText) + 2 * pad;
        float height = mPaint.getTextSize() + 2 * pad;
        // The bottom edge sits one pad above posY, which leaves a gap between the touched point
        // and the balloon.
        RectF balloon = new RectF(posX - width / 2, posY - height - pad, posX + width / 2, posY - pad);
        // The same paint draws both parts, so its colour must be switched before each one: the
        // grey background first, then the white text over it.
        mPaint.setColor(Color.DKGRAY);
        canvas.drawRoundRect(balloon, pad, pad, mPaint);
        mPaint.setColor(Color.WHITE);
        // The baseline is lifted by the descent, so descenders end one pad above the balloon's
        // bottom edge.
        canvas.drawText(mText, posX, balloon.bottom - pad - mPaint.descent(), mPaint);
    }
}
