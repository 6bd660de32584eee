package com.syronor.qsg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.ViewUtilsKt;

/**
 * Bar progress: a rounded track in the progress color at 20% alpha, filled from the left (or
 * from the bottom when not horizontal) up to progress of 100.
 */
public class RectProBarView extends View {
    private static final float MAX_PROGRESS = 100;
    private float currentProgress = 0;
    private final boolean isHorizontal;
    private final float radius;
    private final RectF bgRect = new RectF();
    private final RectF proRect = new RectF();
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint proPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectProBarView(Context context) {
        this(context, null);
    }

    public RectProBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectProBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RectProBarView);
        isHorizontal = ta.getBoolean(R.styleable.RectProBarView_IsHorizontal, true);
        // With no Radius the corners are fully round (half the bar's thickness).
        radius = ta.getDimension(R.styleable.RectProBarView_Radius, -1);
        ta.recycle();
        setProColors((int) ThemeManager.INSTANCE.getCurrentThemeColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float r = radius >= 0 ? radius : Math.min(w, h) / 2f;
        bgRect.set(0, 0, w, h);
        canvas.drawRoundRect(bgRect, r, r, bgPaint);
        float fraction = currentProgress / MAX_PROGRESS;
        if (fraction <= 0) {
            return;
        }
        if (isHorizontal) {
            proRect.set(0, 0, w * fraction, h);
        } else {
            proRect.set(0, h - h * fraction, w, h);
        }
        canvas.drawRoundRect(proRect, r, r, proPaint);
    }

    /**
     * Clamps to 0..100 before redrawing; 25 fills a quarter of the bar.
     */
    public void setProgress(float progress) {
        currentProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    /**
     * The fill takes the color, the track the same color at 20% alpha.
     */
    public void setProColors(int color) {
        proPaint.setColor(color);
        bgPaint.setColor(ViewUtilsKt.setAlpha(color, 0.2f));
        invalidate();
    }
}
