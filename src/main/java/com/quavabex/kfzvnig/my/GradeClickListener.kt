/*
 * Opens a two-level stage and grade picker on the host activity, wired to GradeSelectListener.
 */
package com.quavabex.kfzvnig.my

import android.view.View

/**
 * 年级监听器
 */
class GradeClickListener(val activity: StudentInfoEditActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val optionItems1 = arrayListOf("小学", "初中", "高中")
        // Row i lists the grades of stage i in optionItems1, so both lists must stay aligned by
        // index.
        val optionItems2 = arrayListOf(
            arrayListOf("一年级", "二年级", "三年级", "四年级", "五年级", "六年级"),
            arrayListOf("一年级", "二年级", "三年级"),
            arrayListOf("一年级", "二年级", "三年级")
        )
        activity.showOptionPicker(
            optionItems1,
            optionItems2,
            GradeSelectListener(this, optionItems1, optionItems2)
        )
    }
}
