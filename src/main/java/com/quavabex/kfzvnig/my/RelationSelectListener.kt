/*
 * Puts the relation picked in the options picker into the activity's tv_relation label.
 */
package com.quavabex.kfzvnig.my

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.quavabex.kfzvnig.R

class RelationSelectListener(
    private val outer: RelationClickListener,
    private val list: ArrayList<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, view: View) {
        val tvRelation =  outer.activity.findViewById(R.id.tv_relation) as TextView
        // Only the first-column index is read, and it indexes the same list that the picker
        // displayed.
        tvRelation.text = list[options1]
    }
}
