/*
 * Fills a custom dialog's view with the activity's content text and wires three controls. Cancel
 * dismisses the dialog. Confirm publishes only while the agreement flag is on, otherwise it shows
 * a toast. Tapping the checkbox toggles that flag and restyles the confirm button.
 */
package com.quavabex.kfzvnig.smallclass

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialog.v3.CustomDialog
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.jpush.JpushUtil

class ShengmingDialogBinder(private val activity: SmallEditClassActivity) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        v.apply {
            val tv_content = findViewById<TextView>(R.id.tv_content)
            tv_content.setText(activity.content)
            val tv_cancle = findViewById<TextView>(R.id.tv_cancle)
            val tv_sure = findViewById<TextView>(R.id.tv_sure)
            val iv_checkbox = findViewById<ImageView>(R.id.iv_checkbox)
            // The flag lives only in this bind's closures and starts true, so confirm publishes
            // until the user unticks the box.
            var isAgree = true
            tv_cancle.setOnClickListener {
                dialog.doDismiss()
            }
            tv_sure.setOnClickListener {
                // Neither branch dismisses the dialog.
                if (isAgree) {
                    activity.publishArticle()
                } else {
                    JpushUtil.showToast("请阅读并同意说明", activity.context)
                }

            }
            iv_checkbox.setOnClickListener {
                // The flag is flipped first and the views are restyled from the new value, so the
                // icon and button colours follow the flag.
                isAgree = !isAgree
                if (isAgree) {
                    iv_checkbox.setImageResource(R.mipmap.icon_agree_p)
                    tv_sure.setBackgroundResource(R.drawable.blue_bg)
                    tv_sure.setTextColor(activity.resources.getColor(R.color.whiteFFFFFF))
                } else {
                    iv_checkbox.setImageResource(R.mipmap.icon_agree_n)
                    tv_sure.setBackgroundResource(R.drawable.tag_bg)
                    tv_sure.setTextColor(activity.resources.getColor(R.color.black33333))
                }

            }
        }
    }
}
