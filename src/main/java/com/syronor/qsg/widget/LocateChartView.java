/*
 * Draws the popup for a tapped chart point. While a value is set, it draws dashed crosshair lines
 * through the point and a filled bubble whose pointer tail rests on the point, with the x label
 * above the value. A chart view passes in the point, its axis bounds and a series color through
 * setLocation, which redraws, and clearCanvas hides everything again. Labels come from setData and
 * are picked by the index given to setLocation, so setData must run first for anything to appear.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.syronor.qsg.R;

/**
 * description 撒点时弹出弹框
 */

public class LocateChartView extends View {
    /**
     * Labels for the bubble's top line; index selects one, so it must be in range for this array.
     */
    private String[] items = null;
    private int index;
    /**
     * -1 means nothing is drawn; clearCanvas sets it, and a real value of -1 passed to setLocation
     * is hidden the same way.
     */
    private int value = -1;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startX;
    private int endX;
    private int startY;
    private int endY;
    private int x;
    private int y;
    private Paint bgPaint;
    private int width;
    private Paint textPaint;
    private int textHeight;
    private int textBottom;
    private int bgHeight;
    private int bgWidth;
    private Path path;
    /**
     * Vertical offset added to every y coordinate drawn, so the points received in setLocation
     * appear this far lower.
     */
    private int addHeight;
    private boolean isFinish;



    public LocateChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        linePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.dp_1));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(context.getResources().getColor(R.color.sel_color));
        // Dashes of 8 px drawn and 8 px skipped, used by both crosshair lines.
        linePaint.setPathEffect(new DashPathEffect(new float[]{8,8,8,8},1));

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bgPaint.setColor(context.getResources().getColor(R.color.sel_color));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_10));
        textHeight = textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top;
        textBottom = textPaint.getFontMetricsInt().bottom;

        bgWidth = (int) context.getResources().getDimension(R.dimen.dp_60);
        bgHeight = (int) context.getResources().getDimension(R.dimen.dp_30);
        addHeight = (int) context.getResources().getDimension(R.dimen.dp_27);
    }

    public LocateChartView(Context context) {
        this(context, null);
    }

    public LocateChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocateChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width is the right limit the bubble is kept inside.
        width = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(value != -1&&items != null){
            canvas.drawLine(startX, y + addHeight, endX, y + addHeight, linePaint);
            // The vertical line runs from the x axis level up to y = addHeight, the top of the
            // shifted drawing area.
            canvas.drawLine(x, startY + addHeight, x, addHeight, linePaint);
            path = new Path();

            // Horizontal shift that keeps the box between startX and the view width; e.g. width
            // 1080, bgWidth 180 and x 1050 give left 60 and a box from 870 to 1050. Near the left
            // edge left goes negative and pushes the box right.
            int left = 0;
            if (x + bgWidth / 2 > width) {
                    left = x + bgWidth / 2 - width;
            } else if (x - bgWidth / 2 < startX) {
                    left = x - bgWidth / 2 - startX;
            }
            // The box is bgHeight tall, from 1.5 to 0.5 bgHeight above the point; the tail narrows
            // from x ± bgWidth/8 to the unshifted tip at (x, y), so the tip stays on the point
            // even when the box is shifted.
            path.moveTo(x - bgWidth / 2-left, y - 3 * bgHeight / 2+addHeight);
            path.lineTo(x + bgWidth / 2-left, y - 3 * bgHeight / 2+addHeight);
            path.lineTo(x + bgWidth / 2-left, y - bgHeight / 2+addHeight);
            path.lineTo(x + bgWidth / 8-left, y - bgHeight / 2+addHeight);
            path.lineTo(x, y+addHeight);
            path.lineTo(x - bgWidth / 8-left, y - bgHeight / 2+addHeight);
            path.lineTo(x - bgWidth / 2-left, y - bgHeight / 2+addHeight);
            path.lineTo(x - bgWidth / 2-left, y - 3 * bgHeight / 2+addHeight);

            canvas.drawPath(path,bgPaint);
            int itemWidth = (int) textPaint.measureText(items[index]);
            int valueWidth = (int) textPaint.measureText(String.valueOf(value));
            // Each text is centered in the box; the baselines sit textBottom above the box's
            // middle and bottom, putting the label in the upper half and the value in the lower
            // half.
            canvas.drawText(items[index],x - bgWidth/2-left +(bgWidth - itemWidth)/2,y-bgHeight -textBottom+addHeight,textPaint);
            canvas.drawText(String.valueOf(value),x - bgWidth/2-left +(bgWidth - valueWidth)/2,y-bgHeight/2 -textBottom+addHeight,textPaint);
        }
    }


    /**
     * 设置弹框中显示的x轴指示数据
     *
     * @param items x轴指示数据
     */
    public void setData(String[] items) {
        this.items = items;
    }

    public void clearCanvas() {
        this.value = -1;
        invalidate();
    }

    public void setLocation(int value,int index, int startY, int endY, int startX, int endX, int x, int y,int color) {
        this.index = index;
        this.value = value;
        this.startY = startY;
        this.endY = endY;
        this.x = x;
        this.y = y;
        this.startX = startX;
        this.endX = endX;
        // The given color replaces the resource color of both the bubble and the dashed lines
        // until the next call.
        bgPaint.setColor(color);
        linePaint.setColor(color);
        invalidate();
    }
}
