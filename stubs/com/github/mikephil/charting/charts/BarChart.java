// Stand-in for MPAndroidChart (not on Maven Central): a bar chart view. Each entry is a bar of the
// data set's colour (with an optional full-height shadow behind it and its value above it); a
// highlighted bar is darkened.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
        invalidate();
    }

    /** Bars at the ends are always kept whole in this stand-in, so there is nothing to switch. */
    public void setFitBars(boolean enabled) { }
    @Override protected float getXPadding() { return mData.getBarWidth() / 2f; }

    @Override
    protected void drawData(Canvas canvas) {
        RectF r = mViewPortHandler.getContentRect();
        float half = mData.getBarWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : mData.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                if (mDrawBarShadow) {
                    mPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(left, r.top, right, r.bottom, mPaint);
                }
                mPaint.setColor(set.getColor(i));
                // Bar heights are not scaled by the animator's phase, as they are in
                // MPAndroidChart; ChartAnimator here always stays at 1, so the result is the same.
                canvas.drawRect(left, py(Math.max(e.getY(), 0f)), right, py(Math.min(e.getY(), 0f)), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize());
                    // A label always sits 4dp above the bar's upper end, which is the zero line
                    // for a negative bar. MPAndroidChart puts a negative value's label below its
                    // bar.
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), px(e.getX()),
                            py(Math.max(e.getY(), 0f)) - Utils.convertDpToPixel(4f), mPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, IDataSet<? extends Entry> set, float x, float y) {
        float half = mData.getBarWidth() / 2f;
        float left = x - (px(half) - px(0f));
        float right = x + (px(half) - px(0f));
        mPaint.setStyle(Paint.Style.FILL);
        // The fixed translucent black ignores the data set's highlight colour and alpha, which
        // MPAndroidChart's bar renderer applies.
        mPaint.setColor(Color.argb(120, 0, 0, 0));
        canvas.drawRect(left, Math.min(y, py(0f)), right, Math.max(y, py(0f)), mPaint);
    }
}
