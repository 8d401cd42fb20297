// Stand-in for MPAndroidChart: settings shared by the chart's axes.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase {
    boolean enabled = true;
    Float minimum;
    ValueFormatter formatter;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public Float getAxisMinimum() { return minimum; }
    public void setAxisMinimum(float min) { minimum = min; }
    public void setValueFormatter(ValueFormatter formatter) { this.formatter = formatter; }
    /** The simple chart draws no grid lines. */
    public void setDrawGridLines(boolean enabled) { }

    /** The label of an axis value: the formatter's text, or the value without needless decimals. */
    public String label(float value) {
        if (formatter != null) return formatter.getFormattedValue(value);
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
