/*
 * Shows a text view's selected state: when selected it takes the selection colour and draws a
 * short centred underline near its bottom edge, otherwise it takes the normal colour. setSelect
 * stores the flag and invalidates, and onDraw reads the sizes cached in onMeasure.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.syronor.qsg.R;

public class BottomLineTextView extends AppCompatTextView {
    private boolean isSelect = false;
    private int height = 0;
    private int width;
    /**
     * Underline length in pixels, read from a dimension resource.
     */
    private int len = 0;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BottomLineTextView(Context context) {
        this(context, null);
    }

    public BottomLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(context.getResources().getColor(R.color.sel_color));
        linePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.dp_2));
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        len = (int) context.getResources().getDimension(R.dimen.dp_13);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the measured sizes, so the line follows the view's own size.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelect) {
            // super.onDraw has already drawn the text in the previous colour, so the new colour
            // shows on the redraw this call triggers.
            setTextColor(getContext().getResources().getColor(R.color.sel_color));
            // A line len wide under the text, one stroke width above the bottom edge.
            canvas.drawLine((width - len) / 2, height - linePaint.getStrokeWidth(), (width + len) / 2, height - linePaint.getStrokeWidth(), linePaint);
        } else {
            setTextColor(getContext().getResources().getColor(R.color.nor_color));
        }
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        invalidate();
    }
}
