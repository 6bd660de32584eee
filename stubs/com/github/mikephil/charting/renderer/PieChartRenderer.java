// Stand-in for MPAndroidChart (not on Maven Central): draws a PieChart: the slices in their colours
// (clockwise from the top, with the data set's gap between them, as a ring when the chart has a
// hole), the hole and centre text, and each slice's label from the data set's formatter
// (getPieLabel, lines split at '\n'), either inside the slice or outside with a value line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.List;

public class PieChartRenderer {
    /** Radius of the hole as a fraction of the pie's radius. */
    protected static final float HOLE_RADIUS = 0.5f;
    protected final PieChart mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final TextPaint mValuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    protected final TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** The square the pie is drawn in; worked out by drawData. */
    protected final RectF mCircleBox = new RectF();

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mValueLinePaint.setStyle(Paint.Style.STROKE);
        // The value line is always 1dp wide here; MPAndroidChart takes its width from the data
        // set's getValueLineWidth.
        mValueLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    protected boolean isOutside(PieDataSet set) {
        return set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
    }

    /** The label of each slice, from the formatter, given the share in percent if the chart asks. */
    protected String[] getLabels(PieDataSet set) {
        float sum = mChart.getData().getYValueSum();
        List<PieEntry> entries = set.getEntries();
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            PieEntry e = entries.get(i);
            float value = e.getY();
            if (mChart.isUsePercentValuesEnabled()) value = sum == 0f ? 0f : value / sum * 100f;
            labels[i] = set.getValueFormatter().getPieLabel(value, e);
        }
        return labels;
    }

    /** Sizes the pie to the content area, leaving room for outside labels. */
    protected void calculateCircleBox(PieDataSet set, String[] labels) {
        RectF c = mViewPortHandler.getContentRect();
        float radius = Math.min(c.width(), c.height()) / 2f - set.getSelectionShift();
        if (isOutside(set)) {
            mValuePaint.setTextSize(set.getValueTextSize());
            float width = 0f;
            int lines = 1;
            for (String label : labels) {
                if (label == null) continue;
                String[] parts = label.split("\n");
                lines = Math.max(lines, parts.length);
                for (String part : parts) width = Math.max(width, mValuePaint.measureText(part));
            }
            float part1 = set.getValueLinePart1Length();
            float part2 = set.getValueLinePart2Length();
            float height = lines * mValuePaint.getFontSpacing();
            float room = c.width() / 2f - width - Utils.convertDpToPixel(3f);
            radius = Math.min(radius, room / (1f + part1 + part2));
            radius = Math.min(radius, (c.height() / 2f - height / 2f) / (1f + part1));
        }
        radius = Math.max(radius, Math.min(c.width(), c.height()) / 6f);
        mCircleBox.set(c.centerX() - radius, c.centerY() - radius,
                c.centerX() + radius, c.centerY() + radius);
    }

    public void drawData(Canvas canvas) {
        PieDataSet set = mChart.getData().getDataSet();
        calculateCircleBox(set, getLabels(set));
        float sum = mChart.getData().getYValueSum();
        if (sum <= 0f) return;
        List<PieEntry> entries = set.getEntries();
        int visible = 0;
        for (PieEntry e : entries) if (e.getY() > 0f) visible++;
        float radius = mCircleBox.width() / 2f;
        float gap = visible > 1 ? (float) Math.toDegrees(set.getSliceSpace() / radius) : 0f;
        // The hole is always half the radius here, whereas MPAndroidChart sizes it from
        // PieChart.getHoleRadius, a percentage set by setHoleRadius.
        float inner = radius * HOLE_RADIUS;
        RectF hole = new RectF(mCircleBox.centerX() - inner, mCircleBox.centerY() - inner,
                mCircleBox.centerX() + inner, mCircleBox.centerY() + inner);
        mRenderPaint.setStyle(Paint.Style.FILL);
        // Slices always start at the top here; MPAndroidChart starts from the chart's rotation
        // angle, which is 270 only by default.
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / sum * 360f * mAnimator.getPhaseY();
            if (sweep > gap) {
                float start = angle + gap / 2f;
                float drawn = sweep - gap;
                Path path = new Path();
                if (drawn >= 360f) {
                    path.addCircle(mCircleBox.centerX(), mCircleBox.centerY(), radius, Path.Direction.CW);
                    if (mChart.isDrawHoleEnabled()) {
                        path.addCircle(mCircleBox.centerX(), mCircleBox.centerY(), inner, Path.Direction.CCW);
                    }
                } else if (mChart.isDrawHoleEnabled()) {
                    path.arcTo(mCircleBox, start, drawn);
                    path.arcTo(hole, start + drawn, -drawn);
                } else {
                    path.moveTo(mCircleBox.centerX(), mCircleBox.centerY());
                    path.arcTo(mCircleBox, start, drawn);
                }
                path.close();
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawPath(path, mRenderPaint);
            }
            angle += sweep;
        }
    }

    /**
     * No transparent circle is drawn around the hole here, unlike MPAndroidChart, which draws one
     * by default when the hole is on.
     */
    public void drawExtras(Canvas canvas) {
        float radius = mCircleBox.width() / 2f;
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        if (mChart.isDrawHoleEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(mChart.getHoleColor());
            canvas.drawCircle(cx, cy, radius * HOLE_RADIUS, mRenderPaint);
        }
        CharSequence text = mChart.getCenterText();
        if (!mChart.isDrawCenterTextEnabled() || text == null || text.length() == 0) return;
        mCenterTextPaint.setTextSize(mChart.getCenterTextSize());
        mCenterTextPaint.setColor(mChart.getCenterTextColor());
        int width = Math.max(1, (int) (radius * (mChart.isDrawHoleEnabled() ? HOLE_RADIUS : 1f) * 1.8f));
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), mCenterTextPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        int count = canvas.save();
        canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * Only the formatter's text is drawn; MPAndroidChart also draws each PieEntry's own label when
     * entry labels are enabled, as they are by default.
     */
    public void drawValues(Canvas canvas) {
        PieDataSet set = mChart.getData().getDataSet();
        float sum = mChart.getData().getYValueSum();
        if (sum <= 0f) return;
        String[] labels = getLabels(set);
        List<PieEntry> entries = set.getEntries();
        float radius = mCircleBox.width() / 2f;
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        float gap = Utils.convertDpToPixel(3f);
        mValuePaint.setTextSize(set.getValueTextSize());
        mValuePaint.setColor(set.getValueTextColor());
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / sum * 360f * mAnimator.getPhaseY();
            double middle = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            if (labels[i] == null || labels[i].isEmpty()) continue;
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            if (isOutside(set)) {
                float bend = radius * (1f + set.getValueLinePart1Length());
                float x1 = cx + bend * cos;
                float y1 = cy + bend * sin;
                float x2 = x1 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                Path path = new Path();
                path.moveTo(cx + radius * cos, cy + radius * sin);
                path.lineTo(x1, y1);
                path.lineTo(x2, y1);
                boolean sliceColor = set.isUsingSliceColorAsValueLineColor();
                // A value line colour set on the data set is ignored here, so lines not in the
                // slice colour are always black.
                mValueLinePaint.setColor(sliceColor ? set.getColor(i) : Color.BLACK);
                canvas.drawPath(path, mValueLinePaint);
                mValuePaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                drawLabel(canvas, labels[i], x2 + (cos >= 0 ? gap : -gap), y1);
            } else {
                float at = mChart.isDrawHoleEnabled() ? radius * (1f + HOLE_RADIUS) / 2f : radius * 0.6f;
                mValuePaint.setTextAlign(Paint.Align.CENTER);
                drawLabel(canvas, labels[i], cx + at * cos, cy + at * sin);
            }
        }
    }

    /** Draws the label's lines one under another, centred on y. */
    protected void drawLabel(Canvas canvas, String label, float x, float y) {
        // Labels are split at line breaks here; MPAndroidChart draws the whole label with a single
        // drawText call.
        String[] lines = label.split("\n");
        float spacing = mValuePaint.getFontSpacing();
        float baseline = y - spacing * lines.length / 2f - mValuePaint.ascent();
        for (String line : lines) {
            canvas.drawText(line, x, baseline, mValuePaint);
            baseline += spacing;
        }
    }
}
