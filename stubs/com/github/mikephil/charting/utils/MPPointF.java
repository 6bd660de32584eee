// Stand-in for MPAndroidChart (not on Maven Central): a point, used as the offset a marker view
// is drawn at relative to the highlighted entry.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
