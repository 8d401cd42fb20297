// Stand-in for MPAndroidChart: turns an axis value into its label (e.g. a point index into a date).
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
