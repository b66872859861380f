// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): Legend. Holds its settings only;
// this stand-in's chart draws no legend.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class Legend {

    public enum LegendForm {
        NONE, SQUARE
    }

    private float mTextSize = Utils.convertDpToPixel(10f);
    private LegendForm mShape = LegendForm.SQUARE;
    private float mFormLineWidth = 3f;

    /** In dp. */
    public void setTextSize(float size) {
        // Unclamped here; the library limits size to 6–24 dp.
        mTextSize = Utils.convertDpToPixel(size);
    }

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public void setFormLineWidth(float size) {
        mFormLineWidth = size;
    }
}
