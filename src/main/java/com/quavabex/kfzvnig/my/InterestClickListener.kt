/*
 * Shows a single-column interest picker; InterestSelectListener later reads the chosen item from
 * this same list by index, so list order decides what each row writes.
 */
package com.quavabex.kfzvnig.my

import android.view.View

/**
 * 兴趣专长点击监听器
 */
class InterestClickListener(val activity: StudentInfoEditActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val interestItems = arrayListOf("哲学", "经济学", "法学", "教育学", "文学", "历史学", "理学", "工学", "农学", "医学", "管理学","艺术性","不清楚")
        activity.showOptionPicker(
            interestItems,
            null,
            InterestSelectListener(this, interestItems)
        )
    }
}
