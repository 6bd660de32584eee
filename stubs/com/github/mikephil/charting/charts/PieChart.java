// Stand-in for MPAndroidChart (not on Maven Central): a pie chart view. It sets the area the pie may
// use (padding, min offset, extra offsets) and has its renderer draw the slices, the hole with the
// centre text and the slice labels. The chart's own settings (percent values, hole, centre text)
// are kept here so they hold when the app installs another renderer.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {
    private PieChartRenderer mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = Utils.convertDpToPixel(12f);
    private int mCenterTextColor = Color.BLACK;
    private boolean mRotationEnabled = true;
    private float mMinOffset;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public PieChartRenderer getRenderer() { return mRenderer; }

    public void setRenderer(PieChartRenderer renderer) {
        if (renderer != null) mRenderer = renderer;
        invalidate();
    }

    /** With percent values, labels get each slice's share of the sum in percent, not its value. */
    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return mUsePercentValues; }

    public boolean isDrawHoleEnabled() { return mDrawHole; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public int getHoleColor() { return mHoleColor; }
    public void setHoleColor(int color) { mHoleColor = color; }
    public boolean isDrawCenterTextEnabled() { return mDrawCenterText; }
    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
    public CharSequence getCenterText() { return mCenterText; }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public float getCenterTextSize() { return mCenterTextSize; }
    public void setCenterTextSize(float sizeDp) { mCenterTextSize = Utils.convertDpToPixel(sizeDp); }
    public int getCenterTextColor() { return mCenterTextColor; }
    public void setCenterTextColor(int color) { mCenterTextColor = color; }

    /** Turning by touch is not offered by this stand-in; the flag is only kept. */
    public boolean isRotationEnabled() { return mRotationEnabled; }
    public void setRotationEnabled(boolean enabled) { mRotationEnabled = enabled; }

    public void setMinOffset(float offsetDp) { mMinOffset = offsetDp; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            drawNoDataText(canvas);
            return;
        }
        float offset = Utils.convertDpToPixel(mMinOffset);
        mViewPortHandler.getContentRect().set(getPaddingLeft() + offset,
                getPaddingTop() + offset + getExtraTopOffset(),
                getWidth() - getPaddingRight() - offset,
                getHeight() - getPaddingBottom() - offset - getExtraBottomOffset());
        mRenderer.drawData(canvas);
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
    }
}
