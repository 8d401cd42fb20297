/*
 * A singleton time-change listener that ignores every date it receives.
 */
package com.quavabex.kfzvnig.my

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener

import java.util.Date

/**
 * 时间选择监听器
 */
object TimeSelectListener : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date) {}
}
