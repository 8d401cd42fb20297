/*
 * A stateless singleton click listener whose onClick does nothing with the view.
 */
package com.quavabex.kfzvnig.my

import android.view.View

/**
 * 时间点击监听器
 */
object TimeClickListener : View.OnClickListener {
    override fun onClick(view: View) {}
}
