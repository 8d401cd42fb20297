/*
 * Handles a tap on the avatar by building a photo popup that uses TakePicListener to start the
 * camera. The popup appears only when the camera permission set from ConfigurationUtil is already
 * granted. Otherwise the permissions are requested with request code 1 and a reason message, and
 * nothing is shown on this tap.
 */
package com.quavabex.kfzvnig.my

import android.view.View

import com.quavabex.kfzvnig.utils.ConfigurationUtil
import com.quavabex.kfzvnig.utils.PermissionUtil
import com.quavabex.kfzvnig.view.SlidePhotoFromBottomPopup

/**
 * 头像点击监听器
 */
class PhotoClickListener(val activity: StudentInfoEditActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val photoPopWindow = SlidePhotoFromBottomPopup(
            activity.context,
            TakePicListener(this)
        )

        //拍照或读存权限检查，没有则申请
        if (PermissionUtil.checkPermission(activity, ConfigurationUtil.cameraPer)) {
            photoPopWindow.showPopupWindow()
        } else {
            PermissionUtil.requestPermission(
                activity,
                "通过拍照和相册权限更换头像",
                1,
                ConfigurationUtil.cameraPer
            )
        }
    }
}
