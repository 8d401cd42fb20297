/*
 * Shows a two-option subject-type picker; SubjectTypeSelectListener maps the chosen index back to
 * this same list.
 */
package com.quavabex.kfzvnig.my

import android.view.View

/**
 * 科目类别监听器
 */
class SubjectTypeClickListener(val activity: StudentInfoEditActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {

        val subjectTypeItems = arrayListOf("文科", "理科")

        activity.showOptionPicker(
            subjectTypeItems,
            null,
            SubjectTypeSelectListener(this, subjectTypeItems)
        )
    }
}
