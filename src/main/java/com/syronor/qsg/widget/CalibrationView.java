/*
 * Draws a horizontal ruler slider with 181 ticks (values 0 to 180). It shows a label of the
 * selected value followed by "min", a theme-colored fill up to the selected tick, a vertical
 * cursor line and a drag-handle icon below the bar. onMeasure lays out the bar, the tick positions
 * in lineX60 and the handle rects whenever the size changes. onDraw then paints background, ticks,
 * cursor, icon and label in that order, reading currentProgress each time. A drag starts only on
 * the handle column; finger x is turned back into a tick index clamped to 1..180, reported through
 * OnScrollChangeListener and redrawn.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.ViewUtilsKt;

public class CalibrationView extends View {
    private int width;
    private int height;
    private RectF bgWholeRect;
    private RectF progressRect;
    private RectF scrollRect;
    private RectF touchRect;
    /**
     * Selected tick index, used directly as an index into lineX60, so it must stay within 0..180;
     * drags keep it within 1..180.
     */
    private int currentProgress = 10;
    /**
     * X position of each of the 181 ticks (progress 0 to 180), filled in onMeasure; the cursor
     * line, fill edge, icon and label all read their x from here.
     */
    private final float[] lineX60 = new float[181];
    /**
     * True from an ACTION_DOWN inside touchRect until the next ACTION_UP; only while it is set do
     * moves change the progress.
     */
    private boolean isScroll = false;
    private float margin = 0;
    private float lineDistance;
    /**
     * The theme color is read once per instance, and every paint and the icon tint are built from
     * it in the constructor.
     */
    private final int themeColor =(int) ThemeManager.INSTANCE.getCurrentThemeColor();
    private final Paint bgPaintL = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaintR = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaintL ;
    private final Paint linePaintR ;
    private final Paint textPaint ;
    private final  float lineWidth ;
    private OnScrollChangeListener scrollChangeListener;
    private final float marginText ;
    private final  float mRadius ;
    private final float sLineLen;
    private final  float bLineLen ;
    private final float scrollIconWidth ;
    private final Drawable scrollIcon ;


    public CalibrationView(Context context) {
        this(context, null);
    }

    public CalibrationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalibrationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CalibrationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        linePaintL = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaintR = new Paint(Paint.ANTI_ALIAS_FLAG);
        final  Paint cursorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_12));
        textPaint.setColor((Color.parseColor(ColorUtils.int2RgbString(themeColor))));
        lineWidth =context.getResources().getDimension(R.dimen.dp_1);
        bgPaintR.setStyle(Paint.Style.FILL);
        bgPaintR.setColor((Color.parseColor("#F0F2F5")));
        bgPaintL.setStyle(Paint.Style.FILL);
        linePaintL.setColor((Color.parseColor(ColorUtils.int2RgbString(themeColor))));
        linePaintR.setColor((Color.parseColor(ColorUtils.int2RgbString(themeColor))));
        cursorLinePaint.setColor((Color.parseColor(ColorUtils.int2RgbString(themeColor))));
        cursorLinePaint.setStrokeWidth(lineWidth);
        linePaintR.setStrokeWidth(lineWidth);
        linePaintL.setStrokeWidth(lineWidth);
        marginText= context.getResources().getDimension(R.dimen.dp_18);
        mRadius= context.getResources().getDimension(R.dimen.dp_5);
        sLineLen = context.getResources().getDimension(R.dimen.dp_4);
        bLineLen= context.getResources().getDimension(R.dimen.dp_8);
        scrollIconWidth= context.getResources().getDimension(R.dimen.dp_20);
        scrollIcon= ViewUtilsKt.toDrawable(R.drawable.scroll_ic,themeColor);
    }



    /**
     * Neither range-checks nor invalidates; the value is picked up at the next measure or draw and
     * must be a valid lineX60 index.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Geometry is rebuilt only when the size changes, so repeated measure passes at the same
        // size keep the existing rects and tick positions.
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;

            // The bar spans from 5/24 to 2/3 of the view height, inset by marginText on both
            // sides; for example, height 240 gives top 50 and bottom 160.
            bgWholeRect = new RectF(marginText,
                this.height *5 /24f,
                this.width - marginText,
                this.height *2/3f);
            // Starts equal to the whole bar; drawWholeBg moves its right edge to the cursor on
            // every draw.
            progressRect = new RectF(marginText,
                this.height *5 /24f,
                this.width - marginText,
                this.height*2/3f);
            final int endColor = ViewUtilsKt.setAlpha(themeColor,0.8f);
            // Vertical gradient over the bar, from the theme color at 0.8 alpha at the top to
            // fully transparent at the bottom, clamped outside that range.
            LinearGradient linearGradient = new LinearGradient(0,
                bgWholeRect.top,0,
                bgWholeRect.bottom,
                new int[]{Color.parseColor(ColorUtils.int2ArgbString(endColor)), Color.parseColor("#00000000")},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
            bgPaintL.setShader(linearGradient);
            float padding = getContext().getResources().getDimension(R.dimen.dp_5);
            // Example: with marginText 54, lineWidth 3, padding 15 and width 1000, contentWidth =
            // 1000 - 108 - 540 - 30 = 322, so lineDistance ≈ 1.79 and each tick step is about
            // 4.79.
            float contentWidth = this.width - marginText*2 -lineWidth *180- padding*2;
            lineDistance = contentWidth / 180f;
            // Substituting lineDistance reduces this to marginText + padding, 69 in the example;
            // the last tick then sits at 69 + 180 × 4.79 ≈ 931 = width − 69, so the ruler is
            // centred.
            margin = marginText + (this.width - lineDistance *180-lineWidth *180 - marginText*2) / 2;
            for (int i = 0; i < lineX60.length; i++) {
                lineX60[i] = margin + (lineDistance + lineWidth) * i ;
            }
            // The icon area is scrollIconWidth wide, centred on the cursor, and runs from height
            // minus the bar top down to the view bottom. touchRect covers the bar and the icon, so
            // a press on either starts a drag.
            scrollRect = new RectF(lineX60[currentProgress] - (scrollIconWidth / 2f), this.height - bgWholeRect.top, lineX60[currentProgress] + (scrollIconWidth / 2f), this.height);
            touchRect = new RectF(lineX60[currentProgress] - (scrollIconWidth / 2f), bgWholeRect.top, lineX60[currentProgress] + (scrollIconWidth / 2f), this.height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWholeBg(canvas);
        drawLine(canvas);
        drawPointLine(canvas);
        drawPointIcon(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        // The label is centred on the cursor x, with its baseline sLineLen above the bar top.
        final int width = getTextWidth(textPaint, currentProgress+"min");
        canvas.drawText(currentProgress+"min", lineX60[currentProgress] - width/2f, bgWholeRect.top - sLineLen, textPaint);
    }
    /**
     * Sums the rounded-up width of each character, so the result is never below the summed glyph
     * widths; null or empty text gives 0.
     */
    public int getTextWidth(Paint paint, String text) {
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }

        return iRet;
    }
    private void drawPointIcon(Canvas canvas) {
        // Both rects follow the cursor horizontally on each frame; their vertical extents come
        // only from onMeasure.
        scrollRect.left=touchRect.left = lineX60[currentProgress] - (scrollIconWidth / 2f);
        scrollRect.right=touchRect.right = lineX60[currentProgress] + (scrollIconWidth / 2f);
        scrollIcon.setBounds(new Rect((int) scrollRect.left,(int) scrollRect.top,(int) scrollRect.right,(int) scrollRect.bottom));
        scrollIcon.draw(canvas);
    }

    private void drawPointLine(Canvas canvas) {
        // The cursor line runs from the bar top down to height minus the bar top, meeting the top
        // of the icon's area.
        canvas.drawLine(lineX60[currentProgress], bgWholeRect.top, lineX60[currentProgress], height - bgWholeRect.top, linePaintL);
    }

    private void drawWholeBg(Canvas canvas) {
        canvas.drawRoundRect(bgWholeRect,mRadius,mRadius, bgPaintR);
        // Mutates the shared progressRect so the gradient fill covers the bar from its left edge
        // to the cursor; it is drawn after the base rect so it lies on top.
        progressRect.right=lineX60[currentProgress];
        canvas.drawRoundRect(progressRect,mRadius,mRadius, bgPaintL);
    }

    private void drawLine(Canvas canvas) {
        float x;
        // Ticks 0..currentProgress use linePaintL and the rest use linePaintR, though the
        // constructor gives both the same color. Every tenth tick is bLineLen long, the others
        // sLineLen, rising from the bar bottom with x from the same formula as lineX60.
        for (int i = 0; i <= currentProgress; i++) {
            x = margin + (lineDistance + lineWidth) * i ;
            if (i % 10 == 0) {
                canvas.drawLine(x, bgWholeRect.bottom, x, bgWholeRect.bottom - bLineLen,linePaintL);
            } else {
                canvas.drawLine(x, bgWholeRect.bottom, x, bgWholeRect.bottom - sLineLen,linePaintL);
            }
        }

        for (int i = currentProgress + 1; i < 181; i++) {
            x = margin + (lineDistance + lineWidth) * i ;
            if (i % 10 == 0) {
                canvas.drawLine(x, bgWholeRect.bottom, x, bgWholeRect.bottom - bLineLen, linePaintR);
            } else {
                canvas.drawLine(x, bgWholeRect.bottom, x, bgWholeRect.bottom - sLineLen, linePaintR);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are truncated to int before the hit test; a press outside touchRect
                // leaves isScroll false, so later moves are ignored.
                if (touchRect.contains((int) event.getX(), (int) event.getY())) {
                    isScroll = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScroll) {
                    // Inverts x = margin + (lineDistance + lineWidth) * i, with the cast
                    // truncating. Example: with the numbers above, x = 200 gives (200 - 69) /
                    // 4.79 ≈ 27.3, so 27.
                    currentProgress= (int) ((event.getX() - margin) / (lineDistance + lineWidth));
                    // Example: x = 30 gives (30 − 69) / 4.79 ≈ −8.1, cast to −8, raised to 1. A
                    // finger past the right end gives 180, so dragging never yields 0.
                    currentProgress=Math.max(currentProgress,1);
                    currentProgress=Math.min(currentProgress,180);
                    // Called on every move without a null check, so a listener must be set before
                    // the user can drag; it fires even when the value has not changed.
                    scrollChangeListener.OnChange(currentProgress);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                isScroll=false;
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public  interface OnScrollChangeListener {
        void OnChange(int progress);
    }
}
