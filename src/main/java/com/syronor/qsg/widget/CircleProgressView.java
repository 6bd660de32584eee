/*
 * Draws a circular progress ring: a faint full ring under a clockwise arc from the top whose sweep
 * is currentProgress out of maxProgress. The constructor reads stroke width and initial progress
 * from XML attributes, and onMeasure fixes a square of the given width. setProgress clamps the
 * value and redraws, while setState recolors both rings by state.
 */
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
import com.syronor.qsg.ui.tomato.TomatoVerticalScreenSkinManager;
import com.syronor.qsg.util.ViewUtilsKt;

public class CircleProgressView extends View {
    private int height, width;
    private int maxProgress = 100;
    private float currentProgress = 0;
    private int circleWidth = 0;
    private RectF bgRect, proRect;
    private Paint bgPaint, proPaint;
    private int state = 0;


    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);

    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        final int themeColor =(int) ThemeManager.INSTANCE.getCurrentThemeColor();
        // Index 1 of the styleable array gives the stroke width, defaulting to dp_5, and index 0
        // gives the initial progress, defaulting to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        circleWidth = (int) ta.getDimension(1,
                context.getResources().getDimension(R.dimen.dp_5));
        proPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        proPaint.setStrokeCap(Paint.Cap.ROUND);
        proPaint.setStyle(Paint.Style.STROKE);
        proPaint.setStrokeWidth(circleWidth);
        proPaint.setColor(themeColor);
        currentProgress = ta.getFloat(0, 0);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The background ring uses the same color at 0.2 alpha, a pairing that setState keeps for
        // every state.
        bgPaint.setColor(ViewUtilsKt.setAlpha(themeColor,0.2f));
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(circleWidth);

        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so the view is square with the width spec size as its side;
        // for example, a width of 300 gives 300×300.
        width = height = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(width, height);
        // Inset by half the stroke width (integer division, so a width of 15 gives 7) so the
        // stroke stays inside the view bounds.
        bgRect = new RectF(circleWidth / 2, circleWidth / 2, width - (circleWidth / 2), height - (circleWidth / 2));
        proRect = new RectF(circleWidth / 2, circleWidth / 2, width - (circleWidth / 2), height - (circleWidth / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An angle of −90 degrees is the top of the circle; the arcs sweep clockwise from there.
        canvas.drawArc(bgRect, -90, 360, false, bgPaint);
        // Example: progress 25 of 100 gives a sweep of 90 degrees, a quarter ring; maxProgress
        // must be non-zero.
        canvas.drawArc(proRect, -90, currentProgress * 360 / maxProgress, false, proPaint);
    }

    /**
     * Does not redraw or re-clamp the current progress; the new maximum applies at the next draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Sets the value unclamped and without redrawing, unlike setProgress.
     */
    public void setInitProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    /**
     * Negative values become 0, and values above the maximum are capped; for example, 130 with a
     * maximum of 100 gives 100.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            this.currentProgress = 0;
        } else {
            this.currentProgress = Math.min(maxProgress, progress);
        }
        invalidate();
    }

    /**
     * State 0 re-reads the theme color, 1 uses the pause color, 2 the mature color, and any other
     * value the rest color.
     */
    public void setState(int state) {
        this.state = state;
        final int themeColor =   (int) ThemeManager.INSTANCE.getCurrentThemeColor();

        if (state == 0) {
            proPaint.setColor(themeColor);
            bgPaint.setColor(ViewUtilsKt.setAlpha(themeColor,0.2f));

        } else if (state == 1) {
            proPaint.setColor(TomatoVerticalScreenSkinManager.INSTANCE.getDefaultSkinPauseColor());
            bgPaint.setColor(ViewUtilsKt.setAlpha(TomatoVerticalScreenSkinManager.INSTANCE.getDefaultSkinPauseColor(),0.2f));
        } else if (state == 2) {
            proPaint.setColor(TomatoVerticalScreenSkinManager.INSTANCE.getDefaultSkinMatureColor());
            bgPaint.setColor(ViewUtilsKt.setAlpha(TomatoVerticalScreenSkinManager.INSTANCE.getDefaultSkinMatureColor(),0.2f));
        } else {
            proPaint.setColor(TomatoVerticalScreenSkinManager.INSTANCE.getDefaultSkinRestColor());
            bgPaint.setColor(ViewUtilsKt.setAlpha(TomatoVerticalScreenSkinManager.INSTANCE.getDefaultSkinRestColor(),0.2f));
        }
        invalidate();
    }
}
