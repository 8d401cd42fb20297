/*
 * Records MP3 audio into a fixed file in the app's mp3 folder. The recorder is created in onCreate
 * after the views are set up, is started and stopped by two buttons, and is stopped again on
 * destroy.
 */
package com.quavabex.kfzvnig.smallclass

import android.os.Bundle
import android.widget.Button
import com.czt.mp3recorder.MP3Recorder
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.SoftApplication
import com.quavabex.kfzvnig.base.BaseActivity
import java.io.File
import java.io.IOException

class SmallClass : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smallclass)
        // Listeners are attached before the recorder exists, but they only run on later clicks,
        // after initdata has set it.
        initview()
        initdata()
    }

    override fun onDestroy() {
        mRecorder?.stop()
        super.onDestroy()
    }

    private fun initdata() {
        val dir = File(SoftApplication.PackageFile + "mp3/")
        if (!dir.exists())
            dir.mkdirs()
        // Each launch points at the same test.mp3, so a new recording writes to that one file.
        mRecorder = MP3Recorder(File(dir, "test.mp3"))
    }

    private var mRecorder: MP3Recorder? = null
    private fun initview() {
        findViewById<Button>(R.id.btn_start).setOnClickListener {
            try {
                mRecorder?.start()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        findViewById<Button>(R.id.btn_end).setOnClickListener {
            try {
                mRecorder?.stop()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
