// Stand-in for MPAndroidChart (not on Maven Central): one bar (x position, height, optional payload).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) { super(x, y, null); }
    public BarEntry(float x, float y, Object data) { super(x, y, data); }

}
