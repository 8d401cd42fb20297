/*
 * Runs on each timer tick off the main thread and drives playback display for
 * SmallEditClassActivity. It reads the player position and shows elapsed over total seconds in the
 * title, with the total part recoloured. It also moves the seek bar, and ends playback once the
 * two values match.
 */
package com.quavabex.kfzvnig.smallclass

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.smallclass.bean.TalkStateEnum
import java.util.TimerTask

class PlayTimerTask(val activity: SmallEditClassActivity) : TimerTask() {

    override fun run() {
        // Ticks do nothing while the activity flags the seek bar as being dragged, so the timer
        // does not overwrite the user's thumb position.
        if (!activity.isSeekbarChaning) {
            val totalTime = activity.mediaPlayer.currentPosition
            // Integer division truncates, e.g. 2500 ms gives 2, so the label and progress advance
            // in whole seconds.
            val downtime = totalTime / 1000
            Log.i("downtime", downtime.toString())
            val text = "$downtime\"/${activity.duration}\""
            val stext = SpannableString(text)
            // The colour starts one past the elapsed digits, skipping their closing quote. For 12
            // and 30 the text 12"/30" is coloured from index 3, covering /30".
            stext.setSpan(
                ForegroundColorSpan(
                    activity.context.resources.getColor(R.color.black33333)
                ), "$downtime".length + 1, stext.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //当播放的时间和总时间相等的时候，代表播放完毕了
            activity.runOnUiThread {
                activity.findViewById<TextView>(R.id.tv_minute_title)
                    .setText(stext)
                activity.findViewById<SeekBar>(R.id.seekbar)
                    .setProgress(downtime)
            }

            if (downtime == activity.duration) {
                // The state is set on this timer thread before the simulated button click, which
                // runs later on the UI thread.
                activity.entryTalkBean!!.state = TalkStateEnum.STOP
                activity.runOnUiThread {
                    if (activity.mediaPlayer.isPlaying)
                        activity.mediaPlayer.reset()
                    activity.findViewById<Button>(R.id.btn_talk_state).performClick()
                }
            }

        }
    }
}
