/*
 * Callback receiving the clicked point's position on the archive line chart.
 */
package com.quavabex.kfzvnig.my.interfaceListener;

/**
 * 描述：我的档案折线图点击事件接口
 */
public interface OnLineChartListener {
    void setOnLineChartListener(int position);
}
