// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): LineChart. A View that draws
// its LineData's visible data sets as polylines in a content rect with a left and a right y axis
// and an x axis below, shows a horizontal window of the x range (setVisibleXRangeMaximum,
// moveViewToX, dragging), and reports taps as selected entries. Animation and zoom are no-ops.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {
    private LineData mData;
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;
    private Entry mHighlightEntry;

    private String mNoDataText = "No chart data available.";
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private boolean mTouchEnabled = true;
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;

    private final Paint mNoDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mNoDataPaint.setColor(Color.rgb(247, 189, 51));
        mNoDataPaint.setTextAlign(Paint.Align.CENTER);
        mNoDataPaint.setTextSize(Utils.convertDpToPixel(12f));
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    // ---- data ----

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    public LineData getLineData() {
        return mData;
    }

    /** Drops the data (the no-data text shows) and the selection. */
    public void clear() {
        mData = null;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    /** Recomputes the axis ranges from the data; call after changing entries. */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float lMin = Float.MAX_VALUE, lMax = -Float.MAX_VALUE;
        float rMin = Float.MAX_VALUE, rMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            boolean left = set.getAxisDependency() == YAxis.AxisDependency.LEFT;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                if (left) {
                    lMin = Math.min(lMin, e.getY());
                    lMax = Math.max(lMax, e.getY());
                } else {
                    rMin = Math.min(rMin, e.getY());
                    rMax = Math.max(rMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            xMin = xMax = 0f;
        }
        // An axis without data of its own takes the other axis's range.
        if (lMin > lMax) {
            lMin = rMin;
            lMax = rMax;
        }
        if (rMin > rMax) {
            rMin = lMin;
            rMax = lMax;
        }
        if (lMin > lMax) {
            lMin = lMax = rMin = rMax = 0f;
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(lMin, lMax);
        mAxisRight.calculate(rMin, rMax);
        invalidate();
    }

    // ---- components ----

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        mXAxisRenderer = xAxisRenderer;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    // ---- look ----

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataPaint.setColor(color);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    /** In dp. */
    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width));
    }

    /** Extra space around the content rect, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = Utils.convertDpToPixel(left);
        mExtraTop = Utils.convertDpToPixel(top);
        mExtraRight = Utils.convertDpToPixel(right);
        mExtraBottom = Utils.convertDpToPixel(bottom);
    }

    // ---- view window ----

    /** At most maxXRange of the x range (as it is now) is visible at once. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mViewPortHandler.setMinimumScaleX(mXAxis.mAxisRange / maxXRange);
        invalidate();
    }

    public void setScaleMinima(float scaleX, float scaleY) {
        mViewPortHandler.setMinimumScaleX(scaleX);
        invalidate();
    }

    /** Scrolls so that xValue is at the left edge (as far as the window allows). */
    public void moveViewToX(float xValue) {
        if (mXAxis.mAxisRange > 0) {
            mViewPortHandler.setScroll((xValue - mXAxis.mAxisMinimum) / mXAxis.mAxisRange);
        }
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** No-op: this stand-in does not log. */
    public void setLogEnabled(boolean enabled) {
    }

    /** No-op: this stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** No-op: this stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    /** No-op: this stand-in does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** No-op: this stand-in does not animate. */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    // ---- drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mNoDataPaint);
            }
            return;
        }
        calculateOffsets();
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);

        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        drawYGrid(canvas, mAxisLeft, mLeftAxisTransformer);
        drawYGrid(canvas, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer.renderAxisLine(canvas);
        drawYAxisLine(canvas, mAxisLeft, mViewPortHandler.contentLeft());
        drawYAxisLine(canvas, mAxisRight, mViewPortHandler.contentRight());

        canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        drawHighlight(canvas);
        canvas.restore();

        drawYLabels(canvas, mAxisLeft, mLeftAxisTransformer, true);
        drawYLabels(canvas, mAxisRight, mRightAxisTransformer, false);
        mXAxisRenderer.renderAxisLabels(canvas);
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
    }

    /** Content rect: gutters for the y labels at the sides, two label lines below. */
    private void calculateOffsets() {
        float minOffset = Utils.convertDpToPixel(10f);
        float left = yLabelWidth(mAxisLeft);
        float right = yLabelWidth(mAxisRight);
        float offLeft = mExtraLeft + (left > 0 ? left + 2 * mAxisLeft.getXOffset() : minOffset);
        float offRight = mExtraRight + (right > 0 ? right + 2 * mAxisRight.getXOffset() : minOffset);
        float offBottom = mExtraBottom + minOffset;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mAxisPaint.setTextSize(mXAxis.getTextSize());
            Paint.FontMetrics fm = mAxisPaint.getFontMetrics();
            offBottom = mExtraBottom + mXAxis.getYOffset() + 2 * (fm.descent - fm.ascent) + Utils.convertDpToPixel(2f);
        }
        mViewPortHandler.restrainViewPort(offLeft, mExtraTop + minOffset, offRight, offBottom);
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        mAxisPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (float v : axis.computeEntries(axis.mAxisMinimum, axis.mAxisMaximum)) {
            width = Math.max(width, mAxisPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return width;
    }

    private float toPixelY(Transformer trans, float value) {
        float[] pt = {0f, value};
        trans.pointValuesToPixel(pt);
        return pt[1];
    }

    private void drawYGrid(Canvas c, YAxis axis, Transformer trans) {
        if (!axis.isEnabled()) {
            return;
        }
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setColor(axis.getGridColor());
        mAxisPaint.setStrokeWidth(axis.getGridLineWidth());
        float l = mViewPortHandler.contentLeft(), r = mViewPortHandler.contentRight();
        if (axis.isDrawGridLinesEnabled()) {
            mAxisPaint.setPathEffect(axis.getGridDashPathEffect());
            for (float v : axis.computeEntries(axis.mAxisMinimum, axis.mAxisMaximum)) {
                float y = toPixelY(trans, v);
                mPath.reset();
                mPath.moveTo(l, y);
                mPath.lineTo(r, y);
                c.drawPath(mPath, mAxisPaint);
            }
            mAxisPaint.setPathEffect(null);
        }
        if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum <= 0f && axis.mAxisMaximum >= 0f) {
            float y = toPixelY(trans, 0f);
            c.drawLine(l, y, r, y, mAxisPaint);
        }
    }

    private void drawYAxisLine(Canvas c, YAxis axis, float x) {
        if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setColor(axis.getAxisLineColor());
        mAxisPaint.setStrokeWidth(1f);
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisPaint);
    }

    private void drawYLabels(Canvas c, YAxis axis, Transformer trans, boolean left) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisPaint.setStyle(Paint.Style.FILL);
        mAxisPaint.setTextSize(axis.getTextSize());
        mAxisPaint.setColor(axis.getTextColor());
        mAxisPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = mAxisPaint.getFontMetrics();
        float x = left ? mViewPortHandler.contentLeft() - axis.getXOffset() : mViewPortHandler.contentRight() + axis.getXOffset();
        for (float v : axis.computeEntries(axis.mAxisMinimum, axis.mAxisMaximum)) {
            float y = toPixelY(trans, v) - (fm.ascent + fm.descent) / 2f;
            c.drawText(axis.getValueFormatter().getFormattedValue(v, axis), x, y, mAxisPaint);
        }
        mAxisPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawData(Canvas c) {
        mRenderPaint.setPathEffect(null);
        for (ILineDataSet set : mData.getDataSets()) {
            int count = set.getEntryCount();
            if (!set.isVisible() || count == 0) {
                continue;
            }
            float[] pts = new float[count * 2];
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                pts[2 * i] = e.getX();
                pts[2 * i + 1] = e.getY();
            }
            getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            mPath.reset();
            mPath.moveTo(pts[0], pts[1]);
            for (int i = 1; i < count; i++) {
                mPath.lineTo(pts[2 * i], pts[2 * i + 1]);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            c.drawPath(mPath, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < count; i++) {
                    mRenderPaint.setColor(set.getCircleColor(i));
                    c.drawCircle(pts[2 * i], pts[2 * i + 1], set.getCircleRadius(), mRenderPaint);
                }
            }
        }
    }

    private void drawHighlight(Canvas c) {
        if (mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSets().size()) {
            return;
        }
        ILineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        if (!set.isVisible()) {
            return;
        }
        float[] pt = {mHighlightEntry.getX(), mHighlightEntry.getY()};
        getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(set.getHighLightColor());
        mRenderPaint.setStrokeWidth(set.getHighlightLineWidth());
        mRenderPaint.setPathEffect(set.getDashPathEffectHighlight());
        mPath.reset();
        if (set.isVerticalHighlightIndicatorEnabled()) {
            mPath.moveTo(pt[0], mViewPortHandler.contentTop());
            mPath.lineTo(pt[0], mViewPortHandler.contentBottom());
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            mPath.moveTo(mViewPortHandler.contentLeft(), pt[1]);
            mPath.lineTo(mViewPortHandler.contentRight(), pt[1]);
        }
        c.drawPath(mPath, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mViewPortHandler.getScaleX() > 1f && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging && mViewPortHandler.contentWidth() > 0) {
                    float dx = event.getX() - mLastX;
                    mViewPortHandler.setScroll(mViewPortHandler.getScroll()
                            - dx / (mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX()));
                    invalidate();
                }
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging && Math.abs(event.getX() - mDownX) <= mTouchSlop
                        && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                    performClick();
                    highlightTouch(event.getX(), event.getY());
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Selects the entry nearest to the tap among the visible sets with highlighting enabled (per
     * set the entry closest in x, then the closest of those, within 500dp). Tapping the selected
     * entry again, or where there is none, clears the selection.
     */
    private void highlightTouch(float px, float py) {
        Highlight best = null;
        Entry bestEntry = null;
        float bestDist = Utils.convertDpToPixel(500f);
        List<ILineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            if (!set.isVisible() || !set.isHighlightEnabled()) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            Entry closest = null;
            float[] closestPx = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] pt = {e.getX(), e.getY()};
                trans.pointValuesToPixel(pt);
                if (closest == null || Math.abs(pt[0] - px) < Math.abs(closestPx[0] - px)) {
                    closest = e;
                    closestPx = pt;
                }
            }
            if (closest != null) {
                float dist = (float) Math.hypot(closestPx[0] - px, closestPx[1] - py);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new Highlight(closest.getX(), closest.getY(), s);
                    bestEntry = closest;
                }
            }
        }
        if (best == null || (bestEntry == mHighlightEntry && best.getDataSetIndex() == mHighlight.getDataSetIndex())) {
            mHighlight = null;
            mHighlightEntry = null;
            invalidate();
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = best;
            mHighlightEntry = bestEntry;
            invalidate();
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(bestEntry, best);
            }
        }
    }
}
