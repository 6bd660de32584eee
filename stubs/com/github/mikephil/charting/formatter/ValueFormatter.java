// Stand-in for MPAndroidChart (not on Maven Central): turns values into the text drawn for axis
// labels, pie labels and data values. Subclasses override what they need; all fall back to
// getFormattedValue.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.PieEntry;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) { return String.valueOf(value); }
    public String getAxisLabel(float value, AxisBase axis) { return getFormattedValue(value); }
    public String getPieLabel(float value, PieEntry pieEntry) { return getFormattedValue(value); }
}
