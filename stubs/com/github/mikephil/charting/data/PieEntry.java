// Stand-in for MPAndroidChart (not on Maven Central): one pie slice (its value and a payload the
// app's label formatters read).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value, Object data) { super(0f, value, data); }

    public float getValue() { return getY(); }

    /** The slice's own label; no constructor taking a label is used, so there is none. */
    public String getLabel() { return null; }
}
