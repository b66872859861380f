// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): Description. Holds its enabled
// flag only; this stand-in's chart draws no description.
package com.github.mikephil.charting.components;

public class Description {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
