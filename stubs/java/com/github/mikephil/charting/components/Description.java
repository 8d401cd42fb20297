// Stand-in for MPAndroidChart: the chart's description text (the simple chart draws none).
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) { }
}
