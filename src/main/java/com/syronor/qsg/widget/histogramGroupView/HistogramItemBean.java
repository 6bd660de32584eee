/*
 * Holds one bar's title, colour and vertical range, and draws the bar. The view supplies a
 * rectangle with left and right already set, calculateRectF fills in top and bottom, onDraw paints
 * a rounded fill, and drawText then fits the title inside. isCollision decides overlap using
 * half-open ranges. Identity is a nanoTime id, so two beans with equal fields are still unequal.
 */
package com.syronor.qsg.widget.histogramGroupView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.syronor.qsg.ui.setting.theme.ThemeManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HistogramItemBean {
    private final long id;
    /**
     * title
     */
    private final String title;
    private boolean canChangeFontSize = false;
    private int color;
    /**
     * 开始Y轴虚拟坐标
     */
    public float startVirtualY;
    /**
     * 结束Y轴虚拟坐标
     */
    public float endVirtualY;

    /**
     * 最小显示文本高度
     */
    private float minTextHeight = 3.0f;
    /**
     * 最小显示文本宽度
     */
    private float minTextWidth = 3.0f;
    /**
     * 最小字体大小,低于此字体将截断文本
     */
    private float minTextSize = 10;

    /**
     * Any non-zero value draws the bar at 30% alpha of its colour.
     */
    private int finishWork = 0;

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setTextWidthOrHeight(float minTextWidth) {
        this.minTextHeight = minTextWidth;
        this.minTextWidth = minTextWidth;
    }

    public boolean isCanChangeFontSize() {
        return canChangeFontSize;
    }

    public void setCanChangeFontSize(boolean canChangeFontSize) {
        this.canChangeFontSize = canChangeFontSize;
    }

    /**
     * A null title becomes empty, which drawText skips. The colour starts as the current theme
     * colour.
     */
    public HistogramItemBean(String title, float startVirtualY, float endVirtualY) {
        this.id = System.nanoTime();
        this.title = (title == null ? "" : title);
        this.color = (int) ThemeManager.INSTANCE.getCurrentThemeColor();
        this.startVirtualY = startVirtualY;
        this.endVirtualY = endVirtualY;
    }

    public HistogramItemBean(String title, float startVirtualY, float endVirtualY, int finishWork) {
        this.id = System.nanoTime();
        this.title = (title == null ? "" : title);
        this.color = (int) ThemeManager.INSTANCE.getCurrentThemeColor();
        this.startVirtualY = startVirtualY;
        this.endVirtualY = endVirtualY;
        this.finishWork = finishWork;
    }

    /**
     * 判断两条时间轴是否重合
     *
     * @param itemBean 对比的对象
     * @return true/false true:有交叉,不可以显示在同一列, false:不交叉,可以显示在同一列
     */
    public boolean isCollision(HistogramItemBean itemBean) {
        // Ranges are half-open. [0,10) and [10,20) do not collide, because 10 < 10 fails in both
        // directions; [0,10) and [5,20) do collide, because 5 lies in [0,10).
        return (this.startVirtualY >= itemBean.startVirtualY && this.startVirtualY < itemBean.endVirtualY) ||
                (itemBean.startVirtualY >= this.startVirtualY && itemBean.startVirtualY < this.endVirtualY);
    }

    /**
     * Mutates and returns the caller's rectangle rather than a copy, so the view's shared
     * parentRectF carries this item's top and bottom until the next item overwrites them.
     */
    public RectF calculateRectF(@NonNull RectF parentRectF) {
        parentRectF.top = startVirtualY;
        parentRectF.bottom = endVirtualY;
        return parentRectF;
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @NonNull
    @Override
    public String toString() {
        return "title:" + title + ",startVirtualY:" + startVirtualY + ",endVirtualY:" + endVirtualY + ",color:" + color;
    }

    @Override
    public boolean equals(Object obj) {
        // Two beans are equal only if they were built with the same nanoTime reading.
        return (obj instanceof HistogramItemBean) && (((HistogramItemBean) obj).id == this.id);
    }

    public void onDraw(Canvas canvas, RectF parentRectF, float radius, Paint textPaint, Paint toDoPaint, float
            defaultFontSize) {
        RectF currRectF = calculateRectF(parentRectF);
        if (finishWork != 0) {
            toDoPaint.setColor(ColorUtils.setAlphaComponent(this.getColor(), 0.3f));
        } else {
            toDoPaint.setColor(this.getColor());
        }
        canvas.drawRoundRect(currRectF, radius, radius, toDoPaint);
        drawText(canvas, getTitle(), currRectF, textPaint, defaultFontSize);
    }

    /**
     * 动态调整字体大小绘制文本使用
     *
     * @param canvas               canvas
     * @param text                 文本
     * @param parentRectF          绘制文本的view
     * @param textPaint            画笔
     * @param defaultTextFontSize  默认的文本像素
     */
    private void drawText(Canvas canvas, String text, RectF parentRectF, Paint textPaint, float defaultTextFontSize) {
        String currText = text;
        if (text == null || text.isEmpty()) {
            return;
        }
        // No text is drawn when the box is no taller, or no wider, than the minimum set through
        // setTextWidthOrHeight.
        float totalHeight = parentRectF.bottom - parentRectF.top;
        if (totalHeight <= minTextHeight) {
            return;
        }
        float width = parentRectF.right - parentRectF.left;
        if (width <= minTextWidth) {
            return;
        }
        // breakText counts how many leading characters fit on one line. A result of 0 means not
        // even one fits; it is raised to 1 so that the line-count division cannot divide by zero.
        int textCount = textPaint.breakText(text, true, width, null);
        if (textCount == 0) {
            textCount = 1;
        }
        //需要绘制文本的行数
        int newCount = BigDecimal.valueOf((float) text.length() / textCount)
                .setScale(0, RoundingMode.UP)
                .intValue();
        //每一行的高度
        float textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        // Until the lines fit, the loop shrinks the font 1 px at a time while it is at or above
        // minTextSize, then drops the last character while the text is longer than 5, and gives up
        // at 5 or fewer. For example, 10 characters at 4 per line need ceil(2.5) = 3 lines.
        while (totalHeight < (newCount * textHeight)) {
            float textSize = textPaint.getTextSize();
            if (textSize < minTextSize) {
                if (currText.length() > 5) {
                    currText = currText.substring(0, currText.length() - 1);
                } else {
                    break;
                }
            } else {
                textSize = (textSize - 1);
            }
            // Reached only when a 1 px size is decremented under a floor of 1 px or less; the size
            // is then reset to that floor.
            if (textSize == 0) {
                textSize = minTextSize;
            }
            textPaint.setTextSize(textSize);
            textCount = textPaint.breakText(currText, true, width, null);
            if (textCount == 0) {
                textCount = 1;
            }
            // Same ceiling division as before, done with integers on the possibly shortened text.
            newCount = (currText.length() / textCount) + (currText.length() % textCount > 0 ? 1 : 0);
            textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        }

        if (textHeight <= 0) {
            textHeight = 1;
        }
        // If the loop gave up, only as many lines as fit are drawn and the rest of the text is
        // left out. The drawn block is centred vertically.
        int drawCount = Math.min((int) (totalHeight / textHeight), newCount);
        float startYAxis = parentRectF.top + ((totalHeight - (drawCount * textHeight)) / 2);
        // setFlags replaces every existing flag on textPaint with anti-aliasing alone.
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        for (int i = 0; i < drawCount; i++) {
            int start = i * textCount;
            // drawCount never exceeds the line count, so start always falls inside currText; the
            // last line may be shorter than the others.
            String substring = currText.substring(start, Math.min((i + 1) * textCount, currText.length()));
            float xCoordinate = parentRectF.left + ((width - getTextWidth(textPaint, substring)) / 2);
            // The baseline sits one descent above the bottom of line i's slot, so descenders stay
            // inside the slot.
            float yCoordinate = startYAxis + ((i + 1) * textHeight) - textPaint.getFontMetrics().descent;
            canvas.drawText(substring, xCoordinate, yCoordinate, textPaint);
        }

        // 恢复默认的字体大小
        textPaint.setTextSize(defaultTextFontSize);
    }

    /**
     * Sums each character's width rounded up, so the result can exceed the true width by up to one
     * pixel per character. Null or empty text gives 0.
     */
    public static int getTextWidth(Paint paint, String text) {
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
}
