// Stand-in for MPAndroidChart (not on Maven Central): the data sets a chart shows and their
// combined x and y extent.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> mDataSets;

    protected ChartData(List<T> dataSets) { mDataSets = dataSets; }
    public List<T> getDataSets() { return mDataSets; }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntries().size();
        return count;
    }

    public float getXMin() { return extent(true, true); }
    public float getXMax() { return extent(true, false); }
    public float getYMin() { return extent(false, true); }
    public float getYMax() { return extent(false, false); }

    /**
     * Each call rescans every entry of every set. MPAndroidChart caches these extents and
     * recomputes them only on notifyDataChanged.
     */
    private float extent(boolean x, boolean min) {
        float result = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (Entry e : set.getEntries()) {
                float v = x ? e.getX() : e.getY();
                result = min ? Math.min(result, v) : Math.max(result, v);
            }
        }
        return result;
    }
}
