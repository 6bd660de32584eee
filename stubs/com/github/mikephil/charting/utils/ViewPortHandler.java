// Stand-in for MPAndroidChart (not on Maven Central): holds the area of a chart that its data is
// drawn in; the chart sets it on every draw and renderers read it.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();

    public RectF getContentRect() { return mContentRect; }
}
