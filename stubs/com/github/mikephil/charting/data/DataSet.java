// Stand-in for MPAndroidChart (not on Maven Central): the entries of one series and how they are
// coloured and labelled. Text sizes are given in dp and kept in pixels.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> implements IDataSet<E> {
    protected final List<E> mEntries;
    protected final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    /**
     * This default formats with String.valueOf, so 1234.5f gives "1234.5". MPAndroidChart's
     * default value formatter shows one decimal with grouping, giving "1,234.5".
     */
    private ValueFormatter mValueFormatter = new ValueFormatter() {
    };
    private float mValueTextSize = Utils.convertDpToPixel(17f);
    private int mValueTextColor = Color.BLACK;
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;
    private float mFormLineWidth = Float.NaN;

    public DataSet(List<E> entries, String label) {
        mEntries = entries == null ? new ArrayList<>() : entries;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    @Override public List<E> getEntries() { return mEntries; }
    public List<Integer> getColors() { return mColors; }
    public void setColors(List<Integer> colors) { mColors = colors; }
    @Override public int getColor() { return mColors.get(0); }
    @Override public int getColor(int index) { return mColors.get(index % mColors.size()); }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }
    @Override public ValueFormatter getValueFormatter() { return mValueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) {
        if (formatter != null) mValueFormatter = formatter;
    }

    @Override public float getValueTextSize() { return mValueTextSize; }
    public void setValueTextSize(float sizeDp) { mValueTextSize = Utils.convertDpToPixel(sizeDp); }
    @Override public int getValueTextColor() { return mValueTextColor; }
    public void setValueTextColor(int color) { mValueTextColor = color; }
    @Override public boolean isHighlightEnabled() { return mHighlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }

    /** Width of the series' line in the legend; kept only, as no chart here draws a legend. */
    public float getFormLineWidth() { return mFormLineWidth; }
    public void setFormLineWidth(float width) { mFormLineWidth = width; }
}
