/*
 * Draws the average-score and minimum-score series on the shared chart by building one data set
 * for each and passing both to showLines. Only line1 supplies the x-axis labels. Points are placed
 * by list index, so line2 must list its years in the same order, and any of its points beyond
 * line1's length get an empty label.
 */
package com.quavabex.kfzvnig.utils;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.interfaceListener.OnLineChartListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 院校分数线折线图：平均分和最低分两条线，横轴为年份
 */
public class LineScoreChartManager extends LineChartManager {

    public LineScoreChartManager(LineChart lineChart, Context context, OnLineChartListener listener) {
        super(lineChart, context, listener);
    }

    /**
     * 显示两条折线：line1 为平均分，line2 为最低分（两者按同样的年份排列）
     */
    public void showLineChart(ArrayList<HashMap<String, String>> line1, ArrayList<HashMap<String, String>> line2) {
        showLines(line1, newDataSet(line1, "平均分", R.color.bule3399FF), newDataSet(line2, "最低分", R.color.orangeE68A2E));
    }
}
