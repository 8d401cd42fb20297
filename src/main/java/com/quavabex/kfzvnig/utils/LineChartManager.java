/*
 * Sets up and fills an MPAndroidChart LineChart from lists of maps, one map per point.
 * initLineChar applies the chart's style and the touch listener. newDataSet turns one list into a
 * series, and showLines sets the x-axis labels from a single list and draws every series. Each
 * entry's x value is its index in the list, which links a point to its label and to the number
 * passed to the listener.
 */
package com.quavabex.kfzvnig.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.interfaceListener.OnLineChartListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 成绩折线图：每个点取自一条 {"date": 横轴文字, "value": 数值}，点选某个点时把它的序号告诉监听者
 */
public class LineChartManager {
    protected final LineChart lineChart;
    protected final Context context;
    private final OnLineChartListener listener;

    public LineChartManager(LineChart lineChart, Context context) {
        this(lineChart, context, null);
    }

    public LineChartManager(LineChart lineChart, Context context, OnLineChartListener listener) {
        this.lineChart = lineChart;
        this.context = context;
        this.listener = listener;
    }

    /**
     * 图表的样式：横轴在下方、每个点一格，不显示描述、右侧纵轴，只能点选不能缩放
     */
    public void initLineChar() {
        lineChart.getDescription().setEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setAxisMinimum(0f);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps the axis from placing labels between integer indices, where
        // IndexAxisValueFormatter has no text.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (listener != null) {
                    // e.getX() is the list index assigned in newDataSet, so the cast gives back
                    // the position of the touched item.
                    listener.setOnLineChartListener((int) e.getX());
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * 显示一条折线
     */
    public void showLineChart(ArrayList<HashMap<String, String>> list) {
        showLines(list, newDataSet(list, "", R.color.bule3399FF));
    }

    /**
     * 没有数据时清空图表，显示提示文字
     */
    public void showNoDataText() {
        lineChart.setNoDataText("暂无数据");
        // clear removes the current data, so the chart shows the no-data text set just before.
        lineChart.clear();
    }

    protected LineDataSet newDataSet(List<HashMap<String, String>> list, String label, int colorRes) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // For example, [{"date":"Mock 1","value":"80.5"},{"date":"Mock 2","value":"92"}] gives
            // the entries (0, 80.5) and (1, 92). A missing or non-numeric "value" makes
            // Float.parseFloat throw.
            entries.add(new Entry(i, Float.parseFloat(list.get(i).get("value"))));
        }
        // colorRes must be a color resource id; ContextCompat resolves it against this context's
        // theme.
        int color = ContextCompat.getColor(context, colorRes);
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(2f);
        return dataSet;
    }

    /**
     * 横轴文字取自 labels 的 "date"，再画出各条折线
     */
    protected void showLines(List<HashMap<String, String>> labels, LineDataSet... dataSets) {
        List<String> dates = new ArrayList<>();
        for (HashMap<String, String> item : labels) {
            dates.add(item.get("date"));
        }
        // Labels are looked up by index, so every data set must use the same order as labels. An
        // index with no label gets an empty string from IndexAxisValueFormatter.
        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dates));
        // MPAndroidChart limits the label count to between 2 and 25, so a list longer than 25
        // points shows only some of its labels.
        lineChart.getXAxis().setLabelCount(dates.size());
        lineChart.setData(new LineData(dataSets));
        lineChart.invalidate();
    }
}
