// Stand-in for MPAndroidChart: one line (its points and how it is drawn).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private int color = Color.rgb(51, 153, 255), circleColor = color;
    private float lineWidth = 2f;

    /**
     * The label argument is dropped in this stub, unlike MPAndroidChart, which keeps it.
     */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public List<Entry> getValues() { return values; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getCircleColor() { return circleColor; }
    public void setCircleColor(int color) { circleColor = color; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float width) { lineWidth = width; }
}
