// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): AxisBase, the settings and the
// computed range of an axis, and the values its labels and grid lines sit at.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.Locale;

public abstract class AxisBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    /** In px. */
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected float mXOffset = Utils.convertDpToPixel(5f);
    protected float mYOffset = Utils.convertDpToPixel(5f);
    protected int mGridColor = Color.GRAY;
    protected float mGridLineWidth = 1f;
    protected int mAxisLineColor = Color.GRAY;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected DashPathEffect mGridDashPathEffect = null;
    protected int mLabelCount = 6;
    protected boolean mForceLabels = false;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected IAxisValueFormatter mAxisValueFormatter;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;

    /** Computed range (or the custom limits), set by calculate() and the setters. */
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float mAxisRange = 0f;

    /** Decimals of the last computed label interval, used by the default formatter. */
    private int mDecimals = 0;

    /**
     * Formats with no grouping separators, so 12345 shows as "12345"; the library's default axis
     * formatter groups thousands and would show "12,345".
     */
    private final IAxisValueFormatter mDefaultFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return String.format(Locale.US, "%." + mDecimals + "f", value);
        }
    };

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** In px. */
    public float getTextSize() {
        return mTextSize;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    /** At most count labels, at round values. */
    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels evenly spread from the low to the high end. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter != null ? mAxisValueFormatter : mDefaultFormatter;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    /** Drops the custom maximum: the range is computed from the data again. */
    public void resetAxisMaximum() {
        mCustomAxisMax = false;
    }

    /** Drops the custom minimum: the range is computed from the data again. */
    public void resetAxisMinimum() {
        mCustomAxisMin = false;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Sets the computed range from the data's range; custom limits win. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        setRange(min, max);
    }

    protected void setRange(float min, float max) {
        if (max == min) {
            max += 1f;
            min -= 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }

    /** The values between min and max where labels and grid lines go. */
    public float[] computeEntries(float min, float max) {
        double range = Math.abs((double) max - min);
        if (range == 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            mDecimals = 0;
            return new float[]{min};
        }
        if (mForceLabels) {
            double interval = range / (mLabelCount - 1);
            float[] out = new float[mLabelCount];
            for (int i = 0; i < mLabelCount; i++) {
                out[i] = (float) (min + i * interval);
            }
            mDecimals = decimals(interval);
            return out;
        }
        // The step is always 1, 2, 5 or 10 times a power of ten. For range 7 and 6 labels, raw is
        // about 1.17, so the step is 2. The library rounds the raw step to one significant digit
        // and only lifts digits above 5 to the next power of ten.
        double raw = range / mLabelCount;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / mag;
        double interval = residual > 5 ? 10 * mag : residual > 2 ? 5 * mag : residual > 1 ? 2 * mag : mag;
        if (mGranularityEnabled && interval < mGranularity) {
            interval = mGranularity;
        }
        double first = Math.ceil(Math.min(min, max) / interval) * interval;
        double last = Math.floor(Math.max(min, max) / interval) * interval;
        int n = last >= first ? (int) Math.round((last - first) / interval) + 1 : 0;
        float[] out = new float[n];
        for (int i = 0; i < n; i++) {
            double v = first + i * interval;
            out[i] = v == 0 ? 0f : (float) v; // no "-0"
        }
        mDecimals = decimals(interval);
        return out;
    }

    private static int decimals(double interval) {
        int digits = 0;
        double v = Math.abs(interval);
        while (digits < 6 && Math.abs(v - Math.rint(v)) > 1e-6 * Math.max(1, v)) {
            v *= 10;
            digits++;
        }
        return digits;
    }
}
