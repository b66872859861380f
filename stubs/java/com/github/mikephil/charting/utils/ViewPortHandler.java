// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): ViewPortHandler, the chart's
// content rect (inside the axis gutters) and its horizontal view window: a scale (1 = whole x range
// visible) and a scroll (left edge as a fraction of the whole x range).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;
    private float mScaleX = 1f;
    private float mMinScaleX = 1f;
    private float mScroll = 0f;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public boolean hasChartDimens() {
        return mChartWidth > 0 && mChartHeight > 0;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, mChartWidth - offsetRight),
                Math.max(offsetTop, mChartHeight - offsetBottom));
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    /**
     * Takes the x scale and x translation (px) of newMatrix as the new view window, keeps it within
     * the limits and writes the limited values back into newMatrix.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] v = new float[9];
        newMatrix.getValues(v);
        // Only the x scale and translation are limited here. The y values pass through unchanged,
        // while the library limits them as well.
        mScaleX = v[Matrix.MSCALE_X];
        float width = contentWidth();
        mScroll = width > 0 ? -v[Matrix.MTRANS_X] / (width * mScaleX) : 0f;
        limit();
        v[Matrix.MSCALE_X] = mScaleX;
        v[Matrix.MTRANS_X] = -mScroll * width * mScaleX;
        newMatrix.setValues(v);
        if (invalidate) {
            chart.invalidate();
        }
        return newMatrix;
    }

    public void setMinimumScaleX(float xScale) {
        mMinScaleX = Math.max(1f, xScale);
        limit();
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScroll() {
        return mScroll;
    }

    public void setScroll(float scroll) {
        mScroll = scroll;
        limit();
    }

    private void limit() {
        if (Float.isNaN(mScaleX) || mScaleX < mMinScaleX) {
            mScaleX = mMinScaleX;
        }
        float maxScroll = 1f - 1f / mScaleX;
        if (Float.isNaN(mScroll) || mScroll < 0f) {
            mScroll = 0f;
        } else if (mScroll > maxScroll) {
            mScroll = maxScroll;
        }
    }
}
