/*
 * Shows a three-option admission-mode picker; TypeSelectListener maps the chosen index back to
 * this list.
 */
package com.quavabex.kfzvnig.my

import android.view.View

/**
 * 招生方式点击监听器
 */
class TypeClickListener(val activity: StudentInfoEditActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val typeItems = arrayListOf("统招", "自主招生", "单招")
        activity.showOptionPicker(
            typeItems,
            null,
            TypeSelectListener(this, typeItems)
        )
    }
}
