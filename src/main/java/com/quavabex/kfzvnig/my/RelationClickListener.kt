/*
 * Shows a one-column picker of relations to the student; RelationSelectListener writes the chosen
 * entry into the relation label by its index in this same list.
 */
package com.quavabex.kfzvnig.my

import android.view.View

/**
 * 与学生关系点击监听器
 */
class RelationClickListener(val activity: StudentInfoEditActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val relationItems = arrayListOf("爸爸", "妈妈", "叔叔", "婶婶", "爷爷", "奶奶", "伯伯", "伯母", "嫂嫂", "亲友", "外公", "外婆", "舅舅", "舅母", "姨妈", "姨夫","姑父","姑母")
        activity.showOptionPicker(
            relationItems,
            null,
            RelationSelectListener(this, relationItems)
        )
    }
}
