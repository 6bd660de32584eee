// Stand-in for MPAndroidChart (not on Maven Central): a line chart view. Each data set is drawn as
// a straight-segment line (optionally dashed) with the area under it filled (fill drawable, else
// the line colour faded), a circle at each point and its value above it; a highlighted point gets
// vertical and horizontal highlight lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import java.util.List;

/**
 * Without a fill drawable, the area takes the line colour at alpha 85. MPAndroidChart instead uses
 * the set's own fill colour, which has its own default, at the fill alpha, which is also 85 by
 * default.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void drawData(Canvas canvas) {
        RectF r = mViewPortHandler.getContentRect();
        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) continue;
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (i == 0) line.moveTo(px(e.getX()), py(e.getY()));
                else line.lineTo(px(e.getX()), py(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(px(entries.get(entries.size() - 1).getX()), r.bottom);
                fill.lineTo(px(entries.get(0).getX()), r.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int count = canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                    drawable.draw(canvas);
                    canvas.restoreToCount(count);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setPathEffect(null);
                    mPaint.setColor((set.getColor() & 0x00ffffff) | (85 << 24));
                    canvas.drawPath(fill, mPaint);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth());
            mPaint.setPathEffect(set.getDashPathEffect());
            mPaint.setColor(set.getColor());
            canvas.drawPath(line, mPaint);
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                float x = px(e.getX());
                float y = py(e.getY());
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius(), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleRadius() / 2f, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize());
                    // Here the value text sits the circle radius plus 3dp above the point, while
                    // MPAndroidChart places it 1.75 times the circle radius above the point.
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), x,
                            y - set.getCircleRadius() - Utils.convertDpToPixel(3f), mPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, IDataSet<? extends Entry> set, float x, float y) {
        ILineDataSet line = (ILineDataSet) set;
        RectF r = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        mPaint.setColor(line.getHighLightColor());
        mPaint.setPathEffect(line.getDashPathEffectHighlight());
        Path path = new Path();
        if (line.isVerticalHighlightIndicatorEnabled()) {
            path.moveTo(x, r.top);
            path.lineTo(x, r.bottom);
        }
        if (line.isHorizontalHighlightIndicatorEnabled()) {
            path.moveTo(r.left, y);
            path.lineTo(r.right, y);
        }
        canvas.drawPath(path, mPaint);
        mPaint.setPathEffect(null);
    }
}
