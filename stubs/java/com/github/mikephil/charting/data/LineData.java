// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): LineData, the chart's data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> mDataSets = new ArrayList<>();

    public LineData() {
    }

    public void addDataSet(ILineDataSet d) {
        // Skips a set already held; the library adds it again.
        if (d != null && !mDataSets.contains(d)) {
            mDataSets.add(d);
        }
    }

    /** Position of this very set, or -1. */
    public int getIndexOfDataSet(ILineDataSet dataSet) {
        return mDataSets.indexOf(dataSet);
    }

    /** Adds e to the set at dataSetIndex; an index out of range is ignored. */
    public void addEntry(Entry e, int dataSetIndex) {
        if (dataSetIndex >= 0 && dataSetIndex < mDataSets.size()) {
            mDataSets.get(dataSetIndex).addEntry(e);
        }
    }

    /** Entries of all sets together. */
    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** The set with the most entries, or null if there is none. */
    public ILineDataSet getMaxEntryCountSet() {
        ILineDataSet max = null;
        for (ILineDataSet set : mDataSets) {
            if (max == null || set.getEntryCount() > max.getEntryCount()) {
                max = set;
            }
        }
        return max;
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }
}
