/*
 * Writes the picked subject type into tv_subject_type on the activity held by the outer click
 * listener.
 */
package com.quavabex.kfzvnig.my

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.quavabex.kfzvnig.R

class SubjectTypeSelectListener(
    private val outer: SubjectTypeClickListener,
    private val list: ArrayList<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, view: View) {
        val tvTypeSubject =  outer.activity.findViewById(R.id.tv_subject_type) as TextView
        // For the two-entry list, index 0 gives 文科 and index 1 gives 理科.
        tvTypeSubject.text = list[options1]
    }
}
