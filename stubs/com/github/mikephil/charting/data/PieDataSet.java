// Stand-in for MPAndroidChart (not on Maven Central): the slices of a PieChart, the gap between
// them and where (inside or outside the slice, with a value line) their labels go. Sizes in dp.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.Utils;
import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private float mSliceSpace;
    private float mSelectionShift = Utils.convertDpToPixel(18f);
    private ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private boolean mUsingSliceColorAsValueLineColor;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;

    public PieDataSet(List<PieEntry> entries, String label) { super(entries, label); }

    public float getSliceSpace() { return mSliceSpace; }

    public void setSliceSpace(float spaceDp) {
        mSliceSpace = Utils.convertDpToPixel(Math.max(0f, Math.min(20f, spaceDp)));
    }

    /** Room kept free around the pie (the circle is made smaller by it). */
    public float getSelectionShift() { return mSelectionShift; }
    public void setSelectionShift(float shiftDp) { mSelectionShift = Utils.convertDpToPixel(shiftDp); }

    public ValuePosition getXValuePosition() { return mXValuePosition; }
    public void setXValuePosition(ValuePosition position) { mXValuePosition = position; }
    public ValuePosition getYValuePosition() { return mYValuePosition; }
    public void setYValuePosition(ValuePosition position) { mYValuePosition = position; }
    public boolean isUsingSliceColorAsValueLineColor() { return mUsingSliceColorAsValueLineColor; }

    public void setUsingSliceColorAsValueLineColor(boolean using) {
        mUsingSliceColorAsValueLineColor = using;
    }

    /** Length of the value line's first (radial) part, as a fraction of the radius. */
    public float getValueLinePart1Length() { return mValueLinePart1Length; }
    public void setValueLinePart1Length(float length) { mValueLinePart1Length = length; }

    /** Length of the value line's second (horizontal) part, as a fraction of the radius. */
    public float getValueLinePart2Length() { return mValueLinePart2Length; }
    public void setValueLinePart2Length(float length) { mValueLinePart2Length = length; }
}
