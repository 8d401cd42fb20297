// Stand-in for MPAndroidChart's LineChart: a plain View that keeps its data and draws it as simple
// lines with point labels; a tap selects the nearest point and tells the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private static final float PAD = 48f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private LineData data;
    /**
     * The stub's no-data text is empty by default, so an empty chart shows nothing. MPAndroidChart
     * shows its own default message until setNoDataText is called.
     */
    private String noDataText = "";
    private OnChartValueSelectedListener listener;

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(LineData data) { this.data = data; invalidate(); }
    public void clear() { data = null; invalidate(); }
    public void setNoDataText(String text) { noDataText = text; }
    public Description getDescription() { return description; }
    /** The simple chart does not zoom. */
    public void setScaleEnabled(boolean enabled) { }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    private boolean empty() { return data == null || data.getEntryCount() == 0; }

    /** minX, maxX, minY, maxY of the data; the left axis' minimum wins when set. */
    private float[] range() {
        float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (LineDataSet set : data.getDataSets())
            for (Entry e : set.getValues()) {
                r[0] = Math.min(r[0], e.getX()); r[1] = Math.max(r[1], e.getX());
                r[2] = Math.min(r[2], e.getY()); r[3] = Math.max(r[3], e.getY());
            }
        if (axisLeft.getAxisMinimum() != null) r[2] = axisLeft.getAxisMinimum();
        return r;
    }

    private float px(float x, float[] r) { return PAD + (x - r[0]) / Math.max(r[1] - r[0], 1e-6f) * (getWidth() - 2 * PAD); }
    private float py(float y, float[] r) { return getHeight() - PAD - (y - r[2]) / Math.max(r[3] - r[2], 1e-6f) * (getHeight() - 2 * PAD); }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(24f);
        if (empty()) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float[] r = range();
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            paint.setTextAlign(Paint.Align.CENTER);
            Entry previous = null;
            for (Entry e : set.getValues()) {
                float x = px(e.getX(), r), y = py(e.getY(), r);
                if (previous != null) canvas.drawLine(px(previous.getX(), r), py(previous.getY(), r), x, y, paint);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, 6f, paint);
                // Point labels use the left axis' formatter here. MPAndroidChart formats drawn
                // values with the data set's value formatter.
                canvas.drawText(axisLeft.label(e.getY()), x, y - 12f, paint);
                paint.setColor(set.getColor());
                previous = e;
            }
        }
        if (xAxis.isEnabled()) {
            paint.setColor(Color.DKGRAY);
            for (Entry e : data.getDataSets().get(0).getValues())
                canvas.drawText(xAxis.label(e.getX()), px(e.getX(), r), getHeight() - PAD / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            select(event.getX(), event.getY());
        }
        return true;
    }

    /** Selects the point nearest to the tap, or nothing when there is no data. */
    private void select(float tapX, float tapY) {
        if (listener == null) return;
        // With no entries the stub calls onNothingSelected. MPAndroidChart ignores touches while
        // no data is set at all.
        if (empty()) { listener.onNothingSelected(); return; }
        float[] r = range();
        Entry best = null;
        int bestSet = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < data.getDataSets().size(); i++)
            for (Entry e : data.getDataSets().get(i).getValues()) {
                double d = Math.hypot(px(e.getX(), r) - tapX, py(e.getY(), r) - tapY);
                if (d < bestDistance) { bestDistance = d; best = e; bestSet = i; }
            }
        // Any tap picks the nearest point however far away it is. MPAndroidChart ignores taps
        // beyond its maximum highlight distance and deselects, calling onNothingSelected, when the
        // highlighted point is tapped again.
        listener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
    }
}
