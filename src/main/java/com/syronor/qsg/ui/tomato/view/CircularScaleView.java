/*
 * Draws a 60-tick dial whose ticks start at 12 o'clock and run clockwise. Ticks up to the current
 * progress take the progress color and the rest stay black. The tick at the current position is
 * drawn a second time, longer, to mark where the progress is.
 */
package com.syronor.qsg.ui.tomato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 刻度圆盘
 */
public class CircularScaleView extends View {

    /**
     * Each tick covers 360 / 60 = 6 degrees, so tick i sits at i * 6 degrees clockwise from the
     * top.
     */
    private static final int TOTAL_TICKS = 60;
    /**
     * Tick sizes are in dp and are converted to pixels with the screen density before drawing.
     */
    private static final float DEFAULT_TICK_LENGTH = 10f;
    private static final float DEFAULT_TICK_WIDTH = 3f;
    private static final float PROGRESS_TICK_LENGTH = 20f;
    private static final int DEFAULT_COLOR = Color.BLACK;
    private Paint mPaint;
    private float mDefaultTickLength;
    private int mProgressColor;

    private int mProgress = 0;


    public CircularScaleView(Context context) {
        super(context);
        init();
    }

    public CircularScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only stores the color and does not redraw, so the new color shows on the next onDraw, for
     * example after setProgress.
     */
    public void updateProgressColor(int progressColor) {
        mProgressColor = progressColor;
    }

    private void init() {
        mDefaultTickLength = dpToPx(DEFAULT_TICK_LENGTH);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dpToPx(DEFAULT_TICK_WIDTH));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The value is not clamped: onDraw reduces it modulo 60, except that exactly 60 colors every
     * tick.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Takes half of the smaller side minus half the stroke width, so the rounded outer end of
        // each tick stays inside the view.
        float radius = (float) (Math.min(width, height) - mPaint.getStrokeWidth()) / 2;
        for (int i = 0; i < 60; i++) {
            // Subtracting PI/2 puts tick 0 at the top, and because screen y grows downward the
            // angle runs clockwise; for example i = 15 gives angle 0, the right edge.
            float startX = width / 2 + radius * (float) (Math.cos(i * 2 * Math.PI / TOTAL_TICKS - Math.PI / 2));
            float startY = height / 2 + radius * (float) (Math.sin(i * 2 * Math.PI / TOTAL_TICKS - Math.PI / 2));
            float endX = width / 2 + (radius - mDefaultTickLength) * (float) (Math.cos(i * 2 * Math.PI / TOTAL_TICKS - Math.PI / 2));
            float endY = height / 2 + (radius - mDefaultTickLength) * (float) (Math.sin(i * 2 * Math.PI / TOTAL_TICKS - Math.PI / 2));
            // Example: progress 75 gives countMod 15, which colors the same ticks as progress 15.
            int countMod = mProgress % 60;
            // 刷新颜色
            int color = DEFAULT_COLOR;
            // At exactly 60 every tick is colored; otherwise ticks 0..countMod inclusive are
            // colored, and countMod 0 (progress 0, 120, ...) leaves all of them black.
            if (mProgress == 60) {
                color = mProgressColor;
            } else if (countMod != 0) {
                if (i <= countMod) {
                    color = mProgressColor;
                }
            }
            mPaint.setColor(color);
            canvas.drawLine(startX, startY, endX, endY, mPaint);

            //当前道标的线条变色
            if (i == countMod) {
                // The marker line runs from the same outer point to PROGRESS_TICK_LENGTH inward,
                // twice the normal tick length, and is drawn over the tick just painted. When
                // countMod is 0 it lands on tick 0.
                float endX1 = width / 2 + (radius - dpToPx(PROGRESS_TICK_LENGTH)) * (float) (Math.cos(i * 2 * Math.PI / TOTAL_TICKS - Math.PI / 2));
                float endY1 = height / 2 + (radius - dpToPx(PROGRESS_TICK_LENGTH)) * (float) (Math.sin(i * 2 * Math.PI / TOTAL_TICKS - Math.PI / 2));
                mPaint.setColor(mProgressColor);
                canvas.drawLine(startX, startY, endX1, endY1, mPaint);
            }


        }
    }

    /**
     * Scales by the display density, so 10 dp becomes 30 px at density 3.
     */
    private float dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }
}
