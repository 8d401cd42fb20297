/*
 * Shows undergraduate programme details taken from a JSONObject passed in through newInstance.
 * onCreate restores that object, and initDatas reads its "Undergraduate" array, parsing it into
 * Undergraduate beans. From these it builds a two-column picker (group name, then each group's
 * mojeList item names), shows the first item, and on each picker selection updates tv_text and
 * showMoreView. When the array is missing or empty, both sections are hidden instead.
 */
package com.quavabex.kfzvnig.details.experience.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment
import com.quavabex.kfzvnig.details.experience.bean.Undergraduate
import com.quavabex.kfzvnig.view.ShowMoreView

/**
 * The same key is written by newInstance and read back by onCreate.
 */
private const val ARG_PARAM1 = "param1"

class BenkeProfessinoal : BaseFragment() {
    /**
     * This is held per fragment. Each instance reads the object stored by its own onCreate.
     */
    private var param1 = JSONObject()
    override fun attachView() {
    }

    override fun configViews() {
    }

    override fun initDatas() {
        val `object` = param1;
        // getJSONArray returns null when the key is absent, which happens, for example, when
        // onCreate found no arguments and param1 stayed an empty object.
        if (`object`.getJSONArray("Undergraduate")==null|| `object`.getJSONArray("Undergraduate").isEmpty()){
            requireView().findViewById<LinearLayout>(R.id.ll_admission_info).visibility=View.GONE
            requireView().findViewById<ShowMoreView>(R.id.showMoreView).visibility=View.GONE
        }else{
            // The array is serialized back to text and reparsed, which yields a typed list of
            // Undergraduate beans.
            val studentBeans =       JSON.parseArray(param1.getJSONArray("Undergraduate").toJSONString(), Undergraduate::class.java)
            val option1Items = ArrayList<String>()
            // Entry i of this list holds the second column for group i of option1Items; the picker
            // relies on this index alignment.
            val option2Items = ArrayList<ArrayList<String>>()

            val Size=studentBeans.size
            for (i in 0 until Size) {
                val bean = studentBeans.get(i)
                val canteenBeans=bean.mojeList
                option1Items.add(bean.name)
                val options2Items_01 = ArrayList<String>()
                val Size =canteenBeans.size
                for (k in 0 until Size){
                    val bean=bean.mojeList.get(k);
                    options2Items_01.add(bean.mojeName);
                }
                option2Items.add(options2Items_01)
            }
            //初始化显示
            if (studentBeans.size > 0) {
                // The first item is shown only when the first group has at least one entry;
                // otherwise tv_text keeps its layout text.
                if (studentBeans.get(0).mojeList.size > 0) {
                    val bean = studentBeans.get(0)
                    val bean_item = bean.mojeList.get(0);
                    (requireView().findViewById<View>(R.id.tv_text) as TextView).text=bean.name+"-"+bean_item.mojeName
                    (requireView().findViewById<View>(R.id.showMoreView) as ShowMoreView).setText(bean_item.mojeName,bean_item.content);

                }
            }

            requireView().findViewById<View>(R.id.rela_select).setOnClickListener {
                // options1 indexes studentBeans and option2 indexes that group's mojeList. For
                // example, picking (1, 0) shows studentBeans[1].name + "-" + its
                // mojeList[0].mojeName.
                showOptionPicker(option1Items, option2Items, OnOptionsSelectListener { options1, option2, options3, v ->
                    val bean = studentBeans.get(options1)
                    // A group with no items produces an empty second column, and get(option2)
                    // would throw on it.
                    if (bean.mojeList.isEmpty()) return@OnOptionsSelectListener
                    val bean_item = bean.mojeList.get(option2);
                    (requireView().findViewById<View>(R.id.tv_text) as TextView).text=bean.name+"-"+bean_item.mojeName
                    (requireView().findViewById<View>(R.id.showMoreView) as ShowMoreView).setText(bean_item.mojeName,bean_item.content);

                })
            }

        }

    }

    internal fun showOptionPicker(
        optionItems: ArrayList<String>,
        optionItems2: ArrayList<ArrayList<String>>?,
        onOptionsSelectListener: OnOptionsSelectListener
    ) {
        // activity!! throws if the fragment is not attached when the picker opens.
        val pvCustomOptions = OptionsPickerBuilder(context, onOptionsSelectListener)
                .setDecorView(activity!!.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup)
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build<Any>()

        // A null second list gives a single-column picker; initDatas always passes a non-null one.
        if (optionItems2 == null) {
            pvCustomOptions?.setPicker(optionItems)
        } else {
            pvCustomOptions?.setPicker(optionItems, optionItems2)
        }
        pvCustomOptions.show()


    }

    /**
     * inflater!! throws if the caller passes null.
     */
    protected override fun getContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?):
            View {
        val view = inflater!!.inflate(R.layout.fragment_benke_professional, container, false)
        return view
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: JSONObject) =
                BenkeProfessinoal().apply {
                    arguments = Bundle().apply {
                        // The JSONObject goes into the bundle as a Serializable, so it survives
                        // fragment recreation.
                        putSerializable(ARG_PARAM1, param1)
                    }
                }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the key is absent, getSerializable returns null and the cast to non-null
            // JSONObject throws; with no arguments at all, param1 stays empty.
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
        }
    }
}
