// Stand-in for MPAndroidChart: the horizontal axis (labels drawn at the bottom, one per point).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) { }
    public void setGranularity(float granularity) { }
    public void setLabelCount(int count) { }
}
