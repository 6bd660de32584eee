package com.syronor.qsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syronor.qsg.util.DensityUtil;

/**
 * A dotted line through the middle of the view, vertical when the view is taller than wide,
 * otherwise horizontal: 2dp round dots 4dp apart, in grey.
 */
public class DottedLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DottedLineView(Context context) {
        this(context, null);
    }

    public DottedLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DottedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dot = DensityUtil.dip2px(2f);
        paint.setColor(0xFFB4B5B8);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dot);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A zero-length dash with round caps draws a dot as wide as the stroke.
        paint.setPathEffect(new DashPathEffect(new float[]{0, dot * 2}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        if (getHeight() > getWidth()) {
            canvas.drawLine(getWidth() / 2f, half, getWidth() / 2f, getHeight() - half, paint);
        } else {
            canvas.drawLine(half, getHeight() / 2f, getWidth() - half, getHeight() / 2f, paint);
        }
    }
}
