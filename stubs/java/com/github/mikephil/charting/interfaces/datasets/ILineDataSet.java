// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): ILineDataSet, what the chart
// reads from a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    boolean addEntry(Entry e);

    YAxis.AxisDependency getAxisDependency();

    boolean isVisible();

    void setHighlightEnabled(boolean enabled);

    boolean isHighlightEnabled();

    int getColor();

    /** In px. */
    float getLineWidth();

    boolean isDrawCirclesEnabled();

    /** In px. */
    float getCircleRadius();

    int getCircleColor(int index);

    int getHighLightColor();

    /** In px. */
    float getHighlightLineWidth();

    DashPathEffect getDashPathEffectHighlight();

    boolean isVerticalHighlightIndicatorEnabled();

    boolean isHorizontalHighlightIndicatorEnabled();
}
