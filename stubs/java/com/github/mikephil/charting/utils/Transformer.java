// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): Transformer, maps chart values
// to pixels of the content rect for one y axis, through the view window of the ViewPortHandler.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    protected ViewPortHandler mViewPortHandler;
    private float mXMin = 0f;
    private float mDeltaX = 1f;
    private float mYMin = 0f;
    private float mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        // A delta of zero or less becomes 1 here, while the library sets the scale to 0.
        mDeltaX = deltaX > 0 ? deltaX : 1f;
        mYMin = yChartMin;
        mDeltaY = deltaY > 0 ? deltaY : 1f;
    }

    /** Converts x,y value pairs in place into pixels. */
    public void pointValuesToPixel(float[] pts) {
        RectF r = mViewPortHandler.getContentRect();
        float scale = mViewPortHandler.getScaleX();
        float scroll = mViewPortHandler.getScroll();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = r.left + ((pts[i] - mXMin) / mDeltaX - scroll) * scale * r.width();
            pts[i + 1] = r.bottom - (pts[i + 1] - mYMin) / mDeltaY * r.height();
        }
    }

    /** Converts pixel pairs in place into x,y values. */
    public void pixelsToValue(float[] pixels) {
        RectF r = mViewPortHandler.getContentRect();
        float scale = mViewPortHandler.getScaleX();
        float scroll = mViewPortHandler.getScroll();
        float w = r.width() > 0 ? r.width() : 1f;
        float h = r.height() > 0 ? r.height() : 1f;
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = mXMin + ((pixels[i] - r.left) / (scale * w) + scroll) * mDeltaX;
            pixels[i + 1] = mYMin + (r.bottom - pixels[i + 1]) / h * mDeltaY;
        }
    }
}
