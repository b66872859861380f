// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): MPPointF, a plain float point
// (used as the anchor of an axis label: 0..1 of the label's width and height).
package com.github.mikephil.charting.utils;

/**
 * Always a new object here; the library hands out pooled instances.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }
}
