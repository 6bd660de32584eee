/*
 * Clips the image's drawing to a rounded rectangle. On every draw the path is rebuilt from the
 * view's current size, so it follows resizes; the fixed 10dp radius is converted to pixels once,
 * when the view is created.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.syronor.qsg.util.DensityUtil;

/**
 * Image view clipped to a rectangle with 10dp rounded corners.
 */
public class RoundCornerImageView extends AppCompatImageView {
    private final float radius = DensityUtil.dip2px(10f);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without reset, each frame would append another rectangle to the same path.
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The save/restore pair limits the clip to the image content, so drawing after onDraw
        // returns is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        // Only super.onDraw runs inside the clip; View.draw paints the background before onDraw,
        // so a background stays square.
        super.onDraw(canvas);
        canvas.restore();
    }
}
