/*
 * Shows a two-item sex picker whose choice SexSelectListener writes back by index into the same
 * list.
 */
package com.quavabex.kfzvnig.my

import android.view.View

class SexClickListener(val activity: StudentInfoEditActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val sexItems = arrayListOf("男", "女")
        activity.showOptionPicker(
            sexItems,
            null,
            SexSelectListener(this, sexItems)
        )
    }
}
