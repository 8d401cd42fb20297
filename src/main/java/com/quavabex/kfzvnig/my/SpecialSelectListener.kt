/*
 * Shows the picked specialty category in the tv_special label of the activity reached through the
 * outer click listener.
 */
package com.quavabex.kfzvnig.my

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.quavabex.kfzvnig.R

class SpecialSelectListener(
    private val outer: SpecialClickListener,
    private val list: ArrayList<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, view: View) {
        val tvSpecial =  outer.activity.findViewById(R.id.tv_special) as TextView
        // Only options1 matters here; the other two indices are unused.
        tvSpecial.text = list[options1]
    }
}
