/*
 * Shows a one-column picker of specialty-student categories and passes the same list to
 * SpecialSelectListener, so the picked index maps back to its label.
 */
package com.quavabex.kfzvnig.my

import android.view.View

/**
 * 特长生类别监听器
 */
class SpecialClickListener(val activity: StudentInfoEditActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val specialItems = arrayListOf("非特长生", "音乐类", "美术类", "播音与主持类", "表演类", "体育与舞蹈类", "编导制作类", "书法类", "校考类")
        activity.showOptionPicker(
            specialItems,
            null,
            SpecialSelectListener(this, specialItems)
        )
    }
}
