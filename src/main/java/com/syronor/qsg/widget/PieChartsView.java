/*
 * Draws a ring chart made of stroked arcs, with a white text label at the middle of each arc.
 * setDate stores parallel arrays of colors, values and labels, adds up the values and requests a
 * redraw. onMeasure sets the arc bounds and the label radius from the view size and stroke width.
 * onDraw walks the arrays clockwise from the top, and getLocation turns each segment's middle
 * angle into a label position on the ring. Nothing is drawn until setDate has supplied labels.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.syronor.qsg.R;

import java.util.Arrays;

public class PieChartsView extends View {
    private Paint paint;
    private Paint textPaint;
    /**
     * Full font height from top to bottom, used in onDraw to centre labels vertically on their
     * point.
     */
    private int textHeight;

    private RectF rectF;
    private int width;
    private int height;
    private int radius;

    private int[] colors;
    private int[] numbers;
    private String[] items;
    private int sum;

    public PieChartsView(Context context) {
        this(context, null);
    }

    public PieChartsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Styled attribute index 0 sets the ring thickness (default dp_52) and index 1 sets the label
     * text size (default sp_10).
     */
    public PieChartsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PieChartsView);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(typedArray.getDimension(1, context.getResources().getDimension(R.dimen.sp_10)));
        textPaint.setColor(Color.WHITE);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(typedArray.getDimension(0, context.getResources().getDimension(R.dimen.dp_52)));
        typedArray.recycle();

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        textHeight = fontMetricsInt.bottom - fontMetricsInt.top;
    }

    /**
     * colors and numbers must be at least as long as items, because onDraw indexes all three with
     * the same counter; both branches compute the same total.
     */
    public void setDate(int[] colors, int[] numbers, String[] items) {
        this.colors = colors;
        this.numbers = numbers;
        this.items = items;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sum = Arrays.stream(numbers).sum();
        } else {
            sum = 0;
            for (int i : numbers) {
                sum = sum + i;
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // The stroke is centred on the arc path, so insetting by half the stroke keeps the thick
        // ring inside the view; radius is then the ring's centre line, which is where labels sit.
        rectF = new RectF(paint.getStrokeWidth() / 2, paint.getStrokeWidth() / 2, width - paint.getStrokeWidth() / 2, height - paint.getStrokeWidth() / 2);
        radius = (int) ((width - paint.getStrokeWidth()) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items != null) {
            // In canvas angles, -90 degrees is twelve o'clock, and angles grow clockwise from
            // three o'clock.
            float startn = -90;
            float startt;
            for (int i = 0; i < items.length; i++) {
                paint.setColor(colors[i]);
                canvas.drawArc(rectF, startn, (numbers[i] * 360f) / sum, false, paint);

                // The middle of the segment is half its sweep past its start. With numbers {1, 3}
                // the first arc spans -90 to 0 with its label at -45, and the second spans 0 to
                // 270 with its label at 135.
                startt = numbers[i] * 180f / sum + startn;
                int[] location = getLocation(startt);
                int textWidth = (int) textPaint.measureText(items[i]);
                // The label is centred horizontally on the point, and the baseline is shifted so
                // the text's top-to-bottom box is centred on it.
                canvas.drawText(items[i], location[0] - textWidth / 2, location[1] + textHeight / 2 - textPaint.getFontMetricsInt().bottom, textPaint);

                startn = startn + (numbers[i] * 360f) / sum;
            }

        }
    }

    /**
     * Takes an angle in degrees in the canvas convention and returns the point at radius from the
     * view centre. Every branch works out to x = centre + r·cos(angle) and y = centre +
     * r·sin(angle), so -45 gives a point up and to the right of centre. Angles outside -90..270
     * leave {0, 0}.
     */
    private int[] getLocation(float tempRadian) {
        int[] location = new int[2];
        if (tempRadian >= -90 && tempRadian <= 0) {
            // Math.PI / 360 * 2 converts degrees to radians.
            location[0] = (int) (width / 2 + radius * Math.sin((tempRadian + 90) * Math.PI / 360 * 2));
            location[1] = (int) (height / 2 - radius * Math.cos((tempRadian + 90) * Math.PI / 360 * 2));
        } else if (tempRadian > 0 && tempRadian <= 90) {
            location[0] = (int) (width / 2 + radius * Math.cos(tempRadian * Math.PI / 360 * 2));
            location[1] = (int) (height / 2 + radius * Math.sin(tempRadian * Math.PI / 360 * 2));
        } else if (tempRadian > 90 && tempRadian <= 180) {
            location[0] = (int) (width / 2 - radius * Math.sin((tempRadian - 90) * Math.PI / 360 * 2));
            location[1] = (int) (height / 2 + radius * Math.cos((tempRadian - 90) * Math.PI / 360 * 2));
        } else if (tempRadian > 180 && tempRadian <= 270) {
            location[0] = (int) (width / 2 - radius * Math.sin((270 - tempRadian) * Math.PI / 360 * 2));
            location[1] = (int) (height / 2 - radius * Math.cos((270 - tempRadian) * Math.PI / 360 * 2));
        }
        return location;
    }

}
