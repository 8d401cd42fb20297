/*
 * Starts the system camera for the avatar photo when the photo popup asks for it. It first creates
 * the output file and stores its absolute path in the edit activity's cameraPath, then passes that
 * file's URI as the capture output.
 */
package com.quavabex.kfzvnig.my

import android.content.Intent
import android.provider.MediaStore

import com.quavabex.kfzvnig.SoftApplication
import com.quavabex.kfzvnig.setting.OnTakePicListener
import com.quavabex.kfzvnig.utils.AppManager
import com.quavabex.kfzvnig.utils.ImageUtils
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.tools.PictureFileUtils

class TakePicListener(private val outer: PhotoClickListener) : OnTakePicListener {
    override fun setOnTakePicListener() {
        val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val activity = AppManager.getAppManager().currentActivity()
        // If no installed app handles the capture intent, the method returns without creating a
        // file or launching anything.
        if (intentCamera.resolveActivity(activity.packageManager) != null) {
            val outputFile = PictureFileUtils.createCameraFile(
                activity, PictureConfig.TYPE_IMAGE,
                SoftApplication.PackageFile, outer.activity.config!!.suffixType
            )
            outer.activity.cameraPath = outputFile.absolutePath
            intentCamera.putExtra(
                MediaStore.EXTRA_OUTPUT,
                ImageUtils.parUri(outputFile)
            )
            // The launch goes through the current activity from AppManager, not the stored edit
            // activity, with PictureConfig.REQUEST_CAMERA as the request code.
            activity.startActivityForResult(intentCamera, PictureConfig.REQUEST_CAMERA)
        }
    }
}
