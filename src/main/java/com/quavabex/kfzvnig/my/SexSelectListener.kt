/*
 * Writes the chosen sex into the tv_sex label of the activity held by the outer click listener.
 */
package com.quavabex.kfzvnig.my

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.quavabex.kfzvnig.R

class SexSelectListener(
    private val outer: SexClickListener,
    private val list: ArrayList<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, view: View) {
        val tvSex =  outer.activity.findViewById(R.id.tv_sex) as TextView
        // With the two-item list, options1 is 0 for 男 or 1 for 女.
        tvSex.text = list[options1]
    }
}
