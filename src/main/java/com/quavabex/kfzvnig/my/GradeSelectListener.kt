/*
 * Writes the picked stage and grade into the activity's grade label, then switches which
 * school-name field and high-school section are visible. It indexes the same lists that
 * GradeClickListener passed to the picker.
 */
package com.quavabex.kfzvnig.my

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.view.ClearEditText

class GradeSelectListener(
    private val outer: GradeClickListener,
    private val optionItems1: ArrayList<String>,
    private val optionItems2: ArrayList<ArrayList<String>>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, view: View) {
        //返回的分别是三个级别的选中位置
        val tvGrade = outer.activity.findViewById(R.id.tv_grade_name) as TextView
        // Joins the stage and its grade, so options1 = 1 and option2 = 2 give 初中 followed by 三年级;
        // option2 is an index into row options1 of optionItems2.
        tvGrade.text = "${optionItems1[options1]}${optionItems2[options1][option2]}"
        // 根据年级选择调整学校名称展示
        if (optionItems1[options1].contains("小学")) {
            val etSchoolName = outer.activity.findViewById<ClearEditText>(R.id.et_school_name)
            etSchoolName.visibility = View.VISIBLE
            val tvSchoolName =  outer.activity.findViewById(R.id.tv_school_name) as TextView
            tvSchoolName.visibility = View.GONE
        } else {
            val etSchoolName = outer.activity.findViewById<ClearEditText>(R.id.et_school_name)
            etSchoolName.visibility = View.GONE
            val tvSchoolName =  outer.activity.findViewById(R.id.tv_school_name) as TextView
            tvSchoolName.visibility = View.VISIBLE
        }
        val llHighschool =  outer.activity.findViewById(R.id.ll_highschool) as LinearLayout
        // The high-school block is shown only for 高中 and is hidden again when another stage is
        // picked.
        if (optionItems1[options1].contains("高中")) {
            llHighschool.visibility = LinearLayout.VISIBLE // 显示
        } else {
            llHighschool.visibility = LinearLayout.GONE // 隐藏
        }
    }
}
