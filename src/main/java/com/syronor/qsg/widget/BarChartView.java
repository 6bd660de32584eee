/*
 * Draws a vertical bar chart with labels along a left Y axis, category labels under an X axis, and
 * one bar per value. setDate stores labels and values, rounds the scale maximum, recomputes
 * horizontal spacing and invalidates. onMeasure fixes the plot bounds from the view size and
 * reruns that spacing step, so the layout is complete whichever of the two runs last. onDraw
 * paints axes and labels first, then bars over them.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.syronor.qsg.R;

public class BarChartView extends View {
    //文字画笔
    private Paint textPaint;
    //X轴文字画笔
    private Paint xTextPaint;
    //线条画笔
    private Paint linePaint;
    //柱状画笔
    private Paint barPaint;
    /**
     * Paints the filled part of each bar; barPaint paints the empty full-height track behind it,
     * which only percent mode draws.
     */
    private Paint finishPaint;
    //X轴集合
    private String[] items;
    //单元数字集合
    private int[] numbers;
    //数值是否是百分比
    private boolean isPercent = true;

    /**
     * Width of the widest Y label; labels are right-aligned to it and the Y axis sits marginY to
     * its right.
     */
    private float maxWidthY;
    private int startX, startY;
    /**
     * endX is the plot's right edge and endY its top; values map linearly from startY at zero up
     * to endY at the scale maximum.
     */
    private int endX, endY;
    //Y轴文字与坐标轴的间距
    private int marginY;
    //X轴文字与坐标轴的间距
    private int marginX;
    /**
     * Font height from top to bottom, and below it the descent under the baseline, used together
     * to place X labels.
     */
    private float textHeight;
    private float textBottom;
    private int maxNumber;
    private int marginEnd;
    private int width, height;
    //条块宽度
    private int barWidth;
    private int distanceBarX;
    //条块间距
    private int distanceX;
    private int adjustY;

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        marginY = (int) context.getResources().getDimension(R.dimen.dp_7);
        marginX = (int) context.getResources().getDimension(R.dimen.dp_7);
        adjustY = (int) context.getResources().getDimension(R.dimen.dp_3);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF000000);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_11));
        textHeight = textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top;
        textBottom = textPaint.getFontMetricsInt().bottom;

        xTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xTextPaint.setColor(0xFF000000);
        xTextPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_11));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#E1E3E6"));
        linePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.dp_1) / 2);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(context.getResources().getColor(R.color.normal_bg));
        barPaint.setStyle(Paint.Style.FILL);

        finishPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finishPaint.setColor(context.getResources().getColor(R.color.sel_color));
        finishPaint.setStyle(Paint.Style.FILL);
    }

    public void setDate(String[] x, int[] number, boolean isPercent) {
        items = x;
        numbers = number;
        this.isPercent = isPercent;
        maxNumber = 0;
        for (int num : number)
            maxNumber = Math.max(maxNumber, num);
        // Rounds up to the next multiple of 5 strictly above the largest value, so the step
        // maxNumber / 5 is a whole number of at least 1: a maximum of 23 gives 25, 25 gives 30,
        // and 0 gives 5.
        maxNumber = (maxNumber / 5 + 1) * 5;
        // width is still 0 if this runs before the first measure; onMeasure then repeats the
        // calculation with the real size.
        initItemX();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        //坐标Y轴向上间距
        endY = (int) getContext().getResources().getDimension(R.dimen.dp_10);
        // Leaves room under the X axis for one line of label text plus its gap.
        startY = (int) (height - textHeight - marginX);
        maxWidthY = textPaint.measureText("100%");
        marginEnd = (int) (xTextPaint.measureText("12") / 2 + getContext().getResources().getDimension(R.dimen.dp_10));

        endX = width - marginEnd;
        startX = (int) (maxWidthY + marginY);
        initItemX();
    }

    private void initItemX() {
        if (items != null && items.length > 0) {
            xTextPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_11));
            if (!isPercent)
                maxWidthY = textPaint.measureText(String.valueOf(maxNumber));
            else
                maxWidthY = textPaint.measureText("100%");
            startX = (int) (maxWidthY + marginY);
            String item = items[items.length - 1];
            if (StringUtils.isTrimEmpty(item)) {
                item = "";
            }
            // Half the last label's width plus padding, so that label, centred on the last slot,
            // stays inside the view.
            marginEnd = (int) (xTextPaint.measureText(item) / 2 + getContext().getResources().getDimension(R.dimen.dp_5));
            endX = width - marginEnd;
            distanceX = (endX - startX) / items.length;
            distanceBarX = (endX - startX) / numbers.length;
            // Bars fill two thirds of their slot: with a 300 px plot and 5 values, centres are 60
            // px apart and bars 40 px wide.
            barWidth = (endX - startX) * 2 / (numbers.length * 3);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
        drawData(canvas);
    }

    private void drawData(Canvas canvas) {
        if (items == null)
            return;
        // Counting from 1 centres bar i at startX + distanceBarX * i, so the last centre falls on
        // the plot's right end.
        for (int index = 1; index <= numbers.length; index++) {
            if (isPercent) {
                canvas.drawRect(new Rect((int) maxWidthY + marginY + distanceBarX * index - barWidth / 2, endY, (int) maxWidthY + marginY + distanceBarX * index + barWidth / 2, startY), barPaint);
                // The fill rises that percentage of the plot height: with 200 px between startY
                // and endY, a value of 40 tops out 80 px above the axis.
                canvas.drawRect(new Rect((int) maxWidthY + marginY + distanceBarX * index - barWidth / 2, (int) (startY - numbers[index - 1] * (((startY - endY) / 100f))), (int) maxWidthY + marginY + distanceBarX * index + barWidth / 2, startY), finishPaint);
            } else {
                canvas.drawRect(new Rect((int) maxWidthY + marginY + distanceBarX * index - barWidth / 2, (int) (startY - numbers[index - 1] * (((startY - endY) / (float) maxNumber))), (int) maxWidthY + marginY + distanceBarX * index + barWidth / 2, startY), finishPaint);
            }
        }
    }

    private void drawChart(Canvas canvas) {
        if (isPercent) {
            float unit = (startY - endY) / 100f;
            // Six labels from 100% down to 0% in steps of 20; adjustY lowers each baseline so the
            // text sits roughly level with its value.
            for (int number = 100; number >= 0; number -= 20) {
                canvas.drawText(number + "%", maxWidthY - textPaint.measureText(number + "%"), startY - number * unit + adjustY, textPaint);
            }
        } else {
            float unit = (startY - endY) / (float) maxNumber;
            // Steps by one fifth of maxNumber, giving six labels with a grid line at each; percent
            // mode draws no horizontal grid lines.
            for (int number = maxNumber; number >= 0; number -= (maxNumber / 5)) {
                canvas.drawText(String.valueOf(number), maxWidthY - textPaint.measureText(String.valueOf(number)), startY - number * unit + adjustY, textPaint);
                canvas.drawLine(maxWidthY + marginY, startY - number * unit, width, startY - number * unit, linePaint);
            }
        }
        canvas.drawLine(maxWidthY + marginY, 0, maxWidthY + marginY, startY, linePaint);
        canvas.drawLine(maxWidthY + marginY, startY, width, startY, linePaint);
        if (items == null)
            return;
        boolean isNeedSplit = false;
        // Beyond 12 labels only every third is drawn, starting with the first, to keep them from
        // overlapping.
        if (items.length > 12) {
            isNeedSplit = true;
        }
        for (int i = 1; i <= items.length; i++) {
            if (!isNeedSplit || (i - 1) % 3 == 0) {
                int stringWidth = (int) xTextPaint.measureText(items[i - 1]);
                // This baseline puts the label's top marginX below the axis.
                canvas.drawText(items[i - 1], maxWidthY + marginY + distanceX * i - stringWidth / 2, startY + marginX + textHeight - textBottom, xTextPaint);
            }
            // In count mode a vertical grid line marks every third slot.
            if (!isPercent && i % 3 == 0) {
                canvas.drawLine(maxWidthY + marginY + distanceX * i, startY, maxWidthY + marginY + distanceX * i, 0, linePaint);
            }
        }
    }
}
