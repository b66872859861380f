// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): XAxisRenderer, draws the x
// axis's grid lines, line and labels; every label goes through drawLabel(...), which subclasses
// may replace.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint;
    protected Paint mGridPaint;
    protected Paint mAxisLinePaint;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Label values inside the visible window of the axis. */
    protected float[] computeEntries() {
        float[] edges = {mViewPortHandler.contentLeft(), 0f, mViewPortHandler.contentRight(), 0f};
        mTrans.pixelsToValue(edges);
        return mXAxis.computeEntries(edges[0], edges[2]);
    }

    private float toPixelX(float value) {
        float[] pt = {value, 0f};
        mTrans.pointValuesToPixel(pt);
        return pt[0];
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        for (float v : computeEntries()) {
            float x = toPixelX(v);
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        // Always 1 px here. The library uses the axis's own line width, which defaults to 1.
        mAxisLinePaint.setStrokeWidth(1f);
        c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        float y = mViewPortHandler.contentBottom() + mXAxis.getYOffset();
        MPPointF anchor = MPPointF.getInstance(0.5f, 0f);
        float[] values = computeEntries();
        float chartWidth = mViewPortHandler.contentRight() + mViewPortHandler.offsetRight();
        for (int i = 0; i < values.length; i++) {
            String label = mXAxis.getValueFormatter().getFormattedValue(values[i], mXAxis);
            float x = toPixelX(values[i]);
            // A first or last label is clamped into [half, chartWidth - half], even when it is the
            // only label. The library shifts only those labels that would run past the edge, and
            // only by half their width.
            if (mXAxis.isAvoidFirstLastClippingEnabled() && (i == 0 || i == values.length - 1)) {
                float half = mAxisLabelPaint.measureText(label) / 2f;
                x = Math.max(half, Math.min(chartWidth - half, x));
            }
            drawLabel(c, label, x, y, anchor, mXAxis.getLabelRotationAngle());
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
