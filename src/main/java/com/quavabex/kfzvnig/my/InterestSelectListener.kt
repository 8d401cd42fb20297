/*
 * Copies the interest picked in the options picker into the activity's tv_interest label.
 */
package com.quavabex.kfzvnig.my

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.quavabex.kfzvnig.R

class InterestSelectListener(
    private val outer: InterestClickListener,
    private val list: ArrayList<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, view: View) {
        val tvInterest =  outer.activity.findViewById(R.id.tv_interest) as TextView
        // Only the first-column index is read, and it indexes the same list that the picker
        // displayed.
        tvInterest.text = list[options1]
    }
}
