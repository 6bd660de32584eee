// Stand-in for MPAndroidChart (not on Maven Central): the base of BarChart and LineChart. It lays
// out the data area, draws the left y axis and the x axis (lines, grid lines and labels from the
// axis formatters), lets the subclass draw the data, and on a tap highlights the nearest entry and
// draws the marker view there. Dragging and zooming are not offered (the app turns them off).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MarkerView mMarker;
    private boolean mDragEnabled = true;
    private boolean mDrawBorders;
    private boolean mDrawGridBackground;
    private int mBorderColor = Color.BLACK;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }

    /** The right axis; the app switches it off, and this stand-in draws only the left one. */
    public YAxis getAxisRight() { return mAxisRight; }

    public MarkerView getMarker() { return mMarker; }
    public void setMarker(MarkerView marker) { mMarker = marker; }

    /** Dragging is not offered by this stand-in; the flag is only kept. */
    public boolean isDragEnabled() { return mDragEnabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    /** Zooming is not offered by this stand-in; the app only turns it off. */
    public void setScaleEnabled(boolean enabled) { }

    /** Pinch zoom is not offered by this stand-in; the app only turns it off. */
    public void setPinchZoom(boolean enabled) { }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    /** Room kept at either end of the x range (half a bar for bar charts). */
    protected float getXPadding() { return 0f; }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlight(Canvas canvas, IDataSet<? extends Entry> set, float x, float y);

    /** Pixel position of an x value inside the data area. */
    protected float px(float x) {
        RectF r = mViewPortHandler.getContentRect();
        float min = mXAxis.getAxisMinimum();
        return r.left + (x - min) / (mXAxis.getAxisMaximum() - min) * r.width();
    }

    /** Pixel position of a y value inside the data area. */
    protected float py(float y) {
        RectF r = mViewPortHandler.getContentRect();
        float min = mAxisLeft.getAxisMinimum();
        return r.bottom - (y - min) / (mAxisLeft.getAxisMaximum() - min) * r.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            drawNoDataText(canvas);
            return;
        }
        float pad = getXPadding();
        mXAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        // The y range always reaches down to zero and gets no extra space at the bottom, but gets
        // 10% of the range on top. MPAndroidChart by default adds 10% at both ends and does not
        // force zero into the range. For example, data from 20 to 80 gives 0 to 88 here, but 14 to
        // 86 there.
        float yMin = Math.min(0f, mData.getYMin());
        float yMax = mData.getYMax();
        mAxisLeft.calculate(yMin, yMax + (yMax - yMin) * 0.1f);

        mAxisPaint.setTextSize(Utils.convertDpToPixel(10f));
        float gap = Utils.convertDpToPixel(5f);
        float[] yValues = mAxisLeft.computeLabelValues();
        String[] yLabels = new String[yValues.length];
        boolean yLabelsShown = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        float yLabelWidth = 0f;
        for (int i = 0; i < yValues.length; i++) {
            yLabels[i] = mAxisLeft.getValueFormatter().getAxisLabel(yValues[i], mAxisLeft);
            yLabelWidth = Math.max(yLabelWidth, mAxisPaint.measureText(yLabels[i]));
        }
        boolean xLabelsShown = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float xLabelHeight = xLabelsShown ? mAxisPaint.getFontSpacing() + gap : 0f;
        float edge = Utils.convertDpToPixel(10f);
        RectF r = mViewPortHandler.getContentRect();
        r.set(getPaddingLeft() + edge + (yLabelsShown ? yLabelWidth + gap : 0f),
                getPaddingTop() + edge + getExtraTopOffset() + (xTop ? xLabelHeight : 0f),
                getWidth() - getPaddingRight() - edge,
                getHeight() - getPaddingBottom() - edge - getExtraBottomOffset()
                        - (xTop ? 0f : xLabelHeight));

        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(r, mPaint);
        }
        float[] xValues = mXAxis.computeLabelValues();
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (float x : xValues) canvas.drawLine(px(x), r.top, px(x), r.bottom, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            for (float y : yValues) canvas.drawLine(r.left, py(y), r.right, py(y), mPaint);
        }
        boolean zeroInside = py(0f) >= r.top && py(0f) <= r.bottom;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled() && zeroInside) {
            canvas.drawLine(r.left, py(0f), r.right, py(0f), mPaint);
        }

        drawData(canvas);

        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        if (mDrawBorders) {
            mPaint.setColor(mBorderColor);
            canvas.drawRect(r, mPaint);
        }
        mPaint.setColor(Color.GRAY);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(r.left, r.top, r.left, r.bottom, mPaint);
        }
        float xLine = xTop ? r.top : r.bottom;
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(r.left, xLine, r.right, xLine, mPaint);
        }
        mAxisPaint.setColor(Color.BLACK);
        if (yLabelsShown) {
            mAxisPaint.setTextAlign(Paint.Align.RIGHT);
            float centre = (mAxisPaint.ascent() + mAxisPaint.descent()) / 2f;
            for (int i = 0; i < yValues.length; i++) {
                canvas.drawText(yLabels[i], r.left - gap, py(yValues[i]) - centre, mAxisPaint);
            }
        }
        if (xLabelsShown) {
            mAxisPaint.setTextAlign(Paint.Align.CENTER);
            float y = xTop ? xLine - gap - mAxisPaint.descent() : xLine + gap - mAxisPaint.ascent();
            for (float x : xValues) {
                canvas.drawText(mXAxis.getValueFormatter().getAxisLabel(x, mXAxis), px(x), y, mAxisPaint);
            }
        }

        Entry e = highlightedEntry();
        if (e != null) {
            IDataSet<? extends Entry> set = mData.getDataSets().get(mHighlight.getDataSetIndex());
            drawHighlight(canvas, set, px(e.getX()), py(e.getY()));
            if (mMarker != null) {
                mMarker.refreshContent(e, mHighlight);
                mMarker.draw(canvas, px(e.getX()), py(e.getY()));
            }
        }
    }

    private Entry highlightedEntry() {
        if (mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSets().size()) return null;
        for (Entry e : mData.getDataSets().get(mHighlight.getDataSetIndex()).getEntries()) {
            if (e.getX() == mHighlight.getX() && e.getY() == mHighlight.getY()) return e;
        }
        return null;
    }

    /** A tap highlights the entry nearest to it (a second tap on the same entry removes it). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getEntryCount() == 0 || !isHighlightPerTapEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight nearest = null;
            float bestDx = Float.MAX_VALUE;
            float bestDy = Float.MAX_VALUE;
            List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
            for (int i = 0; i < sets.size(); i++) {
                if (!sets.get(i).isHighlightEnabled()) continue;
                for (Entry e : sets.get(i).getEntries()) {
                    float dx = Math.abs(px(e.getX()) - event.getX());
                    float dy = Math.abs(py(e.getY()) - event.getY());
                    if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                        bestDx = dx;
                        bestDy = dy;
                        nearest = new Highlight(e.getX(), e.getY(), i);
                    }
                }
            }
            mHighlight = nearest == null || nearest.equalTo(mHighlight) ? null : nearest;
            invalidate();
            performClick();
        }
        return true;
    }
}
